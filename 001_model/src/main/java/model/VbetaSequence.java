/*
 * Holds the annotation of one beta-chain read: where the V, D, J and C segments align, with their
 * match counts, errors, scores, gene names and alignment strings, plus the CDR3 bounds and
 * translation, the Nib and Pnucs counts with their presence flags, junctional additions and read
 * qualities. Almost every member is a plain accessor that other code fills in. The only logic is
 * codon translation. translateCDR3 reads cdr3Start, cdr3Stop and cdr3Length and the nucleotide
 * sequence kept by Sequence, so these must be set before it is called, and it writes cdr3AA.
 * translateSeq applies the same table to any string and changes no state.
 */
package model;

import java.util.Vector;

/**
 * No field is checked or derived from another here, so until the setters run, an instance reports
 * 0 for positions and counts, false for flags and null for strings and vectors.
 */
public class VbetaSequence extends Sequence {

	// V-beta information
	private int vBetaStop;
	private int stop_in_V;
	private int vBetaMatch;
	private double vBetaScore;
	private int vError;
	private int vSimilarity;
	private String vBetaGene;

	// J-beta information
	private int jBetaStart;
	private int jBetaStop;
	private int stop_in_J;
	private int jBetaMatch;
	private double jBetaScore;
	private int jError;
	private int jSimilarity;
	private String jBetaGene;

	// C-beta information
	private int cBetaStart;
	private int cBetaMatch;
	private double cBetaScore;
	private int cError;
	private String cBetaGene;

	// D-beta information
	private int dBetaStart;
	private int dBetaStop;
	private int start_in_D;
	private int stop_in_D;
	private int dBetaMatch;
	private int dError;
	private String dBetaGene;

	// CDR3 information
	private int cdr3Start;
	/**
	 * Used as the exclusive end of that substring, so the CDR3 covers cdr3Stop minus cdr3Start
	 * bases; it must not be below cdr3Start or past the sequence end, or substring throws.
	 */
	private int cdr3Stop;
	/**
	 * translateCDR3 reads only the sign of this value: a negative length skips translation.
	 * Nothing here keeps it equal to cdr3Stop minus cdr3Start.
	 */
	private int cdr3Length;
	private String cdr3NN;
	/**
	 * Filled by translateCDR3 with one-letter codes: X for any codon holding N, * for TAG/TAA/TGA,
	 * and one # per leftover base of an incomplete last codon.
	 */
	private String cdr3AA;

	private boolean stopCodonInFrame;
	private boolean frameShiftCDR3;
	private boolean orf;
	private boolean mutMotif;
	private boolean hpCorrection;

	private String vAlignment;
	private String jAlignment;
	private String dAlignment;
	private String cAlignment;

	private int vNib;
	/**
	 * Stored apart from vNib, and no setter keeps the two in step, so callers decide what the flag
	 * means relative to the count.
	 */
	private boolean isVNib = false;

	private int jNib;
	private boolean isJNib = false;

	/**
	 * Starts null, unlike the int counts, so readers must handle an unset vector.
	 */
	private Vector<Integer> d5Nibs;
	private boolean isD5Nib = false;

	private Vector<Integer> d3Nibs;
	private boolean isD3Nib = false;

	/**
	 * Starts null and is only replaced whole through its setter.
	 */
	private Vector<String> junctionalAddition;

	private int vPnucs;
	private boolean isVps = false;

	private int jPnucs;
	private boolean isJps = false;

	/**
	 * Two accessor pairs, getd5Pnucs/setd5Pnucs and getD5Pnucs/setD5Pnucs, read and write this
	 * same field.
	 */
	private Vector<Integer> d5Pnucs;
	private boolean isD5ps = false;

	/**
	 * Shares the same doubled accessors as d5Pnucs, both pairs reaching this one field.
	 */
	private Vector<Integer> d3Pnucs;
	private boolean isD3ps = false;

