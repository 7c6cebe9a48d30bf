package controll.viewControll;

import controll.fileControll.FileInputParser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import parameters.JobSettings;

/**
 * <p>
 * This class handles consol commands in terms of preprocessing and passes the
 * valid input to the registered listeners.
 * </p>
 */
public class ConsolCommandController implements PropertyChangeListener {

	/** Registered observers/listeners / view components */
	private PropertyChangeSupport propSup;

	/** Options I/O */
	private Options options;

	/** Command line options */
	private Option c;
	/**
	 * Each field holds the Option built for the short name of the same spelling in the strings
	 * below. All of them are assigned in setOptions.
	 */
	private Option aC;
	private Option bC;
	private Option fF;
	private Option qF;
	private Option qw;
	private Option qt;
	private Option s;
	private Option lap;
	private Option rap;
	private Option lbp;
	private Option rbp;
	private Option wa;
	private Option wb;
	private Option a;
	private Option vAF;
	private Option jAF;
	private Option cAF;
	private Option vBF;
	private Option jBF;
	private Option dBF;
	private Option cBF;
	private Option mAvF;
	private Option mAjF;
	private Option mBvF;
	private Option mBjF;
	private Option h;
	private Option p;

	/**
	 * Options strings
	 */
	final String cpu = "cpu";
	/**
	 * These short names are the keys used both when creating the options and in every
	 * hasOption/getOptionValue lookup. A renamed value must still match the name the option was
	 * created with.
	 */
	final String alphaChain = "aC";
	final String betaChain = "bC";
	final String fastaFile = "fF";
	final String qualityScoreFile = "qF";

	final String windowSize = "qw";
	final String qualityThreshold = "qt";
	final String minReadSize = "s";
	final String leftAlphaPrimer = "lap";
	final String rightAlphaPrimer = "rap";
	final String leftBetaPrimer = "lbp";
	final String rightBetaPrimer = "rbp";
	final String alphaWobblePrimer = "wa";
	final String betaWobblePrimer = "wb";
	final String allele = "a";
	final String vAlphaFile = "vAF";
	final String jAlphaFile = "jAF";
	final String cAlphaFile = "cAF";
	final String vBetaFile = "vBF";
	final String jBetaFile = "jBF";
	final String dBetaFile = "dBF";
	final String cBetaFile = "cBF";
	final String alphaVMotives = "mAvF";
	final String alphaJMotives = "mAjF";
	final String betaVMotives = "mBvF";
	final String betaJMotives = "mBjF";
	final String savePath = "p";
	final String help = "h";

	// Pattern for valid primer nucleotide sequences
	Pattern pattern = Pattern.compile("[ACGTacgt]+");

	/* The parsed command line */
	private CommandLine line;

	public ConsolCommandController() {
		// This object is the event source, so listeners see this controller in getSource().
		propSup = new PropertyChangeSupport(this);
	}

	/**
	 * Start console command line
	 */
	public void startCommando(String[] args) {

		// Set the options
		if (setOptions(args)) {
			// The options object was filled by setOptions just before this call.
			checkOptions(options, args);
		}
	}

