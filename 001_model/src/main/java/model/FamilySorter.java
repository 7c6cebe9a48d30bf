/*
 * Assigns reference V, J and C genes to a nucleotide read by end-gap-free alignment through
 * EndGapFree, adding D for beta reads, then splits the junction into N and P nucleotides, locates
 * the CDR3 and flags reading-frame problems. identifyAlphaGenes and identifyBetaGenes copy the
 * read into a new ValphaSequence or VbetaSequence and keep the best V. J is searched only when V
 * passed its cutoff, then C after J, and for beta reads D between V and J, before the junction
 * goes to identifyPnucleotides. The CDR3 methods read the stored V end, J start and gene names
 * back from that object, so they must run after gene identification, and identifyOrf reads the
 * stored CDR3 length and amino acids, so it runs last. identifyFamilies and identifyFamilies2 do
 * gene and CDR3 search in one pass on a given VbetaSequence, and sortToFamily groups reads under
 * the reference they resemble most; the compiled motif patterns are the only shared state.
 */
package model;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.comparator.EndGapFree;
import model.comparator.Matrix;
import model.comparator.Seller;

/**
 * Holds only static methods and constants; the private constructor keeps it from being
 * instantiated.
 */
public class FamilySorter {

    private FamilySorter() {

    }

    // tolerated variants of the "ASS" part of the CASS motif
    public static final Pattern pv1 = Pattern.compile("A\\wS");
    /**
     * Each pattern is applied with matches(), so it must cover the whole three-residue
     * translation; pv1 to pv3 each leave one position of ASS free to any word character, e.g. pv2
     * accepts TSS or GSS and also ASS itself.
     */
    public static final Pattern pv2 = Pattern.compile("\\wSS");
    public static final Pattern pv3 = Pattern.compile("AS\\w");
    /**
     * The b variants free two of the three positions and keep one letter fixed; pv2b accepts any
     * residue on either side of a central S.
     */
    public static final Pattern pv1b = Pattern.compile("A\\w\\w");
    public static final Pattern pv2b = Pattern.compile("\\wS\\w");
    public static final Pattern pv3b = Pattern.compile("\\w\\wS");
    /**
     * \W matches any character outside letters, digits and underscore, so these forms accept a
     * symbol such as '*' at the freed position, which \w would reject.
     */
    public static final Pattern pv4 = Pattern.compile("A\\WS");
    public static final Pattern pv5 = Pattern.compile("\\WSS");
    public static final Pattern pv6 = Pattern.compile("AS\\W");

    // J motif following the CDR3: G-x-G
    public static final Pattern pj1 = Pattern.compile("G\\wG");

    // Aligns the sequence against the V, J and C alpha references and returns it
    // filled with the best matching genes, positions and alignments.
    public static ValphaSequence identifyAlphaGenes(Sequence seq,
                                                    Vector<Sequence> refVs, Vector<Sequence> refJs, Vector<Sequence> refCs,
                                                    int vCutOff, int jCutOff, int cCutOff) {

        // The result object is built up stage by stage; sequence and qualities are copied first
        // because identifyPnucleotides reads the sequence from this object, not from seq.
        ValphaSequence identifiedSeq = new ValphaSequence();
        identifiedSeq.setNucleotideSequence(seq.getNucleotideSequence());
        identifiedSeq.setQuals(seq.getQuals());

        // Values that need to be changed in the Sequence to be identified
        int vMatchNum = 0;
        // Selection runs on the raw alignment score kept here, while vMatchNum holds the match
        // count of that same winning alignment; both stay 0 if no reference scores above 0.0.
        double vMatchNumD = 0.0;
        int vErrors = 0;
        // -1 marks "no V end"; later stages test vStop != -1 and vStop + 1 < jStart before reading
        // the junction out of the read.
        int vStop = -1;
        int stop_in_V = -1;
        int start_in_V = -1;

        String vGeneName = "";
        String vAlignment = "";

        // J positions keep -1 when J is skipped or fails its cutoff; jStart is the first read
        // position of J and bounds the N region, jStop is where the C search begins.
        int jStart = -1;
        int jStop = -1;
        int jMatchNum = 0;
        double jMatchNumD = 0.0;
        int jErrors = 0;
        int start_in_J = -1;
        String jGeneName = "";
        String jAlignment = "";

        // cStart stays -1 when no C reference is accepted; C is ranked by match count alone, so no
        // score variable exists for it.
        int cStart = -1;
        int cErrors = 0;
        int cMatchNum = 0;
        String cGeneName = "";
        String cAlignment = "";

        // general values
        Matrix bestVMatrix = new Matrix(0, 0);
        // The whole result map of the winning V (pointer vector and matrix) is kept so its
        // alignment text can be rebuilt after the loop without aligning again.
        HashMap<String, Object> bestVEgf = new HashMap<String, Object>();
        HashMap<String, Object> familyEgf = new HashMap<String, Object>();
        HashMap<String, Double> egpRes = new HashMap<String, Double>();
        HashMap<String, Double> allAlignScores = new HashMap<String, Double>();

        // the Sequences that match best their family onto query Sequence
        Sequence vMatch = new Sequence();
        Sequence jMatch = new Sequence();
        Sequence cMatch = new Sequence();

        // Holds the raw V–J gap first and, after identifyPnucleotides, the N region with P
        // nucleotides removed; stays empty when no junction is analysed.
        String juncAddition = "";
        // Nibbling counts default to 0, which identifyPnucleotides treats as an untrimmed gene end
        // that may carry P nucleotides.
        int vNib = 0;
        int jNib = 0;
        double realScore = 0.0;

        // Traceback start index reported for the winning V; tracebackAlignment restarts from it to
        // rebuild the alignment text.
        int consMatIndex = 0;

        // Every V reference is aligned against the whole read; the winner has the highest score
        // read at the matrix's getHighestIndex, and the strict > keeps the earlier reference on
        // ties. Example: scores 40.0, 52.5, 52.5 select the second reference. With an empty refVs
        // nothing is selected and vStop stays -1.
        for (Sequence vSeq : refVs) {
            familyEgf = EndGapFree.vBetaEndGapFree2(vSeq, seq);
            egpRes = EndGapFree.tracebackFromLastRowVB(
                    (Vector<Byte>) familyEgf.get("pointer"),
                    (Matrix) familyEgf.get("matrix"));

            int lenScore = egpRes.get("numMatches").intValue();
            realScore = ((Matrix) familyEgf.get("matrix")).getScoreAtIndex(((Matrix) familyEgf.get("matrix")).getHighestIndex());
            allAlignScores.put(vSeq.getName(), (double) lenScore);
            if (realScore > vMatchNumD) {
                vMatchNum = lenScore;
                vMatchNumD = realScore;
                vStop = egpRes.get("stopV").intValue();
                vGeneName = vSeq.getName();
                vErrors = egpRes.get("error").intValue();
                bestVMatrix = (Matrix) familyEgf.get("matrix");
                bestVEgf = familyEgf;
                vMatch = vSeq;
                stop_in_V = egpRes.get("stop_In_V").intValue();
                start_in_V = egpRes.get("start_In_V").intValue();
                consMatIndex = egpRes.get("indexMat").intValue();
            }
        }

        // If best V Match was worse than VcutOff
        if (vMatchNumD < vCutOff) {
            // The cutoff is tested against the score in vMatchNumD. Example: vCutOff 30 and best
            // score 28.5 give the name "vAlpha < 30 bp" and vStop -1, so J, C and the junction are
            // all skipped; vErrors keeps the value of the rejected winner and vAlignment stays
            // empty.
            vGeneName = "vAlpha < " + vCutOff + " bp";
            vMatchNum = 0;
            vMatchNumD = 0.0;
            vStop = -1;
        } else {
            // Rebuilds the V alignment text from the winning run's pointer vector and matrix,
            // starting at the traceback index it reported.
            vAlignment = EndGapFree.tracebackAlignment(
                    (Vector<Byte>) bestVEgf.get("pointer"),
                    bestVMatrix,
                    seq.getNucleotideSequence(),
                    vMatch.getNucleotideSequence(),
                    consMatIndex);

            // look for J
            allAlignScores.clear();
            // Per-stage best holders like those for V; they are local to this branch because J is
            // searched only after V has passed.
            Matrix bestJMatrix = new Matrix(0, 0);
            HashMap<String, Object> bestJEgf = new HashMap<String, Object>();

            // Traceback start index of the winning J alignment, consumed later by
            // tracebackJAlignmentRev.
            int matIndexRevJ = 0;

            // to ensure we have a vStop with at least 20 nucleotides following
            if (vStop != -1 & vStop + 20 < seq.getSeqLength()) {

                // Each J reference is aligned with vStop handed over, and its score is read at the
                // index from getHighestLeftmostIndexLastRow instead of the getHighestIndex used
                // for V. The winner is again chosen by strict > on the score, so ties keep the
                // earlier J.
                for (Sequence jSeq : refJs) {
                    familyEgf = EndGapFree.jBetaEndGapFreeRev(jSeq,
                            seq, vStop);
                    egpRes = EndGapFree.tracebackFromLastRowJBRev(
                            (Vector<Byte>) familyEgf.get("pointer"),
                            (Matrix) familyEgf.get("matrix"), vStop);
                    int lenScore = egpRes.get("numMatches").intValue();
                    realScore = ((Matrix) familyEgf.get("matrix"))
                            .getScoreAtIndex(((Matrix) familyEgf.get("matrix")).getHighestLeftmostIndexLastRow());

                    allAlignScores.put(jSeq.getName(), (double) lenScore);

                    if (realScore > jMatchNumD) {
                        jMatchNum = lenScore;
                        jMatchNumD = realScore;
                        // startJ and stopJ are read positions: jStart closes the N region and
                        // jStop opens the C search window.
                        jStart = egpRes.get("startJ").intValue();
                        jStop = egpRes.get("stopJ").intValue();

                        jGeneName = jSeq.getName();
                        jErrors = egpRes.get("error").intValue();
                        bestJMatrix = (Matrix) familyEgf.get("matrix");
                        bestJEgf = familyEgf;
                        jMatch = jSeq;
                        start_in_J = egpRes.get("start_In_J").intValue();
                        matIndexRevJ = egpRes.get("indexMat").intValue();
                    }
                }

                // check if jScore is enough
                if (jMatchNumD < jCutOff) {
                    // Failing the J cutoff clears all J positions; C and the junction are not
                    // reached because both sit in the else branch below.
                    jGeneName = "jAlpha < " + jCutOff + " bp";
                    jStart = -1;
                    jStop = -1;
                    jMatchNum = 0;
                    jMatchNumD = 0.0;

                } else {
                    // Rebuilds the J alignment text, passing vStop and the stored traceback index
                    // exactly as the loop used them.
                    jAlignment = EndGapFree.tracebackJAlignmentRev(
                            (Vector<Byte>) bestJEgf.get("pointer"),
                            bestJMatrix,
                            seq.getNucleotideSequence(),
                            jMatch.getNucleotideSequence(),
                            vStop,
                            matIndexRevJ);

                    // These placeholders stay as the empty Matrix(0, 0) and map when no C
                    // reference wins.
                    Matrix bestCMatrix = new Matrix(0, 0);
                    HashMap<String, Object> bestCEgf = new HashMap<String, Object>();

                    // if J was found and there is enough place left for the C-segment
                    if (jStop + 10 < seq.getNucleotideSequence().length()) {
                        // Runs only when more than 10 bases follow jStop. C is ranked by match
                        // count with strict >, so a reference needs at least one match and ties
                        // keep the earlier one. Example: a 400-base read with jStop 385 gives 395
                        // < 400 and the loop runs; jStop 392 gives 402 and the loop is skipped
                        // with cMatchNum left at 0.
                        for (Sequence cSeq : refCs) {
                            familyEgf = EndGapFree.cBetaEndGapFree(cSeq, seq, jStop);
                            egpRes = EndGapFree.tracebackCB(
                                    (Vector<Byte>) familyEgf.get("pointer"),
                                    (Matrix) familyEgf.get("matrix"), jStop);
                            int lenScore = egpRes.get("numMatches").intValue();
                            if (lenScore > cMatchNum) {
                                cMatchNum = lenScore;
                                cStart = egpRes.get("startC").intValue();
                                cGeneName = cSeq.getName();
                                cErrors = egpRes.get("error").intValue();
                                bestCMatrix = (Matrix) familyEgf.get("matrix");
                                bestCEgf = familyEgf;
                                cMatch = cSeq;
                            }
                        }
                    }

                    // check if CScore is enough
                    if (cMatchNum < cCutOff) {
                        // A C result below cCutOff matches is replaced by a label with cStart -1;
                        // the V and J results already found are kept.
                        cGeneName = "cAlpha < " + cCutOff + " bp";
                        cStart = -1;
                        cMatchNum = 0;

                    } else {
                        // Builds the C alignment text from the winning C run's pointer vector and
                        // matrix, starting from jStop.
                        cAlignment = EndGapFree.tracebackCAlignment(
                                (Vector<Byte>) bestCEgf.get("pointer"),
                                bestCMatrix,
                                seq.getNucleotideSequence(),
                                cMatch.getNucleotideSequence(),
                                jStop);

                    }

                    // if v found before j
                    if (vStop + 1 < jStart) {
                        // Nibbling comes from alignment coordinates: vNib counts V reference bases
                        // past the aligned end and jNib the J reference bases before the aligned
                        // start. Example: a 300-base V aligned up to stop_in_V 296 gives vNib 4;
                        // start_in_J 2 gives jNib 2.
                        vNib = vMatch.getNucleotideSequence().length()
                                - stop_in_V;

                        jNib = start_in_J;

                        // Prints the positions when J starts or V ends beyond the read, or V ends
                        // after J starts; execution still proceeds to the substring below.
                        if (jStart > seq.getNucleotideSequence().length()
                                || vStop > seq.getNucleotideSequence().length()
                                || vStop > jStart) {
                            System.out.println("jStart " + jStart);
                            System.out.println("vStop " + vStop + 1);
                            System.out.println("SeqLen = " + seq.getNucleotideSequence().length());
                        }

                        // The N region is the gap strictly between V and J in the read. Example:
                        // vStop 100 and jStart 106 give positions 101 to 105, five bases.
                        juncAddition = seq.getNucleotideSequence().substring(
                                vStop + 1, jStart);

                        // identifyPnucleotides reads the sequence and the nibbling stored in
                        // identifiedSeq, so the nucleotide sequence set at the top of this method
                        // and both nib values must already be in place.
                        identifiedSeq.setvNib(vNib);
                        identifiedSeq.setjNib(jNib);
                        // juncAddition is passed by value, so the trimmed N region comes back only
                        // through the result object, which is why it is read again right after the
                        // call.
                        identifyPnucleotides(identifiedSeq,
                                vMatch.getNucleotideSequence(),
                                jMatch.getNucleotideSequence(),
                                vStop, jStart,
                                juncAddition);
                        // The helper stores the N region without its P nucleotides.
                        juncAddition = identifiedSeq.getJunctionalAddition();

                    }
                }
            }
        }

        // fill in values to identified Sequence
        identifiedSeq.setvNib(vNib);
        // Written on every path; when the junction branch was skipped both nibbling values stay 0.
        identifiedSeq.setjNib(jNib);

        // Empty unless V and J were both accepted with V ending before J; then it holds what
        // identifyPnucleotides left after P-nucleotide removal, or "" when the two P runs overlap.
        identifiedSeq.setJunctionalAddition(juncAddition);
        identifiedSeq.setvError(vErrors);
        identifiedSeq.setjError(jErrors);
        identifiedSeq.setcError(cErrors);

        // Name, count and sequence come from the input read; the sequence was already set at the
        // start for the P-nucleotide helper.
        identifiedSeq.setNucleotideSequence(seq.getNucleotideSequence());
        identifiedSeq.setName(seq.getName());
        identifiedSeq.setOccurenceNum(seq.getOccurenceNum());
        // Each stage contributes its match count and positions, or its label, 0 and -1 after a
        // failed cutoff.
        identifiedSeq.setcAlphaMatch(cMatchNum);
        identifiedSeq.setcAlphaGene(cGeneName);
        identifiedSeq.setcAlphaStart(cStart);
        identifiedSeq.setjAlphaStart(jStart);
        identifiedSeq.setjAlphaStop(jStop);
        identifiedSeq.setvAlphaStop(vStop);
        identifiedSeq.setvAlphaGene(vGeneName);
        identifiedSeq.setvAlphaMatch(vMatchNum);
        identifiedSeq.setjAlphaMatch(jMatchNum);
        // Only V and J carry a score; each is 0.0 after its cutoff failed or when its stage was
        // never reached.
        identifiedSeq.setvAlphaScore(vMatchNumD);
        identifiedSeq.setjAlphaScore(jMatchNumD);

        identifiedSeq.setjAlphaGene(jGeneName);

        // set the alignments
        identifiedSeq.setvAlignment(vAlignment);
        identifiedSeq.setjAlignment(jAlignment);
        identifiedSeq.setcAlignment(cAlignment);

        return identifiedSeq;

    }

