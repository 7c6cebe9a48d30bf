/*
 * Pins three lower-level behaviours with small hand-made inputs: Seller.easySeller2 finding a
 * primer at the start of a read, EndGapFree.jBetaEndGapFreeRev leaving a read's quality vector
 * unchanged, and Sequence's FASTA formatting.
 */
package model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import model.comparator.EndGapFree;
import model.comparator.Seller;

import org.junit.Test;

/** Rules the profiling runs rest on: primer search, quality-weighted J alignment, FASTA output. */
public class AnnotationRulesTest {

	@Test
	public void aPrimerAtTheVeryStartOfAReadIsAFullMatchFromPositionZero() {
		HashMap<String, Double> hit = Seller.easySeller2("ACTGCTGCTGCAGTACGATC", "ACTGCTGCTGCAGTACGATC");

		assertEquals(100.0, hit.get("similarity"), 0.0);
		assertEquals(0.0, hit.get("startPos"), 0.0);
	}

	@Test
	public void theReverseJAlignmentLeavesTheReadsQualitiesInOrder() {
		Sequence read = new Sequence("read", "ACGTACGTTTAGCACAGATACGCAGTATTTTGG");
		Vector<Integer> quals = new Vector<Integer>();
		// Distinct values (10, 11, 12, …) make any reordering or reversal visible.
		for (int i = 0; i < read.getSeqLength(); i++) {
			quals.add(10 + i);
		}
		read.setQuals(quals);
		// Copy taken before the alignment, for comparison afterwards.
		Vector<Integer> before = new Vector<Integer>(quals);

		// The J sequence is exactly the read's last 23 bases.
		EndGapFree.jBetaEndGapFreeRev(new Sequence("TRBJ2-3", "AGCACAGATACGCAGTATTTTGG"), read, 7);

		assertEquals(before, read.getQuals());
	}

	@Test
	public void fastaLinesKeepTheLastBaseOfA121BaseRead() {
		// 30 copies of four bases plus "G" make 121 bases, which split into lines of 60, 60 and 1.
		String bases = String.join("", Collections.nCopies(30, "ACGT")) + "G";
		Sequence read = new Sequence("read", bases);

		assertEquals(Arrays.asList(bases.substring(0, 60), bases.substring(60, 120), "G"),
				Arrays.asList(read.toFastaWithoutHeader().split("\n")));
		// toFasta must equal the "> name" header line followed by the same body.
		assertEquals("> read\n" + read.toFastaWithoutHeader(), read.toFasta());
	}
}
