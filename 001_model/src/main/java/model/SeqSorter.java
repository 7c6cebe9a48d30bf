/*
 * Sorts raw TCR reads by the primers they carry, turning each read to one orientation and cutting
 * it down, and also offers DNA string helpers and clonotype counting. sortAlphaOrBeta picks a
 * beta/alpha plan from its flags and primer strings. It then calls
 * filterSeqWithFailureWobblePrimer or filterSeqWithFailurePrimer, which look for primer hits in a
 * window at each end of a read and return buckets keyed complete, leftPrim, right, short and
 * unknown. The filters rewrite each Sequence in place (nucleotides, quality order, quality start
 * pointer), so the caller's objects change. revComp, rev and comp do the strand transforms, and
 * sortOutDouble collapses identical reads into counted clonotypes.
 */
package model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import model.comparator.Seller;

public class SeqSorter {
	/**
	 * Score a fuzzy primer hit must strictly exceed to count; every similarity test in this class
	 * uses ">", so a score of exactly 82.0 is rejected.
	 */
	public static final double primerSimilarity = 82.0;
	public static final int cuttoffPrimSearch = 10;

	/**
	 * Every method is static, so the private constructor keeps the class from being instantiated.
	 */
	private SeqSorter() {

	}

	/**
	 * Returns a map that always holds "unknown"; "betaSeqs" and "alphaSeqs" are present only for
	 * the plan that ran. In the beta-only plan, get("alphaSeqs") returns null. Within a chain
	 * vector, the mixed plan adds complete, leftPrim, right in that order, while the single-chain
	 * plans add leftPrim, right, complete.
	 */
	public static HashMap<String, Vector<Sequence>> sortAlphaOrBeta(Vector<Sequence> seqs, boolean alphaBool, boolean betaBool, String primerWobA,
			String primerWobB, String primerLeftA, String primerLeftB, String primerRightA, String primerRightB){

		HashMap<String, Vector<Sequence>> sorted = new HashMap<>();
		System.out.println("********************************************");
		System.out.println("TCR Alpha / Beta CHAIN DETERMINATION");
		Vector<Sequence> alphaSeqs=new Vector<>();
		Vector<Sequence> betaSeqs=new Vector<>();
		Vector<Sequence> unknownB=new Vector<>();
		Vector<Sequence> unknown = new Vector<>();

		// Mixed plan: both flags are equal (both set or both clear), and each chain has a 5'
		// primer (wobble or left) plus a right primer. The non-short-circuit & evaluates every
		// operand, so all six primer strings must be non-null even when they are not used.
		if(((alphaBool & betaBool) || (!alphaBool & !betaBool)) & (primerWobA.length()!=0 || primerLeftA.length()!=0) & (primerRightA.length()!=0) 
				& ((primerWobB.length()!=0 || primerLeftB.length()!=0) & (primerRightB.length()!=0) )){
			System.out.println("Determination of sample origin: alpha, beta or mixed (alpha/beta) ...");
			HashMap<String, Vector<Sequence>> sort = new HashMap<>();
			// The beta wobble primer takes precedence over primerLeftB whenever it is non-empty.
			if(primerWobB.length()!=0 ) {							//wobble Primer vorhanden
				System.out.println("Search for beta chains with wobble primer on 5' end ...");
				sort = filterSeqWithFailureWobblePrimer("BETA", seqs, primerWobB.length(), primerWobB, primerRightB);
				// Only complete, leftPrim and right are kept, so reads in the filter's "short"
				// bucket drop out of the result entirely and are never offered to the alpha
				// search.
				betaSeqs.addAll(sort.get("complete"));
				betaSeqs.addAll(sort.get("leftPrim"));
				betaSeqs.addAll(sort.get("right"));
				unknownB.addAll(sort.get("unknown"));

				if(primerWobA.length()!=0) {
					System.out.println("Search also for alpha chains with wobble primer on 5' end ...");
					// The alpha search sees only the reads beta left unclassified, so a read
					// already claimed as beta is never tested against the alpha primers.
					sort = filterSeqWithFailureWobblePrimer("ALPHA", unknownB, primerWobA.length(), primerWobA, primerRightA);
					alphaSeqs.addAll(sort.get("complete"));
					alphaSeqs.addAll(sort.get("leftPrim"));
					alphaSeqs.addAll(sort.get("right"));
					unknown.addAll(sort.get("unknown"));

				}else {
					System.out.println("Search also for alpha chains with normal primer on 5' end ...");
					sort = filterSeqWithFailurePrimer("ALPHA", unknownB, primerLeftA, primerRightA);
					alphaSeqs.addAll(sort.get("complete"));
					alphaSeqs.addAll(sort.get("leftPrim"));
					alphaSeqs.addAll(sort.get("right"));
					unknown.addAll(sort.get("unknown"));
				}
			}
			else {
				System.out.println("Search for beta chains with normal primer on 5' end ...");
				sort = filterSeqWithFailurePrimer("BETA", seqs,primerLeftB, primerRightB);
				betaSeqs.addAll(sort.get("complete"));
				betaSeqs.addAll(sort.get("leftPrim"));
				betaSeqs.addAll(sort.get("right"));
				unknownB.addAll(sort.get("unknown"));

				if(primerWobA.length()!=0) {
					System.out.println("Search also for alpha chains with wobble primer on 5' end ...");
					sort = filterSeqWithFailureWobblePrimer("ALPHA", unknownB, primerWobA.length(), primerWobA, primerRightA);
					alphaSeqs.addAll(sort.get("complete"));
					alphaSeqs.addAll(sort.get("leftPrim"));
					alphaSeqs.addAll(sort.get("right"));
					unknown.addAll(sort.get("unknown"));
				}else {
					System.out.println("Search also for alpha chains with normal primer on 5' end ...");
					sort = filterSeqWithFailurePrimer("ALPHA", unknownB, primerLeftA, primerRightA);
					alphaSeqs.addAll(sort.get("complete"));
					alphaSeqs.addAll(sort.get("leftPrim"));
					alphaSeqs.addAll(sort.get("right"));
					unknown.addAll(sort.get("unknown"));
				}
			}
			// The final unknown vector holds reads that matched neither chain, because it comes
			// from the alpha pass over beta's leftovers.
			sorted.put("betaSeqs",betaSeqs);
			sorted.put("alphaSeqs", alphaSeqs);

		}else {
			// Since & binds tighter than ||, this reads as (betaBool and not alphaBool) or (beta
			// primers complete and primerRightA empty). It is only reached when the mixed test
			// above failed.
			if(betaBool & !alphaBool ||(primerWobB.length()!=0 || primerLeftB.length()!=0) & (primerRightB.length()!=0) & ((primerWobA.length()==0 || primerLeftA.length()==0) & primerRightA.length()==0)) { 	//beta chain
				System.out.println("Sample contains beta chains only.");
				HashMap<String, Vector<Sequence>> sort = new HashMap<>();
				Vector<Sequence> seqLeftB;
				Vector<Sequence> seqRightB;
				Vector<Sequence> seqBothB;
				if(primerWobB.length()!=0) {
					System.out.println("Search for beta chains with wobble primer on 5' end ...");
					sort = filterSeqWithFailureWobblePrimer("BETA", seqs, primerWobB.length(), primerWobB, primerRightB);
					// unknown is replaced by the filter's own vector rather than filled, so the
					// empty vector made at the top is dropped here.
					unknown=sort.get("unknown");
					seqLeftB=sort.get("leftPrim");
					seqRightB=sort.get("right");
					seqBothB=sort.get("complete");
				}else {
					System.out.println("Search for beta chains with normal primer on 5' end ...");
					sort = filterSeqWithFailurePrimer("BETA", seqs,primerLeftB, primerRightB);
					unknown=sort.get("unknown");
					seqLeftB=sort.get("leftPrim");
					seqRightB=sort.get("right");
					seqBothB=sort.get("complete");

				}
				betaSeqs.addAll(seqLeftB);
				betaSeqs.addAll(seqRightB);
				betaSeqs.addAll(seqBothB);
				sorted.put("betaSeqs", betaSeqs);


			}

			else if(alphaBool & !betaBool || (primerWobA.length()!=0 || primerLeftA.length()!=0) & (primerRightA.length()!=0) & ((primerWobB.length()==0 || primerLeftB.length()==0) & primerRightB.length()==0)){  //alpha chain
				System.out.println("Sample is alpha chain sample only.");
				HashMap<String, Vector<Sequence>> sort = new HashMap<>();
				Vector<Sequence> seqLeftA;
				Vector<Sequence> seqRightA;
				Vector<Sequence> seqBothA;
				if(primerWobA.length()!=0) {									//wobble
					System.out.println("Search for alpha chains with wobble primer on 5' end ...");
					sort = filterSeqWithFailureWobblePrimer("ALPHA", seqs,primerWobA.length(), primerWobA, primerRightA);
					unknown=sort.get("unknown");
					seqLeftA=sort.get("leftPrim");
					seqRightA=sort.get("right");
					seqBothA=sort.get("complete");
				}else {
					System.out.println("Search for alpha chains with normal primer on 5' end ...");									//normal
					sort = filterSeqWithFailurePrimer("ALPHA", seqs,primerLeftA, primerRightA);
					unknown=sort.get("unknown");
					seqLeftA=sort.get("leftPrim");
					seqRightA=sort.get("right");
					seqBothA=sort.get("complete");

				}
				alphaSeqs.addAll(seqLeftA);
				alphaSeqs.addAll(seqRightA);
				alphaSeqs.addAll(seqBothA);
				sorted.put("alphaSeqs", alphaSeqs);

			}
		}
		// If no plan matched, unknown is still the empty vector created at the top, and the map
		// holds only this key.
		sorted.put("unknown", unknown);
		System.out.println("********************************************");
		System.out.println("SEQUENCE SORTING RESULTS:");
		System.out.println("Number of alpha chain sequences = " + alphaSeqs.size());
		System.out.println("Number of beta chain sequences = " + betaSeqs.size());
		System.out.println("Number of unclassified sequences = "+unknown.size());
		System.out.println("Please note: For unclassified sequences neither of the user given primer sequences could be identified.");
		System.out.println("********************************************");
		return sorted;
	}