    /**
     * Splits the V–J gap of an alpha read into P and N nucleotides. The gap is rebuilt from the
     * stored sequence and reverse-complemented; a run of matches against the V reference tail and
     * a run against the J reference head are candidate P nucleotides. A side keeps its run only
     * when its nibbling stored on vSeq is 0, and the remaining middle is stored as the junctional
     * addition. Callers must set the sequence and both nibbling values on vSeq first; the incoming
     * juncAddition value is not read.
     */
    public static void identifyPnucleotides(ValphaSequence vSeq, String vRef,
                                            String jRef, int vStop, int jStart, String juncAddition) {
        // Uses the same bounds the caller used, so it equals the caller's gap string.
        String nSeq = vSeq.getNucleotideSequence().substring(vStop + 1, jStart);
        // P nucleotides mirror the reference end, so the gap is compared in reverse complement
        // against the reference in plain orientation.
        String nRevSeq = SeqSorter.revComp(nSeq);
        int nPalV = 0;
        int nPalJ = 0;
        String ref;
        boolean isVPal = false;
        boolean isJPal = false;

        // The junction end of the V reference, as long as the gap, as in the beta version.
        ref = vRef.substring(vRef.length() - nSeq.length());
        // The V tail was cut to the gap length, so this minimum equals both lengths and index i
        // lines up the reverse complement with the V tail base for base.
        int tmpConstrain = ref.length();
        if (nRevSeq.length() < tmpConstrain) {
            tmpConstrain = nRevSeq.length();
        }

        // Counts matches from the highest index down and stops at the first mismatch; index 0 is
        // not compared. Example: V tail GGAC and reverse complement TTAC match at 3 and 2 and
        // differ at 1, so nPalV is 2.
        for (int i = tmpConstrain - 1; i > 0; i--) {

            if (nRevSeq.charAt(i) == ref.charAt(i)) {
                nPalV++;
                isVPal = true;

            } else {
                break;
            }

        }

        // For J the whole reference is used, compared from its first base.
        ref = jRef;

        // The limit is the shorter of the J reference and the gap.
        tmpConstrain = ref.length();
        if (tmpConstrain > nRevSeq.length()) {
            tmpConstrain = nRevSeq.length();
        }

        // Counts matches upward from index 0 and stops at the first mismatch; the last index below
        // tmpConstrain is not compared. Example: J head TGAA and reverse complement TGCA give
        // nPalJ 2.
        for (int i = 0; i < tmpConstrain - 1; i++) {
            if (nRevSeq.charAt(i) == ref.charAt(i)) {
                nPalJ++;
                isJPal = true;

            } else {
                break;
            }

        }

        // Both runs must fit inside the gap together. Example: a 5-base gap with runs 2 and 2
        // leaves one N base; runs 3 and 3 store "" and leave the P-nucleotide fields as they were.
        if (nPalV + nPalJ <= nSeq.length()) {
            String tmpN = nSeq;
            // The run found at the tail of the reverse complement corresponds to the first gap
            // bases in read direction, so it is cut from the front; it is credited only to an
            // untrimmed V end (vNib 0).
            if (isVPal & vSeq.getvNib() == 0) {
                vSeq.setvPnucs(nPalV);
                vSeq.setVps(true);
                tmpN = tmpN.substring(nPalV);
            } else {
                vSeq.setvPnucs(0);
                vSeq.setVps(false);
            }
            // The J run lies at the head of the reverse complement, i.e. at the end of the gap in
            // read direction, so it is cut from the back, again only for an untrimmed J end.
            if (isJPal & vSeq.getjNib() == 0) {
                vSeq.setjPnucs(nPalJ);
                vSeq.setJps(true);
                tmpN = tmpN.substring(0, tmpN.length() - nPalJ);
            } else {
                vSeq.setjPnucs(0);
                vSeq.setJps(false);
            }

            juncAddition = tmpN;
            vSeq.setJunctionalAddition(juncAddition);

        } else {
            // overlap or conflicting P additions
            vSeq.setJunctionalAddition("");
        }
    }

