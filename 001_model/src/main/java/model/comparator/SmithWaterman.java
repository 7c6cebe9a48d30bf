/*
 * Scores local alignments of two nucleotide strings by dynamic programming. easyWater scores only
 * diagonal moves, so it models no gaps, while affineLocalPrimer and affineLocal fill a score
 * matrix plus vertical-gap and horizontal-gap matrices using open and extend penalties. Each fill
 * also appends one direction byte per cell, row by row, to a pointer vector that has no row or
 * column zero, so cell (i,j) sits at flat index (i-1)*(columns-1)+(j-1). A matching traceback
 * method walks that vector backwards by subtracting fixed offsets and turns matches per step into
 * an integer percentage. All scoring reads the shared static match and mismatch values.
 */
package model.comparator;

import java.util.HashMap;
import java.util.Vector;

import model.OverlapFinder;
import model.Sequence;

import parameters.Identifier;

public class SmithWaterman {
	/**
	 * Score added on the diagonal for equal bases; it is public and mutable, so changing it
	 * affects every method here at once.
	 */
	public static double match = 4.0;
	/**
	 * With scores floored at zero, a mismatch ends the local run unless the previous cell scored
	 * above 3.
	 */
	public static double mismatch = -3.0;

	/**
	 * Each cell is max(diagonal + match or mismatch, 0), with rows following seq2 and columns
	 * following seq1. Returns the map from tracebackEasyWater with keys similarity and startPos.
	 * Example: a mismatch after a cell of 4 gives 1 and a MISMATCH pointer, but after a cell of 3
	 * it gives 0 and END.
	 */
	public static HashMap<String, Double> easyWater(String seqAmpA, String seqAmpB, Vector<Integer> scoresA, Vector<Integer> scoresB) {
		HashMap<String, Double> ret = new HashMap<String, Double>();
		Vector<Byte> pointers = new Vector<Byte>();
		
		// Both inputs pass through OverlapFinder before alignment, so positions in the result
		// refer to the transformed strings, not to the arguments.
		String seq1 = OverlapFinder.reverseSeq(seqAmpA);
		String seq2 = OverlapFinder.reverseCompSeq(seqAmpB);
		
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();

		int columns = seqLen1 + 1;
		int rows = seqLen2 + 1;
		
		Matrix matrixS = new Matrix(rows, columns);
		matrixS.indexZero();
		//fuelle S mit Indexe fort
		for (int i = 1; i <= rows - 1; i++) {
			for (int j = 1; j <= columns - 1; j++) {
				double maxS;
				byte direction;
				// Uses match(), so 'N' on either side counts as a match here, unlike the affine
				// methods, which compare characters with ==.
				if (match(seq1.charAt(j-1), seq2.charAt(i-1))) {
					maxS = max(matrixS.getValue(i-1, j-1) + match, 0);
					direction = Identifier.MATCH;
				} else {
					double misValue = matrixS.getValue(i-1, j-1) + mismatch;
					maxS = max(misValue, 0);
					// A mismatch that lands on exactly zero is recorded as END, not MISMATCH.
					if (misValue > 0) {
						direction = Identifier.MISMATCH;
					} else {
						direction = Identifier.END;
					}
				}
				// Pointers are appended in row-major order for cells with i and j of at least 1,
				// and the traceback's index arithmetic relies on that order.
				pointers.add(direction);
				matrixS.setValue(i, j, maxS);
			}  
		}
		
		ret = tracebackEasyWater(pointers, matrixS);
		return ret;
	}
	