	/**
	 * Orients and trims reads that start with an exact wobble primer and end with a right primer
	 * (exact or fuzzy). wobbleLen is used only to place wobStop at the wobble's last base. Every
	 * read that passes the length test goes into exactly one of the five returned buckets.
	 */
	public static HashMap<String, Vector<Sequence>> filterSeqWithFailureWobblePrimer(String primerOrigin, Vector<Sequence> seqs, int wobbleLen, String wobblePrimer, String primerRight ){
		int left=0;
		int right=0;
		int primerRLen = primerRight.length();
		int allSeqsIn=seqs.size();
		// The window searched at each end is 18 bases plus the right primer. For example, a
		// 20-base right primer gives primersLen 38.
		int primersLen=18+primerRLen;
		HashMap<String, Vector<Sequence>>vectors =new HashMap<String, Vector<Sequence>>();
		Vector<Sequence>leftSeqs=new Vector<Sequence>();
		Vector<Sequence>rightSeqs=new Vector<Sequence>();
		Vector<Sequence>completeSeqs=new Vector<Sequence>();
		Vector<Sequence>shorty=new Vector<Sequence>();
		Vector<Sequence>unknown=new Vector<Sequence>();

		// Both reverse complements are computed once, outside the loop, and reused for every read.
		String revCompWob=revComp(wobblePrimer);
		String revCompPrimer=revComp(primerRight);

		int notKnown=0;
		//Main loop
		for(Sequence  actualSeq : seqs){
			String nuc=actualSeq.getNucleotideSequence();
			int nucLen = actualSeq.getSeqLength();
			// A read must be at least two windows long so the start and end windows cannot
			// overlap. With primersLen 38, reads under 76 bases go to "short".
			if(nucLen>=2*primersLen){
				String startsWith=nuc.substring(0, primersLen);
				String endsWith=nuc.substring(nucLen-primersLen);
				// Four fuzzy searches for the right primer. rightRevEnd matches primerRight
				// against the reverse complement of the end window, not revCompPrimer against the
				// raw end window. The results are read through their "similarity" and "startPos"
				// entries.
				HashMap<String, Double> rightStart=Seller.easySeller2(primerRight, startsWith);
				HashMap<String, Double> rightEnd=Seller.easySeller2(primerRight,endsWith );
				HashMap<String, Double> rightRevStart=Seller.easySeller2(revCompPrimer, startsWith);
				HashMap<String, Double> rightRevEnd =Seller.easySeller2(primerRight, revComp(endsWith));

				boolean startWob=false;
				boolean endWob=false;
				boolean startRevWob=false;
				boolean endRevWob=false;
				boolean startRight=false;
				boolean endRight=false;
				boolean startRevRight=false;
				boolean endRevRight=false;
				int wobStart=-100;
				int wobStop=-100;
				boolean notSorted=true;

				//Determine the direction of the sequence
				if(startsWith.contains(wobblePrimer)){
					startWob=true;
					// The start window begins at index 0, so this offset is also the position in
					// the whole read.
					wobStart=startsWith.indexOf(wobblePrimer);
				}else if (endsWith.contains(wobblePrimer)){
					endWob=true;
					// lastIndexOf searches the whole read. For a 12-base wobble found at 100 in a
					// 120-base read, wobStop = 100+12-1 = 111, the wobble's last base.
					wobStop=nuc.lastIndexOf(wobblePrimer)+wobbleLen-1;
				}else if (startsWith.contains(revCompWob)){
					startRevWob=true;
					wobStart=startsWith.indexOf(revCompWob);
				}else if (endsWith.contains(revCompWob)){
					endRevWob=true;
					wobStop=nuc.lastIndexOf(revCompWob)+wobbleLen-1;
				}

				// Exact pass for the right primer, at most one flag. The fuzzy pass below is a
				// separate chain, so it can set a second right flag in another position.
				if(startsWith.contains(primerRight)){
					startRight=true;
				}else if (endsWith.contains(primerRight)){
					endRight=true;
				}else if (startsWith.contains(revCompPrimer)){
					startRevRight=true;
				}else if (endsWith.contains(revCompPrimer)){
					endRevRight=true;
				}

				if(rightStart.get("similarity") > primerSimilarity){
					startRight=true;
				}else if(rightEnd.get("similarity") > primerSimilarity){
					endRight=true;
				}else if(rightRevStart.get("similarity") > primerSimilarity){
					startRevRight=true;
				}else if(rightRevEnd.get("similarity") > primerSimilarity){
					endRevRight=true;
				}

				// Each complete pairing needs a different wobble flag, and at most one wobble flag
				// is set, so at most one pairing can apply.
				if(startWob & endRevRight){										//Wobble at the beginning and rev Primer at -<-> sequence
					//1.Substring
					String newAA=actualSeq.getNucleotideSequence().substring(wobStart,nucLen-primersLen+rightRevEnd.get("startPos").intValue()+1);
					actualSeq.setQualsSeqStartPointer(wobStart);
					actualSeq.setNucleotideSequence(newAA);
					completeSeqs.add(actualSeq);
					notSorted=false;
					left++;
				}else if(endRevWob & startRight ){								//rev Wobble at the end und primer at ->-sequence
					//revComp AA
					Vector<Integer> tmpQuals=actualSeq.getQuals();
					Collections.reverse(tmpQuals);
					actualSeq.setQuals(tmpQuals);
					actualSeq.setQualsSeqStartPointer(nucLen-wobStop); //quals get turned
					// The start skips past the matched right primer: startPos+1+primerRLen.
					String newAA=actualSeq.getNucleotideSequence().substring(rightStart.get("startPos").intValue()+1+primerRLen , wobStop);
					String revComp=revComp(newAA);
					actualSeq.setNucleotideSequence(revComp);
					completeSeqs.add(actualSeq);
					notSorted=false;
					right++;
				}else if(endWob & startRevRight ){
					//rev AA
					String newAA = actualSeq.getNucleotideSequence().substring(rightRevStart.get("startPos").intValue()+1+primerRLen, wobStop);
					// Only reversed, not complemented, because the fuzzy match was against
					// revCompPrimer at the start.
					String revAA =rev(newAA);
					actualSeq.setNucleotideSequence(revAA);
					actualSeq.setQualsSeqStartPointer(nucLen-wobStop);
					Vector<Integer> tmpQuals=actualSeq.getQuals();
					Collections.reverse(tmpQuals);
					actualSeq.setQuals(tmpQuals);

					completeSeqs.add(actualSeq);
					notSorted=false;
				}else if(startRevWob & endRight){
					//comp seq
					String newAA=actualSeq.getNucleotideSequence().substring(wobStart, nucLen-primersLen+(rightEnd.get("startPos").intValue()+1));
					// Only complemented, not reversed: the wobble sits at the start on the other
					// strand, so base order already runs from the wobble.
					String compAA=comp(newAA);
					actualSeq.setNucleotideSequence(compAA);
					actualSeq.setQualsSeqStartPointer(wobStart);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}

				// Reads with only one primer are handled here. The branch order sets priority:
				// startRight, startWob, endWob, endRevRight, endRevWob, endRight, startRevRight,
				// startRevWob.
				if (notSorted){
					notSorted=true;
					if(startRight){
						//revcomp seq
						String newAA=revComp(actualSeq.getNucleotideSequence().substring(rightStart.get("startPos").intValue()+1+primerRLen));
						actualSeq.setNucleotideSequence(newAA);
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						actualSeq.setQualsSeqStartPointer(0);
						rightSeqs.add(actualSeq);
						notSorted=false;
						right++;
					}else if(startWob){
						String newAA=actualSeq.getNucleotideSequence().substring(wobStart);
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(wobStart);
						leftSeqs.add(actualSeq);
						notSorted=false;
						left++;
					}else if(endWob){
						// The cut ends just before wobStop, and the piece is only reversed,
						// matching the forward wobble found in the end window.
						String newAA = rev(actualSeq.getNucleotideSequence().substring(0, wobStop));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(nucLen-wobStop);
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						leftSeqs.add(actualSeq);
						notSorted=false;
					}else if(endRevRight){
						// The cut keeps the matched reverse right primer: the end index adds
						// primerRLen on top of the window offset and startPos+1.
						String newAA=actualSeq.getNucleotideSequence().substring(0, nucLen-primersLen+rightRevEnd.get("startPos").intValue()+1+primerRLen);
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(0);
						rightSeqs.add(actualSeq);
						notSorted=false;
						left++;
					}else if(endRevWob){
						String newAA=revComp(actualSeq.getNucleotideSequence().substring(0,wobStop));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(nucLen-wobStop);
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						leftSeqs.add(actualSeq);
						notSorted=false;
						right++;
					}else if(endRight){
						String newAA=actualSeq.getNucleotideSequence().substring(0, nucLen-primersLen+rightEnd.get("startPos").intValue()+1);
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(0);
						rightSeqs.add(actualSeq);
						notSorted=false;
					}else if(startRevRight){
						String newAA=rev(actualSeq.getNucleotideSequence().substring(rightRevStart.get("startPos").intValue()+1+primerRLen));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(0);
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						rightSeqs.add(actualSeq);
						notSorted=false;
					}else if(startRevWob){
						String newAA=rev(actualSeq.getNucleotideSequence().substring(wobStart));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(wobStart);
						leftSeqs.add(actualSeq);
						notSorted=false;
					}
				}


				// The counters left and right move only in the branches that increment them, so
				// their sum need not equal the bucket sizes; notKnown always equals
				// unknown.size().
				if (notSorted){
					notKnown++;
					unknown.add(actualSeq);
				}
			}else {
				// Too-short reads are left untouched and skip all primer searches.
				shorty.add(actualSeq);
			}
		}// ENDE MAIN LOOP
		// The same five keys as every other filter here; sortAlphaOrBeta reads all of them except
		// "short".
		vectors.put("complete", completeSeqs);
		vectors.put("leftPrim", leftSeqs);
		vectors.put("right", rightSeqs);
		vectors.put("short", shorty);
		vectors.put("unknown", unknown);
		System.out.println("***********************************************************************************");
		System.out.println("FAILURE STATISTICS SEQUENCE DIRECTION SORT FOR " + primerOrigin + " ORIGIN");
		System.out.println("All input sequences = "+allSeqsIn);
		System.out.println("Complete sequences (both primers identified) = "+completeSeqs.size());
		System.out.println("Left primer containing sequences = "+leftSeqs.size());
		System.out.println("Right primer containing sequences = "+rightSeqs.size());
		System.out.println("From left sequenced sequences = "+left);
		System.out.println("From right sequenced sequences = "+right);
		System.out.println("Short sequences (shorter than double primer length - primer dimers) = "+shorty.size());
		System.out.println("Unknown source sequences (neither of the two primers identified) "+notKnown);
		System.out.println("***********************************************************************************");
		return vectors;
	}


