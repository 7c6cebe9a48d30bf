/*
 * Computes sequencing-error statistics of reads against one reference and writes them as
 * tab-separated text files through the shared FileOutputParser. Reads are wrapped as VbetaSequence
 * objects with their quality values, globally aligned to the reference with NeedlemanWunsch, and
 * one line of each traceback is kept per read name. The estimators then parse per-read strings of
 * ';'-separated events of the form type:position[:base], where D, I, S and Q mark deletions,
 * insertions, substitutions and low-quality substitutions. They tally these per reference
 * position, per read, per base pair and per homopolymer run. Each method builds its own buffers
 * and output paths, so the two fields are the only state the methods share.
 */
package model.comparator;

import controll.fileControll.FileOutputParser;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import model.Sequence;
import model.VbetaSequence;

import parameters.Identifier;

/**
 * The class keeps nothing between calls beyond the writer and the number format, so one instance
 * can run the estimators in any order; each method derives its file names from the directory path
 * it is given.
 */
public class ErrorEstimator {

	/**
	 * Writer used by the estimators that produce files; each call hands it a Vector of already
	 * newline-terminated lines and a full path, and the methods clear that Vector after a save
	 * before filling it for the next file.
	 */
	FileOutputParser parseOut = new FileOutputParser();
	/**
	 * Pattern #0.00 prints at least one integer digit and exactly two decimals, e.g. 0.5 becomes
	 * 0.50 and 33.3333 becomes 33.33, with the default locale's decimal separator. Only some
	 * columns use it: the substitution percentages in estimateErrors are written as raw doubles.
	 */
	DecimalFormat dezFor = new DecimalFormat("#0.00");
	
	
	/**
	 * Wraps each Sequence in a VbetaSequence with the same name, nucleotide string and quality
	 * values, keeping input order; an empty input yields an empty Vector. The result is the
	 * element type that generateAlignments and estimateNucDistrib take.
	 */
	public Vector<VbetaSequence> createSeqs(Vector<Sequence> seqs){
		Vector<VbetaSequence> vSeqs = new Vector<>();
		for(Sequence seq : seqs){
			VbetaSequence vSeq = new VbetaSequence(seq.getName(), seq.getNucleotideSequence());
			vSeq.setQuals(seq.getQuals());
			vSeqs.add(vSeq);
		}
		return vSeqs;
	}

	/**
	 * Globally aligns every read to ref and maps the read name to the fourth line of the traceback
	 * text. Reads with equal names overwrite each other, so the map keeps one entry per distinct
	 * name, from the last such read aligned. A progress counter is printed to standard output for
	 * each read.
	 */
	public static HashMap<String,String> generateAlignments(Vector<VbetaSequence > seqs, Sequence ref){
		HashMap<String,String> alignments = new HashMap<String, String>();
		String needAlign = "";

		String[] splits;
		String seqAlign;
		HashMap<String,Object> need;
		int i = 0;
		for(VbetaSequence seq : seqs){
			i++;
			System.out.println("align seq"+ i);
			// The quality-aware alignment returns a map whose "pointer" entry is the traceback
			// Vector and whose "matrix" entry is the score Matrix; both are passed on untyped to
			// the traceback, which also takes the reference as a plain string.
			need =  NeedlemanWunsch.globalWithGapsWithQs(seq,ref);	
			needAlign = NeedlemanWunsch.tracebackGlobalAlignment((Vector) need.get("pointer"),(Matrix)need.get("matrix"), seq, ref.getNucleotideSequence());
			// The traceback result is multi-line text and index 3 is its fourth line, so a result
			// with fewer than four lines makes splits[3] throw ArrayIndexOutOfBoundsException.
			splits = needAlign.split("\n");
			seqAlign= splits[3];
			alignments.put(seq.getName(), seqAlign);
		}
		return alignments;
	}

	/**
	 * Counts for each read position how often A, C, G, T and N occur across all reads, then writes
	 * nucDistrib.txt with one row per position holding the five percentages, the most frequent
	 * letter and its percentage. Positions are indices into the raw reads, not reference
	 * positions, because no alignment is involved.
	 */
	public void estimateNucDistrib(Vector<VbetaSequence> seqs, String resultPath){
		String outPath = resultPath+File.separator+"nucDistrib.txt";
		// Fixed size 1000: a counted letter at read index 1000 or later throws
		// ArrayIndexOutOfBoundsException, so reads must not carry such letters beyond that length.
		int[] nucA = new int[1000];
		int[] nucC = new int[1000];
		int[] nucG = new int[1000];
		int[] nucT = new int[1000];
		int[] nucN = new int[1000];
		Vector<String> contentsOut = new Vector<String>();
		for(int i=0;i<1000;i++){
			nucA[i] = 0;
			nucC[i] = 0;
			nucG[i] = 0;
			nucT[i] = 0;
			nucN[i] = 0;
		}
		String nucSeq;
		char nuc;
		// The output always has exactly 1000 rows, whatever the actual read lengths are.
		int longestVector = 1000;
		for(VbetaSequence seq : seqs){
			nucSeq = seq.getNucleotideSequence();
			for(int i=0;i<nucSeq.length();i++){
				 nuc = nucSeq.charAt(i);
				 // Only upper-case A, C, G, T and N are counted; any other character, lower case
				 // included, falls to default and adds to no column and no sum.
				 switch (nuc) {
				case 'A': nucA[i]++;
					break;
				case 'C': nucC[i]++;
					break;
				case 'G': nucG[i]++;
					break;
				case 'T': nucT[i]++;
					break;
				case 'N': nucN[i]++;
					break;
				
				default:
					break;
				}
			}
 		}
		double highestNuc;
		String posNuc;
		String out;
		for(int j=0;j<longestVector;j++){
			// The sum covers only the five counted letters, so the percentages of any position
			// with a non-zero sum add up to about 100.
			double sum = nucA[j] + nucC[j] +nucG[j] +nucT[j] +nucN[j];
			double percA;
			double percC;
			double percG;
			double percT;
			double percN;
			if(sum > 0){
				 percA = (nucA[j]/sum)*100;
				 percC = (nucC[j]/sum)*100;
				 percG = (nucG[j]/sum)*100;
				 percT = (nucT[j]/sum)*100;
				 percN = (nucN[j]/sum)*100;
				 // Picks the top letter by strict comparisons in the order A, C, G, T, N, so a tie
				 // keeps the earlier winner, except between A and C, where C wins. Example: counts
				 // A=2, C=2, G=0, T=0, N=0 give sum 4 and percA = percC = 50.00, and the row
				 // reports C with 50.00.
				 if(percA > percC){
					 highestNuc = percA;
					 posNuc = "A";
				 }else{
					 highestNuc = percC;
					 posNuc = "C";
				 }
				 if(percG > highestNuc){
					 highestNuc = percG; 
					 posNuc = "G";
				 }
				 if(percT > highestNuc){
					 highestNuc = percT; 
					 posNuc = "T";
				 }
				 if(percN > highestNuc){
					 highestNuc = percN; 
					 posNuc = "N";
				 }
				 // Row layout: position, %A, %C, %G, %T, %N, top letter, top percentage,
				 // tab-separated and formatted to two decimals.
				 out = j+"\t"+dezFor.format((percA))+"\t"+dezFor.format(percC)+"\t"+dezFor.format(percG)+"\t"+dezFor.format(percT)+"\t"+dezFor.format(percN)+"\t"+posNuc+"\t"+dezFor.format(highestNuc)+"\n";
				 contentsOut.add(out);
			}else{
				// A position that no read covered with a counted letter gets zeros in every
				// column, including a literal 0 where the top letter would stand.
				out = j+"\t"+0+"\t"+0+"\t"+0+"\t"+0+"\t"+0+"\t"+0+"\t"+0+"\n";
				contentsOut.add(out);
			}
		}
			
			parseOut.save(contentsOut, outPath);
			contentsOut.clear();	
	}
	