    /**
     * Beta counterpart of identifyAlphaGenes with the same V, J and C stages, cutoffs and labels,
     * plus a D search inside the V–J gap. Nibbling, the two N regions and identifyPnucleotides are
     * computed only when a D with at least 6 matches is found; otherwise all nibs stay 0 and both
     * N regions stay empty.
     */
    public static VbetaSequence identifyBetaGenes(Sequence seq, Vector<Sequence> imgtVs, Vector<Sequence> imgtDs, Vector<Sequence> imgtJs, Vector<Sequence> imgtCs, int vCutOff, int jCutOff, int cCutOff) {

        // Sequence and qualities are set first because the beta P-nucleotide helper reads the
        // sequence from this object.
        VbetaSequence identifiedSeq = new VbetaSequence();
        identifiedSeq.setNucleotideSequence(seq.getNucleotideSequence());
        identifiedSeq.setQuals(seq.getQuals());

        // Values that need to be changed in the Sequence to be identified
        int vMatchNum = 0;
        double vMatchNumD = 0.0;
        int vErrors = 0;
        int vStop = -1;
        int stop_in_V = -1;
        int start_in_V = -1;

        String vGeneName = "";
        String vAlignment = "";

        int jStart = -1;
        int jStop = -1;
        int jMatchNum = 0;
        double jMatchNumD = 0.0;
        int jErrors = 0;
        int start_in_J = -1;
        String jGeneName = "";
        String jAlignment = "";

        // D positions start at -1 but become -100 when the D stage runs and rejects every D, and
        // that is the value stored on the result.
        int dStart = -1;
        int dStop = -1;
        int start_in_D = -1;
        int stop_in_D = -1;
        int dMatchNum = 0;
        String dGeneName = "";
        String dAlignment = "";

        int cStart = -1;
        int cErrors = 0;
        int cMatchNum = 0;
        String cGeneName = "";
        String cAlignment = "";

        // general values
        Matrix bestVMatrix = new Matrix(0, 0);
        HashMap<String, Object> bestVEgf = new HashMap<String, Object>();
        Sequence vMatch = new Sequence();
        HashMap<String, Object> familyEgf = new HashMap<String, Object>();
        HashMap<String, Double> egpRes = new HashMap<String, Double>();
        HashMap<String, Double> allAlignScores = new HashMap<String, Double>();

        // Index 0 is N1 between V and D, index 1 is N2 between D and J; identifyPnucleotides
        // replaces those two entries by index.
        Vector<String> juncAddition = new Vector<String>();

        int vNib = 0;
        int jNib = 0;
        int d5Nib = 0;
        int d3Nib = 0;
        String n1 = "";
        String n2 = "";
        // Collect the D nibbling; identifyPnucleotides reads element 0 of each.
        Vector<Integer> d5Nibs = new Vector<Integer>();
        Vector<Integer> d3Nibs = new Vector<Integer>();
        double realScore = 0.0;

        int consMatIndex = 0;

        // Same V selection as the alpha method: strict > on the score at getHighestIndex, ties
        // keep the earlier reference.
        for (Sequence vSeq : imgtVs) {

            familyEgf = EndGapFree.vBetaEndGapFree2(vSeq, seq);

            egpRes = EndGapFree.tracebackFromLastRowVB(
                    (Vector<Byte>) familyEgf.get("pointer"),
                    (Matrix) familyEgf.get("matrix"));

            int lenScore = egpRes.get("numMatches").intValue();
            realScore = ((Matrix) familyEgf.get("matrix")).getScoreAtIndex(((Matrix) familyEgf.get("matrix")).getHighestIndex());

            allAlignScores.put(vSeq.getName(), (double) lenScore);

            if (realScore > vMatchNumD) {
                vMatchNum = lenScore;
                vMatchNumD = realScore;
                vStop = egpRes.get("stopV").intValue();
                vGeneName = vSeq.getName();
                vErrors = egpRes.get("error").intValue();
                bestVMatrix = (Matrix) familyEgf.get("matrix");
                bestVEgf = familyEgf;
                vMatch = vSeq;
                stop_in_V = egpRes.get("stop_In_V").intValue();
                start_in_V = egpRes.get("start_In_V").intValue();
                consMatIndex = egpRes.get("indexMat").intValue();
            }
        }

        // The cutoff is tested on the score; failure sets the label and vStop -1, so J, C and D
        // are skipped and their defaults are stored.
        if (vMatchNumD < vCutOff) {
            vGeneName = "vBeta < " + vCutOff + " bp";
            vMatchNum = 0;
            vMatchNumD = 0.0;
            vStop = -1;
        } else {

            // Alignment text of the winning V, rebuilt from its stored pointer vector, matrix and
            // traceback index.
            vAlignment = EndGapFree.tracebackAlignment(
                    (Vector<Byte>) bestVEgf.get("pointer"),
                    bestVMatrix,
                    seq.getNucleotideSequence(),
                    vMatch.getNucleotideSequence(),
                    consMatIndex);

            // look for J
            allAlignScores.clear();
            Matrix bestJMatrix = new Matrix(0, 0);
            HashMap<String, Object> bestJEgf = new HashMap<String, Object>();
            Sequence jMatch = new Sequence();

            int matIndexRevJ = 0;

            // to ensure we have a vStop with at least 20 nucleotides following
            if (vStop != -1 & vStop + 20 < seq.getSeqLength()) {

                // J selection as in the alpha method: vStop goes to alignment and traceback, the
                // score is read with getHighestLeftmostIndexLastRow and strict > keeps the earlier
                // J on ties.
                for (Sequence jSeq : imgtJs) {
                    familyEgf = EndGapFree.jBetaEndGapFreeRev(jSeq,
                            seq, vStop);

                    egpRes = EndGapFree.tracebackFromLastRowJBRev(
                            (Vector<Byte>) familyEgf.get("pointer"),
                            (Matrix) familyEgf.get("matrix"), vStop);
                    int lenScore = egpRes.get("numMatches").intValue();

                    realScore = ((Matrix) familyEgf.get("matrix")).getScoreAtIndex(((Matrix) familyEgf.get("matrix")).getHighestLeftmostIndexLastRow());

                    allAlignScores.put(jSeq.getName(), (double) lenScore);
                    if (realScore > jMatchNumD) {
                        jMatchNum = lenScore;
                        jMatchNumD = realScore;
                        jStart = egpRes.get("startJ").intValue();
                        jStop = egpRes.get("stopJ").intValue();

                        jGeneName = jSeq.getName();
                        jErrors = egpRes.get("error").intValue();
                        bestJMatrix = (Matrix) familyEgf.get("matrix");
                        bestJEgf = familyEgf;
                        jMatch = jSeq;
                        start_in_J = egpRes.get("start_In_J").intValue();
                        matIndexRevJ = egpRes.get("indexMat").intValue();
                    }
                }

                // check if jScore is enough
                if (jMatchNumD < jCutOff) {
                    // Failing J clears its positions; C and D are then not searched because both
                    // sit in the else branch.
                    jGeneName = "jBeta < " + jCutOff + " bp";
                    jStart = -1;
                    jStop = -1;
                    jMatchNum = 0;
                    jMatchNumD = 0.0;

                } else {

                    // J alignment text, traced with vStop and the winning traceback index.
                    jAlignment = EndGapFree.tracebackJAlignmentRev(
                            (Vector<Byte>) bestJEgf.get("pointer"),
                            bestJMatrix,
                            seq.getNucleotideSequence(),
                            jMatch.getNucleotideSequence(),
                            vStop,
                            matIndexRevJ);

                    Matrix bestCMatrix = new Matrix(0, 0);
                    HashMap<String, Object> bestCEgf = new HashMap<String, Object>();
                    Sequence cMatch = new Sequence();

                    // if J was found and there is enough place left for the C-segment
                    if (jStop + 10 < seq.getNucleotideSequence().length()) {
                        // The C search needs more than 10 bases after jStop and ranks by match
                        // count with strict >, as in the alpha method.
                        for (Sequence cSeq : imgtCs) {
                            familyEgf = EndGapFree.cBetaEndGapFree(cSeq, seq, jStop);
                            egpRes = EndGapFree.tracebackCB(
                                    (Vector<Byte>) familyEgf.get("pointer"),
                                    (Matrix) familyEgf.get("matrix"), jStop);
                            int lenScore = egpRes.get("numMatches").intValue();
                            if (lenScore > cMatchNum) {
                                cMatchNum = lenScore;
                                cStart = egpRes.get("startC").intValue();
                                cGeneName = cSeq.getName();
                                cErrors = egpRes.get("error").intValue();
                                bestCMatrix = (Matrix) familyEgf.get("matrix");
                                bestCEgf = familyEgf;
                                cMatch = cSeq;
                            }
                        }
                    }

                    // check if CScore is enough
                    if (cMatchNum < cCutOff) {

                        // Rejecting C does not affect the D search that follows.
                        cGeneName = "cBeta <  " + cCutOff + " bp";
                        cStart = -1;
                        cMatchNum = 0;

                    } else {

                        cAlignment = EndGapFree.tracebackCAlignment(
                                (Vector<Byte>) bestCEgf.get("pointer"),
                                bestCMatrix,
                                seq.getNucleotideSequence(),
                                cMatch.getNucleotideSequence(),
                                jStop);
                    }

                    // D is searched whether or not C passed; it needs only V and J accepted.
                    Matrix bestDMatrix = new Matrix(0, 0);
                    HashMap<String, Object> bestDEgf = new HashMap<String, Object>();
                    Sequence dMatch = new Sequence();

                    // if v found before j, search the D segment in between
                    if (vStop + 1 < jStart) {
                        // Each D reference is aligned only against the window from vStop + 1 up to
                        // jStart and ranked by match count with strict >, so ties keep the earlier
                        // D. When V does not end before J, dMatchNum is forced to 0 and the D is
                        // rejected below.
                        for (Sequence dSeq : imgtDs) {
                            familyEgf = EndGapFree.dBetaEndGapFree(dSeq, seq, vStop + 1, jStart);

                            egpRes = EndGapFree.tracebackDB(
                                    (Vector<Byte>) familyEgf.get("pointer"),
                                    (Matrix) familyEgf.get("matrix"), vStop + 1);

                            int dScore = egpRes.get("numMatches").intValue();
                            if (dScore > dMatchNum) {
                                dMatchNum = dScore;
                                dStart = egpRes.get("startD").intValue();
                                dStop = egpRes.get("stopD").intValue();
                                dGeneName = dSeq.getName();
                                bestDMatrix = (Matrix) familyEgf.get("matrix");
                                bestDEgf = familyEgf;
                                dMatch = dSeq;
                                start_in_D = egpRes.get("start_In_D").intValue();
                                stop_in_D = egpRes.get("stop_In_D").intValue();
                            }
                        }

                    } else {
                        // no room for a D segment
                        dMatchNum = 0;
                    }

                    // A fixed threshold of 6 matches decides whether a D counts. Example: a best D
                    // with 5 matches is stored as "no D identified" with start and stop -100, and
                    // the junction analysis is skipped, so nibs stay 0 and both N regions stay
                    // empty.
                    if (dMatchNum < 6) {
                        dGeneName = "no D identified";
                        dStart = -100;
                        dStop = -100;
                        dMatchNum = 0;

                    } else {

                        // D alignment text, traced from the same window start vStop + 1 used for
                        // the alignment.
                        dAlignment = EndGapFree.tracebackDAlignment(
                                (Vector<Byte>) bestDEgf.get("pointer"),
                                bestDMatrix,
                                seq.getNucleotideSequence(),
                                dMatch.getNucleotideSequence(),
                                vStop + 1);

                        // Nibbling at all four gene ends: the V and D 3' ends count reference
                        // bases past the aligned end, the J and D 5' ends the bases before the
                        // aligned start. Example: a 12-base D aligned from start_in_D 1 to
                        // stop_in_D 10 gives d5Nib 1 and d3Nib 2.
                        vNib = vMatch.getNucleotideSequence().length() - stop_in_V;
                        jNib = start_in_J;
                        d5Nib = start_in_D;
                        d3Nib = dMatch.getNucleotideSequence().length() - stop_in_D;
                        // These first entries are what identifyPnucleotides reads with get(0); the
                        // same values are appended again after the branch.
                        d5Nibs.add(d5Nib);
                        d3Nibs.add(d3Nib);

                        // Stored before the helper runs because it reads getD5Nibs and getD3Nibs
                        // from the object.
                        identifiedSeq.setD5Nibs(d5Nibs);
                        identifiedSeq.setD3Nibs(d3Nibs);

                        // N1 runs from the base after V to the base before D; N2 starts at dStop
                        // itself and ends before J. Example: vStop 100, dStart 104, dStop 115 and
                        // jStart 118 give N1 at 101 to 103 and N2 at 115 to 117.
                        n1 = seq.getNucleotideSequence().substring(vStop + 1, dStart);
                        n2 = seq.getNucleotideSequence().substring(dStop, jStart);

                        // Both entries must exist before the helper calls set(0) and set(1) on
                        // this vector.
                        juncAddition.add(n1);
                        juncAddition.add(n2);

                        // The same D reference is passed as both d5Ref and d3Ref. The P
                        // nucleotide tests read the V and J nibbling, so both are set first.
                        identifiedSeq.setvNib(vNib);
                        identifiedSeq.setjNib(jNib);
                        identifyPnucleotides(identifiedSeq, vMatch.getNucleotideSequence(), jMatch.getNucleotideSequence(), dMatch.getNucleotideSequence(), dMatch.getNucleotideSequence(), vStop, jStart, dStart, dStop, juncAddition);

                    }

                }
            }
        }

        // Final nibbling values; 0 whenever the D branch did not run.
        identifiedSeq.setvNib(vNib);
        identifiedSeq.setjNib(jNib);

        // These appends run on every path. Without an accepted D the vectors end as [0], [0] and
        // ["", ""]; with a D the nib vectors hold the same value twice and juncAddition holds the
        // trimmed N1 and N2 followed by the untrimmed n1 and n2.
        d5Nibs.add(d5Nib);
        d3Nibs.add(d3Nib);
        juncAddition.add(n1);
        juncAddition.add(n2);
        identifiedSeq.setD5Nibs(d5Nibs);
        identifiedSeq.setD3Nibs(d3Nibs);

        identifiedSeq.setJunctionalAddition(juncAddition);

        identifiedSeq.setvError(vErrors);
        identifiedSeq.setjError(jErrors);
        identifiedSeq.setcError(cErrors);

        identifiedSeq.setNucleotideSequence(seq.getNucleotideSequence());
        identifiedSeq.setName(seq.getName());
        identifiedSeq.setOccurenceNum(seq.getOccurenceNum());
        identifiedSeq.setcBetaMatch(cMatchNum);
        identifiedSeq.setcBetaGene(cGeneName);
        identifiedSeq.setcBetaStart(cStart);
        identifiedSeq.setjBetaStart(jStart);
        identifiedSeq.setjBetaStop(jStop);
        identifiedSeq.setvBetaStop(vStop);
        identifiedSeq.setvBetaGene(vGeneName);
        identifiedSeq.setvBetaMatch(vMatchNum);
        identifiedSeq.setjBetaMatch(jMatchNum);
        identifiedSeq.setvBetaScore(vMatchNumD);
        identifiedSeq.setjBetaScore(jMatchNumD);
        identifiedSeq.setjBetaGene(jGeneName);

        // D fields keep "", 0 and -1 when the D stage was never reached; after a rejected D they
        // are "no D identified", 0 and -100.
        identifiedSeq.setdBetaMatch(dMatchNum);
        identifiedSeq.setdBetaGene(dGeneName);
        identifiedSeq.setdBetaStart(dStart);
        identifiedSeq.setdBetaStop(dStop);

        identifiedSeq.setvAlignment(vAlignment);
        identifiedSeq.setjAlignment(jAlignment);
        identifiedSeq.setcAlignment(cAlignment);
        identifiedSeq.setdAlignment(dAlignment);

        return identifiedSeq;

    }

