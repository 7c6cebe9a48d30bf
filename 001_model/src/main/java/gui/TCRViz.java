package gui;

import controll.fileControll.FileInputParser;
import controll.fileControll.VizFileFilter;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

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
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.RefineryUtilities;
import org.jfree.ui.StandardGradientPaintTransformer;

public class TCRViz extends JPanel implements ActionListener {

	private static final String newline = "\n";

	/** button to open a file */
	JButton openButton;
	/** button to start the visualization */
	JButton vizButton;

	JTextArea logText;

	JFileChooser fileChoose;

	/** mainfile */
	File vizFile;

	/** map to save all colors for all J families */
	private HashMap<String, Color> itemMap;

	/** map to save all J families */
	private List<String> mapJs = new ArrayList<String>();

	VizFileFilter vizFilter;

	public TCRViz() {
		super(new BorderLayout());

		// logText = show information buttons
		logText = new JTextArea(5, 20);
		logText.setMargin(new Insets(5, 5, 5, 5));
		logText.setEditable(false);
		JScrollPane logScrollPane = new JScrollPane(logText);

		// delivers filechooser so you can choose a file
		this.fileChoose = new JFileChooser();
		this.vizFilter = new VizFileFilter();
		this.fileChoose.setFileFilter(vizFilter);

		// open button
		openButton = new JButton("Open a .viz File...");
		openButton.addActionListener(this);

		// viz button
		vizButton = new JButton("Do Visualization");
		vizButton.addActionListener(this);
		vizButton.setEnabled(false);

		// create panel for buttons to place them in line
		JPanel buttonPanel = new JPanel();
		int colorR = 0;
		int colorG = 0;
		int colorB = 102;
		// Dark blue background behind the button row.
		buttonPanel.setBackground(new Color(colorR, colorG, colorB));
		buttonPanel.add(openButton);
		buttonPanel.add(vizButton);

		add(buttonPanel, BorderLayout.PAGE_START);// top of the window
		add(logScrollPane, BorderLayout.CENTER);// right under the buttons and
												// under left
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The viz button is enabled only after a file was approved, so vizFile is set whenever
		// that button fires. Cancelling the dialog disables the button again.
		if (e.getSource() == openButton) {
			int returnVal = fileChoose.showOpenDialog(TCRViz.this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {// file chosen
				this.vizFile = fileChoose.getSelectedFile();

				vizButton.setEnabled(true);
				logText.append("Opening: " + vizFile.getName() + "." + newline);
			} else {// return value for the "cancel"-key
				logText.append("Open command cancelled by user." + newline);
				vizButton.setEnabled(false);
			}
			logText.setCaretPosition(logText.getDocument().getLength());
		} else if (e.getSource() == vizButton) {
			// starts the visualization with the viz-file

			createVis(vizFile);

			logText.append("VisualizeFile: " + vizFile.getName() + "." + newline);
		} else {
			// Reached only by an event from a source other than the two buttons.
			logText.append("Visualization cancelled by user." + newline);
		}
		// Moving the caret to the end keeps the newest log line in view.
		logText.setCaretPosition(logText.getDocument().getLength());
	}

	protected static ImageIcon createImageIcon(String path) {
		URL imgURL = TCRViz.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	/**
	 * create the GUI and show it. For thread safety, this method should be
	 * invoked from the event dispatch thread.
	 */
	private static void createAndShowGUI() {
		// Create and code the window.
		JFrame frame = new JFrame("TCRViz");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Add content to the window.
		frame.add(new TCRViz());

		// Display the window.
		frame.pack();
		frame.setVisible(true);

	}

	public static void main(String[] args) {

		// Building the frame inside invokeLater keeps all Swing creation on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Must be set before any component is created, or the Metal look and feel has
				// already picked bold fonts.
				UIManager.put("swing.boldMetal", Boolean.FALSE);
				createAndShowGUI();
			}
		});

	}

	/**
	 * creates the visualization in a new frame for every family
	 * 
	 * @param file
	 */
	private void createVis(File file) {

		FileInputParser parse = new FileInputParser();

		// parse the viz-file and save all information from the viz-file
		HashMap<String, HashMap<Integer, HashMap<String, Integer>>> dataMap = parse.parseViewFile(file);

		// color table for the attributes
		HashMap<String, Color> col = createColorTable();

		// Opens one frame per family, in HashMap order. Closing an ApplicationFrame exits the
		// whole program.
		for (String family : dataMap.keySet()) {

			ApplicationFrame frame = new ApplicationFrame(family + " Family");

			// create the map for cdrL3 length
			HashMap<Integer, HashMap<String, Integer>> dataLenMap = dataMap.get(family);

			// create the new dataset for one graphic
			CategoryDataset dataset = createDataset(dataLenMap);
			JFreeChart chart = createChart(family, dataset, col);

			// create the window for the chart
			ChartPanel chartPanel = new ChartPanel(chart);
			// Size in pixels for each chart window before pack.
			chartPanel.setPreferredSize(new Dimension(590, 350));
			frame.setContentPane(chartPanel);
			frame.pack();
			RefineryUtilities.centerFrameOnScreen(frame);
			frame.setVisible(true);

		}
	}

	/**
	 * Creates a color table for all j families.
	 * 
	 * @return HashMap with color for every J family
	 */
	private HashMap<String, Color> createColorTable() {

		String famJ = "";
		// The map is rebuilt on every call, so changes to colors take effect on the next
		// visualization.
		itemMap = new HashMap<String, Color>();

		// string for the familys
		for (int i = 1; i <= 13; i++) {

			int colorIntR = 0;
			int colorIntG = 0;
			int colorIntB = 0;

			// These keys must match the series keys from the parsed file and the keys used in
			// createChart and createLegendItems character for character.
			switch (i) {
				case 1: {
					famJ = "J\ufb021-1";
					colorIntR = 0;
					colorIntG = 0;
					colorIntB = 102;
					break;
				}
				case 2: {
					famJ = "J\ufb021-2";
					colorIntR = 128;
					colorIntG = 0;
					colorIntB = 255;
					break;
				}
				case 3: {
					famJ = "J\ufb021-3";
					colorIntR = 153;
					colorIntG = 102;
					colorIntB = 204;
					break;
				}
				case 4: {
					famJ = "J\ufb021-4";
					colorIntR = 255;
					colorIntG = 51;
					colorIntB = 204;
					break;
				}
				case 5: {
					famJ = "J\ufb021-5";
					colorIntR = 153;
					colorIntG = 0;
					colorIntB = 0;
					break;
				}
				case 6: {
					famJ = "J\ufb021-6";
					colorIntR = 224;
					colorIntG = 0;
					colorIntB = 0;
					break;
				}
				case 7: {
					famJ = "J\ufb022-1";
					colorIntR = 255;
					colorIntG = 153;
					colorIntB = 0;
					break;
				}
				case 8: {
					famJ = "J\ufb022-2";
					colorIntR = 255;
					colorIntG = 216;
					colorIntB = 49;
					break;
				}
				case 9: {
					famJ = "J\ufb022-3";
					colorIntR = 255;
					colorIntG = 255;
					colorIntB = 0;
					break;
				}
				case 10: {
					famJ = "J\ufb022-4";
					colorIntR = 153;
					colorIntG = 255;
					colorIntB = 102;
					break;
				}
				case 11: {
					famJ = "J\ufb022-5";
					colorIntR = 0;
					colorIntG = 255;
					colorIntB = 0;
					break;
				}
				case 12: {
					famJ = "J\ufb022-6";
					colorIntR = 0;
					colorIntG = 255;
					colorIntB = 255;
					break;
				}
				case 13: {
					famJ = "J\ufb022-7";
					colorIntR = 0;
					colorIntG = 128;
					colorIntB = 255;
					break;
				}
				case 14: {
					colorIntR = 0;
					colorIntG = 0;
					colorIntB = 255;
					break;
				}

			}
			itemMap.put(famJ, new Color(colorIntR, colorIntG, colorIntB));

		}
		return itemMap;
	}

	/**
	 * creates the dataset out of a map (all values saved there)
	 * 
	 * @param dataMap
	 * @return created Dataset for the saved values
	 */
	private CategoryDataset createDataset(HashMap<Integer, HashMap<String, Integer>> dataMap) {
		DefaultCategoryDataset result = new DefaultCategoryDataset();

		// list for all cdr3 lengths
		List<Integer> mapCdr3Len = new ArrayList<Integer>();

		// add a specific length to the map so it is in the dataset for sure
		for (Integer cdrLen : dataMap.keySet()) {
			if (!mapCdr3Len.contains(cdrLen)) {
				mapCdr3Len.add(cdrLen);
			}
		}

		// sort the map
		Collections.sort(mapCdr3Len);

		// every length number gets into the dataset
		for (Integer in : mapCdr3Len) {
			// DefaultCategoryDataset keeps columns in insertion order, so adding every length
			// first, sorted, fixes the left-to-right order of the bars. The zero values under the
			// empty row key stack with no height. The empty key is also always series 0.
			result.addValue(0.0, "", in);
		}

		// for every length find all j families
		for (Integer cdrLen : dataMap.keySet()) {

			for (String jFam : dataMap.get(cdrLen).keySet()) {
				// add the unique family to the dataset so that all jfamilies
				// are already in the dataset
				if (!mapJs.contains(jFam)) {
					// mapJs is a field and is never cleared, so it also holds families seen in
					// earlier datasets. Only families present for a length get a value below.
					mapJs.add(jFam);// number of j family
				}
			}
		}

		// sort the j family numbers
		Collections.sort(mapJs);

		// add the values for every family to the correct position in the
		// dataset
		for (Integer cdrLen : dataMap.keySet()) {
			for (String jFam : mapJs) {
				if (dataMap.get(cdrLen).containsKey(jFam)) {
					result.addValue(dataMap.get(cdrLen).get(jFam), jFam, cdrLen);
				}
			}
		}
		return result;
	}

	/**
	 * Creates a chart.
	 * 
	 * @param dataset
	 *            a dataset.
	 * @return A chart.
	 */
	private JFreeChart createChart(String family, CategoryDataset dataset, HashMap<String, Color> colorMap) {
		// create the chart

		JFreeChart chart = ChartFactory.createStackedBarChart("V\ufb02 " + family + " Verteilung",
				"CDR3 length", // domain axis label CDR3 longth
				"number of sequences", // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // the plot orientation
				true, // legend
				true, // tooltips
				false // urls
		);

		// set the Renderer
		GroupedStackedBarRenderer renderer = new GroupedStackedBarRenderer();

		// all J families are stacked in one group
		KeyToGroupMap map = new KeyToGroupMap("G2");
		map.mapKeyToGroup("J\ufb021-1", "G2");
		map.mapKeyToGroup("J\ufb021-2", "G2");
		map.mapKeyToGroup("J\ufb021-3", "G2");
		map.mapKeyToGroup("J\ufb021-4", "G2");
		map.mapKeyToGroup("J\ufb021-5", "G2");
		map.mapKeyToGroup("J\ufb021-6", "G2");
		map.mapKeyToGroup("J\ufb022-1", "G2");
		map.mapKeyToGroup("J\ufb022-2", "G2");
		map.mapKeyToGroup("J\ufb022-3", "G2");
		map.mapKeyToGroup("J\ufb022-4", "G2");
		map.mapKeyToGroup("J\ufb022-5", "G2");
		map.mapKeyToGroup("J\ufb022-6", "G2");
		map.mapKeyToGroup("J\ufb022-7", "G2");
		renderer.setSeriesToGroupMap(map);

		// add the color for every attribute
		int i = 0;
		Paint pi = null;

		List<String> colorList = new ArrayList<String>();
		colorList.addAll(colorMap.keySet());
		// sort the keys so the colors match the sorted series
		Collections.sort(colorList);

		for (String color : colorList) {

			// Series 0 is the empty row from createDataset, so colors start at index 1. Example:
			// with sorted keys A, B, A paints series 1 and B paints series 2.
			i += 1;
			// Both points and colors are equal, so this paints one solid color.
			pi = new GradientPaint(0.0f, 0.0f, colorMap.get(color), 0.0f, 0.0f, colorMap.get(color));
			renderer.setSeriesPaint(i, pi);

		}

		// add the Renderer
		renderer.setItemMargin(0.1);
		renderer.setGradientPaintTransformer(
				new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
		SubCategoryAxis domainAxis = new SubCategoryAxis("CDR3 length");
		// Widens the gap between length categories to 20% of the axis.
		domainAxis.setCategoryMargin(0.2);
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setDomainAxis(domainAxis);
		plot.setRenderer(renderer);

		// add the legend
		plot.setFixedLegendItems(createLegendItems(colorMap));

		return chart;
	}

	/**
	 * Creates the items in the legend for the chart
	 * 
	 * @param colorMap
	 *            HashMap with all color attributes
	 * @return LegendItemCollection with all colors and labels
	 */
	private LegendItemCollection createLegendItems(HashMap<String, Color> colorMap) {
		LegendItemCollection result = new LegendItemCollection();

		LegendItem item1 = new LegendItem("J\ufb021-1", colorMap.get("J\ufb021-1"));
		LegendItem item2 = new LegendItem("J\ufb021-2", colorMap.get("J\ufb021-2"));
		LegendItem item3 = new LegendItem("J\ufb021-3", colorMap.get("J\ufb021-3"));
		LegendItem item4 = new LegendItem("J\ufb021-4", colorMap.get("J\ufb021-4"));
		LegendItem item5 = new LegendItem("J\ufb021-5", colorMap.get("J\ufb021-5"));
		LegendItem item6 = new LegendItem("J\ufb021-6", colorMap.get("J\ufb021-6"));
		LegendItem item7 = new LegendItem("J\ufb022-1", colorMap.get("J\ufb022-1"));
		LegendItem item8 = new LegendItem("J\ufb022-2", colorMap.get("J\ufb022-2"));
		LegendItem item9 = new LegendItem("J\ufb022-3", colorMap.get("J\ufb022-3"));
		LegendItem item10 = new LegendItem("J\ufb022-4", colorMap.get("J\ufb022-4"));
		LegendItem item11 = new LegendItem("J\ufb022-5", colorMap.get("J\ufb022-5"));
		LegendItem item12 = new LegendItem("J\ufb022-6", colorMap.get("J\ufb022-6"));
		LegendItem item13 = new LegendItem("J\ufb022-7", colorMap.get("J\ufb022-7"));

		result.add(item1);
		result.add(item2);
		result.add(item3);
		result.add(item4);
		result.add(item5);
		result.add(item6);
		result.add(item7);
		result.add(item8);
		result.add(item9);
		result.add(item10);
		result.add(item11);
		result.add(item12);
		result.add(item13);

		return result;
	}

}
