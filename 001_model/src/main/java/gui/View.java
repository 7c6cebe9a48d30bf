/*
 * Builds a Swing window for entering sequence and quality file names, four reference file names,
 * read trimming and overlap parameters and primer settings, and shows it in a JFrame.
 * createAndShow builds the frame once and takes its content from createComponents.
 * createComponents makes the inputs, the buttons and some container panels, then calls doLayout to
 * nest everything into one main panel. Each button action is created lazily by its getter and
 * cached in a field, so a button and doLayout share one instance. The public getters hand out the
 * built components and spinner models, and none of them has a value before createComponents has
 * run.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Graphical User Interface (GUI) for Tcrprofiler
 * Constructor of all Components in a gui
 * Methods for getting the Components in a gui
 * Methods for defining all necessary Actions performed triggered by gui Components
 */
public class View
{
	/**
	 * Created on the first createAndShow call; until then it is null, which is also what getFrame
	 * returns.
	 */
	private JFrame				frame;
    /**
     * mainPanel holds headPanel and tabPanel, and headPanel holds filePanel and paramPanel.
     * headPanel, paramPanel, tabPanel, seqRandButtonPanel and funcRandButtonPanel are created in
     * createComponents and the rest in doLayout, so doLayout depends on createComponents having
     * run first.
     */
    private JPanel              mainPanel,headPanel,filePanel,seqfilePanel,paramPanel,tabPanel,
    							sequenceFilePanel,sequenceTextPanel,qualFilePanel,qualTextPanel,
    							randomPanel,funcPanel,qualRandomPanel,
    							sequenceRandomPanel,seqRandButtonPanel,funcRandButtonPanel;
    
    private JTextField 			primerLeftTextField,primerRightTextField;
    private JTextArea 			seqTextInput,qualTextInput;
    
    /**
     * Reference file name fields; each is paired with its button in its own row of refPanel.
     */
    private JTextField          vTextInput,dTextInput,jTextInput,mTextInput;
    private JButton   			vButton, jButton, dButton, mButton;
    private JPanel     			refPanel;
    
    private JButton 			chooseSeqFileButton,chooseQualFileButton,
								startButton,cancelButton;
    
    private JTabbedPane 		tabbedPane;
    private JScrollPane 		qualScroll,seqScroll;
    private JSplitPane 			headSplit, spHorizontal, spFile;
    
    private JCheckBox 			singleReads, ovReads, minOV, trimming, normPrimerCheckBox,withoutPrimerCheckBox,
    							wobPrimerCheckBox;
    
    private JLabel 				primerLeftLabel,primerRightLabel,trimmingLabel,ovLabel;

    /**
     * Each action is created once, by its getter on the first call, and then reused.
     */
    private Action 				chooseSeqAction, chooseQualAction, 
    							chooseVAction, chooseDAction, chooseJAction, chooseMAction,
    							startAction, clearAction;
    
    /**
     * Hold the numeric parameters; doLayout sets their start values and bounds, for example 0 to
     * 50 for the window size.
     */
    private SpinnerNumberModel 	minOVModel,trimmingModel,wqModel,minR;
    
    private JSpinner 			minRSpinner;

    private JLabel 				minRL;

    private JSpinner 			wqSpinner;

    private JLabel 				wq;

    private JSpinner 			minOVSpinner,trimSpinner;

    private JPanel 				tabPanelInfo;