    /**
     * Beta version of the P-nucleotide split, with two gaps: N1 between V and D and N2 between D
     * and J. Both are reverse-complemented and compared against four reference ends, the V tail
     * and D head for N1 and the J head and D tail for N2. A run is removed only when the matching
     * gene end is untrimmed according to the nibbling on vSeq, and the trimmed gaps replace
     * entries 0 and 1 of juncAddition, which must already hold two elements. P counts go to
     * vPnucs, jPnucs and the front of the D vectors.
     */
    public static void identifyPnucleotides(VbetaSequence vSeq, String vRef,
                                            String jRef, String d5Ref, String d3Ref, int vStop, int jStart, int dStart, int dStop, Vector<String> juncAddition) {

        // Gap bounds match those used for n1 and n2 in identifyBetaGenes.
        String n1 = vSeq.getNucleotideSequence().substring(vStop + 1, dStart);
        n1 = SeqSorter.revComp(n1);
        String n2 = vSeq.getNucleotideSequence().substring(dStop, jStart);
        n2 = SeqSorter.revComp(n2);

        int n1PalV = 0;
        int n1PalD = 0;
        int n2PalD = 0;
        int n2PalJ = 0;

        // V tail as long as N1: vRef.length() + 1 - (dStart - vStop) keeps dStart - vStop - 1
        // bases. Example: vStop 100 and dStart 104 keep the last 3 V bases for a 3-base N1.
        String n1RefV = vRef.substring(vRef.length() + 1 - (dStart - vStop));

        // crop non-occupied J segment reference
        int tmpLenJ = jStart - dStop;
        // The J head for N2 is as long as the gap, capped at one base less than the whole J
        // reference when the gap is longer. Example: a 3-base gap uses the first 3 J bases; a
        // 60-base gap against a 50-base J uses 49.
        if (tmpLenJ > jRef.length()) {
            tmpLenJ = jRef.length() - 1;
        }

        String n2RefJ = jRef.substring(0, tmpLenJ);


        boolean n1VisPal = false;
        boolean n1DisPal = false;
        boolean n2DisPal = false;
        boolean n2JisPal = false;

        // Fresh, empty P-count vectors are stored on vSeq before counting; the results below are
        // inserted at index 0 through the getters.
        Vector<Integer> d5Pnucs = new Vector<Integer>();
        Vector<Integer> d3Pnucs = new Vector<Integer>();

        vSeq.setd5Pnucs(d5Pnucs);
        vSeq.setd3Pnucs(d3Pnucs);

        int tmpConstrain = n1.length();

        // N1 against the V tail from the last index down to 1, stopping at the first mismatch;
        // index 0 is not compared.
        for (int i = tmpConstrain - 1; i > 0; i--) {
            if (n1.charAt(i) == n1RefV.charAt(i)) {
                n1PalV++;
                n1VisPal = true;

            } else {
                break;
            }
        }

        // The D 5' comparison is limited by the shorter of N1 and the D reference.
        if (d5Ref.length() < tmpConstrain) {
            tmpConstrain = d5Ref.length();
        }

        // N1 head against the D reference head from index 0 upward, stopping at the first
        // mismatch.
        for (int i = 0; i < tmpConstrain - 1; i++) {
            if (n1.charAt(i) == d5Ref.charAt(i)) {
                n1PalD++;
                n1DisPal = true;

            } else {
                break;
            }
        }

        // N2 head against the J head from index 0 upward, bounded by the N2 length; n2RefJ has
        // that same length when the gap fits in the J reference.
        tmpConstrain = n2.length();

        for (int i = 0; i < tmpConstrain - 1; i++) {
            if (n2.charAt(i) == n2RefJ.charAt(i)) {
                n2PalJ++;
                n2JisPal = true;
            } else {
                break;
            }
        }

        // The D 3' comparison is limited by the shorter of N2 and the D reference.
        if (d3Ref.length() < tmpConstrain) {
            tmpConstrain = d3Ref.length();
        }

        // Compares the last tmpConstrain bases of N2 with the last tmpConstrain bases of the D
        // reference, walking back from the ends and stopping at the first mismatch. Example: N2
        // ACGT against a D ending in TCGT matches T, G and C, then the loop ends before i = 0, so
        // n2PalD is 3.
        for (int i = tmpConstrain - 1; i > 0; i--) {
            if (n2.charAt(n2.length() - tmpConstrain + i) == d3Ref.charAt(d3Ref.length() - tmpConstrain + i)) {
                n2PalD++;
                n2DisPal = true;

            } else {
                break;
            }

        }

        // n1 and n2 were reverse-complemented for the comparisons; the N regions are cut and
        // stored in read direction.
        String tmpN1 = SeqSorter.revComp(n1);
        String tmpN2 = SeqSorter.revComp(n2);

        // The V run sits at the tail of reversed N1, i.e. at its read-direction front, and is cut
        // there; the D 5' run sits at the head, i.e. the read-direction back. V needs getvNib() ==
        // 0 and D needs element 0 of the D5 nibs to be 0. Example: a 5-base N1 with runs 2 and 1
        // keeps 2 bases.
        if (n1PalV + n1PalD <= n1.length()) {
            if (n1VisPal & vSeq.getvNib() == 0) {
                vSeq.setvPnucs(n1PalV);
                vSeq.setVps(true);
                tmpN1 = tmpN1.substring(n1PalV);
            } else {
                vSeq.setvPnucs(0);
            }
            if (n1DisPal & vSeq.getD5Nibs().get(0) == 0) {
                vSeq.getd5Pnucs().add(0, n1PalD);
                vSeq.setD5ps(true);
                tmpN1 = tmpN1.substring(0, tmpN1.length() - n1PalD);
            } else {
                vSeq.getd5Pnucs().add(0, 0);
            }

            juncAddition.set(0, tmpN1);
        } else {
            // overlap or conflicting P additions
            juncAddition.set(0, "");
            // When the two runs together exceed N1, N1 is stored as "" and both the V and D 5' P
            // counts are recorded as 0.
            vSeq.setvPnucs(0);
            vSeq.getd5Pnucs().add(0, 0);

        }

        // N2 mirrors N1: the J run at the head of reversed N2 is cut from the read-direction back
        // and the D 3' run at the tail from the front, each only when its nibbling is 0.
        if (n2PalJ + n2PalD <= n2.length()) {
            if (n2JisPal & vSeq.getjNib() == 0) {
                vSeq.setjPnucs(n2PalJ);
                vSeq.setJps(true);
                tmpN2 = tmpN2.substring(0, tmpN2.length() - n2PalJ);
            } else {

                vSeq.setjPnucs(0);
            }
            if (n2DisPal & vSeq.getD3Nibs().get(0) == 0) {
                vSeq.getd3Pnucs().add(0, n2PalD);
                vSeq.setD3ps(true);
                tmpN2 = tmpN2.substring(n2PalD);
            } else {
                vSeq.getd3Pnucs().add(0, 0);
            }
            juncAddition.set(1, tmpN2);

        } else {
            // overlap or conflicting P additions
            juncAddition.set(1, "");
            // Overlapping runs empty N2 and record 0 for both the J and D 3' P counts.
            vSeq.setjPnucs(0);
            vSeq.getd3Pnucs().add(0, 0);
        }
        vSeq.setJunctionalAddition(juncAddition);
    }

    // locates the CDR3 by aligning the V and J motifs of the identified genes
    public static void discriminateCDR3(VbetaSequence vSeq, HashMap<String, String> vMotives, HashMap<String, String> jMotives) {

        // Reads the J start, J stop and V stop written by identifyBetaGenes, so it must run after
        // that method; the positions end at -1 unless both motifs are aligned with fewer than 3
        // errors each.
        int jStart = vSeq.getjBetaStart();
        int vStop = vSeq.getvBetaStop();
        int jStop = vSeq.getjBetaStop();
        int cdr3Start = -1;
        int cdr3Stop = -1;
        int cdr3Len = -1;

        // Stored before any test, so every early exit leaves the CDR3 length at -1.
        vSeq.setCdr3Length(cdr3Len);
        String cdr3nn = "";
        String cdr3aa = "";

        // Both V and J must have been placed; the -1 written by a failed stage fails this test.
        if (jStart > 0 & vStop > 0) {

            String sequence = vSeq.getNucleotideSequence();
            Vector<Integer> quals = vSeq.getQuals();
            String vMotif = "";
            String jMotif = "";
            boolean vMot = false;
            boolean jMot = false;
            // Motifs are looked up by the stored gene name, so a failed stage's label such as
            // "vBeta < 30 bp" finds none and the CDR3 stays unset.
            if (vMotives.containsKey(vSeq.getvBetaGene())) {
                vMotif = vMotives.get(vSeq.getvBetaGene());
                vMot = true;
            } else {
                System.out.println(vSeq.getvBetaGene() + " no motif");
            }
            if (jMotives.containsKey(vSeq.getjBetaGene())) {

                jMotif = jMotives.get(vSeq.getjBetaGene());
                jMot = true;
            } else {
                System.out.println(vSeq.getjBetaGene() + " no motif");

            }
            if (vMot & jMot) {

                // Both motif searches receive jStart, the J search also jStop; the returned maps
                // carry a pointer vector and a matrix like the gene alignments.
                HashMap<String, Object> selV = Seller.motifSellerV(vMotif, sequence, quals, jStart);

                HashMap<String, Object> selJ = Seller.motifSellerJ(jMotif, sequence, quals, jStart, jStop);

                // The key passed to the traceback names the boundary it reports: staMot for the V
                // motif start, stoMot for the J motif stop.
                HashMap<String, Double> selVtrace = Seller.tracebackMotifSeller((Vector<Byte>) selV.get("pointer"),
                        (Matrix) selV.get("matrix"), "staMot", vMotif, sequence, jStart);

                HashMap<String, Double> selJtrace = Seller.tracebackMotifSeller((Vector<Byte>) selJ.get("pointer"),
                        (Matrix) selJ.get("matrix"), "stoMot", jMotif, sequence, jStart);

                int vErrors = selVtrace.get("error").intValue();
                int jErrors = selJtrace.get("error").intValue();
                int vIndels = selVtrace.get("indEr").intValue();
                int jIndels = selJtrace.get("indEr").intValue();
                // The start lies 12 bases after the V motif start; the stop is the J motif stop
                // shifted by jStart - 8. Example: staMot 80 gives cdr3Start 92; stoMot 30 with
                // jStart 200 gives cdr3Stop 222.
                cdr3Start = selVtrace.get("staMot").intValue() + 12;
                cdr3Stop = selJtrace.get("stoMot").intValue() + jStart - 9 + 1;

                // Mismatches and indels are pooled per motif and each motif must stay below 3: 1
                // mismatch plus 1 indel passes, 2 plus 1 does not.
                int errorInV = vErrors + vIndels;
                int errorInJ = jErrors + jIndels;
                if (errorInV < 3 & errorInJ < 3) {
                    // Motifs shorter than 15 push the start right by the difference, e.g. a
                    // 12-long motif adds 3.
                    if (vMotif.length() < 15) {
                        cdr3Start = cdr3Start + (15 - vMotif.length());
                    }
                    cdr3nn = vSeq.getNucleotideSequence().substring(cdr3Start, cdr3Stop);

                    cdr3aa = vSeq.translateSeq(cdr3nn);

                    // A length divisible by 3 is stored in codons (45 bases give 15); otherwise
                    // only the frameshift flag is set and the stored length stays -1.
                    cdr3Len = (cdr3Stop - cdr3Start);
                    if (cdr3Len % 3 == 0) {
                        vSeq.setFrameShiftCDR3(false);
                        vSeq.setCdr3Length(cdr3Len / 3);
                    } else {
                        vSeq.setFrameShiftCDR3(true);

                    }

                    // Any mismatch or indel in either motif marks the motif as mutated.
                    if ((vErrors == 0 && jErrors == 0 && vIndels == 0 && jIndels == 0)) {
                        vSeq.setMutMotif(false);
                    } else
                        vSeq.setMutMotif(true);

                    // This method only raises the stop-codon flag and never clears it.
                    if (cdr3aa.contains("*")) {
                        vSeq.setStopCodonInFrame(true);
                    }

                    vSeq.setCdr3NN(cdr3nn);
                    vSeq.setCdr3AA(cdr3aa);
                } else {
                    // Too many errors: positions fall back to -1 and neither the nucleotide nor
                    // the amino-acid CDR3 is written.
                    cdr3Start = -1;
                    cdr3Stop = -1;
                }

            }
        }
        // Written on every path, -1 when no CDR3 was accepted.
        vSeq.setCdr3Start(cdr3Start);
        vSeq.setCdr3Stop(cdr3Stop);
    }

