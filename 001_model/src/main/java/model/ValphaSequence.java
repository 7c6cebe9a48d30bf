/*
 * ValphaSequence is a Sequence that also records the outcome of splitting a read into V, J and C
 * alpha segments: match counts, error and similarity counts, scores, gene names and alignment
 * strings. It also records CDR3 coordinates and per-read flags. translateCDR3 cuts the CDR3 span
 * out of the inherited nucleotide sequence using cdr3Start and cdr3Stop, translates it codon by
 * codon and stores the result in cdr3AA, so those coordinates must be set first. translateSeq
 * applies the same codon table to any string and returns the result without touching the object's
 * state. The quality getters and setters override the superclass versions and read and write the
 * two quality fields declared here.
 */
package model;

import java.util.Vector;

/**
 * This class encapsulates sequences and additional information about the split
 * of the sequence in the v-alpha gene, j-alpha gene , the error rates and
 * matches for each gene and the CDR3 region. Each variable has a getter and
 * setter.
 */
public class ValphaSequence extends Sequence {

	/**
	 * Position where the V alpha part ends; only an end coordinate is kept for V, while J has both
	 * a start and a stop.
	 */
	private int vAlphaStop;

	private int stop_in_V;

	private int vAlphaMatch;

	private double vAlphaScore;

	private int vError;

	private int vSimilarity;

	private String vAlphaGene;

	private int jAlphaStart;

	private int jAlphaStop;

	private int stop_in_J;

	private int jAlphaMatch;

	private double jAlphaScore;

	private int jError;

	private int jSimilarity;

	private String jAlphaGene;

	private int cAlphaStart;

	private int cAlphaMatch;

	private int cError;

	private double cAlphaScore;

	private String cAlphaGene;

	private int cdr3Start;

	private int cdr3Stop;

	/**
	 * Guards translateCDR3: only a negative value skips translation. Because the default is 0, an
	 * object whose length was never set is still translated.
	 */
	private int cdr3Length;

	private String cdr3NN;

	/**
	 * Amino-acid form of the CDR3, overwritten by every call to translateCDR3 and also settable
	 * directly through setCdr3AA.
	 */
	private String cdr3AA;

	private boolean stopCodonInFrame;

	private boolean frameShiftCDR3;

	private boolean orf;

	private boolean mutMotif;

	private boolean hpCorrection;

	private String vAlignment;

	private String jAlignment;

	private String cAlignment;
	
	/**
	 * Count kept apart from the boolean isVNib below; setting one does not change the other.
	 */
	private int vNib;
	
	/**
	 * Starts false and changes only through setVNib.
	 */
	private boolean isVNib = false;
	
	private int jNib;
	
	private boolean isJNib = false;
	
	private String junctionalAddition;
	
	/**
	 * Integer count paired with the separate isVps flag, which starts false; the two are set
	 * independently.
	 */
	private int vPnucs;
	
	private boolean isVps = false;
	
	private int jPnucs;
	
	private boolean isJps = false;

	private String aminoSequence;

	/**
	 * Quality values returned by the overriding getQuals; setQuals stores the given Vector
	 * reference as is.
	 */
	private Vector<Integer> quals;

	/**
	 * Offset returned by the overriding getQualsSeqStartPointer, kept next to quals.
	 */
	private int qualsSeqStartPointer;

	public ValphaSequence() {
		super();
	}

	public ValphaSequence(String nucleotideSequence) {
		super(nucleotideSequence);
	}

	public ValphaSequence(String name, String nucleotideSequence) {
		super(name, nucleotideSequence);
	}

	public ValphaSequence(String name, String nucleotideSequence,
			int occurenceCount) {
		super(name, nucleotideSequence, occurenceCount);
	}