    private JScrollPane 		imagePane;

	
	/**
	 * Creates the inputs, the buttons and the panels that doLayout expects, then returns the main
	 * panel built by doLayout. A second call replaces every component field with a new instance
	 * but reuses the cached actions.
	 */
	public Container createComponents() 
    {
    	// Made here rather than in doLayout; doLayout later puts the welcome image into it.
    	tabPanelInfo = new JPanel(new BorderLayout());
    	
    	
    	
    	//FILE INPUT PART----------------------------------------------------------------------------------------------------
    	//Input files
        seqTextInput = new JTextArea("Sequence Files (One Lane per File)",8,8);
        qualTextInput = new JTextArea("Quality Files (One Lane per File)",8,8);

        //Reference ParameterPart----------------------------------------------------------------------------------------------------
        //Reference files for referencing assembled Reads to Vbeta,D,J Germlines
        vTextInput = new JTextField("V Germline Segment Reference File",20);
        dTextInput = new JTextField("D Germline Segment Reference File",20);
        jTextInput = new JTextField("J Germline Segment Reference File",20);
        mTextInput = new JTextField("Vbeta Motive Reference File",20);
        
        // Each getter creates its action on the first call, and the button takes its text from the
        // action name, which is "Add File" for all four.
        vButton = new JButton(getChooseVAction());
        jButton = new JButton(getChooseJAction());
        dButton = new JButton(getChooseDAction());
        mButton = new JButton(getChooseMAction());
        
        
        this.vButton.setSize(40, 20);
        this.jButton.setSize(40, 20);
        this.dButton.setSize(40, 20);
                
        
        
    //APPLY BUTTON ACTION/////////////////////////////////
    //--------------------------------------------------------------------------------------------
        //Buttons for choosing the Sequence and Quality Sequence Files
        this.chooseSeqFileButton = new JButton(getChooseSeqAction());
        this.chooseSeqFileButton.setSize(40, 20);
        this.chooseSeqFileButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        
        this.chooseQualFileButton = new JButton(getChooseQualAction());
        this.chooseQualFileButton.setSize(40, 20);
        this.chooseQualFileButton.setAlignmentX(Component.RIGHT_ALIGNMENT);

        //Button for starting / stopping the profiling
        this.cancelButton = new JButton(getClearAction());
        this.cancelButton.setSize(40, 20);
        this.cancelButton.setEnabled(false);
        this.startButton = new JButton(getSubmitAction());
        // RGB 50, 205, 50 gives the start button a green background.
        Color buttonColor = new Color(50, 205, 50);
        this.startButton.setBackground(buttonColor);
        this.startButton.setSize(40, 20);
        
        
        this.headPanel = new JPanel(new BorderLayout()); 
        // Zero rows means as many rows as needed; doLayout adds funcPanel and then randomPanel, so
        // the two sit side by side in one row.
        this.paramPanel = new JPanel(new GridLayout(0, 2)); //left to right, wrap when two comp are placed together.
        this.tabPanel = new JPanel(new BorderLayout()); 
        // Made here because doLayout gives them a GridLayout and fills them but never creates
        // them.
        this.seqRandButtonPanel = new JPanel();
        this.funcRandButtonPanel = new JPanel();
        // Created here, away from the other primer boxes; doLayout only sets its selection and
        // adds it.
        withoutPrimerCheckBox = new JCheckBox("Without Primer");
        

        // Must come after the assignments above, because doLayout reads them. Run earlier, those
        // fields would be null and the add calls would throw NullPointerException.
        return doLayout();
    }
	
    
    /**
     * Places the file area with its reference box on the left, the parameter and primer area on
     * the right and the tabbed pane below. It returns the same panel it stores in mainPanel.
     */
    private Container doLayout()
    {
    	//FILE INPUT PART----------------------------------------------------------------------------------------------------
    	
    	//Read Sequenz/Quality Input Files Panel
    	this.filePanel = new JPanel(new BorderLayout());
    	
    	
    	//Panels for each V,D,J,m Reference file Inot box Layout
        JPanel vPanel = new JPanel(new BorderLayout());
        JPanel dPanel = new JPanel(new BorderLayout());
        JPanel jPanel = new JPanel(new BorderLayout());
        JPanel mPanel = new JPanel(new BorderLayout());

        // In BorderLayout the text field keeps its 20-column preferred width on the left and the
        // button sits at the right edge, with the empty center taking any extra width.
        vPanel.add(this.vTextInput, BorderLayout.WEST); 
        vPanel.add(this.vButton, BorderLayout.EAST); 
        
        dPanel.add(this.dTextInput, BorderLayout.WEST);
 
        dPanel.add(this.dButton, BorderLayout.EAST);
        jPanel.add(this.jTextInput, BorderLayout.WEST);
        jPanel.add(this.jButton, BorderLayout.EAST);
        
        mPanel.add(this.mTextInput, BorderLayout.WEST);
        mPanel.add(this.mButton, BorderLayout.EAST);        
        
        //Box containing all selection textfields/buttons for reference files
        this.refPanel = new JPanel();
        // The target passed to BoxLayout must be the same panel it is set on, or layout fails
        // because a BoxLayout can't be shared. PAGE_AXIS stacks the V, D, J and motif rows top to
        // bottom in the order they are added.
        this.refPanel.setLayout(new BoxLayout(refPanel, BoxLayout.PAGE_AXIS));
        this.refPanel.setBorder(new TitledBorder("Reference Files"));
        this.refPanel.add(vPanel);
        this.refPanel.add(dPanel);
        this.refPanel.add(jPanel);
        this.refPanel.add(mPanel);
        
        //Panels added to the Sequence/Quality Input File Panel  at BorderLayout dir
        this.sequenceTextPanel = new JPanel(new BorderLayout());
        // Only EAST is filled, so the button sits at the right under the text area.
        this.sequenceTextPanel.add(this.chooseSeqFileButton, BorderLayout.EAST);
        this.qualTextPanel = new JPanel(new BorderLayout());
        this.qualTextPanel.add(this.chooseQualFileButton, BorderLayout.EAST);

        this.qualFilePanel = new JPanel(new BorderLayout());
        this.qualFilePanel.setPreferredSize(new Dimension(350,120));
        this.qualFilePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.qualFilePanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        // Scroll bars appear only when the text is larger than the visible area.
        this.qualScroll =new JScrollPane(qualTextInput,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
        this.qualFilePanel.add(qualScroll,     BorderLayout.CENTER);
        this.qualFilePanel.add(qualTextPanel,     BorderLayout.PAGE_END);
        
        this.sequenceFilePanel = new JPanel(new BorderLayout());	
        this.sequenceFilePanel.setPreferredSize(new Dimension(350,120));
        this.sequenceFilePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.sequenceFilePanel.setAlignmentY(Component.TOP_ALIGNMENT);
        this.seqScroll =new JScrollPane(seqTextInput,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.sequenceFilePanel.add(seqScroll,     BorderLayout.CENTER);
        this.sequenceFilePanel.add(sequenceTextPanel,     BorderLayout.PAGE_END);
        
        this.seqfilePanel = new JPanel(new BorderLayout());
        
        this.seqfilePanel.setBorder(new TitledBorder("Sequence Files"));
        this.seqfilePanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.filePanel.setPreferredSize(new Dimension(350,330));

        
        // The sequence pane goes on top and the quality pane below. A divider 80 pixels from the
        // top gives the sequence pane 80 pixels at first. One-touch arrows let the user collapse
        // either side.
        this.spFile = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        		sequenceFilePanel,qualFilePanel);
        this.spFile.setContinuousLayout(true);
        this.spFile.setOneTouchExpandable(true);
        this.spFile.setDividerLocation( 80 );
        
        this.seqfilePanel.add( this.spFile, BorderLayout.CENTER );
        // refPanel is added here and again at the next add. A Swing component has only one parent,
        // so the second add removes it from seqfilePanel and it ends up at the bottom of
        // filePanel.
        this.seqfilePanel.add( this.refPanel, BorderLayout.SOUTH );
        
        this.filePanel.add( this.seqfilePanel, BorderLayout.CENTER );
        this.filePanel.add( this.refPanel, BorderLayout.SOUTH );      
        
        
        
        
        //PARAMETER INPUT PART----------------------------------------------------------------------------------------------------
        
        final Integer value = 0;
        final Integer min = 0;
        final Integer max = 1000;
        final Integer step = 1;

        
        this.funcPanel = new JPanel();
        this.funcPanel.setPreferredSize(new Dimension(55,330));
        // The layout is set before the add below; GridLayout ignores the BorderLayout.CENTER
        // constraint, so qualRandomPanel simply fills the one grid cell.
        this.funcRandButtonPanel.setLayout(new GridLayout(0,1));
        
        this.qualRandomPanel = new JPanel(new GridLayout(0,1));
        this.funcRandButtonPanel.add(this.qualRandomPanel, BorderLayout.CENTER);
        this.qualRandomPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.qualRandomPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        this.qualRandomPanel.setSize(255,255);

        // Default quality threshold for 3' trimming; it and the overlap default of 33 both lie in
        // the 0..1000 range.
        final Integer initialTrimQ = 20;

        final Integer initialMinOverlap = 33;
        
        this.minOVModel = new SpinnerNumberModel(initialMinOverlap, min, max, step);
        this.trimmingModel = new SpinnerNumberModel(initialTrimQ, min, max, step);
        JLabel quantum = new JLabel ("Quantum: ");
        this.minOVSpinner = new JSpinner(minOVModel);
        // Both spinners start disabled. The trimming and overlap spinners are reachable through
        // getTrimSpinner and getMinOVSpinner; the window and minimum read spinners have no
        // getters.
        this.minOVSpinner.setEnabled(false);
        quantum.setLabelFor(this.minOVSpinner);
        this.trimSpinner = new JSpinner(trimmingModel);
        this.trimSpinner.setEnabled(false);
        quantum.setLabelFor(this.trimSpinner);
        
        this.trimming = new JCheckBox("3'End Trimming");
        this.trimming.setSelected(false);
        
        this.ovReads = new JCheckBox("Overlap Reads");
        this.ovReads.setSelected(false);

        // The one-column grid fills rows in the order of the add calls: the trimming box, its
        // label and spinner, the window label and spinner, the read size label and spinner, then
        // the overlap box, its label and spinner. That gives ten rows of equal height.
        this.qualRandomPanel.add(trimming);
        this.trimmingLabel = new JLabel ("Minimum Q-Value for Trimming:");
        this.qualRandomPanel.add(trimmingLabel);
        this.qualRandomPanel.add(trimSpinner);
        
        this.wq = new JLabel ("Window Size:");
        this.minRL = new JLabel ("Minimum Read Size:");

        final Integer maxWindowSize = 50;
        // The window size is capped at 50 while the read size goes up to 1000; both start at 0.
        this.wqModel = new SpinnerNumberModel(value, min, maxWindowSize, step);
        this.minR = new SpinnerNumberModel(value, min, max, step);
        
        this.wqSpinner = new JSpinner(this.wqModel);
        this.wqSpinner.setEnabled(false);
        this.minRSpinner = new JSpinner(this.minR);
        this.minRSpinner.setEnabled(false);

        this.qualRandomPanel.add(this.wq);
        this.qualRandomPanel.add(wqSpinner);
        
        this.qualRandomPanel.add(this.minRL);
        this.qualRandomPanel.add(minRSpinner);
        
        this.qualRandomPanel.add(this.ovReads);
        this.ovLabel = new JLabel ("Minimum Overlap Length:");
        this.qualRandomPanel.add(this.ovLabel);
        this.qualRandomPanel.add(this.minOVSpinner);
        

        this.randomPanel = new JPanel();
        this.randomPanel.setPreferredSize(new Dimension(55,330));
        this.seqRandButtonPanel.setLayout(new GridLayout(0,1));
        
        // One column of rows: three primer check boxes, two label and field pairs, then the start
        // and cancel buttons, nine rows in all.
        this.sequenceRandomPanel = new JPanel(new GridLayout(0,1));
        this.seqRandButtonPanel.add(this.sequenceRandomPanel, BorderLayout.CENTER);
        this.sequenceRandomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.sequenceRandomPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        this.sequenceRandomPanel.setSize(225,225);
        
        this.wobPrimerCheckBox = new JCheckBox("Wobble Primer");
        this.wobPrimerCheckBox.setSelected(false);

        // The box was created in createComponents; only its selection state is set here.
        this.withoutPrimerCheckBox.setSelected(false);

        this.normPrimerCheckBox = new JCheckBox("Normal Primer");
        this.normPrimerCheckBox.setSelected(false);

        this.sequenceRandomPanel.add(this.withoutPrimerCheckBox);

        this.sequenceRandomPanel.add(this.wobPrimerCheckBox);
        
        this.sequenceRandomPanel.add(this.normPrimerCheckBox);
        
        this.funcRandButtonPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.funcRandButtonPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);

        this.primerLeftLabel = new JLabel("Sequence Primer Left: ");
        this.sequenceRandomPanel.add(this.primerLeftLabel);
        
        // The prompt is the field's real text, so reading the field before the user edits it
        // returns "Paste Sequence 5' to 3'".
        this.primerLeftTextField = new JTextField("Paste Sequence 5' to 3'");
        this.sequenceRandomPanel.add(this.primerLeftTextField);
        
        this.primerRightLabel = new JLabel("Sequence Primer Right: ");
        this.sequenceRandomPanel.add(this.primerRightLabel);
        
        this.primerRightTextField = new JTextField("Paste Sequence 5' to 3'");
        this.sequenceRandomPanel.add(this.primerRightTextField);
        
        this.seqRandButtonPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        this.seqRandButtonPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        
        
        //Button for starting / stopping profiling
        this.startButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        // The buttons already hold these same actions from their constructors, because the getters
        // stored them in startAction and clearAction. AbstractButton.setAction returns without
        // reconfiguring when it is given the action it already holds, so the cancel button stays
        // disabled.
        this.startButton.setAction(this.startAction);
        this.cancelButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        this.cancelButton.setAction(this.clearAction);
        
        // Start and cancel become the last two rows of the primer grid.
        this.sequenceRandomPanel.add(this.startButton);
        this.sequenceRandomPanel.add(this.cancelButton);


        this.randomPanel.setBorder(new TitledBorder("Primer"));
        this.randomPanel.add( this.seqRandButtonPanel);
        
        this.funcPanel.setBorder(new TitledBorder("Parameters"));
        this.funcPanel.add( this.funcRandButtonPanel);
        
        this.paramPanel.setPreferredSize(new Dimension(350,280));
        this.paramPanel.add(this.funcPanel);
        this.paramPanel.add(this.randomPanel);
        

        
        this.headPanel.setPreferredSize(new Dimension(750,330)); //Box containing all components for file selection (textfield), primerboxes, parameter setting
        this.headPanel.setBorder(new TitledBorder(""));
        this.headPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.headPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        
        // filePanel goes on the left and paramPanel on the right. No divider location is set, so
        // the split starts from the two sides' preferred sizes.
        this.headSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
              filePanel,paramPanel);
        this.headSplit.setContinuousLayout(true);
        this.headSplit.setOneTouchExpandable(true);

