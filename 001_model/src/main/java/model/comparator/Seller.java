/*
 * Aligns a short query (a motif, a primer or the shorter of two sequences) against a longer DNA
 * sequence by dynamic programming. Each fill method keeps scores in a Matrix and direction bytes
 * in a flat Vector. Cells are filled row by row from (1,1), so the pointer for cell (i,j) sits at
 * index (i-1)*(columns-1)+(j-1), and most tracebacks step through that layout by flat index
 * arithmetic. motifSellerV, motifSellerJ and approx return the matrix and pointers for the caller
 * to trace back, for example with tracebackMotifSeller. easySeller, easySeller2, affineSeller and
 * approxSellerOV each call their own private traceback and return only a statistics map. Every
 * method is static and reads the scoring constants below.
 */
package model.comparator;

import java.util.HashMap;
import java.util.Vector;

import model.Sequence;

import parameters.Identifier;

/**
 * No method writes the static fields, so calls share only read-only scoring settings and keep all
 * working state in locals.
 */
public class Seller {

	/**
	 * Linear scores: a matching base adds 5, a mismatch adds -4 and a gap step adds -10 in the
	 * linear fillers. The affine fillers use match and mismatch but take their gap costs as
	 * parameters, so indel does not affect them.
	 */
	private static double match = 5;
	private static double mismatch = -4;
	private static double indel = -10;
	/**
	 * Quality threshold. In the motif fillers a quality below 30 turns a match into MATCH_Q, and a
	 * quality above 30 turns a mismatch into MISMATCH_Q and a left gap at a matching base into
	 * INSERT_Q. A quality of exactly 30 keeps the plain pointer.
	 */
	private static int minQ = 30;
	// number of bases at the end of an alignment that must not contain a mismatch
	private static int endBasesWithoutMismatch = 5;

	
	
	/*************************************************************************************
	 * 
	 * MOTIF VERSION OF EASYSELLER
	 * 
	 *************************************************************************************/
	/**
	 * aligns the motif against the sequence up to vStop, weighting the scores
	 * by the base qualities
	 * 
	 * @param motif
	 * @param sequence
	 * @param quals quality scores of the sequence
	 * @param vStop end of the aligned region in the sequence
	 * @return the score matrix ("matrix") and the traceback pointers ("pointer")
	 */
	public static HashMap<String, Object> motifSellerV(String motif, String sequence, Vector<Integer> quals, int vStop) {
		// Rows are motif bases and columns are the first vStop bases of the sequence. Row 0 and
		// column 0 stay as indexSeller prepares them. quals is read at every column index j from 1
		// to vStop, so it needs at least vStop+1 entries, and a vStop beyond the sequence length
		// makes substring throw.
		HashMap<String, Object> ret = new HashMap<String, Object>();
		double maxS;
		byte direction;
		double diagonalMismatch;
		double diagonalMatch;
		double up;
		double left;
		byte maxFunc;
		Vector<Byte> pointers = new Vector<Byte>();
		
		String seq1 = motif;
		String seq2 = sequence.substring(0, vStop);
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();
		int columns = seqLen2+1;
		int rows = seqLen1+1;
		Matrix matrixS = new Matrix(rows, columns);
		matrixS.indexSeller();
		
		for (int i = 1; i < rows; i++) {
			for (int j = 1; j < columns; j++) {
				maxS = 0.0;
				direction = Identifier.MATCH;
				//weight derived from the base quality
				double reliabilityWeight = Math.pow(10, -quals.get(j));
				// error holds the raw quality value, not an error rate; it is only compared
				// against minQ below.
				double error = quals.get(j);
				
				
				// Diagonal and left moves consume a sequence base, so they are scaled by (1 -
				// 10^-q). With q=1 the factor is 0.9, giving a match 4.5, a mismatch -3.6 and a
				// left gap -9. With q=0 the factor is 0 and these moves add nothing. The up move
				// consumes only a motif base and always costs the full -10.
				diagonalMismatch = matrixS.getValue(i-1, j-1) + mismatch * (1 - reliabilityWeight);
				diagonalMatch = matrixS.getValue(i-1, j-1) + match * (1 - reliabilityWeight);
				left = matrixS.getValue(i, j-1) + indel * (1 - reliabilityWeight);
				up = matrixS.getValue(i-1, j) + indel ;
				
				// The two-argument match never treats N as a match, so an N in either string is
				// scored as a mismatch.
				if (match(seq2.charAt(j-1), seq1.charAt(i-1))) {
					maxFunc = EndGapFree.maxFunction(diagonalMatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MATCH;
						if (error < minQ) {
							maxFunc = Identifier.MATCH_Q;
						}
					} else if (maxFunc == Identifier.LEFT & error > minQ) {
						maxFunc = Identifier.INSERT_Q;
					}
					
				}
				else {
					// In the mismatch branch only the diagonal result is relabelled; LEFT and UP
					// pass through unchanged.
					maxFunc = EndGapFree.maxFunction(diagonalMismatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MISMATCH;
						if (error > minQ) {
							maxFunc = Identifier.MISMATCH_Q;
						}
						
					}
				}
				direction = maxFunc;
				
				// Each pointer maps back to the candidate score it came from, and the _Q variants
				// carry the same score as their plain forms. A pointer value missing from this
				// switch would leave maxS at 0.0.
				switch (direction) {
				case Identifier.MATCH:
					maxS = diagonalMatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				case Identifier.MISMATCH:
					maxS = diagonalMismatch;
					break;
				case Identifier.MISMATCH_Q:
					maxS = diagonalMismatch;
					break;
				case Identifier.LEFT:
					maxS = left;
					break;
				case Identifier.INSERT_Q:
					maxS = left;
					break;
				case Identifier.UP: 
					maxS = up;
					break;

				}
				
				//storing the values

				matrixS.setValue(i, j, maxS);
				// Appending in row-major order makes the pointer for (i,j) land at
				// (i-1)*seqLen2+(j-1). The tracebacks depend on exactly this position.
				pointers.add(direction);
			}
		}
		// The caller passes these two entries to tracebackMotifSeller, which needs both the
		// pointer vector and the matrix it was built with.
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
		return ret;
	}
	