	/**
	 * Parses every read's event string, counts deletions, insertions and both substitution kinds
	 * per reference position and per read, and writes seven files: overall totals, per-position
	 * counts, and for each error kind a histogram of how many reads carry 0, 1, 2 and more such
	 * errors. ref is used only for its length.
	 */
	public void estimateAverageNumberOfErrosInSeqs(HashMap<String,String> alignments, String ref,String savePath){
		// A name prefix, not a complete file: each output appends its own suffix, e.g.
		// avErrorsInSeqsStat.txt and avErrorsInSeqsDelsDisOnRef.txt.
		String outPath = savePath+File.separator+"avErrorsInSeqs";
		Vector<String> contentsOut = new Vector<String>();
		String alignment;
		String[] splits;
		String[] splitterFunc;
		// Histograms keyed by the number of errors of one kind in a read and valued by how many
		// reads had that number; subsDis counts S and Q together, qSubsDis only Q and noQsubsDis
		// only S.
		HashMap<Integer,Integer> delsDis = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> insDis = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> subsDis = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> qSubsDis = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> noQsubsDis = new HashMap<Integer,Integer>();
		// Indexed by reference position, so every event position must lie between 0 and
		// ref.length()-1 or the increment throws ArrayIndexOutOfBoundsException.
		int[] dels = new int[ref.length()];
		int[] inss = new int[ref.length()];
		int[] subs = new int[ref.length()];
		int[] qSubs = new int[ref.length()];
		int[] nonQsubs = new int[ref.length()];
		int delCount = 0;
		int insCount = 0;
		int subCount = 0;
		int subWithLowQualCount = 0;
		int noQsub = 0;
		
		Vector<String> keySet = new Vector<String>();
		keySet.addAll(alignments.keySet());
		for(String key : keySet){
			alignment = alignments.get(key);
			// Each event is type:position[:base]. An empty alignment string still splits into one
			// empty token, whose charAt(0) throws, so every read must carry at least one event.
			splits = alignment.split(";");
			int sub = 0;
			int qSub = 0;
			int nqSub = 0;
			int del = 0;
			int ins = 0;
			int tmp = 0;
			int pos = 0;
			for(String split : splits){
				splitterFunc = split.split(":");
				// Dispatches on the first character of the type only; a token whose first letter
				// is none of D, I, S or Q is ignored.
				switch (splitterFunc[0].charAt(0)) {
				case 'D': pos = Integer.parseInt(splitterFunc[1]);
						  tmp = dels[pos] +1;
						  dels[pos] = tmp;
						  del++;
						  delCount++;
					break;
				case 'I': pos = Integer.parseInt(splitterFunc[1]);
						  tmp = inss[pos]+1;
						  inss[pos] = tmp;
						  ins++;
						  insCount++;
					break;
				// An S event is a substitution not marked as low quality: it goes to the overall
				// and the high-quality tallies.
				case 'S': pos = Integer.parseInt(splitterFunc[1]);
						  tmp = subs[pos] +1;
						  subs[pos] = tmp;
						  sub++;
						  nonQsubs[pos]++;
						  nqSub++;
						  noQsub++;
						  subCount++;
					break;
				// A Q event goes to the low-quality and overall tallies. This case has no break
				// and continues into default, which only breaks, so the outcome is the same as if
				// it had one.
				case 'Q': pos = Integer.parseInt(splitterFunc[1]);
						  tmp = qSubs[pos]+1;
						  qSubs[pos] = tmp;
						  qSub++;
						  subs[pos]++;
						  sub++;
						  subWithLowQualCount++;
						  subCount++;

				default:
					break;
				}
			}
			// Each read adds one to the bin for its own count, even when that count is 0. Example:
			// three reads with 0, 2 and 2 deletions leave delsDis as {0=1, 2=2}.
			if(delsDis.containsKey(del)){
				int tmpDels = delsDis.get(del)+1;
				delsDis.put(del, tmpDels);
			}else{
				delsDis.put(del, 1);
			}
			if(insDis.containsKey(ins)){
				int tmpIns = insDis.get(ins)+1;
				insDis.put(ins, tmpIns);
			}else{
				insDis.put(ins, 1);
			}
			if(subsDis.containsKey(sub)){
				int tmpSubs = subsDis.get(sub)+1;
				subsDis.put(sub, tmpSubs);
			}else{
				subsDis.put(sub, 1);
			}
			if(qSubsDis.containsKey(qSub)){
				int tmpQSubs = qSubsDis.get(qSub)+1;
				qSubsDis.put(qSub, tmpQSubs);
			}else{
				qSubsDis.put(qSub, 1);
			}	
			if(noQsubsDis.containsKey(nqSub)){
				int tmpQSubs = noQsubsDis.get(nqSub)+1;
				noQsubsDis.put(nqSub, tmpQSubs);
			}else{
				noQsubsDis.put(nqSub, 1);
			}	
		}
		
		// Total of the three kinds; Q and S events are both already inside subCount, so they are
		// not added again.
		int allErrors = delCount + insCount + subCount;
		contentsOut.add("Overall number of errors : "+allErrors + "\n");
		contentsOut.add("Overall number of deletions : "+delCount + "\n");
		contentsOut.add("Overall number of insertions : "+insCount + "\n");
		contentsOut.add("Overall number of substitutions : "+subCount + "\n");
		contentsOut.add("Overall number of substitutions with low quality value : "+subWithLowQualCount + "\n");
		contentsOut.add("Overall number of substitutions with high quality value : "+noQsub + "\n");

		parseOut.save(contentsOut, outPath+"Stat.txt");
		contentsOut.clear();
		// One row per reference position: position, deletions, insertions, all substitutions,
		// low-quality substitutions and the other substitutions.
		for(int i=0;i<ref.length();i++){
			contentsOut.add(i+"\t"+dels[i]+"\t"+inss[i]+"\t"+subs[i]+"\t"+qSubs[i]+"\t"+nonQsubs[i]+"\n");
		}
		parseOut.save(contentsOut, outPath+"DisErrorsOnRef.txt");
		contentsOut.clear();
		
		// The keys are sorted only to find the largest count in each histogram.
		Vector<Integer> keySetDels = new Vector<Integer>();
		keySetDels.addAll(delsDis.keySet());
		Collections.sort(keySetDels);
		Vector<Integer> keySetIns = new Vector<Integer>();
		keySetIns.addAll(insDis.keySet());
		Collections.sort(keySetIns);
		Vector<Integer> keySetSubs = new Vector<Integer>();
		keySetSubs.addAll(subsDis.keySet());
		Collections.sort(keySetSubs);
		Vector<Integer> keySetQSubs = new Vector<Integer>();
		keySetQSubs.addAll(qSubsDis.keySet());
		Collections.sort(keySetQSubs);
		Vector<Integer> keySetNoQSubs = new Vector<Integer>();
		keySetNoQSubs.addAll(noQsubsDis.keySet());
		Collections.sort(keySetNoQSubs);
		// The largest key bounds the rows; with an empty alignments map the key list is empty and
		// get(-1) throws, so at least one read is required.
		int maxDels = keySetDels.get(keySetDels.size()-1);
		// Writes every count from 0 to the maximum and fills gaps with 0. Continuing the example
		// {0=1, 2=2}, the rows are 0 1, then 1 0, then 2 2.
		for(int j=0;j<=maxDels;j++){
			if(delsDis.get(j) == null){
				contentsOut.add(j+"\t"+0+"\n");
			}else{
				contentsOut.add(j+"\t"+delsDis.get(j)+"\n");
			}
			
		}
		parseOut.save(contentsOut, outPath+"DelsDisOnRef.txt");
		contentsOut.clear();
		
		int maxIns = keySetIns.get(keySetIns.size()-1);
		for(int j=0;j<=maxIns;j++){
			if(insDis.get(j) == null){
				contentsOut.add(j+"\t"+0+"\n");
			}else{
				contentsOut.add(j+"\t"+insDis.get(j)+"\n");
			}
			
		}
		parseOut.save(contentsOut, outPath+"InsDisOnRef.txt");
		contentsOut.clear();

		int maxSubs = keySetSubs.get(keySetSubs.size()-1);
		for(int j=0;j<=maxSubs;j++){
			if(subsDis.get(j) == null){
				contentsOut.add(j+"\t"+0+"\n");
			}else{
				contentsOut.add(j+"\t"+subsDis.get(j)+"\n");
			}
			
		}
		parseOut.save(contentsOut, outPath+"SubsDisOnRef.txt");
		contentsOut.clear();
		
		int maxQSubs = keySetQSubs.get(keySetQSubs.size()-1);
		for(int j=0;j<=maxQSubs;j++){
			if(qSubsDis.get(j) == null){
				contentsOut.add(j+"\t"+0+"\n");
			}else{
				contentsOut.add(j+"\t"+qSubsDis.get(j)+"\n");
			}
			
		}
		parseOut.save(contentsOut, outPath+"QSubsDisOnRef.txt");
		contentsOut.clear();
		
		int maxNoQSubs = keySetNoQSubs.get(keySetNoQSubs.size()-1);
		for(int j=0;j<=maxNoQSubs;j++){
			if(noQsubsDis.get(j) == null){
				contentsOut.add(j+"\t"+0+"\n");
			}else{
				contentsOut.add(j+"\t"+noQsubsDis.get(j)+"\n");
			}
			
		}
		parseOut.save(contentsOut, outPath+"NoQSubsDisOnRef.txt");
		contentsOut.clear();
		
		
	}
	
	/**
	 * Computes per read position the mean and population standard deviation of the quality values
	 * over all reads, using Welford's one-pass update, and writes qualDistrib.txt with position,
	 * number of reads long enough to reach it, mean and deviation.
	 */
	public void estimateQualDistrib(HashMap<String,Vector<Integer>> quals, String resultPath){
		String outPath = resultPath+File.separator+"qualDistrib.txt";
		Vector<String> contentsOut = new Vector<String>();
		Vector<Integer> qual;
		// Sized 1000, so a quality vector longer than 1000 throws ArrayIndexOutOfBoundsException;
		// the output always lists 1000 positions.
		int[] posCount = new int[1000];
		double[] mean = new double[1000];
		double[] m2 = new double[1000];
		double delta;
		Vector<String> keys = new Vector<String>();
		keys.addAll(quals.keySet());
		for(String key : keys){
			qual = quals.get(key);
			// Welford step: qualities 30 then 20 at one position give n=1, mean 30, m2 0, then
			// n=2, delta -10, mean 25, m2 += -10 * (20 - 25) = 50, so the deviation written is
			// sqrt(50/2) = 5.00.
			for(int i=0;i<qual.size();i++){
				posCount[i]++;
				delta = qual.get(i) - mean[i];
				mean[i] += delta / posCount[i];
				m2[i] += delta * (qual.get(i) - mean[i]);
			}
		}
		
		// For a position that no read reached, posCount is 0, so the deviation is 0.0/0, which is
		// not a number, while the mean column stays 0.00.
		for(int k=0;k<posCount.length;k++){
			contentsOut.add(k+"\t"+posCount[k]+"\t"+ dezFor.format(mean[k])+"\t"+ dezFor.format(Math.sqrt(m2[k]/posCount[k]))+"\n");
		}
		
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
	}
	