	/**
	 * If sequence is correctly imported and initialized after that call this
	 * method to get Amino Acid seq for CDR3.
	 */
	public void translateCDR3() {

		String cdr3String = "";
		String cdr3 = "";
		// A negative cdr3Length skips translation entirely, leaving cdr3AA set to the empty string
		// at the end of the method.
		if (this.cdr3Length >= 0) {
			// substring uses the stored start and stop, not cdr3Length. It throws
			// StringIndexOutOfBoundsException if start is negative, if start is greater than stop,
			// or if stop is past the sequence end.
			cdr3String = getNucleotideSequence().substring(getCdr3Start(),
					getCdr3Stop());

			// Reads whole codons only. For a 10-base span, i takes 0, 3 and 6, giving three
			// codons, and the tenth base is left for the remainder marker below.
			for (int i = 0; (i + 3) <= cdr3String.length(); i += 3) {
				String tmpCodon = cdr3String.substring(i, i + 3);

				/*
				 * *************************************************************
				 * *************************** BEGIN lookup possible
				 * AminoAcids***************** ***********************************
				 * ********************************
				 */
				if (tmpCodon.contains("N"))
					cdr3 = cdr3.concat("X");
				// STOP codons....
				else if (tmpCodon.equals("TAG") || tmpCodon.equals("TAA")
						|| tmpCodon.equals("TGA")) {
					cdr3 = cdr3.concat("*");

				} else if (tmpCodon.equals("GCA") || tmpCodon.equals("GCC")
						|| tmpCodon.equals("GCT") || tmpCodon.equals("GCG")) {
					cdr3 = cdr3.concat("A");

				} else if (tmpCodon.equals("TGT") || tmpCodon.equals("TGC")) {
					cdr3 = cdr3.concat("C");

				} else if (tmpCodon.equals("GAT") || tmpCodon.equals("GAC")) {
					cdr3 = cdr3.concat("D");

				} else if (tmpCodon.equals("GAA") || tmpCodon.equals("GAG")) {
					cdr3 = cdr3.concat("E");

				} else if (tmpCodon.equals("TTT") || tmpCodon.equals("TTC")) {
					cdr3 = cdr3.concat("F");

				} else if (tmpCodon.equals("GGT") || tmpCodon.equals("GGC")
						|| tmpCodon.equals("GGA") || tmpCodon.equals("GGG")) {
					cdr3 = cdr3.concat("G");

				} else if (tmpCodon.equals("CAT") || tmpCodon.equals("CAC")) {
					cdr3 = cdr3.concat("H");

				} else if (tmpCodon.equals("ATT") || tmpCodon.equals("ATC")
						|| tmpCodon.equals("ATA")) {
					cdr3 = cdr3.concat("I");

				} else if (tmpCodon.equals("AAA") || tmpCodon.equals("AAG")) {
					cdr3 = cdr3.concat("K");

				} else if (tmpCodon.equals("CTT") || tmpCodon.equals("CTC")
						|| tmpCodon.equals("CTA") || tmpCodon.equals("CTG")
						|| tmpCodon.equals("TTA") || tmpCodon.equals("TTG")) {
					cdr3 = cdr3.concat("L");

				}
				// METHIONINE start....
				else if (tmpCodon.equals("ATG")) {
					cdr3 = cdr3.concat("M");

				} else if (tmpCodon.equals("AAT") || tmpCodon.equals("AAC")) {
					cdr3 = cdr3.concat("N");

				} else if (tmpCodon.equals("CCT") || tmpCodon.equals("CCC")
						|| tmpCodon.equals("CCA") || tmpCodon.equals("CCG")) {
					cdr3 = cdr3.concat("P");

				} else if (tmpCodon.equals("CAA") || tmpCodon.equals("CAG")) {
					cdr3 = cdr3.concat("Q");

				} else if (tmpCodon.equals("AGA") || tmpCodon.equals("AGG")
						|| tmpCodon.equals("CGT") || tmpCodon.equals("CGA")
						|| tmpCodon.equals("CGC") || tmpCodon.equals("CGG")) {
					cdr3 = cdr3.concat("R");

				} else if (tmpCodon.equals("TCT") || tmpCodon.equals("TCC")
						|| tmpCodon.equals("TCA") || tmpCodon.equals("TCG")
						|| tmpCodon.equals("AGT") || tmpCodon.equals("AGC")) {
					cdr3 = cdr3.concat("S");

				} else if (tmpCodon.equals("ACT") || tmpCodon.equals("ACC")
						|| tmpCodon.equals("ACA") || tmpCodon.equals("ACG")) {
					cdr3 = cdr3.concat("T");

				} else if (tmpCodon.equals("GTT") || tmpCodon.equals("GTC")
						|| tmpCodon.equals("GTA") || tmpCodon.equals("GTG")) {
					cdr3 = cdr3.concat("V");

				} else if (tmpCodon.equals("TGG")) {
					cdr3 = cdr3.concat("W");

				} else if (tmpCodon.equals("TAT") || tmpCodon.equals("TAC")) {
					cdr3 = cdr3.concat("Y");
				}
				/*
				 * *************************************************************
				 * *************************** END lookup codons
				 * *********************** ********************************
				 * **********************************
				 */

			}
			/*
			 * If the length of ORF is not dividable by 3 then mark the end of
			 * translation with special character so it is known where the
			 * translation was stopped.
			 */
			if (cdr3String.length() % 3 != 0) {
				if (cdr3String.length() % 3 == 2) {
					cdr3 += "##";
				} else {
					cdr3 += "#";
				}
			}
		}
		// Runs on both branches, so an earlier cdr3AA value is always replaced, by the empty
		// string when cdr3Length is negative.
		this.cdr3AA = cdr3;

	}

