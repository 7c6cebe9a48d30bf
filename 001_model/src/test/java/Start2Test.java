/*
 * Runs the profiler end to end through Start2.main on synthetic reads built from the bundled
 * reference genes. Each read is started either in this JVM with System.out captured, or in a child
 * JVM whose exit status and output are checked. Each profiling test writes a reads file and a
 * matching quality file into a temporary folder and passes both, with primers and an output
 * folder, as options. It then reads named result files back and checks the header line of the read
 * annotated with a given V gene. One test builds a JobController directly, with a ProgramState
 * that records whether output existed when the job was marked running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import controll.fileControll.FileInputParser;
import controll.programControll.JobController;
import controll.programControll.ProgramState;
import controll.viewControll.ConsolCommandController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import model.SeqSorter;
import model.Sequence;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the profiler through its own start, Start2, on reads built from the shipped reference genes:
 * left primer + 3' end of a V gene + N + (D + N) + J gene + tail + reverse complement of the right primer.
 */
public class Start2Test {

	/**
	 * Each read starts with a left primer and ends with the reverse complement of the right one,
	 * so passing the same strings with -lbp/-rbp or -lap/-rap lets the profiler find both ends.
	 */
	private static final String LEFT_BETA = "ACTGCTGCTGCAGTACGATC";
	private static final String RIGHT_BETA = "GATCCAGTTGCTAGCTTGCA";
	private static final String LEFT_ALPHA = "GTCAGTCAGGTACCATGCAT";
	private static final String RIGHT_ALPHA = "TTGACCGGTAACGTCCATGA";
	/**
	 * Filler between the J gene and the right primer; the own-reference test replaces it with
	 * C_GENE so the custom C reference has a matching stretch to align to.
	 */
	private static final String TAIL = "ACGTACGTACGTACGTACGTACGTACGTAC";
	private static final String C_GENE = "GAGGACCTGAACAAGGTGTTCCCACCCGAGGTCGCTGTG";

