/*
 * Checks that the model module's TCRViz panel reads a .viz file and opens one chart frame per
 * family header, with the counts from the file. Everything runs inside invokeAndWait on the event
 * thread. New frames are found by comparing Frame.getFrames() with a snapshot taken before the
 * click, and each new visible frame's dataset is kept and the frame disposed.
 */
package gui;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TCRVizTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void doVisualizationOpensOneChartPerFamilyWithTheFileCounts() throws Exception {
		// layout of the .viz files that Statistics writes: "> FAMILY" headers, then CDR3 length and one count per J gene
		File viz = tmp.newFile("Beta_Nucleotides.viz");
		// In row 18 the field after the length is the first J series, so the 2 lands on the series
		// ending 1-2 and the 1, nine fields on, on the series ending 2-3.
		Files.write(viz.toPath(), ("> TRBV11-1 \n18\t0\t2\t0\t0\t0\t0\t0\t0\t1\t0\t0\t0\t0\t \n"
				+ "> All_Vs \n15\t4\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t \n18\t0\t2\t0\t0\t0\t0\t0\t0\t1\t0\t0\t0\t0\t \n").getBytes());
		// Snapshot of existing frames, so only frames opened by the click are collected.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Map<String, CategoryDataset> charts = new HashMap<>();

		SwingUtilities.invokeAndWait(() -> {
			TCRViz panel = new TCRViz();
			// what the file chooser's approve branch sets
			panel.vizFile = viz;
			panel.vizButton.setEnabled(true);
			panel.vizButton.doClick();
			for (Frame frame : Frame.getFrames()) {
				if (!before.contains(frame) && frame.isVisible()) {
					charts.put(frame.getTitle(), ((ChartPanel) ((javax.swing.JFrame) frame).getContentPane()).getChart().getCategoryPlot().getDataset());
					frame.dispose();
				}
			}
		});

		// Two headers give two charts; All_Vs has two rows, lengths 15 and 18.
		assertEquals(2, charts.size());
		assertEquals(2, charts.get("TRBV11-1 Family").getValue("J\ufb021-2", 18).intValue());
		assertEquals(1, charts.get("TRBV11-1 Family").getValue("J\ufb022-3", 18).intValue());
		assertEquals(4, charts.get("All_Vs Family").getValue("J\ufb021-1", 15).intValue());
	}
}