	/**
	 * Projects each read's quality values onto reference coordinates using its event string, then
	 * accumulates the per-position mean and population deviation as estimateQualDistrib does, and
	 * writes calibratedQualDistrib.txt with one row per reference position. Quality values are
	 * consumed in read order: one for each reference position that is neither inserted at nor
	 * deleted, and the averaged values of the inserted bases for a position with insertions.
	 */
	public void estimateCalibratedQualScoreToRef(String reference, HashMap<String,Vector<Integer>> quals, HashMap<String,String> alignments, String savePath){
		String outPath = savePath+File.separator+"calibratedQualDistrib.txt";
		Vector<String> contentsOut = new Vector<String>();
		// Sized 800, so the reference may be at most 800 long, because the walk below indexes
		// these arrays by reference position.
		int[] posCount = new int[800];
		double[] mean = new double[800];
		double[] m2 = new double[800];
		double delta;
		Vector<String> namesSeq = new Vector<String>();
		namesSeq.addAll(alignments.keySet());
		for(String key : namesSeq){
			String alignment = alignments.get(key);
			// quals must hold an entry under every alignment key; a missing one is null and the
			// first get on it throws NullPointerException.
			Vector<Integer> qualValues = quals.get(key);
			
			
			String[] splits = alignment.split(";");
			HashMap<Integer,Integer> insPositions = new HashMap<Integer,Integer>();
			HashMap<Integer,Integer> delPositions = new HashMap<Integer,Integer>();
			for(String split : splits){
				String[] splitter = split.split(":");
				// Every event, S and Q included, must have a numeric second field, because it is
				// parsed before the type is checked.
				int position = Integer.parseInt(splitter[1]);
				if(splitter[0].equals("I")){
					
					// Several insertions at one position add up, so the count tells how many
					// quality values belong to that position.
					if(!insPositions.containsKey(position)){
						insPositions.put(position, 1);
					}else{
						int tmp = insPositions.get(position) +1;
						insPositions.put(position, tmp);
					}
				}
				if(splitter[0].equals("D")){
					if(!delPositions.containsKey(position)){
						delPositions.put(position, 1);
					}else{
						// A second deletion at the same position is reported on standard output
						// and not counted again.
						System.out.println("Something went wrong!");
					}
				}
			}
			
			// put the qual values to their position in the refernece
			int positionInQVector = 0;
			int numIns;
			double avQual;
			// Example: a reference of length 4 with a deletion at 1 and one insertion at 3.
			// Position 0 takes quality value 0, position 1 takes nothing, position 2 takes value
			// 1, and position 3 averages the single inserted value, value 2, leaving the pointer
			// at 3. The quality vector must be long enough for every value taken, or get throws.
			for(int i=0;i<reference.length();i++){
				// The single | evaluates both lookups; a position marked both inserted and deleted
				// takes the insertion branch.
				if(!(insPositions.containsKey(i) | delPositions.containsKey(i))){
					posCount[i]++;
					delta = qualValues.get(positionInQVector) - mean[i];
					mean[i] += delta / posCount[i];
					m2[i] += delta * (qualValues.get(positionInQVector) - mean[i]);
					positionInQVector++;
				}else if(insPositions.containsKey(i)){
					// the average quality of the inserted bases counts for this position
					numIns = insPositions.get(i);
					// The inserted bases' values are averaged so that the position counts as one
					// observation: qualities 20 and 30 give avQual 25.
					avQual = 0;
					for(int j=0;j<numIns;j++){
						System.out.println("qual: "+ qualValues.get(positionInQVector +j));
						avQual += qualValues.get(positionInQVector +j);
					}
					avQual = avQual/numIns;
					posCount[i]++;
					delta = avQual - mean[i];
					mean[i] += delta / posCount[i];
					m2[i] += delta * (avQual - mean[i]);
					// Moves past all inserted values, so the next reference position reads the
					// value that follows them.
					positionInQVector = positionInQVector+insPositions.get(i);
				}else{
					// there is an deletion nothing to do
				}
			}	
		}
		
		// Rows cover the reference length only; positions no read contributed to have count 0 and
		// a deviation that is not a number.
		for(int k=0;k< reference.length();k++){
			contentsOut.add(k+"\t"+posCount[k]+"\t"+dezFor.format(mean[k])+"\t"+ dezFor.format(Math.sqrt(m2[k]/posCount[k]))+"\n");
		}
		
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
	}
	
	
	