	private String aminoSequence;
	/**
	 * The overridden accessors below make this field the one seen by code that calls them through
	 * a Sequence reference.
	 */
	private Vector<Integer> quals;
	private int qualsSeqStartPointer;

	public VbetaSequence() {

	}

	public VbetaSequence(String nucleotideSequence) {
		super(nucleotideSequence);
	}

	public VbetaSequence(String name, String nucleotideSequence) {
		super(name, nucleotideSequence);

	}

	/**
	 * Passes the occurrence count straight to Sequence; nothing here reads it.
	 */
	public VbetaSequence(String name, String nucleotideSequence, int occurenceCount) {
		super(name, nucleotideSequence, occurenceCount);

	}

	/**
	 * Translates the CDR3 window of the stored nucleotide sequence and stores the result in cdr3AA
	 * rather than returning it.
	 */
	public void translateCDR3() {
		String cdr3String = "";
		String cdr3 = "";
		
		// When the length is negative nothing is translated and cdr3AA ends up as the empty
		// string, not null.
		if(cdr3Length >= 0){
			// Throws StringIndexOutOfBoundsException if cdr3Start is negative, exceeds cdr3Stop,
			// or cdr3Stop is past the sequence end.
			cdr3String = this.getNucleotideSequence().substring(this.getCdr3Start(), this.getCdr3Stop());
			
			// Steps over whole codons only: a 10-base CDR3 yields i = 0, 3, 6, so three residues,
			// and the tenth base is left for the # marker below.
			for (int i = 0; i + 3 <= cdr3String.length(); i = i + 3) {
				
				String tmpCodon = cdr3String.substring(i, i + 3);
	
				// The N test comes first, so a codon such as TNA becomes X rather than being
				// checked against the stop codons.
				if (tmpCodon.contains("N"))
					cdr3 = cdr3.concat("X");
				else if ((tmpCodon.equals("TAG")) || (tmpCodon.equals("TAA")) || (tmpCodon.equals("TGA")))
					cdr3 = cdr3.concat("*");
				else if ((tmpCodon.equals("GCA")) || (tmpCodon.equals("GCC")) || (tmpCodon.equals("GCT"))
						|| (tmpCodon.equals("GCG")))
					cdr3 = cdr3.concat("A");
				else if ((tmpCodon.equals("TGT")) || (tmpCodon.equals("TGC")))
					cdr3 = cdr3.concat("C");
				else if ((tmpCodon.equals("GAT")) || (tmpCodon.equals("GAC")))
					cdr3 = cdr3.concat("D");
				else if ((tmpCodon.equals("GAA")) || (tmpCodon.equals("GAG")))
					cdr3 = cdr3.concat("E");
				else if ((tmpCodon.equals("TTT")) || (tmpCodon.equals("TTC")))
					cdr3 = cdr3.concat("F");
				else if ((tmpCodon.equals("GGT")) || (tmpCodon.equals("GGC")) || (tmpCodon.equals("GGA"))
						|| (tmpCodon.equals("GGG")))
					cdr3 = cdr3.concat("G");
				else if ((tmpCodon.equals("CAT")) || (tmpCodon.equals("CAC")))
					cdr3 = cdr3.concat("H");
				else if ((tmpCodon.equals("ATT")) || (tmpCodon.equals("ATC")) || (tmpCodon.equals("ATA")))
					cdr3 = cdr3.concat("I");
				else if ((tmpCodon.equals("AAA")) || (tmpCodon.equals("AAG")))
					cdr3 = cdr3.concat("K");
				else if ((tmpCodon.equals("CTT")) || (tmpCodon.equals("CTC")) || (tmpCodon.equals("CTA"))
						|| (tmpCodon.equals("CTG")) || (tmpCodon.equals("TTA")) || (tmpCodon.equals("TTG")))
					cdr3 = cdr3.concat("L");
				else if (tmpCodon.equals("ATG"))
					cdr3 = cdr3.concat("M");
				else if ((tmpCodon.equals("AAT")) || (tmpCodon.equals("AAC")))
					cdr3 = cdr3.concat("N");
				else if ((tmpCodon.equals("CCT")) || (tmpCodon.equals("CCC")) || (tmpCodon.equals("CCA"))
						|| (tmpCodon.equals("CCG")))
					cdr3 = cdr3.concat("P");
				else if ((tmpCodon.equals("CAA")) || (tmpCodon.equals("CAG")))
					cdr3 = cdr3.concat("Q");
				else if ((tmpCodon.equals("AGA")) || (tmpCodon.equals("AGG")) || (tmpCodon.equals("CGT"))
						|| (tmpCodon.equals("CGA")) || (tmpCodon.equals("CGC")) || (tmpCodon.equals("CGG")))
					cdr3 = cdr3.concat("R");
				else if ((tmpCodon.equals("TCT")) || (tmpCodon.equals("TCC")) || (tmpCodon.equals("TCA"))
						|| (tmpCodon.equals("TCG")) || (tmpCodon.equals("AGT")) || (tmpCodon.equals("AGC")))
					cdr3 = cdr3.concat("S");
				else if ((tmpCodon.equals("ACT")) || (tmpCodon.equals("ACC")) || (tmpCodon.equals("ACA"))
						|| (tmpCodon.equals("ACG")))
					cdr3 = cdr3.concat("T");
				else if ((tmpCodon.equals("GTT")) || (tmpCodon.equals("GTC")) || (tmpCodon.equals("GTA"))
						|| (tmpCodon.equals("GTG")))
					cdr3 = cdr3.concat("V");
				else if (tmpCodon.equals("TGG"))
					cdr3 = cdr3.concat("W");
				else if ((tmpCodon.equals("TAT")) || (tmpCodon.equals("TAC")))
					cdr3 = cdr3.concat("Y");
	
			}
			// mark an incomplete trailing codon with one '#' per leftover nucleotide
			if(!(cdr3String.length() % 3 == 0)){
				
				// Remainder 2 gives "##" and remainder 1 gives "#": for an 11-base CDR3 the output
				// is three residues followed by "##".
				if(cdr3String.length() % 3 == 2)
					cdr3 = cdr3 + "##";
				else
					cdr3 = cdr3 + "#";
			}
		}
		

		// Always overwrites cdr3AA, even when translation was skipped, so an earlier value set
		// through setCdr3AA is lost.
		cdr3AA = cdr3;

	}

