/*
 * Merges paired reads by joining a left read with the reverse complement of a right read where the
 * two overlap. findOVs tries every B read against every A read and accepts only exact
 * suffix/prefix matches, printing how many matches each B read had. findOVsWithFailure and
 * findOVsWithFailureFaster pair every left read with every right read, score each pair through
 * EndGapFree with quality scores looked up by read name, and accept pairs by similarity and
 * overlap start. Each accepted pair becomes a new Sequence: the whole left read followed by the
 * reverse-complemented right read past the overlap.
 */
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import model.comparator.EndGapFree;
import model.comparator.Matrix;

/*
 * Classs to find the Overlaps of Amplicon A and Amplicon B
 */
public class OverlapFinder {
	//Minimum overlap length
	private static int minOverlap = 15;
	
	private OverlapFinder(){
		
	}
	
	/**
	 * Compile-time constants, so they can serve as case labels; the switches below recognise only
	 * these four upper-case letters.
	 */
	private static final char baseA = 'A';
	private static final char baseC = 'C';
	private static final char baseG = 'G';
	private static final char baseT = 'T';
	// max. number of mismatches allowed in the overlap
	private static final int maxMismatch = 2;
		


	public static Vector<Sequence> findOVsWithFailure(Vector<Sequence> leftSeqs_, Vector<Sequence> rightSeqs_,HashMap<String,Vector<Integer>> 	qualityScores_){
		String nucA;
		String nucB;
		String rSeqRev;
		
		Vector<Sequence> result = new Vector<Sequence>();
		Vector<Integer> aScores;
		Vector<Integer> bScores;
		Vector<Integer> scoresA;
		Vector<Integer> scoresB;
		double minSim;
		double lenMatch;
		
		String seqName = "";
		String nucSeq = "";

		int j;
		j=0;
		for(Sequence lSeq:leftSeqs_){
			j++;
			System.out.println("SeqNR: "+j);
			aScores = qualityScores_.get(lSeq);
			for(Sequence rSeq:rightSeqs_){
				bScores = qualityScores_.get(rSeq);
				nucA = lSeq.getNucleotideSequence();
				nucB = rSeq.getNucleotideSequence();

				//Get the corresponding quality scores
				scoresA=qualityScores_.get(lSeq.getName());
				scoresB=qualityScores_.get(rSeq.getName());
				
				
				// Results come back as maps read under the keys pointer, matrix, lenMatch,
				// similarity and startOV, which must match the keys EndGapFree writes.
				HashMap<String,Object> egpOV = EndGapFree.ovEndGapFree(lSeq,rSeq,scoresA,scoresB);
				
				HashMap<String,Double> egpRes = EndGapFree.tracebackFromLastRowOV((Vector) egpOV.get("pointer"),(Matrix) egpOV.get("matrix"));
				
				lenMatch = egpRes.get("lenMatch");
				// x fehler erlaubt
				minSim = ((lenMatch - maxMismatch)/lenMatch )*100;
				// The cutoff lets through at most maxMismatch mismatches whatever the aligned
				// length: lenMatch 20 gives (20-2)/20*100 = 90, lenMatch 40 gives 95. startOV must
				// also reach minOverlap, and the single & evaluates both tests.
				if(egpRes.get("similarity") >= minSim & egpRes.get("startOV")>= minOverlap){
					rSeqRev = reverseCompSeq(nucB);
					// The first startOV bases of the reverse-complemented right read are skipped,
					// so with startOV 30 the merged read is nucA plus that read from index 30 on.
					nucSeq = nucA + rSeqRev.substring(egpRes.get("startOV").intValue());
					seqName = lSeq.getName() + " \t" + rSeq.getName();
					
					Sequence seq = new Sequence(seqName,nucSeq);
					result.add(seq);

				}

			}
		}
		System.out.println("number of Overlaps: "+result.size());
		System.out.println("ready overlaps");

	 
		return result;
	}

	
	/**
	 * Same pairing and merge as findOVsWithFailure, but a pair passes at similarity 85 or more
	 * regardless of its aligned length.
	 */
	public static Vector<Sequence> findOVsWithFailureFaster(Vector<Sequence> leftSeqs_, Vector<Sequence> rightSeqs_,HashMap<String,Vector<Integer>> 	qualityScores_){
		String nucA;
		String nucB;
		String rSeqRev;
		
		Vector<Sequence> result = new Vector<Sequence>();
		Vector<Integer> aScores;
		Vector<Integer> bScores;
		Vector<Integer> scoresA;
		Vector<Integer> scoresB;
		
		String seqName = "";
		String nucSeq = "";

		int j;
		j=0;
		for(Sequence lSeq:leftSeqs_){
			j++;
			System.out.println("SeqNR: "+j);
			aScores = qualityScores_.get(lSeq);
			for(Sequence rSeq:rightSeqs_){
				bScores = qualityScores_.get(rSeq);
				nucA = lSeq.getNucleotideSequence();
				nucB = rSeq.getNucleotideSequence();

				//Get the corresponding quality scores
				scoresA=qualityScores_.get(lSeq.getName());
				scoresB=qualityScores_.get(rSeq.getName());
				
				HashMap<String,Object> egpOV = EndGapFree.ovEndGapFree(lSeq,rSeq,scoresA,scoresB);
				
				HashMap<String,Double> egpRes = EndGapFree.tracebackFromLastRowOV((Vector) egpOV.get("pointer"),(Matrix) egpOV.get("matrix"));
				
				// x fehler erlaubt
				if(egpRes.get("similarity") >= 85 & egpRes.get("startOV")>= minOverlap){
					rSeqRev = reverseCompSeq(nucB);
					nucSeq = nucA + rSeqRev.substring(egpRes.get("startOV").intValue());
					seqName = lSeq.getName() + " \t" + rSeq.getName();
					Sequence seq = new Sequence(seqName,nucSeq);
					result.add(seq);

				}

			}
		}


		System.out.println("ready overlaps");
		return result;
	}


