/*
 * Mutable holder for one job's settings, filled through its setters and read through its getters.
 * It holds boolean switches for alpha, beta, allele analysis and trimming, along with input file
 * names and a result path. It also keeps primer strings, three integer quality and length limits,
 * and twelve Vector<Sequence> collections for reads, reference segments and motifs. It does no
 * checking or computing. The constructor gives every collection an empty Vector, so a getter
 * returns null only after a setter has been passed null. Getters hand out the stored Vector
 * itself, and setters keep the reference they receive, so changes made through either path are
 * seen by every holder of that Vector.
 */
package parameters;

import java.util.Vector;

import model.Sequence;

/**
 * Accepts any combination of values without validation; alpha and beta may both be true or both
 * false.
 */
public class JobSettings {
    private boolean alpha = false;
    private boolean beta = false;
    private boolean alleleAnalysis = false;
    private boolean trim = false;

    /**
     * String fields start as empty strings rather than null, so callers can call length() or
     * isEmpty() on them before any setter runs.
     */
    private String fstFileName = "";
    private String qFileName = "";
    private String resultPath = "";

    private String leftBPrimer = "";
    private String leftAPrimer = "";
    private String rightBPrimer = "";
    private String rightAPrimer = "";
    private String wobbleAPrimer = "";
    private String wobbleBPrimer = "";

    /**
     * These defaults of 10, 20 and 150 apply unless a setter replaces them. The setters accept any
     * int, including zero and negative numbers.
     */
    private int qWindow = 10;
    private int qThreshold = 20;
    private int minReadLen = 150;

    /**
     * Vector synchronizes each single call, but a series of calls, such as iterating while another
     * thread adds, is not atomic as a whole.
     */
    private Vector<Sequence> fastaSeqs;
    private Vector<Sequence> aVSeqs;
    private Vector<Sequence> bVSeqs;
    private Vector<Sequence> bDSeqs;
    private Vector<Sequence> aJSeqs;
    private Vector<Sequence> bJSeqs;
    private Vector<Sequence> aCSeqs;
    private Vector<Sequence> bCSeqs;
    private Vector<Sequence> aMotives;
    private Vector<Sequence> ajMotives;
    private Vector<Sequence> bMotives;
    private Vector<Sequence> bjMotives;

    /**
     * Creates all twelve collections empty. A field left uninitialized here would stay null until
     * its setter ran, and any getter caller would then hit a NullPointerException.
     */
    public JobSettings() {
        fastaSeqs = new Vector<>();
        aVSeqs = new Vector<>();
        bVSeqs = new Vector<>();
        bDSeqs = new Vector<>();
        aJSeqs = new Vector<>();
        bJSeqs = new Vector<>();

        aCSeqs = new Vector<>();
        bCSeqs = new Vector<>();

        aMotives = new Vector<>();
        bMotives = new Vector<>();
        ajMotives = new Vector<>();
        bjMotives = new Vector<>();
    }

    /**
     * Getters and Setters
     */
    public boolean isAlpha() {
        return alpha;
    }

    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public boolean isBeta() {
        return beta;
    }

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public boolean isAlleleAnalysis() {
        return alleleAnalysis;
    }

    public void setAlleleAnalysis(boolean alleleAnalysis) {
        this.alleleAnalysis = alleleAnalysis;
    }

    public String getFstFileName() {
        return fstFileName;
    }

    public void setFstFileName(String fstFileName) {
        this.fstFileName = fstFileName;
    }

    /**
     * The accessors for the quality file are named getQFileName and setQFileName, with a capital
     * Q, and callers must use exactly these names.
     */
    public String getQFileName() {
        return qFileName;
    }