	/**
	 * Uses the same codon table and # marking as translateCDR3 but works on the given string,
	 * returns the result and leaves every field unchanged.
	 */
	public String translateSeq(String nuc) {
		String cdr3 = "";
		
		if(nuc.length() >= 0){
			
			// For "ATGTGC" the loop runs at i = 0 and 3 and gives "MC"; for "ATGTG" it runs once
			// and gives "M" before the marker step.
			for (int i = 0; i + 3 <= nuc.length(); i = i + 3) {
				
				String tmpCodon = nuc.substring(i, i + 3);
	
				// Matching is exact and case sensitive: a codon fitting no branch, such as one in
				// lower case, adds no character, so the output can hold fewer letters than there
				// are codons.
				if (tmpCodon.contains("N"))
					cdr3 = cdr3.concat("X");
				else if ((tmpCodon.equals("TAG")) || (tmpCodon.equals("TAA")) || (tmpCodon.equals("TGA")))
					cdr3 = cdr3.concat("*");
				else if ((tmpCodon.equals("GCA")) || (tmpCodon.equals("GCC")) || (tmpCodon.equals("GCT"))
						|| (tmpCodon.equals("GCG")))
					cdr3 = cdr3.concat("A");
				else if ((tmpCodon.equals("TGT")) || (tmpCodon.equals("TGC")))
					cdr3 = cdr3.concat("C");
				else if ((tmpCodon.equals("GAT")) || (tmpCodon.equals("GAC")))
					cdr3 = cdr3.concat("D");
				else if ((tmpCodon.equals("GAA")) || (tmpCodon.equals("GAG")))
					cdr3 = cdr3.concat("E");
				else if ((tmpCodon.equals("TTT")) || (tmpCodon.equals("TTC")))
					cdr3 = cdr3.concat("F");
				else if ((tmpCodon.equals("GGT")) || (tmpCodon.equals("GGC")) || (tmpCodon.equals("GGA"))
						|| (tmpCodon.equals("GGG")))
					cdr3 = cdr3.concat("G");
				else if ((tmpCodon.equals("CAT")) || (tmpCodon.equals("CAC")))
					cdr3 = cdr3.concat("H");
				else if ((tmpCodon.equals("ATT")) || (tmpCodon.equals("ATC")) || (tmpCodon.equals("ATA")))
					cdr3 = cdr3.concat("I");
				else if ((tmpCodon.equals("AAA")) || (tmpCodon.equals("AAG")))
					cdr3 = cdr3.concat("K");
				else if ((tmpCodon.equals("CTT")) || (tmpCodon.equals("CTC")) || (tmpCodon.equals("CTA"))
						|| (tmpCodon.equals("CTG")) || (tmpCodon.equals("TTA")) || (tmpCodon.equals("TTG")))
					cdr3 = cdr3.concat("L");
				else if (tmpCodon.equals("ATG"))
					cdr3 = cdr3.concat("M");
				else if ((tmpCodon.equals("AAT")) || (tmpCodon.equals("AAC")))
					cdr3 = cdr3.concat("N");
				else if ((tmpCodon.equals("CCT")) || (tmpCodon.equals("CCC")) || (tmpCodon.equals("CCA"))
						|| (tmpCodon.equals("CCG")))
					cdr3 = cdr3.concat("P");
				else if ((tmpCodon.equals("CAA")) || (tmpCodon.equals("CAG")))
					cdr3 = cdr3.concat("Q");
				else if ((tmpCodon.equals("AGA")) || (tmpCodon.equals("AGG")) || (tmpCodon.equals("CGT"))
						|| (tmpCodon.equals("CGA")) || (tmpCodon.equals("CGC")) || (tmpCodon.equals("CGG")))
					cdr3 = cdr3.concat("R");
				else if ((tmpCodon.equals("TCT")) || (tmpCodon.equals("TCC")) || (tmpCodon.equals("TCA"))
						|| (tmpCodon.equals("TCG")) || (tmpCodon.equals("AGT")) || (tmpCodon.equals("AGC")))
					cdr3 = cdr3.concat("S");
				else if ((tmpCodon.equals("ACT")) || (tmpCodon.equals("ACC")) || (tmpCodon.equals("ACA"))
						|| (tmpCodon.equals("ACG")))
					cdr3 = cdr3.concat("T");
				else if ((tmpCodon.equals("GTT")) || (tmpCodon.equals("GTC")) || (tmpCodon.equals("GTA"))
						|| (tmpCodon.equals("GTG")))
					cdr3 = cdr3.concat("V");
				else if (tmpCodon.equals("TGG"))
					cdr3 = cdr3.concat("W");
				else if ((tmpCodon.equals("TAT")) || (tmpCodon.equals("TAC")))
					cdr3 = cdr3.concat("Y");
	
			}
			// mark an incomplete trailing codon with one '#' per leftover nucleotide
			if(!(nuc.length() % 3 == 0)){
				
				// With "ATGTG", 5 % 3 is 2, so "##" is appended and the result is "M##".
				if(nuc.length() % 3 == 2)
					cdr3 = cdr3 + "##";
				else
					cdr3 = cdr3 + "#";
			}
		}
		

		// An empty input gives an empty string.
		return cdr3;

	}