	/**
	 * Starts at the pointer index from getHighestIndexLastRow and steps back one row and one
	 * column per pointer until it reaches END, a negative index or the first pointer column.
	 * lenMatch counts every pointer visited, including the END that stops the walk, so that END
	 * also enters the divisor.
	 */
	private static HashMap<String, Double> tracebackEasyWater(Vector<Byte> tracebackPaths, Matrix matrixS) {
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		int actualIndex = matrixS.getHighestIndexLastRow();
		// Row width of the pointer vector, which has no column zero; a diagonal step is therefore
		// this width plus one.
		int matrixColumns = matrixS.getNumColumns() - 1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		
		while(tracing) {
			lenMatch++;
			switch (pointer) {
				case Identifier.MATCH: //diagonal Match
					numMatches++;
					next = matrixColumns + 1;
					break;
				case Identifier.MISMATCH: //diagonal Mismatch
					next = matrixColumns + 1;
					break;
				default:
					break;
			}
			// An index divisible by the width lies in pointer column one, and a diagonal step from
			// there would wrap to the end of the row above.
			if (pointer == Identifier.END || (actualIndex < 0) ||(actualIndex % matrixColumns == 0)) {
				break;
			} else {
				actualIndex = actualIndex - next;
				if (actualIndex < 0) {
					break;
				} else {
					pointer = tracebackPaths.elementAt(actualIndex);
				}
			}
		}
		
		System.out.println("Anzahl Matche: "+numMatches);
		System.out.println("Laenge Sequence: "+lenMatch);
		
		double lenSeq = lenMatch;
		
		// Example: 5 pointers visited with 4 matches gives (100/5)*4 = 80.
		if (lenSeq == numMatches) {
			similarity = 100;
		} else {
			similarity = (int) ((100/lenSeq)*numMatches);
		}
		
		ret.put("similarity", similarity);
		// Both operands are int, so the quotient, a row of the pointer table, is truncated before
		// it becomes a double.
		double startPos = (actualIndex + 1) / matrixColumns;
		
		ret.put("startPos", startPos);
		return ret;
	}
	