	/**
	 * The same bucket scheme as the wobble variant, but both primers are found only by fuzzy
	 * similarity; there is no exact-match pass.
	 */
	public static HashMap<String, Vector<Sequence>> filterSeqWithFailurePrimer(String primerOrigin, Vector<Sequence> seqs, String primerLeft, String primerRight ){
		int primerLLen = primerLeft.length();
		int primerRLen = primerRight.length();
		int allSeqsIn=seqs.size();
		// The window is 18 plus the integer mean of both primer lengths. Primers of 20 and 25 give
		// 18+22 = 40, so reads need at least 80 bases.
		int primersLen=18+(primerRLen + primerLLen)/2;
		HashMap<String, Vector<Sequence>>vectors =new HashMap<String, Vector<Sequence>>();
		Vector<Sequence>leftSeqs=new Vector<Sequence>();
		Vector<Sequence>rightSeqs=new Vector<Sequence>();
		Vector<Sequence>completeSeqs=new Vector<Sequence>();
		Vector<Sequence>shorty=new Vector<Sequence>();
		Vector<Sequence>unknown=new Vector<Sequence>();

		//rev Primer
		String revCompL=revComp(primerLeft);
		String revCompR=revComp(primerRight);
		int left=0;
		int right=0;
		int notKnown=0;

		//Main loop
		for(Sequence  actualSeq : seqs){
			String nuc=actualSeq.getNucleotideSequence();
			int nucLen=nuc.length();
			if(nucLen>=2*primersLen){
				String startsWith=nuc.substring(0, primersLen);
				String endsWith=nuc.substring(nucLen-primersLen);
				//Searh for Right Primer
				HashMap<String, Double> rightStart=Seller.easySeller2(primerRight, startsWith);
				HashMap<String, Double> rightEnd=Seller.easySeller2(primerRight,endsWith );
				HashMap<String, Double> rightRevStart=Seller.easySeller2(revCompR, startsWith);
				// As in the wobble variant, the "RevEnd" searches compare the plain primer with
				// the reverse-complemented end window.
				HashMap<String, Double> rightRevEnd =Seller.easySeller2(primerRight, revComp(endsWith));
				//Searh for Left primer
				HashMap<String, Double> leftStart=Seller.easySeller2(primerLeft, startsWith);
				HashMap<String, Double> leftEnd=Seller.easySeller2(primerLeft,endsWith );
				HashMap<String, Double> leftRevStart=Seller.easySeller2(revCompL, startsWith);
				HashMap<String, Double> leftRevEnd =Seller.easySeller2(primerLeft, revComp(endsWith));

				boolean startLeft=false;
				boolean endLeft=false;
				boolean startRevLeft=false;
				boolean endRevLeft=false;
				boolean startRight=false;
				boolean endRight=false;
				boolean startRevRight=false;
				boolean endRevRight=false;
				boolean notSorted=true;

				// Each primer gets one else-if chain, so at most one left flag and at most one
				// right flag are set. The order tried is start, end, reverse start, reverse end.
				if(leftStart.get("similarity") > primerSimilarity){
					startLeft=true;
				}else if(leftEnd.get("similarity") > primerSimilarity){
					endLeft=true;
				}else if(leftRevStart.get("similarity") > primerSimilarity){
					startRevLeft=true;
				}else if(leftRevEnd.get("similarity") > primerSimilarity){
					endRevLeft=true;
				}

				if(rightStart.get("similarity") > primerSimilarity){
					startRight=true;
				}else if(rightEnd.get("similarity") > primerSimilarity){
					endRight=true;
				}else if(rightRevStart.get("similarity") > primerSimilarity){
					startRevRight=true;
				}else if(rightRevEnd.get("similarity") > primerSimilarity){
					endRevRight=true;
				}




				//Sortieren! anhand der treffer
				if(startLeft & endRevRight){										//left beginning and rev right at the end <-> sequence
					//1.Substring
					int tmpStart=leftStart.get("startPos").intValue()+1;
					int tmpStop=nucLen-primersLen+rightRevEnd.get("startPos").intValue()+1;
					String newAA=actualSeq.getNucleotideSequence().substring(tmpStart, tmpStop);
					actualSeq.setQualsSeqStartPointer(leftStart.get("startPos").intValue()+1);
					actualSeq.setNucleotideSequence(newAA);
					completeSeqs.add(actualSeq);
					notSorted=false;
					left++;
				}if(endRevLeft & startRight ){								//rev left at the end and right at the beginning ->-sequence
					//revComp AA
					Vector<Integer> tmpQuals=actualSeq.getQuals();
					Collections.reverse(tmpQuals);
					actualSeq.setQuals(tmpQuals);
					// nucLen-(nucLen-startPos) reduces to leftRevEnd's startPos, taken after the
					// qualities were reversed.
					actualSeq.setQualsSeqStartPointer(nucLen-(nucLen-leftRevEnd.get("startPos").intValue())); //quals get turned
					int tmpStart=rightStart.get("startPos").intValue()+1+primerRLen;
					int tmpStop=nucLen-(leftRevEnd.get("startPos").intValue()+1);
					String newAA=actualSeq.getNucleotideSequence().substring(tmpStart,tmpStop);
					String revComp=revComp(newAA);
					actualSeq.setNucleotideSequence(revComp);
					completeSeqs.add(actualSeq);
					notSorted=false;
					right++;
				}if(endLeft & startRevRight ){
					//rev AA
					int tmpStart=rightRevStart.get("startPos").intValue()+1+primerRLen;
					// For nucLen 100 and leftEnd startPos 10, the cut stops at 90, and the pointer
					// below becomes 100-90 = 10.
					int tmpStop=nucLen-leftEnd.get("startPos").intValue();
					String newAA =actualSeq.getNucleotideSequence().substring(tmpStart,tmpStop);
					String revAA =rev(newAA);
					actualSeq.setNucleotideSequence(revAA);
					actualSeq.setQualsSeqStartPointer(nucLen-tmpStop);
					Vector<Integer> tmpQuals=actualSeq.getQuals();
					Collections.reverse(tmpQuals);
					actualSeq.setQuals(tmpQuals);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}if(startRevLeft & endRight){
					//comp seq
					int tmpStart=leftRevStart.get("startPos").intValue()+1;
					// The stop adds the end window's offset to rightEnd's startPos+1, as in the
					// wobble variant.
					int tmpStop=nucLen-primersLen+(rightEnd.get("startPos").intValue()+1);
					String newAA=actualSeq.getNucleotideSequence().substring(tmpStart, tmpStop);
					String compAA=comp(newAA);
					actualSeq.setNucleotideSequence(compAA);
					actualSeq.setQualsSeqStartPointer(leftRevStart.get("startPos").intValue()+1);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}

				// Single-primer reads: startRight wins over startLeft, and the start-side and
				// forward hits are tried before the reverse ones, as in the wobble variant.
				if (notSorted){																		//incomplete seqs
					notSorted=true;
					if(startRight){
						//revcomp seq
						String newAA=revComp(actualSeq.getNucleotideSequence().substring(rightStart.get("startPos").intValue()+1+primerRLen));
						actualSeq.setNucleotideSequence(newAA);
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						actualSeq.setQualsSeqStartPointer(0);
						rightSeqs.add(actualSeq);
						notSorted=false;
						right++;
					}else if(startLeft){
						String newAA=actualSeq.getNucleotideSequence().substring(leftStart.get("startPos").intValue()+1);
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(leftStart.get("startPos").intValue()+1);
						leftSeqs.add(actualSeq);
						notSorted=false;
						left++;
					}else if(endLeft){
						// The read is cut before the left hit in the end window and then reversed.
						// The pointer below reduces to startPos+1.
						String newAA = rev(actualSeq.getNucleotideSequence().substring(0, nucLen-(leftEnd.get("startPos").intValue()+1)));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(nucLen-(nucLen-(leftEnd.get("startPos").intValue()+1)));
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						leftSeqs.add(actualSeq);
						notSorted=false;
					}else if(endRevRight){
						String newAA=actualSeq.getNucleotideSequence().substring(0, nucLen-primersLen+rightRevEnd.get("startPos").intValue()+1+primerRLen);
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(0);
						rightSeqs.add(actualSeq);
						notSorted=false;
						left++;
					}else if(endRevLeft){
						// The same cut as endLeft, but reverse-complemented because the hit was on
						// the other strand.
						String newAA=revComp(actualSeq.getNucleotideSequence().substring(0,nucLen-(leftRevEnd.get("startPos").intValue()+1)));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(nucLen-(nucLen-(leftRevEnd.get("startPos").intValue()+1)));
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						leftSeqs.add(actualSeq);
						notSorted=false;
						right++;
					}else if(endRight){
						String newAA=actualSeq.getNucleotideSequence().substring(0, nucLen-primersLen+rightEnd.get("startPos").intValue()+1);
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(0);
						rightSeqs.add(actualSeq);
						notSorted=false;
					}else if(startRevRight){
						String newAA=rev(actualSeq.getNucleotideSequence().substring(rightRevStart.get("startPos").intValue()+1+primerRLen));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(0);
						Vector<Integer> tmpQuals=actualSeq.getQuals();
						Collections.reverse(tmpQuals);
						actualSeq.setQuals(tmpQuals);
						rightSeqs.add(actualSeq);
						notSorted=false;
					}else if(startRevLeft){
						String newAA=rev(actualSeq.getNucleotideSequence().substring(leftRevStart.get("startPos").intValue()+1));
						actualSeq.setNucleotideSequence(newAA);
						actualSeq.setQualsSeqStartPointer(leftRevStart.get("startPos").intValue()+1);
						leftSeqs.add(actualSeq);
						notSorted=false;
					}
				}

				// Reads with no flag at all land here and keep their original nucleotides and
				// qualities.
				if (notSorted){
					notKnown++;
					unknown.add(actualSeq);
				}
			}else {
				shorty.add(actualSeq);
			}
		} // ENDE MAIN LOOP
		vectors.put("complete", completeSeqs);
		vectors.put("leftPrim", leftSeqs);
		vectors.put("right", rightSeqs);
		vectors.put("short", shorty);
		vectors.put("unknown", unknown);
		System.out.println("***************************************************************");
		System.out.println("FAILURE STATISTICS SEQUENCE DIRECTION SORT FOR " + primerOrigin + " ORIGIN");
		System.out.println("All input sequences = "+allSeqsIn);
		System.out.println("Complete sequences (containing left and right primer pair) = "+completeSeqs.size());
		System.out.println("Left sequences (containing only left primer) = "+leftSeqs.size());
		System.out.println("Right sequences (containing only right primer) = "+rightSeqs.size());
		System.out.println("Short sequences (shorter than the length of both primers, e.g. possibly primer dimers) = "+shorty.size());
		System.out.println("Unknown source sequences (sequences containing neither of both primers) "+notKnown);
		System.out.println("From left sequenced sequence = "+left);
		System.out.println("From right sequenced sequences = "+right);

		System.out.println("***************************************************************");
		return vectors;
	}