	/**
	 * Same codon table and remainder marking as translateCDR3, applied to the argument. For
	 * example, "ATGTAAC" gives "M*#": ATG to M, TAA to '*', and one leftover base. A null argument
	 * throws NullPointerException at the length call.
	 */
	public String translateSeq(String nuc) {
		String cdr3 = "";
		// A String length is never negative, so every non-null argument goes through the loop.
		if (nuc.length() >= 0) {

			// For an input shorter than three bases the loop body never runs, so only the marker
			// is returned: "" for empty input, "#" for one base, "##" for two.
			for (int i = 0; (i + 3) <= nuc.length(); i += 3) {
				String tmpCodon = nuc.substring(i, i + 3);

				/*
				 * *************************************************************
				 * *************************** BEGIN lookup possible
				 * AminoAcids***************** ***********************************
				 * ********************************
				 */
				if (tmpCodon.contains("N"))
					cdr3 = cdr3.concat("X");
				// STOP codons....
				else if (tmpCodon.equals("TAG") || tmpCodon.equals("TAA")
						|| tmpCodon.equals("TGA")) {
					cdr3 = cdr3.concat("*");

				} else if (tmpCodon.equals("GCA") || tmpCodon.equals("GCC")
						|| tmpCodon.equals("GCT") || tmpCodon.equals("GCG")) {
					cdr3 = cdr3.concat("A");

				} else if (tmpCodon.equals("TGT") || tmpCodon.equals("TGC")) {
					cdr3 = cdr3.concat("C");

				} else if (tmpCodon.equals("GAT") || tmpCodon.equals("GAC")) {
					cdr3 = cdr3.concat("D");

				} else if (tmpCodon.equals("GAA") || tmpCodon.equals("GAG")) {
					cdr3 = cdr3.concat("E");

				} else if (tmpCodon.equals("TTT") || tmpCodon.equals("TTC")) {
					cdr3 = cdr3.concat("F");

				} else if (tmpCodon.equals("GGT") || tmpCodon.equals("GGC")
						|| tmpCodon.equals("GGA") || tmpCodon.equals("GGG")) {
					cdr3 = cdr3.concat("G");

				} else if (tmpCodon.equals("CAT") || tmpCodon.equals("CAC")) {
					cdr3 = cdr3.concat("H");

				} else if (tmpCodon.equals("ATT") || tmpCodon.equals("ATC")
						|| tmpCodon.equals("ATA")) {
					cdr3 = cdr3.concat("I");

				} else if (tmpCodon.equals("AAA") || tmpCodon.equals("AAG")) {
					cdr3 = cdr3.concat("K");

				} else if (tmpCodon.equals("CTT") || tmpCodon.equals("CTC")
						|| tmpCodon.equals("CTA") || tmpCodon.equals("CTG")
						|| tmpCodon.equals("TTA") || tmpCodon.equals("TTG")) {
					cdr3 = cdr3.concat("L");

				}
				// METHIONINE start....
				else if (tmpCodon.equals("ATG")) {
					cdr3 = cdr3.concat("M");

				} else if (tmpCodon.equals("AAT") || tmpCodon.equals("AAC")) {
					cdr3 = cdr3.concat("N");

				} else if (tmpCodon.equals("CCT") || tmpCodon.equals("CCC")
						|| tmpCodon.equals("CCA") || tmpCodon.equals("CCG")) {
					cdr3 = cdr3.concat("P");

				} else if (tmpCodon.equals("CAA") || tmpCodon.equals("CAG")) {
					cdr3 = cdr3.concat("Q");

				} else if (tmpCodon.equals("AGA") || tmpCodon.equals("AGG")
						|| tmpCodon.equals("CGT") || tmpCodon.equals("CGA")
						|| tmpCodon.equals("CGC") || tmpCodon.equals("CGG")) {
					cdr3 = cdr3.concat("R");

				} else if (tmpCodon.equals("TCT") || tmpCodon.equals("TCC")
						|| tmpCodon.equals("TCA") || tmpCodon.equals("TCG")
						|| tmpCodon.equals("AGT") || tmpCodon.equals("AGC")) {
					cdr3 = cdr3.concat("S");

				} else if (tmpCodon.equals("ACT") || tmpCodon.equals("ACC")
						|| tmpCodon.equals("ACA") || tmpCodon.equals("ACG")) {
					cdr3 = cdr3.concat("T");

				} else if (tmpCodon.equals("GTT") || tmpCodon.equals("GTC")
						|| tmpCodon.equals("GTA") || tmpCodon.equals("GTG")) {
					cdr3 = cdr3.concat("V");

				} else if (tmpCodon.equals("TGG")) {
					cdr3 = cdr3.concat("W");

				} else if (tmpCodon.equals("TAT") || tmpCodon.equals("TAC")) {
					cdr3 = cdr3.concat("Y");
				}
				/*
				 * *************************************************************
				 * *************************** END lookup codons
				 * *********************** ********************************
				 * **********************************
				 */

			}
			/*
			 * If the length of ORF is not dividable by 3 then mark the end of
			 * translation with special character so it is known where the
			 * translation was stopped.
			 */
			if (nuc.length() % 3 != 0) {
				if (nuc.length() % 3 == 2) {
					cdr3 += "##";
				} else {
					cdr3 += "#";
				}
			}
		}
		// Returns a new string built from the argument; no field of this object is changed.
		return cdr3;
	}