	/**
	 * Sets up the command line tool
	 */
	public boolean setOptions(String[] args) {

		// Create Options object
		options = new Options();

		// Set possible options
		OptionBuilder.withLongOpt("CPU number");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(" number of CPUs to be used");
		c = OptionBuilder.create(cpu);

		// Set alpha chain analysis
		OptionBuilder.withLongOpt("alpha chain");
		OptionBuilder.hasArg(false);
		OptionBuilder.withDescription(" analysis only for TCR alpha chain " + "sequences");
		aC = OptionBuilder.create(alphaChain);

		// Set beta chain analysis
		OptionBuilder.withLongOpt("beta chain");
		OptionBuilder.hasArg(false);
		OptionBuilder.withDescription(" analysis only for TCR beta chain " + "sequences");
		bC = OptionBuilder.create(betaChain);

		// Set the sequence file for the job
		OptionBuilder.withLongOpt("sequence file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("fasta formatted file with sequences, " + "fna/fst/fasta file extension");
		fF = OptionBuilder.create(fastaFile);

		// Set the quality file for the job
		OptionBuilder.withLongOpt("quality file");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("quality values containing file, 454 " + "formatted, .qual file extension");
		qF = OptionBuilder.create(qualityScoreFile);

		// Set quality window size
		OptionBuilder.withLongOpt("quality window");
		OptionBuilder.withDescription(" size of the window used for the quality " + "check of the reads, default is 10 ");
		OptionBuilder.hasArg();
		qw = OptionBuilder.create(windowSize);

		// Set quality threshold parameters
		OptionBuilder.withLongOpt("quality threshold");
		OptionBuilder.withDescription(" quality threshold used during " + "alignment phase to distinghuish " + "high/low quality called bases, default is Q20 ");
		OptionBuilder.hasArg();
		qt = OptionBuilder.create(qualityThreshold);

		// Set minimum read length
		OptionBuilder.withLongOpt("minimum read size");
		OptionBuilder.withDescription(" minimum size of a read to be maintained " + "in the analysis, shorter reads are excluded " + "(primer dimers etc.) - " + "check only on demand");
		OptionBuilder.hasArg();
		s = OptionBuilder.create(minReadSize);

		// Primer options
		OptionBuilder.withLongOpt("left alpha primer");
		OptionBuilder.withDescription(" sequence of the left (5') alpha chain " + "primer (5' to 3') - can only contain " + "[A,C,G,T]");
		OptionBuilder.hasArg();
		lap = OptionBuilder.create(leftAlphaPrimer);

		OptionBuilder.withLongOpt("right alpha primer");
		OptionBuilder.withDescription(" sequence of the right (3') alpha chain " + "primer (5' to 3') - can only contain " + "[A,C,G,T] ");
		OptionBuilder.hasArg();
		rap = OptionBuilder.create(rightAlphaPrimer);

		OptionBuilder.withLongOpt("left beta primer");
		OptionBuilder.withDescription(" sequence of the left (5') beta chain " + "primer (5' to 3') - can only contain " + "[A,C,G,T] ");
		OptionBuilder.hasArg();
		lbp = OptionBuilder.create(leftBetaPrimer);

		OptionBuilder.withLongOpt("right beta primer");
		OptionBuilder.withDescription(" sequence of the right (3') beta chain " + "primer (5' to 3') - can only contain " + "[A,C,G,T] ");
		OptionBuilder.hasArg();
		rbp = OptionBuilder.create(rightBetaPrimer);

		OptionBuilder.withLongOpt("alpha chain wobble primer");
		OptionBuilder.withDescription(" if the left primer is a wobble sequence, " + "automatically if no left primer is given ");
		OptionBuilder.hasArg();
		wa = OptionBuilder.create(alphaWobblePrimer);

		OptionBuilder.withLongOpt("beta chain wobble primer");
		OptionBuilder.withDescription(" if the left primer is a wobble sequence, " + "automatically if no left primer is given ");
		OptionBuilder.hasArg();
		wb = OptionBuilder.create(betaWobblePrimer);

		// Set allele analysis
		OptionBuilder.withLongOpt("allele analysis");
		OptionBuilder.hasArg(false);
		OptionBuilder.withDescription(" allele analysis instead of germline " + "analysis ");
		a = OptionBuilder.create(allele);

		// Specify references options for alpha
		OptionBuilder.withLongOpt("V alpha references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) alpha chain V gene reference " + "sequences (fasta formatted)");
		OptionBuilder.hasArg();
		vAF = OptionBuilder.create(vAlphaFile);

		OptionBuilder.withLongOpt("J alpha references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) alpha chain J gene reference " + "sequences (fasta formatted) ");
		OptionBuilder.hasArg();
		jAF = OptionBuilder.create(jAlphaFile);

		OptionBuilder.withLongOpt("C alpha references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) alpha chain C gene reference " + "sequences (fasta formatted) ");
		OptionBuilder.hasArg();
		cAF = OptionBuilder.create(cAlphaFile);

		// Specify references options for beta
		OptionBuilder.withLongOpt("V beta references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) beta chain V gene reference " + "sequences (fasta formatted)");
		OptionBuilder.hasArg();
		vBF = OptionBuilder.create(vBetaFile);

		OptionBuilder.withLongOpt("J beta references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) beta chain J gene reference " + "sequences (fasta formatted) ");
		OptionBuilder.hasArg();
		jBF = OptionBuilder.create(jBetaFile);

		OptionBuilder.withLongOpt("D beta references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) beta chain D gene reference " + "sequences (fasta formatted) ");
		OptionBuilder.hasArg();
		dBF = OptionBuilder.create(dBetaFile);

		OptionBuilder.withLongOpt("C beta references");
		OptionBuilder.withDescription(" file containing the IMGT/GENE-DB (or " + "your own) beta chain C gene reference " + "sequences (fasta formatted) ");
		OptionBuilder.hasArg();
		cBF = OptionBuilder.create(cBetaFile);

		// Add motive options
		OptionBuilder.withLongOpt("alpha v motive references");
		OptionBuilder.withDescription(" file containing the IMGT V gene alpha-motive " + "reference sequences (CDR3 start), 12 nt's prior " + "to conserved Cys (IMGT position 104), plus " + "next 3 nt's ");
		OptionBuilder.hasArg();
		mAvF = OptionBuilder.create(alphaVMotives);

		OptionBuilder.withLongOpt("alpha j motive references");
		OptionBuilder.withDescription(" file containing the IMGT J gene alpha-motive " + "reference sequences (CDR3 stop), 12 nt's from " + "conserved Trp (IMGT position 118) ");
		OptionBuilder.hasArg();
		mAjF = OptionBuilder.create(alphaJMotives);

		OptionBuilder.withLongOpt("beta v motive references");
		OptionBuilder.withDescription(" file containing the IMGT V gene beta-motive " + "reference sequences (CDR3 start), 12 nt's prior " + "to conserved Cys (IMGT position 104), plus " + "next 3 nt's  ");
		OptionBuilder.hasArg();
		mBvF = OptionBuilder.create(betaVMotives);

		OptionBuilder.withLongOpt("beta j motive references");
		OptionBuilder.withDescription(" file containing the IMGT J gene beta-motive " + "reference sequences (CDR3 stop, 12 nt's from " + "conserved Phe (IMGT position 118)  ");
		OptionBuilder.hasArg();
		mBjF = OptionBuilder.create(betaJMotives);

		// Specify path with results file
		OptionBuilder.withLongOpt("save path");
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(" specifies the folder in which the " + "results of TCRProfiler should be stored ");
		p = OptionBuilder.create(savePath);

		// "h" is created directly and takes no argument.
		h = new Option(help, " print the help message ");

		// Throw the available options and their
		// characteristics into the options object
		this.options.addOption(c);
		this.options.addOption(aC);
		this.options.addOption(bC);
		this.options.addOption(fF);
		this.options.addOption(qF);
		this.options.addOption(qw);
		this.options.addOption(qt);
		this.options.addOption(s);
		this.options.addOption(lap);
		this.options.addOption(rap);
		this.options.addOption(lbp);
		this.options.addOption(rbp);
		this.options.addOption(wa);
		this.options.addOption(wb);
		this.options.addOption(a);
		this.options.addOption(vAF);
		this.options.addOption(jAF);
		this.options.addOption(cAF);
		this.options.addOption(vBF);
		this.options.addOption(jBF);
		this.options.addOption(dBF);
		this.options.addOption(cBF);
		this.options.addOption(mAvF);
		this.options.addOption(mAjF);
		this.options.addOption(mBvF);
		this.options.addOption(mBjF);
		this.options.addOption(p);
		this.options.addOption(h);

		// This always returns true, so startCommando always goes on to parsing.
		return true;
	}

	/**
	 * Parses the arguments given by the user, checks them and notifies the
	 * listeners with the parsed command line
	 * 
	 * @param options
	 * @param args
	 */
	private void checkOptions(Options options, String[] args) {

		// GnuParser throws ParseException, for example for an option it does not know or a
		// required argument that is missing. The handler at the end of this method only reports
		// such errors.
		CommandLineParser parser = new GnuParser();
		// The field is reset before parsing so that a failed parse leaves null rather than the
		// result of an earlier call.
		line = null;
		try {
			System.out.println("... Parsing command line arguments ...");
			// parse the command line arguments
			line = parser.parse(options, args);

			// First test for help
			if (line.hasOption(help)) {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("TCRProfiler", options);
				return;
			}
			// Check for neccessary parameters
			else if (line.hasOption(savePath) & line.hasOption(fastaFile) & line.hasOption(qualityScoreFile)) {

				// Write information to stdout
				System.out.println("... Result path given ...");
				System.out.println("... Sequence file path given ...");
				System.out.println("... Quality file path given ...");

				// Check whether a proper left and right primer is given
				boolean validBeta = true;
				boolean validAlpha = true;

				// Only one chain's primers are validated. A complete beta pair is checked first,
				// and when it is present the alpha primers are not checked at all, even if some
				// are given. A pair means a right primer plus either a left or a wobble primer.
				if ((line.hasOption(betaWobblePrimer) || line.hasOption(leftBetaPrimer)) & line.hasOption(rightBetaPrimer)) {
					System.out.println("... Beta chain primer given ...");
					String leftPcheck = "";
					// When both a left and a wobble primer are given, the left primer is the one
					// checked and the wobble value is ignored here.
					if (line.hasOption(leftBetaPrimer)) {
						leftPcheck = line.getOptionValue(leftBetaPrimer);
					} else {
						leftPcheck = line.getOptionValue(betaWobblePrimer);
					}
					if (isDNASequence(leftPcheck) & isDNASequence(line.getOptionValue(rightBetaPrimer))) {
						System.out.println("... Beta chain primer sequences are valid ...");
					} else {
						System.out.println("... Beta chain primer not valid, permitted primer " + "nucleotides are ACGT/acgt ...");
						System.out.println("... Check input and try again ...");
						validBeta = false;
					}

				} else if ((line.hasOption(alphaWobblePrimer) || line.hasOption(leftAlphaPrimer)) & line.hasOption(rightAlphaPrimer)) {
					System.out.println("... Alpha chain primer given ...");
					String leftPcheck = "";
					if (line.hasOption(leftAlphaPrimer)) {
						leftPcheck = line.getOptionValue(leftAlphaPrimer);
					} else {
						leftPcheck = line.getOptionValue(alphaWobblePrimer);
					}
					if (isDNASequence(leftPcheck) & isDNASequence(line.getOptionValue(rightAlphaPrimer))) {
						System.out.println("... Alpha chain primer are valid ...");
					} else {
						System.out.println("... Alpha chain primer not valid, permitted primer " + "nucleotides are ACGT/acgt ...");
						System.out.println("... Check input and try again ...");
						validAlpha = false;
					}
				} else {
					// This is printed when neither chain has a complete primer pair; no job is
					// started then.
					validBeta = false;
					System.out.println("1 Please specify valid paths for sequence file and result files folder and " + "valid left and right sequencing primers\nfor help use '-h'");
				}

				// get number of CPUs to be used
				if (validBeta && validAlpha) {
					// One CPU is used when the option is absent.
					int cpus = 1;
					if (line.hasOption(cpu)) {
						// A non-numeric value makes parseInt throw NumberFormatException. The
						// ParseException handler below does not catch it, so it leaves this method
						// uncaught.
						cpus = Integer.parseInt(line.getOptionValue(cpu));
					}
					// The old value is the parsed CommandLine and the new value is the CPU count
					// boxed as an Integer. The two are never equal, so PropertyChangeSupport
					// always delivers this "input" event and never drops it as a no-change.
					// Listeners must read the CommandLine from getOldValue() and the CPU count
					// from getNewValue().
					propSup.firePropertyChange("input", line, cpus);
				}
			} else {
				// This branch only prints diagnostics and never notifies listeners.
				System.out.println("Please specify valid paths for your sequence file (.fna), " + "quality score file (.qual),\n the path (folder) where results should be " + "stored and valid left and right sequencing primers\nUse '-h' for help");
				// Test for fasta file on FastaFilePath
				if (line.hasOption(fastaFile)) {
					// contains() accepts ".fna" anywhere in the path, for example "reads.fna.bak".
					// A missing extension only produces a warning.
					if (!line.getOptionValue(fastaFile).contains(".fna")) {
						System.out.println("Sequence file is missing '.fna' extension - " + "check for proper format (fasta formatted)");
					}
				} else {
					System.out.println("No sequence file path provided. " + "Please check input parameter !");
				}

				// Test for quality file on FastaFilePath
				if (line.hasOption(qualityScoreFile)) {
					if (!line.getOptionValue(qualityScoreFile).contains(".qual")) {
						System.out.println("Quality file is missing '.qual' extension - " + "check for proper format");
					}
				} else {
					System.out.println("No quality file path provided. " + "Please check input parameter !");
				}

				// Test for Directory of result files on ResultPath
				if (line.hasOption(savePath)) {
					// The directory test only warns. Nothing is created and nothing is fired from
					// this branch.
					File file = new File(line.getOptionValue(savePath));
					if (!file.isDirectory()) {
						System.out.println("Save path is not a directory or does not " + "exists! Please check for proper path !");
					}
				} else {
					System.out.println("No proper result path provided. " + "Please check input parameter !");
				}
			}

		} catch (ParseException exp) {
			// oops, something went wrong
			System.err.println("Parsing failed.  Reason: " + exp.getMessage());
		}
	}

	/**
	 * Parses the CommandLine object for valid input to start the pipeline
	 * 
	 * @param jobSet
	 *            pipeline which is existent -> the JobSettings object
	 * @return true if sequence file, quality file and result path are given
	 */
	public boolean checkLine(JobSettings jobSet) {

		// Set up a file parser
		FileInputParser parse = new FileInputParser();

		// Initialize boolean, if there are enough parameters given
		boolean allParameters = true;

		// Set reference lists for alpha v genes
		if (line.hasOption(vAlphaFile)) {
			try {
				// Any unreadable or missing reference file ends the process with exit status 1. No
				// later settings, such as chain flags or primers, are applied once that happens.
				jobSet.setAVSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(vAlphaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRAV reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRAV reference file) !");
				System.exit(1);
			}
		}

		// Set reference lists for alpha j genes
		if (line.hasOption(jAlphaFile)) {
			try {
				jobSet.setAJSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(jAlphaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRAJ reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRAJ reference file) !");
				System.exit(1);
			}
		}

		// Set reference list for alpha c genes
		if (line.hasOption(cAlphaFile)) {
			try {
				jobSet.setaCSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(cAlphaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRAC reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRAC reference file) !");
				System.exit(1);
			}
		}

		// Set reference list for beta v genes
		if (line.hasOption(vBetaFile)) {
			try {
				jobSet.setBVSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(vBetaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRBV reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRBV reference file) !");
				System.exit(1);
			}
		}

		// Set reference list for beta j genes
		if (line.hasOption(jBetaFile)) {
			try {
				jobSet.setBJSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(jBetaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRBJ reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRBJ reference file) !");
				System.exit(1);
			}
		}

		// Set reference list for beta d genes
		if (line.hasOption(dBetaFile)) {
			try {
				jobSet.setBDSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(dBetaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRBD reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRBD reference file) !");
				System.exit(1);
			}
		}

		// Set reference list for beta c gemes
		if (line.hasOption(cBetaFile)) {
			try {
				jobSet.setbCSeqs(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(cBetaFile))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRBC reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRBC reference file) !");
				System.exit(1);
			}
		}

		// Set alpha v motive reference sequences file
		if (line.hasOption(alphaVMotives)) {
			try {
				jobSet.setAMotives(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(alphaVMotives))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRAV motif reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRAV motif reference file) !");
				System.exit(1);
			}
		}