	public int getvBetaStop() {
		return vBetaStop;
	}

	public void setvBetaStop(int vBetaStop) {
		this.vBetaStop = vBetaStop;
	}

	public int getvBetaMatch() {
		return vBetaMatch;
	}

	public void setvBetaMatch(int vBetaMatch) {
		this.vBetaMatch = vBetaMatch;
	}

	public int getvError() {
		return vError;
	}

	public void setvError(int vError) {
		this.vError = vError;
	}

	public String getvBetaGene() {
		return vBetaGene;
	}

	public void setvBetaGene(String vBetaGene) {
		this.vBetaGene = vBetaGene;
	}

	public int getjBetaStart() {
		return jBetaStart;
	}

	public void setjBetaStart(int jBetaStart) {
		this.jBetaStart = jBetaStart;
	}

	public int getjBetaStop() {
		return jBetaStop;
	}

	public void setjBetaStop(int jBetaStop) {
		this.jBetaStop = jBetaStop;
	}

	public int getjBetaMatch() {
		return jBetaMatch;
	}

	public void setjBetaMatch(int jBetaMatch) {
		this.jBetaMatch = jBetaMatch;
	}

	public int getjError() {
		return jError;
	}

	public void setjError(int jError) {
		this.jError = jError;
	}

	public String getjBetaGene() {
		return jBetaGene;
	}