    // locates the CDR3 by aligning the V and J motifs of the identified genes
    public static void discriminateCDR3(ValphaSequence vSeq, HashMap<String, String> vMotives, HashMap<String, String> jMotives) {

        // Alpha variant of the motif-alignment CDR3 search; it also requires jStart > vStop, skips
        // without printing when a motif is missing, and catches an out-of-range substring.
        int jStart = vSeq.getjAlphaStart();
        int vStop = vSeq.getvAlphaStop();
        int jStop = vSeq.getjAlphaStop();
        int cdr3Start = -1;
        int cdr3Stop = -1;
        int cdr3Len = -1;
        vSeq.setCdr3Length(cdr3Len);
        String cdr3nn = "";
        String cdr3aa = "";

        if (jStart > 0 & vStop > 0 & jStart > vStop) {

            String sequence = vSeq.getNucleotideSequence();
            Vector<Integer> quals = vSeq.getQuals();
            String vMotif = "";
            String jMotif = "";
            boolean vMot = false;
            boolean jMot = false;
            if (vMotives.containsKey(vSeq.getvAlphaGene())) {
                vMotif = vMotives.get(vSeq.getvAlphaGene());
                vMot = true;
            }
            if (jMotives.containsKey(vSeq.getjAlphaGene())) {

                jMotif = jMotives.get(vSeq.getjAlphaGene());
                jMot = true;
            }
            if (vMot & jMot) {

                HashMap<String, Object> selV = Seller.motifSellerV(vMotif, sequence, quals, jStart);

                HashMap<String, Object> selJ = Seller.motifSellerJ(jMotif, sequence, quals, jStart, jStop);

                HashMap<String, Double> selVtrace = Seller.tracebackMotifSeller((Vector<Byte>) selV.get("pointer"),
                        (Matrix) selV.get("matrix"), "staMot", vMotif, sequence, jStart);

                HashMap<String, Double> selJtrace = Seller.tracebackMotifSeller((Vector<Byte>) selJ.get("pointer"),
                        (Matrix) selJ.get("matrix"), "stoMot", jMotif, sequence, jStart);

                int vErrors = selVtrace.get("error").intValue();
                int jErrors = selJtrace.get("error").intValue();
                int vIndels = selVtrace.get("indEr").intValue();
                int jIndels = selJtrace.get("indEr").intValue();
                // Same offsets as the beta version: 12 bases after the V motif start, and the J
                // motif stop plus jStart - 8.
                cdr3Start = selVtrace.get("staMot").intValue() + 12;
                cdr3Stop = selJtrace.get("stoMot").intValue() + jStart - 9 + 1;

                int errorInV = vErrors + vIndels;
                int errorInJ = jErrors + jIndels;
                if (errorInV < 3 & errorInJ < 3) {
                    if (vMotif.length() < 15) {
                        cdr3Start = cdr3Start + (15 - vMotif.length());
                        System.out.println("vMot < 15");
                    }

                    // If the bounds fall outside the read or are reversed, the exception is
                    // caught, diagnostics are printed and cdr3nn stays ""; the length below is
                    // still computed from the positions.
                    try {
                        cdr3nn = vSeq.getNucleotideSequence().substring(cdr3Start, cdr3Stop);

                    } catch (StringIndexOutOfBoundsException ex) {

                        System.out.println("v Motif = " + vMotif + "\nj Motiv = " + jMotif);
                        System.out.println(vSeq.getNucleotideSequence());
                        System.out.println("Name = " + vSeq.getName());
                        System.out.println(cdr3Start + " cdr3 Start");
                        System.out.println(cdr3Stop + " cdr3 Stop");
                        System.out.println("jStart = " + jStart);
                        System.out.println("vStop = " + vStop);
                        System.out.println(vSeq.getvAlphaGene());
                        System.out.println(vSeq.getjAlphaGene());
                        System.out.println(vSeq.getNucleotideSequence().length());
                        System.out.println(vSeq.getvAlignment() + "\n");
                        System.out.println(vSeq.getjAlignment() + "\n");
                        System.out.println();
                    }

                    // Length, frame flag and mutation flag follow the beta rules; a length
                    // divisible by 3 is stored in codons.
                    cdr3aa = vSeq.translateSeq(cdr3nn);
                    cdr3Len = (cdr3Stop - cdr3Start);
                    if (cdr3Len % 3 == 0) {
                        vSeq.setFrameShiftCDR3(false);
                        vSeq.setCdr3Length(cdr3Len / 3);
                    } else {
                        vSeq.setFrameShiftCDR3(true);

                    }

                    if (vErrors == 0 && jErrors == 0 && vIndels == 0 && jIndels == 0) {
                        vSeq.setMutMotif(false);
                    } else
                        vSeq.setMutMotif(true);

                    if (cdr3aa.contains("*")) {
                        vSeq.setStopCodonInFrame(true);
                    }

                    vSeq.setCdr3NN(cdr3nn);
                    vSeq.setCdr3AA(cdr3aa);
                } else {
                    cdr3Start = -1;
                    cdr3Stop = -1;
                }

            }
        }
        // Positions are written on every path; -1 means no accepted CDR3.
        vSeq.setCdr3Start(cdr3Start);
        vSeq.setCdr3Stop(cdr3Stop);
    }

    /**
     * Finds the CDR3 by codon scanning instead of motif alignment. Backward from vStop it looks
     * for a window translating to the V gene's motif, CASS when the name has no entry, then falls
     * back to tolerated variants; forward from jStart it looks for a Phe codon followed by G-x-G,
     * then three looser forms. Start and stop are stored as found, any fallback sets the
     * mutated-motif flag, and -100 marks an unset position.
     */
    public static void discriminateCdr3(VbetaSequence seq, HashMap<String, String> motives) {

        int jStart = seq.getjBetaStart();
        int vStop = seq.getvBetaStop();
        int cdr3Start = -100;
        int cdr3Stop = -100;
        int cdr3Len = -1;
        boolean mutMotive = false;

        // The -1 from a failed gene stage fails this test, leaving cdr3Length -1 and the motif
        // flag false.
        if (jStart > 0 & vStop > 0) {
            int inFrame = vStop;
            String sequence = seq.getNucleotideSequence();
            String posCysCodon = "";
            String motif = "";

            // Any V name missing from motives, including a cutoff label, falls back to CASS.
            if (motives.containsKey(seq.getvBetaGene())) {
                motif = motives.get(seq.getvBetaGene());
            } else {
                motif = "CASS";
            }

            // Motif length in bases: CASS gives 12.
            int motifLen = motif.length() * 3;

            if (motif.startsWith("C")) {
                // Scans every offset, not just codon steps, from three bases before vStop toward
                // the read start, so the hit nearest the V end wins. A TGT codon always passes;
                // TGC only when (inFrame - 3) + motifLen fits in the read, a test that does not
                // depend on j. Example: vStop 300, motifLen 12 and a 305-base read give 309, so
                // TGC is refused at every offset.
                for (int j = inFrame - 3; j >= 0; j--) {
                    posCysCodon = sequence.substring(j, j + 3);
                    // checks if codon codes for Cysteine
                    if (posCysCodon.equals("TGT") || (posCysCodon.equals("TGC") & (((inFrame - 3) + motifLen) <= sequence.length()))) {
                        int motifEnd = j + (motifLen);
                        // is to check if motive is completely in translated sequence
                        if (motifEnd > sequence.length()) {
                            continue;
                        }
                        // The window starts at the Cys codon and spans the whole motif, so its
                        // translation must equal the motif exactly, Cys included.
                        String tmpTrans = sequence.substring(j, j + motifLen);
                        String tmpAA = seq.translateSeq(tmpTrans);
                        if (!motif.equals(tmpAA)) {
                            continue;
                        }
                        // cdr3 directly starts after Cysteine
                        cdr3Start = j + 3;
                        break;
                    }
                }

                // identified no CDR3Start
                if (cdr3Start == -100) {

                    // CASS: accept the tolerated variants of the motif tail
                    if (motif.equals("CASS")) {
                        // CASS fallback: from two bases before vStop, each Cys codon whose 12-base
                        // window fits is accepted when the three residues after it match one of
                        // pv1 to pv6. Example: a Cys followed by residues ASG fits pv3 and sets
                        // the start.
                        for (int j = inFrame - 2; j >= 0; j--) {
                            posCysCodon = sequence.substring(j, j + 3);
                            if (posCysCodon.equals("TGT") || (posCysCodon.equals("TGC") & (((inFrame - 3) + 12) <= sequence.length()))) {

                                int motifEnd = j + motifLen;
                                if (motifEnd <= sequence.length()) {
                                    // Skips the Cys codon: bases j + 3 to j + 12 give the three
                                    // residues tested against the patterns.
                                    String tmpTrans = sequence.substring(j + 3, j + motifLen);
                                    String tmpAA = seq.translateSeq(tmpTrans);

                                    Matcher m1 = pv1.matcher(tmpAA);
                                    Matcher m2 = pv2.matcher(tmpAA);
                                    Matcher m3 = pv3.matcher(tmpAA);
                                    Matcher m4 = pv4.matcher(tmpAA);
                                    Matcher m5 = pv5.matcher(tmpAA);
                                    Matcher m6 = pv6.matcher(tmpAA);
                                    boolean b1 = m1.matches();
                                    boolean b2 = m2.matches();
                                    boolean b3 = m3.matches();
                                    boolean b4 = m4.matches();
                                    boolean b5 = m5.matches();
                                    boolean b6 = m6.matches();
                                    if (b1 || b2 || b3 || b4 || b5 || b6) {
                                        mutMotive = true;
                                        cdr3Start = j + 3;
                                        break;
                                    }

                                }

                            }

                        }
                    } else {
                        // motif with one substituted or stop position
                        Vector<Pattern> failureMotif = new Vector<Pattern>();
                        // Builds one pattern per motif position with that position replaced by \w,
                        // then one per position replaced by a literal \*; \w does not match '*',
                        // hence the second set. Example: CAGR yields \wAGR, C\wGR, CA\wR, CAG\w
                        // and the same four with \*.
                        for (int i = 0; i < (motifLen/3); i++) {
                            String failMot = motif.substring(0, i) + "\\w" + motif.substring(i + 1);
                            Pattern iPat = Pattern.compile(failMot);
                            failureMotif.add(iPat);
                        }

                        for (int i = 0; i < (motifLen/3); i++) {
                            String failMot = motif.substring(0, i) + "\\*" + motif.substring(i + 1);
                            Pattern iPat = Pattern.compile(failMot);
                            failureMotif.add(iPat);
                        }

                        // This fallback needs no Cys codon: each motif-length window from two
                        // bases before vStop backward is translated and tried against every
                        // pattern, and the first offset with any match puts the start three bases
                        // in.
                        for (int j = inFrame - 2; j >= 0; j--) {

                            int motifEnd = j + motifLen;
                            if (motifEnd <= sequence.length()) {
                                String pssmMotif = sequence.substring(j, j + motifLen);
                                String tmpAA = seq.translateSeq(pssmMotif);

                                for (Pattern failMot : failureMotif) {
                                    Matcher m = failMot.matcher(tmpAA);
                                    boolean b = m.matches();
                                    if (b) {
                                        mutMotive = true;
                                        cdr3Start = j + 3;
                                        break;
                                    }
                                }

                            }
                            // Leaves the offset scan once a match set the start, since the inner
                            // break exits only the pattern loop.
                            if (cdr3Start != -100)
                                break;

                        }
                    }
                }

            } else {
                // Motifs not starting with C are matched exactly at any offset from two bases
                // before vStop backward; the start is still placed one codon after the window
                // start.
                for (int j = inFrame - 2; j >= 0; j--) {
                    // is to check if motive is completely in translated sequence
                    int motifEnd = j + (motifLen);
                    if (motifEnd > sequence.length())
                        continue;
                    else {
                        String tmpTrans = sequence.substring(j, motifEnd);
                        String tmpAA = seq.translateSeq(tmpTrans);
                        if (motif.equals(tmpAA)) {
                            cdr3Start = j + 3;
                            break;
                        }

                    }
                }

                // Same one-position-tolerant patterns as for C motifs.
                if (cdr3Start == -100) {
                    Vector<Pattern> failureMotif = new Vector<Pattern>();
                    for (int i = 0; i < (motifLen/3); i++) {
                        String failMot = motif.substring(0, i) + "\\w" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }
                    for (int i = 0; i < (motifLen/3); i++) {
                        String failMot = motif.substring(0, i) + "\\*" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }

                    for (int j = inFrame - 2; j >= 0; j--) {

                        int motifEnd = j + motifLen;
                        if (motifEnd <= sequence.length()) {
                            String pssmMotif = sequence.substring(j, j + motifLen);
                            String tmpAA = seq.translateSeq(pssmMotif);

                            for (Pattern failMot : failureMotif) {
                                Matcher m = failMot.matcher(tmpAA);
                                boolean b = m.matches();
                                if (b) {
                                    mutMotive = true;
                                    cdr3Start = j + 3;
                                    break;
                                }
                            }

                        }
                        if (cdr3Start != -100)
                            break;

                    }
                }

            }

            if (cdr3Start != -100) {
                // The start is stored now; the stop is stored only when one of the passes below
                // finds it.
                seq.setCdr3Start(cdr3Start);
                int startJinFrame = jStart;

                // Phe codon followed by the G-x-G motif
                for (int j = startJinFrame; j < sequence.length() - (4 * 3); j++) {
                    // First pass: from jStart forward at every offset, a TTT or TTC whose next
                    // three codons translate to G-x-G ends the CDR3 at the Phe codon's first base,
                    // so the stop excludes Phe. This exact form leaves the mutated flag unchanged.
                    if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {

                        // Only the length of GXG is used: 3 residues, 9 bases.
                        String aminoTmp = "GXG";
                        int aminoLtmp = aminoTmp.length() * 3;
                        int tmpCheck = aminoLtmp + j + 3;
                        if (tmpCheck > sequence.length())
                            break;
                        String tmpTrans = sequence.substring(j + 3, (j + 3) + aminoLtmp);
                        String tmpAA = seq.translateSeq(tmpTrans);

                        Matcher m = pj1.matcher(tmpAA);
                        boolean b = m.matches();
                        if (b) {
                            cdr3Stop = j;
                            seq.setCdr3Stop(cdr3Stop);
                            break;
                        }
                    }
                }

                // Second pass: a Phe codon whose following 9 bases translate to exactly "G", in
                // frame with the start and giving 6 to 20 codons. Example: start 300 and Phe at
                // 342 give 42 bases, 14 codons, accepted.
                if (cdr3Stop == -100) {
                    for (int j = startJinFrame; j < sequence.length() - (2 * 3); j++) {
                        if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {

                            if (j + (4 * 3) <= sequence.length()) {

                                String tmpTrans = sequence.substring(j + 3, j + (4 * 3));
                                String tmpAA = seq.translateSeq(tmpTrans);
                                int tmpLen = (j - cdr3Start) / 3;

                                if (tmpAA.equals("G") & (j - cdr3Start) % 3 == 0 & tmpLen >= 6 & tmpLen <= 20) {
                                    cdr3Stop = j;
                                    seq.setCdr3Stop(cdr3Stop);
                                    mutMotive = true;
                                    break;
                                }
                            }

                        }
                    }

                }

                // Third pass: any G-x-G starting at j + 3, without requiring a Phe codon at j.
                if (cdr3Stop == -100) {
                    for (int j = startJinFrame; j < sequence.length() - 4 * 3; j++) {

                        String aminoTmp = "GXG";
                        int aminoLtmp = aminoTmp.length() * 3;
                        int tmpCheck = aminoLtmp + j + 3;
                        if (tmpCheck > sequence.length())
                            break;
                        String tmpTrans = sequence.substring(j + 3, (j + 3) + aminoLtmp);
                        String tmpAA = seq.translateSeq(tmpTrans);

                        Matcher m = pj1.matcher(tmpAA);
                        boolean b = m.matches();
                        if (b) {
                            mutMotive = true;
                            cdr3Stop = j;
                            seq.setCdr3Stop(cdr3Stop);
                            break;
                        }
                    }
                }

                // Last pass: any TTT or TTC in frame with the start that gives 9 to 20 codons.
                if (cdr3Stop == -100) {
                    for (int j = startJinFrame; j < sequence.length() - 2 * 3; j++) {
                        if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {
                            int tmpCdr3Len = (j - cdr3Start) / 3;
                            if ((j - cdr3Start) % 3 == 0 & tmpCdr3Len >= 9 & tmpCdr3Len <= 20) {
                                mutMotive = true;
                                cdr3Stop = j;
                                seq.setCdr3Stop(cdr3Stop);
                                break;
                            }
                        }
                    }
                }

                // In frame the length is stored in codons (45 bases give 15), otherwise in bases
                // (44 stays 44), so cdr3Length alone does not say which unit applies; both
                // branches store the nucleotides and translate them.
                if (cdr3Start != -100 & cdr3Stop != -100) {
                    int cdr3NtLen = cdr3Stop - cdr3Start;
                    if (cdr3NtLen % 3 == 0) {
                        cdr3Len = (cdr3Stop - cdr3Start) / 3;
                        seq.setCdr3NN(sequence.substring(cdr3Start, cdr3Stop));
                        seq.setCdr3Length(cdr3Len);
                        seq.translateCDR3();
                    } else {
                        cdr3Len = cdr3Stop - cdr3Start;
                        seq.setCdr3NN(sequence.substring(cdr3Start, cdr3Stop));
                        seq.setCdr3Length(cdr3Len);
                        seq.translateCDR3();

                    }
                }

            } else {
                cdr3Len = -1;
            }

        } else {
            cdr3Len = -1;

        }
        // Overwrites any length set above with the local value, which is -1 whenever either
        // boundary was not found.
        seq.setCdr3Length(cdr3Len);
        seq.setMutMotif(mutMotive);

    }