    public void setQFileName(String fileName) {
        this.qFileName = fileName;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public String getLeftBPrimer() {
        return leftBPrimer;
    }

    public void setLeftBPrimer(String leftBPrimer) {
        this.leftBPrimer = leftBPrimer;
    }

    public String getLeftAPrimer() {
        return leftAPrimer;
    }

    public void setLeftAPrimer(String leftAPrimer) {
        this.leftAPrimer = leftAPrimer;
    }

    public String getRightBPrimer() {
        return rightBPrimer;
    }

    public void setRightBPrimer(String rightBPrimer) {
        this.rightBPrimer = rightBPrimer;
    }

    public String getRightAPrimer() {
        return rightAPrimer;
    }

    public void setRightAPrimer(String rightAPrimer) {
        this.rightAPrimer = rightAPrimer;
    }

    public String getWobbleAPrimer() {
        return wobbleAPrimer;
    }

    public void setWobbleAPrimer(String wobbleAPrimer) {
        this.wobbleAPrimer = wobbleAPrimer;
    }

    public String getWobbleBPrimer() {
        return wobbleBPrimer;
    }

    public void setWobbleBPrimer(String wobbleBPrimer) {
        this.wobbleBPrimer = wobbleBPrimer;
    }

    public int getQWindow() {
        return qWindow;
    }

    public void setQWindow(int window) {
        this.qWindow = window;
    }

    public int getQThreshold() {
        return qThreshold;
    }

    public void setQThreshold(int threshold) {
        this.qThreshold = threshold;
    }

    public int getMinReadLen() {
        return minReadLen;
    }

    public void setMinReadLen(int minReadLen) {
        this.minReadLen = minReadLen;
    }

    public boolean isTrim() {
        return trim;
    }

    public void setTrim(boolean trim) {
        this.trim = trim;
    }

    /**
     * Returns the live Vector rather than a copy, so adding to or removing from the result changes
     * this settings object.
     */
    public Vector<Sequence> getFastaSeqs() {
        return fastaSeqs;
    }

    /**
     * Stores the given reference as is. A later change to the caller's Vector shows up here, and
     * passing null makes getFastaSeqs return null.
     */
    public void setFastaSeqs(Vector<Sequence> fastaSeqs) {
        this.fastaSeqs = fastaSeqs;
    }

    public Vector<Sequence> getAVSeqs() {
        return aVSeqs;
    }

    public void setAVSeqs(Vector<Sequence> seqs) {
        this.aVSeqs = seqs;
    }

    public Vector<Sequence> getBVSeqs() {
        return bVSeqs;
    }

    public void setBVSeqs(Vector<Sequence> seqs) {
        this.bVSeqs = seqs;
    }

    public Vector<Sequence> getBDSeqs() {
        return bDSeqs;
    }

    public void setBDSeqs(Vector<Sequence> seqs) {
        this.bDSeqs = seqs;
    }

    public Vector<Sequence> getAJSeqs() {
        return aJSeqs;
    }

    public void setAJSeqs(Vector<Sequence> seqs) {
        this.aJSeqs = seqs;
    }

    public Vector<Sequence> getBJSeqs() {
        return bJSeqs;
    }

    public void setBJSeqs(Vector<Sequence> seqs) {
        this.bJSeqs = seqs;
    }

    public Vector<Sequence> getAMotives() {
        return aMotives;
    }

    public void setAMotives(Vector<Sequence> motives) {
        this.aMotives = motives;
    }

    public Vector<Sequence> getBMotives() {
        return bMotives;
    }

    public void setBMotives(Vector<Sequence> motives) {
        this.bMotives = motives;
    }

    /**
     * The accessors for aCSeqs, bCSeqs, ajMotives and bjMotives keep a lower-case letter after
     * get/set, unlike getAVSeqs; code that looks these up by name must use the spelling shown.
     */
    public Vector<Sequence> getaCSeqs() {
        return aCSeqs;
    }

    public void setaCSeqs(Vector<Sequence> aCSeqs) {
        this.aCSeqs = aCSeqs;
    }

    public Vector<Sequence> getbCSeqs() {
        return bCSeqs;
    }

    public void setbCSeqs(Vector<Sequence> bCSeqs) {
        this.bCSeqs = bCSeqs;
    }

    /**
     * ajMotives and bjMotives are separate from aMotives and bMotives; each of the four accessor
     * pairs reads and writes only its own field.
     */
    public Vector<Sequence> getAjMotives() {
        return ajMotives;
    }

    public void setAjMotives(Vector<Sequence> ajMotives) {
        this.ajMotives = ajMotives;
    }

    public Vector<Sequence> getBjMotives() {
        return bjMotives;
    }

    public void setBjMotives(Vector<Sequence> bjMotives) {
        this.bjMotives = bjMotives;
    }
}