	/**
	 * A simpler wobble filter: exact wobble matches, fuzzy right matches through
	 * Seller.easySeller, and a fixed window. Unlike the filters above, it never touches qualities
	 * or the quality pointer.
	 */
	public static HashMap<String, Vector<Sequence>> filterSeqAccordingToWobblePrimerWithFailure(Vector<Sequence> seqs, int wobbleLen, String wobblePrimer, String primerRight ){
		int primerLeftLen=wobblePrimer.length();
		int allSeqsIn=seqs.size();
		// A fixed 30-base window at each end, so reads need at least 60 bases.
		int primerLen=30;
		HashMap<String, Vector<Sequence>>vectors =new HashMap<String, Vector<Sequence>>();
		Vector<Sequence>leftSeqs=new Vector<Sequence>();
		Vector<Sequence>rightSeqs=new Vector<Sequence>();
		Vector<Sequence>completeSeqs=new Vector<Sequence>();
		Vector<Sequence>shorty=new Vector<Sequence>();
		Vector<Sequence>unknown=new Vector<Sequence>();

		String revCompWob=revComp(wobblePrimer);

		int notKnown=0;

		//Main loop
		for(Sequence  actualSeq : seqs){
			String nucleot=actualSeq.getNucleotideSequence();
			int nucLen=actualSeq.getSeqLength();
			if(nucLen >= 2 * primerLen){
				String startsWith=nucleot.substring(0, primerLen);
				String endsWith=nucleot.substring(nucLen-primerLen);

				// solutRightL looks for the right primer in the reverse-complemented end window;
				// solutRightR looks for it in the start window.
				HashMap<String, Double> solutRightL=Seller.easySeller(primerRight, revComp(endsWith));
				HashMap<String, Double> solutRightR=Seller.easySeller(primerRight, startsWith);
				Seller.easySeller(primerRight, startsWith);
				Seller.easySeller(primerRight, endsWith);

				boolean startWob=false;						//Wobble Primer
				boolean endWob=false;
				boolean startNoWob=false;					//normal right  Primer
				boolean endNoWob=false;
				int wobStart=-100;
				int wobStop=-100;
				boolean notSorted=true;

				// These two wobble checks are not chained, so both flags can be set on one read.
				if(startsWith.contains(wobblePrimer)){
					startWob=true;
					wobStart=startsWith.indexOf(wobblePrimer);
				}
				if (endsWith.contains(revCompWob)){
					endWob=true;
					// Here wobStop is one past the wobble's last base, because the whole wobble
					// length is added, so the cut below keeps the full reverse wobble.
					wobStop=nucleot.lastIndexOf(revCompWob)+primerLeftLen;
				}
				if (solutRightL.get("SIMILARITY") > primerSimilarity){
					endNoWob=true;
				}
				if (solutRightR.get("SIMILARITY") > primerSimilarity){
					startNoWob=true;
				}


				//Sortieren! anhand der treffer
				if(startWob & endNoWob){										//Wobble am beginn und right am ende <-> sequenz
					//1.Substring
					String newAA=actualSeq.getNucleotideSequence().substring(wobStart, nucLen-primerLen+solutRightL.get("START_POS").intValue()+1);
					actualSeq.setNucleotideSequence(newAA);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}else if(startNoWob & endWob ){								//right am beginn und rev lWobble am ende ->-sequenz
					//revComp AA
					String newAA = actualSeq.getNucleotideSequence().substring(solutRightR.get("START_POS").intValue(), wobStop);
					String revCompAA=revComp(newAA);
					actualSeq.setNucleotideSequence(revCompAA);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}else if(startNoWob & !endWob){
					//revComp AA
					String newAA=actualSeq.getNucleotideSequence().substring(solutRightR.get("START_POS").intValue());
					String revCompAA=revComp(newAA);
					actualSeq.setNucleotideSequence(revCompAA);
					rightSeqs.add(actualSeq);
					notSorted=false;
				}else if(startWob & !endNoWob){
					String newAA=actualSeq.getNucleotideSequence().substring(wobStart);
					actualSeq.setNucleotideSequence(newAA);
					leftSeqs.add(actualSeq);
					notSorted=false;
				}

				if (notSorted){
					notKnown++;
					unknown.add(actualSeq);
				}
			}else {
				shorty.add(actualSeq);
			}
		}
		vectors.put("complete", completeSeqs);
		vectors.put("leftPrim", leftSeqs);
		vectors.put("right", rightSeqs);
		vectors.put("short", shorty);
		vectors.put("unknown", unknown);
		System.out.println("FAILURE STAT!!!");
		System.out.println("All Seqs In = "+allSeqsIn);
		System.out.println("Complete= "+completeSeqs.size());
		System.out.println("Left= "+leftSeqs.size());
		System.out.println("Right= "+rightSeqs.size());
		System.out.println("Too Short= "+shorty.size());
		System.out.println("Unknown Source Sequence "+notKnown);
		return vectors;
	}