	/**
	 * @param ampliconA_
	 * @param ampliconB_
	 * @return overlaps
	 */
	public static Vector<Sequence> findOVs(Vector<Sequence> ampliconA_, Vector<Sequence> ampliconB_){
		Vector<Sequence> overlaps= new Vector<Sequence>();
		String seqBrev;
		// Key is the number of exact overlaps one B read had across all A reads; value is how many
		// B reads had that number.
		HashMap<Integer, Integer> stat = new HashMap<Integer,Integer>(); // 0 overlaps = x, 1 Ov. = y.....
		String seqName = "";
		String mergedSeq = "";
		int startIndexA = 0;
		int j=0;
		int noOV = 0;
		// Exact matches only. Overlap lengths from the shorter of A and reversed B down to
		// minOverlap+1 are tried; every match is kept, so one pair can yield several merged reads.
		for(Sequence seqB:ampliconB_){
			boolean hasOV = false;
			int numOverlaps = 0;
			
			seqBrev = reverseCompSeq(seqB.getNucleotideSequence());

			for(Sequence seqA:ampliconA_){
				String seqStringA = seqA.getNucleotideSequence();
				int lenA = seqA.getNucleotideSequence().length();
				// j + 1 is the longest overlap tried, the shorter of the two lengths: lenA 100 and
				// reversed B 80 give j = 79.
				if(lenA  < seqBrev.length()){
					j = lenA -1;
				}else{
					j = seqBrev.length() -1;
				}
				for(int i=j;i >= minOverlap; i--){
					
					// Compares the last i + 1 bases of A with the first i + 1 bases of reversed B;
					// lenA 100 and i 20 give startIndexA 79, so A[79..99] is tested against
					// reversed B[0..20].
					startIndexA = lenA - 1 - i;

					if(seqStringA.substring(startIndexA).equals(seqBrev.substring(0,i+1))){
						System.out.println("Overlap: "+i);
						hasOV = true;
						numOverlaps++;
						// The i + 1 shared bases appear only once: all of A, then reversed B after
						// them.
						mergedSeq = seqStringA + seqBrev.substring(i+1);
						seqName = " A " +seqA.getName() + " : B " +seqB.getName();
						Sequence seq = new Sequence(seqName,mergedSeq);
						overlaps.add(seq);
					}
				}
			}
			if(stat.containsKey(numOverlaps)){
				stat.put(numOverlaps,stat.get(numOverlaps) + 1);
			}else{
				stat.put(numOverlaps, 1);
			}
			if(hasOV == false){
				noOV ++;
			}

		}
		ArrayList<Integer> keys = new ArrayList<Integer>();
		keys.addAll(stat.keySet());
		Collections.sort(keys);
		System.out.println("********* STAT_OVERLAP *********");
		for(Integer it:keys){
			System.out.println(it+ "\t " + stat.get(it));
		}
		System.out.println("seqs without OV ="+noOV);
		System.out.println("ready overlaps");
		System.out.println("unique AmpliconA= " + ampliconA_.size());
		System.out.println("unique AmpliconB= " + ampliconB_.size());
		System.out.println("Number of overlaps= " + overlaps.size());
		return overlaps;
	}




	/**
	 * reverse complement of a sequence
	 * @param seq_
	 * @return reverse complementary sequence
	 */
	public static String reverseCompSeq(String seq_) {
		// Reads from the last character to the first, swapping A/T and C/G; any other character, N
		// and lower case included, matches no case and is dropped, so 'ANG' gives 'CT'.
		String revComp="";
		char[] seqChar=seq_.toCharArray();
		for(int i=seqChar.length-1;i>=0;i--){
			switch (seqChar[i]){
			case baseA:
				revComp+="T";
				break;
			case baseC:
				revComp+="G";
				break;
			case baseT:
				revComp+="A";
				break;
			case baseG:
				revComp+="C";
				break;
			}
		}
		return revComp;
	}

	/**
	 * reverse a sequence (5' - 3')
	 * @param seq
	 * @return reverse sequence
	 */
	public static String reverseSeq(String seq) {
		// Reverses without complementing and likewise drops anything but upper-case A, C, G and T,
		// so 'AXC' gives 'CA'.
		String rev="";
		char[] seqChar=seq.toCharArray();
		for(int i=seqChar.length-1;i>=0;i--){
			switch (seqChar[i]){
			case baseA:
				rev+="A";
				break;
			case baseC:
				rev+="C";
				break;
			case baseT:
				rev+="T";
				break;
			case baseG:
				rev+="G";
				break;
			}
		}
		return rev;
	}

}