	/**
	 * Classifies every S and Q event by reference base and read base into sixteen pairs, tallying
	 * them overall, per quality class and per reference position by read base. It also counts
	 * transitions, transversions, N calls, insertions and deletions, and writes PSSM.txt,
	 * qPSSM.txt, QPSSM.txt and StatSubstitutions.txt, where each pair appears as a percentage of
	 * the matching substitution total.
	 */
	public void estimateErrors(HashMap<String,String> alignments, String reference, String savePath){
		String outPath = savePath+File.separator+"statSubstitutions.txt";
		Vector<String> contentsOut = new Vector<String>();
		int refLen = reference.length();
		int nErrors = 0;
		int nIns = 0;
		int nSubs = 0;
		// Kept as doubles so the percentage divisions below are floating point; every S and Q
		// event counts here even when its pair code matches no case.
		double allSubs = 0;
		double lowQSubs = 0;
		double highQSubs = 0;
		
		String subAC = "AC";
		String subAG = "AG";
		String subAT = "AT";
		String subAN = "AN";
		String subCA = "CA";
		String subCG = "CG";
		String subCT = "CT";
		String subCN = "CN";
		String subGA = "GA";
		String subGC = "GC";
		String subGT = "GT";
		String subGN = "GN";
		String subTA = "TA";
		String subTC = "TC";
		String subTG = "TG";
		String subTN = "TN";
		String[] funcPosNuc;
		
		
		// Three maps over the same sixteen keys: all substitutions, low-quality Q events and the
		// other S events. Every key is pre-set to 0.0 so the get calls in the cases never return
		// null.
		HashMap<String,Double> substHashMap = new HashMap<String,Double>();
		substHashMap.put(subAC, 0.0);
		substHashMap.put(subAG, 0.0);
		substHashMap.put(subAT, 0.0);
		substHashMap.put(subAN, 0.0);
		substHashMap.put(subCA, 0.0);
		substHashMap.put(subCG, 0.0);
		substHashMap.put(subCT, 0.0);
		substHashMap.put(subCN, 0.0);
		substHashMap.put(subGA, 0.0);
		substHashMap.put(subGC, 0.0);
		substHashMap.put(subGT, 0.0);
		substHashMap.put(subGN, 0.0);
		substHashMap.put(subTA, 0.0);
		substHashMap.put(subTC, 0.0);
		substHashMap.put(subTG, 0.0);
		substHashMap.put(subTN, 0.0);
		
		HashMap<String,Double> lowQsubstHashMap = new HashMap<String,Double>();
		lowQsubstHashMap.put(subAC, 0.0);
		lowQsubstHashMap.put(subAG, 0.0);
		lowQsubstHashMap.put(subAT, 0.0);
		lowQsubstHashMap.put(subAN, 0.0);
		lowQsubstHashMap.put(subCA, 0.0);
		lowQsubstHashMap.put(subCG, 0.0);
		lowQsubstHashMap.put(subCT, 0.0);
		lowQsubstHashMap.put(subCN, 0.0);
		lowQsubstHashMap.put(subGA, 0.0);
		lowQsubstHashMap.put(subGC, 0.0);
		lowQsubstHashMap.put(subGT, 0.0);
		lowQsubstHashMap.put(subGN, 0.0);
		lowQsubstHashMap.put(subTA, 0.0);
		lowQsubstHashMap.put(subTC, 0.0);
		lowQsubstHashMap.put(subTG, 0.0);
		lowQsubstHashMap.put(subTN, 0.0);
		
		HashMap<String,Double> highQsubstHashMap = new HashMap<String,Double>();
		highQsubstHashMap.put(subAC, 0.0);
		highQsubstHashMap.put(subAG, 0.0);
		highQsubstHashMap.put(subAT, 0.0);
		highQsubstHashMap.put(subAN, 0.0);
		highQsubstHashMap.put(subCA, 0.0);
		highQsubstHashMap.put(subCG, 0.0);
		highQsubstHashMap.put(subCT, 0.0);
		highQsubstHashMap.put(subCN, 0.0);
		highQsubstHashMap.put(subGA, 0.0);
		highQsubstHashMap.put(subGC, 0.0);
		highQsubstHashMap.put(subGT, 0.0);
		highQsubstHashMap.put(subGN, 0.0);
		highQsubstHashMap.put(subTA, 0.0);
		highQsubstHashMap.put(subTC, 0.0);
		highQsubstHashMap.put(subTG, 0.0);
		highQsubstHashMap.put(subTN, 0.0);
		
		// substitutions on the positions
		int[] subA = new int[refLen];
		int[] subC = new int[refLen];
		int[] subG = new int[refLen];
		int[] subT = new int[refLen];
		int[] subN = new int[refLen];
		// low quality substitutions on the position
		int[] qsubA = new int[refLen];
		int[] qsubC = new int[refLen];
		int[] qsubG = new int[refLen];
		int[] qsubT = new int[refLen];
		int[] qsubN = new int[refLen];
		// high quality substitutions on the position
		int[] QsubA = new int[refLen];
		int[] QsubC = new int[refLen];
		int[] QsubG = new int[refLen];
		int[] QsubT = new int[refLen];
		int[] QsubN = new int[refLen];
		
		double percentAC = 0;
		double percentAG = 0;
		double percentAT = 0;
		double percentAN = 0;
		double percentCA = 0;
		double percentCG = 0;
		double percentCT = 0;
		double percentCN = 0;
		double percentGA = 0;
		double percentGC = 0;
		double percentGT = 0;
		double percentGN = 0;
		double percentTA = 0;
		double percentTC = 0;
		double percentTG = 0;
		double percentTN = 0;
		// Transitions are A and G swapped or C and T swapped; transversions are the other eight
		// pairs among A, C, G and T. Pairs ending in N add to nErrors and nSubs instead.
		int transit = 0;
		int transv = 0;
		int insertion = 0;
		int deletion = 0;
		int indel = 0;
		
		String ref = reference;
		
		
		Vector<String> keySet = new Vector<String>();
		keySet.addAll(alignments.keySet());
		for(String key : keySet){
			String alignm = alignments.get(key);
			String[] splits = alignm.split(";");
			for(int index = 0; index < splits.length; index++){
				funcPosNuc = splits[index].split(":");
				// S events feed the overall and high-quality (Q-prefixed) tallies; Q events below
				// feed the overall and low-quality (q-prefixed) ones.
				if(funcPosNuc[0].equals("S")){
					allSubs++;
					highQSubs++;
					int sub = -1;
					
						// The pair code is 10, 20, 30 or 40 for reference A, C, G or T at the
						// event position, plus 1 to 5 for read base A, C, G, T or N. Example:
						// reference C at position 5 and event S:5:T give 20 + 4 = 24. The code is
						// then matched against the Identifier case labels, and a code equal to no
						// label changes no tally except allSubs and highQSubs.
						switch (ref.charAt(Integer.parseInt(funcPosNuc[1]))) {
						case 'A': sub = 10;
							break;
						case 'C': sub = 20;
							break;
						case 'G': sub = 30;
							break;
						case 'T': sub = 40;
							break;
						default:
							break;
						}
						switch(funcPosNuc[2].charAt(0)){
						case 'A': sub++;
							break;
						case 'C': sub+=2;
							break;
						case 'G': sub+=3;
							break;
						case 'T': sub+=4;
							break;
						case 'N':  sub+=5;
						 			break;
						default:
							break;
						}
					
					double tmp = 0;
					int tmpCount = 0;
					int position = 0;
					
					// Each case bumps the pair in the overall and quality-class maps, bumps the
					// read base's column at that reference position in the overall and
					// quality-class arrays, and adds one to the transition, transversion or N
					// counters.
					switch (sub) {
					case Identifier.ac: tmp = substHashMap.get(subAC);
							 tmp++;
							 substHashMap.put(subAC, tmp);
							 tmp = highQsubstHashMap.get(subAC);
							 tmp++;
							 highQsubstHashMap.put(subAC, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subC[position];
							 subC[position] =  tmpCount+1;
							 tmpCount = QsubC[position];
							 QsubC[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.ag: tmp = substHashMap.get(subAG);
							tmp++;
							 substHashMap.put(subAG, tmp);
							 tmp = highQsubstHashMap.get(subAG);
							 tmp++;
							 highQsubstHashMap.put(subAG, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subG[position];
							 subG[position] =  tmpCount+1;
							 tmpCount = QsubG[position];
							 QsubG[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.at: tmp = substHashMap.get(subAT);
							tmp++;
							 substHashMap.put(subAT, tmp);
							 tmp = highQsubstHashMap.get(subAT);
							 tmp++;
							 highQsubstHashMap.put(subAT, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subT[position];
							 subT[position] =  tmpCount+1;
							 tmpCount = QsubT[position];
							 QsubT[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.an: tmp = substHashMap.get(subAN);
							tmp++;
							 substHashMap.put(subAN, tmp);
							 tmp = highQsubstHashMap.get(subAN);
							 tmp++;
							 highQsubstHashMap.put(subAN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = QsubN[position];
							 QsubN[position] = tmpCount+1;
							 // N read calls count as errors and substitutions but as neither
							 // transition nor transversion.
							 nErrors++;
							 nSubs++;
						break;
					case Identifier.ca: tmp = substHashMap.get(subCA);
							tmp++;
							 substHashMap.put(subCA, tmp);
							 tmp = highQsubstHashMap.get(subCA);
							 tmp++;
							 highQsubstHashMap.put(subCA, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subA[position];
							 subA[position] =  tmpCount+1;
							 tmpCount = QsubA[position];
							 QsubA[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.cg: tmp = substHashMap.get(subCG);
							tmp++;
							 substHashMap.put(subCG, tmp);
							 tmp = highQsubstHashMap.get(subCG);
							 tmp++;
							 highQsubstHashMap.put(subCG, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subG[position];
							 subG[position] =  tmpCount+1;
							 tmpCount = QsubG[position];
							 QsubG[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.ct: tmp = substHashMap.get(subCT);
							tmp++;
							 substHashMap.put(subCT, tmp);
							 tmp = highQsubstHashMap.get(subCT);
							 tmp++;
							 highQsubstHashMap.put(subCT, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subT[position];
							 subT[position] =  tmpCount+1;
							 tmpCount = QsubT[position];
							 QsubT[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.cn: tmp = substHashMap.get(subCN);
							tmp++;
							 substHashMap.put(subCN, tmp);
							 tmp = highQsubstHashMap.get(subCN);
							 tmp++;
							 highQsubstHashMap.put(subCN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = QsubN[position];
							 QsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					case Identifier.ga: tmp = substHashMap.get(subGA);
							tmp++;
							 substHashMap.put(subGA, tmp);
							 tmp = highQsubstHashMap.get(subGA);
							 tmp++;
							 highQsubstHashMap.put(subGA, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subA[position];
							 subA[position] =  tmpCount+1;
							 tmpCount = QsubA[position];
							 QsubA[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.gc: tmp = substHashMap.get(subGC);
							tmp++;
							 substHashMap.put(subGC, tmp);
							 tmp = highQsubstHashMap.get(subGC);
							 tmp++;
							 highQsubstHashMap.put(subGC, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subC[position];
							 subC[position] =  tmpCount+1;
							 tmpCount = QsubC[position];
							 QsubC[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.gt: tmp = substHashMap.get(subGT);
							tmp++;
							 substHashMap.put(subGT, tmp);
							 tmp = highQsubstHashMap.get(subGT);
							 tmp++;
							 highQsubstHashMap.put(subGT, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subT[position];
							 subT[position] =  tmpCount+1;
							 tmpCount = QsubT[position];
							 QsubT[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.gn: tmp = substHashMap.get(subGN);
							tmp++;
							 substHashMap.put(subGN, tmp);
							 tmp = highQsubstHashMap.get(subGN);
							 tmp++;
							 highQsubstHashMap.put(subGN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = QsubN[position];
							 QsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					case Identifier.ta: tmp = substHashMap.get(subTA);
							tmp++;
							 substHashMap.put(subTA, tmp);
							 tmp = highQsubstHashMap.get(subTA);
							 tmp++;
							 highQsubstHashMap.put(subTA, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subA[position];
							 subA[position] =  tmpCount+1;
							 tmpCount = QsubA[position];
							 QsubA[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.tc: tmp = substHashMap.get(subTC);
							tmp++;
							 substHashMap.put(subTC, tmp);
							 tmp = highQsubstHashMap.get(subTC);
							 tmp++;
							 highQsubstHashMap.put(subTC, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subC[position];
							 subC[position] =  tmpCount+1;
							 tmpCount = QsubC[position];
							 QsubC[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.tg: tmp = substHashMap.get(subTG);
							tmp++;
							 substHashMap.put(subTG, tmp);
							 tmp = highQsubstHashMap.get(subTG);
							 tmp++;
							 highQsubstHashMap.put(subTG, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subG[position];
							 subG[position] =  tmpCount+1;
							 tmpCount = QsubG[position];
							 QsubG[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.tn: tmp = substHashMap.get(subTN);
							tmp++;
							 substHashMap.put(subTN, tmp);
							 tmp = highQsubstHashMap.get(subTN);
							 tmp++;
							 highQsubstHashMap.put(subTN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = QsubN[position];
							 QsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					default:
						break;
					}
				}else if(funcPosNuc[0].equals("Q")){
					
					// Same coding as for S; the result feeds the low-quality map and the
					// q-prefixed arrays.
					lowQSubs++;
					allSubs++;
					int sub = -1;
					
					switch (ref.charAt(Integer.parseInt(funcPosNuc[1]))) {
					case 'A': sub = 10;
						break;
					case 'C': sub = 20;
						break;
					case 'G': sub = 30;
						break;
					case 'T': sub = 40;
						break;
					default:
						break;
					}
					
					switch(funcPosNuc[2].charAt(0)){
					case 'A': sub++;
						break;
					case 'C': sub+=2;
						break;
					case 'G': sub+=3;
						break;
					case 'T': sub+=4;
						break;
					case 'N':  sub+=5;
								break;
					default:
						break;
					}
					
					double tmp = 0;
					int tmpCount = 0;
					int position = 0;
					
					switch(sub){
					case Identifier.ac: tmp = lowQsubstHashMap.get(subAC);
							tmp++;
							 lowQsubstHashMap.put(subAC, tmp);
							 tmp = substHashMap.get(subAC);
							 tmp++;
							 substHashMap.put(subAC, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = qsubC[position];
							 qsubC[position] = tmpCount+1;
							 tmpCount = subC[position];
							 subC[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.ag: tmp = lowQsubstHashMap.get(subAG);
							tmp++;
							 lowQsubstHashMap.put(subAG, tmp);
							 tmp = substHashMap.get(subAG);
							 tmp++;
							 substHashMap.put(subAG, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subG[position];
							 subG[position] =  tmpCount+1;
							 tmpCount = qsubG[position];
							 qsubG[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.at: tmp = lowQsubstHashMap.get(subAT);
							tmp++;
							 lowQsubstHashMap.put(subAT, tmp);
							 tmp = substHashMap.get(subAT);
							 tmp++;
							 substHashMap.put(subAT, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subT[position];
							 subT[position] =  tmpCount+1;
							 tmpCount = qsubT[position];
							 qsubT[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.an: tmp = lowQsubstHashMap.get(subAN);
							tmp++;
							 lowQsubstHashMap.put(subAN, tmp);
							 tmp = substHashMap.get(subAN);
							 tmp++;
							 substHashMap.put(subAN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = qsubN[position];
							 qsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					case Identifier.ca: tmp = lowQsubstHashMap.get(subCA);
							tmp++;
							 lowQsubstHashMap.put(subCA, tmp);
							 tmp = substHashMap.get(subCA);
							 tmp++;
							 substHashMap.put(subCA, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subA[position];
							 subA[position] =  tmpCount+1;
							 tmpCount = qsubA[position];
							 qsubA[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.cg: tmp = lowQsubstHashMap.get(subCG);
							tmp++;
							 lowQsubstHashMap.put(subCG, tmp);
							 tmp = substHashMap.get(subCG);
							 tmp++;
							 substHashMap.put(subCG, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subG[position];
							 subG[position] =  tmpCount+1;
							 tmpCount = qsubG[position];
							 qsubG[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.ct: tmp = lowQsubstHashMap.get(subCT);
							tmp++;
							 lowQsubstHashMap.put(subCT, tmp);
							 tmp = substHashMap.get(subCT);
							 tmp++;
							 substHashMap.put(subCT, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subT[position];
							 subT[position] =  tmpCount+1;
							 tmpCount = qsubT[position];
							 qsubT[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.cn: tmp = lowQsubstHashMap.get(subCN);
							tmp++;
							 lowQsubstHashMap.put(subCN, tmp);
							 tmp = substHashMap.get(subCN);
							 tmp++;
							 substHashMap.put(subCN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = qsubN[position];
							 qsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					case Identifier.ga: tmp = lowQsubstHashMap.get(subGA);
							tmp++;
							 lowQsubstHashMap.put(subGA, tmp);
							 tmp = substHashMap.get(subGA);
							 tmp++;
							 substHashMap.put(subGA, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subA[position];
							 subA[position] =  tmpCount+1;
							 tmpCount = qsubA[position];
							 qsubA[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.gc: tmp = lowQsubstHashMap.get(subGC);
							tmp++;
							 lowQsubstHashMap.put(subGC, tmp);
							 tmp = substHashMap.get(subGC);
							 tmp++;
							 substHashMap.put(subGC, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subC[position];
							 subC[position] =  tmpCount+1;
							 tmpCount = qsubC[position];
							 qsubC[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.gt: tmp = lowQsubstHashMap.get(subGT);
							tmp++;
							 lowQsubstHashMap.put(subGT, tmp);
							 tmp = substHashMap.get(subGT);
							 tmp++;
							 substHashMap.put(subGT, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subT[position];
							 subT[position] = tmpCount+1;
							 tmpCount = qsubT[position];
							 qsubT[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.gn: tmp = lowQsubstHashMap.get(subGN);
							tmp++;
							 lowQsubstHashMap.put(subGN, tmp);
							 tmp = substHashMap.get(subGN);
							 tmp++;
							 substHashMap.put(subGN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] = tmpCount+1;
							 tmpCount = qsubN[position];
							 qsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					case Identifier.ta: tmp = lowQsubstHashMap.get(subTA);
							tmp++;
							 lowQsubstHashMap.put(subTA, tmp);
							 tmp = substHashMap.get(subTA);
							 tmp++;
							 substHashMap.put(subTA, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subA[position];
							 subA[position] =  tmpCount+1;
							 tmpCount = qsubA[position];
							 qsubA[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.tc: tmp = lowQsubstHashMap.get(subTC);
							tmp++;
							 lowQsubstHashMap.put(subTC, tmp);
							 tmp = substHashMap.get(subTC);
							 tmp++;
							 substHashMap.put(subTC, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subC[position];
							 subC[position] =  tmpCount+1;
							 tmpCount = qsubC[position];
							 qsubC[position] = tmpCount+1;
							 transit++;
						break;
					case Identifier.tg: tmp = lowQsubstHashMap.get(subTG);
							tmp++;
							 lowQsubstHashMap.put(subTG, tmp);
							 tmp = substHashMap.get(subTG);
							 tmp++;
							 substHashMap.put(subTG, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subG[position];
							 subG[position] =  tmpCount+1;
							 tmpCount = qsubG[position];
							 qsubG[position] = tmpCount+1;
							 transv++;
						break;
					case Identifier.tn: tmp = lowQsubstHashMap.get(subTN);
							tmp++;
							 lowQsubstHashMap.put(subTN, tmp);
							 tmp = substHashMap.get(subTN);
							 tmp++;
							 substHashMap.put(subTN, tmp);
							 position = Integer.parseInt(funcPosNuc[1]);
							 tmpCount = subN[position];
							 subN[position] =  tmpCount+1;
							 tmpCount = qsubN[position];
							 qsubN[position] = tmpCount+1;
							 nErrors++;
							 nSubs++;
						break;
					default:
						break;
					}
				}else{
					if(funcPosNuc[0].equals("I")){
						insertion++;
						indel++;
						if(funcPosNuc[2].equals("N")){
							nErrors++;
							nIns++;
						}
					}
					if(funcPosNuc[0].equals("D")){
						deletion++;
						indel++;
					}
					
				}
			}
		}
		// PSSM.txt: for each reference position, how many substitutions of either kind produced
		// read base A, C, G, T or N.
		outPath = savePath+File.separator+"PSSM.txt";
		for(int k=0;k<refLen;k++){
			contentsOut.add(k+"\t"+subA[k]+"\t"+subC[k]+"\t"+subG[k]+"\t"+subT[k]+"\t"+subN[k]+"\n");
		}
		
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		// qPSSM.txt holds the same counts for Q events only and QPSSM.txt for S events only, so
		// the two add up to PSSM.txt position by position.
		outPath = savePath+File.separator+"qPSSM.txt";
		for(int k=0;k<refLen;k++){
			contentsOut.add(k+"\t"+qsubA[k]+"\t"+qsubC[k]+"\t"+qsubG[k]+"\t"+qsubT[k]+"\t"+qsubN[k]+"\n");
		}
		
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"QPSSM.txt";
		for(int k=0;k<refLen;k++){
			contentsOut.add(k+"\t"+QsubA[k]+"\t"+QsubC[k]+"\t"+QsubG[k]+"\t"+QsubT[k]+"\t"+QsubN[k]+"\n");
		}
		
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"StatSubstitutions.txt";
		
		// Percentage of all substitutions per pair. Because the divisors are doubles, a zero total
		// gives a value that is not a number rather than an exception; the same holds for lowQSubs
		// and highQSubs below.
		percentAC = (substHashMap.get(subAC)/allSubs)*100;
		percentAG = (substHashMap.get(subAG)/allSubs)*100;
		percentAT = (substHashMap.get(subAT)/allSubs)*100;
		percentAN = (substHashMap.get(subAN)/allSubs)*100;
		percentCA = (substHashMap.get(subCA)/allSubs)*100;
		percentCG = (substHashMap.get(subCG)/allSubs)*100;
		percentCT = (substHashMap.get(subCT)/allSubs)*100;
		percentCN = (substHashMap.get(subCN)/allSubs)*100;
		percentGA = (substHashMap.get(subGA)/allSubs)*100;
		percentGC = (substHashMap.get(subGC)/allSubs)*100;
		percentGT = (substHashMap.get(subGT)/allSubs)*100;
		percentGN = (substHashMap.get(subGN)/allSubs)*100;
		percentTA = (substHashMap.get(subTA)/allSubs)*100;
		percentTC = (substHashMap.get(subTC)/allSubs)*100;
		percentTG = (substHashMap.get(subTG)/allSubs)*100;
		percentTN = (substHashMap.get(subTN)/allSubs)*100;
		
		// Values are appended with plain double-to-string conversion, not the two-decimal format.
		// The sections follow in the order all, low quality, high quality, then the counters.
		contentsOut.add("########### ALL SUBS #############"+"\n");
		contentsOut.add("A->C"+"\t"+percentAC+"\n");
		contentsOut.add("A->G"+"\t"+percentAG+"\n");
		contentsOut.add("A->T"+"\t"+percentAT+"\n");
		contentsOut.add("A->N"+"\t"+percentAN+"\n");
		contentsOut.add("C->A"+"\t"+percentCA+"\n");
		contentsOut.add("C->G"+"\t"+percentCG+"\n");
		contentsOut.add("C->T"+"\t"+percentCT+"\n");
		contentsOut.add("C->N"+"\t"+percentCN+"\n");
		contentsOut.add("G->A"+"\t"+percentGA+"\n");
		contentsOut.add("G->C"+"\t"+percentGC+"\n");
		contentsOut.add("G->T"+"\t"+percentGT+"\n");
		contentsOut.add("G->N"+"\t"+percentGN+"\n");
		contentsOut.add("T->A"+"\t"+percentTA+"\n");
		contentsOut.add("T->C"+"\t"+percentTC+"\n");
		contentsOut.add("T->G"+"\t"+percentTG+"\n");
		contentsOut.add("T->N"+"\t"+percentTN+"\n");
		
		
		// Low-quality section: each pair as a share of the Q events only.
		percentAC = (lowQsubstHashMap.get(subAC)/lowQSubs)*100;
		percentAG = (lowQsubstHashMap.get(subAG)/lowQSubs)*100;
		percentAT = (lowQsubstHashMap.get(subAT)/lowQSubs)*100;
		percentAN = (lowQsubstHashMap.get(subAN)/lowQSubs)*100;
		percentCA = (lowQsubstHashMap.get(subCA)/lowQSubs)*100;
		percentCG = (lowQsubstHashMap.get(subCG)/lowQSubs)*100;
		percentCT = (lowQsubstHashMap.get(subCT)/lowQSubs)*100;
		percentCN = (lowQsubstHashMap.get(subCN)/lowQSubs)*100;
		percentGA = (lowQsubstHashMap.get(subGA)/lowQSubs)*100;
		percentGC = (lowQsubstHashMap.get(subGC)/lowQSubs)*100;
		percentGT = (lowQsubstHashMap.get(subGT)/lowQSubs)*100;
		percentGN = (lowQsubstHashMap.get(subGN)/lowQSubs)*100;
		percentTA = (lowQsubstHashMap.get(subTA)/lowQSubs)*100;
		percentTC = (lowQsubstHashMap.get(subTC)/lowQSubs)*100;
		percentTG = (lowQsubstHashMap.get(subTG)/lowQSubs)*100;
		percentTN = (lowQsubstHashMap.get(subTN)/lowQSubs)*100;

		contentsOut.add("########### low q SUBS #############"+"\n");
		contentsOut.add("A->C"+"\t"+percentAC+"\n");
		contentsOut.add("A->G"+"\t"+percentAG+"\n");
		contentsOut.add("A->T"+"\t"+percentAT+"\n");
		contentsOut.add("A->N"+"\t"+percentAN+"\n");
		contentsOut.add("C->A"+"\t"+percentCA+"\n");
		contentsOut.add("C->G"+"\t"+percentCG+"\n");
		contentsOut.add("C->T"+"\t"+percentCT+"\n");
		contentsOut.add("C->N"+"\t"+percentCN+"\n");
		contentsOut.add("G->A"+"\t"+percentGA+"\n");
		contentsOut.add("G->C"+"\t"+percentGC+"\n");
		contentsOut.add("G->T"+"\t"+percentGT+"\n");
		contentsOut.add("G->N"+"\t"+percentGN+"\n");
		contentsOut.add("T->A"+"\t"+percentTA+"\n");
		contentsOut.add("T->C"+"\t"+percentTC+"\n");
		contentsOut.add("T->G"+"\t"+percentTG+"\n");
		contentsOut.add("T->N"+"\t"+percentTN+"\n");
		
		
		// High-quality section: each pair as a share of the S events only.
		percentAC = (highQsubstHashMap.get(subAC)/highQSubs)*100;
		percentAG = (highQsubstHashMap.get(subAG)/highQSubs)*100;
		percentAT = (highQsubstHashMap.get(subAT)/highQSubs)*100;
		percentAN = (highQsubstHashMap.get(subAN)/highQSubs)*100;
		percentCA = (highQsubstHashMap.get(subCA)/highQSubs)*100;
		percentCG = (highQsubstHashMap.get(subCG)/highQSubs)*100;
		percentCT = (highQsubstHashMap.get(subCT)/highQSubs)*100;
		percentCN = (highQsubstHashMap.get(subCN)/highQSubs)*100;
		percentGA = (highQsubstHashMap.get(subGA)/highQSubs)*100;
		percentGC = (highQsubstHashMap.get(subGC)/highQSubs)*100;
		percentGT = (highQsubstHashMap.get(subGT)/highQSubs)*100;
		percentGN = (highQsubstHashMap.get(subGN)/highQSubs)*100;
		percentTA = (highQsubstHashMap.get(subTA)/highQSubs)*100;
		percentTC = (highQsubstHashMap.get(subTC)/highQSubs)*100;
		percentTG = (highQsubstHashMap.get(subTG)/highQSubs)*100;
		percentTN = (highQsubstHashMap.get(subTN)/highQSubs)*100;

		contentsOut.add("########### HIGH Q SUBS #############"+"\n");
		contentsOut.add("A->C"+"\t"+percentAC+"\n");
		contentsOut.add("A->G"+"\t"+percentAG+"\n");
		contentsOut.add("A->T"+"\t"+percentAT+"\n");
		contentsOut.add("A->N"+"\t"+percentAN+"\n");
		contentsOut.add("C->A"+"\t"+percentCA+"\n");
		contentsOut.add("C->G"+"\t"+percentCG+"\n");
		contentsOut.add("C->T"+"\t"+percentCT+"\n");
		contentsOut.add("C->N"+"\t"+percentCN+"\n");
		contentsOut.add("G->A"+"\t"+percentGA+"\n");
		contentsOut.add("G->C"+"\t"+percentGC+"\n");
		contentsOut.add("G->T"+"\t"+percentGT+"\n");
		contentsOut.add("G->N"+"\t"+percentGN+"\n");
		contentsOut.add("T->A"+"\t"+percentTA+"\n");
		contentsOut.add("T->C"+"\t"+percentTC+"\n");
		contentsOut.add("T->G"+"\t"+percentTG+"\n");
		contentsOut.add("T->N"+"\t"+percentTN+"\n");		
		
		
		// Transitions plus transversions plus nSubs equals the number of substitutions whose code
		// matched a case, because each matched case adds to exactly one of them.
		contentsOut.add("Transversions: "+transv+"\n");
		contentsOut.add("Transitions: "+transit+"\n");
		contentsOut.add("nErrors : "+nErrors+"\n");
		contentsOut.add("nSubs :"+nSubs+"\n");
		contentsOut.add("Indels : "+indel+"\n");
		contentsOut.add("Insertions : "+insertion+"\n");
		contentsOut.add("Deletions : "+deletion+"\n");
		parseOut.save(contentsOut, outPath);
	}
	
	/**
	 * Finds homopolymer runs in the reference, then classifies each read's insertions and
	 * deletions as inside a run or not, and records run events by run end position, run length and
	 * run base. It writes statisticHPs.txt, increase and decrease histograms, and six tables with
	 * 20 columns, one per read-side run length. Every recorded length and counter must stay below
	 * 20 or the array index throws.
	 */
	public void estimateHPerrors(HashMap<String,String> alignments, String reference, String savePath){
		String outPath = "";
		Vector<String> contentsOut = new Vector<String>();
		int refLen = reference.length();
		int lengthHP = 1;
		int startHP = 0;
		int hpIns = 0;
		int nonHpIns = 0;
		int hpDel = 0;
		int nonHpDel = 0;
		int numIns = 0;
		int numDels = 0;
		int nErrors = 0;
		int carryFowIns = 0;
		int carryFowDels = 0;
		
		// first find hps
		char[] charHp = new char[refLen];
		// For each position inside a closed run, endHp holds the run's last index and lengthHp its
		// length; both stay 0 everywhere else.
		int[] endHp = new int[refLen];
		int[] lengthHp = new int[refLen];
		// Example: reference ACCCG. At h=1 and h=2 the next base matches, so charHp[1] and
		// charHp[2] become C, the run starts at 1 and lengthHP reaches 3; at h=3 the run closes,
		// charHp[3] becomes C, and positions 1 to 3 get length 3 and end 3. A run that reaches the
		// last reference base is not closed by this loop, so its lengths and ends stay 0 and its
		// last position stays unmarked.
		for(int h=0; h < reference.length()-1; h++ ){
			if(reference.charAt(h) == reference.charAt(h+1)){
				charHp[h] = reference.charAt(h);
				if(lengthHP == 1){
					startHP  = h;
				}
				lengthHP++;
			}else{					// add hp pattern to the refernce for each position of the hp
				// A run closes only at the first differing base; single bases leave all three
				// arrays at their defaults.
				if(lengthHP > 1){
					charHp[h] = reference.charAt(h);
					for(int k=0; k<lengthHP; k++){
						lengthHp[startHP+k] = lengthHP;
						endHp[startHP+k] = startHP + lengthHP -1;
					}
					lengthHP = 1;
					startHP = 0; 
				}
			}
		}
		
		String[] splits;
		String[] funcPosNuc;
		
		// counts relative ratios of increased or decreased hps
		int[] incrRatio = new int[20]; //length; start with 0; position with 1 means increased hp at this position in the reads
		int[] decrRatio = new int[20]; //length; start with 0; position with 1 means decreased hp at this position in the reads
		// incrRatio and decrRatio are indexed by the run counter at the moment a run event is
		// recorded.
		for(int i=0;i<20;i++){
			incrRatio[i] = 0;
			decrRatio[i] = 0;
		}
		
		// in which position of HP, which length
		HashMap<Integer, int[]> increasedHPPos = new HashMap<Integer, int[]>();//key: ref hp end position; value counts per hp length in the read
		HashMap<Integer, int[]> increasedHPlen = new HashMap<Integer, int[]>();//key: ref hp length; value counts per hp length in the read
		HashMap<String, int[]> increasedCharHP = new HashMap<String, int[]>();//key: charHp; value counts per hp length in the read
		HashMap<Integer, int[]> decreasedHPPos = new HashMap<Integer, int[]>();//key: ref hp end position; value counts per hp length in the read
		HashMap<Integer, int[]> decreasedHPlen = new HashMap<Integer, int[]>();//key: ref hp length; value counts per hp length in the read
		HashMap<String, int[]> decreasedCharHP = new HashMap<String, int[]>(); //key : charHP; value counts per hp length in the read
		// count is a fresh row for a key seen the first time; tmp is the stored row, updated in
		// place, so the put after it stores the same array again.
		int[] count; // used to hold counts
		int[] tmp;

		String alignm;
		int insPos=0;
		int delPos = 0;
		int actHPend = 0;
		int hpRefEnd;
		String lastNuc = "";
		String nuc = "";
		int numOfInsertions=0;
		int numOfDeletions=0;
		int lastDelPos = 0;
		int lastInsPos = 0;
		int hpLen;
		int seqHPLen;
		String charAtHp;
		String content;
		Vector<String> keySet = new Vector<String>();
		keySet.addAll(alignments.keySet());
		// State from insPos to nuc is reset for each read, so runs are never joined across reads,
		// while the totals and maps accumulate over all reads.
		for(String key : keySet){
			alignm = alignments.get(key);
			splits = alignm.split(";");
			insPos=0;
			delPos=0;
			numOfInsertions = 0;
			numOfDeletions=0;
			lastInsPos = 0;
			lastDelPos = 0;
			actHPend = 0;
			lastNuc = "";
			nuc = "";
			for(int index = 0; index < splits.length; index++){
				funcPosNuc = splits[index].split(":");
				// The previous insertion's position and base are saved before the new ones are
				// parsed, so lastInsPos is 0 for a read's first insertion.
				if(funcPosNuc[0].equals("I")){
					numIns++;
					// now this is an insertion and wee want to decide is it HP assoicated or not
					// all insertions starting from the same pos with same nuc account as
					// one big insertion / if some of these are sq errors it just adds some
					// noise
					lastInsPos = insPos;
					lastNuc = nuc;
					insPos = Integer.parseInt(funcPosNuc[1]);
					nuc = funcPosNuc[2];
					// A non-zero charHp marks an insertion at a run position; only then does it
					// count as run-associated.
					if(charHp[insPos] != 0){ // if 0 then there is no insertion associated with hp
						hpIns++;
						actHPend = endHp[insPos];
						// check if the actual insertion has the same nucleotide as the Hp in the ref
						if(nuc.equals(String.valueOf(charHp[insPos]))){ // true
							// Same base as the run: a repeat at the previous insertion position
							// only raises the counter, and any other position records the run at
							// lastInsPos as one length change.
							if(lastInsPos == insPos){ // previous associated with the same location
								numOfInsertions++;
							}else{
								// call last Hp insertion
								hpRefEnd = endHp[lastInsPos];
								hpLen = lengthHp[lastInsPos];
								charAtHp = String.valueOf(charHp[lastInsPos]);
								// Read-side run length is the reference run length plus the
								// counter, used as the column index; a run of 3 with counter 0
								// goes to column 3.
								seqHPLen = hpLen + numOfInsertions;
								
								// The same update runs three times, per run end position, per
								// reference run length and per run base, each incrementing a
								// 20-slot row at seqHPLen.
								if(!increasedHPPos.containsKey(hpRefEnd)){
									count = new int[20];
									for(int i=0;i<20;i++){
										count[i]=0;
									}
									count[seqHPLen]++;
									increasedHPPos.put(hpRefEnd, count);
								}else{
									tmp = increasedHPPos.get(hpRefEnd);
									tmp[seqHPLen]++;
									increasedHPPos.put(hpRefEnd, tmp);
								}
								
								if(!increasedHPlen.containsKey(hpLen)){
									count = new int[20];
									for(int i=0;i<20;i++){
										count[i]=0;
									}
									count[seqHPLen]++;
									increasedHPlen.put(hpLen, count);
								}else{
									tmp = increasedHPlen.get(hpLen);
									tmp[seqHPLen]++;
									increasedHPlen.put(hpLen, tmp);
								}
								
								
								if(!increasedCharHP.containsKey(charAtHp)){
									count = new int[20];
									for(int i=0;i<20;i++){
										count[i]=0;
									}
									count[seqHPLen]++;
									increasedCharHP.put(charAtHp, count);
								}else{
									tmp = increasedCharHP.get(charAtHp);
									tmp[seqHPLen]++;
									increasedCharHP.put(charAtHp, tmp);
								}
								
								
								// incrRatio is bumped only in this branch, not when the inserted
								// base differs from the run base.
								incrRatio[numOfInsertions]++;
								actHPend = 0;
								numOfInsertions = 0;
							}
						
					}else{// now the insertion nucleotide does not match the nuc in the hp of the ref; So the last Insertions lead to a HP length increase of the previous
						// the previous insertions all show the same nucleotide; I associate all of those insertions with one potential hp increase 
						// new hp associated insertion
						hpRefEnd = endHp[lastInsPos];
						hpLen = lengthHp[lastInsPos];
						charAtHp = String.valueOf(charHp[lastInsPos]);
						seqHPLen = hpLen + numOfInsertions;
						
						if(!increasedHPPos.containsKey(hpRefEnd)){
							count = new int[20];
							for(int i=0;i<20;i++){
								count[i]=0;
							}
							count[seqHPLen]++;
							increasedHPPos.put(hpRefEnd, count);
						}else{
							tmp = increasedHPPos.get(hpRefEnd);
							tmp[seqHPLen]++;
							increasedHPPos.put(hpRefEnd, tmp);
						}
						
						if(!increasedHPlen.containsKey(hpLen)){
							count = new int[20];
							for(int i=0;i<20;i++){
								count[i]=0;
							}
							count[seqHPLen]++;
							increasedHPlen.put(hpLen, count);
						}else{
							tmp = increasedHPlen.get(hpLen);
							tmp[seqHPLen]++;
							increasedHPlen.put(hpLen, tmp);
						}
						
						if(!increasedCharHP.containsKey(charAtHp)){
							count = new int[20];
							for(int i=0;i<20;i++){
								count[i]=0;
							}
							count[seqHPLen]++;
							increasedCharHP.put(charAtHp, count);
						}else{
							tmp = increasedCharHP.get(charAtHp);
							tmp[seqHPLen]++;
							increasedCharHP.put(charAtHp, tmp);
						}
						
						
						actHPend = 0;
						numOfInsertions = 0;
					}	
					// Reached by every run-associated insertion, whichever branch ran above.
					carryFowIns++;
					// The counter and run end are zeroed after every run-associated insertion, so
					// each new event starts from 0.
					numOfInsertions = 0;
					actHPend = 0;
				}else{
					// An insertion at an unmarked position only bumps this counter and zeroes the
					// run state.
					nonHpIns++;
					numOfInsertions = 0;
					actHPend = 0;
				}
					
				}else if(funcPosNuc[0].equals("D")){ 
					// Deletion handling mirrors the insertion path with lastDelPos, delPos and
					// numOfDeletions, writing into the decreased maps and decrRatio.
					numDels++;
					lastDelPos = delPos;
					delPos = Integer.parseInt(funcPosNuc[1]);
					if(charHp[delPos] != 0){
						hpDel++;
						actHPend = endHp[delPos];
						// check if the actual Deletions has the same nucleotide as the Hp in the ref
						if(reference.charAt(delPos) == charHp[delPos]){ // true
							// Prints the base of the read's latest insertion, or an empty string
							// when the read has had none so far.
							System.out.println("nuc "+nuc);
							if(lastDelPos == delPos){ // previous associated with the same location
								numOfDeletions++;
							}else{
								// call last Hp Deletions
								hpRefEnd = endHp[lastDelPos];
								hpLen = lengthHp[lastDelPos];
								charAtHp = String.valueOf(charHp[lastDelPos]);
								// The read-side length here is hpLen + numOfDeletions, the same
								// sum as for insertions.
								seqHPLen = hpLen + numOfDeletions;
								if(!decreasedHPPos.containsKey(hpRefEnd)){
									count = new int[20];
									for(int i=0;i<20;i++){
										count[i]=0;
									}
									count[seqHPLen]++;
									decreasedHPPos.put(hpRefEnd, count);
								}else{
									tmp = decreasedHPPos.get(hpRefEnd);
									tmp[seqHPLen]++;
									decreasedHPPos.put(hpRefEnd, tmp);
								}
								
								if(!decreasedHPlen.containsKey(hpLen)){
									count = new int[20];
									for(int i=0;i<20;i++){
										count[i]=0;
									}
									count[seqHPLen]++;
									decreasedHPlen.put(hpLen, count);
								}else{
									tmp = decreasedHPlen.get(hpLen);
									tmp[seqHPLen]++;
									decreasedHPlen.put(hpLen, tmp);
								}
								
								
								if(!decreasedCharHP.containsKey(charAtHp)){
									count = new int[20];
									for(int i=0;i<20;i++){
										count[i]=0;
									}
									count[seqHPLen]++;
									decreasedCharHP.put(charAtHp, count);
								}else{
									tmp = decreasedCharHP.get(charAtHp);
									tmp[seqHPLen]++;
									decreasedCharHP.put(charAtHp, tmp);
								}
								
								
								decrRatio[numOfDeletions]++;
								actHPend = 0;
								numOfDeletions = 0;
							}
						
					}else{// now the Deletions nucleotide does not match the nuc in the hp of the ref; So the last Deletionss lead to a HP length Decrease of the previous
						// the previous Deletionss all show the same nucleotide; I associate all of those Deletionss with one potential hp Decrease 
						// new hp associated Deletions
						hpRefEnd = endHp[lastDelPos];
						hpLen = lengthHp[lastDelPos];
						charAtHp = String.valueOf(charHp[lastDelPos]);
						seqHPLen = hpLen + numOfDeletions;
						
						if(!decreasedHPPos.containsKey(hpRefEnd)){
							count = new int[20];
							for(int i=0;i<20;i++){
								count[i]=0;
							}
							count[seqHPLen]++;
							decreasedHPPos.put(hpRefEnd, count);
						}else{
							tmp = decreasedHPPos.get(hpRefEnd);
							tmp[seqHPLen]++;
							decreasedHPPos.put(hpRefEnd, tmp);
						}
						
						if(!decreasedHPlen.containsKey(hpLen)){
							count = new int[20];
							for(int i=0;i<20;i++){
								count[i]=0;
							}
							count[seqHPLen]++;
							decreasedHPlen.put(hpLen, count);
						}else{
							tmp = decreasedHPlen.get(hpLen);
							tmp[seqHPLen]++;
							decreasedHPlen.put(hpLen, tmp);
						}
						
						if(!decreasedCharHP.containsKey(charAtHp)){
							count = new int[20];
							for(int i=0;i<20;i++){
								count[i]=0;
							}
							count[seqHPLen]++;
							decreasedCharHP.put(charAtHp, count);
						}else{
							tmp = decreasedCharHP.get(charAtHp);
							tmp[seqHPLen]++;
							decreasedCharHP.put(charAtHp, tmp);
						}
						
						actHPend = 0;
						numOfDeletions = 0;
					}	
					carryFowDels++;
					numOfDeletions = 0;
					actHPend = 0;
				}else{
					nonHpDel++;
					numOfDeletions = 0;
					actHPend = 0;
				}
				
				}
					 
			}
		}
		
		// Totals over all reads: run-associated plus other insertions equals all insertions,
		// because each insertion takes exactly one of the two branches, and likewise for
		// deletions.
		outPath = savePath+File.separator+"statisticHPs.txt";
		contentsOut.add("HP associated Insertions: "+hpIns+"\n");
		contentsOut.add("non HP associated Insertions: "+nonHpIns+"\n");
		contentsOut.add("all Insertions: "+numIns+"\n");
		contentsOut.add("HP associated Deletions: "+hpDel+"\n");
		contentsOut.add("non HP associated Deletions: "+nonHpDel+"\n");
		contentsOut.add("all Deletions: "+numDels+"\n");
		contentsOut.add("nErrors: "+nErrors+"\n");
		contentsOut.add("carry forward Insertions: "+carryFowIns+"\n");
		contentsOut.add("carry forward Deletions: "+carryFowDels+"\n");
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		// Twenty rows each: counter value and how many recorded run events had it.
		outPath = savePath+File.separator+"incHPDistribution.txt";
		for(int i=0;i<20;i++){
			contentsOut.add(i+"\t"+incrRatio[i]+"\n");
		}
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"decrHPDistribution.txt";
		for(int i=0;i<20;i++){
			contentsOut.add(i+"\t"+decrRatio[i]+"\n");
		}
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"posHPInc.txt";
		// posHPInc.txt lists run end positions 0 to 20 inclusive, 21 rows, while posHPDec.txt
		// below lists every reference position; keys with no entry print a row of zeros.
		for(int i=0;i<=20;i++){
			content = i+"\t";
			tmp = increasedHPPos.getOrDefault(i, new int[20]);
			for(int j=0;j<20;j++){
				content += tmp[j]+"\t";
			}
			// Each row string ends in a newline followed by ';'.
			content += "\n;";
			contentsOut.add(content);
		}
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"posHPDec.txt";
		for(int i=0;i<refLen;i++){
			content = i+"\t";
			tmp = decreasedHPPos.getOrDefault(i, new int[20]);
			for(int j=0;j<20;j++){
				content += tmp[j]+"\t";
			}
			content += "\n;";
			contentsOut.add(content);
		}
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"nucHPInc.txt";
		// One row per base A, C, G and T with the 20 length columns; a base without recorded runs
		// prints zeros.
		content = "A"+"\t";
		tmp = increasedCharHP.getOrDefault("A", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		content = "C"+"\t";
		tmp = increasedCharHP.getOrDefault("C", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		content = "G"+"\t";
		tmp = increasedCharHP.getOrDefault("G", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		content = "T"+"\t";
		tmp = increasedCharHP.getOrDefault("T", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"nucHPDec.txt";
		content = "A"+"\t";
		tmp = decreasedCharHP.getOrDefault("A", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		content = "C"+"\t";
		tmp = decreasedCharHP.getOrDefault("C", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		content = "G"+"\t";
		tmp = decreasedCharHP.getOrDefault("G", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		content = "T"+"\t";
		tmp = decreasedCharHP.getOrDefault("T", new int[20]);
		for(int j=0;j<20;j++){
			content += tmp[j]+"\t";
		}
		content += "\n;";
		contentsOut.add(content);
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"refLenHPInc.txt";
		// Rows are indexed by reference run length from 0 to refLen-1, each with the 20
		// read-length columns.
		for(int i=0;i<refLen;i++){
			content = i+"\t";
			tmp = increasedHPlen.getOrDefault(i, new int[20]);
			for(int j=0;j<20;j++){
				content += tmp[j]+"\t";
			}
			content += "\n;";
			contentsOut.add(content);
		}
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
		outPath = savePath+File.separator+"refLenHPDec.txt";
		for(int i=0;i<refLen;i++){
			content = i+"\t";
			tmp = decreasedHPlen.getOrDefault(i, new int[20]);
			for(int j=0;j<20;j++){
				content += tmp[j]+"\t";
			}
			content += "\n;";
			contentsOut.add(content);
		}
		parseOut.save(contentsOut, outPath);
		contentsOut.clear();
		
	}
	
	/**
	 * For each read, locates its V, J, D and C segments one after another with end-gap-free
	 * alignments. V comes first and gives vStop; J is aligned in reverse using vStop and gives
	 * jStart and jStop; the D alignment receives vStop and jStart, and the C alignment receives
	 * jStop. Match counts and boundaries are held in locals that the next read overwrites.
	 */
	public void estimateErrorsToReferenceGenes(Vector<VbetaSequence> seqs, Sequence vRef, Sequence jRef, Sequence dRef, Sequence cRef, Sequence vMref, Sequence jMref){
		int vMatchNum = 0;
		int jMatchNum = 0;
		int dMatchNum = 0;
		int cMatchNum = 0;
		int vStop = -1;
		int jStart = -1;
		int jStop = -1;
		int dStart =-1;
		int dStop = -1;
		int cStart = -1;
		for(VbetaSequence seq : seqs){
			// V: here we find the end of the sequence; we do not know where it is aligned in the original V
			HashMap<String, Object> familyEgfV = EndGapFree.vBetaEndGapFree2(vRef, seq);
			// The traceback map must hold every key read below; a missing key yields null, and
			// unboxing it throws NullPointerException.
			HashMap<String, Double> egpResV = EndGapFree.tracebackFromLastRowVB((Vector) familyEgfV.get("pointer"), (Matrix) familyEgfV.get("matrix"));
			vMatchNum = egpResV.get("numMatches").intValue();
			vStop = egpResV.get("stopV").intValue();
			double verror =  egpResV.get("error");
			double indEr =  egpResV.get("indEr");
			double lenMatch =  egpResV.get("lenMatch");
			double numMatches =  egpResV.get("numMatches");
			double score =  egpResV.get("score");
			// J: reverse alignment of the seqeunce against the complete J sequence
			HashMap<String, Object> familyEgfJ = EndGapFree.jBetaEndGapFreeRev(jRef, seq, vStop);
			HashMap<String, Double> egpResJ = EndGapFree.tracebackFromLastRowJBRev((Vector) familyEgfJ.get("pointer"), (Matrix) familyEgfJ.get("matrix"), vStop);
			jMatchNum = egpResJ.get("numMatches").intValue();
			jStart = egpResJ.get("startJ").intValue();
			jStop = egpResJ.get("stopJ").intValue();
			verror =  egpResV.get("error");
			indEr =  egpResV.get("indEr");
			lenMatch =  egpResV.get("lenMatch");
			numMatches =  egpResV.get("numMatches");
			score =  egpResV.get("score");
			// D: 
				HashMap<String, Object> familyEgfD = EndGapFree.dBetaEndGapFree(dRef, seq, vStop, jStart);
				HashMap<String, Double> egpResD = EndGapFree.tracebackDB((Vector) familyEgfD.get("pointer"), (Matrix) familyEgfD.get("matrix"),vStop);
				dMatchNum = egpResD.get("numMatches").intValue();
				dStart = egpResD.get("startD").intValue();
				dStop = egpResD.get("stopD").intValue();
			// C:
				HashMap<String, Object> familyEgfC = EndGapFree.cBetaEndGapFree(cRef, seq, jStop);
				HashMap<String, Double> egpResC = EndGapFree.tracebackCB((Vector) familyEgfC.get("pointer"), (Matrix) familyEgfC.get("matrix"),jStop);
				cMatchNum = egpResC.get("numMatches").intValue();
				cStart = egpResC.get("startC").intValue();
		}		
	}

}