        this.headPanel.add(this.headSplit, BorderLayout.CENTER);

        
        //TABBED MENU PART----------------------------------------------------------------------------------------------------
        this.tabbedPane = new JTabbedPane();
        // Gives the tab area 340 pixels of height below the 330-pixel head area in the vertical
        // split.
        this.tabPanel.setPreferredSize(new Dimension(750,340));
        this.tabPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        this.tabPanel.setBorder(new TitledBorder(""));
        this.tabPanel.add(this.tabbedPane, BorderLayout.CENTER);
     
     //welcome tab showing a scaled image
     ImageIcon image=new ImageIcon(new ImageIcon("C:"+File.separator+"Dokumente und "+"Einstellungen"+File.separator
       							+"User"+File.separator+"Desktop"+File.separator+"test.png").getImage().getScaledInstance(
       							800, 400, Image.SCALE_FAST));
     
     // The icon built just above is scaled to 800 by 400 pixels with SCALE_FAST, which favors
     // speed over smoothness. The scroll pane lets the user pan it when the tab is smaller.
     this.imagePane = new JScrollPane(new JLabel(image),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     this.tabPanelInfo.add(this.imagePane, BorderLayout.CENTER);
     
     // Welcome is the only tab, at index 0; getTabbedPane gives access for adding others.
     this.tabbedPane.addTab("Welcome", this.tabPanelInfo);
        
        //create the center component
        this.mainPanel = new JPanel(new BorderLayout());
        // 800 by 750 matches the preferred size that createAndShow gives the frame.
        this.mainPanel.setPreferredSize(new Dimension(800,750));
        this.mainPanel.setBorder(new TitledBorder("TcrProfiler"));
        // The head area with inputs goes on top and the tabbed pane below.
        this.spHorizontal = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        		headPanel,tabPanel);
        this.spHorizontal.setContinuousLayout(true);
        this.spHorizontal.setOneTouchExpandable(true);
        