	public void setjBetaGene(String jBetaGene) {
		this.jBetaGene = jBetaGene;
	}

	public int getcBetaStart() {
		return cBetaStart;
	}

	public void setcBetaStart(int cBetaStart) {
		this.cBetaStart = cBetaStart;
	}

	public int getcBetaMatch() {
		return cBetaMatch;
	}

	public void setcBetaMatch(int cBetaMatch) {
		this.cBetaMatch = cBetaMatch;
	}

	public int getcError() {
		return cError;
	}

	public void setcError(int cError) {
		this.cError = cError;
	}

	public String getcBetaGene() {
		return cBetaGene;
	}

	public void setcBetaGene(String cBetaGene) {
		this.cBetaGene = cBetaGene;
	}

	public int getdBetaStart() {
		return dBetaStart;
	}

	public void setdBetaStart(int dBetaStart) {
		this.dBetaStart = dBetaStart;
	}

	public int getdBetaStop() {
		return dBetaStop;
	}

	public void setdBetaStop(int dBetaStop) {
		this.dBetaStop = dBetaStop;
	}

	public int getdBetaMatch() {
		return dBetaMatch;
	}

	public void setdBetaMatch(int dBetaMatch) {
		this.dBetaMatch = dBetaMatch;
	}

	public int getdError() {
		return dError;
	}

	public void setdError(int dError) {
		this.dError = dError;
	}

	public String getdBetaGene() {
		return dBetaGene;
	}

	public void setdBetaGene(String dBetaGene) {
		this.dBetaGene = dBetaGene;
	}

	public int getCdr3Start() {
		return cdr3Start;
	}

	/**
	 * Only stored; translateCDR3 must be called again after changing it for cdr3AA to follow.
	 */
	public void setCdr3Start(int cdr3Start) {
		this.cdr3Start = cdr3Start;
	}

	public int getCdr3Stop() {
		return cdr3Stop;
	}

	public void setCdr3Stop(int cdr3Stop) {
		this.cdr3Stop = cdr3Stop;
	}

	public int getCdr3Length() {
		return cdr3Length;
	}

	/**
	 * Set independently of the start and stop, so callers must keep it in agreement if they rely
	 * on translateCDR3 skipping negative lengths.
	 */
	public void setCdr3Length(int cdr3Length) {
		this.cdr3Length = cdr3Length;
	}

	public String getCdr3NN() {
		return cdr3NN;
	}

	/**
	 * Kept apart from the CDR3 positions; translateCDR3 reads the sequence itself, not this
	 * string.
	 */
	public void setCdr3NN(String cdr3nn) {
		cdr3NN = cdr3nn;
	}

	public String getCdr3AA() {
		return cdr3AA;
	}