    // identify CDR3 inside the DNA sequences
    public static void discriminateCdr3(ValphaSequence seq, HashMap<String, String> motives) {

        // Alpha counterpart of the beta codon scan with CAVR as default motif. It has no CASS
        // variant table, so every failed motif goes to the one-position-tolerant patterns; its
        // Phe-plus-G pass accepts 9 to 20 codons, and it does not write cdr3Length at the end, so
        // the length is stored only when both boundaries are found.
        int jStart = seq.getjAlphaStart();
        int vStop = seq.getvAlphaStop();

        int cdr3Start = -100;
        int cdr3Stop = -100;
        int cdr3Len = -1;
        boolean mutMotive = false;

        if (jStart > 0 & vStop > 0) {
            int inFrame = vStop;
            String sequence = seq.getNucleotideSequence();
            String posCysCodon = "";
            String motif = "";

            if (motives.containsKey(seq.getvAlphaGene())) {
                motif = motives.get(seq.getvAlphaGene());
            } else {
                motif = "CAVR";
            }

            int motifLen = motif.length() * 3;

            if (motif.startsWith("C")) {

                // Backward scan from three bases before vStop, with the same TGC condition and
                // exact-translation test as the beta version.
                for (int j = inFrame - 3; j >= 0; j--) {

                    posCysCodon = sequence.substring(j, j + 3);
                    if (posCysCodon.equals("TGT") || (posCysCodon.equals("TGC") & (((inFrame - 3) + motifLen) <= sequence.length()))) {
                        int motifEnd = j + (motifLen);
                        // is to check if motive is completely in translated sequence
                        if (motifEnd > sequence.length())
                            continue;
                        else {
                            String tmpTrans = sequence.substring(j, j + motifLen);
                            String tmpAA = seq.translateSeq(tmpTrans);
                            if (motif.equals(tmpAA)) {
                                cdr3Start = j + 3;
                                break;
                            }

                        }
                    }
                }

                if (cdr3Start == -100) {

                    // C-motif fallback: one-position-tolerant patterns, tried from two bases
                    // before vStop backward.
                    Vector<Pattern> failureMotif = new Vector<Pattern>();
                    for (int i = 0; i < (motifLen/3); i++) {
                        String failMot = motif.substring(0, i) + "\\w" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }
                    for (int i = 0; i < (motifLen/3); i++) {
                        String failMot = motif.substring(0, i) + "\\*" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }

                    for (int j = inFrame - 2; j >= 0; j--) {
                        int motifEnd = j + motifLen;
                        if (motifEnd <= sequence.length()) {
                            String pssmMotif = sequence.substring(j, j + motifLen);
                            String tmpAA = seq.translateSeq(pssmMotif);

                            for (Pattern failMot : failureMotif) {
                                Matcher m = failMot.matcher(tmpAA);
                                boolean b = m.matches();
                                if (b) {
                                    mutMotive = true;
                                    cdr3Start = j + 3;
                                    break;
                                }
                            }

                        }
                        if (cdr3Start != -100)
                            break;

                    }
                }

            } else {
                for (int j = inFrame - 2; j >= 0; j--) {
                    // is to check if motive is completely in translated sequence
                    int motifEnd = j + (motifLen);
                    if (motifEnd > sequence.length())
                        continue;
                    else {
                        String tmpTrans = sequence.substring(j, motifEnd);
                        String tmpAA = seq.translateSeq(tmpTrans);
                        if (motif.equals(tmpAA)) {
                            cdr3Start = j + 3;
                            break;
                        }

                    }
                }

                if (cdr3Start == -100) {
                    Vector<Pattern> failureMotif = new Vector<Pattern>();
                    for (int i = 0; i < (motifLen/3); i++) {
                        String failMot = motif.substring(0, i) + "\\w" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }
                    for (int i = 0; i < (motifLen/3); i++) {
                        String failMot = motif.substring(0, i) + "\\*" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }

                    for (int j = inFrame - 2; j >= 0; j--) {
                        int motifEnd = j + motifLen;
                        if (motifEnd <= sequence.length()) {
                            String pssmMotif = sequence.substring(j, j + motifLen);
                            String tmpAA = seq.translateSeq(pssmMotif);

                            for (Pattern failMot : failureMotif) {
                                Matcher m = failMot.matcher(tmpAA);
                                boolean b = m.matches();
                                if (b) {
                                    mutMotive = true;
                                    cdr3Start = j + 3;
                                    break;
                                }
                            }

                        }
                        if (cdr3Start != -100)
                            break;

                    }
                }
            }

            if (cdr3Start != -100) {

                seq.setCdr3Start(cdr3Start);

                int startJinFrame = jStart;

                // Phe codon followed by the G-x-G motif
                for (int j = startJinFrame; j < sequence.length() - (4 * 3); j++) {
                    // Same four-pass stop search as the beta scan; only the second pass differs,
                    // in its lower bound of 9 codons.
                    if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {

                        String aminoTmp = "GXG";
                        int aminoLtmp = aminoTmp.length() * 3;
                        int tmpCheck = aminoLtmp + j + 3;
                        if (tmpCheck > sequence.length())
                            break;
                        String tmpTrans = sequence.substring(j + 3, (j + 3) + aminoLtmp);
                        String tmpAA = seq.translateSeq(tmpTrans);

                        Matcher m = pj1.matcher(tmpAA);
                        boolean b = m.matches();
                        if (b) {
                            cdr3Stop = j;
                            seq.setCdr3Stop(cdr3Stop);
                            break;
                        }
                    }
                }

                if (cdr3Stop == -100) {
                    for (int j = startJinFrame; j < sequence.length() - (2 * 3); j++) {

                        if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {
                            if (j + (4 * 3) <= sequence.length()) {

                                String tmpTrans = sequence.substring(j + 3, j + (4 * 3));
                                String tmpAA = seq.translateSeq(tmpTrans);
                                int tmpLen = (j - cdr3Start) / 3;

                                // Example: start 300 and Phe at 324 give 8 codons, below 9, so the
                                // scan goes on.
                                if (tmpAA.equals("G") & (j - cdr3Start) % 3 == 0 & tmpLen >= 9 & tmpLen <= 20) {
                                    cdr3Stop = j;
                                    seq.setCdr3Stop(cdr3Stop);
                                    mutMotive = true;
                                    break;
                                }
                            }

                        }
                    }

                }

                if (cdr3Stop == -100) {
                    for (int j = startJinFrame; j < sequence.length() - 4 * 3; j++) {

                        String aminoTmp = "GXG";
                        int aminoLtmp = aminoTmp.length() * 3;
                        int tmpCheck = aminoLtmp + j + 3;
                        if (tmpCheck > sequence.length())
                            break;
                        String tmpTrans = sequence.substring(j + 3, (j + 3) + aminoLtmp);
                        String tmpAA = seq.translateSeq(tmpTrans);

                        Matcher m = pj1.matcher(tmpAA);
                        boolean b = m.matches();
                        if (b) {
                            mutMotive = true;
                            cdr3Stop = j;
                            seq.setCdr3Stop(cdr3Stop);
                            break;
                        }
                    }
                }

                if (cdr3Stop == -100) {
                    for (int j = startJinFrame; j < sequence.length() - 2 * 3; j++) {
                        if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {
                            int tmpCdr3Len = (j - cdr3Start) / 3;

                            if ((j - cdr3Start) % 3 == 0 & tmpCdr3Len >= 9 & tmpCdr3Len <= 20) {
                                mutMotive = true;
                                cdr3Stop = j;
                                seq.setCdr3Stop(cdr3Stop);
                                break;
                            }
                        }
                    }
                }

                // The unit of the stored length depends on the frame: codons when divisible by 3,
                // bases otherwise.
                if (cdr3Start != -100 & cdr3Stop != -100) {
                    int cdr3NtLen = cdr3Stop - cdr3Start;
                    if (cdr3NtLen % 3 == 0) {
                        cdr3Len = (cdr3Stop - cdr3Start) / 3;
                        seq.setCdr3NN(sequence.substring(cdr3Start, cdr3Stop));
                        seq.setCdr3Length(cdr3Len);
                        seq.translateCDR3();
                    } else {
                        cdr3Len = cdr3Stop - cdr3Start;
                        seq.setCdr3NN(sequence.substring(cdr3Start, cdr3Stop));
                        seq.setCdr3Length(cdr3Len);
                        seq.translateCDR3();

                    }
                }

            } else {
                cdr3Len = -1;
            }

        } else {
            cdr3Len = -1;

        }
        // Only the motif flag is written on every path.
        seq.setMutMotif(mutMotive);

    }

    /**
     * Derives reading-frame flags from the stored CDR3: a length of 0 or less, a '*' or a '#' in
     * the amino-acid string each clear hasOrf. All three flags are overwritten, replacing values
     * left by the CDR3 methods, so this must run after them. Example: length 15 with a '*' in the
     * amino acids gives orf false, stop true, frameshift false.
     */
    public static void identifyOrf(ValphaSequence seq) {
        int cdr3Len = seq.getCdr3Length();
        boolean hasOrf = true;
        boolean stopInFrame = false;
        boolean hasFrameShift = false;
        if (cdr3Len <= 0) {
            hasOrf = false;
        }
        // A length stored in bases for an out-of-frame CDR3 is positive, so only these character
        // tests can clear hasOrf in that case.
        if (seq.getCdr3AA().contains("*")) {
            stopInFrame = true;
            hasOrf = false;
        }
        if (seq.getCdr3AA().contains("#")) {
            hasFrameShift = true;
            hasOrf = false;
        }
        seq.setFrameShiftCDR3(hasFrameShift);
        seq.setOrf(hasOrf);
        seq.setStopCodonInFrame(stopInFrame);

    }

    /**
     * Same rules as the alpha version, applied to a beta read.
     */
    public static void identifyOrf(VbetaSequence seq) {
        int cdr3Len = seq.getCdr3Length();
        boolean hasOrf = true;
        boolean stopInFrame = false;
        boolean hasFrameShift = false;
        if (cdr3Len <= 0) {
            hasOrf = false;
        }
        if (seq.getCdr3AA().contains("*")) {
            stopInFrame = true;
            hasOrf = false;
        }
        if (seq.getCdr3AA().contains("#")) {
            hasFrameShift = true;
            hasOrf = false;
        }
        seq.setFrameShiftCDR3(hasFrameShift);
        seq.setOrf(hasOrf);
        seq.setStopCodonInFrame(stopInFrame);

    }

