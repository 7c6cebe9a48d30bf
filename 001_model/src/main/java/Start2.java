/*
 * Entry point that needs at least one command-line argument: it loads eleven FASTA reference
 * resources from the classpath (the TRB V, J, D and C segments, the TRA V, J and C segments, and V
 * and J motif sets for each), parses each with one shared FileInputParser, and passes them with
 * the raw arguments into a new JobController. With no arguments it only prints a usage hint.
 */
import controll.fileControll.FileInputParser;
import controll.programControll.JobController;
import controll.programControll.ProgramState;
import controll.viewControll.ConsolCommandController;

import java.io.InputStream;
import java.util.Vector;

import model.Sequence;

public final class Start2 {
	
	
	/**
	 * Instances are created only by main, which makes a fresh one just to call start.
	 */
	private Start2(){}
	
	/****************************************************************************************/
	/* This is the start of the program.													*/
	/* --------------------------																*/
	/* Here the external information/reference files are loaded and parsed, and the program */
	/* is called with the parameter, entered by the user from the command line.  			*/
	/* --------------------------                                                           */
	/* Input Parameter: String[]															*/
	/* Return value: ---																	*/
	/****************************************************************************************/
	private void start(String[] parameter){
		// Only an empty array stops here; any non-empty array, even one holding just an option,
		// goes on to load every reference file.
		if(parameter.length != 0){
			
			ConsolCommandController ccc = new ConsolCommandController();
			ProgramState pState = new ProgramState();					
			FileInputParser fip = new FileInputParser();
			InputStream iS;
			
			// Resource paths are absolute from the classpath root, so the files must be packaged
			// under that folder; each stream is read to its end by the parser.
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRBV.fna");
			Vector<Sequence> vBs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRBJ.fna");
			Vector<Sequence> jBs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRBD.fna");
			Vector<Sequence> dBs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRBVmotivesNt.fna");
			Vector<Sequence> mvBs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRBJmotivesNt.fna");
			Vector<Sequence> mjBs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRBC.fna");
			Vector<Sequence> cBs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRAV.fna");
			Vector<Sequence> vAs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRAJ.fna");
			Vector<Sequence> jAs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRAC.fna");
			Vector<Sequence> cAs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRAVmotivesNt.fna");
			Vector<Sequence> mvAs = fip.parseIMGTrefsFromFile(iS);
			
			iS = this.getClass().getResourceAsStream("/zdata/IMGTFiles/TRAJmotivesNt.fna");
			Vector<Sequence> mjAs = fip.parseIMGTrefsFromFile(iS);
			
			// The vectors are passed in a different order than they were loaded: the TRB V, J, D
			// and C sets, then the TRA V, J and C sets, then the four motif sets with TRB before
			// TRA. The constructor's parameter order must match this. The instance is kept in no
			// variable that is read afterwards.
			@SuppressWarnings("unused")
			JobController jobController = new JobController(pState, ccc, parameter, vBs, jBs, dBs, cBs, vAs, jAs, cAs, mvBs, mjBs, mvAs, mjAs);

		} else {
			System.out.println("Please specify input parameter. Use -h for help!");
		}
	}

	public static void main(String[] args) {
		new Start2().start(args);
	}
	
	/**
	 * Prints the exception's message, then the extra text, then a termination notice to standard
	 * error, and ends the JVM with status -1.
	 */
	private void handleExitDueToError(Exception exception, String exceptionMessage) {
		System.err.println(exception.getMessage());
		System.err.println(exceptionMessage);
		System.err.println("Program terminated.");
		System.exit(-1);
	}
	
}