	/**
	 * Assigns reads to alpha or beta by a fuzzy match of each chain's primer at the start window
	 * or at the reverse-complemented end window. The map returned has no "short" key.
	 */
	public static HashMap<String, Vector<Sequence>> filterSeqAccordingToAlphaBetaPrimerWithFailure(Vector<Sequence>seqs, int aLen, int bLen, String primerA, String primerB){
		int primerAlphaLen=aLen;
		int primerBetaLen=bLen;
		int allSeqsIn=seqs.size();
		// The window is the integer mean of the two lengths plus 20. aLen 20 and bLen 24 give 42.
		int primerLen=((primerAlphaLen+primerBetaLen)/2)+20;
		HashMap<String, Vector<Sequence>>vectors =new HashMap<String, Vector<Sequence>>();
		Vector<Sequence>alphaSeqs=new Vector<Sequence>();
		Vector<Sequence>betaSeqs=new Vector<Sequence>();
		Vector<Sequence>shorty=new Vector<Sequence>();
		Vector<Sequence>unknown=new Vector<Sequence>();


		for(Sequence  actualSeq : seqs){
			String nucleot=actualSeq.getNucleotideSequence();
			int nucLen=actualSeq.getSeqLength();
			// Only one window length is required, so the start and end windows overlap in reads
			// shorter than 2*primerLen.
			if(nucLen>=primerLen){
				String startsWith=nucleot.substring(0, primerLen);
				String endsWith=nucleot.substring(nucLen-primerLen );
				HashMap<String, Double> solutAlphaL=Seller.easySeller(primerA, revComp(endsWith));
				HashMap<String, Double> solutAlphaR=Seller.easySeller(primerA, startsWith);
				HashMap<String, Double> solutBetaL=Seller.easySeller(primerB, revComp(endsWith));
				HashMap<String, Double> solutBetaR=Seller.easySeller(primerB, startsWith);



				boolean notSorted=true;

				// These four ifs are independent and each rewrites the read in place. A later
				// check works on the string left by an earlier one, and the same object can be
				// added to both vectors.
				if(solutAlphaR.get("similarity")> primerSimilarity){
					String tmpSeq=actualSeq.getNucleotideSequence().substring(solutAlphaR.get("START_POS").intValue()+1);
					actualSeq.setNucleotideSequence(tmpSeq);
					alphaSeqs.add(actualSeq);
					notSorted=false;
				}if(solutAlphaL.get("similarity")>primerSimilarity){
					String tmpSeq=actualSeq.getNucleotideSequence();
					// The whole read is reverse-complemented first, then cut from START_POS
					// onward.
					tmpSeq=revComp(tmpSeq);
					tmpSeq=tmpSeq.substring(solutAlphaL.get("START_POS").intValue());
					System.out.println(tmpSeq);
					actualSeq.setNucleotideSequence(tmpSeq);
					alphaSeqs.add(actualSeq);
					notSorted=false;
				}if(solutBetaR.get("similarity")>primerSimilarity){
					String tmpSeq=actualSeq.getNucleotideSequence().substring(solutBetaR.get("START_POS").intValue()+1);
					actualSeq.setNucleotideSequence(tmpSeq);
					betaSeqs.add(actualSeq);
					notSorted=false;
				}if(solutBetaL.get("similarity")>primerSimilarity){
					String tmpSeq=actualSeq.getNucleotideSequence();
					tmpSeq=revComp(tmpSeq);
					tmpSeq=tmpSeq.substring(solutBetaL.get("START_POS").intValue());
					System.out.println(tmpSeq);
					actualSeq.setNucleotideSequence(tmpSeq);
					betaSeqs.add(actualSeq);		//rev Comp seq anlegen
					notSorted=false;
				}
				if (notSorted){
					unknown.add(actualSeq);
				}
			}else { 
				// Short reads are gathered, but their vector is not put into the returned map.
				shorty.add(actualSeq);
			}
		}
		vectors.put("alphaSeqs", alphaSeqs);
		vectors.put("betaSeqs", betaSeqs);
		vectors.put("unknown", unknown);
		System.out.println("******************************************************");
		System.out.println("FAILURE STATISTICS: ");
		System.out.println("All Seqs In = "+allSeqsIn);
		System.out.println("Alpha= "+alphaSeqs.size());
		System.out.println("Beta= "+betaSeqs.size());
		System.out.println("Unknown Source Sequence "+unknown.size());
		System.out.println("******************************************************");
		return vectors;
	}