	/**
	 * Replaces whatever translateCDR3 produced until the next call to translateCDR3.
	 */
	public void setCdr3AA(String cdr3aa) {
		cdr3AA = cdr3aa;
	}

	public boolean isStopCodonInFrame() {
		return stopCodonInFrame;
	}

	public void setStopCodonInFrame(boolean stopCodonInFrame) {
		this.stopCodonInFrame = stopCodonInFrame;
	}

	public boolean isFrameShiftCDR3() {
		return frameShiftCDR3;
	}

	public void setFrameShiftCDR3(boolean frameShiftCDR3) {
		this.frameShiftCDR3 = frameShiftCDR3;
	}

	public boolean isOrf() {
		return orf;
	}

	public void setOrf(boolean orf) {
		this.orf = orf;
	}

	public boolean isMutMotif() {
		return mutMotif;
	}

	public void setMutMotif(boolean mutMotif) {
		this.mutMotif = mutMotif;
	}

	public String getvAlignment() {
		return vAlignment;
	}

	public void setvAlignment(String vAlignment) {
		this.vAlignment = vAlignment;
	}

	public String getjAlignment() {
		return jAlignment;
	}

	public void setjAlignment(String jAlignment) {
		this.jAlignment = jAlignment;
	}

	public String getdAlignment() {
		return dAlignment;
	}

	public void setdAlignment(String dAlignment) {
		this.dAlignment = dAlignment;
	}

	public String getcAlignment() {
		return cAlignment;
	}

	public void setcAlignment(String cAlignment) {
		this.cAlignment = cAlignment;
	}

	public String getAminoSequence() {
		return aminoSequence;
	}

	public void setAminoSequence(String aminoSequence) {
		this.aminoSequence = aminoSequence;
	}

	/**
	 * Returns the stored vector itself, so changes made through it are seen by this object.
	 */
	@Override
	public Vector<Integer> getQuals() {
		return quals;
	}

	@Override
	public void setQuals(Vector<Integer> quals) {
		this.quals = quals;
	}

	@Override
	public int getQualsSeqStartPointer() {
		return qualsSeqStartPointer;
	}

	@Override
	public void setQualsSeqStartPointer(int qualsSeqStartPointer) {
		this.qualsSeqStartPointer = qualsSeqStartPointer;
	}

	public int getStop_in_V() {
		return stop_in_V;
	}

	public void setStop_in_V(int stop_in_V) {
		this.stop_in_V = stop_in_V;
	}

	public int getvSimilarity() {
		return vSimilarity;
	}

	public void setvSimilarity(int vSimilarity) {
		this.vSimilarity = vSimilarity;
	}

	public int getStop_in_J() {
		return stop_in_J;
	}

	public void setStop_in_J(int stop_in_J) {
		this.stop_in_J = stop_in_J;
	}

	public int getjSimilarity() {
		return jSimilarity;
	}

	public void setjSimilarity(int jSimilarity) {
		this.jSimilarity = jSimilarity;
	}

	public int getStart_in_D() {
		return start_in_D;
	}

	public void setStart_in_D(int start_in_D) {
		this.start_in_D = start_in_D;
	}

	public int getStop_in_D() {
		return stop_in_D;
	}

	public void setStop_in_D(int stop_in_D) {
		this.stop_in_D = stop_in_D;
	}

	public int getvNib() {
		return vNib;
	}

	public void setvNib(int vNib) {
		this.vNib = vNib;
	}

	public int getjNib() {
		return jNib;
	}

	public void setjNib(int jNib) {
		this.jNib = jNib;
	}

	public Vector<Integer> getD5Nibs() {
		return d5Nibs;
	}

	/**
	 * Stores the caller's vector reference, so later changes by the caller show up here.
	 */
	public void setD5Nibs(Vector<Integer> d5Nibs) {
		this.d5Nibs = d5Nibs;
	}

	public Vector<Integer> getD3Nibs() {
		return d3Nibs;
	}

	public void setD3Nibs(Vector<Integer> d3Nibs) {
		this.d3Nibs = d3Nibs;
	}