	/**
	 * Puts the longer string along the columns and the shorter along the rows; at equal length,
	 * sequence2 goes along the columns. Gaps are affine: opening a gap costs open + extend, and
	 * each further position costs extend. Returns [similarity, startpos] from tracebackPrimer.
	 */
	public static Vector<Integer> affineLocalPrimer(String sequence1, String sequence2, int open, int extend) {
		Vector<Integer> ret = new Vector<Integer>();
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> maxScore = new Vector<Integer>();
		double score = 0;
		String seq2 = sequence2;
		String seq1;
		
		if (sequence1.length() > sequence2.length()) {
			seq1 = sequence1;
			seq2 = sequence2;
		} else {
			seq1 = sequence2;
			seq2 = sequence1;
		}
		
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();

		int columns = seqLen1 + 1;
		int rows = seqLen2 + 1;
		System.out.println("COLUMNS: "+columns);
		System.out.println("ROWS: "+rows);

		Matrix matrixS = new Matrix(rows, columns);
		Matrix matrixV = new Matrix(rows, columns);
		Matrix matrixH = new Matrix(rows, columns);

		//fuelle V mit Indexe hoch
		matrixV.indexFirstColumnInfinity(-3000);
		// fuelle H mit Indexe fur Zeile
		matrixH.indexFirstColumnInfinity(-3000);

		matrixS.indexZero();
		
		// fuelle H mit Indexe fuer Spalte
		for (int l = 1; l <= columns - 1; l++) {
			// Row zero of H grows more negative with distance: with open 10 and extend 1, column 3
			// holds -13.
			double maxH = (-1) * open + l * (-1) * extend;
			matrixH.setValue(0, l, maxH);
		}

		// fuelle V mit Indexe fuer Zeile
		for (int k = 1; k <= rows - 1; k++) {
			double maxV = (-1) * open + k * (-1) * extend;
			matrixV.setValue(k, 0, maxV);
		}
		
		byte direction;
		
		for (int i = 1; i <= rows - 1; i++) {
			for (int j = 1; j <= columns - 1; j++) {
				// V either opens a new gap from S above, paying open, or extends V above, and both
				// then pay extend; H does the same from the left.
				double maxV = max (matrixS.getValue(i-1, j) - open, matrixV.getValue(i-1, j)) - extend;
				matrixV.setValue(i, j, maxV);
				
				double maxH = max (matrixS.getValue(i, j-1) - open, matrixH.getValue(i, j-1)) - extend;	
				matrixH.setValue(i, j, maxH);
				double maxS;

				// columns follow seq1, rows follow seq2
				if (seq1.charAt(j-1) == seq2.charAt(i-1)) {
					
					maxS = max(matrixS.getValue(i-1, j-1) + match, matrixH.getValue(i, j), matrixV.getValue(i, j));
					
					direction = Identifier.MATCH;//Diagonal because characters match
					// Ties keep the diagonal. H wins only when it is strictly larger, and V only
					// when it is strictly larger than the winner so far.
					if (matrixH.getValue(i, j) > matrixS.getValue(i-1, j-1) + match) {
						direction = Identifier.LEFT;// maxS = Horizontal
						if (matrixV.getValue(i, j) > matrixH.getValue(i, j)) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					} else {
						if (matrixV.getValue(i, j) > matrixS.getValue(i-1, j-1) + match) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					}
					
				} else {
					maxS = max(matrixS.getValue(i-1, j-1) + mismatch, matrixH.getValue(i, j), matrixV.getValue(i, j));
					direction = Identifier.MISMATCH;//Diagonal (Mismatch)
					if (matrixH.getValue(i, j) > matrixS.getValue(i-1, j-1) + mismatch) {
						direction = Identifier.LEFT;// maxS = Horizontal
						if (matrixV.getValue(i, j) > matrixH.getValue(i, j)) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					} else {
						if (matrixV.getValue(i, j) > matrixS.getValue(i-1, j-1) + mismatch) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					}
				}

				// Scores at or below zero reset to zero with an END pointer, which is what makes
				// the alignment local.
				if (maxS > 0) {
					matrixS.setValue(i, j, maxS);
					pointers.add(direction);
				} else {
					pointers.add(Identifier.END);
					matrixS.setValue(i, j, 0);
				}
				// Strict comparison keeps the first cell in row order that reaches the top score.
				// Inserting at positions 0 and 1 shifts older pairs right, so those two slots
				// always hold the latest best (i,j): after (1,1) and then (2,3) the vector is
				// [2,3,1,1].
				if (maxS > score) {
					score = maxS;
					maxScore.add(0, i);
					maxScore.add(1, j);
				}
			}
		}
		ret = tracebackPrimer(pointers, matrixS, maxScore);
		
		return ret;
	}
	
	/**
	 * Diagonal pointers subtract matrixColumns (row width plus one), LEFT subtracts 1 and UP
	 * subtracts matrixColumns - 1, one pointer row. Each non-END pointer adds one to funcNum, and
	 * MATCH also adds one to numMatches. The walk stops at END, at a negative index, or after a
	 * non-UP step from pointer column one.
	 */
	private static Vector<Integer> tracebackPrimer(Vector<Byte> tracebackPaths, Matrix matrixS, Vector<Integer> maxScore) {
		Vector<Integer> ret = new Vector<Integer>();
		int similarity = 0;
		int funcNum = 0;
		int numMatches = 0;
		int next = 0;
		// No cell scored above zero: there is no local alignment.
		if (maxScore.isEmpty()) {
			ret.add(0);
			ret.add(0);
			return ret;
		}
		int startI = maxScore.get(0);
		int startJ = maxScore.get(1);	
		int matrixColumns = matrixS.getNumColumns();
		// Converts the best cell to its flat pointer index; with 6 columns, (2,3) gives 1*5+2 = 7.
		int actualIndex = (startI - 1) * (matrixColumns - 1) + startJ - 1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		int startpos = 0;
		
		while(tracing) {
			// On the first pass next is 0, so the start cell itself is read. Index 0, cell (1,1),
			// is still counted.
			actualIndex = actualIndex - next; 
			if ((actualIndex < 0) || (tracebackPaths.elementAt(actualIndex).equals(Identifier.END))) {
				break;
			}
			pointer = tracebackPaths.elementAt(actualIndex);
			switch (pointer) {
				case Identifier.MATCH: //diagonal Match
					numMatches++;
					next = matrixColumns;
					funcNum++;
					break;
				case Identifier.MISMATCH: //diagonal Mismatch
					next = matrixColumns;
					funcNum++;
					break;
				case Identifier.LEFT: //horizontal
					next = 1;
					funcNum++;
					break;
				case Identifier.UP: //vertikal
					next = matrixColumns - 1;
					funcNum++;
					break;
				case Identifier.END:
					break;
				default:
					break;
			}
			// A diagonal or horizontal step from the first pointer column would wrap into the row
			// above.
			if (actualIndex % (matrixColumns - 1) == 0 && next != matrixColumns - 1) {
				break;
			}
		}
		
		// The returned position is the flat pointer index where the walk stopped, not a character
		// offset in either string.
		startpos = (actualIndex);
		
		System.out.println("Startpos = "+startpos);
		
		// The percentage is truncated after the division, so 7 steps that are all matches give 100.
		similarity = (int) (100.0 * numMatches / funcNum);
		
		ret.add(similarity);
		ret.add(startpos);
		return ret;
	}
	