	/**
	 * Sorts the sequences according to similarity
	 * Left sequences contain the left primer, complete sequences contain also the right primer
	 * Right sequences contain the right primer
	 * After the filtering the primer sequences are deleted
	 *
	 */

	public static HashMap<String, Vector<Sequence>> filterSeqAccordingToPrimersWithFailure(Vector<Sequence>seqs, String primerLeft, String primerRight){
		System.out.println("primer filter");
		// A fixed 40-base window. Reads need only 40 bases, so the two windows overlap in reads
		// under 80.
		int primerLen=40;
		int primerRightLen=primerRight.length();
		HashMap<String, Vector<Sequence>>vectors =new HashMap<String, Vector<Sequence>>();
		Vector<Sequence>leftSeqs=new Vector<Sequence>();
		Vector<Sequence>rightSeqs=new Vector<Sequence>();
		Vector<Sequence>completeSeqs=new Vector<Sequence>();
		Vector<Sequence>shorty=new Vector<Sequence>();
		Vector<Sequence>unknownSeqs=new Vector<Sequence>();

		//rightRev Primer
		String revCompRight=revComp(primerRight);
		String revCompLeft=revComp(primerLeft);
		int notKnown=0;

		//Main loop
		for(Sequence  actualSeq : seqs){
			String nucleot=actualSeq.getNucleotideSequence();
			int seqLen=actualSeq.getSeqLength();
			if(seqLen>=primerLen){
				String startWith=nucleot.substring(0, primerLen);
				String endsWith=nucleot.substring(seqLen-primerLen );
				// The left primer is matched in the start window and its reverse complement in the
				// end window; the right primer likewise, in the mirror roles.
				HashMap<String, Double> solutLeftL=Seller.easySeller(primerLeft, startWith);
				HashMap<String, Double> solutRightL=Seller.easySeller(revCompRight, endsWith);
				HashMap<String, Double> solutLeftR=Seller.easySeller(revCompLeft, endsWith);
				HashMap<String, Double> solutRightR=Seller.easySeller(primerRight, startWith);
				boolean startLeft=false;
				boolean endLeft=false;
				boolean startRight=false;
				boolean endRight=false;
				int startPosLeft=-100;
				int stopPosRight=-100;
				int startPosRight=-100;
				int stopPosLeft=-100;
				boolean notSorted=true;
				if(solutLeftL.get("similarity")> primerSimilarity){
					startLeft=true;
					// startPosLeft is the first base after the left primer. For startPos 3 and a
					// 20-base primer, it is 23.
					startPosLeft=solutLeftL.get("startPos").intValue()+primerLeft.length();
				}
				if(solutLeftR.get("similarity")>primerSimilarity){
					endLeft=true;
					stopPosLeft=solutLeftR.get("startPos").intValue();
				}
				if(solutRightL.get("similarity")>primerSimilarity){
					endRight=true;
					stopPosRight=solutRightL.get("startPos").intValue();
				}
				if(solutRightR.get("similarity")>primerSimilarity){
					startRight=true;
					startPosRight=solutRightR.get("startPos").intValue()+primerRightLen;
				}


				//Sortieren! anhand der treffer
				if(startLeft & endRight){										//left beginning and rev right at the end <-> sequence
					//1.Substring
					String newAA=actualSeq.getNucleotideSequence().substring(startPosLeft, seqLen-primerLen+stopPosRight);
					actualSeq.setNucleotideSequence(newAA);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}else if(startRight & endLeft ){								//rev left at the end and right at the beginning ->-sequence
					//revComp AA
					String newAA = actualSeq.getNucleotideSequence().substring(startPosRight, seqLen-primerLen+stopPosLeft);
					String revCompAA=revComp(newAA);
					actualSeq.setNucleotideSequence(revCompAA);
					completeSeqs.add(actualSeq);
					notSorted=false;
				}else if(!startRight & endLeft){
					//revComp AA
					String newAA=actualSeq.getNucleotideSequence().substring(0, seqLen-primerLen+stopPosLeft);
					String revCompAA=revComp(newAA);
					actualSeq.setNucleotideSequence(revCompAA);
					leftSeqs.add(actualSeq);
					notSorted=false;
				}else if(startRight & !endLeft){
					String newAA=actualSeq.getNucleotideSequence().substring(startPosRight);
					String revCompAA = revComp(newAA);
					actualSeq.setNucleotideSequence(revCompAA);
					rightSeqs.add(actualSeq);
					notSorted=false;
				}else if(startLeft & !endRight){
					String newAA=actualSeq.getNucleotideSequence().substring(startPosLeft);
					actualSeq.setNucleotideSequence(newAA);
					leftSeqs.add(actualSeq);
					notSorted=false;
				}else if(!startLeft & endRight){
					String newAA=actualSeq.getNucleotideSequence().substring(0, seqLen-primerLen+stopPosRight);
					actualSeq.setNucleotideSequence(newAA);
					rightSeqs.add(actualSeq);
					notSorted=false;
				}
				if (notSorted){
					notKnown++;
					unknownSeqs.add(actualSeq);
				}
			}else {
				shorty.add(actualSeq);
			}
		}
		vectors.put("complete", completeSeqs);
		vectors.put("leftPrim", leftSeqs);
		vectors.put("right", rightSeqs);
		vectors.put("short", shorty);
		vectors.put("unknown", unknownSeqs);
		System.out.println("FAILURE STAT!!!");
		System.out.println("Input "+seqs.size());
		System.out.println("Left= "+leftSeqs.size());
		System.out.println("Right= "+rightSeqs.size());
		System.out.println("Complete= "+completeSeqs.size());
		System.out.println("Too Short= "+shorty.size());
		System.out.println("Unknown Source Sequence= "+notKnown);
		return vectors;
	}

