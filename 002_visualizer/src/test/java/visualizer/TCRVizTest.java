/*
 * Exercises the visualizer module's TCRViz panel, which needs both a .viz file and a J-gene
 * reference file before it draws. Tests set the fields the file choosers would set and click the
 * button on the event thread. They then read the charts from the panel's frames list and dispose
 * them. Reference files are copied from the classpath into the temporary folder because the panel
 * takes a file path.
 */
package visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TCRVizTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void repertoireVisualizationNeedsBothFilesThenOpensOneChartPerVFamilyPlusAllVsAndConv() throws Exception {
		File viz = tmp.newFile("Beta_Protein.viz");
		// row15 counts 2 in the second J column; row18 counts 1 in the first.
		String row15 = "15\t0\t2\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t \n";
		String row18 = "18\t1\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t \n";
		// Four headers (All_Vs, two V genes, conv) give four frames.
		Files.write(viz.toPath(), ("> All_Vs \n" + row15 + row18 + "> TRBV11-1 \n" + row15 + "> TRBV10-1 \n" + row18
				+ "> conv \n" + row15 + row18).getBytes());
		File trbj = shippedReference("TRBJ.fna");
		// One-element array so the lambda can hand the panel back to the test thread.
		TCRViz[] panel = new TCRViz[1];
		Map<String, JFreeChart> charts = new HashMap<>();

		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new TCRViz();
			// A click before either file is chosen must log a message and open no frames.
			panel[0].vizButton.doClick();
			assertTrue(panel[0].frames.isEmpty());
			visualize(panel[0], viz, trbj);
			for (JFrame frame : panel[0].frames) {
				JFreeChart chart = ((ChartPanel) frame.getContentPane()).getChart();
				charts.put(chart.getTitle().getText(), chart);
				frame.dispose();
			}
		});

		assertEquals("Visualization not Possible choose .viz and TRJ gene reference file first!", panel[0].logText.getText().split("\n")[0]);
		assertEquals(4, panel[0].frames.size());
		// Series are named after reference entries, so row15's second-column 2 shows at
		// TRBJ1-2*01, length 15.
		assertEquals(2, value(charts, "all TRBV11-1 gene", "TRBJ1-2*01", 15));
		assertEquals(1, value(charts, "all TRBV10-1 gene", "TRBJ1-1*01", 18));
		assertEquals(1, value(charts, "all All TRBVs gene", "TRBJ1-1*01", 18));
		// The conv block becomes a single-series chart whose series is named "convergence".
		assertEquals(2, value(charts, "showing conversion", "convergence", 15));
	}

	@Test
	public void alphaChartsColourAllFiftyShippedTrajGenes() throws Exception {
		File viz = tmp.newFile("Alpha_Nucleotides.viz");
		// Passes if drawing with the full shipped TRAJ reference opens one frame for the single
		// header.
		Files.write(viz.toPath(), "> TRAV1-1 \n16\t1\t0\t \n".getBytes());
		File traj = shippedReference("TRAJ.fna");
		TCRViz[] panel = new TCRViz[1];

		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new TCRViz();
			visualize(panel[0], viz, traj);
			panel[0].frames.forEach(JFrame::dispose);
		});

		assertEquals(1, panel[0].frames.size());
	}

	/** Sets what the two file choosers' approve branches set, then presses Do Repertoire Visualization. */
	private static void visualize(TCRViz panel, File viz, File ref) {
		panel.vizFile = viz;
		panel.buttonTrueV = true;
		panel.refFile = ref.getAbsolutePath();
		panel.buttonTrueR = true;
		panel.vizButton.doClick();
	}

	private File shippedReference(String name) throws Exception {
		File file = tmp.newFile(name);
		// try-with-resources closes the classpath stream once its bytes are copied.
		try (InputStream in = TCRVizTest.class.getResourceAsStream("/zdata/IMGTFiles/" + name)) {
			Files.write(file.toPath(), in.readAllBytes());
		}
		return file;
	}

	/**
	 * Returns the first chart whose title contains titlePart; cdr3Length is boxed to Integer, so
	 * it matches only Integer column keys.
	 */
	private static int value(Map<String, JFreeChart> charts, String titlePart, String series, int cdr3Length) {
		for (Map.Entry<String, JFreeChart> chart : charts.entrySet()) {
			if (chart.getKey().contains(titlePart)) {
				return chart.getValue().getCategoryPlot().getDataset().getValue(series, cdr3Length).intValue();
			}
		}
		throw new AssertionError("no chart titled with " + titlePart + " in " + charts.keySet());
	}
}
