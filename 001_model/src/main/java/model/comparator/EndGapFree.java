/*
 * Aligns a read against reference segments with quality-weighted dynamic programming, then turns
 * each result into positions, match counts and printable alignments. Each builder fills a Matrix
 * of scores and a flat Vector of Identifier direction codes, one code per inner cell appended row
 * by row, and returns both in a map under "matrix" and "pointer". A traceback method starts from a
 * chosen cell and steps back by 1 (left), by the row width (up) or by the row width plus one
 * (diagonal). It reports positions shifted into read coordinates by the stop passed in, and the
 * matching traceback*Alignment method walks the same pointers to build read, marker and reference
 * lines. The J and C builders take a V or J stop found earlier, the D builder takes a V stop and a
 * J start, and the reversed J builder pairs with its Rev traceback and renderer. All methods are
 * static and share only the scoring constants below.
 */
package model.comparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import model.OverlapFinder;
import model.SeqSorter;
import model.Sequence;

import parameters.Identifier;

/**
 * Holds only static methods; the private scoring constants below are read by every builder and
 * written by none of them.
 */
public class EndGapFree {
	/**
	 * Diagonal reward for a matching pair; the quality-weighted builders scale it by 1-10^-q, so
	 * quality 1 gives 4.5, quality 2 gives 4.95 and quality 0 gives 0.
	 */
	private static int match = 5;
	/**
	 * Diagonal penalty for a mismatching pair, scaled the same way as match, so quality 1 gives
	 * -3.6.
	 */
	private static int mismatch = -4;
	
	/**
	 * Linear gap cost for the single-matrix builders; the left move is quality-scaled, but the up
	 * move always costs the full -5 because it consumes a reference base and no read base.
	 */
	private static int indel = -5;
	/**
	 * Affine gap opening cost, read only by bBetaEndGapFree; together with extend, a new gap of
	 * one base costs -16 and each further base costs -1.
	 */
	private static int open = -15;
	private static int extend = -1;
	/**
	 * Quality cut for the tagged codes: a match below 30 becomes MATCH_Q and a mismatch above 30
	 * becomes MISMATCH_Q, so a quality of exactly 30 yields plain MATCH or MISMATCH.
	 */
	private static int minQ = 30;
	