	/**
	 * An exact, unforgiving classifier. A read counts only if a primer sits at the very first
	 * base. Reads starting with neither primer are not stored in any returned vector.
	 */
	public static HashMap<String, Vector<Sequence>> filterSeqAccordingToPrimers( Vector<Sequence>seqs, String primerLeft, String primerRight){

		int primerLeftLen=primerLeft.length();
		int primerRightLen=primerRight.length();
		HashMap<String, Vector<Sequence>>vectors =new HashMap<String, Vector<Sequence>>();
		Vector<Sequence> leftSeqs = new Vector<>();
		Vector<Sequence> rightSeqs = new Vector<>();
		Vector<Sequence> completeSeqs = new Vector<>();
		String revCompRight = revComp(primerRight);
		String revCompLeft = revComp(primerLeft);
		int left=0;
		int right=0;
		int both=0;

		boolean hasLeft=false;
		boolean hasRight=false;

		for (Sequence actualSeq : seqs){
			String nucleot = actualSeq.getNucleotideSequence();
			int aminoaLen = actualSeq.getSeqLength();
			// Each read must be at least as long as both primers, since substring throws
			// StringIndexOutOfBoundsException otherwise. The left primer is tried first, so a read
			// starting with both goes the left route.
			if(nucleot.substring(0, primerLeftLen).equals(primerLeft)){		//Surch left primer
				hasLeft=true;
				if(nucleot.substring(aminoaLen-primerRightLen).equals(revCompRight)){ //search right primer
					hasRight=true;
					completeSeqs.add(actualSeq);
					both++;
				}else {
					leftSeqs.add(actualSeq);
					left++;
				}
			}else if (nucleot.substring(0, primerRightLen).equals(primerRight)){ //Seek right
				hasRight=true;
				// Only complete reads found from the right side are reverse-complemented. leftSeqs
				// and rightSeqs keep their reads unchanged, primers included.
				if(nucleot.substring(aminoaLen-primerLeftLen).equals(revCompLeft)){ //search reverse left primer
					hasLeft=true;
					String revCompAA=revComp(actualSeq.getNucleotideSequence());
					actualSeq.setNucleotideSequence(revCompAA);
					completeSeqs.add(actualSeq); //adds the turned sequence to the completeSeqs
					both++;
				}else {
					right++;
					rightSeqs.add(actualSeq);
				}
			}
		}
		vectors.put("complete", completeSeqs);
		vectors.put("leftPrim", leftSeqs);
		vectors.put("right", rightSeqs);
		System.out.println("left ="+left);
		System.out.println("right ="+right);
		System.out.println("both ="+both);

		// The sum of stored reads over all three buckets; reads matching neither primer are
		// excluded.
		int one = left+right+both;

		System.out.println("any ="+one);


		return vectors;
	}







