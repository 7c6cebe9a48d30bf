package visualizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import model.Sequence;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.SubCategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.GroupedStackedBarRenderer;
import org.jfree.data.KeyToGroupMap;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.RefineryUtilities;
import org.jfree.ui.StandardGradientPaintTransformer;

/*
 * GUI for TCRViz: the user opens a *.viz file and a TRJ reference sequence file,
 * then draws CDR3 length spectra for the gene families contained in the .viz file.
 */
public class TCRViz extends JPanel
							implements ActionListener {
	 private static final String newline = "\n";
	 boolean buttonTrueV = false;
	 boolean buttonTrueR = false;
     JButton openButton;
     JButton openButton2;
     JButton vizButton;
     JTextArea logText;
     JFileChooser fileChoose;
     File vizFile;
     String refFile;
     Vector<JFrame> frames = new Vector<JFrame>();
     private HashMap<String,Color> itemMap;
     private List<String> mapJs = new ArrayList<String>();
     VizFileFilter vizFilter;
     
     //set initial view for GUI with three buttons and scrollable TEXT output
     public TCRViz(){
        super(new BorderLayout());
        //create the log first,
        logText = new JTextArea(5,20);
        logText.setMargin(new Insets(5,5,5,5));
        logText.setEditable(false);
        JScrollPane logScrollPane = new JScrollPane(logText);
        JPanel jP = new JPanel();
        //create a file chooser
        fileChoose = new JFileChooser();
        vizFilter = new VizFileFilter();
        fileChoose.setFileFilter(vizFilter);
        //create the open buttons:
        openButton = new JButton("Open a .viz File...");
        openButton2 = new JButton("Open TRJ Reference Sequence File");
        openButton.addActionListener(this);
        openButton2.addActionListener(this);
        //create the vis button and then the button panel
        vizButton = new JButton("Do Repertoire Visualization");
        vizButton.addActionListener(this);
        vizButton.setEnabled(true); 
        JPanel buttonPanel = new JPanel();
        int colorR=0, colorG=0, colorB=102; //navy;
        buttonPanel.setBackground(new Color(colorR, colorG, colorB));
        buttonPanel.add(openButton);
        buttonPanel.add(openButton2);
        buttonPanel.add(vizButton);
        
        //set background for GUI
        ImageIcon icon = createImageIcon("immunoProfiling.jpg");
        jP.add(new JLabel(icon), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.PAGE_START);
        add(logScrollPane, BorderLayout.SOUTH);
        add(jP,BorderLayout.CENTER);
    }
     
     //what to do after one of the buttons being pressed
     @Override
     public void actionPerformed(ActionEvent e){
    	 if(e.getSource() == openButton){
    		 int returnVal = fileChoose.showOpenDialog(TCRViz.this);
    		 if(returnVal == JFileChooser.APPROVE_OPTION){
    		  buttonTrueV = true;
    	      vizFile = fileChoose.getSelectedFile();
    	      // Choosing a new file closes all chart windows from the previous visualization.
    	      for(JFrame frame:frames) frame.dispose();
    	      frames.clear();
    	      logText.append("Opening File: " + vizFile.getName() +  "." + newline);
    		 } else {
    	      logText.append("Open Command Cancelled by User." + newline);
    		   }
    	      // Moves the caret to the end so the log view scrolls to the newest line.
    	      logText.setCaretPosition(logText.getDocument().getLength()); 
    	 } else if(e.getSource() == openButton2){
    		    int returnVal = fileChoose.showOpenDialog(TCRViz.this);
    		   	if(returnVal == JFileChooser.APPROVE_OPTION){
    		   	 buttonTrueR = true;
    	         refFile = fileChoose.getSelectedFile().getAbsolutePath();
    	         for(JFrame frame:frames) frame.dispose();
    	         frames.clear();
    	         logText.append("Opening File: " + refFile +  "." + newline);
    	        } else {
    	         logText.append("Open Command Cancelled by User." + newline);
    		   } 
    	   logText.setCaretPosition(logText.getDocument().getLength());    
    	 } else {
    		 // A chart is only drawn after both files have been chosen. Both flags are then reset,
    		 // so each new visualization needs both files chosen again.
    		 if((e.getSource() == vizButton) & buttonTrueV & buttonTrueR) {
    		 createVis(vizFile,refFile);
    		 logText.append("Visualization File: " + vizFile.getName() +  "." + newline);
    		 buttonTrueV = false;
    		 buttonTrueR = false;
    		 } else {
    		 logText.append("Visualization not Possible choose .viz and TRJ gene reference file first!" + newline);
             }
    	      logText.setCaretPosition(logText.getDocument().getLength());
    	 }
     }
     
     //import Background image
     protected static ImageIcon createImageIcon(String path){
         // The image name is looked up relative to this class's package. If it is not found, null
         // is returned and the background label shows no image.
         URL imgURL = TCRViz.class.getResource(path);
         if (imgURL != null){
             return new ImageIcon(imgURL);
         }else {
             System.err.println("Couldn't find file: " + path);
             return null;
         }
     }
    
     //Create the GUI and show it.  For thread safety,
     //this method should be invoked from the event dispatch thread.
     private static void createAndShowGUI(){
         //what to do if window is closed
         JFrame frame = new JFrame("TCRViz");
         // Closing the main window ends the program. Chart windows use DISPOSE_ON_CLOSE, so
         // closing them only removes that window.
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         //Add content to the window
         frame.add(new TCRViz());
         //Display the window
         frame.pack();
         frame.setVisible(true);
     }
     
     //main call for the program
     public static void main(String[] args){
    	 // Swing components are built on the event dispatch thread.
    	 SwingUtilities.invokeLater(new Runnable() {
    		 @Override
    		 public void run() {
    			try {
    			     UIManager
    					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    			 } catch (UnsupportedLookAndFeelException e) {
    			 } catch (ClassNotFoundException e) {
    					e.printStackTrace();
    			 } catch (InstantiationException e) {
    					e.printStackTrace();
    			 } catch (IllegalAccessException e) {
    					e.printStackTrace();
    		 	 }
    			 createAndShowGUI();
    		 }
    	 });
     }
    
     //create Charts: one window per gene family, plus convergence and all-V charts if present
     private void createVis(File file, String fileRef){
		FileInputParser parse = new FileInputParser();
		// Maps each family to CDR3 length, then J name, then sequence count. The keys "conv" and
		// "All_Vs" get special handling below.
		HashMap<String, HashMap<Integer,HashMap<String,Integer>>> dataMap = parse.parseViewFileTR(file);
		Vector<Sequence> refSeqsTmp = parse.parseIMGTrefsFromFile(new File(fileRef));
		Vector<String> keysRef = new Vector<String>();
		for(Sequence seq:refSeqsTmp){
			keysRef.add(seq.getName());
			}
		//sort Keyset before creating color table; the colors are assigned on the Key-Values in a sorted way
		Collections.sort(keysRef);
		HashMap<String,Color> col = createColorTable(false,keysRef);
		frames = new Vector<JFrame>();
		float ovScore = 0, score;
		int numFamilies = 0;
		String flName = "";
		//create a individual chart for each gene if necessary
		for (String family : dataMap.keySet()){
			// set title
			flName = file.getName();
			// The file name must then contain at least one dot. For example "a?b.c.viz" becomes
			// "a?b c".
			if(flName.contains("?")){
				String[] flSplits = flName.split("\\.");
				flName = flSplits[0] + " " + flSplits[1];
			}
			HashMap<Integer,HashMap<String,Integer>> dataLenMap = dataMap.get(family);
			score = computeScore(dataLenMap);
			// "All_Vs" and "conv" are left out of this per-family loop and of the score. They are
			// drawn after it, so their windows are always the last ones added to frames.
			if (!family.equals("All_Vs") & !family.equals("conv")){
				JFrame frame = new JFrame("Sample: " + flName);
				CategoryDataset dataset = createDataset(dataLenMap);
				JFreeChart chart = createChart(family, dataset, col);
				ChartPanel chartPanel = new ChartPanel(chart);
				chartPanel.setPreferredSize(new Dimension(590, 350));
				frame.setContentPane(chartPanel);
				frame.pack();
				RefineryUtilities.centerFrameOnScreen(frame);
				frame.setVisible(true);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frames.add(frame);
				ovScore += score;
				numFamilies++;
			}
		}
		if (dataMap.containsKey("conv")){
			// Each of the "conv" and "All_Vs" branches divides the running total by 67, so when
			// both keys are present it is divided twice.
			ovScore = ovScore/67;
			JFrame frame = new JFrame("Sample: " + flName);
			HashMap<Integer,HashMap<String,Integer>> dataLenMap = dataMap.get("conv");
			CategoryDataset dataset = createDatasetConv(dataLenMap);
			JFreeChart chart = createChart("conversion", dataset, col);
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new Dimension(590, 350));
			frame.setContentPane(chartPanel);
			frame.pack();
			RefineryUtilities.centerFrameOnScreen(frame);
			frame.setVisible(true);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frames.add(frame);
		}
		if(dataMap.containsKey("All_Vs")){
			ovScore = ovScore/67;
			JFrame frame = new JFrame("Sample: " + flName);
			HashMap<Integer,HashMap<String,Integer>> dataLenMap = dataMap.get("All_Vs");
			CategoryDataset dataset = createDataset(dataLenMap);
			JFreeChart chart = createChart("All TRBVs", dataset, col);
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new Dimension(590, 350));
			frame.setContentPane(chartPanel);
			frame.pack();
			RefineryUtilities.centerFrameOnScreen(frame);
			frame.setVisible(true);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frames.add(frame);
		 }
	 }
     
     //Compute score
 	private float computeScore (HashMap<Integer,HashMap<String,Integer>> dataLenMap){
 		float score = 0;
 		HashMap<Integer,Integer> jNamesPerLength = new HashMap<Integer,Integer>();
 		HashMap<Integer,Integer> seqsPerLength = new HashMap<Integer,Integer>();
 		int allSeqs = 0;
 		int numCDR3sizes = 0;
 		Set<Integer> set = dataLenMap.keySet();
 		for(Integer intgr:set){
 			int colNumber = 0;
 			// Only CDR3 lengths 9 to 17 are scored: the 9 sizes that the score is divided by.
 			// If none of these keys is present the score stays 0, and if they are present but all
 			// counts are 0 the divisions give NaN.
 			if(intgr>=9 & intgr<=17){
 				numCDR3sizes++;
 				int jValue = 0;
 				Set<String> jSet = dataLenMap.get(intgr).keySet();
 				HashMap<String,Integer> tmpMap = dataLenMap.get(intgr);
 				for(String j:jSet){
 					allSeqs += tmpMap.get(j);
 					colNumber += tmpMap.get(j);
 					// Counts only J names with a positive count, so a zero entry adds to allSeqs
 					// but not to the J diversity.
 					if(tmpMap.get(j)>0) jValue++;
 				}
 				jNamesPerLength.put(intgr, jValue);
 				seqsPerLength.put(intgr,colNumber);
 			}
 		}
 		for(Integer gr:jNamesPerLength.keySet()){
 			float tmpGr = seqsPerLength.get(gr);
 			tmpGr = (tmpGr/allSeqs)*100;
 			// Worked example: lengths 10 and 11 hold 30 and 70 of 100 sequences, with 2 and 4 J
 			// names above zero. That gives 30*2/13 + 70*4/13 = 4.62 + 21.54 = 26.15, and times 2/9
 			// (2 of the 9 sizes present) it is 5.81.
 			tmpGr *= (jNamesPerLength.get(gr)/(float)13);
 			score += tmpGr;
 		}
 		float tmpDiv = numCDR3sizes/(float)9;
 		score *= tmpDiv;
 		return score;
 	}
     
     //create color table
		private HashMap<String,Color> createColorTable(boolean beta, Vector<String> refJSeqs){
			itemMap = new HashMap<String,Color>();
			//add key-value pairs to HashMap
			String famJ = "";
			if(beta){
				for(int i = 1; i<=16; i++){
					int colorIntR = 0, colorIntG = 0, colorIntB = 0;
					switch(i){
						case 1: famJ = "TRBJ1-1*01"; colorIntR= 0; colorIntG = 0; colorIntB=102; break;
		    			case 2: famJ = "TRBJ1-2*01"; colorIntR=128; colorIntG = 0; colorIntB=255; break;
		    			case 3: famJ = "TRBJ1-3*01"; colorIntR=153; colorIntG=102; colorIntB=204; break;
		    			case 4: famJ = "TRBJ1-4*01"; colorIntR=255; colorIntG= 51; colorIntB=204; break;
		    			case 5: famJ = "TRBJ1-5*01"; colorIntR=153; colorIntG = 0; colorIntB = 0; break;
		    			case 6: famJ = "TRBJ1-6*01"; colorIntR=224; colorIntG = 0; colorIntB = 0; break;
		    			case 7: famJ = "TRBJ1-6*02"; colorIntR=250; colorIntG=128; colorIntB=114; break;
		    			case 8: famJ = "TRBJ2-1*01"; colorIntR=255; colorIntG=153; colorIntB = 0; break;
		    			case 9: famJ = "TRBJ2-2*01"; colorIntR=255; colorIntG=216; colorIntB = 49; break;
		    			case 10: famJ = "TRBJ2-2P*01"; colorIntR=153; colorIntG=255; colorIntB=102; break;
		    			case 11: famJ = "TRBJ2-3*01"; colorIntR=0; colorIntG=255; colorIntB = 0; break;
		    			case 12: famJ = "TRBJ2-4*01"; colorIntR=0; colorIntG=100; colorIntB = 0; break;
		    			case 13: famJ = "TRBJ2-5*01"; colorIntR=0; colorIntG=0; colorIntB = 255; break;
		    			case 14: famJ = "TRBJ2-6*01"; colorIntR=0; colorIntG=128; colorIntB=255; break;
		    			case 15: famJ = "TRBJ2-7*01"; colorIntR=0; colorIntG=255; colorIntB=255; break;
		    			case 16: famJ = "TRBJ2-7*02"; colorIntR=130; colorIntG=130; colorIntB=130; break;
					}
					itemMap.put(famJ, new Color(colorIntR, colorIntG, colorIntB));
				}
			} else {
				// One pass of the inner loop takes j = 0, 32, ..., 352, which is 12 names, one for
				// each 30-degree hue band. p is the number of passes needed. For 20 names p = 2
				// and tmp2 = 63.
				int p = (int) StrictMath.ceil(refJSeqs.size()/12.0);
				int k = 32;
				int tmp2 = 127/p;
				int m = 255, m2 = 127, n=0, n2=127;
				int fam = 0;
				int colorIntR = 0, colorIntG = 0, colorIntB = 0;
				for(int i = 0; i < p; i++){
					// Each pass shifts the first pass's shades by i*tmp2, so each pass after the
					// first gets different shades that stay within 0 to 255, however many passes.
					// For 20 names, pass 1 uses m = 192, m2 = 64, n = 63 and n2 = 64.
					m = 255-i*tmp2;
					m2= 127-i*tmp2;
					n = i*tmp2;
					n2= 127-i*tmp2;
					for(int j = 0; (j<=360) && (fam<refJSeqs.size()); j = j + k){
						// fam is shared across passes and the loop stops at the end of the list,
						// so each reference name gets exactly one colour, assigned in list order.
						famJ = refJSeqs.get(fam++);
						if(j<30){
							colorIntR=255; colorIntG = n; colorIntB = 0;
						}
						if(j>=180 & j<210){
							colorIntR=255; colorIntG = n2; colorIntB = 0;
						}
						if(j>=30 & j<60){
							colorIntR=m; colorIntG = 255; colorIntB = 0;
						}
						if(j>=210 & j<240){
							colorIntR=m2; colorIntG = 255; colorIntB = 0;
						}
						if(j>=60 & j<90){
							colorIntR=0; colorIntG = 255; colorIntB = n;
						}
						if(j>=240 & j<270){
							colorIntR=0; colorIntG = 255; colorIntB = n2;
						}
						if(j>=90 & j<120){
							colorIntR=0; colorIntG = m; colorIntB = 255;
						}
						if(j>=270 & j<300){
							colorIntR=0; colorIntG = m2; colorIntB = 255;
						}
						if(j>=120 & j<150){
							colorIntR=n; colorIntG = 0; colorIntB = 255;
						}
						if(j>=300 & j<330){
							colorIntR=n2; colorIntG = 0; colorIntB = 255;
						}
						if(j>=150 & j<180){
							colorIntR=255; colorIntG = 0; colorIntB = m;
						}
						if(j>=330 & j<=360){
							colorIntR=255; colorIntG = 0; colorIntB = m2;
						}
						itemMap.put(famJ, new Color(colorIntR, colorIntG, colorIntB));
					}
				}
			}
			return itemMap;
		}

	//create Dataset
	private CategoryDataset createDataset(HashMap<Integer,HashMap<String,Integer>> dataMap){
		// create the dataset...
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		List<Integer> mapCdr3Len = new ArrayList<Integer>();
		for(Integer cdrLen:dataMap.keySet()){
			if(cdrLen>=6 & cdrLen<=20){
				if(!mapCdr3Len.contains(cdrLen)) mapCdr3Len.add(cdrLen);
			}
		}
		//add missing lengths so every length from 6 to 20 appears as a category
		for(int i=6; i<=20; i++) if (!mapCdr3Len.contains(i)) mapCdr3Len.add(i);
		Collections.sort(mapCdr3Len);
		// The zero-valued blank series is added first for 6 to 20 in sorted order. Categories keep
		// their first insertion order, so the x axis always shows every length in ascending order,
		// even ones with no data.
		for (Integer in:mapCdr3Len)	result.addValue(0, "", in);
		for(Integer cdrLen:dataMap.keySet()){
			if(cdrLen>=6 & cdrLen<=20){
				for(String jFam:dataMap.get(cdrLen).keySet()){
					// mapJs is a field, so J names collected here stay in it for later datasets
					// and later calls.
					if(!mapJs.contains(jFam)) mapJs.add(jFam);
				}
			}
		}
		Collections.sort(mapJs);
		for(Integer cdrLen:dataMap.keySet()){
			if(cdrLen>=6 & cdrLen<=20){
				for(String jFam:mapJs){
					if(dataMap.get(cdrLen).containsKey(jFam)) result.addValue(dataMap.get(cdrLen).get(jFam), jFam, cdrLen);
				}	
			}
		}
		return result;
	}
	
	//create Dataset conv
	private CategoryDataset createDatasetConv(HashMap<Integer,HashMap<String,Integer>> dataMap){
		// create the dataset...
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		List<Integer> mapCdr3Len = new ArrayList<Integer>();
		for(Integer cdrLen:dataMap.keySet()){
			if(cdrLen>=6 & cdrLen<=20){
				if(!mapCdr3Len.contains(cdrLen)) mapCdr3Len.add(cdrLen);
			}
		}
		//add missing lengths so every length from 6 to 20 appears as a category
		for(int i=6; i<=20; i++) if (!mapCdr3Len.contains(i)) mapCdr3Len.add(i);
		Collections.sort(mapCdr3Len);
		for (Integer in:mapCdr3Len)	result.addValue(0, "", in);
		//collect the names of all families occurring for CDR3 lengths 6 to 20
		for(Integer cdrLen:dataMap.keySet()){
			if(cdrLen>=6 & cdrLen<=20){
				for(String jFam:dataMap.get(cdrLen).keySet()){
					if(!mapJs.contains(jFam)) mapJs.add(jFam);
				}
			}
		}
		Collections.sort(mapJs);
		//for categories = for each cdr3Length the values for all families belonging to cdr3length are added
		for(Integer cdrLen:dataMap.keySet()){
			int numSeqsCdrLen = 0;
			if(cdrLen>=6 & cdrLen<=20){
				for(String jFam:mapJs){
					if(dataMap.get(cdrLen).containsKey(jFam)) numSeqsCdrLen += dataMap.get(cdrLen).get(jFam);
				}	
			}
			// This runs for every key in dataMap, so a length outside 6 to 20 is added as an extra
			// category after 20 with value 0.
			result.addValue(numSeqsCdrLen, "convergence", cdrLen);
		}
		return result;
	}
	
	//create Chart
	private JFreeChart createChart(String family, CategoryDataset dataset, HashMap<String,Color> colorMap){	
		JFreeChart chart;
		String text = "CDR3 length distribution for all " + family + " gene including rearrangements";
		if(!family.equals("conversion")){
			// create the chart...
			chart = ChartFactory.createStackedBarChart(
					text,  // chart title
					"CDR3 length",                  	 		// domain axis label
					"number of sequences",                     // range axis label
					dataset,                    // data
					PlotOrientation.VERTICAL,   // orientation
					true,                       // include legend
					true,                       // tooltips?
					false                       // URLs?
			);
			// define subgroups: all series go into one group
			GroupedStackedBarRenderer renderer = new GroupedStackedBarRenderer();
			KeyToGroupMap map = new KeyToGroupMap("G2");
			// All reference names share one group, so every length gets a single stacked column
			// rather than bars side by side.
			for(String jRef:colorMap.keySet()) map.mapKeyToGroup(jRef, "G2");
			renderer.setSeriesToGroupMap(map);
			// set custom paints for the series...
   			int i = 0;
   			//sort color list before creating the chart !
   			List<String> colorList = new ArrayList<String>();
   			colorList.addAll(colorMap.keySet());
   			Collections.sort(colorList);
   			// i starts at 1, so series 0, the blank "" series that createDataset adds first, keeps
   			// the renderer's default paint.
   			for(String color:colorList){
            	i++;
            	// Both ends of the gradient use the same colour, so each bar is drawn in a solid
            	// colour.
            	Paint pi = new GradientPaint(0.0f,0.0f,colorMap.get(color),0.0f,0.0f,colorMap.get(color));
            	renderer.setSeriesPaint(i, pi);
			}
			renderer.setItemMargin(0.1);
			renderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
			SubCategoryAxis domainAxis = new SubCategoryAxis("CDR3 length");
			domainAxis.setCategoryMargin(0.2);
			CategoryPlot plot = (CategoryPlot)chart.getPlot();
			plot.setDomainAxis(domainAxis);
			plot.setRenderer(renderer);
			// The legend is fixed from the colour map, so it lists every reference name even if
			// that name has no data in this chart.
			plot.setFixedLegendItems(createLegendItems(colorMap));
		} else {
			// This branch uses a single "convergence" series in black with a fixed legend, so
			// colorMap is not used here.
			text = "CDR3 length distribution for all TRA/BV genes, showing conversion of different clonotypes (V-CDR3-J specific) encoding the same CDR3";
			chart = ChartFactory.createStackedBarChart(
					text,           // chart title
					"CDR3 length",                  	 		// domain axis label
					"number of sequences",                    // range axis label
					dataset,                    // data
					PlotOrientation.VERTICAL,   // orientation
					true,                       // include legend
					true,                       // tooltips?
					false                       // URLs?
			);
			// define subgroups: a single group for the convergence series
			GroupedStackedBarRenderer renderer = new GroupedStackedBarRenderer();
			KeyToGroupMap map = new KeyToGroupMap("G2");
			map.mapKeyToGroup("Convergence based on CDR3 sequence", "G2");
			renderer.setSeriesToGroupMap(map);
			// set custom paints for the series...
			renderer.setSeriesPaint(1, new GradientPaint(0.0f, 0.0f, Color.BLACK, 0.0f, 0.0f, Color.BLACK));
			renderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
			SubCategoryAxis domainAxis = new SubCategoryAxis("CDR3 length");
			domainAxis.setCategoryMargin(0.2);
			CategoryPlot plot = (CategoryPlot)chart.getPlot();
			plot.setDomainAxis(domainAxis);
			plot.setRenderer(renderer);
			LegendItemCollection lic = new LegendItemCollection();
			lic.add(new LegendItem("convergence",Color.BLACK));
			plot.setFixedLegendItems(lic);
		}
		return chart;
	}
			
	//create legend entry
	private LegendItemCollection createLegendItems(HashMap<String,Color> colorMap){
		//create legend entry that is passed to the chart!!!
		LegendItemCollection result = new LegendItemCollection();
		ArrayList<String> keys = new ArrayList<String>();
		keys.addAll(colorMap.keySet());
		Collections.sort(keys);
		for(String str:keys){
			LegendItem item = new LegendItem(str, colorMap.get(str));
			result.add(item);				
		}
		return result;	
	}
}