	/**
	 * Same affine fill as affineLocalPrimer, but rows follow seq1's nucleotide string and columns
	 * follow seq2's, with no swap by length. Returns only the similarity percentage from
	 * traceback, widened to double.
	 */
	public static double affineLocal(Sequence seq1, Sequence seq2, int open, int extend) {
		Vector<Byte> pointers = new Vector<Byte>();
		double score = 0;
		Vector<Integer> maxScore = new Vector<Integer>();
		
		int seqLen1 = seq1.getNucleotideSequence().length();
		int seqLen2 = seq2.getNucleotideSequence().length();
		int similarityPercentage = 0;

		int columns = seqLen2 + 1;
		int rows = seqLen1 + 1;

		Matrix matrixS = new Matrix(rows, columns);
		Matrix matrixV = new Matrix(rows, columns);
		Matrix matrixH = new Matrix(rows, columns);

		//fuelle V mit Indexe hoch
		matrixV.indexFirstColumnInfinity(-3000);
		// fuelle H mit Indexe fur Zeile
		matrixH.indexFirstColumnInfinity(-3000);

		matrixS.indexZero();

		// fuelle H mit Indexe fuer Spalte
		for (int l = 1; l <= seqLen2; l++) {
			double maxH = (-1) * open + l * (-1) * extend;
			matrixH.setValue(0, l, maxH);
		}

		// fuelle V mit Indexe fuer Zeile
		for (int k = 1; k <= seqLen1; k++) {
			double maxV = (-1) * open + k * (-1) * extend;
			matrixV.setValue(k, 0, maxV);
		}
		
		byte direction;
		
		for (int i = 1; i <= seqLen1; i++) {
			for (int j = 1; j <= seqLen2; j++) {
				
				double maxV = max (matrixS.getValue(i-1, j) - open, matrixV.getValue(i-1, j)) - extend;
				matrixV.setValue(i, j, maxV);
				
				double maxH = max (matrixS.getValue(i, j-1) - open, matrixH.getValue(i, j-1)) - extend;	
				matrixH.setValue(i, j, maxH);
				double maxS;
				
				// Compares with ==, so 'N' is not a wildcard here.
				if ((seq1.getNucleotideSequence().charAt(i-1) == seq2.getNucleotideSequence().charAt(j-1))) {
					
					maxS = max(matrixS.getValue(i-1, j-1) + match, matrixH.getValue(i, j), matrixV.getValue(i, j));					
					
					direction = Identifier.MATCH;//Diagonal because characters match
					if (matrixH.getValue(i, j) > matrixS.getValue(i-1, j-1) + match) {
						direction = Identifier.LEFT;// maxS = Horizontal
						if (matrixV.getValue(i, j) > matrixH.getValue(i, j)) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					} else {
						if (matrixV.getValue(i, j) > matrixS.getValue(i-1, j-1) + match) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					}
					
				} else {
					maxS = max(matrixS.getValue(i-1, j-1) + mismatch, matrixH.getValue(i, j), matrixV.getValue(i, j));

					direction = Identifier.MISMATCH;//Diagonal (Mismatch)
					if (matrixH.getValue(i, j) > matrixS.getValue(i-1, j-1) + mismatch) {
						direction = Identifier.LEFT;// maxS = Horizontal
						if (matrixV.getValue(i, j) > matrixH.getValue(i, j)) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					} else {
						if (matrixV.getValue(i, j) > matrixS.getValue(i-1, j-1) + mismatch) {
							direction = Identifier.UP;// maxS = Vertikal
						}
					}
					
				}

				if (maxS > 0) {
					matrixS.setValue(i, j, maxS);
					pointers.add(direction);
				} else {
					pointers.add(Identifier.END);
					matrixS.setValue(i, j, 0);
				}
				if (maxS > score) {
					score = maxS;
					maxScore.add(0, i);
					maxScore.add(1, j);
				}
			}
		}
		
		similarityPercentage = traceback(pointers, matrixS, maxScore);
		
		return similarityPercentage;
	}
	
