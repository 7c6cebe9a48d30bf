/*
 * Annotates one chunk of input sequences on a worker thread, as a Callable built for either alpha
 * or beta chains. Each constructor stores the references and motive maps for its chain and sets
 * that chain's flag, so call() runs just one of its two loops. For each sequence, FamilySorter
 * identifies genes against the references, discriminates the CDR3 with the V and J motive maps,
 * and identifies the ORF when a CDR3 amino acid string exists. Results are read through that
 * chain's getter after call() returns.
 */
package controll.programControll;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import model.FamilySorter;
import model.Sequence;
import model.ValphaSequence;
import model.VbetaSequence;

/**
 * Provides the mean annotating funktion for in threads.
 * 
 */
public class ChunkExecutor implements Callable<Boolean> {

    // Input sequences
    private Vector<Sequence> inputASeqs, inputBSeqs;

    // reference sequences
    private Vector<Sequence> vAlphas, vBetas;
    private Vector<Sequence> jAlphas, jBetas;
    private Vector<Sequence> cAlphas, cBetas;
    private Vector<Sequence> dBetas;

    // motive references
    private HashMap<String, String> aMotives, ajMotives;
    private HashMap<String, String> bMotives, bjMotives;

    private List<String> jAVisStrings;
    private List<String> jBVisStrings;

    private boolean exAlpha = false;
    private boolean exBeta = false;
    // results of this run
    private Vector<ValphaSequence> aSeqsResult;
    private Vector<VbetaSequence> bSeqsResult;

    public ChunkExecutor(Vector<Sequence> sequences, Vector<Sequence> vBetas,
            Vector<Sequence> jBetas, Vector<Sequence> dBetas,
            Vector<Sequence> cBetas, HashMap<String, String> bMotivs,
            HashMap<String, String> bJMotiv) {

        this.vBetas = vBetas;
        this.jBetas = jBetas;
        this.dBetas = dBetas;
        this.cBetas = cBetas;
        this.bMotives = bMotivs;
        this.bjMotives = bJMotiv;
        inputBSeqs = sequences;
        exBeta = true;
    }

    public ChunkExecutor(Vector<Sequence> sequences, Vector<Sequence> vAlphas,
            Vector<Sequence> jAlphas, Vector<Sequence> cAlphas,
            HashMap<String, String> aMotives, HashMap<String, String> aJMotiv) {

        this.vAlphas = vAlphas;
        this.jAlphas = jAlphas;
        this.cAlphas = cAlphas;
        this.aMotives = aMotives;
        this.ajMotives = aJMotiv;
        inputASeqs = sequences;
        exAlpha = true;
    }

    @Override
    public Boolean call() throws Exception {
        if (exAlpha) {
            aSeqsResult = new Vector<ValphaSequence>();
            for (Sequence seqA : inputASeqs) {
                ValphaSequence aSeq = FamilySorter
                        .identifyAlphaGenes(seqA, vAlphas, jAlphas, cAlphas,
                                80, 20, 10);
                FamilySorter.discriminateCDR3(aSeq, aMotives, ajMotives);
                // Sequences without a CDR3 amino acid string skip ORF identification but still
                // enter the results, so the output keeps one entry per input, in input order.
                if (aSeq.getCdr3AA() != null)
                    FamilySorter.identifyOrf(aSeq);
                aSeqsResult.add(aSeq);
            }
        }
        if (exBeta) {
            bSeqsResult = new Vector<VbetaSequence>();
            for (Sequence seqB : inputBSeqs) {
                VbetaSequence bSeq = FamilySorter.identifyBetaGenes(seqB,
                        vBetas, dBetas, jBetas, cBetas, 80,
                        20, 10);
                FamilySorter.discriminateCDR3(bSeq, bMotives, bjMotives);
                if (bSeq.getCdr3AA()!= null)
                    FamilySorter.identifyOrf(bSeq);
                bSeqsResult.add(bSeq);
            }
        }

        // Reaching here means every sequence of the chunk was handled; an exception from
        // FamilySorter ends the loop and propagates out of call() instead.
        return true;
    }

    /**
     * Stays null until call() has run on an executor built with the beta constructor; an alpha
     * executor never fills it.
     */
    public Vector<VbetaSequence> getVBresult() {
        return bSeqsResult;
    }

    public Vector<ValphaSequence> getVAresult() {

        return aSeqsResult;
    }

}