    /**
     * Runs gene search and codon-scan CDR3 search in one pass on seq itself, which is modified and
     * returned. V uses vBetaEndGapFree and is ranked by match count with a fixed cutoff of 10; J
     * uses jBetaEndGapFree after vStop. The CDR3 scan follows discriminateCdr3 for beta reads, and
     * reading-frame flags are set at the end.
     */
    public static VbetaSequence identifyFamilies(VbetaSequence seq, Vector<Integer> scores, 
            Vector<Sequence> imgtVs, Vector<Sequence> imgtDs, Vector<Sequence> imgtJs, HashMap<String, String> motives) {
        // Same object as seq, so every setter below changes the caller's instance.
        VbetaSequence identifiedSeq = seq;


        int vMatchNum = 0;
        int vStop = -1;
        String vSegmentName = "";

        int jStart = -1;
        int jStop = -1;
        int jMatchNum = 0;
        String jSegmentName = "";

        int cdr3Length = -1;
        boolean hasOrf = true;
        boolean stopInFrame = false;
        boolean mutMotif = false;

        int startCdr3 = -100;
        int stopCdr3 = -100;

        // Strict > on match count, so ties keep the earlier V reference.
        for (Sequence vSeq : imgtVs) {
            HashMap<String, Object> familyEgf = EndGapFree.vBetaEndGapFree(vSeq, identifiedSeq);
            HashMap<String, Double> egpRes = EndGapFree.tracebackFromLastRowVB(
                    (Vector<Byte>) familyEgf.get("pointer"),
                    (Matrix) familyEgf.get("matrix"));

            int lenScore = egpRes.get("numMatches").intValue();

            if (lenScore > vMatchNum) {
                vMatchNum = lenScore;
                vStop = egpRes.get("stopV").intValue();
                vSegmentName = vSeq.getName();
            }
        }

        // Fewer than 10 matches: label, vStop -1 and no open reading frame; J is then not
        // searched.
        if (vMatchNum < 10) {
            vSegmentName = "vBeta < 10bp";
            vMatchNum = 0;
            vStop = -1;
            hasOrf = false;

        }

        if (vStop != -1) {
            for (Sequence jSeq : imgtJs) {
                // J aligned with vStop handed over and ranked by match count with strict >.
                HashMap<String, Object> familyEgf = EndGapFree.jBetaEndGapFree(jSeq, identifiedSeq, vStop);
                HashMap<String, Double> egpRes = EndGapFree.tracebackFromLastRowJB(
                        (Vector<Byte>) familyEgf.get("pointer"),
                        (Matrix) familyEgf.get("matrix"), vStop);

                int lenScore = egpRes.get("numMatches").intValue();
                if (lenScore > jMatchNum) {
                    jMatchNum = lenScore;
                    jStart = egpRes.get("startJ").intValue();
                    jStop = egpRes.get("stopJ").intValue();
                    jSegmentName = jSeq.getName();
                }
            }
            // Only the name is replaced by the label; jStart, jStop and the count keep the best J,
            // so the CDR3 search below still runs with them.
            if (jMatchNum < 6) {
                jSegmentName = "< 6bp";
            }
        }

        if (jStart > 0 & vStop > 0) {
            int inFrame = vStop;
            String sequence = identifiedSeq.getNucleotideSequence();
            String posCysCodon = "";

            // A V name without an entry in motives gets the default beta motif, as in
            // discriminateCdr3.
            String motif = motives.containsKey(vSegmentName) ? motives.get(vSegmentName) : "CASS";

            int motifLen = motif.length() * 3;

            if (motif.startsWith("C")) {
                // Unlike discriminateCdr3, this first scan begins two bases before vStop.
                for (int j = inFrame - 2; j >= 0; j--) {
                    posCysCodon = sequence.substring(j, j + 3);
                    // Cysteine = motif is in frame
                    if (posCysCodon.equals("TGT") || (posCysCodon.equals("TGC") & (((inFrame - 3) + motifLen) <= sequence.length()))) {
                        int motifEnd = j + (motifLen);

                        // is to check if motive is completely in translated sequence
                        if (motifEnd > sequence.length()) {
                            continue;
                        }
                        String tmpTrans = sequence.substring(j, j + motifLen);
                        String tmpAA = identifiedSeq.translateSeq(tmpTrans);
                        if (!motif.equals(tmpAA)) {
                            continue;
                        }
                        // cdr3 directly starts after Cysteine
                        startCdr3 = j + 3;
                        break;
                    }
                }

                if (startCdr3 == -100) {
                    // CASS: accept the tolerated variants of the motif tail
                    if (motif.equals("CASS")) {
                        for (int j = inFrame - 2; j >= 0; j--) {
                            posCysCodon = sequence.substring(j, j + 3);

                            if (posCysCodon.equals("TGT") || (posCysCodon.equals("TGC") & (((inFrame - 3) + 12) <= sequence.length()))) {

                                int motifEnd = j + motifLen;
                                if (motifEnd <= sequence.length()) {
                                    String tmpTrans = sequence.substring(j + 3, j + motifLen);
                                    String tmpAA = identifiedSeq.translateSeq(tmpTrans);

                                    Matcher m1 = pv1.matcher(tmpAA);
                                    Matcher m2 = pv2.matcher(tmpAA);
                                    Matcher m3 = pv3.matcher(tmpAA);
                                    Matcher m4 = pv4.matcher(tmpAA);
                                    Matcher m5 = pv5.matcher(tmpAA);
                                    Matcher m6 = pv6.matcher(tmpAA);
                                    boolean b1 = m1.matches();
                                    boolean b2 = m2.matches();
                                    boolean b3 = m3.matches();
                                    boolean b4 = m4.matches();
                                    boolean b5 = m5.matches();
                                    boolean b6 = m6.matches();
                                    if (b1 || b2 || b3 || b4 || b5 || b6) {
                                        mutMotif = true;
                                        startCdr3 = j + 3;
                                        break;
                                    }

                                }

                            }

                        }
                    } else {
                        // motif with one substituted or stop position
                        String failMot;
                        Vector<Pattern> failureMotif = new Vector<Pattern>();
                        for (int i = 0; i < (motifLen/3); i++) {
                            failMot = motif.substring(0, i) + "\\w" + motif.substring(i + 1);
                            Pattern iPat = Pattern.compile(failMot);
                            failureMotif.add(iPat);
                        }

                        for (int i = 0; i < (motifLen/3); i++) {
                            failMot = motif.substring(0, i) + "\\*" + motif.substring(i + 1);
                            Pattern iPat = Pattern.compile(failMot);
                            failureMotif.add(iPat);
                        }

                        for (int j = inFrame - 2; j >= 0; j--) {
                            int motifEnd = j + motifLen;
                            if (motifEnd <= sequence.length()) {
                                String pssmMotif = sequence.substring(j, j + motifLen);
                                String tmpAA = identifiedSeq.translateSeq(pssmMotif);

                                for (Pattern failMoti : failureMotif) {
                                    Matcher m = failMoti.matcher(tmpAA);
                                    boolean b = m.matches();
                                    if (b) {
                                        mutMotif = true;
                                        startCdr3 = j + 3;
                                        break;
                                    }
                                }

                            }
                            if (startCdr3 != -100)
                                break;

                        }
                    }
                }

            } else {
                for (int j = inFrame - 2; j >= 0; j--) {
                    // is to check if motive is completely in translated sequence
                    int motifEnd = j + (motifLen);
                    if (motifEnd > sequence.length())
                        continue;
                    else {
                        String tmpTrans = sequence.substring(j, j + motifLen);
                        String tmpAA = identifiedSeq.translateSeq(tmpTrans);
                        if (!motif.equals(tmpAA)) {
                            continue;
                        }
                        startCdr3 = j + 3;

                        break;
                    }
                }
                if (startCdr3 == -100) {
                    String failMot;
                    Vector<Pattern> failureMotif = new Vector<Pattern>();
                    for (int i = 0; i < (motifLen/3); i++) {
                        failMot = motif.substring(0, i) + "\\w" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }
                    for (int i = 0; i < (motifLen/3); i++) {
                        failMot = motif.substring(0, i) + "\\*" + motif.substring(i + 1);
                        Pattern iPat = Pattern.compile(failMot);
                        failureMotif.add(iPat);
                    }

                    for (int j = inFrame - 2; j >= 0; j--) {
                        int motifEnd = j + motifLen;
                        if (motifEnd <= sequence.length()) {
                            String pssmMotif = sequence.substring(j, j + motifLen);
                            String tmpAA = identifiedSeq.translateSeq(pssmMotif);

                            for (Pattern failMoti : failureMotif) {
                                Matcher m = failMoti.matcher(tmpAA);
                                boolean b = m.matches();
                                if (b) {
                                    mutMotif = true;
                                    startCdr3 = j + 3;
                                    break;
                                }
                            }

                        }
                        if (startCdr3 != -100)
                            break;

                    }
                }
            }

            if (startCdr3 != -100) {

                // The stop search uses the same four passes as discriminateCdr3, with 9 to 20
                // codons in the Phe-plus-G pass.
                identifiedSeq.setCdr3Start(startCdr3);
                int startJinFrame = jStart;

                // Phe codon followed by the G-x-G motif
                for (int j = startJinFrame; j < sequence.length() - (4 * 3); j++) {
                    if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {

                        String aminoTmp = "GXG";
                        int aminoLtmp = aminoTmp.length() * 3;
                        int tmpCheck = aminoLtmp + j + 3;
                        if (tmpCheck > sequence.length())
                            break;

                        String tmpTrans = sequence.substring(j + 3, (j + 3) + aminoLtmp);
                        String tmpAA = identifiedSeq.translateSeq(tmpTrans);

                        Matcher m = pj1.matcher(tmpAA);
                        boolean b = m.matches();
                        if (b) {
                            stopCdr3 = j;
                            identifiedSeq.setCdr3Stop(stopCdr3);
                            break;
                        }
                    }
                }

                if (stopCdr3 == -100) {
                    for (int j = startJinFrame; j < sequence.length() - (2 * 3); j++) {

                        if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {
                            if (j + (4 * 3) <= sequence.length()) {

                                String tmpTrans = sequence.substring(j + 3, j + (4 * 3));

                                String tmpAA = identifiedSeq.translateSeq(tmpTrans);
                                int tmpLen = (j - startCdr3) / 3;

                                if (tmpAA.equals("G") & (j - startCdr3) % 3 == 0 & tmpLen >= 9 & tmpLen <= 20) {
                                    stopCdr3 = j;
                                    identifiedSeq.setCdr3Stop(stopCdr3);
                                    mutMotif = true;
                                    break;
                                }
                            }

                        }
                    }

                }

                if (stopCdr3 == -100) {
                    for (int j = startJinFrame; j < sequence.length() - (4 * 3); j++) {
                        String aminoTmp = "GXG";
                        int aminoLtmp = aminoTmp.length() * 3;
                        int tmpCheck = aminoLtmp + j + 3;
                        if (tmpCheck > sequence.length())
                            break;
                        String tmpTrans = sequence.substring(j + 3, (j + 3) + aminoLtmp);
                        String tmpAA = identifiedSeq.translateSeq(tmpTrans);

                        Matcher m = pj1.matcher(tmpAA);
                        boolean b = m.matches();
                        if (b) {
                            mutMotif = true;
                            stopCdr3 = j;
                            identifiedSeq.setCdr3Stop(stopCdr3);
                            break;
                        }
                    }
                }

                if (stopCdr3 == -100) {
                    for (int j = startJinFrame; j < sequence.length() - (2 * 3); j++) {
                        if (sequence.substring(j, j + 3).equals("TTT") || (sequence.substring(j, j + 3).equals("TTC"))) {
                            int tmpCdr3Len = (j - startCdr3) / 3;

                            if ((j - startCdr3) % 3 == 0 & tmpCdr3Len >= 9 & tmpCdr3Len <= 20) {
                                mutMotif = true;
                                stopCdr3 = j;
                                identifiedSeq.setCdr3Stop(stopCdr3);
                                break;
                            }
                        }
                    }
                }

                // In frame the length is in codons and the nucleotides are stored; out of frame
                // the length is in bases, no nucleotides are stored here and hasOrf is cleared.
                if (startCdr3 != -100 & stopCdr3 != -100) {
                    int cdr3NtLen = stopCdr3 - startCdr3;
                    if (cdr3NtLen % 3 == 0) {
                        cdr3Length = (stopCdr3 - startCdr3) / 3;
                        identifiedSeq.setCdr3NN(sequence.substring(startCdr3, stopCdr3));
                        identifiedSeq.setCdr3Length(cdr3Length);
                        identifiedSeq.translateCDR3();

                    } else {
                        System.out.println("out-of-frame CDR3");
                        cdr3Length = stopCdr3 - startCdr3;
                        identifiedSeq.setCdr3Length(cdr3Length);
                        identifiedSeq.translateCDR3();
                        hasOrf = false;

                    }

                } else {
                    // Start found but no stop: no reading frame.
                    cdr3Length = -1;

                    hasOrf = false;
                }

            } else {
                cdr3Length = -1;
                hasOrf = false;

            }

        } else {
            cdr3Length = -1;
            hasOrf = false;

        }

        // With a CDR3, the stop flag is raised when its amino acids contain '*' or '#'; the loop
        // only repeats that test and breaks on the first hit, provided the read is long enough to
        // enter it. Example: startCdr3 103 gives frame 1, and the test runs when the read has more
        // than 4 bases.
        if (cdr3Length != -1) {
            int inFrame = startCdr3;
            int startInFrame = inFrame % 3;
            String sequence = identifiedSeq.getNucleotideSequence();
            for (int j = startInFrame; j < sequence.length() - 3; j += 3) {
                if (identifiedSeq.getCdr3AA().contains("*") || (identifiedSeq.getCdr3AA().contains("#"))) {
                    stopInFrame = true;
                    break;
                }
            }
        }

        // Results go back onto the caller's object, including labels and -1 values from failed
        // stages.
        identifiedSeq.setMutMotif(mutMotif);
        identifiedSeq.setCdr3Length(cdr3Length);
        identifiedSeq.setOrf(hasOrf);
        identifiedSeq.setStopCodonInFrame(stopInFrame);

        identifiedSeq.setjBetaStart(jStart);
        identifiedSeq.setjBetaStop(jStop);
        identifiedSeq.setvBetaStop(vStop);
        identifiedSeq.setvBetaGene(vSegmentName);
        identifiedSeq.setvBetaMatch(vMatchNum);
        identifiedSeq.setjBetaMatch(jMatchNum);

        identifiedSeq.setjBetaGene(jSegmentName);
        return identifiedSeq;

    }

