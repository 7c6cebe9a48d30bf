/*
 * Trims low-quality read ends by stepping backwards through each read's quality scores. At each
 * step it averages a window of scores and cuts bases off the end until a window reaches the
 * quality cutoff, then returns the reads that are still long enough. trimRead3EndBases takes
 * window, cutoff and minimum length as arguments and cuts a whole window per step;
 * trimReadEndBases uses the class constants and cuts one base per step, with the window sliding by
 * one. Both shorten the input Sequence objects in place, dropped ones included, while the quality
 * vector is never shortened, so score index k still belongs to original base k.
 */
package model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/*
 * Class which checks the quality of each sequence base by base with a window size
 */
/**************************************************************************************************
 * Trimm read ends based on the average quality of a window of bases. Reads that get too short
 * are taken out.
 */		
public class QualityCheck {
	/**
	 * Used by trimReadEndBases; trimRead3EndBases gets these values as arguments.
	 */
	private static final int window = 10;
	private static final int minReadLength = 84;
	private static final int qTest = 40;
	
	private QualityCheck(){
		
	}
	
	public static Vector<Sequence> trimRead3EndBases(Vector<Sequence> seqs_, int windowLen_, int avQual_, int minLen_){
	   	Vector<Sequence> trimmedSeqs = new Vector<Sequence>();
    	int raus = 0;
    	int drin = 0;
    	int notTrimmed = 0;
    	int trimmed = 0;
        // Maps each original read length to the cut count of every read of that length that
        // entered the trimming loop.
        HashMap<Integer, Vector<Integer>> trimStat = new HashMap<Integer, Vector<Integer>>();
        for(Sequence seq:seqs_){
        	// Set only if a window would reach below index 0, which can happen only when minLen_ <
        	// windowLen_ - 1, since i stays at or above minLen_.
        	boolean shorterWin = false;
        	int statLen = seq.getSeqLength();
        	// Counted as short but still processed; if the score vector has no more than minLen_
        	// entries, the loop never runs and the read is neither returned nor entered in
        	// trimStat.
        	if(statLen <= minLen_){
        		raus ++;
        	}
			int trimm = 0;
			String name = seq.getName();
			System.out.println("NAME " +name);
			Vector<Integer> baseScores = seq.getQuals();
			System.out.println("Win "+windowLen_);
			System.out.println("null vom Score = "+ baseScores.get(0));
			// Every pass ends in keep, drop or a cut, and after a cut i - windowLen_ is still at
			// least minLen_, so the loop is left only through a break. Example with 100 scores,
			// window 10 and minLen_ 50: i = 99 averages scores 90..99; if they are low, the read
			// becomes bases 0..89 and i = 89 tests 80..89; a low window at i = 59 gives 49 < 50
			// and drops the read.
			for(int i=baseScores.size()-1;i >= minLen_; i -= windowLen_){
				System.out.println("i = " + i);
				int allQs = 0;
					for(int j=i;j>i-windowLen_;j--){
						if(j < 0){
							shorterWin = true;
							break;
						}
					allQs +=baseScores.get(j);
				}
				if(shorterWin){

                    if(trimStat.containsKey(statLen)){
                          //Count number of trimming steps per read length
                          trimStat.get(statLen).add(trimm);
                    }else{
                          Vector<Integer> statVec = new Vector<Integer>();
                          statVec.add(trimm);
                          trimStat.put(statLen, statVec);
                    }

					raus++;
					break;
				}
  				// Integer division: scores summing to 399 over 10 bases average 39 and fail a
  				// cutoff of 40.
  				int averageQ = allQs/windowLen_;
				if(averageQ >= avQual_){
					drin++;
					if(trimm != 0){
						trimmed ++;
	                    if(trimStat.containsKey(statLen)){
	                          //Count number of trimming steps per read length
	                          trimStat.get(statLen).add(trimm);
	                    }else{
	                          Vector<Integer> statVec = new Vector<Integer>();
	                          statVec.add(trimm);
	                          trimStat.put(statLen, statVec);
	                    }
					}else{
						notTrimmed ++;
	                    if(trimStat.containsKey(statLen)){
	                          //Count number of trimming steps per read length
	                          trimStat.get(statLen).add(trimm);
	                    }else{
	                          Vector<Integer> statVec = new Vector<Integer>();
	                          statVec.add(trimm);
	                          trimStat.put(statLen, statVec);
	                    }
					}

		            trimmedSeqs.add(seq);
					break;
				}
				//read would get shorter than the minimal length
				if((i - windowLen_) < minLen_ ){
					
                    if(trimStat.containsKey(statLen)){
                          //Count number of trimming steps per read length
                          trimStat.get(statLen).add(trimm);
                    }else{
                          Vector<Integer> statVec = new Vector<Integer>();
                          statVec.add(trimm);
                          trimStat.put(statLen, statVec);
                    }

					raus++;
					break;
				}else{
					trimm ++;
					// Removes exactly the window just tested, so the read now ends at base i -
					// windowLen_, where the next window ends; substring throws if the sequence is
					// shorter than the cut point.
					String newNucleo = seq.prefix(i-windowLen_ +1);
					seq.setNucleotideSequence(newNucleo);
				}

			}
		}// ende aller sequenzen


        System.out.println("********************************************");
        System.out.println("TRIMMING STATISTICS");
        System.out.println("Number of input sequences = "+seqs_.size());
        System.out.println("Number of trimmed sequences = "+trimmed);
        System.out.println("Number of not trimmed sequences = "+notTrimmed);
        System.out.println("Number of short sequences = "+raus);
        System.out.println("Number of sequences for further analysis = "+trimmedSeqs.size());
        System.out.println("********************************************");

		return trimmedSeqs;
	}