	public int getvAlphaStop() {
		return vAlphaStop;
	}

	/**
	 * Stores the end position of the V alpha part, the only V coordinate this class keeps.
	 */
	public void setvAlphaStop(int vAlphaStop) {
		this.vAlphaStop = vAlphaStop;
	}

	public int getvAlphaMatch() {
		return vAlphaMatch;
	}

	public void setvAlphaMatch(int vAlphaMatch) {
		this.vAlphaMatch = vAlphaMatch;
	}

	public int getvError() {
		return vError;
	}

	public void setvError(int vError) {
		this.vError = vError;
	}

	public String getvAlphaGene() {
		return vAlphaGene;
	}

	public void setvAlphaGene(String vAlphaGene) {
		this.vAlphaGene = vAlphaGene;
	}

	public int getjAlphaStart() {
		return jAlphaStart;
	}

	public void setjAlphaStart(int jAlphaStart) {
		this.jAlphaStart = jAlphaStart;
	}

	public int getjAlphaStop() {
		return jAlphaStop;
	}

	public void setjAlphaStop(int jAlphaStop) {
		this.jAlphaStop = jAlphaStop;
	}

	public int getjAlphaMatch() {
		return jAlphaMatch;
	}

	public void setjAlphaMatch(int jAlphaMatch) {
		this.jAlphaMatch = jAlphaMatch;
	}

	public int getjError() {
		return jError;
	}

	public void setjError(int jError) {
		this.jError = jError;
	}

	public String getjAlphaGene() {
		return jAlphaGene;
	}

	public void setjAlphaGene(String jAlphaGene) {
		this.jAlphaGene = jAlphaGene;
	}

	public int getcAlphaStart() {
		return cAlphaStart;
	}

	public void setcAlphaStart(int cAlphaStart) {
		this.cAlphaStart = cAlphaStart;
	}