		// Set alpha j motive reference sequences file
		if (line.hasOption(alphaJMotives)) {
			try {
				jobSet.setAjMotives(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(alphaJMotives))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRAJ motif reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRAJ motif reference file) !");
				System.exit(1);
			}

		}

		// Set beta j motive reference sequences file
		if (line.hasOption(betaJMotives)) {
			try {
				jobSet.setBjMotives(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(betaJMotives))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRBJ motif reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRBJ motif reference file) !");
				System.exit(1);
			}

		}

		// Set beta v motive reference sequences file
		if (line.hasOption(betaVMotives)) {
			try {
				jobSet.setBMotives(parse.parseIMGTrefsFromFile(new FileInputStream(line.getOptionValue(betaVMotives))));
			} catch (FileNotFoundException fnfe) {
				System.out.println("Error with file, no such file found " + "- Please recheck TRBV motif reference file " + "for existence, path validity and accessibility!");
				System.exit(1);
			} catch (IOException ioE) {
				System.out.println("File IO error - please check file format and " + "read accessibility (TRBV motif reference file) !");
				System.exit(1);
			}

		}

		// Set if alpha chain (jobSet.alpha)
		if (line.hasOption(alphaChain)) {
			// The chain flags are only ever set to true here and are never reset. A jobSet reused
			// across calls keeps earlier flags.
			jobSet.setAlpha(true);
		}

		// Set if beta chain (jobSet.beta)
		if (line.hasOption(betaChain)) {
			jobSet.setBeta(true);
		}

		// Set the sequence file name (jobSet.fstFileName)
		// Test for fasta file on FastaFilePath
		if (line.hasOption(fastaFile)) {
			// The sequence and quality file names are stored as given; this method does not open
			// or check those files.
			jobSet.setFstFileName(line.getOptionValue(fastaFile));
		} else {
			allParameters = false;
		}

		// Set the quality file name (jobSet.qFileName)
		// Test for quality file on FastaFilePath
		if (line.hasOption(qualityScoreFile)) {
			jobSet.setQFileName(line.getOptionValue(qualityScoreFile));
		} else {
			allParameters = false;
		}

		// Set quality window (jobSet.qWindow)
		if (line.hasOption(windowSize)) {
			jobSet.setQWindow(Integer.parseInt(line.getOptionValue(windowSize)));
		}

		// Set quality threshold (jobSet.qThreshold)
		if (line.hasOption(qualityThreshold)) {
			// Like the CPU count, these numeric options throw NumberFormatException on non-numeric
			// text.
			jobSet.setQThreshold(Integer.parseInt(line.getOptionValue(qualityThreshold)));
		}

		// Set minimum read length (jobSet.minReadLen)
		if (line.hasOption(minReadSize)) {
			jobSet.setMinReadLen(Integer.parseInt(line.getOptionValue(minReadSize)));
		}

		// Set left alpha primer (jobSet.lAPrimer)
		if (line.hasOption(leftAlphaPrimer)) {
			// Primers are stored without the alphabet check; that check only happens in
			// checkOptions.
			jobSet.setLeftAPrimer(line.getOptionValue(leftAlphaPrimer));
		}

		// Set wobble alpha primer (jobSet.wAPrimer)
		if (line.hasOption(alphaWobblePrimer)) {
			jobSet.setWobbleAPrimer(line.getOptionValue(alphaWobblePrimer));
		}

		// Set right alpha primer (jobSet.rAPrimer)
		if (line.hasOption(rightAlphaPrimer)) {
			jobSet.setRightAPrimer(line.getOptionValue(rightAlphaPrimer));
		}

		// Set left beta primer (jobSet.lBPrimer)
		if (line.hasOption(leftBetaPrimer)) {
			jobSet.setLeftBPrimer(line.getOptionValue(leftBetaPrimer));
		}

		// Set wobble beta primer (jobSet.wBPrimer)
		if (line.hasOption(betaWobblePrimer)) {
			jobSet.setWobbleBPrimer(line.getOptionValue(betaWobblePrimer));
		}

		// Set right beta primer (jobSet.rBPrimer)
		if (line.hasOption(rightBetaPrimer)) {
			jobSet.setRightBPrimer(line.getOptionValue(rightBetaPrimer));
		}

		// Set Allele analysis -> v/s germline analysis
		if (line.hasOption(allele)) {
			jobSet.setAlleleAnalysis(true);
		}

		// Set the path where result files should be stored
		// Test for Directory of result files on ResultPath
		if (line.hasOption(savePath)) {
			// The result path is stored as given, without the directory test that checkOptions
			// prints.
			jobSet.setResultPath(line.getOptionValue(savePath));
		} else {
			allParameters = false;
		}

		// This is false when the sequence file, quality file or result path is absent. All other
		// settings present on the line have still been copied into jobSet by this point.
		return allParameters;
	}

	/**
	 * Checks for correct base pair alphabet of the provided primer sequences
	 * 
	 * @param toCheckString
	 *            the whole candidate string
	 * @return true if no invalid Sq char otherwise false
	 */
	private boolean isDNASequence(String toCheckString) {

		boolean ret = false;
		// Match the pattern against the given string if the
		// given string contains also a none ACGT char there
		// will be no match... return false;
		if (pattern.matcher(toCheckString).matches()) {
			ret = true;
		}
		return ret;
	}

	/** Observer handling */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// nothing happens here
	}

	/**
	 * Register an observer to the ViewControll facade
	 * 
	 * @param propListener
	 *            the observer which has to listen for this ViewControll
	 */
	public void addPropertyChangeListener(PropertyChangeListener propListener) {
		// Registered listeners receive the "input" event fired after a successful parse.
		propSup.addPropertyChangeListener(propListener);
	}

	/**
	 * Remove a propertychangelistener
	 * 
	 * @param propListener
	 *            the observer to be removed
	 */
	public void deletePropertyChangeListener(PropertyChangeListener propListener) {
		// A listener that was never registered is ignored by PropertyChangeSupport.
		propSup.removePropertyChangeListener(propListener);
	}

}