	/**
	 * Fills the score matrix with the whole read on the columns and the V sequence on the rows,
	 * with no clamp at zero, so cells may go negative and the traceback later picks its start
	 * cell.
	 */
	public static HashMap<String,Object> vBetaEndGapFree2(
			Sequence vSeq, Sequence unknownSeq) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		// Cell (i, j) lands at index (i-1)*seqLen1+(j-1) because cells are appended in loop order;
		// every traceback here steps through the vector with that layout.
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> qualsSeq = unknownSeq.getQuals();
		// Minus one because the lookup below adds j, which starts at 1, so column j reads
		// quals[pointer + j - 1], the quality of read base j-1.
		int startQual = unknownSeq.getQualsSeqStartPointer()-1;
		String seq1 = unknownSeq.getNucleotideSequence();
		String seq2 = vSeq.getNucleotideSequence();
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		// Rows and columns are filled in increasing order so the up, left and diagonal neighbours
		// each cell reads are already final.
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				double maxS = 0;
				byte direction = 0;			
				// The weight shrinks fast: quality 0 gives 1, which cancels the diagonal and left
				// terms; quality 1 gives 0.1; quality 30 gives 1e-30, which leaves the full
				// scores.
				double reliabilityWeight = Math.pow(10,-qualsSeq.get(j+startQual));
				// The raw quality value, compared with minQ below to choose between the plain and
				// the quality-tagged codes.
				double error = qualsSeq.get(j+ startQual);
				double diagonalMismatch = matrixS.getValue(i-1, j-1)+ mismatch*(1-reliabilityWeight);
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match*(1-reliabilityWeight);
				double left = matrixS.getValue(i, j-1) + indel*(1-reliabilityWeight);
				// The up move adds no read base, so its penalty is not weighted by quality.
				double up = matrixS.getValue(i-1, j)+indel;
				byte maxFunc;
				// Which diagonal score competes depends on this test; even a matching pair can end
				// up LEFT or UP when one of those scores is strictly higher.
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = maxFunction(diagonalMatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match, clean nucleotide
						if(error < minQ){
							maxFunc = Identifier.MATCH_Q; //'7' match on a low-quality nucleotide
						}
					}
				}else{
					maxFunc = maxFunction(diagonalMismatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MISMATCH;//'1' mismatch on a low-quality nucleotide
						if(error > minQ){
							maxFunc = Identifier.MISMATCH_Q; //'4' mismatch on a high-quality nucleotide
						}
					}
				}
				direction = maxFunc;
				// Maps the chosen code back to the score it came from; both tagged codes reuse
				// their plain diagonal score, so the tags change only how a traceback reads the
				// cell, not the matrix.
				switch(direction){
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
					maxS = diagonalMismatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				}
				matrixS.setValue(i, j, maxS);
				pointers.add(direction);
			}
		}
		// The matrix and the pointers must go to a traceback together, since the pointer layout
		// depends on this matrix's column count.
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
      return ret;
	}
	
	/**
	 * Aligns the read tail after vBetaStop against the J sequence with both strings reversed, so
	 * column 1 holds the read's last base and row 1 holds the J's last base; scores are clamped at
	 * zero.
	 */
	public static HashMap<String,Object> jBetaEndGapFreeRev(
			Sequence jSeq, Sequence unknownSeq, int  vBetaStop) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> qualsSeq = new Vector<Integer>(unknownSeq.getQuals());
		// Column 1 pairs with the last base of the read, which the reversed copy below holds at
		// this index.
		int startQual = qualsSeq.size()-(unknownSeq.getQualsSeqStartPointer()+unknownSeq.getSeqLength());
		// Cut at vBetaStop+1, so the V stop base itself is not offered to J; vBetaStop 100 on a
		// 130-base read leaves 29 bases.
		String seq1Tmp = unknownSeq.getNucleotideSequence().substring(vBetaStop+1);
		String seq1 = SeqSorter.rev(seq1Tmp);
		// Only the copy is reversed, so the read keeps its own quality order for later builders.
		Collections.reverse(qualsSeq);
		String seq2Tmp = jSeq.getNucleotideSequence();
		String seq2 = SeqSorter.rev(seq2Tmp);
		
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				// Reversed quality index for column j: with pointer 0 and a 130-base read carrying
				// 130 qualities, startQual is 0 and column 1 reads the quality of read base 129.
				int indexQ = startQual+j-1;
				int qual = qualsSeq.get(indexQ);
				double maxS = 0;
				byte direction = 0;	
				double reliabilityWeight = Math.pow(10,-qual);
				
				double diagonalMismatch = matrixS.getValue(i-1, j-1)+ mismatch*(1-reliabilityWeight);
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match*(1-reliabilityWeight);
				double left = matrixS.getValue(i, j-1) + indel *(1-reliabilityWeight);
				// As in the other builders, the up move keeps the full indel because it adds no
				// read base.
				double up = matrixS.getValue(i-1, j)+indel;
				byte maxFunc;
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = maxFunction(diagonalMatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match, clean nucleotide
						if(qual < minQ){
							maxFunc = Identifier.MATCH_Q; //'7' match on a low-quality nucleotide
						}
					}
				}else{
					maxFunc = maxFunction(diagonalMismatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MISMATCH;//'1' mismatch on a low-quality nucleotide
						if(qual > minQ){
							maxFunc = Identifier.MISMATCH_Q; //'4' mismatch on a high-quality nucleotide
						}
					}
				}
				direction = maxFunc;
				switch(direction){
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
					maxS = diagonalMismatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				} 
				// Clamping at zero with END marks where a local run begins; the Rev traceback and
				// renderer stop on END, so a path that only lost score is cut off there.
				if(maxS < 0){
					maxS =0;
					direction=Identifier.END;
				}
				matrixS.setValue(i, j, maxS);
				pointers.add(direction);
			}
		}
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
      return ret;
	}
	
	
	/**
	 * Forward J builder: the read tail after vBetaStop goes on the columns and J on the rows,
	 * quality-weighted and clamped at zero like the reversed builder.
	 */
	public static HashMap<String,Object> jBetaEndGapFree(
			Sequence jSeq, Sequence unknownSeq, int  vBetaStop) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> qualsSeq = unknownSeq.getQuals();
		// Column j is read base vBetaStop+j, so its quality sits at pointer + vBetaStop + j; the
		// lookup below adds j-1, hence the +1 here.
		int startQual = unknownSeq.getQualsSeqStartPointer()+(vBetaStop+1);
		String seq1 = unknownSeq.getNucleotideSequence().substring(vBetaStop+1);
		String seq2 = jSeq.getNucleotideSequence();
		
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				int indexQ = startQual+j-1;
				int qual = qualsSeq.get(indexQ);
				double maxS = 0;
				byte direction = 0;	
				double reliabilityWeight = Math.pow(10,-qual);
				
				double diagonalMismatch = matrixS.getValue(i-1, j-1)+ mismatch*(1-reliabilityWeight);
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match*(1-reliabilityWeight);
				double left = matrixS.getValue(i, j-1) + indel *(1-reliabilityWeight);
				double up = matrixS.getValue(i-1, j)+indel;
				byte maxFunc;
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = maxFunction(diagonalMatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match, clean nucleotide
						if(qual < minQ){
							maxFunc = Identifier.MATCH_Q; //'7' match on a low-quality nucleotide
						}
					}
				}else{
					maxFunc = maxFunction(diagonalMismatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MISMATCH;//'1' mismatch on a low-quality nucleotide
						if(qual > minQ){
							maxFunc = Identifier.MISMATCH_Q; //'4' mismatch on a high-quality nucleotide
						}
					}
				}
				direction = maxFunc;
				switch(direction){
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
					maxS = diagonalMismatch;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				} 
				// Negative cells drop to 0 with END, so tracebackFromLastRowJB and
				// tracebackJAlignment stop at the start of the local run.
				if(maxS < 0){
					maxS =0;
					direction=Identifier.END;
				}
				matrixS.setValue(i, j, maxS);
				pointers.add(direction);
			}
		}
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
      return ret;
	}
	
	/**
	 * C builder: the tail after jBetaStop is aligned against the C sequence, quality-weighted,
	 * with no zero clamp; the int casts drop any fractional part of jBetaStop.
	 */
	public static HashMap<String,Object> cBetaEndGapFree(
			Sequence cSeq, Sequence unknownSeq, double jBetaStop) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> qualsSeq = unknownSeq.getQuals();
		// With jBetaStop 150.0 and pointer 0, column 1 reads quals[151], the quality of read base
		// 151.
		int startQual = unknownSeq.getQualsSeqStartPointer()+ (int) jBetaStop+1;
		String seq1 = unknownSeq.getNucleotideSequence().substring((int) jBetaStop+ 1);
		String seq2 = cSeq.getNucleotideSequence();
		
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				int indexQ = startQual+j-1;
				int qual = qualsSeq.get(indexQ);
				// The same 10^-q weight as the other builders, so a quality-0 tail base adds
				// nothing on diagonal or left moves.
				double reliabilityWeight = Math.pow(10,-qual);
				
				double maxS = 0;
				byte direction = 0;	
				
				double diagonalMismatch = matrixS.getValue(i-1, j-1)+ mismatch*(1-reliabilityWeight);
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match*(1-reliabilityWeight);
				double left = matrixS.getValue(i, j-1) + indel *(1-reliabilityWeight);
				double up = matrixS.getValue(i-1, j)+indel;
				byte maxFunc;
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = maxFunction(diagonalMatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match, clean nucleotide
						if(qual < minQ){
							maxFunc = Identifier.MATCH_Q; //'7' match on a low-quality nucleotide
						}
					}
				}else{
					maxFunc = maxFunction(diagonalMismatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MISMATCH;//'1' mismatch on a low-quality nucleotide
						if(qual > minQ){
							maxFunc = Identifier.MISMATCH_Q; //'4' mismatch on a high-quality nucleotide
						}
					}
				}
				direction = maxFunc;
				switch(direction){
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
					maxS = diagonalMismatch;
					break;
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
	
	/**
	 * D builder: only the read window from vStop up to, but not including, jStart is aligned, and
	 * only unbroken diagonal runs of matching bases score.
	 */
	public static HashMap<String,Object> dBetaEndGapFree(
			Sequence dSeq, Sequence unknownSeq, int  vStop, int  jStart) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> qualsSeq = unknownSeq.getQuals();
		// Window column j is read base vStop+j-1, which is what the quality index startQual+j-1
		// selects.
		int startQual = unknownSeq.getQualsSeqStartPointer() + vStop;
		// String.substring throws if jStart is below vStop or past the read length; jStart equal
		// to vStop gives an empty window and no inner cells.
		String seq1 = unknownSeq.getNucleotideSequence().substring(vStop, jStart);
		String seq2 = dSeq.getNucleotideSequence();
		
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				int indexQ = startQual+j-1;
				int qual = qualsSeq.get(indexQ);
				double reliabilityWeight = Math.pow(10,-qual);
				
				double maxS = 0;
				byte direction = 0;	
				
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match*(1-reliabilityWeight);
				double left = matrixS.getValue(i, j-1) + indel *(1-reliabilityWeight);
				double up = matrixS.getValue(i-1, j)+indel;
				// Initialised here because the else branch and the switch below handle only some
				// of the codes.
				byte maxFunc=0;
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = maxFunction(diagonalMatch, left, up);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match, clean nucleotide
						if(qual < minQ){
							maxFunc = Identifier.MATCH_Q; //'7' match on a low-quality nucleotide
						}
					}
				}else{
						// A mismatching pair always resets the run, whatever its quality.
						maxFunc=Identifier.END;
				}
				direction = maxFunc;
				// LEFT and UP from maxFunction have no case here, so they leave maxS at 0 and the
				// check below turns those cells into END as well.
				switch(direction){
				case Identifier.MATCH:
					maxS = diagonalMatch;
					break;
				case Identifier.END:
					maxS = 0;
					break;
				case Identifier.MATCH_Q:
					maxS = diagonalMatch;
					break;
				} 
				// Uses <= so a zero-scoring cell, such as a quality-0 match on a zero diagonal, is
				// END too; each kept cell therefore extends a positive diagonal run.
				if(maxS <= 0){
					direction =Identifier.END;
					maxS = 0;
				}
				matrixS.setValue(i, j, maxS);
				pointers.add(direction);
			}
		}
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
      return ret;
	}
	
	
	/**
	 * Reads a vBetaEndGapFree2 result: starting from the cell getHighestIndex returns, it walks
	 * the pointers back and reports the V stop where the last three-match run ends, the V start,
	 * match counts and errors.
	 */
	public static HashMap<String,Double> tracebackFromLastRowVB(
			Vector<Byte> tracebackPointers, Matrix matrixS){
		HashMap<String,Double> ret = new HashMap<String,Double>();
		double similarity = 0;
		double error = 0;
		// Pointer row width; an index k names row offset k/matrixColumns (a V base) and column
		// offset k%matrixColumns (a read base).
		int matrixColumns = matrixS.getNumColumns()-1;
		double divider = matrixColumns;
		double lastIndex = 0;
		int actualIndex = matrixS.getHighestIndex();
		double score = matrixS.getScoreAtIndex(actualIndex);
		// Read offset of the start cell; it is replaced once a three-match run is found.
		double lastPos = actualIndex%divider;
		
		// 1-based V position of the start cell: index 57 with 10 columns gives 57/10+1 = 6.
		int stop_in_v = (int) (actualIndex/divider)+ 1;
		
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		// Counts consecutive matches; it is set to 100 once the stop is fixed, and every reset
		// below is guarded by < 100, so later mismatches cannot undo it.
		int consMatch = 0;
		// Kept as the reported index if no three-match run is found.
		double consMatIndex =  matrixS.getHighestIndex();
		int next = 0;
		int numMatches=0;
		int lenMatch = 0;
		while(tracing){
			lenMatch++;
			switch(pointer){
				case Identifier.MATCH:
					consMatch++;
					numMatches ++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					if(consMatch < 100){
						consMatch=0;
					}
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					next = 1;//coming from left
					// Gaps and quality-tagged mismatches count as errors; a plain MISMATCH does
					// not.
					error++;
					if(consMatch < 100){
						consMatch=0;
					}
					break;
				case Identifier.UP:
					next = matrixColumns;//coming from above
					error++;
					if(consMatch < 100){
						consMatch=0;
					}
					break;
				case Identifier.MISMATCH_Q:
					next = matrixColumns+1;//coming from diagonal
					error++;
					if(consMatch < 100){
						consMatch=0;
					}
					break;
				case Identifier.MATCH_Q:
					consMatch++;
					numMatches ++;
					next = matrixColumns+1;//coming from diagonal
					break;
			}
			
			if( consMatch == 3){ //three consecutive matches: the stop lies at the first of them
				// The three matches were visited at actualIndex+2*next, +next and actualIndex, so
				// the first one visited is two diagonal steps back: with 10 columns and matches at
				// 57, 46 and 35, this gives 57/10+1 = 6 and lastPos 7.
				stop_in_v = (int) ((actualIndex + 2*next)/divider)+1;   
				lastPos = (actualIndex + 2*next)%divider;
				consMatIndex = actualIndex + 2*next; 
				consMatch = 100; //stop already found
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			// Tested on the cell just processed, so a first-column cell is counted before the walk
			// ends.
			if((lastIndex%matrixColumns)==0){//reaches the first colum in the matrix
				break;
			}
			// Stepping into the first pointer row ends the walk without counting that cell, and
			// lastIndex 0 then reports start_In_V as 1.
			if(actualIndex < matrixColumns){ // reaches the first row
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}

		double lenSeq = lenMatch;
		// Equal counts give exactly 100; otherwise the percentage is truncated, so 5 matches in 7
		// steps gives 71.
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity = (int) (100/lenSeq*numMatches);
		}
		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		// 1-based V row of the last counted cell; the cast binds to lastIndex before the integer
		// division.
		int firstInVPos = (int) lastIndex/matrixColumns +1;
		ret.put("score", score);
		ret.put("stop_In_V", (double) stop_in_v);
		ret.put("start_In_V", (double) firstInVPos);
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("error", error);
		ret.put("stopV", lastPos);
		ret.put("indexMat", consMatIndex);
		return ret;
	}
	
	/**
	 * Reads a jBetaEndGapFreeRev result and maps the reversed coordinates back to forward read and
	 * J positions, fixing the J start at the first three-match run met.
	 */
	public static HashMap<String,Double> tracebackFromLastRowJBRev(
			Vector<Byte> tracebackPointers, Matrix matrixS, double vbetaStop){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		double errors = 0;
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int matrixRows = matrixS.getNumRows()-1;
		int divider =0;
		// Starts from the cell getHighestLeftmostIndexLastRow returns; the last row of the
		// reversed J is the J's first base.
		int actualIndex = matrixS.getHighestLeftmostIndexLastRow();
		double score = matrixS.getScoreAtIndex(actualIndex);
		divider = matrixColumns;
		       
		// Undoes the column reversal into a 0-based read position: with a 20-base tail after
		// vbetaStop 100, column offset 4 gives 20-4+100 = 116, the fifth base from the end of a
		// 121-base read.
		double startPos = divider-(actualIndex%divider) +vbetaStop; 
		double lastPos = divider-0 +vbetaStop; 
		
		//startpos is the first position in the J beta identified in the unknownseq sequence.
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		int consMatch = 0;
		double firstInJ = 0;
		
		// Reported as indexMat if no three-match run is found.
		double consMatIndex =  matrixS.getHighestIndex();
		
		while(tracing){
			lenMatch++;
			switch(pointer){
				case Identifier.MATCH:
					consMatch++;
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					if(consMatch < 100){
						consMatch=0;
					}
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					// Gaps and tagged mismatches count as errors here, as in the V traceback.
					errors++;
					if(consMatch < 100){
						consMatch=0;
					}
					next = 1;//coming from left
					break;
				case Identifier.UP:
					errors++;
					next = matrixColumns;//coming from above
					if(consMatch < 100){
						consMatch=0;
					}
					break;
				case Identifier.MISMATCH_Q:
					errors++;
					next = matrixColumns+1;//coming from diagonal
					if(consMatch < 100){
						consMatch=0;
					}
					break;
				case Identifier.MATCH_Q:
					consMatch++;
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
			
			}
			if(consMatch == 3){ //three consecutive matches: the start lies at the first of them
				// Row offset r in the reversed J is J base matrixRows-1-r, so this is the 0-based
				// J start: a 50-base J with the run at row offset 47 gives 50-48 = 2.
				firstInJ = matrixRows-((actualIndex + 2*next)/divider + 1);   
				// The same column-to-read mapping as the initial startPos, applied to the first
				// cell of the run.
				startPos = divider - (actualIndex+(2*next))%divider + vbetaStop;
				consMatIndex = actualIndex + 2*next;
				consMatch = 100; //start already found
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			// END marks a zero-clamped cell, and a cell in the first pointer row has no row above
			// it; both stop the walk after that cell is counted.
			if(pointer==Identifier.END || lastIndex < matrixColumns){
				break;
			}
			// Entering the first pointer column stops before that cell is counted; lastIndex 0
			// then makes stopJ equal divider + vbetaStop + 1, one past the read's last base.
			if((actualIndex%matrixColumns)==0){//reaches the first colum in the matrix
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		double lenSeq = lenMatch;
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity = (int) (100/lenSeq*numMatches);
		}
		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		ret.put("score", score);
		ret.put("start_In_J", firstInJ);
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("error", errors);
		// One past the read position of the last counted cell, using the same reversal.
		lastPos = divider - (lastIndex%matrixColumns) + vbetaStop +1;
		ret.put("stopJ", lastPos);
		ret.put("startJ", startPos);
		ret.put("indexMat", consMatIndex);
		return ret;
		
	}
	
	/**
	 * Reads a jBetaEndGapFree result in forward coordinates; unlike the Rev variant it has no
	 * three-match rule and reports start and stop straight from the path's ends.
	 */
	public static HashMap<String,Double> tracebackFromLastRowJB(
			Vector<Byte> tracebackPointers, Matrix matrixS, double vbetaStop){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		double errors = 0;
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int divider =0;
		int actualIndex = matrixS.getHighestLeftmostIndexLastRow();
		double score = matrixS.getScoreAtIndex(actualIndex);
		divider = matrixColumns;
		// Column offset c is read base vbetaStop+1+c, so vbetaStop 100 and offset 4 give stopJ
		// 105.
		double stopPos = actualIndex%divider + vbetaStop+1; 
		double firstPos = 0; 
		//firstPos is the first position in the J beta identified in the unknownseq sequence.
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		
		while(tracing){
			lenMatch++;
			switch(pointer){
				case Identifier.MATCH:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					errors++;
					next = 1;//coming from left
					break;
				case Identifier.UP:
					errors++;
					next = matrixColumns;//coming from above
					
					break;
				case Identifier.MISMATCH_Q:
					errors++;
					next = matrixColumns+1;//coming from diagonal
					
					break;
				case Identifier.MATCH_Q:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
						
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			// The same stop rules as the Rev traceback: END or a first-row cell ends the walk
			// after it is counted.
			if(pointer==Identifier.END || lastIndex < matrixColumns){
				break;
			}
			if((actualIndex%matrixColumns)==0){//reaches the first colum in the matrix
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		double lenSeq = lenMatch;
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity =  (int) (100/lenSeq*numMatches);
		}
		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		// 0-based J row of the last counted cell, or 0 when the walk ran into the first column.
		int firstInJ = lastIndex/matrixColumns;
		ret.put("score", score);
		ret.put("start_In_J", (double) firstInJ);
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("error", errors);
		// Read position of the last counted cell, in the same mapping as stopJ.
		firstPos = lastIndex%matrixColumns + vbetaStop +1;
		ret.put("stopJ", stopPos);
		ret.put("startJ", firstPos);
		return ret;
		
	}
	
	
	
	/**
	 * Reads a cBetaEndGapFree result from the cell getHighestIndex returns back to the first row
	 * or column, and returns the C start and stop in read coordinates.
	 */
	public static HashMap<String,Double> tracebackCB(
			Vector<Byte> tracebackPointers, Matrix matrixS, double jbetaStop){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int divider =matrixColumns;
		double errors = 0;
		int actualIndex = matrixS.getHighestIndex();
		double score = matrixS.getScoreAtIndex(actualIndex);
		// 0-based read position of the start cell: jbetaStop 150 and column offset 3 give 154.
		double stopPos = actualIndex%divider + jbetaStop+1; 
		double firstPos = 0; 
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		
		while(tracing){
			lenMatch++;
			switch(pointer){
				case Identifier.MATCH:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					next = 1;//coming from left
					break;
				case Identifier.UP:
					next = matrixColumns;//coming from above
					break;
				case Identifier.MISMATCH_Q:
					// Only quality-tagged mismatches count as errors here; gaps do not.
					errors++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MATCH_Q:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
			}
			
			lastIndex = actualIndex;
			actualIndex -= next;
			// The walk also ends after a cell of the first pointer column, the first tail base.
			if(lastIndex<matrixColumns || lastIndex%matrixColumns==0){
				break;
			}
			// Guards a step to or past index 0; lastIndex 0 then reports startC as jbetaStop+1.
			if(actualIndex<=0){
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}

		double lenSeq = lenMatch;
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity = (int) (100/lenSeq*numMatches);
		}
		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("score", score);
		ret.put("error", errors);
		firstPos = lastIndex%divider + jbetaStop +1;
		ret.put("stopC", stopPos);
		ret.put("startC", firstPos);
		return ret;
		
	}
	
	/**
	 * Reads a dBetaEndGapFree result: from the cell getHighestIndex returns, it follows diagonal
	 * matches back until an END cell or the matrix edge.
	 */
	public static HashMap<String,Double> tracebackDB(
			Vector<Byte> tracebackPointers, Matrix matrixS, int  vStop){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int divider =matrixColumns;
		double errors = 0;
		int actualIndex = matrixS.getHighestIndex();
		// Exclusive end in read coordinates: the window starts at vStop, so offset c is read base
		// vStop+c and c+vStop+1 is one past it.
		int stopPos = actualIndex%divider + vStop+1; 
		int startPos =0; 
		
		int start_in_pos = 0; 
		// One past the D row of the start cell, an exclusive 0-based end in D.
		int stop_in_pos = actualIndex/divider + 1; 
		//stopPos is the last position of the D beta identified in the unknownseq sequence.
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		while(tracing){
			lenMatch++;
			switch(pointer){
				case Identifier.MATCH:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				// END leaves next untouched; the check below leaves the loop before next would be
				// used.
				case Identifier.END: break;
				case Identifier.MATCH_Q:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
			}
			
			if(pointer == Identifier.END){
				break;//we arrived to the stop of the score
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			// A first-row or first-column cell is counted and then ends the walk, as it has no
			// diagonal neighbour.
			if(lastIndex<matrixColumns || lastIndex%divider==0)
				break;
			
			pointer = tracebackPointers.elementAt(actualIndex);
		}

		double lenSeq = lenMatch;
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity = (int) (100/lenSeq*numMatches);
		}
		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		ret.put("error", errors);
		// Inclusive read start of the run; if the start cell was END, lastIndex stays 0, startD is
		// vStop, lenMatch is 1 and similarity is 0.
		startPos = lastIndex%divider + vStop;
		start_in_pos = lastIndex/divider;
		ret.put("stopD", (double) stopPos);
		ret.put("startD", (double) startPos);
		ret.put("start_In_D", (double) start_in_pos);
		ret.put("stop_In_D", (double) stop_in_pos);
		return ret;
		
	}
	
	
	
	/**
	 * Renders the path ending at MatrixIndex as three lines: read, markers and reference, where *
	 * is a match, | a low-quality match, ~ a high-quality mismatch and a space a mismatch or gap.
	 */
	public static String tracebackAlignment(Vector<Byte> tracebackPointers, Matrix matrixS, String seqUnknown, String vBeta, int MatrixIndex){
		String alignment = "";
		String u = "";
		String b = "";
		String match = "";
		int matrixColumns = matrixS.getNumColumns()-1;
		double dividerC = matrixColumns;
		double lastIndex = 0;
		int indexUnknown; 
		int indexVBeta;
		int actualIndex = MatrixIndex;
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		int next = 0;
		
		while(tracing){
			// Offsets come straight from the pointer index, so seqUnknown must be the same string
			// that formed the columns.
			indexUnknown = (int) (actualIndex%dividerC);
			indexVBeta = (int) (actualIndex/dividerC);
			switch(pointer){
				case Identifier.MATCH:
					match += "*";
					u += seqUnknown.charAt(indexUnknown); 
					b += vBeta.charAt(indexVBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					match += " ";
					u += seqUnknown.charAt(indexUnknown); 
					b += vBeta.charAt(indexVBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					match += " ";
					u += seqUnknown.charAt(indexUnknown); 
					b += "-";
					next = 1;//coming from left
					break;
				case Identifier.UP:
					match += " ";
					u += "-";
					b += vBeta.charAt(indexVBeta);
					next = matrixColumns;//coming from above
					break;
				case Identifier.MISMATCH_Q:
					match += "~";
					u += seqUnknown.charAt(indexUnknown); 
					b += vBeta.charAt(indexVBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MATCH_Q:
					match += "|";
					u += seqUnknown.charAt(indexUnknown); 
					b += vBeta.charAt(indexVBeta);
					next = matrixColumns+1;//coming from diagonal
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			if((lastIndex%matrixColumns)==0){//reaches the first colum in the matrix
				break;
			}
			// Uses <= 0, so a step that lands exactly on index 0 also ends the walk.
			if(actualIndex <= 0){
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		// Characters were appended while walking backwards, so each line is reversed to read left
		// to right.
		alignment = new StringBuffer(u).reverse().toString() +"\n" + new StringBuffer(match).reverse().toString() +"\n" + new StringBuffer(b).reverse().toString();
		return alignment;
	}
	
	
	/**
	 * Renders a jBetaEndGapFreeRev path starting at matrixIndex, in forward read orientation.
	 */
	public static String tracebackJAlignmentRev(Vector<Byte> tracebackPointers, Matrix matrixS, 
			String seqUnknown, String jBeta, int  vStop, int matrixIndex){
		// Reversing the whole read is enough: the reversed tail after vStop is a prefix of the
		// reversed read, so column offset c indexes the same base in both.
		String unk = SeqSorter.rev(seqUnknown);
		String jB = SeqSorter.rev(jBeta);
		String ret = "";
		String u = "";
		String b = "";
		String match = "";
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int indexUnknown; 
		int indexJBeta;
		int actualIndex = matrixIndex;
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		while(tracing){
			indexUnknown = actualIndex%matrixColumns;
			indexJBeta = actualIndex/matrixColumns;
			
			switch(pointer){
				case Identifier.MATCH:
					// Prepending builds each line in reversed-string order, and the final reversal
					// restores forward read order.
					u = unk.charAt(indexUnknown) + u;
					b = jB.charAt(indexJBeta) + b;
					match = "*" + match;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					match = " "+ match;
					u = unk.charAt(indexUnknown) + u;
					b = jB.charAt(indexJBeta) + b;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					match = " " + match;
					u = unk.charAt(indexUnknown) + u;
					b = "-" +b;
					next = 1;//coming from left
					break;
				case Identifier.UP:
					match =" " + match;
					u = "-" + u;
					b = jB.charAt(indexJBeta) +b;
					next = matrixColumns;//coming from above
					break;
				case Identifier.MISMATCH_Q:
					match = "~" + match;
					u = unk.charAt(indexUnknown) + u;
					b = jB.charAt(indexJBeta) + b;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MATCH_Q:
					u = unk.charAt(indexUnknown) + u;
					b = jB.charAt(indexJBeta) + b;
					match ="|" + match;
					next = matrixColumns+1;//coming from diagonal
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			// The same stop rules as tracebackFromLastRowJBRev, so the text covers the cells that
			// traceback counts.
			if(pointer==Identifier.END || lastIndex < matrixColumns){
				break;
			}
			if((actualIndex%matrixColumns)==0){//reaches the first colum in the matrix
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		ret = new StringBuffer(u).reverse().toString() +"\n" 
				+ new StringBuffer(match).reverse().toString() +"\n" 
				+ new StringBuffer(b).reverse().toString();
		return ret;
	}
	
	/**
	 * Renders a jBetaEndGapFree path from the cell getHighestLeftmostIndexLastRow returns,
	 * indexing the full read rather than the tail.
	 */
	public static String tracebackJAlignment(Vector<Byte> tracebackPointers, Matrix matrixS, 
			String seqUnknown, String jBeta, int  vStop){
		seqUnknown.substring(vStop);
		String ret = "";
		String u = "";
		String b = "";
		String match = "";
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int indexUnknown; 
		int indexJBeta;
		int actualIndex = matrixS.getHighestLeftmostIndexLastRow();
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		while(tracing){
			// Shifts the column offset to a full-read index, so offset 0 is read base vStop+1.
			indexUnknown = actualIndex%matrixColumns + vStop+1;
			indexJBeta = actualIndex/matrixColumns;
			
			switch(pointer){
				case Identifier.MATCH:
					u += seqUnknown.charAt(indexUnknown); 
					b += jBeta.charAt(indexJBeta);
					match += "*";
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					match += " ";
					u += seqUnknown.charAt(indexUnknown); 
					b += jBeta.charAt(indexJBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					match += " ";
					u += seqUnknown.charAt(indexUnknown); 
					b += "-";
					next = 1;//coming from left
					break;
				case Identifier.UP:
					match += " ";
					u += "-";
					b += jBeta.charAt(indexJBeta);
					next = matrixColumns;//coming from above
					break;
				case Identifier.MISMATCH_Q:
					match += "~";
					u += seqUnknown.charAt(indexUnknown); 
					b += jBeta.charAt(indexJBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MATCH_Q:
					u += seqUnknown.charAt(indexUnknown); 
					b += jBeta.charAt(indexJBeta);
					match +="|";
					next = matrixColumns+1;//coming from diagonal
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			// The same stop rules as tracebackFromLastRowJB, so text and numbers describe one
			// path.
			if(pointer==Identifier.END || lastIndex < matrixColumns){
				break;
			}
			if((actualIndex%matrixColumns)==0){//reaches the first colum in the matrix
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		ret = new StringBuffer(u).reverse().toString() +"\n" 
				+ new StringBuffer(match).reverse().toString() +"\n" 
				+ new StringBuffer(b).reverse().toString();
		return ret;
	}
	
	
	/**
	 * Renders the C path from the cell getHighestIndex returns, the same start tracebackCB uses.
	 */
	public static String tracebackCAlignment(Vector<Byte> tracebackPointers, Matrix matrixS, String unknownSeq, String cBeta, int jbetaStop){
		String alignment = "";
		String u = "";
		String b = "";
		String match = "";
		
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		double dividerC = matrixColumns;
		int indexUnknown; 
		int indexCBeta;
		int actualIndex = matrixS.getHighestIndex();
		dividerC = matrixColumns;
		
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		
		while(tracing){
			// Column offsets are shifted by jbetaStop+1 into the full read, as in cBetaEndGapFree.
			indexUnknown = (int) (actualIndex%dividerC) + jbetaStop +1;
			indexCBeta = (int) (actualIndex/dividerC);
			lenMatch++;
			
			switch(pointer){
				case Identifier.MATCH:
					match += "*";
					u += unknownSeq.charAt(indexUnknown); 
					b += cBeta.charAt(indexCBeta);
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					match += " ";
					u += unknownSeq.charAt(indexUnknown); 
					b += cBeta.charAt(indexCBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					match += " ";
					u += unknownSeq.charAt(indexUnknown); 
					b += "-";
					next = 1;//coming from left
					break;
				case Identifier.UP:
					match += " ";
					u += "-";
					b += cBeta.charAt(indexCBeta);
					next = matrixColumns;//coming from above
					break;
				case Identifier.MISMATCH_Q:
					match += "~";
					u += unknownSeq.charAt(indexUnknown); 
					b += cBeta.charAt(indexCBeta);
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MATCH_Q:
					match += "|";
					u += unknownSeq.charAt(indexUnknown); 
					b += cBeta.charAt(indexCBeta);
					next = matrixColumns+1;//coming from diagonal
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			// Ends after a first-row or first-column cell, the same test as tracebackCB, so the
			// text and the numbers cover the same cells.
			if(lastIndex<matrixColumns || lastIndex%matrixColumns==0){
				break;
			}
			if(actualIndex <= 0){
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		
		u = new StringBuffer(u).reverse().toString();
		match = new StringBuffer(match).reverse().toString();
		b = new StringBuffer(b).reverse().toString();
		alignment = u +"\n" + match +"\n" + b;
		return alignment;
	}
	
	/**
	 * Renders the D path from the cell getHighestIndex returns; an END start cell yields only '^'
	 * on the marker line and empty sequence lines.
	 */
	public static String tracebackDAlignment(Vector<Byte> tracebackPointers, Matrix matrixS, 
			String unknownSeq, String dBeta, int vStop){
		String alignment = "";
		String u = "";
		String b = "";
		String match = "";
		
		int lastIndex = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		double dividerC = matrixColumns;
		int indexUnknown; 
		int indexDBeta;
		int actualIndex = matrixS.getHighestIndex();
		dividerC = matrixColumns;
		
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		
		while(tracing){
			// The D window starts at vStop itself, so there is no +1 here, unlike the J and C
			// renderers.
			indexUnknown = (int) (actualIndex%dividerC) + vStop;
			indexDBeta = (int) (actualIndex/dividerC);
			lenMatch++;
			
			switch(pointer){
				case Identifier.MATCH:
					match += "*";
					u += unknownSeq.charAt(indexUnknown); 
					b += dBeta.charAt(indexDBeta);
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.END: 
					match +="^";
					break;
				case Identifier.MATCH_Q:
					match += "|";
					u += unknownSeq.charAt(indexUnknown); 
					b += dBeta.charAt(indexDBeta);
					next = matrixColumns+1;//coming from diagonal
			}
			
			if(pointer == Identifier.END){
				break;//we arrived to the stop of the score
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			// The same edge test as tracebackDB, ending after a first-row or first-column cell.
			if(lastIndex < matrixColumns || lastIndex%dividerC == 0){
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		
		u = new StringBuffer(u).reverse().toString();
		match = new StringBuffer(match).reverse().toString();
		b = new StringBuffer(b).reverse().toString();
		alignment = u +"\n" + match +"\n" + b;
		return alignment;
	}
	
	/**
	 * Hamming-like alignment matrix with traceback pointers.
	 */
	public static HashMap<String,Object> vBetaEndGapFree(
			Sequence vSeq, Sequence unknownSeq) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		Vector<Integer> qualsSeq = unknownSeq.getQuals();
		// No -1 here, because the lookup below adds j-1, so column j reads quals[pointer + j - 1].
		int startQual = unknownSeq.getQualsSeqStartPointer();
		String seq1 = unknownSeq.getNucleotideSequence();
		String seq2 = vSeq.getNucleotideSequence();
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				double maxS = 0;
				byte direction = 0;
				int indexQ = startQual+j-1;
				int qual = qualsSeq.get(indexQ);
				// qual/10 is integer division: quality 29 gives 10^2 and noError 0.99, below
				// 0.999, so a match there is tagged MISMATCH_Q; quality 40 gives 0.9999 and stays
				// MATCH.
				double noError = 1-(1 /Math.pow(10, qual/10));
				// Scores here ignore quality, and every cell takes the diagonal, so each cell is a
				// running sum along its diagonal.
				double diagonalMismatch = matrixS.getValue(i-1, j-1)+ mismatch;
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match;
				double left = matrixS.getValue(i, j-1) + indel;
				double up = matrixS.getValue(i-1, j)+indel;
				byte maxFunc;
				// LEFT and UP are never chosen, since the code depends only on the pair and its
				// quality.
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = Identifier.MATCH;//'0' match, clean nucleotide
					if(noError < 0.999){
						maxFunc = Identifier.MISMATCH_Q; //'4' match on a low-quality nucleotide, scored as a mismatch
					}
				}else{
					maxFunc = Identifier.MISMATCH;//'1' mismatch
				}
				direction = maxFunc;
				switch(direction){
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
					// A low-quality match adds the mismatch penalty, -4, like a real mismatch.
					maxS = diagonalMismatch;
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
	
	
	/**
	 * Alignment matrix with affine gap penalties and traceback pointers.
	 */
	public static HashMap<String,Object> bBetaEndGapFree(
			Sequence imgtSeq, Sequence vBetaSeq, Vector<Integer> scoresLeft, Vector<Integer> scoresRight) {
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		String nucleo1;
		String nucleo2;
		int seqLen1;
		int seqLen2;
		// The longer sequence goes on the columns; on equal lengths vBetaSeq does.
		if(imgtSeq.getSeqLength() > vBetaSeq.getSeqLength()){
			nucleo1 = imgtSeq.getNucleotideSequence();
			nucleo2 = vBetaSeq.getNucleotideSequence();
			seqLen1 = nucleo1.length();
			seqLen2 = nucleo2.length();
		}else{
			nucleo1 = vBetaSeq.getNucleotideSequence();
			nucleo2 = imgtSeq.getNucleotideSequence();
			seqLen1 = nucleo1.length();
			seqLen2 = nucleo2.length();
		}
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		Matrix matrixV = new Matrix(rows, columns);	
		Matrix matrixH = new Matrix(rows, columns);
		matrixV.indexFirstRowInfinity(-3000);
		matrixH.indexFirstColumnInfinity(-3000);
		matrixS.indexWithFunction(open, extend);
		for(int l=1; l<=columns-1; l++){
			// A first-row H cell holds the cost of an l-base gap, so l=3 gives -15+3*-1 = -18.
			double maxH = open+ l* extend;//gap penalty along the first row
			matrixH.setValue(0, l, maxH);
		}
		for(int k=1; k<=rows-1;k++){
			// The same gap cost down the first V column, so k=1 gives -16.
			double maxV = open+ k*extend;
			matrixV.setValue(k, 0, maxV);
		}
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				// Gotoh-style recurrence: either open a gap from S (-15, then -1) or extend the V
				// gap (-1), so S(i-1,j)=10 and V(i-1,j)=-20 give max(-5,-20)-1 = -6.
				double maxV = max(matrixS.getValue(i-1, j)+open, matrixV.getValue(i-1, j))+ extend;
				matrixV.setValue(i, j, maxV);
				// H does the same along the row, from the cell to the left.
				double maxH = max(matrixS.getValue(i, j-1)+open, matrixH.getValue(i, j-1))+extend;
				matrixH.setValue(i, j, maxH);
				double maxS = 0;
				double diagonalMismatch = matrixS.getValue(i-1, j-1)+ mismatch;
				double diagonalMatch = matrixS.getValue(i-1, j-1)+ match;
				double fromH = matrixH.getValue(i, j);
				double fromV = matrixV.getValue(i, j);
				byte maxFunc;
				// Plain character equality here, not Seller.match.
				if(nucleo1.charAt(j-1)== nucleo2.charAt(i-1)){
					maxFunc = maxFunction(diagonalMatch, fromH, fromV);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match
					}
				}else{
					maxFunc = maxFunction(diagonalMismatch, fromH, fromV);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MISMATCH;//'1' mismatch
					}
				}
				// S takes either the diagonal score or the H or V value, and the pointer records
				// only which of the three won.
				byte direction = maxFunc;
				switch(direction){
				case Identifier.MATCH:
					maxS = matrixS.getValue(i-1, j-1)+ match;
					break;
				case Identifier.MISMATCH:
					maxS = matrixS.getValue(i-1, j-1)+ mismatch;
					break;
				case Identifier.LEFT:
					maxS = fromH;
					break;
				case Identifier.UP:
					maxS = fromV;
					break;
				}
				pointers.add(direction);
				matrixS.setValue(i, j, maxS);
			}
		}
		ret.put("matrix", matrixS);
		ret.put("pointer", pointers);
      return ret;
	}
	
	
	
	/**
	 * Alignment matrix of the left sequence against the reverse complement of the right one.
	 */
	public static HashMap<String,Object> ovEndGapFree(
			Sequence leftSeq, Sequence rightSeq, Vector<Integer> scoresLeft, Vector<Integer> scoresRight) {
		// Rows hold the left read and columns the reverse complement of the right read; scores
		// ignore quality.
		HashMap<String,Object> ret = new HashMap<String, Object>();
		Vector<Byte> pointers = new Vector<Byte>();
		String rightNucleo = rightSeq.getNucleotideSequence();
		String leftNucleo = leftSeq.getNucleotideSequence();
		String seq1 = OverlapFinder.reverseCompSeq(rightNucleo);
		String seq2 = leftNucleo;
		int seqLen1 = seq1.length();		
		int seqLen2 = seq2.length();
		int columns = seqLen1 + 1;	
		int rows = seqLen2 + 1;
		Matrix matrixS = new Matrix(rows, columns);	
		matrixS.indexZero();
		for(int i=1; i<= rows-1; i++){
			for(int j=1; j<= columns-1; j++){
				double maxS = 0;
				byte direction = 0;
				double left = matrixS.getValue(i, j-1) + indel;
				// The score from the cell above, passed as maxFunction's up argument.
				double right = matrixS.getValue(i-1, j)+indel;
				byte maxFunc;
				if(Seller.match(seq1.charAt(j-1), seq2.charAt(i-1))){
					maxFunc = maxFunction(matrixS.getValue(i-1, j-1)+ match, left, right);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MATCH;//'0' match
					}
				}else{
					maxFunc = maxFunction(matrixS.getValue(i-1, j-1)+ mismatch, left, right);
					if(maxFunc==Identifier.DIAGONAL){
						maxFunc=Identifier.MISMATCH;//'1' mismatch
					}
				}
				direction = maxFunc;
				switch(direction){
				case Identifier.MATCH:
					maxS = matrixS.getValue(i-1, j-1)+ match;
					break;
				case Identifier.MISMATCH:
					maxS = matrixS.getValue(i-1, j-1)+ mismatch;
					break;
				case Identifier.LEFT:
					maxS = matrixS.getValue(i, j-1) + indel;
					break;
				case Identifier.UP:
					maxS = matrixS.getValue(i-1, j)+indel;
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
	
	public static HashMap<String,Double> tracebackFromLastRowOV(Vector<Byte> tracebackPointers, 
			Matrix matrixS){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		int matrixColumns = matrixS.getNumColumns()-1;
		int divider =0;
		// Starts at the cell getHighestIndexLastRow returns, so the overlap always ends at the
		// left read's last base.
		int actualIndex = matrixS.getHighestIndexLastRow();
		divider = matrixColumns;
		// The column after the best cell of the last row: the overlap covers the reverse-complemented
		// right read up to that cell, so its rest starts there.
		double startPos = actualIndex%divider + 1;
		
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
	
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		
		while(tracing){
			lenMatch++;
			switch(pointer){
				case Identifier.MATCH:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					next = 1;//coming from left
					break;
				case Identifier.UP:
					next = matrixColumns;//coming from above
					break;
			}
			// Tested before the step, so a first-column cell is counted and then ends the walk.
			if(actualIndex < 0 || actualIndex % divider ==0){
				break;
			}
			actualIndex -= next;
			if(actualIndex <0){
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		
		double lenSeq = lenMatch;
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity = (int) (100/lenSeq*numMatches);
		}
		
		ret.put("lenMatch", lenSeq);
		ret.put("similarity", similarity);
		
		// Only lenMatch, similarity and startOV are returned, with no score or error count.
		ret.put("startOV", startPos);
		
		return ret;
	}
	/**
	 * Like tracebackFromLastRowVB without the three-match rule, starting from the cell
	 * getHighestLeftmostIndexLastRow returns.
	 */
	public static HashMap<String,Double> tracebackFromLastRowVB2(
			Vector<Byte> tracebackPointers, Matrix matrixS){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		double similarity = 0;
		
		int matrixColumns = matrixS.getNumColumns()-1;
		double divider = matrixColumns;
		double lastIndex = 0;
		int actualIndex = matrixS.getHighestLeftmostIndexLastRow();
		
		// Read offset of the start cell, reported as stopV.
		double lastPos = actualIndex%divider;
		
		
		byte pointer = tracebackPointers.elementAt(actualIndex);
		boolean tracing = true;
		
		int next = 0;
		int numMatches = 0;
		int lenMatch = 0;
		while(tracing){
			lenMatch++;
			
			
			switch(pointer){
				case Identifier.MATCH:
					numMatches++;
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.MISMATCH:
					next = matrixColumns+1;//coming from diagonal
					break;
				case Identifier.LEFT:
					next = 1;//coming from left
					break;
				case Identifier.UP:
					next = matrixColumns;//coming from above
					break;
			}
			lastIndex = actualIndex;
			actualIndex -= next;
			
			// A first-column cell is counted before the walk ends; a step to index 0 or below
			// stops with lastIndex 0.
			if((lastIndex%matrixColumns)==0){//reaches the first colum in the matrix
				break;
			}
			if(actualIndex <= 0){
				lastIndex =0;
				break;
			}
			pointer = tracebackPointers.elementAt(actualIndex);
		}
		
		double lenSeq = lenMatch;
		if(lenSeq == numMatches){
			similarity = 100;
		}else{
			similarity = (int) (100/lenSeq*numMatches);
		}
		
		ret.put("lenMatch", lenSeq);
		double matchNum = numMatches;
		double firstInVPos = lastIndex/matrixColumns;
		ret.put("start_In_V", firstInVPos);
		ret.put("numMatches", matchNum);
		ret.put("similarity", similarity);
		
		
		ret.put("stopV", lastPos);
		
		return ret;
	}
	
	public static HashMap<String,Double> tracebackFromLastRowOrLastColumn(
			Vector<Byte> tracebackPaths, Matrix matrixS){
		HashMap<String,Double> ret = new HashMap<String, Double>();
		
		return ret;
	}
	
	
	/**
	 * Ties return the first argument.
	 */
	public static double max(double one, double two){
		double maxi = one;
		if(two > one){
			maxi = two;
		}
		return maxi;
	}
	/**
	 * Ties favour the diagonal, then LEFT over UP: (5,5,3) gives DIAGONAL, (2,4,4) gives LEFT and
	 * (2,1,3) gives UP.
	 */
	public static byte maxFunction(double match, double left, double up){
		byte maxi= Identifier.DIAGONAL;
		if(left > match){
			maxi = Identifier.LEFT;
			if(up> left){
				maxi = Identifier.UP;
			}
		}else if(up > match){
			maxi = Identifier.UP;
		}
		return maxi; 
	}
}