    /**
     * One-pass beta analysis on seq itself: V by vBetaEndGapFree2 with a 10-match cutoff and J
     * after vStop with a 6-match cutoff. The codon frame is anchored on the first TGGTA in the
     * read; the Cys codon before vStop and the TTT, TTC or TGG after jStart are searched in codon
     * steps, and the read is finally scanned in that frame for stop codons.
     */
    public static VbetaSequence identifyFamilies2(VbetaSequence seq, Vector<Sequence> imgtVs, Vector<Sequence> imgtDs, Vector<Sequence> imgtJs, Vector<Sequence> imgtCs) {
        System.out.println("NEW SEQUENCE !!! ");
        VbetaSequence identifiedSeq = seq;


        int vhighLen = 0;

        int vStop = 0;
        String vSegmentName = "";

        int jStart = 0;
        int jStop = 0;
        int jhighLen = 0;
        String jSegmentName = "";

        int cdr3Length = -1;
        boolean orf = true;

        int startCdr3 = -100;
        int stopCdr3 = -100;

        for (Sequence vSeq : imgtVs) {
            HashMap<String, Object> familyEgf = EndGapFree.vBetaEndGapFree2(vSeq, identifiedSeq);

            HashMap<String, Double> egpRes = EndGapFree.tracebackFromLastRowVB2((Vector<Byte>) familyEgf.get("pointer"),
                    (Matrix) familyEgf.get("matrix"));
            int lenScore = egpRes.get("numMatches").intValue();
            // Strict > on match count keeps the earlier V on ties.
            if (lenScore > vhighLen) {
                vhighLen = lenScore;
                vStop = egpRes.get("stopV").intValue();
                vSegmentName = vSeq.getName();
            }
        }

        // Fewer than 10 matches: the count is stored as -1, not 0, and vStop -1 blocks the J
        // search.
        if (vhighLen < 10) {
            vSegmentName = "vBeta Seqment less then 10bp";
            vhighLen = -1;
            vStop = -1;
            cdr3Length = -1;
            orf = false;

        }

        // J is searched only when V was accepted and its end lies inside the read.
        if (vStop != -1 & (vStop) < identifiedSeq.getNucleotideSequence().length()) {

            for (Sequence jSeq : imgtJs) {
                HashMap<String, Object> familyEgf = EndGapFree.jBetaEndGapFree(jSeq, identifiedSeq, vStop);
                HashMap<String, Double> egpRes = EndGapFree.tracebackFromLastRowJB((Vector<Byte>) familyEgf.get("pointer"),
                        (Matrix) familyEgf.get("matrix"), vStop);

                int lenScore = egpRes.get("numMatches").intValue();
                if (lenScore > jhighLen) {
                    jhighLen = lenScore;
                    jStart = egpRes.get("startJ").intValue();
                    jStop = egpRes.get("stopJ").intValue();
                    jSegmentName = jSeq.getName();
                }
            }

            // when Gene not passing cutoff
            if (jhighLen < 6) {
                // Below 6 matches the J fields are reset to -1 and orf is cleared.
                jSegmentName = "jBeta less than 6bp";
                jStart = -1;
                jStop = -1;
                jhighLen = -1;
                cdr3Length = -1;
                orf = false;
            }
        } else {
            // Without a usable V end, J is not searched and its fields get -1 and a label.
            jStart = -1;
            jStop = -1;
            jSegmentName = "no complete V no jbeta to distinguish";
            jhighLen = -1;
            cdr3Length = -1;
            orf = false;
        }

        if (jStart > 0 & vStop > 0) {
            int inFrame = vStop;
            String sequence = identifiedSeq.getNucleotideSequence();
            String posCysCodon = sequence.substring(inFrame - 2, inFrame + 1);

            // The first TGGTA in the read fixes the codon frame, and the V end is moved back onto
            // it. Example: TGGTA at 10 and vStop 101 give 91 % 3 = 1, so inFrame is 100; without
            // TGGTA indexOf returns -1 and the shift becomes (vStop + 1) % 3.
            int tmpCal = sequence.indexOf("TGGTA");
            tmpCal = vStop - tmpCal;

            tmpCal = (tmpCal % 3);

            inFrame = vStop - tmpCal;

            // Steps by whole codons from three bases before inFrame, keeping that frame, and takes
            // the nearest TGT or TGC; the CDR3 starts right after it.
            for (int j = inFrame - 3; j >= 0; j -= 3) {
                posCysCodon = sequence.substring(j, j + 3);
                // checks if codon codes for Cysteine
                if (posCysCodon.equals("TGT") || (posCysCodon.equals("TGC"))) {
                    startCdr3 = j + 3;
                    break;
                }
            }

            if (startCdr3 != -100) {

                identifiedSeq.setCdr3Start(startCdr3);

                int startJinFrame = jStart;
                // Moves jStart forward into the frame of the CDR3 start. Example: start 103 and
                // jStart 200 give 97 % 3 = 1, so the scan starts at 202; a remainder of 2 adds 1.
                // If jStart lies before the start, % yields a value of 0 or below and neither
                // branch applies.
                int tmpDiv = ((jStart - startCdr3) % 3);
                if (tmpDiv != 0) {
                    if (tmpDiv == 1) {
                        startJinFrame = jStart + 2;
                    } else if (tmpDiv == 2) {
                        startJinFrame = jStart + 1;
                    }
                }

                // Codon-stepped scan for the first TTT, TTC or TGG; its first base becomes the
                // stop, which excludes that codon.
                for (int o = startJinFrame; o < sequence.length() - 3; o += 3) {
                    if (sequence.substring(o, o + 3).equals("TTT") | (sequence.substring(o, o + 3).equals("TTC")) | (sequence.substring(o, o + 3).equals("TGG"))) {
                        stopCdr3 = o;
                        break;
                    }
                }

                if (startCdr3 != -100 & stopCdr3 != -100) {
                    // The length test adds 1 to the difference; when it passes the stored length
                    // is (stop - start) / 3 codons, otherwise a message is printed, cdr3Length
                    // stays -1 and orf is left as it was.
                    int cdr3NtLen = stopCdr3 - startCdr3 + 1;
                    if (cdr3NtLen % 3 == 0) {
                        cdr3Length = (stopCdr3 - startCdr3) / 3;
                        identifiedSeq.setCdr3Length(cdr3Length);
                    } else {
                        System.out.println("wrong CDR3");

                    }

                } else {
                    cdr3Length = -1;
                    orf = false;
                }

            } else {
                cdr3Length = -1;
                orf = false;
            }
        } else {
            cdr3Length = -1;
            orf = false;
        }

        // check the reading frame for stop codons
        if (cdr3Length != -1) {
            // The whole read, from its first complete codon in the CDR3 frame, is scanned for TAA,
            // TAG or TGA, and one hit clears orf. Example: startCdr3 103 gives frame 1, so codons
            // at 1, 4, 7 and onward are checked.
            int inFrame = startCdr3;
            int startInFrame = inFrame % 3;
            String sequence = identifiedSeq.getNucleotideSequence();
            for (int j = startInFrame; j < sequence.length() - 3; j += 3) {
                if (sequence.substring(j, j + 3).equals("TAA") | sequence.substring(j, j + 3).equals("TAG") | sequence.substring(j, j + 3).equals("TGA")) {
                    orf = false;
                    System.out.println("StopCodon drin");
                    break;
                }
            }

        }

        // Only length, orf flag and V and J fields are written here; a CDR3 start that was found
        // was already stored above.
        identifiedSeq.setCdr3Length(cdr3Length);
        identifiedSeq.setOrf(orf);

        identifiedSeq.setjBetaStart(jStart);
        identifiedSeq.setjBetaStop(jStop);
        identifiedSeq.setvBetaStop(vStop);
        identifiedSeq.setvBetaGene(vSegmentName);
        identifiedSeq.setvBetaMatch(vhighLen);
        identifiedSeq.setjBetaMatch(jhighLen);

        identifiedSeq.setjBetaGene(jSegmentName);
        return identifiedSeq;

    }

    /**
     * Groups reads by the reference they resemble most. Every reference name gets an empty bucket
     * first; each read is aligned against every reference with bBetaEndGapFree, scored by the
     * traceback's similarity, and added as a new VbetaSequence to the bucket of its best reference
     * when that similarity exceeds 80. The buckets are returned under the single key "vbeta".
     */
    public static HashMap<String, HashMap<String, Vector<VbetaSequence>>> sortToFamily(Vector<Sequence> seqsIMGT, Vector<Sequence> overlaps) {

        HashMap<String, HashMap<String, Vector<VbetaSequence>>> ret = new HashMap<String, HashMap<String, Vector<VbetaSequence>>>();
        HashMap<String, Vector<VbetaSequence>> whichFam = new HashMap<String, Vector<VbetaSequence>>();

        Vector<VbetaSequence> fams;

        // Duplicate reference names share one key; the later put only replaces an empty vector.
        for (Sequence imgtSeq : seqsIMGT) {
            fams = new Vector<VbetaSequence>();
            whichFam.put(imgtSeq.getName(), fams);
        }

        for (Sequence seq : overlaps) {
            double highScore = 0.0;
            // A fresh object for each read; the winning reference name is kept in its V gene
            // field.
            VbetaSequence highSequence = new VbetaSequence();
            // The bucket keeps the read itself: its name, bases and qualities.
            highSequence.setName(seq.getName());
            highSequence.setNucleotideSequence(seq.getNucleotideSequence());
            highSequence.setQuals(seq.getQuals());

            System.out.println("######################################################");
            for (Sequence imgtSeq : seqsIMGT) {

                // New score vectors for each alignment, handed to bBetaEndGapFree.
                Vector<Integer> scoresIGMT = new Vector<Integer>();
                Vector<Integer> scoresVBeta = new Vector<Integer>();
                HashMap<String, Object> familyEgf = EndGapFree.bBetaEndGapFree(imgtSeq, seq, scoresIGMT, scoresVBeta);

                HashMap<String, Double> egpRes = EndGapFree.tracebackFromLastRowOV((Vector<Byte>) familyEgf.get("pointer"),
                        (Matrix) familyEgf.get("matrix"));

                double score = egpRes.get("similarity");

                // Strict >, so ties keep the earlier reference, and a read whose similarities are
                // all 0 or below gets no gene.
                if (score > highScore) {
                    highScore = score;
                    highSequence.setvBetaGene(imgtSeq.getName());
                }
            }

            // 80 itself is rejected and 80.5 accepted; reads at or below the threshold are
            // dropped. The lookup finds a bucket because the gene name came from the same
            // references that created the keys.
            if (highScore > 80) {
                whichFam.get(highSequence.getvBetaGene()).add(highSequence);
                System.out.println("highScore " + highScore);
                System.out.println("Sequence =" + highSequence.getName());
                System.out.println("IGTM =" + highSequence.getvBetaGene());

                System.out.println("####################\n");
            }
        }

        ret.put("vbeta", whichFam);

        return ret;

    }

}
