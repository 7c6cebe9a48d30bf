package model.comparator;

import java.util.HashMap;
import java.util.Vector;

import model.Sequence;
import model.VbetaSequence;

import parameters.Identifier;

/**
 * This Class is for doing a global Needleman-Wunsch Algorithm
 * 
 */
public class NeedlemanWunsch {

	/** Constants for scoring: **/
	public static double match = 5;
	public static double mismatch = -4;
	public static int averageScoreMin = 20;
	public static int minbaseScore = 10;
	public static int minQ = 35;
	public static int errorRef = 35;
	private static int indel = -4;

	/**
	 * Quality-weighted global alignment of vSeq (columns) against ref (rows). getQuals() must hold
	 * at least one value per base of vSeq. Returns the score matrix under "matrix" and the
	 * flattened pointers under "pointer".
	 */
	public static HashMap<String, Object> globalWithGapsWithQs(
			VbetaSequence vSeq, Sequence ref) {

		HashMap<String, Object> ret = new HashMap<String, Object>();

		// Encoding for optimal global path with pointers
		Vector<Byte> pointers = new Vector<Byte>();

		// Sequences and qualities
		Vector<Integer> qualsSeq = vSeq.getQuals();
		String seq1 = vSeq.getNucleotideSequence();
		String seq2 = ref.getNucleotideSequence();

		// Length of the sequences
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();

		int columns = seqLen1 + 1;
		int rows = seqLen2 + 1;

		Matrix matrixS = new Matrix(rows, columns);

		matrixS.indexZero();

		for (int i = 1; i <= rows - 1; i++) {
			for (int j = 1; j <= columns - 1; j++) {

				double maxS = 0;
				// 0->match; 1->mismatch; 2->avance una columna;
				// 3->avance una fila; 4 Q mismatch; 7 match con Q baja
				byte direction = 0;

				// integer division of the quality, as in the scoring model
				double reliabilityWeight = Math.pow(10.,
						-qualsSeq.get(j - 1) / 10);
				double error = qualsSeq.get(j - 1);

				// Diagonal and left moves both consume a base of the unknown sequence, so they are
				// scaled by its quality. With quality 35, -35/10 is -3, the weight is 0.001 and a
				// match adds 4.995.
				double diagonalMismatch = matrixS.getValue(i - 1, j - 1)
						+ mismatch * (1 - reliabilityWeight);
				double diagonalMatch = matrixS.getValue(i - 1, j - 1)
						+ match * (1 - reliabilityWeight);

				double left = (matrixS.getValue(i, j - 1) + indel
						* (1 - reliabilityWeight));
				// An up move consumes only a reference base, so it has no quality weight and costs
				// the full indel.
				double up = (matrixS.getValue(i - 1, j) + indel);

				byte maxFunc;

				if (Seller.match(seq1.charAt(j - 1), seq2.charAt(i - 1))) {
					// le asigno una direccion de favorito el diagonal
					maxFunc = EndGapFree.maxFunction(diagonalMatch, left, up);
					// A result of 5 is taken here as the diagonal choice and is stored as match
					// code 0.
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MATCH;
					}
					// verify quality
					if (error < minQ) {
						// Below minQ the cell is coded 7 and takes the diagonal match score
						// whether or not a gap scored higher.
						maxFunc = Identifier.MATCH_Q;
					}
				} else {
					// le asigno una direccion de favorito el diagonal
					maxFunc = EndGapFree.maxFunction(diagonalMismatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MISMATCH;// muestro q fue mismatch
						// A diagonal mismatch on a base with quality below errorRef is coded 4,
						// and case 4 below scores it as diagonalMatch.
						if (error < errorRef) {
							maxFunc = Identifier.MISMATCH_Q;// mismatch por error de calidad
						}
					}
				}

				// valor del maximo
				direction = maxFunc;

				switch (direction) {
				case Identifier.MATCH:
					maxS = diagonalMatch;
					break;
				case Identifier.MISMATCH:
					maxS = diagonalMismatch;
					break;
				case Identifier.LEFT:
					maxS = left;
					break;
				case Identifier.UP:
					maxS = up;
					break;
				case Identifier.MISMATCH_Q:
					maxS = diagonalMatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				}

				matrixS.setValue(i, j, maxS);
				// Pointers are appended row by row for inner cells only, so cell (i, j) sits at
				// index (i-1)*seqLen1 + (j-1). With seqLen1 = 4, cell (2, 3) is index 6. Both
				// traceback methods decode indexes with this layout.
				pointers.add(direction);

			}
		}

		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);

		return ret;
	}

	// End gap free
	public static String tracebackGlobalAlignment(
			Vector<Byte> tracebackPointers, Matrix matrixS, VbetaSequence seqUn,
			String vBeta) {
		String alignment = "";
		String u = "";
		String b = "";
		String match = "";
		String align = "";
		String seqUnknown = seqUn.getNucleotideSequence();

		// Asigno el largo de columnas
		int matrixColumns = matrixS.getNumColumns() - 1;
		double dividerC = matrixColumns;

		double lastIndex = 0;

		// Empiezo con el ultimo valor del indice
		int actualIndex = matrixS.getHighestIndex();
		byte pointer = tracebackPointers.elementAt(actualIndex);

		// Si llega al final no mas tracebeo
		boolean tracing = true;

		// Paso del indice segun la direccion
		int next = 0;

		while (tracing) {
			// columna: posicion en la secuencia desconocida
			int indexUnknown = (int) (actualIndex % dividerC);
			// fila: posicion en la referencia
			int indexVBeta = (int) (actualIndex / dividerC);
			String tmp = "" + indexVBeta;

			// dependiendo el lado que me muevo el indice cambia

			switch (pointer) {
			case Identifier.MATCH:// match
				match = match + "|";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				// In the flattened pointer list a diagonal step is seqLen1 + 1 back, a left step
				// is 1 back and an up step is seqLen1 back.
				next = matrixColumns + 1;
				break;
			case Identifier.MISMATCH:// mismatch
				match = match + " ";
				align = align + ";" + seqUnknown.charAt(indexUnknown) + ":"
						+ (new StringBuffer(tmp).reverse()) + ":S";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			case Identifier.LEFT:// left -->avanza una y queda en la misma linea
				match = match + " ";
				align = align + ";" + seqUnknown.charAt(indexUnknown) + ":"
						+ (new StringBuffer(tmp).reverse()) + ":I";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + "-";
				next = 1;

				break;
			case Identifier.UP:// up
				match = match + " ";
				align = align + ";" + (new StringBuffer(tmp).reverse()) + ":D";
				u = u + "-";
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns;
				break;
			case Identifier.MISMATCH_Q:// Q mismatch
				match = match + "~";
				align = align + ";" + seqUnknown.charAt(indexUnknown) + ":"
						+ (new StringBuffer(tmp).reverse()) + ":Q";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			case Identifier.MATCH_Q:// match con Q baja
				match = match + "^";
				align = align + ";" + (new StringBuffer(tmp).reverse()) + ":M";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			}
			lastIndex = actualIndex;
			actualIndex = actualIndex - next;

			// The walk ends once a column-0 cell is processed, at the first base of the unknown
			// sequence. Reference bases before it never appear in the output, which makes the
			// alignment end gap free.
			if (lastIndex % matrixColumns == 0) {
				break;
			}
			if (actualIndex < 0) {
				lastIndex = 0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}

		// Each string was built from the end backwards. The four lines are the unknown sequence,
		// the match markers, the reference and the edit list.
		alignment = new StringBuffer(u).reverse().toString() + "\n"
				+ new StringBuffer(match).reverse() + "\n"
				+ new StringBuffer(b).reverse().toString() + "\n"
				+ new StringBuffer(align).reverse().toString() + "\n";

		return alignment;

	}

	// ------------------------------------------------------------------------
	// Global Needleman-Wunsch without quality weighting.
	// Fills matrixS with scores (row --> i ; col --> j) and returns it under
	// "matrix" together with the flattened pointers under "pointer".
	// ------------------------------------------------------------------------
	public static HashMap<String, Object> globalWithGapsWithoutQs(
			VbetaSequence vSeq, Sequence ref) {

		HashMap<String, Object> ret = new HashMap<String, Object>();

		// Encoding for optimal global path with pointers
		Vector<Byte> pointers = new Vector<Byte>();

		// Sequences
		String seq1 = vSeq.getNucleotideSequence();
		String seq2 = ref.getNucleotideSequence();

		// Length of the sequences
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();

		int columns = seqLen1 + 1;
		int rows = seqLen2 + 1;

		Matrix matrixS = new Matrix(rows, columns);

		matrixS.indexZero();

		for (int i = 1; i <= rows - 1; i++) {
			for (int j = 1; j <= columns - 1; j++) {

				double maxS = 0;
				// 0->match; 1->mismatch; 2->avance una columna;
				// 3->avance una fila; 4 Q mismatch
				byte direction = 0;

				double diagonalMismatch = matrixS.getValue(i - 1, j - 1)
						+ mismatch;
				double diagonalMatch = matrixS.getValue(i - 1, j - 1)
						+ match;

				double left = (matrixS.getValue(i, j - 1) + indel);
				double up = (matrixS.getValue(i - 1, j) + indel);

				byte maxFunc;

				if (Seller.match(seq1.charAt(j - 1), seq2.charAt(i - 1))) {
					maxFunc = EndGapFree.maxFunction(diagonalMatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MATCH;
					}

				} else {
					maxFunc = EndGapFree.maxFunction(diagonalMismatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MISMATCH;
					}
				}

				// valor del maximo
				direction = maxFunc;

				switch (direction) {
				case Identifier.MATCH:
					maxS = diagonalMatch;
					break;
				case Identifier.MISMATCH:
					maxS = diagonalMismatch;
					break;
				case Identifier.LEFT:
					maxS = left;
					break;
				case Identifier.UP:
					maxS = up;
					break;
				case Identifier.MISMATCH_Q:
					maxS = diagonalMatch;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				}

				matrixS.setValue(i, j, maxS);
				pointers.add(direction);

			}
		}

		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);

		return ret;
	}

	// this method does the tracebackGlobalAlignment of the Needleman-Wunsch
	// (End gap free version)
	public static String tracebackGlobalAlignmentWithoutQ(
			Vector<Byte> tracebackPointers, Matrix matrixS, VbetaSequence seqUn,
			String vBeta) {
		String alignment = "";
		String u = "";
		String b = "";
		String match = "";
		String align = "";
		String seqUnknown = seqUn.getNucleotideSequence();

		// Asigno el largo de columnas
		int matrixColumns = matrixS.getNumColumns() - 1;
		double dividerC = matrixColumns;

		double lastIndex = 0;

		// Empiezo con el ultimo valor del indice
		int actualIndex = matrixS.getHighestIndex();

		byte pointer = tracebackPointers.elementAt(actualIndex);

		// Si llega al final no mas tracebeo
		boolean tracing = true;

		// Paso del indice segun la direccion
		int next = 0;

		while (tracing) {
			// columna: posicion en la secuencia desconocida
			int indexUnknown = (int) (actualIndex % dividerC);
			// fila: posicion en la referencia
			int indexVBeta = (int) (actualIndex / dividerC);
			String tmp = "" + indexVBeta;

			// dependiendo el lado que me muevo el indice cambia

			switch (pointer) {
			case Identifier.MATCH:// match
				match = match + "|";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			case Identifier.MISMATCH:// mismatch
				match = match + " ";
				align = align + ";" + seqUnknown.charAt(indexUnknown) + ":"
						+ (new StringBuffer(tmp).reverse()) + ":S";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			case Identifier.LEFT:// left -->avanza una y queda en la misma linea
				match = match + " ";
				align = align + ";" + seqUnknown.charAt(indexUnknown) + ":"
						+ (new StringBuffer(tmp).reverse()) + ":I";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + "-";
				next = 1;

				break;
			case Identifier.UP:// up
				match = match + " ";
				align = align + ";" + (new StringBuffer(tmp).reverse()) + ":D";
				u = u + "-";
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns;
				break;
			case Identifier.MISMATCH_Q:// Q mismatch
				match = match + "~";
				align = align + ";" + seqUnknown.charAt(indexUnknown) + ":"
						+ (new StringBuffer(tmp).reverse()) + ":Q";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			case Identifier.MATCH_Q:// match con Q baja
				match = match + "^";
				align = align + ";" + (new StringBuffer(tmp).reverse()) + ":M";
				u = u + seqUnknown.charAt(indexUnknown);
				b = b + vBeta.charAt(indexVBeta);
				next = matrixColumns + 1;
				break;
			}
			lastIndex = actualIndex;
			actualIndex = actualIndex - next;

			// Same stop rule as in tracebackGlobalAlignment: processing a column-0 cell ends the
			// walk.
			if (lastIndex % matrixColumns == 0) {
				break;
			}
			if (actualIndex < 0) {
				lastIndex = 0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}

		alignment = new StringBuffer(u).reverse().toString() + "\n"
				+ new StringBuffer(match).reverse() + "\n"
				+ new StringBuffer(b).reverse().toString() + "\n"
				+ new StringBuffer(align).reverse().toString() + "\n";

		return alignment;

	}

	// ------------------------------------------------------------------------
	// Compares two sequences position by position without gaps and counts
	// mismatches between confident bases. Returns 4 when the average quality
	// of either sequence is too low.
	// ------------------------------------------------------------------------
	// (I) seq1 nd 2 unknown seq and reference seq
	// (II) startSeq1 offset of seq1 within scores1
	// (III) score1 and 2 scores of sequence 1 and 2
	// ------------------------------------------------------------------------
	public static int globalWithoutGaps(String seq1, String seq2,
			int startSeq1, Vector<Integer> scores1, Vector<Integer> scores2) {
		// the score
		int mismatches = 0;
		// the sum of Qscores for the average
		int av1 = 0;
		int av2 = 0;

		// seq2 and scores2 need at least seq1.length() entries, and scores1 needs at least
		// startSeq1 + seq1.length(), or charAt/get throw.
		for (int i = 0; i < seq1.length(); i++) {
			char c1 = seq1.charAt(i);
			char c2 = seq2.charAt(i);

			av1 = av1 + scores1.get((i + startSeq1));
			av2 = av2 + scores2.get((i));
			// An 'N' on either side, or a base scored under minbaseScore, never counts as a
			// mismatch.
			if (c1 != c2 && c1 != 'N' && c2 != 'N'
					&& scores1.get((i + startSeq1)) >= minbaseScore
					&& scores2.get((i)) >= minbaseScore) {
				mismatches++;
			}

		}
		// Averages use integer division. Qualities summing 190 over 10 bases give 19, and the
		// result becomes 4 whatever the mismatch count. An empty seq1 returns 0.
		if (seq1.length() > 0
				&& ((av1 / seq1.length()) < averageScoreMin || (av2 / seq1.length()) < averageScoreMin)) {
			mismatches = 4;
		}

		return mismatches;
	}

	// This method does an affine function for finding GLOBAL alignment given two
	// sequences
	public static float affineGlobal(Sequence seq1, Sequence seq2, int open,
			int extend) {
		// Encoding for optimal global path with pointers
		Vector<Byte> pointers = new Vector<Byte>();

		double score = 0;
		float similarityPercentage = 0;

		// Length of the sequences
		int seqLen1 = seq1.getNucleotideSequence().length();
		int seqLen2 = seq2.getNucleotideSequence().length();

		int columns = seqLen1 + 1;
		int rows = seqLen2 + 1;

		Matrix matrixS = new Matrix(rows, columns);
		Matrix matrixV = new Matrix(rows, columns);
		Matrix matrixH = new Matrix(rows, columns);

		// -3000 acts as minus infinity on the border, so V has no gap ending in row 0 and H none
		// ending in column 0.
		matrixV.indexFirstRowInfinity(-3000);
		matrixH.indexFirstColumnInfinity(-3000);

		// first index matrixS: -p-e
		matrixS.indexWithFunction(-open, -extend);

		// first row H: -p+i*-e
		for (int l = 1; l <= (columns - 1); l++) {
			// A leading gap of length l costs open + l*extend. With open 10 and extend 1, column 3
			// holds -13.
			double maxH = -open + l * -extend;
			matrixH.setValue(0, l, maxH);
		}

		// first col V: -p+i*-e
		for (int k = 1; k <= (rows - 1); k++) {
			double maxV = -open + k * -extend;
			matrixV.setValue(k, 0, maxV);
		}

		int p = 0;
		for (int i = 1; i <= rows - 1; i++) {
			for (int j = 1; j <= columns - 1; j++) {

				double maxS;
				byte direction;

				// maxV= max(from above(open), vertical matrix)-extend
				double maxV = (max((matrixS.getValue(i - 1, j) - open),
						matrixV.getValue(i - 1, j)) - extend);
				matrixV.setValue(i, j, maxV);

				double maxH = (max((matrixS.getValue(i, j - 1) - open),
						matrixH.getValue(i, j - 1)) - extend);
				matrixH.setValue(i, j, maxH);

				// characters match
				if (seq1.getNucleotideSequence().charAt(j - 1) == seq2
						.getNucleotideSequence().charAt(i - 1)) {
					maxS = (max(
							(matrixS.getValue(i - 1, j - 1) + match),
							matrixH.getValue(i, j), matrixV.getValue(i, j)));

					if (maxS == matrixS.getValue(i - 1, j - 1) + match) {
						direction = Identifier.MATCH;
					} else if (matrixH.getValue(i, j) > (matrixV.getValue(i, j))) {
						direction = Identifier.LEFT;
					} else {
						direction = Identifier.UP;
					}
				} else {
					maxS = (max(
							(matrixS.getValue(i - 1, j - 1) + mismatch),
							matrixH.getValue(i, j), matrixV.getValue(i, j)));

					// The diagonal wins only when strictly greater than both H and V. Ties between
					// H and V go to up (3).
					if ((matrixS.getValue(i - 1, j - 1) + mismatch) > (matrixH
							.getValue(i, j))) {
						if ((matrixS.getValue(i - 1, j - 1) + mismatch) > (matrixV
								.getValue(i, j))) {
							direction = Identifier.MISMATCH;
						} else {
							direction = Identifier.UP;
						}
					} else {
						if (matrixH.getValue(i, j) > (matrixV.getValue(i, j))) {
							direction = Identifier.LEFT;
						} else {
							direction = Identifier.UP;

						}
					}

				}

				p++;

				pointers.add(direction);

				matrixS.setValue(i, j, maxS);

			}

		}
		score = matrixS.getGlobalScore();
		similarityPercentage = traceback(pointers, matrixS);
		System.out.println("%: " + similarityPercentage);

		return similarityPercentage;

	}

	// Walks the pointers back from the last cell and returns the percentage
	// of matches relative to the longer sequence
	private static float traceback(Vector<Byte> tracebackPaths, Matrix matrixS) {
		System.out.println("TRACING");
		float similarity = 0;
		int numMatches = 0;
		int next = 0;
		// The walk starts from the last pointer, the bottom-right cell.
		int actualIndex = tracebackPaths.size() - 1;
		int matrixColumns = matrixS.getNumColumns();
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		while (tracing) {
			actualIndex = actualIndex - next;
			if (actualIndex < 0) {
				break;
			}
			pointer = tracebackPaths.elementAt(actualIndex);
			switch (pointer) {
			case Identifier.MATCH:// match
				numMatches++;
				next = matrixColumns;
				break;
			case Identifier.MISMATCH:// mismatch
				next = matrixColumns;
				break;
			case Identifier.LEFT:// left
				next = 1;
				break;
			case Identifier.UP:// up
				next = matrixColumns - 1;
				break;
			}
			// A diagonal or left step from the first pointer column would wrap into the row above.
			if (actualIndex % (matrixColumns - 1) == 0 && next != matrixColumns - 1) {
				break;
			}
		}
		System.out.println("Matche " + numMatches);
		System.out.println(matrixS.getLongerSeq());
		float lenSeq = matrixS.getLongerSeq();
		// Percentage of matches on the traced path relative to getLongerSeq(). 45 matches against
		// 50 gives 90.0.
		similarity = 100.0F / lenSeq * numMatches;
		return similarity;
	}

	public static double max(double one, double two) {
		double maxi = one;
		if (two> one){
			maxi=two;
		}
		return maxi;
	}

	/**
	 * Strict comparisons keep the earlier argument on ties, so max(2, 2, 1) returns the first 2.
	 */
	public static double max(double one, double two, double three) {
		double maxi = one;
		if (two> one){
			maxi=two;
			if(three>two){
				maxi= three;
			}
		}else{
			if(three>one){
				maxi= three;
			}
		}
		return maxi;
	}

}