	/**
	 * Walks from the last character to the first, emitting each base's complement. Characters
	 * other than upper-case A, C, G, T and N hit no case and are silently dropped. For example,
	 * "ACGN" gives "NCGT".
	 */
	public static String revComp(String string){
		String revComplement = "";
		for(int i = string.length()-1; i >= 0; i--){
			switch(string.charAt(i)){
			case 'A':
				revComplement = revComplement.concat("T");
				break;
			case 'C':
				revComplement = revComplement.concat("G");
				break;
			case 'G':
				revComplement = revComplement.concat("C");
				break;
			case 'T':
				revComplement = revComplement.concat("A");
				break;
			case 'N':
				revComplement = revComplement.concat("N");
				break;
			}
		}
		return revComplement;
	}

	/**
	 * Reverses the string using the same switch, so it also drops any character other than A, C,
	 * G, T or N. For example, "ACGN" gives "NGCA".
	 */
	public static String rev(String string){
		String rev = "";
		for(int i = string.length()-1; i >= 0; i--){
			switch(string.charAt(i)){
			case 'A':
				rev = rev.concat("A");
				break;
			case 'C':
				rev = rev.concat("C");
				break;
			case 'G':
				rev = rev.concat("G");
				break;
			case 'T':
				rev = rev.concat("T");
				break;
			case 'N':
				rev = rev.concat("N");
				break;
			}
		}
		return rev;
	}

	/**
	 * Complements in place order, without reversing; unknown characters are dropped as in revComp.
	 * For example, "ACGN" gives "TGCN".
	 */
	public static String comp(String string){
		String comp = "";
		for(int i = 0; i <= string.length()-1; i++){
			switch(string.charAt(i)){
			case 'A':
				comp = comp.concat("T");
				break;
			case 'C':
				comp = comp.concat("G");
				break;
			case 'G':
				comp = comp.concat("C");
				break;
			case 'T':
				comp = comp.concat("A");
				break;
			case 'N':
				comp = comp.concat("N");
				break;
			}
		}
		return comp;
	}


	//SHORT SORT FUNCTIONS
	public static Vector<Sequence> sortSeqsLexicographic(Vector<Sequence>seqs){
		// No copy is made: the caller's vector is sorted in place and returned, ordered by
		// Sequence's natural ordering.
		Vector<Sequence>sortedSeqs = seqs;
		Collections.sort(sortedSeqs);
		return sortedSeqs;
	}


	//Collapses identical nucleotide sequences; each unique sequence gets its number of occurrences.
	//The unique sequences are returned under the key "uniqueSeqs".
	public static HashMap<String, Object> sortOutDouble (Vector<Sequence> seqs){
		HashMap<String,Object> ret = new HashMap<>();
		HashMap<String,Integer> doubleSeqs = new HashMap<>();
		Vector<Sequence> uniqueSeqs = new Vector<>();
		for(Sequence seq: seqs){
			String nucleoSeq = seq.getNucleotideSequence();

			// Reads are grouped by exact nucleotide string, so case or length differences make
			// separate clonotypes. The first object seen for each string is the one kept.
			if(doubleSeqs.containsKey(nucleoSeq)){
				int i = doubleSeqs.get(nucleoSeq);
				i++;
				doubleSeqs.put(nucleoSeq, i);
			}
			else{
				doubleSeqs.put(nucleoSeq, 1);
				uniqueSeqs.add(seq);
			}
		}
		// Counts are written only after the full pass, so each kept object gets its final total.
		// For the input AAA, CCC, AAA, the first AAA gets 2 and CCC gets 1. The duplicate objects
		// are left untouched.
		for(Sequence seq: uniqueSeqs){
			seq.setOccurenceNum(doubleSeqs.get(seq.getNucleotideSequence()));
		}
		ret.put("uniqueSeqs", uniqueSeqs);
		System.out.println("********************************************");
		System.out.println("CLONOTYPE COUNTING");
		System.out.println("Number of unique sequences = "+uniqueSeqs.size());
		System.out.println("********************************************");
		return ret;

	}
}