        this.mainPanel.add(this.spHorizontal,BorderLayout.CENTER);

        
        return this.mainPanel;
        
    }
    
    

    /**
     * Create the GUI and show it.  For thread safety, this method should be
     * invoked from the event dispatch thread.
     */
    public void createAndShow()
    {
        // Builds the frame and its content only on the first call; later calls just show the same
        // frame again.
        if ( this.frame == null )
        {
            //Decide appearance of the frame; this applies only to frames created afterwards
            JFrame.setDefaultLookAndFeelDecorated( true );
            // Create and set up the window.
            this.frame = new JFrame( "TcrProfiler" );
            
            // Places the frame 180 pixels from the left screen edge, at the top.
            this.frame.setLocation( 180, 0);
            this.frame.setPreferredSize(new Dimension(800, 750));

            // The content must be set before pack, because pack sizes the frame from the content's
            // preferred sizes.
            this.frame.setContentPane( this.createComponents() );
            // Closing the window ends the whole JVM, not just this frame.
            this.frame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
            
            //Display the window.
            this.frame.pack();
        }
        
        // Runs on every call, so a hidden frame is shown again.
        this.frame.setVisible( true );
    }

    

    //ACTION
    public Action getChooseSeqAction()
    {
        // The check-then-create pattern yields one action per View as long as all calls come from
        // one thread, such as the event dispatch thread.
        if( this.chooseSeqAction == null )
        {
            // The name given here becomes the text of any button built from this action.
            this.chooseSeqAction = new AbstractAction( "Add Sequence File" )
            {
                public void actionPerformed( ActionEvent e )
                {
                    //Not implemented
                }
            };
        }
        return this.chooseSeqAction;
    }
    
    public Action getChooseQualAction()
    {
        if( this.chooseQualAction == null )
        {
            this.chooseQualAction = new AbstractAction( "Add Quality File" )
            {
                public void actionPerformed( ActionEvent e )
                {
                  //Not implemented
                }
            };
        }
        
        return this.chooseQualAction;
    }
    
    public Action getChooseJAction()
    {
        if( this.chooseJAction == null )
        {
        	// J, V, D and M share the label "Add File"; only the field and the button they are
        	// attached to tell them apart.
        	this.chooseJAction = new AbstractAction( "Add File" )
            {
                public void actionPerformed( ActionEvent e )
                {
                  //Not implemented
                }
            };
        }
        
        return this.chooseJAction;
    }
    
    public Action getChooseVAction()
    {
        if( this.chooseVAction == null )
        {
        	this.chooseVAction = new AbstractAction( "Add File" )
            {
                public void actionPerformed( ActionEvent e )
                {
                  //Not implemented
                }
            };
        }
        
        return this.chooseVAction;
    }
    
    public Action getChooseDAction()
    {
        if( this.chooseDAction == null )
        {
        	this.chooseDAction = new AbstractAction( "Add File" )
            {
                public void actionPerformed( ActionEvent e )
                {
                  //Not implemented
                }
            };
        }
        
        return this.chooseDAction;
    }
    
    public Action getChooseMAction()
    {
        if( this.chooseMAction == null )
        {
        	this.chooseMAction = new AbstractAction( "Add File" )
            {
                public void actionPerformed( ActionEvent e )
                {
                  //Not implemented
                }
            };
        }
        
        return this.chooseMAction;
    }
    
    
    
    /**
     * Stores its action in startAction, which doLayout reads directly. doLayout therefore relies
     * on createComponents having called this getter first.
     */
    public Action getSubmitAction()
    {
        if( this.startAction == null )
        {
            this.startAction = new AbstractAction( "Start Profiling" )
            {
                public void actionPerformed( ActionEvent e )
                {
                	//Not implemented
                }
            };
        }
        
        return this.startAction;
    }
    
    /**
     * Stores its action in clearAction, which doLayout reads directly for the cancel button, so
     * this getter must be called before doLayout.
     */
    public Action getClearAction()
    {
        if( this.clearAction == null )
        {
            this.clearAction = new AbstractAction( "Cancel Profiling" )
            {
                public void actionPerformed( ActionEvent e )
                {
                	//Not implemented
                }
            };
        }
        
        return this.clearAction;
    }
    
	/**
	 * Package-private; returns null before the first createAndShow.
	 */
	JFrame getFrame() {
		return frame;
	}

	/**
	 * Returns the live text area, whose text is the initial prompt until it is replaced.
	 */
	public JTextArea getSeqTextInput() {
		return seqTextInput;
	}

	public JTextArea getQualTextInput() {
		return qualTextInput;
	}
	
	public JCheckBox getTrimming() {
		return trimming;
	}
	
	public JCheckBox getMinOV() {
		return minOV;
	}
	
	public JCheckBox getNormPrimerCheckBox() {
		return normPrimerCheckBox;
	}
	
	public JCheckBox getSingleReads() {
		return singleReads;
	}
	
	public JCheckBox getOVreads() {
		return ovReads;
	}
	
	/**
	 * getNumber on the model gives the current overlap value, which starts at 33 and stays within
	 * 0 to 1000.
	 */
	public SpinnerNumberModel getMinOVModel() {
		return minOVModel;
	}

	/**
	 * The current trimming quality value, starting at 20 and kept within 0 to 1000.
	 */
	public SpinnerNumberModel getTrimmingModel() {
		return trimmingModel;
	}
	
	public JButton getChooseQualFileButton() {
		return chooseQualFileButton;
	}

	public JButton getChooseSeqFileButton() {
		return chooseSeqFileButton;
	}
	
	public JSpinner getMinOVSpinner() {
		return minOVSpinner;
	}
	
	public JSpinner getTrimSpinner() {
		return trimSpinner;
	}
	
	public JCheckBox getWobPrimerCheckBox() {
		return wobPrimerCheckBox;
	}
	
	public JCheckBox getWithoutPrimerCheckBox() {
		return withoutPrimerCheckBox;
	}
	
	public JButton getCancelButton() {
		return cancelButton;
	}
	
	public JButton getStartButton() {
		return startButton;
	}
	
	/**
	 * The pane holds the Welcome tab at index 0.
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
    
}