	/**
	 * Same fill as motifSellerV, but the columns cover the sequence from jStart up to jStop.
	 * substring throws unless 0 <= jStart <= jStop <= sequence length. quals is read at indices 1
	 * to jStop-jStart.
	 */
	public static HashMap<String, Object> motifSellerJ(String motif, String sequence, Vector<Integer> quals, int jStart, int jStop) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		double maxS;
		byte direction;
		double diagonalMismatch;
		double diagonalMatch;
		double up;
		double left;
		byte maxFunc;
		Vector<Byte> pointers = new Vector<Byte>();
		
		String seq1 = motif;
		String seq2 = sequence.substring(jStart, jStop);
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();
		int columns = seqLen2+1;
		int rows = seqLen1+1;
		Matrix matrixS = new Matrix(rows, columns);
		matrixS.indexSeller();
		
		for (int i = 1; i < rows; i++) {
			for (int j = 1; j < columns; j++) {
				maxS = 0.0;
				direction = Identifier.MATCH;
				//weight derived from the base quality
				double reliabilityWeight = Math.pow(10, -quals.get(j));
				double error = quals.get(j);

				diagonalMismatch = matrixS.getValue(i-1, j-1) + mismatch * (1 - reliabilityWeight);
				diagonalMatch = matrixS.getValue(i-1, j-1) + match * (1 - reliabilityWeight);
				left = matrixS.getValue(i, j-1) + indel * (1 - reliabilityWeight);
				up = matrixS.getValue(i-1, j) + indel ;
				
				if (match(seq2.charAt(j-1), seq1.charAt(i-1))) {
					maxFunc = EndGapFree.maxFunction(diagonalMatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MATCH;
						if (error < minQ) {
							maxFunc = Identifier.MATCH_Q;
						}
					} else if (maxFunc == Identifier.LEFT & error > minQ) {
						maxFunc = Identifier.INSERT_Q;
					}
					
				}
				else {
					maxFunc = EndGapFree.maxFunction(diagonalMismatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MISMATCH;
						if (error > minQ) {
							maxFunc = Identifier.MISMATCH_Q;
						}
						
					}
				}
				direction = maxFunc;
				
				switch (direction) {
				case Identifier.MATCH:
					maxS = diagonalMatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				case Identifier.MISMATCH:
					maxS = diagonalMismatch;
					break;
				case Identifier.MISMATCH_Q:
					maxS = diagonalMismatch;
					break;
				case Identifier.LEFT:
					maxS = left;
					break;
				case Identifier.INSERT_Q:
					maxS = left;
					break;
				case Identifier.UP: 
					maxS = up;
					break;

				}
				
				//storing the values

				matrixS.setValue(i, j, maxS);
				pointers.add(direction);
			}
		}
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
		return ret;
	}

	/**
	 * traces back from the best cell of the last row and collects the
	 * alignment statistics
	 * 
	 * @param tracebackPointers
	 * @param matrixS
	 * @param vORj
	 * @param ref 
	 * @param unknown 
	 * @param jStart
	 * @return
	 */
	public static HashMap<String, Double> tracebackMotifSeller(Vector<Byte> tracebackPointers, Matrix matrixS, String vORj, String ref, String unknown, int jStart) {
		// Starts at the cell getHighestIndexLastRow names and walks the pointers back one cell per
		// pointer. Along the way it counts matches, both kinds of mismatch and indels, and it also
		// builds aligned strings in reverse order. An empty aligned region leaves the pointer
		// vector empty, so elementAt throws.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		int indexUnknowns;
		int indexUnknown;
		int indexMot;
		double similarity = 0.0;
		double error = 0;
		// matrixColumns is the number of pointer columns per row. divider is the same value as a
		// double, used for the % and / that split a flat index into a column and a row.
		int matrixColumns = matrixS.getNumColumns()-1;
		double divider = matrixColumns;
		double lastIndex = 0;
		int add;
		
		int actualIndex = 0;
		// With "staMot" positions in unknown are used as they are, because motifSellerV aligned
		// from position 0. Any other value adds jStart, mapping a column back into the full
		// sequence that motifSellerJ cut with substring.
		if (vORj.equals("staMot")) {
			actualIndex = matrixS.getHighestIndexLastRow();
			add = 0;
		} else {
			actualIndex = matrixS.getHighestIndexLastRow();
			add = jStart;
		}
		double score = matrixS.getScoreAtIndex(actualIndex);
		// stopMotif is the pointer column of the starting cell. For example, with 50 pointer
		// columns, index 173 lies in row 3, column 23, so stopMotif is 23.
		double stopMotif = actualIndex%divider;
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		int next = 0;
		double indelEr = 0;
		double lowQMis = 0;
		int numMatches = 0;
		int lenMatch = 0;
		String u = "";
		String b = "";
		String ma = "";

		while (tracing) {

			// Using the same example, index 173 gives column 23 (indexUnknowns), sequence position
			// 23+add (indexUnknown) and motif row 3 (indexMot).
			indexUnknowns = (int)(actualIndex%divider);
			indexUnknown = (int)(actualIndex%divider)+add;
			indexMot = (int)(actualIndex/divider);
			
			//traceback until one sequence is through the unknown.length() area
			lenMatch++;
			// Diagonal pointers step back matrixColumns+1, which moves up one row and left one
			// column. LEFT steps back 1, the previous column. UP steps back matrixColumns, the
			// same column one row up.
			switch (pointer) {
			case Identifier.MATCH:
				ma = ma+"*";
				u = u + unknown.charAt(indexUnknown);
				b = b + ref.charAt(indexMot);
				numMatches++;
				next = matrixColumns+1;
				break;
			case Identifier.MISMATCH:
				ma = ma+" ";
				u = u + unknown.charAt(indexUnknown);
				b = b + ref.charAt(indexMot);
				// A plain MISMATCH, at quality 30 or below, is counted in lowQMis and returned as
				// "qVal". MISMATCH_Q, at quality above 30, is counted in error.
				lowQMis++;
				next = (matrixColumns+1);
				break;
			case Identifier.LEFT:
				ma = ma+" ";
				u = u + unknown.charAt(indexUnknown);
				b = b + "-";
				next = 1;
				indelEr++;
				break;
			case Identifier.UP:
				ma = ma+" ";
				u = u + "-";
				b = b + ref.charAt(indexMot);
				next = matrixColumns;
				indelEr++;
				break;
			case Identifier.MISMATCH_Q: 	// mismatch at high quality
				next = (matrixColumns+1);
				ma = ma+"~";
				u = u + unknown.charAt(indexUnknown);
				b = b + ref.charAt(indexMot);
				error++;
				break;
			// MATCH_Q only lengthens lenMatch and is not counted as a match, so low-quality
			// matches lower the similarity.
			case Identifier.MATCH_Q:
				ma = ma+"|";
				u = u + unknown.charAt(indexUnknown);
				b = b + ref.charAt(indexMot);
				next = (matrixColumns+1);
				break;
				
			case Identifier.INSERT_Q:
				ma = ma+" ";
				u = u + unknown.charAt(indexUnknown);
				b = b + "-";
				next = 1;
				indelEr++;
				break;
			}

			lastIndex = actualIndex;
			actualIndex -= next;
			// Tracing ends right after a cell in pointer column 0 has been counted, because that
			// cell was aligned to the first base of the region.
			if ((lastIndex%matrixColumns) == 0) {
				break;
			}
			// A step landing below index 0 ends tracing; index 0 itself is still recorded.
			if (actualIndex >= 0) {
				pointer = tracebackPointers.elementAt(actualIndex);
			}
			else {
				break;
			}
		}
		double lenSeq = lenMatch;
		// Similarity is truncated to an integer percentage of the cells visited. For example, 12
		// cells with 10 matches gives (int)(8.33*10) = 83.
		if (lenSeq == numMatches) {
			similarity = 100;
		}
		else {
			similarity = (int)( (100/lenSeq)  * numMatches);
		}

		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		// startMotif is the column of the last cell counted, relative to the aligned region.
		// jStart is not added here, unlike the sequence indexing inside the loop.
		double startMotif = (lastIndex%divider);
		ret.put("score", score);
		ret.put("staMot", startMotif);
		ret.put("stoMot", stopMotif);
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("error", error);
		ret.put("qVal", lowQMis);
		ret.put("indEr", indelEr);

		return ret;
	}
	/*************************************************************************************
	 * 
	 * END OF MOTIF VERSION
	 * 
	 *************************************************************************************/
	
	/*************************************************************************************
	 * 
	 * MODIFIED VERSIONS OF EASYSELLER
	 * 		each version gets a different treatment
	 * 
	 *************************************************************************************/
	
	/**
	 * aligns the primer against the sequence with linear gap costs and
	 * traces back from the best cell of the last row
	 * @param primer
	 * @param seq
	 * @return
	 */
	
	public static HashMap<String, Double> easySeller2(String primer, String seq) {
		// The primer forms the rows and seq the columns, scored with the unweighted constants.
		// Unlike the motif fillers, every left move over a matching base becomes INSERT_Q, and
		// diagonals are never given the _Q variants.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double maxS;
		byte direction;
		double diagonalMismatch;
		double diagonalMatch;
		double up;
		double left;
		byte maxFunc;
		Vector<Byte> pointers = new Vector<Byte>();
		
		String seq1 = primer;
		String seq2 = seq;
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();
		int rows = seqLen1+1;
		int columns = seqLen2+1;
		Matrix matrixS = new Matrix(rows, columns);
		matrixS.indexSeller();
		
		for (int i = 1; i < rows; i++) {
			for (int j = 1; j < columns; j++) {
				maxS = 0.0;
				direction = Identifier.MATCH;

				diagonalMismatch = matrixS.getValue(i-1, j-1) + mismatch;
				diagonalMatch = matrixS.getValue(i-1, j-1) + match;
				left = matrixS.getValue(i, j-1) + indel;
				up = matrixS.getValue(i-1, j) + indel ;

				if (match(seq2.charAt(j-1), seq1.charAt(i-1))) {
					maxFunc = EndGapFree.maxFunction(diagonalMatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MATCH;
					} else if (maxFunc == Identifier.LEFT) {
						maxFunc = Identifier.INSERT_Q;
					}
					
				}
				else {
					maxFunc = EndGapFree.maxFunction(diagonalMismatch, left, up);
					if (maxFunc == Identifier.DIAGONAL) {
						maxFunc = Identifier.MISMATCH;
					}
				}
				direction = maxFunc;
				
				switch (direction) {
				case Identifier.MATCH:
					maxS = diagonalMatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				case Identifier.MISMATCH:
					maxS = diagonalMismatch;
					break;
				case Identifier.MISMATCH_Q:
					maxS = diagonalMismatch;
					break;
				case Identifier.LEFT:
					maxS = left;
					break;
				case Identifier.INSERT_Q:
					maxS = left;
					break;
				case Identifier.UP: 
					maxS = up;
					break;

				}
				
				matrixS.setValue(i, j, maxS);
				pointers.add(direction);
			}
		}

		// The traceback reads pointers by flat index, so it must receive the vector and matrix
		// built together here.
		ret = tracebackEasySeller2(pointers, matrixS);
		return ret;
	}
	
	/**
	 * returns similarity rate of probes
	 * 
	 * aligns the shorter sequence against the longer one using only
	 * diagonal moves
	 * @param sequence1
	 * @param sequence2
	 * @return
	 */
	public static HashMap<String, Double> easySeller(String sequence1, String sequence2) {
		// Aligns with diagonal moves only, giving a gap-free comparison of the shorter sequence
		// against each offset of the longer one. The longer sequence always forms the columns.
		// When the lengths are equal, sequence2 forms the columns.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double maxS;
		byte direction;
		Vector<Byte> pointers = new Vector<Byte>();
		
		String seq1;
		String seq2;
		if (sequence1.length()>sequence2.length()) {
			seq1 = sequence1;
			seq2 = sequence2;
		}
		else {
			seq1 = sequence2;
			seq2 = sequence1;
		}
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();
		int columns = seqLen1+1;
		int rows = seqLen2+1;
		Matrix matrixS = new Matrix(rows, columns);
		matrixS.indexSeller();
		// build matrix
		for (int i=1; i<=(rows-1); i++) {
			for (int j=1; j <= (columns-1); j++) {
				
				double misValue;
				// With no gap moves, each cell extends its upper-left neighbour, so the score
				// along a diagonal is 5 per match minus 4 per mismatch. Every pointer is MATCH or
				// MISMATCH, which is all tracebackEasySeller handles.
				if (match( seq1.charAt(j-1), seq2.charAt(i-1))) {
					maxS = matrixS.getValue(i-1, j-1)+match;
					direction = Identifier.MATCH;
				}
				else {
					misValue = matrixS.getValue(i-1, j-1) + mismatch;
					maxS = misValue; 
					direction = Identifier.MISMATCH;
				}					
				pointers.add(direction);
				matrixS.setValue(i,  j,  maxS);
			}
		}
		
		ret = tracebackEasySeller(pointers, matrixS);
		return ret;
	}
	
	/**
	 * aligns the shorter sequence against the longer one with affine gap costs
	 * @param sequence1
	 * @param sequence2
	 * @param open
	 * @param extend
	 * @return
	 */
	
	public static HashMap<String, Double> affineSeller(String sequence1, String sequence2, int open, int extend) {
		// Uses affine gaps with three matrices. V holds scores ending in a vertical gap, H holds
		// scores ending in a horizontal gap, and S holds the best score, which the pointers
		// follow.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double maxS;
		byte direction;
		double maxH;
		double maxV;

		Vector<Byte> pointers = new Vector<Byte>();

		String seq1;
		String seq2;
		int columns;
		int rows;
		if (sequence1.length()>sequence2.length()) {
			seq1 = sequence1;
			seq2 = sequence2;
		}
		else {
			seq1 = sequence2;
			seq2 = sequence1;
		}
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();
		columns = seqLen1+1;
		rows = seqLen2+1;
		Matrix matrixS = new Matrix(rows, columns);
		Matrix matrixV = new Matrix(rows, columns);
		Matrix matrixH = new Matrix(rows, columns);
		//prepare matrixV's first row and matrixH's first column with -3000
		matrixV.indexFirstRowInfinity(-3000);
		matrixH.indexFirstColumnInfinity(-3000);
		matrixS.indexWithFunction(-open, -extend);
		for (int i=1; i<=rows-1; i++) {
			// Rows 1 and up of H's column 0 become -open - i*extend, so with open 10 and extend 1
			// row 3 gets -13. The next loop does the same for V's row 0, column by column.
			maxH = -open + i*-extend;
			matrixH.setValue(i, 0, maxH);
		}
		for (int j=1; j<=columns-1; j++) {
			maxV = -open + j*-extend;
			matrixV.setValue(0, j, maxV);
		}
		
		// build matrix
		for (int i=1; i<=(rows-1); i++) {
			for (int j=1; j<=(columns-1); j++) {
				
				// Opening a gap costs open+extend and each further step costs extend. For example,
				// with S above at 20, open 10 and extend 1, V is max(10, V above) - 1, so 9 unless
				// a gap already running from above scores higher.
				maxV = max(matrixS.getValue(i-1, j)-open, matrixV.getValue(i-1, j)) -extend;
				matrixV.setValue(i,  j,  maxV);
				
				maxH = max(matrixS.getValue(i, j-1)-open, matrixH.getValue(i, j-1)) -extend;
				matrixH.setValue(i, j, maxH);
				
				
				
				
				double misValue;
				if (match( seq1.charAt(j-1), seq2.charAt(i-1))) {
					maxS = max(matrixS.getValue(i-1, j-1)+match, matrixH.getValue(i,j), matrixV.getValue(i,j));
					
					// A tie between the diagonal and a gap goes to MATCH. Between the two gaps, H
					// must be strictly larger to give LEFT, otherwise the pointer is UP.
					if (maxS == matrixS.getValue(i-1, j-1)+match) direction = Identifier.MATCH;
					else if (matrixH.getValue(i,j) > matrixV.getValue(i,j)) direction = Identifier.LEFT;
					else direction = Identifier.UP;
				}
				else {
					misValue = matrixS.getValue(i-1, j-1) + mismatch;
					double vValue = matrixV.getValue(i, j);
					double hValue = matrixH.getValue(i, j);
					maxS = max(misValue, hValue, vValue); 
					// Here ties go against the mismatch. If misValue equals hValue or vValue, the
					// pointer becomes LEFT or UP, even though maxS carries the same value either
					// way.
					if (misValue > hValue) {
						if (misValue > vValue) {
							direction = Identifier.MISMATCH;
						} else direction = Identifier.UP;
					}
					else {
						if (hValue > vValue) {
							direction = Identifier.LEFT;
						} else direction = Identifier.UP;
					}

				}
				
				pointers.add(direction);
				matrixS.setValue(i,  j,  maxS);
			}
		}
		
		// Only the best end cell's path is kept; the returned map holds "SIMILARITY" and
		// "START_POS".
		ret = tracebackApproxIMGT(pointers, matrixS);

		return ret;
	}
	

	/**
	 * returns similarity rate of probes
	 * 
	 * same as affineSeller, but with the overlap traceback
	 * @param sequence1
	 * @param sequence2
	 * @param open
	 * @param extend
	 * @return
	 */
	
	public static HashMap<String, Double> approxSellerOV(String sequence1, String sequence2, int open, int extend) {
		// The fill is identical to affineSeller. Only the traceback differs, ending when pointer
		// column 0 is reached rather than the first pointer row.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double maxS;
		byte direction;
		double maxH;
		double maxV;

		Vector<Byte> pointers = new Vector<Byte>();

		String seq1;
		String seq2;
		int columns;
		int rows;
		if (sequence1.length()>sequence2.length()) {
			seq1 = sequence1;
			seq2 = sequence2;
		}
		else {
			seq1 = sequence2;
			seq2 = sequence1;
		}
		int seqLen1 = seq1.length();
		int seqLen2 = seq2.length();
		columns = seqLen1+1;
		rows = seqLen2+1;
		Matrix matrixS = new Matrix(rows, columns);
		Matrix matrixV = new Matrix(rows, columns);
		Matrix matrixH = new Matrix(rows, columns);
		//prepare matrixV's first row and matrixH's first column with -3000
		matrixV.indexFirstRowInfinity(-3000);
		matrixH.indexFirstColumnInfinity(-3000);
		matrixS.indexWithFunction(-open, -extend);
		for (int i=1; i<=rows-1; i++) {
			maxH = -open + i*-extend;
			matrixH.setValue(i, 0, maxH);
		}
		for (int j=1; j<=columns-1; j++) {
			maxV = -open + j*-extend;
			matrixV.setValue(0, j, maxV);
		}
		
		// build matrix
		for (int i=1; i<=(rows-1); i++) {
			for (int j=1; j<=(columns-1); j++) {
				
				maxV = max(matrixS.getValue(i-1, j)-open, matrixV.getValue(i-1, j)) -extend;
				matrixV.setValue(i,  j,  maxV);
				
				maxH = max(matrixS.getValue(i, j-1)-open, matrixH.getValue(i, j-1)) -extend;
				matrixH.setValue(i, j, maxH);
				
				
				
				
				double misValue;
				if (match( seq1.charAt(j-1), seq2.charAt(i-1))) {
					maxS = max(matrixS.getValue(i-1, j-1)+match, matrixH.getValue(i,j), matrixV.getValue(i,j));
					
					if (maxS == matrixS.getValue(i-1, j-1)+match) direction = Identifier.MATCH;
					else if (matrixH.getValue(i,j) > matrixV.getValue(i,j)) direction = Identifier.LEFT;
					else direction = Identifier.UP;
				}
				else {
					misValue = matrixS.getValue(i-1, j-1) + mismatch;
					double vValue = matrixV.getValue(i, j);
					double hValue = matrixH.getValue(i, j);
					maxS = max(misValue, hValue, vValue); 
					if (misValue > hValue) {
						if (misValue > vValue) {
							direction = Identifier.MISMATCH;
						} else direction = Identifier.UP;
					}
					else {
						if (hValue > vValue) {
							direction = Identifier.LEFT;
						} else direction = Identifier.UP;
					}

				}
				
				pointers.add(direction);
				matrixS.setValue(i,  j,  maxS);
			}
		}
		
		ret = tracebackApproxIMGTOV(pointers, matrixS);

		return ret;
	}

	/**
	 * Returns 0.0 without tracing when score is false. Otherwise diagonal pointers step back the
	 * full column count of the matrix, UP steps back that count minus 1 and LEFT steps back 1,
	 * until the index drops below zero. Similarity is measured against rows-1 and is not
	 * truncated.
	 */
	private static double tracebackApproxWholeIMGT(Vector<Byte> tracebackPaths, Matrix matrixS, boolean score) {
		double similarity = 0.0;
		if (score) {
			int numMatches = 0;
			
			int next = 0;
			int actualIndex = matrixS.getHighestIndexLastRow();
			int matrixColumns = matrixS.getNumColumns();
			byte pointer = tracebackPaths.elementAt(actualIndex);
			boolean tracing = true;
			int lenMatch = matrixS.getNumRows() - 1;

			while (tracing) {
				
				switch (pointer) {
				case Identifier.MATCH:
					numMatches++;
					next = matrixColumns;
					break;
				case Identifier.MISMATCH: 
					next = matrixColumns;
					break;
				case Identifier.LEFT:
					next = 1;
					break;
				case Identifier.UP:
					next = matrixColumns - 1;
					break;
				} // switch
				actualIndex -= next;
				
				if (actualIndex < 0) {
					break;
				}
				
				pointer = tracebackPaths.elementAt(actualIndex);
				
			} // while

			double lenSeq = lenMatch;
			if (lenMatch == numMatches) {
				similarity = 100;
			} else {
				similarity = (100 / lenSeq) * numMatches;
			}
		}
		return similarity;
	}

	/**
	 * traces back from the best cell of the last row
	 * @param tracebackPaths
	 * @param matrixS
	 * @return score, start and stop position, similarity and error counts
	 * 
	 */
	private static HashMap<String, Double> tracebackEasySeller2(Vector<Byte> tracebackPaths, Matrix matrixS) {
		// Follows the same path rules and stop tests as tracebackMotifSeller but builds no aligned
		// strings. The start column is returned under "startPos".
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double similarity = 0.0;
		double error = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		double divider = matrixColumns;
		double lastIndex = 0;
		
		int actualIndex = 0;
		actualIndex = matrixS.getHighestIndexLastRow();
		double score = matrixS.getScoreAtIndex(actualIndex);
		double stopMotif = actualIndex%divider;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		int next = 0;
		double indelEr = 0;
		double lowQMis = 0;
		int numMatches = 0;
		// lenMatch is fixed at the primer length (rows-1), so gaps on the path do not lengthen the
		// denominator of the similarity.
		int lenMatch = matrixS.getNumRows() - 1;
		String ma = "";

		while (tracing) {


			
			switch (pointer) {
			case Identifier.MATCH:
				ma = ma+"*";
				numMatches++;
				next = matrixColumns+1;
				break;
			case Identifier.MISMATCH:
				ma = ma+" ";
				lowQMis++;
				next = (matrixColumns+1);
				break;
			case Identifier.LEFT:
				ma = ma+" ";
				next = 1;
				indelEr++;
				break;
			case Identifier.UP:
				ma = ma+" ";
				next = matrixColumns;
				indelEr++;
				break;
			case Identifier.MISMATCH_Q: 	// mismatch at high quality
				next = (matrixColumns+1);
				ma = ma+"~";
				error++;
				break;
			case Identifier.MATCH_Q:
				ma = ma+"|";
				next = (matrixColumns+1);
				break;
				
			case Identifier.INSERT_Q:
				ma = ma+" ";
				next = 1;
				indelEr++;
				break;
			}

			lastIndex = actualIndex;
			actualIndex -= next;
			// The same stop rule applies: the walk ends after a cell in pointer column 0, or when
			// a step falls below index 0.
			if ((lastIndex%matrixColumns) == 0) {
				break;
			}
			if (actualIndex >= 0) {
				pointer = tracebackPaths.elementAt(actualIndex);
			}
			else {
				break;
			}
		}
		double lenSeq = lenMatch;
		if (lenSeq == numMatches) {
			similarity = 100;
		}
		else {
			similarity = (int)((100/lenSeq) * numMatches);
		}

		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		double startMotif = (lastIndex%divider);
		ret.put("score", score);
		ret.put("startPos", startMotif);
		ret.put("stoMot", stopMotif);
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("error", error);
		ret.put("qVal", lowQMis);
		ret.put("indEr", indelEr);

		return ret;
	}
	
	/**
	 * traces back diagonally from the best cell of the last row; a mismatch
	 * within the first endBasesWithoutMismatch steps sets the similarity to 0
	 * @param tracebackPaths
	 * @param matrixS
	 * @return similarity and start position
	 * 
	 */
	private static HashMap<String, Double> tracebackEasySeller(Vector<Byte> tracebackPaths, Matrix matrixS) {
		// Walks diagonally back from the best last-row cell. Similarity is measured against the
		// full length of the shorter sequence (rows-1), not the number of cells visited.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double similarity = 0.0;
		
		int numMatches = 0;
		
		int next = 0;
		int actualIndex = matrixS.getHighestIndexLastRow();
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns() - 1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		boolean end5Bases = false;
		// basesLeft counts down once per cell, so only the first five cells traced, which are the
		// last five aligned bases, are checked for mismatches.
		int basesLeft = endBasesWithoutMismatch;
		int lenMatch = matrixS.getNumRows() - 1;
		while (tracing) {
			
			//traceback until one sequence is through the unknown.length() area
			switch (pointer) {
			case Identifier.MATCH:
				numMatches++;
				next = matrixColumns+1;
				break;
			case Identifier.MISMATCH:
				// A mismatch while basesLeft is still positive sets end5Bases. Later, this zeroes
				// numMatches.
				if (basesLeft > 0) {
					end5Bases = true;
				} 
				next = (matrixColumns+1);
				break;
				
			}
			lastIndex = actualIndex;
			actualIndex -= next;

			// The walk stops after a cell in pointer column 0 or in pointer row 0. Both tests use
			// lastIndex, the cell just counted, so no index below zero is ever read.
			if ((lastIndex%matrixColumns) == 0) {
				break;
			}
			if (lastIndex < matrixColumns) {
				break;
			}
			pointer = tracebackPaths.elementAt(actualIndex);
			basesLeft--;
		}
		double lenSeq = lenMatch;
		// A mismatch near the end forces similarity to 0, unless the shorter sequence is empty, in
		// which case 0 equals lenSeq and the result is 100.
		if (end5Bases) numMatches = 0;
		if (lenSeq == numMatches) {
			similarity = 100;
		}
		else {
			// For example, a shorter sequence of 20 bases with 18 matches and a clean final five
			// gives (int)(5.0*18) = 90.
			similarity = (int)((100/lenSeq) * numMatches);
		}
		ret.put("similarity", similarity);
		// startPos is the column of the last cell counted, which is where the shorter sequence
		// begins in the longer one.
		double startPos = lastIndex%matrixColumns;
		ret.put("startPos", startPos);
		return ret;
	}

	/**
	 * traces back from the best cell of the last row
	 * @param tracebackPaths
	 * @param matrixS
	 * @return similarity and start position
	 * 
	 */
	private static HashMap<String, Double> tracebackApproxIMGT(Vector<Byte> tracebackPaths, Matrix matrixS) {
		// Counts every visited cell, gaps included, in lenMatch, and counts MATCH cells in
		// numMatches.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double similarity = 0.0;
		
		int numMatches = 0;
		
		int next = 0;
		int actualIndex = matrixS.getHighestIndexLastRow();
		int matrixColumns = matrixS.getNumColumns()-1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		int lenMatch = 0;
		while (tracing) {
			
			lenMatch++;
			
			//traceback until one sequence is through the unknown.length() area
			switch (pointer) {
			case Identifier.MATCH:
				numMatches++;
				next = matrixColumns+1;
				break;
			case Identifier.MISMATCH: 
				next = matrixColumns+1;
				break;
			case Identifier.LEFT:
				next = 1;
				break;
			case Identifier.UP:
				next = matrixColumns;
				break;
			} // switch
			// The stop test runs before stepping. Cells at flat indices below matrixColumns-1, in
			// the first pointer row except its last column, end the walk after being counted.
			if (actualIndex < matrixColumns-1) {
				break;
			}
			
			actualIndex -= next;
			
			if (actualIndex < 0) {
				break;
			}
			
			pointer = tracebackPaths.elementAt(actualIndex);
			
		} // while

		double lenSeq = lenMatch;
		if (lenSeq == numMatches) {
			similarity = 100;
		}
		else {
			similarity = (int)((100/lenSeq) * numMatches);
		}
		ret.put("SIMILARITY", similarity);
		// START_POS is a flat pointer index, not a column. If the last step fell below zero, the
		// value is negative.
		double startPos = actualIndex;
		ret.put("START_POS", startPos);
		return ret;
	}
	
	/**
	 * traces back from the best cell of the last row until the first column
	 * is reached
	 * @param tracebackPaths
	 * @param matrixS
	 * @return similarity and start position
	 * 
	 */
	private static HashMap<String, Double> tracebackApproxIMGTOV(Vector<Byte> tracebackPaths, Matrix matrixS) {
		// Same counting as tracebackApproxIMGT, but the walk ends on reaching pointer column 0
		// instead of the first row.
		HashMap<String, Double> ret = new HashMap<String, Double>();
		double similarity = 0.0;
		
		int numMatches = 0;
		
		int next = 0;
		int actualIndex = matrixS.getHighestIndexLastRow();
		int matrixColumns = matrixS.getNumColumns()-1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;
		int lenMatch = 0;
		while (tracing) {
			
			lenMatch++;
			
			//traceback until one sequence is through the unknown.length() area
			switch (pointer) {
			case Identifier.MATCH:
				numMatches++;
				next = matrixColumns+1;
				break;
			case Identifier.MISMATCH: 
				next = matrixColumns+1;
				break;
			case Identifier.LEFT:
				next = 1;
				break;
			case Identifier.UP:
				next = matrixColumns;
				break;
			} // switch
			// This overlap variant stops after counting a cell in the first pointer column.
			if (actualIndex % matrixColumns == 0) {
				break;
			}
			
			actualIndex -= next;
			
			if (actualIndex < 0) {
				break;
			}
			
			pointer = tracebackPaths.elementAt(actualIndex);
			
		} // while

		double lenSeq = lenMatch;
		if (lenSeq == numMatches) {
			similarity = 100;
		}
		else {
			similarity = (int)((100/lenSeq) * numMatches);
		}
		ret.put("SIMILARITY", similarity);
		// As in tracebackApproxIMGT, this is the flat index where the walk stopped, or a negative
		// value if a step passed index 0.
		double startPos = actualIndex;
		ret.put("START_POS", startPos);
		return ret;
	}
	

	/**
	 * affine gap alignment of two sequences
	 * columns always hold the longer sequence
	 * 
	 * @param imgt1
	 * @param seq2
	 * @param open
	 * @param extend
	 * @return the score matrix ("matrix") and the traceback pointers ("pointer")
	 */
	public static HashMap<String, Object> approx(Sequence imgt1, Sequence seq2, int open, int extend) {
		// Computes the same affine recurrence as affineSeller, but on two Sequence objects, and
		// returns the matrix and pointers instead of tracing back.
		HashMap<String, Object> ret = new HashMap<String, Object>();
		double maxV = 0.0;
		double maxH = 0.0;
		double maxS;
		byte direction;
		double diagonalMismatch;
		double diagonalMatch;
		byte maxFunc;
		Vector<Byte> pointers = new Vector<Byte>();

		int columns;
		int rows;

		int imgtLen1 = imgt1.getSeqLength();
		int seqLen2 = seq2.getSeqLength();
		String nucleo1;
		String nucleo2;
		// The longer sequence forms the columns. With equal lengths, seq2 takes the columns and
		// imgt1 the rows.
		if (imgtLen1 > seqLen2) {
			nucleo1 = imgt1.getNucleotideSequence();
			nucleo2 = seq2.getNucleotideSequence();
			columns = imgtLen1 + 1;
			rows = seqLen2 + 1;
		} else {
			nucleo1 = seq2.getNucleotideSequence();
			nucleo2 = imgt1.getNucleotideSequence();
			columns = seqLen2 + 1;
			rows = imgtLen1 + 1;
		}
		Matrix matrixS = new Matrix(rows, columns);
		Matrix matrixV = new Matrix(rows, columns);
		Matrix matrixH = new Matrix(rows, columns);
		// prepare matrixV's first row and matrixH's first column
		final int verticalHorizontalEpsilon = -3000;
		matrixV.indexFirstRowInfinity(verticalHorizontalEpsilon);
		matrixH.indexFirstColumnInfinity(verticalHorizontalEpsilon);
		matrixS.indexWithFunction(-open, -extend);

		// These loops write row 0 of H and column 0 of V. affineSeller fills the other two
		// borders: column 0 of H and row 0 of V.
		for (int i = 1; i <= columns - 1; i++) {
			maxH = -open + i * -extend;
			matrixH.setValue(0, i, maxH);
		}
		for (int j = 1; j <= rows - 1; j++) {
			maxV = -open + j * -extend;
			matrixV.setValue(j, 0, maxV);
		}

		// build matrix
		for (int i = 1; i <= (rows - 1); i++) {
			for (int j = 1; j <= (columns - 1); j++) {

				maxV = max(matrixS.getValue(i - 1, j) - open, matrixV.getValue(i - 1, j)) - extend;
				matrixV.setValue(i, j, maxV);

				maxH = max(matrixS.getValue(i, j - 1) - open, matrixH.getValue(i, j - 1)) - extend;
				matrixH.setValue(i, j, maxH);

				maxS = 0;

				diagonalMismatch = matrixS.getValue(i - 1, j - 1) + mismatch;
				diagonalMatch = matrixS.getValue(i - 1, j - 1) + match;
				double fromH = matrixH.getValue(i, j);
				double fromV = matrixV.getValue(i, j);

				// Characters are compared directly, so N against N counts as a match here, unlike
				// with the two-argument match.
				if ((nucleo1.charAt(j - 1) == nucleo2.charAt(i - 1))) {
					// A DIAGONAL result from maxFunction is relabelled MATCH or MISMATCH, while
					// LEFT and UP pass through and select fromH or fromV below.
					maxFunc = EndGapFree.maxFunction(diagonalMatch, fromH, fromV);

					if (maxFunc == Identifier.DIAGONAL)
						maxFunc = Identifier.MATCH;
				} else {
					maxFunc = EndGapFree.maxFunction(diagonalMismatch, fromH, fromV);
					if (maxFunc == Identifier.DIAGONAL)
						maxFunc = Identifier.MISMATCH;
				}
				direction = maxFunc;
				switch (direction) {
				case Identifier.MATCH:
					maxS = matrixS.getValue(i - 1, j - 1) + match;
					break;
				case Identifier.MISMATCH:
					maxS = matrixS.getValue(i - 1, j - 1) + mismatch;
					break;
				case Identifier.LEFT:
					maxS = fromH;
					break;
				case Identifier.UP:
					maxS = fromV;
					break;

				}
				// store values
				pointers.add(direction);
				matrixS.setValue(i, j, maxS);
			}
		}

		// The pointer layout is row-major, as in the other fillers, so the result fits tracebacks
		// that step by columns-1.
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
		return ret;
	}
	
	/**
	 * The loop subtracts next before reading. Since next starts at 0, the first pass rereads the
	 * starting cell. Diagonal pointers then step back matrixColumns, UP matrixColumns-1 and LEFT
	 * 1, until the index drops below zero.
	 */
	private static HashMap<String, Double> tracebackApprox(Vector<Byte> tracebackPaths, Matrix matrixS) {
		HashMap<String, Double> ret = new HashMap<String, Double>();
		float similarity = 0;
		
		int numMatches = 0;
		
		int next = 0;
		int actualIndex = matrixS.getHighestIndexLastRow();
		int matrixColumns = matrixS.getNumColumns()-1;
		byte pointer = tracebackPaths.elementAt(actualIndex);
		boolean tracing = true;

		while (tracing) {
			actualIndex -= next;
			if (actualIndex < 0) {
				break;
			}
			pointer = tracebackPaths.elementAt(actualIndex);
			
			//traceback until one sequence is through the unknown.length() area
			switch (pointer) {
			case Identifier.MATCH:
				numMatches++;
				next = matrixColumns;
				break;
			case Identifier.MISMATCH: 
				next = matrixColumns;
				break;
			case Identifier.LEFT:
				next = 1;
				break;
			case Identifier.UP:
				next = matrixColumns - 1;
				break;
			} // switch

			
		} // while
		float lenSeq = matrixS.getShorterSeq();
		if (matrixS.getShorterSeq() == numMatches) {
			similarity = 100;
		}
		else {
			float temp = numMatches;
			similarity = 100/lenSeq * temp;
		}
		return ret;
	}

	/*************************************************************************************
	 * 
	 * OTHER METHODS & STUFF
	 * 
	 *************************************************************************************/

	/**
	 * bases match if one of them is an N, or if they are equal and
	 * both quality scores are at least minQ
	 * @param a
	 * @param b
	 * @param qualScoreA
	 * @param qualScoreB
	 * @return
	 */
	
	public static boolean match(char a, char b, int qualScoreA, int qualScoreB) {
		// An N on either side matches regardless of quality. Otherwise both bases must be equal
		// and both qualities must be at least 30.
		boolean ret = false;
		if (a=='N' || b=='N') {
			ret = true;
		}
		else if ((a==b) & ((qualScoreA >= minQ) & (qualScoreB >= minQ))) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * checks if bases are the same and not an N
	 * @param a
	 * @param b
	 * @return
	 */
	public static boolean match(char a, char b) {
		// Two N bases do not match each other, so N is scored as a mismatch wherever this overload
		// is used.
		boolean ret = false;
		if (a==b && a!='N') {
			ret = true;
		}
		return ret;
	}

	/**
	 * returns the larger of two values
	 * @param one
	 * @param two
	 * @return
	 */
	public static double max(double one, double two) {
		// On a tie the first argument is returned.
		double maxi = one;
		if (two > one) {
			maxi = two;
		}
		return maxi;
	}

	/**
	 * returns the largest of three values
	 * @param one
	 * @param two
	 * @param three
	 * @return
	 */
	public static double max(double one, double two, double three) {
		// Ties return the earlier argument. For example, (5, 7, 6) gives 7, (5, 3, 6) gives 6 and
		// (4, 4, 4) gives the first 4.
		double maxi = one;
		if (two > one) {
			maxi = two;
			if (three > two) {
				maxi = three;
			}
		} else if (three > one) {
			maxi = three;
		}
		return maxi;
	}

}