	/**
	 * Same walk and percentage as tracebackPrimer, without the start position.
	 */
	private static int traceback(Vector<Byte> tracebackPaths, Matrix matrixS, Vector<Integer> maxScore) {
		int similarity = 0;
		int funcNum = 0;
		int numMatches = 0;
		int next = 0;
		// No cell scored above zero: there is no local alignment.
		if (maxScore.isEmpty()) {
			return 0;
		}
		int startI = maxScore.get(0);
		int startJ = maxScore.get(1);	
		int matrixColumns = matrixS.getNumColumns();
		int actualIndex = (startI - 1) * (matrixColumns - 1) + startJ - 1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		
		while(tracing) {
			actualIndex = actualIndex - next; 
			if ((actualIndex < 0) || (tracebackPaths.elementAt(actualIndex).equals(Identifier.END))) {
				break;
			}
			pointer = tracebackPaths.elementAt(actualIndex);
			switch (pointer) {
				case Identifier.MATCH: //diagonal Match
					numMatches++;
					next = matrixColumns;
					funcNum++;
					break;
				case Identifier.MISMATCH: //diagonal Mismatch
					next = matrixColumns;
					funcNum++;
					break;
				case Identifier.LEFT: //horizontal
					next = 1;
					funcNum++;
					break;
				case Identifier.UP: //vertikal
					next = matrixColumns -1;
					funcNum++;
					break;
				case Identifier.END:
					break;
			}
			if (actualIndex % (matrixColumns - 1) == 0 && next != matrixColumns - 1) {
				break;
			}
		}
		
		// funcNum is at least 1 here, because the start cell scored above zero and so holds a
		// non-END pointer.
		similarity = (int) (100.0 * numMatches / funcNum);
		return similarity;
	}
	
	
	
	/**
	 * Case-sensitive: only uppercase 'N' acts as a wildcard, and lowercase bases never equal
	 * uppercase ones.
	 */
	public static boolean match (char a, char b) {
		boolean ret = false;
		
		// 'N' matches any base
		if ( (a == 'N') || (b == 'N')) {
			ret = true;
		} else {
			if (a == b) {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * On a tie the first argument is returned.
	 */
	public static double max(double eins, double zwei) {
		double maxi = eins;
		if (zwei > eins) {
			maxi = zwei;
		}
		return maxi;
	}
	
	/**
	 * Returns the largest of the three, and ties favour the earlier argument; max(1, 1, 2) skips
	 * the first branch and returns 2.
	 */
	public static double max(double eins, double zwei, double drei) {
		double maxi = eins;
		if (zwei > eins) {
			maxi = zwei;
			if (drei > zwei) {
				maxi = drei;
			}
		} else {
			if (drei > eins) {
				maxi = drei;
			}
		}
		
		return maxi;
	}


}