	public Vector<String> getJunctionalAddition() {
		return junctionalAddition;
	}

	public void setJunctionalAddition(Vector<String> junctionalAddition) {
		this.junctionalAddition = junctionalAddition;
	}

	public double getvBetaScore() {
		return vBetaScore;
	}

	public void setvBetaScore(double vBetaScore) {
		this.vBetaScore = vBetaScore;
	}

	public double getjBetaScore() {
		return jBetaScore;
	}

	public void setjBetaScore(double jBetaScore) {
		this.jBetaScore = jBetaScore;
	}

	public int getvPnucs() {
		return vPnucs;
	}

	public void setvPnucs(int vPnucs) {
		this.vPnucs = vPnucs;
	}

	public int getjPnucs() {
		return jPnucs;
	}

	public void setjPnucs(int jPnucs) {
		this.jPnucs = jPnucs;
	}

	/**
	 * Lower-case twin of getD5Pnucs; both return the same field.
	 */
	public Vector<Integer> getd5Pnucs() {
		return d5Pnucs;
	}

	/**
	 * Writes d5Pnucs exactly as setD5Pnucs does.
	 */
	public void setd5Pnucs(Vector<Integer> dPnucs) {
		this.d5Pnucs = dPnucs;
	}

	public Vector<Integer> getd3Pnucs() {
		return d3Pnucs;
	}

	/**
	 * Writes d3Pnucs exactly as setD3Pnucs does.
	 */
	public void setd3Pnucs(Vector<Integer> dPnucs) {
		this.d3Pnucs = dPnucs;
	}

	public double getcBetaScore() {
		return cBetaScore;
	}

	public void setcBetaScore(double cBetaScore) {
		this.cBetaScore = cBetaScore;
	}

	public boolean isHpCorrection() {
		return hpCorrection;
	}

	public void setHpCorrection(boolean hpCorrection) {
		this.hpCorrection = hpCorrection;
	}

	public Vector<Integer> getD5Pnucs() {
		return d5Pnucs;
	}

	public void setD5Pnucs(Vector<Integer> d5Pnucs) {
		this.d5Pnucs = d5Pnucs;
	}

	public Vector<Integer> getD3Pnucs() {
		return d3Pnucs;
	}

	public void setD3Pnucs(Vector<Integer> d3Pnucs) {
		this.d3Pnucs = d3Pnucs;
	}

	/**
	 * Returns the flag, not the vNib count; read getvNib for the number.
	 */
	public boolean isVNib() {
		return isVNib;
	}

	public void setVNib(boolean isVNib) {
		this.isVNib = isVNib;
	}

	public boolean isJNib() {
		return isJNib;
	}

	public void setJNib(boolean isJNib) {
		this.isJNib = isJNib;
	}

	public boolean isD5Nib() {
		return isD5Nib;
	}

	public void setD5Nib(boolean isD5Nib) {
		this.isD5Nib = isD5Nib;
	}

	public boolean isD3Nib() {
		return isD3Nib;
	}

	public void setD3Nib(boolean isD3Nib) {
		this.isD3Nib = isD3Nib;
	}

	public boolean isVps() {
		return isVps;
	}

	/**
	 * Sets only the flag; vPnucs keeps its value.
	 */
	public void setVps(boolean isVps) {
		this.isVps = isVps;
	}

	public boolean isJps() {
		return isJps;
	}

	public void setJps(boolean isJps) {
		this.isJps = isJps;
	}

	public boolean isD5ps() {
		return isD5ps;
	}

	public void setD5ps(boolean isD5ps) {
		this.isD5ps = isD5ps;
	}

	public boolean isD3ps() {
		return isD3ps;
	}

	/**
	 * Sets only the flag; the d3Pnucs vector is untouched, so flag and vector can disagree.
	 */
	public void setD3ps(boolean isD3ps) {
		this.isD3ps = isD3ps;
	}

}