	/**
	 * Gives each test a fresh root, so every test can create its own "out" folder and fixed file
	 * names such as beta.fna without clashing.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// ---- start and help ----------------------------------------------------------------------

	@Test
	public void noArgumentsPrintsTheHint() {
		assertEquals("Please specify input parameter. Use -h for help!", startInProcess().trim());
	}

	@Test
	public void helpListsTheOptions() {
		String out = startInProcess("-h");
		// Each option must appear as its own entry, with a space before it and a comma after it.
		for (String option : new String[] {"-fF", "-qF", "-p", "-lbp", "-rbp", "-lap", "-rap", "-cpu", "-dBF", "-cBF", "-qw", "-a"}) {
			assertTrue(option + " missing in:\n" + out, out.contains(" " + option + ","));
		}
	}

	// ---- profiling runs ----------------------------------------------------------------------

	@Test
	public void betaRunAnnotatesReadsInBothDirectionsAndEnds() throws Exception {
		File out = tmp.newFolder("out");
		// The second read is reverse complemented, so the primers and genes must also be found on
		// the opposite strand.
		File reads = reads("beta", betaRead("TRBV11-1", "GA", "TRBJ2-3"),
				SeqSorter.revComp(betaRead("TRBV10-1", "GAC", "TRBJ1-1")));

		// run also requires the child JVM to exit by itself within a minute with status 0.
		run(0, "-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(), "-lbp", LEFT_BETA, "-rbp", RIGHT_BETA, "-bC");

		String analysed = read(out, "Analysed_Beta_Sequences.fna");
		// The number after "=" is the length of the CDR3 string: CASSLARDRGLSTDTQYF has 18
		// letters.
		assertHeader(analysed, "TRBV11-1", "| TRBD1 :", "| TRBJ2-3 :", "| CASSLARDRGLSTDTQYF = 18 |");
		assertHeader(analysed, "TRBV10-1", "| TRBD1 :", "| TRBJ1-1 :", "| CASSESTGQGALNTEAFF = 18 |");
		assertTrue(read(out, "Beta_Nucleotides.viz").contains("> TRBV11-1"));
		assertTrue(read(out, "Statistics_Beta_Result.fna").contains("TRBV10-1"));
		assertTrue(read(out, "Beta_CDR3_aa_Distrib.txt").contains("CASSLARDRGLSTDTQYF"));
	}

	@Test
	public void alphaRunOnTwoCpusAnnotatesEveryReadAndKeepsReadsWithoutPrimer() throws Exception {
		File out = tmp.newFolder("out");
		// three reads on two CPUs: two full chunks and one remainder chunk
		File reads = reads("alpha", alphaRead("TRAV1-1", "G", "TRAJ10"), alphaRead("TRAV1-2", "GG", "TRAJ11"),
				alphaRead("TRAV10", "GGA", "TRAJ12"), noPrimerRead());

		run(0, "-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(), "-lap", LEFT_ALPHA, "-rap", RIGHT_ALPHA, "-aC", "-cpu", "2");

		String analysed = read(out, "Analysed_Alpha_Sequences.fna");
		assertHeader(analysed, "TRAV1-1", "| TRAJ10 :", "| CAVREILTGGGNKLTF = 16 |");
		assertHeader(analysed, "TRAV1-2", "| TRAJ11 :", "| CAVREVNSGYSTLTF = 15 |");
		assertHeader(analysed, "TRAV10", "| TRAJ12 :", "| CVVSGRMDSSYKLIF = 15 |");
		assertTrue(read(out, "Alpha_Nucleotides.viz").contains("> TRAV10"));
		assertTrue(read(out, "Statistics_Alpha_Results.txt").contains("TRAV1-2"));
		assertTrue(read(out, "Alpha_CDR3_aa_Distrib.txt").contains("CVVSGRMDSSYKLIF"));
		// The primerless read is not annotated, but it must still be written out under its id.
		assertTrue(read(out, "SeqsWithoutPrimer.fna").contains("> noprimer"));
	}

	@Test
	public void mixedRunSortsBothChainsAndWritesUnsortedReadsIntoTheResultFolder() throws Exception {
		File out = tmp.newFolder("out");
		// "TC" mirrors the V end ...GA (alpha), "CC" the D start GG... (beta): palindromic P nucleotides
		File reads = reads("mixed", noPrimerRead(), alphaRead("TRAV1-1", "TCGG", "TRAJ10"), betaRead("TRBV11-1", "TAGCC", "TRBJ2-3"));

		run(0, "-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(),
				"-lap", LEFT_ALPHA, "-rap", RIGHT_ALPHA, "-lbp", LEFT_BETA, "-rbp", RIGHT_BETA);

		// The alpha N part "TCGG" splits into two palindromic nucleotides (vPal = 2) and the
		// remaining "GG" reported as n.
		assertHeader(read(out, "Analysed_Alpha_Sequences.fna"), "TRAV1-1", "| n : GG |", "| vPal = 2 |", "| CAVRDRILTGGGNKLTF = 17 |");
		// The beta N part "TAGCC" becomes n1 "TAG" plus two palindromic nucleotides at the D start
		// (d5Pal = 2); n2 "TC" is the fixed "TC" that betaRead puts between D and J.
		assertHeader(read(out, "Analysed_Beta_Sequences.fna"), "TRBV11-1", "| n1 : TAG | n2 : TC |", "| d5Pal = 2 |", "| CASSLASRDRGLSTDTQYF = 19 |");
		assertFalse(read(out, "Analysed_Beta_Sequences.fna").contains("TRAV"));
		// Spaces are removed before comparing, so both "> noprimer" and ">noprimer" pass.
		assertEquals(">noprimer", read(out, "SeqsWithoutPrimer.fna").split("\n")[0].replace(" ", ""));
		// Joining without a separator names a file beside the output folder, not inside it;
		// nothing may be written there.
		assertFalse(new File(out.getPath() + "SeqsWithoutPrimer.fna").exists());
	}

	@Test
	public void ownReferenceFilesReplaceTheDefaults() throws Exception {
		File out = tmp.newFolder("out");
		// Only this read carries C_GENE, so only the custom C reference can match its tail.
		File reads = reads("own", betaRead("TRBV11-1", "GA", "TRBJ2-3").replace(TAIL, C_GENE));

		// Each custom file holds one entry copied from a shipped gene under a new name, so the new
		// names in the header show which references were used.
		run(0, "-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(), "-lbp", LEFT_BETA, "-rbp", RIGHT_BETA, "-bC",
				"-vBF", ref("MYV11-1", gene("TRBV.fna", "TRBV11-1")),
				"-dBF", ref("MYD1", gene("TRBD.fna", "TRBD1")),
				"-jBF", ref("MYJ2-3", gene("TRBJ.fna", "TRBJ2-3")),
				// the C reference starts before the part the read carries
				"-cBF", ref("MYC1", "CCGTTAAGCTTACGAT" + C_GENE),
				"-mBvF", ref("MYV11-1", gene("TRBVmotivesNt.fna", "TRBV11-1")),
				"-mBjF", ref("MYJ2-3", gene("TRBJmotivesNt.fna", "TRBJ2-3")));

		// the C alignment ends where the read's tail begins, with no errors from cells before it
		assertHeader(read(out, "Analysed_Beta_Sequences.fna"), "MYV11-1", "| MYD1 :", "| MYJ2-3 :", "| MYC1 : ", "(e : 0)  | TGTGCC", "| CASSLARDRGLSTDTQYF = 18 |");
	}

	@Test
	public void theJobRunsOnItsOwnThreadOnceTheStateSaysRunning() throws Exception {
		File out = tmp.newFolder("out");
		File reads = reads("thread", betaRead("TRBV11-1", "GA", "TRBJ2-3"));
		List<Boolean> resultsWhenMarkedRunning = new ArrayList<>();
		// Records whether the analysed file already existed at each startJob call, then keeps the
		// normal behaviour.
		ProgramState state = new ProgramState() {
			@Override
			public void startJob() {
				resultsWhenMarkedRunning.add(new File(out, "Analysed_Beta_Sequences.fna").exists());
				super.startJob();
			}
		};

		new JobController(state, new ConsolCommandController(), new String[] {"-fF", reads.getPath(), "-qF", qual(reads),
				"-p", out.getPath(), "-lbp", LEFT_BETA, "-rbp", RIGHT_BETA, "-bC"}, refs("TRBV"), refs("TRBJ"), refs("TRBD"),
				refs("TRBC"), refs("TRAV"), refs("TRAJ"), refs("TRAC"), refs("TRBVmotivesNt"), refs("TRBJmotivesNt"),
				refs("TRAVmotivesNt"), refs("TRAJmotivesNt"));
		// The job runs on a thread named Parallel_JOB; joining it waits up to a minute for the
		// output, and if no such thread exists the loop simply ends.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("Parallel_JOB")) {
				thread.join(60000);
			}
		}

		// startJob was called exactly once, before any output file existed.
		assertEquals(Arrays.asList(false), resultsWhenMarkedRunning);
		// The state stays RUNNING_JOB after the job thread has finished.
		assertEquals(ProgramState.State.RUNNING_JOB, state.getState());
		assertHeader(read(out, "Analysed_Beta_Sequences.fna"), "TRBV11-1", "| CASSLARDRGLSTDTQYF = 18 |");
	}

	// ---- input checks ------------------------------------------------------------------------

	@Test
	public void inputChecksStopBeforeAnythingIsWritten() throws Exception {
		File out = tmp.newFolder("out");
		File reads = reads("checks", betaRead("TRBV11-1", "GA", "TRBJ2-3"));

		// These rejections happen before any profiling, so they are run in this JVM and their
		// printed messages are inspected.
		String noQual = startInProcess("-fF", reads.getPath(), "-p", out.getPath(), "-lbp", LEFT_BETA, "-rbp", RIGHT_BETA);
		assertTrue(noQual, noQual.contains("No quality file path provided."));

		String noPrimer = startInProcess("-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(), "-lbp", LEFT_BETA);
		assertTrue(noPrimer, noPrimer.contains("valid left and right sequencing primers"));
		// Rejected input must leave the output folder empty.
		assertEquals(0, out.list().length);

		String badPrimer = startInProcess("-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(), "-lbp", "ACGTNACGT", "-rbp", RIGHT_BETA);
		assertTrue(badPrimer, badPrimer.contains("Beta chain primer not valid"));
		assertEquals(0, out.list().length);

		// A missing reference file is expected to end the child JVM with status 1.
		String noRef = run(1, "-fF", reads.getPath(), "-qF", qual(reads), "-p", out.getPath(), "-lbp", LEFT_BETA, "-rbp", RIGHT_BETA,
				"-vBF", new File(tmp.getRoot(), "missing.fna").getPath());
		assertTrue(noRef, noRef.contains("Please recheck TRBV reference file"));
		assertEquals(0, out.list().length);
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static String startInProcess(String... args) {
		// stdout is restored in finally, so a throwing main still leaves System.out intact for
		// later tests.
		PrintStream stdout = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes everything main printed visible in the buffer by the time it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			Start2.main(args);
		} finally {
			System.setOut(stdout);
		}
		return buffer.toString();
	}

	/** Starts Start2 in its own JVM, which must end by itself with the given status; returns its output. */
	private String run(int status, String... args) throws Exception {
		// Starts the same java binary with the test classpath, so the child JVM sees the same
		// Start2 and the same bundled resources.
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "Start2"));
		cmd.addAll(Arrays.asList(args));
		File log = tmp.newFile();
		// stderr is merged into the log file, so the returned text and failure messages include
		// stack traces too.
		Process process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = process.waitFor(1, TimeUnit.MINUTES);
		// Kills a child that hung; the ended check below then fails with its output.
		process.destroyForcibly();
		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue("Start2 did not end by itself:\n" + output, ended);
		assertEquals(output, status, process.exitValue());
		return output;
	}

	/**
	 * Checks only the first line starting with "> " + vGene + " "; the trailing space keeps
	 * TRAV1-1 from matching a longer name such as TRAV1-10.
	 */
	private static void assertHeader(String fasta, String vGene, String... parts) {
		for (String line : fasta.split("\n")) {
			if (line.startsWith("> " + vGene + " ")) {
				for (String part : parts) {
					assertTrue(part + " missing in " + line, line.contains(part));
				}
				return;
			}
		}
		throw new AssertionError("no read annotated with " + vGene + " in:\n" + fasta);
	}

	private static String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	/**
	 * Loads a whole bundled reference set from the classpath under /zdata/IMGTFiles.
	 */
	private static Vector<Sequence> refs(String set) {
		return new FileInputParser().parseIMGTrefsFromFile(Start2Test.class.getResourceAsStream("/zdata/IMGTFiles/" + set + ".fna"));
	}

	/**
	 * Linear search by exact name; an absent gene fails the test instead of returning null.
	 */
	private static String gene(String file, String name) {
		for (Sequence seq : new FileInputParser().parseIMGTrefsFromFile(Start2Test.class.getResourceAsStream("/zdata/IMGTFiles/" + file))) {
			if (seq.getName().equals(name)) {
				return seq.getNucleotideSequence();
			}
		}
		throw new AssertionError(name + " not in " + file);
	}

	/**
	 * Uses only the last 150 bases of the V gene, followed by N, TRBD1, the fixed "TC", the J
	 * gene, the tail and the right primer.
	 */
	private static String betaRead(String v, String n, String j) {
		String vGene = gene("TRBV.fna", v);
		return LEFT_BETA + vGene.substring(vGene.length() - 150) + n + gene("TRBD.fna", "TRBD1") + "TC" + gene("TRBJ.fna", j)
				+ TAIL + SeqSorter.revComp(RIGHT_BETA);
	}

	/**
	 * Same layout as betaRead but without a D segment.
	 */
	private static String alphaRead(String v, String n, String j) {
		String vGene = gene("TRAV.fna", v);
		return LEFT_ALPHA + vGene.substring(vGene.length() - 150) + n + gene("TRAJ.fna", j) + TAIL + SeqSorter.revComp(RIGHT_ALPHA);
	}

	/**
	 * 240 bases with no primer; reads() recognises it by equality and names it "noprimer".
	 */
	private static String noPrimerRead() {
		return String.join("", Collections.nCopies(60, "ACGT"));
	}

	/** Writes the reads as NAME.fna (the one without primer named "noprimer") and NAME.qual beside it. */
	private File reads(String name, String... seqs) throws IOException {
		StringBuilder fna = new StringBuilder();
		StringBuilder qual = new StringBuilder();
		for (int i = 0; i < seqs.length; i++) {
			// Other reads get the file name plus their index, for example beta0 and beta1.
			String id = seqs[i].equals(noPrimerRead()) ? "noprimer" : name + i;
			fna.append('>').append(id).append('\n').append(seqs[i]).append('\n');
			// One quality value per base under the same id, so reads and qualities pair up entry
			// by entry.
			qual.append('>').append(id).append('\n').append(String.join(" ", Collections.nCopies(seqs[i].length(), "38"))).append('\n');
		}
		File file = new File(tmp.getRoot(), name + ".fna");
		Files.write(file.toPath(), fna.toString().getBytes());
		Files.write(new File(tmp.getRoot(), name + ".qual").toPath(), qual.toString().getBytes());
		return file;
	}

	private static String qual(File reads) {
		return reads.getPath().replace(".fna", ".qual");
	}

	/**
	 * Writes a single-entry FASTA to a new temporary file and returns its path for a reference
	 * option.
	 */
	private String ref(String name, String seq) throws IOException {
		File file = tmp.newFile();
		Files.write(file.toPath(), (">own|" + name + "|test\n" + seq + "\n").getBytes());
		return file.getPath();
	}
}