	/**
	 * Window, minimum length and cutoff here are the constants window, minReadLength and qTest.
	 */
	public static Vector<Sequence> trimReadEndBases(Vector<Sequence> seqs, int windowLen_, int avQual_, int minLen_){
		double time= System.currentTimeMillis();
		int numSeqs = seqs.size();
		Vector<Sequence> trimmedSeqs = new Vector<Sequence>();

        int raus = 0;
        int directlyOut = 0;
        int drin = 0;
        int notTrimmed = 0;
        int trimmed = 0;
        HashMap<Integer, Vector<Integer>> trimStat = new HashMap<Integer, Vector<Integer>>();
        for(Sequence seq:seqs){
        	String seqCopy = seq.getNucleotideSequence();
        	boolean shorterWin = false;
        	int statLen = seq.getSeqLength();
        	// Reads of minReadLength bases or fewer are counted out without any trimming.
        	if(statLen > minReadLength){
        		int trimm = 0;
        		Vector<Integer> baseScores = seq.getQuals();
        		// Example with 120 scores: i = 119 averages scores 110..119; if that is below
        		// qTest, the read becomes bases 0..118 and i = 118 averages 109..118. A low window
        		// at i = 93 drops the read, since 93 - 10 = 83 < 84, so a read that needed
        		// trimming is kept with at least 94 bases.
        		for(int i=baseScores.size()-1;i >= minReadLength; i--){
        			//check next 10 basescores
        			int allQs = 0;
        				for(int j=i;j>i-window;j--){
        					if(j < 0){
        						shorterWin = true;
        						break;
        					}
        				allQs +=baseScores.get(j);
        			}
        			if(shorterWin){

        	            if(trimStat.containsKey(statLen)){
        	                  //Count number of trimming steps per read length
        	                  trimStat.get(statLen).add(trimm);
        	            }else{
        	                  Vector<Integer> statVec = new Vector<Integer>();
        	                  statVec.add(trimm);
        	                  trimStat.put(statLen, statVec);
        	            }

        				raus++;
        				break;
        			}
        			int averageQ = allQs/window;
        			if(averageQ >= qTest){
        				drin++;
        				if(trimm != 0){
        					trimmed ++;

        					if(trimStat.containsKey(statLen)){
      	                          //Count number of trimming steps per read length
      	                          trimStat.get(statLen).add(trimm);
        	                    }else{
        	                          Vector<Integer> statVec = new Vector<Integer>();
        	                          statVec.add(trimm);

        	                          trimStat.put(statLen, statVec);
        	                    }

        				}else{
        					notTrimmed ++;
                            if(trimStat.containsKey(statLen)){
                                  //Count number of trimming steps per read length
                                  trimStat.get(statLen).add(trimm);
                            }else{
                                  Vector<Integer> statVec = new Vector<Integer>();
                                  statVec.add(trimm);
                                  trimStat.put(statLen, statVec);
                            }
        				}
        	            trimmedSeqs.add(seq);
        				break;
        			}
        			//read would get shorter than the minimal length
        			if((i - window) < minReadLength ){

                        if(trimStat.containsKey(statLen)){
                              //Count number of trimming steps per read length
                              trimStat.get(statLen).add(trimm);
                        }else{
                              Vector<Integer> statVec = new Vector<Integer>();
                              statVec.add(trimm);
                              trimStat.put(statLen, statVec);
                        }
      					raus++;
      					break;
        			}else{
        				trimm ++;
        				// prefix(i) removes only base i, so the next window, ending at i - 1,
        				// covers the new last base.
        				String newNucleo = seq.prefix(i);
        				seq.setNucleotideSequence(newNucleo);
        			}
        		}

        	}else{
        		// Such reads count both as direct rejects and in the overall reject count raus.
        		directlyOut ++;
        		raus ++;
        	}
        	System.out.println("Untrimmed Seq "+seqCopy);
        	System.out.println("getrimmte Seq "+seq.getNucleotideSequence());

		}

		System.out.println("Number of seqs ="+numSeqs);
		System.out.println("Direkt aussortierte = "+directlyOut);
		System.out.println("Aussortierte getrimmt unter 84 L\u2030nge= "+raus);
		System.out.println("Drin = "+drin);
		System.out.println("Number of trimmed Sequences = "+trimmed);
		System.out.println("Not trimmed Sequences = "+notTrimmed);
        List<Integer> tmpList = new ArrayList<Integer>();
        tmpList.addAll(trimStat.keySet());
        Collections.sort(tmpList);
        System.out.println("MinRead length = " + minReadLength);
        System.out.println("Q = " + qTest);
        System.out.println("Window = " + window);
        System.out.println("L\u2030nge \t aver. getrimmte L\u2030nge \t aver. Anzahl Trimming");
        // Prints, for each original length in ascending order, every distinct trim count seen for
        // that length, sorted, with the HashSet copy removing repeats.
        for(int i:tmpList){
        	//Sortiere die Liste nach dem Integer wert
            Collection<Integer> noDups = new HashSet<Integer>(trimStat.get(i));
            List<Integer> distinctTrimCounts = new ArrayList<Integer>();
            distinctTrimCounts.addAll(noDups);
            Collections.sort(distinctTrimCounts);
            for(int j=0;j<distinctTrimCounts.size();j++){
            	System.out.println(i+"\t"+distinctTrimCounts.get(j)+"\t");
            }
        }



    	System.out.println("Size trimmed Seqs = "+trimmedSeqs.size());

        // Elapsed milliseconds, printed as a double because time is a double.
        System.out.println(System.currentTimeMillis() - time);

		return trimmedSeqs;
	}
}