	public int getcAlphaMatch() {
		return cAlphaMatch;
	}

	public void setcAlphaMatch(int cAlphaMatch) {
		this.cAlphaMatch = cAlphaMatch;
	}

	public int getcError() {
		return cError;
	}

	public void setcError(int cError) {
		this.cError = cError;
	}

	public String getcAlphaGene() {
		return cAlphaGene;
	}

	public void setcAlphaGene(String cAlphaGene) {
		this.cAlphaGene = cAlphaGene;
	}

	public int getCdr3Start() {
		return cdr3Start;
	}

	/**
	 * Start index for translateCDR3's substring; it must not exceed the stop set through
	 * setCdr3Stop.
	 */
	public void setCdr3Start(int cdr3Start) {
		this.cdr3Start = cdr3Start;
	}

	public int getCdr3Stop() {
		return cdr3Stop;
	}

	/**
	 * Exclusive end index for translateCDR3's substring, so stop minus start is the number of
	 * bases translated.
	 */
	public void setCdr3Stop(int cdr3Stop) {
		this.cdr3Stop = cdr3Stop;
	}

	public int getCdr3Length() {
		return cdr3Length;
	}

	/**
	 * Only the sign of this value matters to translateCDR3; it is not checked against the stop and
	 * start coordinates.
	 */
	public void setCdr3Length(int cdr3Length) {
		this.cdr3Length = cdr3Length;
	}

	public String getCdr3NN() {
		return cdr3NN;
	}

	public void setCdr3NN(String cdr3nn) {
		cdr3NN = cdr3nn;
	}

	public String getCdr3AA() {
		return cdr3AA;
	}

	/**
	 * Lets a caller replace the translation directly; a later translateCDR3 call overwrites this
	 * value again.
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

	@Override
	public Vector<Integer> getQuals() {
		return quals;
	}

	@Override
	public void setQuals(Vector<Integer> quals) {
		// Keeps the caller's Vector object itself, so later changes made through that reference
		// show here.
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

	public int getvNib() {
		return vNib;
	}

	/**
	 * Sets the count only; the flag read by isVNib is a different field.
	 */
	public void setvNib(int vNib) {
		this.vNib = vNib;
	}

	public int getjNib() {
		return jNib;
	}

	public void setjNib(int jNib) {
		this.jNib = jNib;
	}

	public String getJunctionalAddition() {
		return junctionalAddition;
	}

	public void setJunctionalAddition(String junctionalAddition) {
		this.junctionalAddition = junctionalAddition;
	}

	public double getvAlphaScore() {
		return vAlphaScore;
	}

	public void setvAlphaScore(double vAlphaScore) {
		this.vAlphaScore = vAlphaScore;
	}

	public double getjAlphaScore() {
		return jAlphaScore;
	}

	public void setjAlphaScore(double jAlphaScore) {
		this.jAlphaScore = jAlphaScore;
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

	public double getcAlphaScore() {
		return cAlphaScore;
	}

	public void setcAlphaScore(double cAlphaScore) {
		this.cAlphaScore = cAlphaScore;
	}

	public boolean isHpCorrection() {
		return hpCorrection;
	}

	public void setHpCorrection(boolean hpCorrection) {
		this.hpCorrection = hpCorrection;
	}


	/**
	 * Reads the boolean isVNib field, which is separate from the count returned by getvNib.
	 */
	public boolean isVNib() {
		return isVNib;
	}

	/**
	 * Sets the flag only; the count field vNib keeps its value.
	 */
	public void setVNib(boolean isVNib) {
		this.isVNib = isVNib;
	}

	public boolean isJNib() {
		return isJNib;
	}

	public void setJNib(boolean isJNib) {
		this.isJNib = isJNib;
	}

	/**
	 * Flag paired with the count from getvPnucs; the two are stored in different fields.
	 */
	public boolean isVps() {
		return isVps;
	}

	public void setVps(boolean isVps) {
		this.isVps = isVps;
	}

	public boolean isJps() {
		return isJps;
	}

	/**
	 * Sets the J flag alone; jPnucs is set separately through setjPnucs.
	 */
	public void setJps(boolean isJps) {
		this.isJps = isJps;
	}

}
