/*
 * Holds the program's shared constants: string keys, byte codes for cell states or steps, the
 * letters of the nucleotide alphabet, and integer codes for ordered pairs of those letters.
 * Nothing is computed here. Every member is a static final primitive or String set to a literal,
 * so each is a compile-time constant that the Java compiler copies into any class that reads it.
 * Changing a value therefore needs the classes that use it to be recompiled too, or they keep the
 * old value.
 */
package parameters;

/**
 * Declares no constructor, so the default public one exists, but an instance holds no state; read
 * the constants through the class name.
 */
public class Identifier {
    /**
     * Every string value in this class differs from all the others, so no two of these keys
     * compare equal, and a new key should keep that rule. The value need not match the constant's
     * name: RIGHT_PRIMER is "right" while LEFT_PRIMER is "leftPrim".
     */
    public static final String SCORE        = "score";
    public static final String POINTER      = "pointer";
    public static final String MATRIX       = "matrix";
    public static final String SIMILARITY   = "similarity";


    /**
     * START_POS has no paired stop key, unlike the start/stop pairs that follow.
     */
    public static final String START_POS    = "startPos";

    public static final String START_OV     = "startOV";
    public static final String STOP_OV      = "stopOV";

    public static final String START_IN_V   = "start_In_V";
    public static final String STOP_IN_V    = "stop_In_V";

    public static final String START_IN_J   = "start_In_J";
    public static final String STOP_IN_J    = "stop_In_J";

    public static final String START_IN_D   = "start_In_D";
    public static final String STOP_IN_D    = "stop_In_D";

    public static final String STOP_V       = "stopV";
    public static final String START_J      = "startJ";
    public static final String STOP_J       = "stopJ";
    public static final String START_C      = "startC";
    public static final String STOP_C       = "stopC";
    public static final String STOP_D   = "stopD";
    public static final String START_D  = "startD";

    public static final String COMPL        = "complete";

    public static final String LEFT_PRIMER  = "leftPrim";
    public static final String RIGHT_PRIMER = "right";

    public static final String SHORT        = "short";
    public static final String STAT         = "statistic";

    public static final String UNI_SEQ  = "uniqueSeqs";
    public static final String V_BETA   = "vbeta";

    public static final String LEN_MATCH    = "lenMatch";
    public static final String NUM_MATCHES  = "numMatches";
    public static final String UNKNOWN      = "unknown";


    public static final String ERROR    = "error";

    public static final String START_MOTIF  = "staMot";
    public static final String STOP_MOTIF   = "stoMot";

    public static final String INDEL_ERROR  = "indEr";
    public static final String ALIGNMENT    = "alignM";


    public static final String MAT_INDEX    = "indexMat";

    public static final String INPUT        = "input";
    public static final String READ         = "read";
    public static final String TRIM         = "trim";
    public static final String IDENT        = "ident";
    public static final String CDR3         = "cdr3";
    public static final String FUNC         = "func";
    public static final String COUNT        = "count";
    public static final String OUT          = "out";
    public static final String JOB          = "job";


    /**
     * Per-chain keys: each V, J, C and motif key has both an a-prefixed and a b-prefixed form,
     * while the D key exists only with the b prefix.
     */
    public static final String VA_REF       = "vaRef";
    public static final String JA_REF       = "jaRef";
    public static final String CA_REF       = "caRef";

    public static final String VB_REF       = "vbRef";
    public static final String JB_REF       = "jbRef";
    public static final String DB_REF       = "dbRef";
    public static final String CB_REF       = "cbRef";

    public static final String MA_REF       = "maRef";
    public static final String MB_REF       = "mbRef";
    public static final String BJ_MOTIVES   = "bjMots";
    public static final String AJ_MOTIVES   = "ajMots";

    public static final String Q_VAL = "qVal";

    public static final String A_SEQS   = "alphaSeqs";
    public static final String B_SEQS   = "betaSeqs";
    public static final String SEQ_AL   = "alphaLeft";
    public static final String SEQ_AR   = "alphaRight";
    public static final String SEQ_AC   = "alphaComp";
    public static final String SEQ_BL   = "betaLeft";
    public static final String SEQ_BR   = "betaRight";
    public static final String SEQ_BC   = "betaComp";

    /**
     * The nine byte codes take the distinct values 0 through 8, but they are not declared in value
     * order; for example LEFT is 2 and UP is 3 while MISMATCH_Q is 4. Because no two codes share a
     * value, one byte array cell can hold any of them unambiguously. A new code must take an
     * unused value such as 9.
     */
    public static final byte MATCH      = 0;
    public static final byte MISMATCH   = 1;
    public static final byte MISMATCH_Q = 4;
    public static final byte LEFT       = 2;
    public static final byte UP         = 3;
    public static final byte DIAGONAL   = 5;
    public static final byte END        = 6;
    public static final byte MATCH_Q    = 7;
    public static final byte INSERT_Q   = 8;




    //Code for the matrices
    public static final char baseA = 'A';
    /**
     * Only upper-case letters are defined, so a lower-case base character would not equal any of
     * these constants.
     */
    public static final char baseC = 'C';
    public static final char baseG = 'G';
    public static final char baseT = 'T';
    public static final char baseN = 'N';

    /**
     * Each pair code puts one digit per letter of its name, with A as 1, C as 2, G as 3, T as 4
     * and N as 5. So ag is 13 and tc is 42. Every value is unique, and nn (55) is the only pair
     * whose two letters are the same.
     */
    public static final int ac = 12;
    public static final int ag = 13;
    public static final int at = 14;
    public static final int an = 15;
    public static final int ca = 21;
    public static final int cg = 23;
    public static final int ct = 24;
    public static final int cn = 25;
    public static final int ga = 31;
    public static final int gc = 32;
    public static final int gt = 34;
    public static final int gn = 35;
    public static final int ta = 41;
    public static final int tc = 42;
    public static final int tg = 43;
    public static final int tn = 45;
    public static final int nn = 55;


}
