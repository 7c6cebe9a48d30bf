/*
 * A named thread that announces itself to its JobController through property-change events. The
 * constructor creates default JobSettings, takes the controller's FileInputParser, registers the
 * controller as its first listener and fires a "job" event at once. Further listeners can be added
 * or removed afterwards. Events this object receives are ignored.
 */
package controll.programControll;

import controll.fileControll.FileInputParser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import model.Sequence;
import model.ValphaSequence;
import model.VbetaSequence;

import parameters.JobSettings;

public class Job extends Thread implements PropertyChangeListener {

    private static Logger logger = Logger
            .getLogger("roge.controll.programControll.Job");

    private PropertyChangeSupport propSupport;

    private static final String THREAD_NAME = "Job";

    private Vector<ValphaSequence> resultASeqs;
    private Vector<VbetaSequence> resultBSeqs;
    private Vector<Sequence> vAlphas;
    private Vector<Sequence> vBetas;
    private Vector<Sequence> jAlphas;
    private Vector<Sequence> jBetas;
    private Vector<Sequence> dBetas;
    private Vector<Sequence> cBetas;
    private HashMap<String, String> aMotives;
    private HashMap<String, String> bMotives;
    // TRBV vorgaben
    List<String> jVisStrings;

    // settings flags
    private JobSettings set;
    private JobController jobCont;
    private FileInputParser inParser;

    // Input parameters
    private Vector<Sequence> inputSequences;
    private HashMap<String, Vector<Integer>> inputQuals;

    private HashMap<String, Vector<Sequence>> ref;
    int dBeta1 = 0, dBeta2 = 0, cBeta1 = 0, cBeta2 = 0;

    public Job(JobController jobControl) {
        super(THREAD_NAME);
        set = new JobSettings();
        this.jobCont = jobControl;
        this.inParser = jobCont.getParseIn();

        propSupport = new PropertyChangeSupport(this);
        propSupport.addPropertyChangeListener(jobControl);
        // Fired from inside the constructor, so only the controller hears it. The settings travel
        // as the old value and this object as the new one, and the controller's handler reads the
        // old value as the settings to start with.
        propSupport.firePropertyChange("job", set, this);

    }

    @Override
    public void run() {
        throw new Error("Unresolved compilation problems: \n\tcAlphas cannot be resolved to a variable\n\tThe method identifyBetaGenes(Sequence, Vector<Sequence>, Vector<Sequence>, Vector<Sequence>, Vector<Sequence>, int, int, int) in the type FamilySorter is not applicable for the arguments (Sequence, Vector<Sequence>, Vector<Sequence>, Vector<Sequence>, Vector<Sequence>)\n");
    }

    public void addPropertyChangeListener(PropertyChangeListener propListener) {
        propSupport.addPropertyChangeListener(propListener);
    }

    public void deletePropertyChangeListener(
            PropertyChangeListener propListener) {
        propSupport.removePropertyChangeListener(propListener);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propChangeEvent) {

    }

    public JobSettings getSet() {
        return set;
    }

    /**
     * Swapping the settings later fires no event, so listeners see the new object only by calling
     * getSet.
     */
    public void setSet(JobSettings set) {
        this.set = set;
    }

}
