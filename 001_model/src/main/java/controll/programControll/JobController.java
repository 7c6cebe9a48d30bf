/*
 * Holds the alpha and beta reference sequences and motive sequences, and steers jobs in reply to
 * property-change events from a ConsolCommandController. The constructor links itself and the
 * command controller as mutual listeners, turns the four motive vectors into name-to-sequence
 * maps, then starts command processing. An "input" event builds the reference map and a
 * ParallelJob for the given CPU count. A "job" event takes a ParallelJob and its JobSettings and
 * starts it if the command controller accepts the settings.
 */
package controll.programControll;

import controll.fileControll.FileInputParser;
import controll.viewControll.ConsolCommandController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Vector;

import model.Sequence;

import parameters.JobSettings;

public class JobController implements PropertyChangeListener {

    private ProgramState programState;
    private ConsolCommandController ccc;
    private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    private Job job;
    private ParallelJob pJob;
    private FileInputParser parseIn;

    private Vector<Sequence> trbVs, trbDs, trbJs, trbCs, traVs, traJs, traCs,
            traVmotives, trbVmotives, traJmotives, trbJmotives;
    private HashMap<String, String> traVmot, trbVmot, traJmot, trbJmot;
    /**
     * Null until the first "input" event calls prepareForJob; each such event replaces it.
     */
    HashMap<String, Vector<Sequence>> reference;
    private int numOfCPUs;

    public JobController(ProgramState pState, ConsolCommandController ccc,
            String[] parameter, Vector<Sequence> vBeta,
            Vector<Sequence> jBeta, Vector<Sequence> dBeta,
            Vector<Sequence> cBeta, Vector<Sequence> vAlpha,
            Vector<Sequence> jAlpha, Vector<Sequence> cAlpha,
            Vector<Sequence> bMotivesVs, Vector<Sequence> bMotivesJs,
            Vector<Sequence> aMotivesVs, Vector<Sequence> aMotivesJs) {
        this.ccc = ccc;
        // Both registrations happen before startCommando, so events fired while commands run
        // already reach propertyChange, and events fired by this controller reach ccc.
        addPropertyChangeListener(ccc);
        ccc.addPropertyChangeListener(this);
        parseIn = new FileInputParser();
        programState = pState;
        // reference sequences
        this.trbVs = vBeta;
        this.trbJs = jBeta;
        this.trbDs = dBeta;
        this.trbCs = cBeta;

        this.trbVmotives = bMotivesVs;
        this.trbJmotives = bMotivesJs;
        

        this.traVs = vAlpha;
        this.traJs = jAlpha;
        this.traCs = cAlpha;

        this.traVmotives = aMotivesVs;
        this.traJmotives = aMotivesJs;
        
        // initiateProgramm always returns true, so commands always start, and the motive maps
        // exist by then. startCommando is called from inside this constructor, so every field
        // above must be set first.
        if(initiateProgramm()){
            ccc.startCommando(parameter);
        }
    }

    /**
     * Every motive vector must be non-null, since each loop dereferences it; an empty vector
     * simply leaves its map empty.
     */
    private boolean initiateProgramm() {
        // map each motive name to its nucleotide sequence, first occurrence wins
        traVmot = new HashMap<String, String>();
        traJmot = new HashMap<String,String>();
        trbVmot = new HashMap<String,String>();
        trbJmot = new HashMap<String,String>();

        for (Sequence seqMotive : traVmotives) {
            if (!traVmot.containsKey(seqMotive.getName()))
                traVmot.put(seqMotive.getName(), seqMotive
                        .getNucleotideSequence());
        }
        for (Sequence seqMotive : traJmotives) {
            if (!traJmot.containsKey(seqMotive.getName()))
                traJmot.put(seqMotive.getName(), seqMotive
                        .getNucleotideSequence());
        }

        for (Sequence seqMotive : trbVmotives) {
            if (!trbVmot.containsKey(seqMotive.getName()))
                trbVmot.put(seqMotive.getName(), seqMotive
                        .getNucleotideSequence());
        }
        for (Sequence seqMotive : trbJmotives) {
            if (!trbJmot.containsKey(seqMotive.getName()))
                trbJmot.put(seqMotive.getName(), seqMotive
                        .getNucleotideSequence());
        }
        
        return true;
    }

    private void prepareForJob(int cpus) {
        // preparation of the job
        // reference map is build
        reference = new HashMap<String, Vector<Sequence>>();
        reference.put("vaRef", traVs);
        reference.put("jaRef", traJs);
        reference.put("caRef", traCs);

        reference.put("vbRef", trbVs);
        reference.put("jbRef", trbJs);
        reference.put("dbRef", trbDs);
        reference.put("cbRef", trbCs);

        // Only the J motive vectors enter the reference map; the V motives are reachable only as
        // the maps from getAMotives and getBMotives.
        reference.put("bjMots",trbJmotives);
        reference.put("ajMots",traJmotives);

         // A new ParallelJob replaces any earlier one, using the CPU count from the event rather
         // than numOfCPUs.
         pJob = new ParallelJob(this,cpus);
    }
    
    /**
     * Nothing runs unless ccc.checkLine accepts the settings. The program state is marked as
     * running before pJob starts as its own thread.
     */
    private void startJob(JobSettings jS){
        if (ccc.checkLine(jS)) {
            pJob.setSet(jS);
          programState.startJob();
            pJob.start();
        }
    }

    /**
     * Only marks the program state as stopped when a job thread exists and is alive; it does not
     * halt that thread itself.
     */
    private void endJob() {
        if (pJob != null && pJob.isAlive())
            {programState.stopJob();}
    }

    public ProgramState getProgramState(){
        return programState;
    }
    public void addPropertyChangeListener(PropertyChangeListener propListener) {
        propSupport.addPropertyChangeListener(propListener);
    }

    public void deletePropertyChangeListener(
            PropertyChangeListener propListener) {
        propSupport.removePropertyChangeListener(propListener);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // An "input" event must carry an Integer CPU count as its new value; unboxing a null
        // throws. A "job" event must carry a ParallelJob as the new value and JobSettings as the
        // old value, and that ParallelJob replaces the one prepareForJob made. Other property
        // names are ignored.
        if ("input".equals(evt.getPropertyName()))
            prepareForJob((Integer) evt.getNewValue());
        else if ("job".equals(evt.getPropertyName())){
            pJob = (ParallelJob) evt.getNewValue();
            startJob((JobSettings) evt.getOldValue());
        }
    }

    public FileInputParser getParseIn() {
        return parseIn;
    }

    public HashMap<String, Vector<Sequence>> getReference() {
        return reference;
    }

    /**
     * Returns the map built by initiateProgramm itself, not a copy, so a caller's changes are seen
     * by every other holder.
     */
    public HashMap<String, String> getAMotives() {
        return traVmot;
    }

    public HashMap<String, String> getBMotives() {
        return trbVmot;
    }

    public HashMap<String, String> getbJMotives(){
        return trbJmot;
    }

    /**
     * Changed only by setNumOfCPUs; the CPU count passed with an "input" event is not stored here.
     */
    public int getNumOfCPUs() {
        return numOfCPUs;
    }

    public void setNumOfCPUs(int numOfCPUs) {
        this.numOfCPUs = numOfCPUs;
    }

    public HashMap<String, String> getaJMotives() {
        return traJmot;
    }
}
