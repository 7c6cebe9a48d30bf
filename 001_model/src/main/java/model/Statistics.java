/*
 * Turns per-sequence TCR chain results into summary counts and a set of text report files, with
 * one method for beta chains and one for alpha chains. Each method first passes over every input
 * sequence to count CDR3, frame and stop-codon categories and to keep the open-reading-frame
 * sequences. A second pass over only those kept sequences fills occurrence-weighted maps for gene
 * usage, CDR3 strings and lengths, junctional additions, nibbling and P nucleotides. The maps are
 * then sorted and written through FileOutputParser.save into files under the given output
 * directory, and the first-pass summary is also printed to standard output. All state lives in
 * local variables, so every call starts empty and the two methods share only their output layout.
 */
package model;

import controll.fileControll.FileOutputParser;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * Holder for the two static report builders; the private constructor below keeps instances from
 * being made, so callers use Statistics.statVbetas and Statistics.statValphas directly.
 */
public class Statistics {
	private Statistics(){
		
	}
	/**
	 * Builds every beta-chain report from betaSeqs and writes eight files into outPath: junction
	 * statistics, the summary statistics, protein, nucleotide and unique-nucleotide visualisation
	 * tables, the analysed sequences, and the nucleotide and amino-acid CDR3 distributions, in
	 * that order. imgtJs only supplies the J gene names that become the visualisation columns.
	 * Sequences reach the second pass only through finalSeqs, so every map after the first loop
	 * reflects ORF sequences alone. An exception in any step stops the method, and files whose
	 * save comes later are not written.
	 */
	public static void statVbetas(Vector<VbetaSequence> betaSeqs, String probeName, String outPath, Vector<Sequence>imgtJs){
		
		// One writer instance serves the junction-statistics save; a fresh instance replaces it
		// before the summary save and that one serves every later save.
		FileOutputParser parseOut = new FileOutputParser();
		// Distinct J gene names in the order they first appear in imgtJs; once sorted they fix the
		// column order of all three visualisation tables.
		List<String> jStringsVIS = new ArrayList<String>();
		// Number of errors -> number of kept sequences with that many errors. These maps add 1 per
		// sequence, not its clone count, and store only non-zero error numbers, so a sequence
		// without errors leaves no trace in them.
		HashMap<Integer, Integer> countJErrors = new HashMap<Integer,Integer>();
		HashMap<Integer, Integer> countCErrors = new HashMap<Integer,Integer>();
		HashMap<Integer, Integer> countVErrors = new HashMap<Integer,Integer>();


		// First-pass counters cover every input sequence. By the branches below countCDR3s equals
		// countORFs plus countNoORFs, countInFrame plus countOutOfFrame also equals countCDR3s,
		// and countStops plus countNoStops equals countCDR3s, because each sequence with a CDR3
		// adds to exactly one counter of each pair.
		int countCDR3s = 0;
		int countCDR3sNot = 0;
		int countInFrame = 0;
		int countOutOfFrame = 0;
		int countMutMotifs = 0;

		int countORFs = 0;
		int countNoORFs = 0;

		int countStops = 0;
		int countNoStops = 0;

		int onlyV = 0;
		int onlyVJ = 0;

		// Counts every input sequence, with or without a CDR3, so it ends equal to countCDR3s plus
		// countCDR3sNot.
		int vSeqCount=0;

		// Receives only sequences that have an amino-acid CDR3 and report isOrf() true; all maps
		// of the second pass and the analysed-sequences file read this vector alone.
		Vector<VbetaSequence> finalSeqs = new Vector<VbetaSequence>();

		for (VbetaSequence seq : betaSeqs) {
			vSeqCount+=1;
			
			// A non-null amino-acid CDR3 is the only test for an identified CDR3 here; the CDR3
			// length is not consulted until the second pass.
			if (seq.getCdr3AA()!=null) {
				// CDR3 identified

				countCDR3s+=1;
				// For an ORF the frame and stop flags are not read: it is counted straight as in
				// frame and free of stops, and it is the only case kept for the second pass.
				if (seq.isOrf()) {
					countInFrame+=1;
					countORFs+=1;
					countNoStops+=1;
					finalSeqs.add(seq);
				} else {
					// A non-ORF sequence is classified twice, once by frameshift and once by stop
					// codon, so a sequence with both a frameshift and a stop codon adds to
					// countOutOfFrame and to countStops.
					countNoORFs+=1;
					if (seq.isFrameShiftCDR3()) {
						countOutOfFrame+=1;
					} else {
						countInFrame+=1;
					}

					if (seq.isStopCodonInFrame()) {
						countStops+=1;
					} else {
						countNoStops+=1;
					}
				}


				// Mutated motifs are counted for every sequence with a CDR3, whether it is an ORF
				// or not.
				if (seq.isMutMotif()) {
					countMutMotifs+=1;
				}

			} else {
				// no CDR3 identified

				countCDR3sNot+=1;
				// onlyVJ counts every sequence without a CDR3 that has a J match, whatever its V
				// match. onlyV below only takes sequences with no J match, so the two counts never
				// overlap.
				if (seq.getjBetaMatch()>0) {
					onlyVJ+=1;
				}

				// Example: a J match of 0 and a V match of 12 counts here; a J match of 5 went to
				// onlyVJ above instead, whatever its V match.
				if (seq.getjBetaMatch()<=0 & seq.getvBetaMatch()>0) {
					onlyV+=1;
				}
			}
		}

		// The console summary is printed before any file is written; the summary statistics file
		// repeats the same figures later with newline-terminated lines.
		System.out.println("########## STATISTICS for all UNIQUE TCR beta chain sequences: ##########"+ vSeqCount); 
		System.out.println("Number of sequences with identified CDR3 = " + countCDR3s);
		System.out.println("Number of sequences were no CDR3 was identified = " + countCDR3sNot);
		System.out.println("In-frame rearranged CDR3s =" +countInFrame);
		System.out.println("Out-of-frame CDR3s = " + countOutOfFrame);
		System.out.println("Number of sequences with CDR3 without stop codon and without frameshift = " +countORFs);
		System.out.println("Number of sequences with CDR3 containing stop codon or frameshift = " +countNoORFs);
		System.out.println("Number of sequences with CDR3 containing stop codon(s) ="+countStops);
		System.out.println("Number of sequences with CDR3 without a stop codon ="+countNoStops);
		System.out.println("Number of sequences with CDR3 containing a frameshift = " + countOutOfFrame); // same as out-of-frame
		System.out.println("Number of sequences with CDR3 containing mutated TRBV or TRBJ CDR3 motives =" + countMutMotifs);
		System.out.println("Number of sequences without complete rearrangement, containing only a TRBV gene = " + onlyV);
		System.out.println("Number of sequences without identified CDR3, but identified TRBV and TRBJ gene = " + onlyVJ);
		// Size of the set the rest of the method works on; by the first loop it always equals
		// countORFs.
		System.out.println("All as productively rearranged identified sequences = "+finalSeqs.size());

		System.out.println("########## END STATISTICS ##########");
		// name output files
		
		for (Sequence jBt: imgtJs) {
			// The contains check on a list keeps each J name once at the cost of a linear scan per
			// name; the order of first appearance does not matter because the list is sorted
			// before use.
			String name = jBt.getName();
				if (!jStringsVIS.contains(name)) {
					jStringsVIS.add(name);
				}
		}

		// Every path is outPath, the platform separator and a fixed file name; outPath is used as
		// given, so a trailing separator in it yields a doubled one.
		String seqsOut = outPath 
				+File.separator +"Analysed_Beta_Sequences.fna";
		String statOut = outPath
				+File.separator +"Statistics_Beta_Result.fna";
		String visN = outPath +
				File.separator + "Beta_Nucleotides.viz";
		String visUn = outPath +
				File.separator + "Beta_Unique_Nucleotides.viz";



		String visPr = outPath+
				File.separator + "Beta_Protein.viz";
		String cdrFileNt = outPath+
				File.separator+"Beta_CDR3_nt_Distrib.txt";
		String cdrFileAA = outPath+
				File.separator+"Beta_CDR3_aa_Distrib.txt";
		String statNibOut = outPath+
				File.separator+ "Beta_Junction_Statistics.fna";


		// add all different headers to count them
		HashMap<String, Integer> mapB = new HashMap<String, Integer>(); // headers with occurrence
		// Text 'V \t J' -> summed occurrence numbers; this map feeds the V:J pairing section,
		// where each key prints as two tab-separated gene columns.
		HashMap<String, Integer> mapB2 = new HashMap<String, Integer>(); // pairing combination
		// CDR3 length -> summed occurrence numbers (clones), not the number of distinct sequences.
		HashMap<Integer, Integer> lengthsB = new HashMap<Integer, Integer>(); // number of all cdr3 length occurrences

		// Gene name -> summed occurrence numbers over kept sequences with a positive CDR3 length.
		// These three maps feed the V, J and D frequency sections, and sorting empties them.
		HashMap <String, Integer> vBetaCurve = new HashMap <String, Integer>();
		HashMap <String, Integer> jBetaCurve = new HashMap <String, Integer>();
		HashMap <String, Integer> dBetaCurve = new HashMap <String, Integer>();
		
		// HashMap for beta visualisation
		HashMap<String, HashMap<Integer, HashMap<String,Integer>>> resultBMapNucs = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();
		// Visualisation maps of shape V gene -> CDR3 length -> J gene -> count. The nucleotide map
		// adds clone counts under each V and the shared 'All_Vs' key; the unique map adds 1 per
		// distinct V+J+nucleotide CDR3 combination and also holds a 'conv' block with each
		// distinct nucleotide CDR3 once.
		HashMap<String, HashMap<Integer, HashMap<String,Integer>>> resultBMapUniqueNucs = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();
		// Protein counterpart of the unique map: distinct V+J+amino-acid CDR3 combinations under
		// each V and 'All_Vs', plus its own 'conv' block.
		HashMap<String, HashMap<Integer, HashMap<String,Integer>>> resultBMapProts = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();
		
		Vector<String> contentsVis = new Vector<String>();
		// Seen-lists for the unique counts: full V+J+CDR3 keys and bare CDR3 strings, for
		// nucleotides and amino acids. Each contains call scans the whole vector, so the work per
		// sequence grows with the number of distinct keys already seen.
		Vector<String> tmpNucStrings = new Vector<String>();
		Vector<String> tmpNucCdr3Strings = new Vector<String>();
		Vector<String> tmpAAStrings = new Vector<String>();
		Vector<String> tmpAACdr3Strings = new Vector<String>();

		// CDR3 string -> summed occurrence numbers across all V and J genes; both counters are
		// later sorted by count into the two CDR3 distribution files.
		HashMap<String, Integer> cdr3AACounter = new HashMap<String, Integer>();
		HashMap<String, Integer> cdr3NtCounter = new HashMap<String, Integer>();

		// Shared buffer of output lines: filled for one file, handed to save, then cleared before
		// the next file is built.
		Vector<String> contents = new Vector<String>();
		// JUNCTIONAL ADDITIONS
		// D gene -> D match length -> CDR3 length -> occurrence
		HashMap<String, HashMap<Integer,HashMap<Integer,Integer>>> dCDR3Len = new HashMap<String, HashMap<Integer,HashMap<Integer,Integer>>>();
		HashMap<String, HashMap<Integer,Integer>> n1LenV = new HashMap<String, HashMap<Integer,Integer>>(); // map for n1 and v gene length occurrences
		HashMap<String, HashMap<Integer,Integer>> n2LenJ = new HashMap<String, HashMap<Integer,Integer>>(); // map for n2 and j gene length occurrences
		HashMap<String, HashMap<Integer,Integer>> n1LenD = new HashMap<String, HashMap<Integer,Integer>>(); // map for n1 and D gene length occurrences
		HashMap<String, HashMap<Integer,Integer>> n2LenD = new HashMap<String, HashMap<Integer,Integer>>(); // map for n2 and D gene length occurrences

		HashMap<Integer, Integer> n1Len = new HashMap<Integer, Integer>(); // map for n1 length occurrences
		HashMap<Integer, Integer> n2Len = new HashMap<Integer, Integer>(); // map for n2 length occurrences
		HashMap<String,HashMap<Integer,Integer>> vNib = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for v gene nibbling
		HashMap<String,HashMap<Integer,Integer>> jNib = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for j gene nibbling
		HashMap<String,HashMap<Integer,Integer>> d5Nib = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for d gene 5' nibbling
		HashMap<String,HashMap<Integer,Integer>> d3Nib = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for d gene 3' nibbling
		
		// Length -> summed occurrences over all genes of one kind. Each is filled under the same
		// condition as its per-gene map above, so for every length the per-gene counts add up to
		// the total held here.
		HashMap<Integer,Integer> allVnibs = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> allJnibs = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> allD5nibs = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> allD3nibs = new HashMap<Integer,Integer>();
		HashMap<String,HashMap<Integer,Integer>> vPs = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for v genes containing p nucleotides at the junction
		HashMap<String,HashMap<Integer,Integer>> jPs = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for j genes containing p nucleotides at the junction
		HashMap<String,HashMap<Integer,Integer>> d5Ps = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for d genes containing p nucleotides at the 5' junction
		HashMap<String,HashMap<Integer,Integer>> d3Ps = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for d genes containing p nucleotides at the 3' junction

		HashMap<Integer,Integer> allVps = new HashMap<Integer,Integer>(); // Hashmap for counting all p nucleotides at Vgene junction
		HashMap<Integer,Integer> allJps = new HashMap<Integer,Integer>();// Hashmap for counting all p nucleotides at Jgene junction
		// Totals of 5' and 3' D-side P-nucleotide counts, filled alongside d5Ps and d3Ps in the
		// same way.
		HashMap<Integer,Integer> all5Dps = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> all3Dps = new HashMap<Integer,Integer>();
		// parse BetaSequences to hashmap

		for (VbetaSequence seq : finalSeqs) {
			// Marker key that gathers all V genes into one block of each visualisation map; as a
			// plain string it is sorted among the real V gene names when the tables are written.
			String allVsKey = "All_Vs";

			// Occurrence number of this sequence; most maps add it so their counts are
			// clone-weighted, while the error maps and the unique visualisation maps add 1.
			int numClones = seq.getOccurenceNum();
			String v = seq.getvBetaGene();
			String j = seq.getjBetaGene();
			String d = seq.getdBetaGene();
			
			int vErrors = seq.getvError();
			int jErrors = seq.getjError();
			int cErrors = seq.getcError();

			// CDR3 length. A value of 0 or less skips the CDR3, visualisation, gene usage, pairing
			// and length maps, but the error counts just below and the D-match block further down
			// still run.
			int c = seq.getCdr3Length();

			// Example: kept sequences with V errors 0, 2 and 2 leave countVErrors as {2=2}; the
			// zero is not stored.
			if (vErrors !=0) {
				if (!countVErrors.containsKey(vErrors)) {
					countVErrors.put(vErrors, 1);
				} else {
					int tmp = countVErrors.get(vErrors)+1; 
					countVErrors.put(vErrors, tmp);
				}
			}

			if (jErrors !=0) {
				if (!countJErrors.containsKey(jErrors)) {
					countJErrors.put(jErrors, 1);
				} else {
					int tmp = countJErrors.get(jErrors)+1; 
					countJErrors.put(jErrors, tmp);
				}
			}
			if (cErrors !=0) {
				if (!countCErrors.containsKey(cErrors)) {
					countCErrors.put(cErrors, 1);
				} else {
					int tmp = countCErrors.get(cErrors)+1; 
					countCErrors.put(cErrors, tmp);
				}
			}

			if (c>0) {

				// The end index getCdr3Stop() is exclusive, as in the sequence records and the
				// translation. This string keys cdr3NtCounter and the unique-combination checks. A
				// stop index beyond the last position throws StringIndexOutOfBoundsException.
				String cdrStringN = seq.getNucleotideSequence().substring(seq.getCdr3Start(),seq.getCdr3Stop());
				String cdrStringA = seq.getCdr3AA();

				// Both CDR3 counters add numClones, so two sequences sharing a CDR3 with 4 and 6
				// clones give one entry of 10.
				if (cdr3AACounter.containsKey(cdrStringA)) {
					int tmp = cdr3AACounter.get(cdrStringA)+numClones;
					cdr3AACounter.put(cdrStringA, tmp);
				} else {
					cdr3AACounter.put(cdrStringA, numClones);
				}

				if (cdr3NtCounter.containsKey(cdrStringN)) {
					int tmp = cdr3NtCounter.get(cdrStringN)+numClones;
					cdr3NtCounter.put(cdrStringN, tmp);
				} else {
					cdr3NtCounter.put(cdrStringN, numClones);
				}

				// The J gene name is the innermost key of every visualisation map and must match
				// an entry of jStringsVIS to appear in those tables.
				String tmpStringJ = j;
				

				// V gene -> CDR3 length -> J gene occurrences
				if (v!="" & j!= "") {
					// Missing levels are created on first use, so after these steps
					// resultBMapNucs[v][c] exists and its J cell has grown by this sequence's
					// occurrence number.
					if (!resultBMapNucs.containsKey(v)) {
						HashMap<Integer, HashMap<String,Integer>> cdrMapN = new HashMap<Integer, HashMap<String,Integer>>();
						resultBMapNucs.put(v, cdrMapN);
					}
					HashMap<Integer, HashMap<String,Integer>> cdrMapN = resultBMapNucs.get(v);
	
					if (!cdrMapN.containsKey(c)) {
						HashMap<String,Integer> jMapN = new HashMap<String,Integer>();
						cdrMapN.put(c, jMapN);
					}
					HashMap<String,Integer> jMapN = cdrMapN.get(c);
	
					if (!jMapN.containsKey(tmpStringJ)) {
						jMapN.put(tmpStringJ,seq.getOccurenceNum());
					} else {
						int tmpOcJ = jMapN.get(tmpStringJ);
						tmpOcJ+=seq.getOccurenceNum();
						jMapN.put(tmpStringJ, tmpOcJ);
					}
				}
				
				if (v!="" & j!= "") {
					// The same sequence is added a second time under 'All_Vs', so that block holds
					// per-length, per-J totals over all V genes.
					if (!resultBMapNucs.containsKey(allVsKey)) {
						HashMap<Integer, HashMap<String,Integer>> cdrMapN = new HashMap<Integer, HashMap<String,Integer>>();
						resultBMapNucs.put(allVsKey, cdrMapN);
					}
					HashMap<Integer, HashMap<String,Integer>> cdrMapN = resultBMapNucs.get(allVsKey);
	
					if (!cdrMapN.containsKey(c)) {
						HashMap<String,Integer> jMapP = new HashMap<String,Integer>();
						cdrMapN.put(c, jMapP);
					}
					HashMap<String,Integer> jMapP = cdrMapN.get(c);
	
					if (!jMapP.containsKey(tmpStringJ)) {
						jMapP.put(tmpStringJ,seq.getOccurenceNum());
					} else {
						int tmpOcJ = jMapP.get(tmpStringJ);
						tmpOcJ+=seq.getOccurenceNum();
						jMapP.put(tmpStringJ, tmpOcJ);
					}
				}
				
				
				// Key for the unique counts; sequences that differ only in clone count or outside
				// the CDR3 share it. Example: two sequences with the same V, J and nucleotide CDR3
				// add 1, not 2, to the unique V and 'All_Vs' cells.
				String tmpUniqueBetaSeqCombi = v+j+cdrStringN;
				if (!tmpNucStrings.contains(tmpUniqueBetaSeqCombi)) {
					
					if (c>0&v!=""&j!="") {
						if (!resultBMapUniqueNucs.containsKey(v)) {
							HashMap<Integer, HashMap<String,Integer>> cdrMap = new HashMap<Integer, HashMap<String,Integer>>();
							resultBMapUniqueNucs.put(v, cdrMap);
						}
						HashMap<Integer, HashMap<String,Integer>> cdrMap = resultBMapUniqueNucs.get(v);
	
						if (!cdrMap.containsKey(c)) {
							HashMap<String,Integer> jMap = new HashMap<String,Integer>();
							cdrMap.put(c, jMap);
						}
						HashMap<String,Integer> jMap = cdrMap.get(c);
	
						if (!jMap.containsKey(tmpStringJ)) {
							jMap.put(tmpStringJ,1);
						} else {
							int tmpOcJ = jMap.get(tmpStringJ);
							tmpOcJ+=1;
							jMap.put(tmpStringJ, tmpOcJ);
						}
	
						
	
					}
					
					// The combination is marked as seen even when the V or J test fails, so a
					// later sequence with the same key is not counted either.
					tmpNucStrings.add(tmpUniqueBetaSeqCombi);
					
					if (c>0&v!=""&j!="") {
						if (!resultBMapUniqueNucs.containsKey(allVsKey)) {
							HashMap<Integer, HashMap<String,Integer>> cdrMap = new HashMap<Integer, HashMap<String,Integer>>();
							resultBMapUniqueNucs.put(allVsKey, cdrMap);
						}
						HashMap<Integer, HashMap<String,Integer>> cdrMap = resultBMapUniqueNucs.get(allVsKey);
	
						if (!cdrMap.containsKey(c)) {
							HashMap<String,Integer> jMap = new HashMap<String,Integer>();
							cdrMap.put(c, jMap);
						}
						HashMap<String,Integer> jMap = cdrMap.get(c);
	
						if (!jMap.containsKey(tmpStringJ)) {
							jMap.put(tmpStringJ,1);
						} else {
							int tmpOcJ = jMap.get(tmpStringJ);
							tmpOcJ+=1;
							jMap.put(tmpStringJ, tmpOcJ);
						}
					}
					
					// The 'conv' block is reached only from a new combination and counts each
					// nucleotide CDR3 once, under the J gene of the sequence that first brings it
					// here; a later sequence with the same CDR3 but another J adds nothing to
					// 'conv'.
					if (!tmpNucCdr3Strings.contains(cdrStringN)) {
						if (c>0&v!=""&j!="") {
							// conventional mode: count each nucleotide CDR3 once
							if (!resultBMapUniqueNucs.containsKey("conv")) {
								HashMap<Integer, HashMap<String,Integer>> cdrMap = new HashMap<Integer, HashMap<String,Integer>>();
								resultBMapUniqueNucs.put("conv", cdrMap);
							}
							HashMap<Integer, HashMap<String,Integer>> cdrMap = resultBMapUniqueNucs.get("conv");
	
							if (!cdrMap.containsKey(c)) {
								HashMap<String,Integer> jMap = new HashMap<String,Integer>();
								cdrMap.put(c, jMap);
							}
							HashMap<String,Integer> jMap = cdrMap.get(c);
	
							if (!jMap.containsKey(tmpStringJ)) {
								jMap.put(tmpStringJ,1);
							} else {
								int tmpOcJ = jMap.get(tmpStringJ);
								tmpOcJ+=1;
								jMap.put(tmpStringJ, tmpOcJ);
							}
							tmpNucCdr3Strings.add(cdrStringN);
						}
					}
				}

				// Amino-acid key: different nucleotide CDR3s that translate to the same protein
				// with the same V and J share it, so the protein table counts them once.
				String tmpAAcombi = v+j+cdrStringA;
				
				if (!tmpAAStrings.contains(tmpAAcombi)) {
					if (c>0&v!=""&j!="") {
						HashMap<Integer, HashMap<String,Integer>> cdrMapA;
						if (!resultBMapProts.containsKey(v)) {
							cdrMapA = new HashMap<Integer, HashMap<String,Integer>>();
							resultBMapProts.put(v, cdrMapA);
						} else {
							cdrMapA = resultBMapProts.get(v);
						}
	
						HashMap<String,Integer> jMapA;

						if (!cdrMapA.containsKey(c)) {
							jMapA = new HashMap<String,Integer>();
							cdrMapA.put(c, jMapA);
						} else {
							jMapA = cdrMapA.get(c);
						}
	
						if (!jMapA.containsKey(tmpStringJ)) {
							jMapA.put(tmpStringJ,1);
						} else {
							int tmpOcJA = jMapA.get(tmpStringJ);
							tmpOcJA+=1;
							jMapA.put(tmpStringJ, tmpOcJA);
						}

					}
							
					// As for nucleotides, the key is recorded whether or not the V and J test
					// passed.
					tmpAAStrings.add(tmpAAcombi);
					
					if (c>0&v!=""&j!="") {
						HashMap<Integer, HashMap<String,Integer>> cdrMapA;
						if (!resultBMapProts.containsKey(allVsKey)) {
							cdrMapA = new HashMap<Integer, HashMap<String,Integer>>();
							resultBMapProts.put(allVsKey, cdrMapA);
						} else {
							cdrMapA = resultBMapProts.get(allVsKey);
						}
	
						HashMap<String,Integer> jMapA;

						if (!cdrMapA.containsKey(c)) {
							jMapA = new HashMap<String,Integer>();
							cdrMapA.put(c, jMapA);
						} else {
							jMapA = cdrMapA.get(c);
						}
	
						if (!jMapA.containsKey(tmpStringJ)) {
							jMapA.put(tmpStringJ,1);
						} else {
							int tmpOcJA = jMapA.get(tmpStringJ);
							tmpOcJA+=1;
							jMapA.put(tmpStringJ, tmpOcJA);
						}

					}
					
					// The protein 'conv' block takes each amino-acid CDR3 once, under the J of the
					// sequence that first brings it here.
					if (!tmpAACdr3Strings.contains(cdrStringA)) {
						if (c>0&v!=""&j!="") {
							HashMap<Integer, HashMap<String,Integer>> cdrMapA;
							if (!resultBMapProts.containsKey("conv")) {
								cdrMapA = new HashMap<Integer, HashMap<String,Integer>>();
								resultBMapProts.put("conv", cdrMapA);
							} else {
								cdrMapA = resultBMapProts.get("conv");
							}
		
							HashMap<String,Integer> jMapA;
	
							if (!cdrMapA.containsKey(c)) {
								jMapA = new HashMap<String,Integer>();
								cdrMapA.put(c, jMapA);
							} else {
								jMapA = cdrMapA.get(c);
							}
		
							if (!jMapA.containsKey(tmpStringJ)) {
								jMapA.put(tmpStringJ,1);
							} else {
								int tmpOcJ = jMapA.get(tmpStringJ);
								tmpOcJ+=1;
								jMapA.put(tmpStringJ, tmpOcJ);
							}
							tmpAACdr3Strings.add(cdrStringA);
						}
					}
				}

				/* used for controlling TCRBV, TCRBD and TCRBJ global occurrence
				 * 
				 */
				if (vBetaCurve.containsKey(v)) {
					int tmp = vBetaCurve.get(v) + seq.getOccurenceNum();
					vBetaCurve.put(v, tmp);
				} else {
					vBetaCurve.put(v, seq.getOccurenceNum());
				}
				if (jBetaCurve.containsKey(j)) {
					int tmp = jBetaCurve.get(j) + seq.getOccurenceNum();
					jBetaCurve.put(j, tmp);
				} else {
					jBetaCurve.put(j, seq.getOccurenceNum());
				}
				// Every kept sequence with a CDR3 adds here whether or not it has a D match, so
				// the D frequency section ends with the same total as the V and J sections.
				if (dBetaCurve.containsKey(d)) {
					int tmp = dBetaCurve.get(d) + seq.getOccurenceNum();
					dBetaCurve.put(d, tmp);
				} else {
					dBetaCurve.put(d, seq.getOccurenceNum());
				}
				

				// key2 holds the same text as key, since v and j came from the same getters;
				// mapB2, filled from key2, is the map printed in the pairing section.
				String key = v+" \t "+j;
				String key2 = seq.getvBetaGene()+" \t "+seq.getjBetaGene();
				if(mapB.containsKey(key)) {
					int tmp = mapB.get(key) + seq.getOccurenceNum();
					mapB.put(key, tmp);
				} else {
					mapB.put(key, seq.getOccurenceNum());
				}
				// Example: sequences with CDR3 length 13 and 2 and 5 clones leave lengthsB at
				// {13=7}.
				if (lengthsB.containsKey(c)) {
					int tmp = lengthsB.get(c) + seq.getOccurenceNum();
					lengthsB.put(c, tmp);
				} else {
					lengthsB.put(c, seq.getOccurenceNum());
				}
				if(mapB2.containsKey(key2)) {
					int tmp2 = mapB2.get(key2) + seq.getOccurenceNum();
					mapB2.put(key2, tmp2);
				} else {
					
					mapB2.put(key2, seq.getOccurenceNum());
				}
			}

			// Everything from here to the end of the loop body runs only for sequences with a
			// positive D match and does not depend on the CDR3 length; beta junction, nibbling and
			// P-nucleotide statistics therefore cover only D-matched sequences.
			int tmpDmatches = seq.getdBetaMatch();
			
			if (tmpDmatches>0) {
				//CDR3 length associated with certain D Gene matches

				String dGene = seq.getdBetaGene();

				// Three-level count D gene -> D match value -> CDR3 length -> summed occurrences.
				// Example: D1 with match 8 in CDR3s of length 14 with 3 and 1 clones gives
				// {D1={8={14=4}}}. A CDR3 length of 0 is stored like any other.
				if(!dCDR3Len.containsKey(d)){
					HashMap<Integer,HashMap<Integer,Integer>> dLen = new HashMap<Integer,HashMap<Integer,Integer>>();
					HashMap<Integer, Integer> cdr3Len = new HashMap<Integer,Integer>();
					cdr3Len.put(c,seq.getOccurenceNum());
					dLen.put(tmpDmatches, cdr3Len);
					dCDR3Len.put(d, dLen);
				} else {
					HashMap<Integer,HashMap<Integer,Integer>> dLen = dCDR3Len.get(d);
					if (!dLen.containsKey(tmpDmatches)) {
						HashMap<Integer,Integer> tmpCdr3Len = new HashMap<Integer,Integer>();
						tmpCdr3Len.put(c, seq.getOccurenceNum());
						dLen.put(tmpDmatches, tmpCdr3Len);
					} else {
						HashMap<Integer,Integer> tmpLenMap = dLen.get(tmpDmatches);
						if (tmpLenMap.containsKey(c)) {
							int tmpClen = tmpLenMap.get(c) + seq.getOccurenceNum();
							tmpLenMap.put(c, tmpClen);
						} else {
							tmpLenMap.put(c, seq.getOccurenceNum());
						}
						
					}
					
				}
				
				
				
				// A non-empty junction list is read at index 0 for N1 and index 1 for N2, so it
				// must hold at least two entries or get(1) throws IndexOutOfBoundsException.
				if(!seq.getJunctionalAddition().isEmpty()) {
					
					int tmpN1Len = seq.getJunctionalAddition().get(0).length();
					int tmpN2Len = seq.getJunctionalAddition().get(1).length();

					// A String length is never negative, so both regions are recorded once the
					// list is non-empty, and an empty N1 string counts as length 0.
					if (tmpN1Len >= 0) {
						if (!n1Len.containsKey(tmpN1Len)) {
							n1Len.put(tmpN1Len,numClones);
						} else {
							int tmpLen = n1Len.get(tmpN1Len) + numClones;
							n1Len.put(tmpN1Len,tmpLen);
						}

						// N1 lengths are tallied per V gene and per D gene, N2 lengths per J gene
						// and per D gene, each adding the clone count to the matching length.
						if (!n1LenV.containsKey(v)) {
							HashMap<Integer,Integer> lenOccV = new HashMap<Integer,Integer>();
							n1LenV.put(v,lenOccV);
						}
						HashMap<Integer,Integer> lenOccV = n1LenV.get(v);

						if(!lenOccV.containsKey(tmpN1Len)){
							lenOccV.put(tmpN1Len,numClones);
						} else {
							int tmp = lenOccV.get(tmpN1Len)+numClones;
							lenOccV.put(tmpN1Len,tmp);
						}

						if (!n1LenD.containsKey(dGene)) {
							HashMap<Integer,Integer> lenOccD = new HashMap<Integer,Integer>();
							n1LenD.put(dGene,lenOccD);
						}
						HashMap<Integer,Integer> lenOccD = n1LenD.get(dGene);

						if(!lenOccD.containsKey(tmpN1Len)){
							lenOccD.put(tmpN1Len,numClones);
						} else {
							int tmp = lenOccD.get(tmpN1Len)+numClones;
							lenOccD.put(tmpN1Len,tmp);
						}



					}
					if (tmpN2Len >= 0) {
						if (!n2Len.containsKey(tmpN2Len)) {
							n2Len.put(tmpN2Len,numClones);
						} else {
							int tmpLen = n2Len.get(tmpN2Len) + numClones;
							n2Len.put(tmpN2Len,tmpLen);
						}

						if (!n2LenJ.containsKey(j)) {
							HashMap<Integer,Integer> lenOccJ = new HashMap<Integer,Integer>();
							n2LenJ.put(j,lenOccJ);
						}
						HashMap<Integer,Integer> lenOccJ = n2LenJ.get(j);

						if(!lenOccJ.containsKey(tmpN2Len)){
							lenOccJ.put(tmpN2Len,numClones);
						} else {
							int tmp = lenOccJ.get(tmpN2Len)+numClones;
							lenOccJ.put(tmpN2Len,tmp);
						}
						if (!n2LenD.containsKey(dGene)) {
							HashMap<Integer,Integer> lenOccD = new HashMap<Integer,Integer>();
							n2LenD.put(dGene,lenOccD);
						}
						HashMap<Integer,Integer> lenOccD = n2LenD.get(dGene);

						if(!lenOccD.containsKey(tmpN2Len)){
							lenOccD.put(tmpN2Len,numClones);
						} else {
							int tmp = lenOccD.get(tmpN2Len)+numClones;
							lenOccD.put(tmpN2Len,tmp);
						}

					}
				}
				
				// Only the first entry of each D nibble list is used, and an empty list makes
				// get(0) throw. Each of the four values is recorded only when it is 0 or more, so
				// a negative one drops the sequence from that histogram while the others still
				// count it.
				int tmpvNib = seq.getvNib(); 
				int tmpjNib = seq.getjNib();
				int tmp5dNib = seq.getD5Nibs().get(0);
				int tmp3dNib = seq.getD3Nibs().get(0);


				if (tmpvNib>=0) {
					if(!allVnibs.containsKey(tmpvNib)) {
						allVnibs.put(tmpvNib,numClones);
					} else {
						int tmpNib = allVnibs.get(tmpvNib) + numClones;
						allVnibs.put(tmpvNib, tmpNib);	
					}

					// Example: V5 seen with nibbles 2, 2 and 0, one clone each, gives vNib
					// {V5={0=1, 2=2}} and adds the same counts to allVnibs.
					if(!vNib.containsKey(v)){
						HashMap<Integer,Integer> nt_Nib = new HashMap<Integer,Integer>();
						vNib.put(v,nt_Nib);
					
					}
					HashMap<Integer,Integer> nt_Nib = vNib.get(v);
					
					if (!nt_Nib.containsKey(tmpvNib)) {
						nt_Nib.put(tmpvNib,numClones);
					} else {
						int tmp =nt_Nib.get(tmpvNib)+numClones;
						nt_Nib.put(tmpvNib,tmp);
					}

				}
				
				if (tmpjNib>=0) {
					if(!allJnibs.containsKey(tmpjNib)) {
						allJnibs.put(tmpjNib,numClones);
					} else {
						int tmpNib = allJnibs.get(tmpjNib) + numClones;
						allJnibs.put(tmpjNib, tmpNib);	
					}

					if(!jNib.containsKey(j)){
						HashMap<Integer,Integer> nt_Nib = new HashMap<Integer,Integer>();
						jNib.put(j,nt_Nib);
					}
					HashMap<Integer,Integer> nt_Nib = jNib.get(j);
					
					if (!nt_Nib.containsKey(tmpjNib)) {
						nt_Nib.put(tmpjNib,numClones);
					} else {
						int tmp =nt_Nib.get(tmpjNib)+numClones;
						nt_Nib.put(tmpjNib,tmp);
					}
				}
				
				// Both D-side nibbles are filed under dGene, the same D name that keys the
				// D-associated CDR3 lengths.
				if (tmp5dNib>=0) {
					if(!allD5nibs.containsKey(tmp5dNib)) {
						allD5nibs.put(tmp5dNib,numClones);
					} else {
						int tmpNib = allD5nibs.get(tmp5dNib) + numClones;
						allD5nibs.put(tmp5dNib, tmpNib);	
					}

					if(!d5Nib.containsKey(dGene)){
						HashMap<Integer,Integer> nt_Nib = new HashMap<Integer,Integer>();
						d5Nib.put(dGene,nt_Nib);
					
					}
					HashMap<Integer,Integer> nt_Nib = d5Nib.get(dGene);
					
					if (!nt_Nib.containsKey(tmp5dNib)) {
						nt_Nib.put(tmp5dNib,numClones);
					} else {
						int tmp =nt_Nib.get(tmp5dNib)+numClones;
						nt_Nib.put(tmp5dNib,tmp);
					}

				}
				if (tmp3dNib>=0) {
					if(!allD3nibs.containsKey(tmp3dNib)) {
						allD3nibs.put(tmp3dNib,numClones);
					} else {
						int tmpNib = allD3nibs.get(tmp3dNib) + numClones;
						allD3nibs.put(tmp3dNib, tmpNib);	
					}

					if(!d3Nib.containsKey(dGene)){
						HashMap<Integer,Integer> nt_Nib = new HashMap<Integer,Integer>();
						d3Nib.put(dGene,nt_Nib);
					}
					HashMap<Integer,Integer> nt_Nib = d3Nib.get(dGene);
					
					if (!nt_Nib.containsKey(tmp3dNib)) {
						nt_Nib.put(tmp3dNib,numClones);
					} else {
						int tmp =nt_Nib.get(tmp3dNib)+numClones;
						nt_Nib.put(tmp3dNib,tmp);
					}
				}

				// P-nucleotide counts are read for every D-matched kept sequence, including the
				// first entry of both D lists, and recorded whenever 0 or more, regardless of the
				// isVps or isJps flags that the sequence file consults.
				int tmpVps = seq.getvPnucs();
				int tmpJps = seq.getjPnucs();
				int tmp5Dps = seq.getD5Pnucs().get(0);
				int tmp3Dps = seq.getD3Pnucs().get(0);

				if (tmpVps >= 0) {
					if(!allVps.containsKey(tmpVps)) {
						allVps.put(tmpVps,numClones);
					} else {
						int tmpNib = allVps.get(tmpVps)+numClones;
						allVps.put(tmpVps, tmpNib);
					}
					if (!vPs.containsKey(v)) {
						HashMap<Integer,Integer> nt_ps = new HashMap<Integer,Integer>();
						vPs.put(v,nt_ps);
					}
					HashMap<Integer,Integer> nt_ps = vPs.get(v);
					if (!nt_ps.containsKey(tmpVps)) {
						nt_ps.put(tmpVps,numClones);
					} else {
						int tmp = nt_ps.get(tmpVps)+numClones;
						nt_ps.put(tmpVps,tmp);
					}

				}

				if (tmpJps >= 0) {
					if(!allJps.containsKey(tmpJps)) {
						allJps.put(tmpJps,numClones);
					} else {
						int tmpNib = allJps.get(tmpJps)+numClones;
						allJps.put(tmpJps, tmpNib);
					}
					if (!jPs.containsKey(j)) {
						HashMap<Integer,Integer> nt_ps = new HashMap<Integer,Integer>();
						jPs.put(j,nt_ps);
					}
					HashMap<Integer,Integer> nt_ps = jPs.get(j);
					if (!nt_ps.containsKey(tmpJps)) {
						nt_ps.put(tmpJps,numClones);
					} else {
						int tmp = nt_ps.get(tmpJps)+numClones;
						nt_ps.put(tmpJps,tmp);
					}
				}
				
				if (tmp5Dps >= 0) {
					if(!all5Dps.containsKey(tmp5Dps)) {
						all5Dps.put(tmp5Dps,numClones);
					} else {
						int tmpNib = all5Dps.get(tmp5Dps)+numClones;
						all5Dps.put(tmp5Dps, tmpNib);
					}
					if (!d5Ps.containsKey(dGene)) {
						HashMap<Integer,Integer> nt_ps = new HashMap<Integer,Integer>();
						d5Ps.put(dGene,nt_ps);
					}
					HashMap<Integer,Integer> nt_ps = d5Ps.get(dGene);
					if (!nt_ps.containsKey(tmp5Dps)) {
						nt_ps.put(tmp5Dps,numClones);
					} else {
						int tmp = nt_ps.get(tmp5Dps)+numClones;
						nt_ps.put(tmp5Dps,tmp);
					}

					
				}
				
				if (tmp3Dps >= 0) {
					if(!all3Dps.containsKey(tmp3Dps)) {
						all3Dps.put(tmp3Dps,numClones);
					} else {
						int tmpNib = all3Dps.get(tmp3Dps)+numClones;
						all3Dps.put(tmp3Dps, tmpNib);
					}
					if (!d3Ps.containsKey(dGene)) {
						HashMap<Integer,Integer> nt_ps = new HashMap<Integer,Integer>();
						d3Ps.put(dGene,nt_ps);
					}
					HashMap<Integer,Integer> nt_ps = d3Ps.get(dGene);
					if (!nt_ps.containsKey(tmp3Dps)) {
						nt_ps.put(tmp3Dps,numClones);
					} else {
						int tmp = nt_ps.get(tmp3Dps)+numClones;
						nt_ps.put(tmp3Dps,tmp);
					}

				}
				
				
				
			}
			

			
		}
		
		// Two decimals with at least one integer digit, so 0.5 prints as 0.50; the decimal
		// separator follows the default locale.
		DecimalFormat dezFor = new DecimalFormat("#0.00");

		// Reused for each header or row before it is appended to contents.
		String content = "";
		
							contents.add("\n");
							List<Integer> sortedList = new ArrayList<Integer>();
							List<Integer> sortedkeys = new ArrayList<Integer>();
							
							contents.add("\n");
		
							sortedkeys.clear();
							// The junction file opens with D-associated CDR3 lengths: one block
							// per D gene in name order, each row holding a D match value, a CDR3
							// length and the summed occurrences, both numbers in ascending order.
							contents.add("\n ########################################### \n D GENE ASSOCIATED CDR3 LENGTH DISTRIBUTION \n");
							List<String> sortedList2 = new ArrayList<String>();
							sortedList2.addAll(dCDR3Len.keySet());
							Collections.sort(sortedList2);
							

							for (String dgen : sortedList2){
								content ="\n "+ dgen + " GENE LENGTH \t CDR3 LENGTH \t   # OF CDR3s CONTAINING "+dgen+" WITH THIS CDR3 LENGTH \n";
								sortedkeys = new ArrayList<Integer>();
								sortedkeys.addAll(dCDR3Len.get(dgen).keySet());
								Collections.sort(sortedkeys);
							
								Iterator<Integer> iter = sortedkeys.iterator();
								contents.add(content);
								for (Integer dLen : sortedkeys) {
									HashMap<Integer,Integer> cdrLens = dCDR3Len.get(dgen).get(dLen);
									sortedList = new ArrayList<Integer>();
									sortedList.addAll(cdrLens.keySet());
									Collections.sort(sortedList);
									
									iter = sortedList.iterator();
									
									while (iter.hasNext()) {
										Integer key = iter.next();
										content = dLen +"\t "+key+" \t\t " + cdrLens.get(key) + " \n";
										contents.add(content);
									}
									
								}
							}
							
							
							
							contents.add("\n");
							
							// N-region sections follow in a fixed order, N1 by V gene, N2 by J
							// gene, N1 by D gene and N2 by D gene; each block lists lengths in
							// ascending order with summed occurrences.
							content = "\n  ########################################### \n GENE SPECIFIC N1/ N2 LENGTH DISTRIBUTIONS \n";
							contents.add(content);

							List<String> n1V = new ArrayList<String>();
							n1V.addAll(n1LenV.keySet());
							Collections.sort(n1V);
							Iterator<Integer> iter;

							for (String n1_v: n1V) { // iterate over V gene names where n1 occurs
								
								HashMap<Integer,Integer> vs = n1LenV.get(n1_v);

								sortedList = new ArrayList<Integer>();
								sortedList.addAll(vs.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								
								content = "\n V GENE : "+n1_v+"\n";
								content+="NUCLEOTIDE N1 REGION LENGTH \t # OF SEQUENCES CONTAINING THIS N1 REGION LENGTH \n";
								
								contents.add(content);
								
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + vs.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}
							
							List<String> n2J = new ArrayList<String>();
							n2J.addAll(n2LenJ.keySet());
							Collections.sort(n2J);

							for (String n2_j: n2J) {
								
								HashMap<Integer,Integer> js = n2LenJ.get(n2_j);

								sortedList = new ArrayList<Integer>();
								sortedList.addAll(js.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n J GENE : "+n2_j+"\n";
								content+= "NUCLEOTIDE N2 REGION LENGTH \t # OF SEQUENCES CONTAINING THIS N2 REGION LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + js.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}
							
							List<String> n1D = new ArrayList<String>();
							n1D.addAll(n1LenD.keySet());
							Collections.sort(n1D);

							for (String n1_d: n1D) {
								
								HashMap<Integer,Integer> d1s = n1LenD.get(n1_d);

								sortedList = new ArrayList<Integer>();
								sortedList.addAll(d1s.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n D GENE : "+n1_d+"\n";
								content+= "NUCLEOTIDE N1 REGION LENGTH \t # OF SEQUENCES CONTAINING THIS N1 REGION LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + d1s.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}

							List<String> n2D = new ArrayList<String>();
							n2D.addAll(n2LenD.keySet());
							Collections.sort(n2D);

							for (String n2_d: n2D) {
								
								HashMap<Integer,Integer> d2s = n2LenD.get(n2_d);

								sortedList = new ArrayList<Integer>();
								sortedList.addAll(d2s.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n D GENE : "+n2_d+"\n";
								content+= "NUCLEOTIDE N2 REGION LENGTH \t # OF SEQUENCES CONTAINING THIS N2 REGION LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + d2s.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}

							// Each length's total here equals the sum of that length over all V
							// blocks for N1, or over all J blocks for N2, because both maps were
							// filled together.
							contents.add("\n  ########################################### \n COMPLETE N1 REGION LENGTH DISTRIBUTION \n");

							sortedList = new ArrayList<Integer>();
							sortedList.addAll(n1Len.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n N1 REGION LENGTH \t   # OF CDR3s CONTAINING N1 REGIONS WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + n1Len.get(key) + " \n";
								contents.add(content);
							}

							contents.add("\n");
							contents.add("\n  ########################################### \n COMPLETE N2 REGION LENGTH DISTRIBUTION \n");

							sortedList = new ArrayList<Integer>();
							sortedList.addAll(n2Len.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n N2 REGION LENGTH \t   # OF CDR3s CONTAINING N2 REGIONS WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + n2Len.get(key) + " \n";
								contents.add(content);
							}
							
							contents.add("\n");
							
							// Nibbling blocks come per V, J, 5' D and 3' D gene, followed by four
							// all-gene totals; the V and J blocks include only D-matched
							// sequences, since only those were tallied.
							content = "\n  ########################################### \n GENE SPECIFIC 5' AND 3' END NIBBLING \n";
							contents.add(content);

							List<String> vnibs = new ArrayList<String>();
							vnibs.addAll(vNib.keySet());
							Collections.sort(vnibs);
							
							for (String v_nib : vnibs) {
								
								HashMap<Integer,Integer> cV = vNib.get(v_nib);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(cV.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n V GENE : "+v_nib+"\n";
								content+= "NUCLEOTIDES NIBBLED \t # OF SEQUENCES CONTAINING V GENE NIBBLINGS WITH THIS LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + cV.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}
							
							List<String> jnibs = new ArrayList<String>();
							jnibs.addAll(jNib.keySet());
							Collections.sort(jnibs);

							
							
							for (String j_nib : jnibs) {
								
								HashMap<Integer,Integer> cJ = jNib.get(j_nib);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(cJ.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n  J GENE : "+j_nib+"\n";
								content+= "NUCLEOTIDES NIBBLED \t # OF SEQUENCES CONTAINING J GENE NIBBLINGS WITH THIS LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + cJ.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}
							
							
							List<String> d5nibs = new ArrayList<String>();
							d5nibs.addAll(d5Nib.keySet());
							Collections.sort(d5nibs);
							
							for (String d5_nib : d5nibs) {
								
								HashMap<Integer,Integer> cD5 = d5Nib.get(d5_nib);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(cD5.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n D GENE : "+d5_nib+"\n";
								content+= "NUCLEOTIDES NIBBLED \t # OF SEQUENCES CONTAINING D 5' GENE NIBBLINGS WITH THIS LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + cD5.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}
							
							List<String> d3nibs = new ArrayList<String>();
							d3nibs.addAll(d3Nib.keySet());
							Collections.sort(d3nibs);
							
							for (String d3_nib : d3nibs) {
								
								HashMap<Integer,Integer> cD3 = d3Nib.get(d3_nib);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(cD3.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n D GENE : "+d3_nib+"\n";
								content+= "NUCLEOTIDES NIBBLED \t # OF SEQUENCES CONTAINING D 3' GENE NIBBLINGS WITH THIS LENGTH \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + cD3.get(key) + " \n";
									contents.add(content);
								}

								contents.add("\n");
								
							}

							// Rows of the all-gene sections read '<length> \t\t <count>'; for
							// example allVnibs {0=5, 3=2} gives the rows '0 \t\t 5' and '3 \t\t
							// 2'.
							contents.add("\n  ########################################### \n ALL V GENE NIBBLING LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(allVnibs.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n V GENE NIBBLING LENGTH \t   # OF CDR3s CONTAINING V GENE NIBBLINGS WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + allVnibs.get(key) + " \n";
								contents.add(content);
							}


							contents.add("\n");
							contents.add("\n  ########################################### \n ALL J GENE NIBBLING LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(allJnibs.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n J GENE NIBBLING LENGTH \t   # OF CDR3s CONTAINING J GENE NIBBLINGS WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + allJnibs.get(key) + " \n";
								contents.add(content);
							}
							
							contents.add("\n");
							contents.add("\n  ########################################### \n ALL 5' D GENE NIBBLING LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(allD5nibs.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n 5' D GENE NIBBLING LENGTH \t   # OF CDR3s CONTAINING D GENE 5' NIBBLINGS WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + allD5nibs.get(key) + " \n";
								contents.add(content);
							}
							
							contents.add("\n");
							contents.add("\n  ########################################### \n ALL 3' D GENE NIBBLING LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(allD3nibs.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n 3' D GENE NIBBLING LENGTH \t   # OF CDR3s CONTAINING D GENE 3' NIBBLINGS WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + allD3nibs.get(key) + " \n";
								contents.add(content);
							}
							
							contents.add("\n");
							// P-nucleotide blocks per V, J, 5' D and 3' D gene follow, then the
							// four all-gene totals, all in the same row layout as the nibbling
							// sections.
							contents.add("\n  ########################################### \n P NUCLEOTIDE ANALYSIS \n");
							List<String> vps = new ArrayList<String>();
							vps.addAll(vPs.keySet());
							Collections.sort(vps);
							
							for (String v_p : vps) {
								
								HashMap<Integer,Integer> VP = vPs.get(v_p);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(VP.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n V GENE : "+v_p+"\n";
								content+= "NUMBER OF P NUCLEOTIDES \t # OF SEQUENCES CONTAINING THIS NUMBER OF V GENE P NUCLEOTIDES \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + VP.get(key) + " \n";
									contents.add(content);
								}
								contents.add("\n");
								
							}
							
							List<String> jps = new ArrayList<String>();
							jps.addAll(jPs.keySet());
							Collections.sort(jps);
							
							for (String j_p : jps) {
								
								HashMap<Integer,Integer> JP = jPs.get(j_p);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(JP.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n J GENE : "+j_p+"\n";
								content+= "NUMBER OF P NUCLEOTIDES \t # OF SEQUENCES CONTAINING THIS NUMBER OF J GENE P NUCLEOTIDES \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + JP.get(key) + " \n";
									contents.add(content);
								}
								
								contents.add("\n");
								
							}
							
							List<String> d5ps = new ArrayList<String>();
							d5ps.addAll(d5Ps.keySet());
							Collections.sort(d5ps);

							for (String d5_p : d5ps) {
								
								HashMap<Integer,Integer> D5P = d5Ps.get(d5_p);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(D5P.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n D GENE : "+d5_p+"\n";
								content+= "NUMBER OF P NUCLEOTIDES \t # OF SEQUENCES CONTAINING THIS NUMBER OF D GENE 5' P NUCLEOTIDES \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + D5P.get(key) + " \n";
									contents.add(content);
								}
								
								contents.add("\n");
								
							}
							
							List<String> d3ps = new ArrayList<String>();
							d3ps.addAll(d3Ps.keySet());
							Collections.sort(d3ps);
							
							for (String d3_p : d3ps) {
								
								HashMap<Integer,Integer> D3P = d3Ps.get(d3_p);
								
								sortedList = new ArrayList<Integer>();
								sortedList.addAll(D3P.keySet());
								Collections.sort(sortedList);
								iter = sortedList.iterator();
								content = "\n D GENE : "+d3_p+"\n";
								content+= "NUMBER OF P NUCLEOTIDES \t # OF SEQUENCES CONTAINING THIS NUMBER OF D GENE 3' P NUCLEOTIDES \n";
								contents.add(content);
								while (iter.hasNext()) {
									Integer key = iter.next();
									content = key +" \t\t " + D3P.get(key) + " \n";
									contents.add(content);
								}
								
								contents.add("\n");
								
							}
							
							// The totals below are the sums over all genes of the matching
							// per-gene blocks above.
							contents.add("\n  ########################################### \n V GENE P NUCLEOTIDE LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(allVps.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n V GENE P NUCLEOTIDE LENGTH \t   # OF CDR3s CONTAINING V GENE P NUCLEOTIDES WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key+" \t\t " + allVps.get(key) + " \n";
								contents.add(content);
							}

							contents.add("\n");
							contents.add("\n  ########################################### \n J GENE P NUCLEOTIDE LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(allJps.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n J GENE P NUCLEOTIDE LENGTH \t   # OF CDR3s CONTAINING J GENE P NUCLEOTIDES WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + allJps.get(key) + " \n";
								contents.add(content);
							}
							
							contents.add("\n");
							contents.add("\n  ########################################### \n D GENE 5' P NUCLEOTIDE LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(all5Dps.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n D GENE 5' P NUCLEOTIDE LENGTH \t   # OF CDR3s CONTAINING D GENE P NUCLEOTIDES WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + all5Dps.get(key) + " \n";
								contents.add(content);
							}
							
							contents.add("\n");
							contents.add("\n  ########################################### \n D GENE 3' P NUCLEOTIDE LENGTH DISTRIBUTION \n");
							sortedList = new ArrayList<Integer>();
							sortedList.addAll(all3Dps.keySet());
							Collections.sort(sortedList);
							iter = sortedList.iterator();
							content = "\n D GENE 3' P NUCLEOTIDE LENGTH \t   # OF CDR3s CONTAINING D GENE P NUCLEOTIDES WITH THIS LENGTH \n";
							contents.add(content);
							while (iter.hasNext()) {
								Integer key = iter.next();
								content = key +" \t\t " + all3Dps.get(key) + " \n";
								contents.add(content);
							}
							
		contents.add("\n");
		parseOut.save(contents, statNibOut);
		// Clearing here keeps the junction lines out of the summary file, which is built in the
		// same buffer next.
		contents.clear();
		// STATISTICS

		// occurrence distribution for V genes and J genes

		contents.add("RESULTS OF TCR_PROFILER ANALYSIS \n");
		// The summary file repeats the first-pass counts; each line carries its own newline,
		// unlike the println calls above.
		contents.add("########## STATISTICS for all UNIQUE TCRchain sequences: " + vSeqCount+ "##########\n"); 
		contents.add("Number of sequences with identified CDR3 = " + countCDR3s +"\n");
		contents.add("Number of sequences were no CDR3 was identified = " + countCDR3sNot +"\n");
		contents.add("In-frame rearranged CDR3s =" +countInFrame +"\n");
		contents.add("Out-of-frame CDR3s = " + countOutOfFrame +"\n");
		contents.add("Number of sequences with CDR3 without stop codon and without frameshift = " +countORFs +"\n");
		contents.add("Number of sequences with CDR3 containing stop codon or frameshift = " +countNoORFs +"\n");
		contents.add("Number of sequences with CDR3 containing stop codon(s) ="+countStops +"\n");
		contents.add("Number of sequences with CDR3 without a stop codon ="+countNoStops +"\n");
		contents.add("Number of sequences with CDR3 containing a frameshift = " + countOutOfFrame +"\n"); // same as out-of-frame
		contents.add("Number of sequences with CDR3 containing mutated TRBV or TRBJ CDR3 motives = " + countMutMotifs +"\n");
		contents.add("Number of sequences without complete rearrangement, containing only a TRBV gene = " + onlyV +"\n");
		contents.add("Number of sequences without identified CDR3, but identified TRBV and TRBJ gene = " + onlyVJ +"\n");

		// Gene frequency sections list genes by descending summed occurrences, each with its
		// percentage of that section's total.
		String naContent = "\n V GENE occurence frequency distribution \n";
		contents.add(naContent);

		List<String> sortedVList = new ArrayList<String>();
		List<String> sortedCDaaList = new ArrayList<String>();
		List<String> sortedCDntList = new ArrayList<String>();

		// Keys and values of each counter are copied into separate lists, sorted independently and
		// matched up again by the loops below.
		List<String> mapKeysV = new ArrayList(vBetaCurve.keySet());
		List<Integer> mapValuesV = new ArrayList(vBetaCurve.values());
		List<Integer> mapValuesAACDR3 = new ArrayList(cdr3AACounter.values());
		List<String> mapKeysAACDR3 = new ArrayList(cdr3AACounter.keySet());

		List<Integer> mapValuesNtCDR3 = new ArrayList(cdr3NtCounter.values());
		List<String> mapKeysNtCDR3 = new ArrayList(cdr3NtCounter.keySet());

		// Values ascend numerically and keys alphabetically; the matching loops depend on both
		// orders to place keys with equal counts in a fixed order.
		Collections.sort(mapValuesV);
		Collections.sort(mapKeysV);

		Collections.sort(mapValuesAACDR3);
		Collections.sort(mapKeysAACDR3);
		
		Collections.sort(mapValuesNtCDR3);
		Collections.sort(mapKeysNtCDR3);

		// Insertion-ordered maps that receive keys in ascending count order; reversing their key
		// lists yields the descending order printed.
		LinkedHashMap<String, Integer> sortedCDR3AAcMap = new LinkedHashMap<String, Integer>();
		LinkedHashMap<String, Integer> sortedCDR3NtcMap = new LinkedHashMap<String, Integer>();
		
		Iterator<Integer> valueItAACD = mapValuesAACDR3.iterator();
		Iterator<Integer> valueItNtCD = mapValuesNtCDR3.iterator();

		double allValuesAACD = 0;
		double allValuesNtCD = 0;

		// For each count in ascending order, the first remaining key alphabetically that holds
		// this count is moved into the sorted map and removed from the counter and the key list,
		// so tied keys are placed one by one. Example: {A=3, B=5, C=3} yields A, C, B, which
		// reversed is B, C, A. Every counter handled this way ends empty, and each step rescans
		// the keys, so time grows with the square of the key count.
		while (valueItAACD.hasNext()){
			Object val = valueItAACD.next();
			allValuesAACD+=(int)val;
			Iterator<String>keyIt = mapKeysAACDR3.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				// Counts are compared as decimal text, which matches exactly when the two Integer
				// values are equal.
				String comp1 = cdr3AACounter.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					cdr3AACounter.remove(key);
					// Removing from the list while keyIt is open works only because the break
					// follows at once; calling keyIt.next() after the removal would throw
					// ConcurrentModificationException.
					mapKeysAACDR3.remove(key);
					sortedCDR3AAcMap.put((String)key, (Integer)val);
					break;
				}
			}
		}

		// Same count-to-key matching for nucleotide CDR3 strings.
		while (valueItNtCD.hasNext()){
			Object val = valueItNtCD.next();
			allValuesNtCD+=(int)val;
			Iterator<String>keyIt = mapKeysNtCDR3.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = cdr3NtCounter.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					cdr3NtCounter.remove(key);
					mapKeysNtCDR3.remove(key);
					sortedCDR3NtcMap.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedCDaaList.addAll(sortedCDR3AAcMap.keySet());
		sortedCDntList.addAll(sortedCDR3NtcMap.keySet());
		// Reversal turns ascending order into descending, so tied keys come out in reverse
		// alphabetical order.
		Collections.reverse(sortedCDaaList);
		Collections.reverse(sortedCDntList);

		LinkedHashMap<String, Integer> sortedMapV = new LinkedHashMap<String, Integer>();

		Iterator<Integer> valueItV = mapValuesV.iterator();
		// Total of all V gene counts and the denominator of the V percentages. It is also reused
		// for both CDR3 distribution files, where it equals the CDR3 totals, since every sequence
		// that fed a CDR3 counter added the same occurrence number to vBetaCurve.
		double allValuesV = 0;
		while (valueItV.hasNext()){
			Object val = valueItV.next();
			allValuesV+=(int)val;
			Iterator<String>keyIt = mapKeysV.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = vBetaCurve.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					vBetaCurve.remove(key);
					mapKeysV.remove(key);
					sortedMapV.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedVList.addAll(sortedMapV.keySet());
		Collections.reverse(sortedVList);

		Iterator<String> iterV = sortedVList.iterator();

		while (iterV.hasNext()) {
			String key = iterV.next();
			int tmpMapVal = sortedMapV.get(key);
			// Percent of all V occurrences. Example: B=5 out of a total of 11 gives 5/11*100 =
			// 45.4545..., printed as 45.45; the double total keeps the division from truncating.
			String tmpVal = dezFor.format(tmpMapVal/allValuesV*100);
			// Each row reads '<gene>\t <percent>\t <count> \n'.
			String contentLine = key+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentLine);
		}

		String jContent = "\n J GENE occurrence frequency distribution \n";
		contents.add(jContent);

		
		List<String> sortedJList = new ArrayList<String>();
		double allValuesJ = 0;

		// The J and D sections repeat the V procedure with their own totals, so the percentages
		// within each section add up to about 100, apart from rounding.
		List<String> mapKeysJ = new ArrayList(jBetaCurve.keySet());
		List<Integer> mapValuesJ = new ArrayList(jBetaCurve.values());
		Collections.sort(mapValuesJ);
		Collections.sort(mapKeysJ);

		LinkedHashMap<String, Integer> sortedMapJ = new LinkedHashMap<String, Integer>();

		// sort hashMap           
		Iterator<Integer> valueItJ = mapValuesJ.iterator();
		while (valueItJ.hasNext()){
			Object val = valueItJ.next();
			allValuesJ+=(int)val;
			Iterator<String>keyIt = mapKeysJ.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = jBetaCurve.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					jBetaCurve.remove(key);
					mapKeysJ.remove(key);
					sortedMapJ.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedJList.addAll(sortedMapJ.keySet());
		Collections.reverse(sortedJList);
		Iterator<String> iterJ = sortedJList.iterator();

		while (iterJ.hasNext()) {
			String keyJ = iterJ.next();
			int tmpMapVal = sortedMapJ.get(keyJ);
			String tmpVal = dezFor.format(tmpMapVal/allValuesJ*100);
			String contentJ = keyJ+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentJ);
		}


		// Sequences with the same D gene value share one row, and the D total equals the V and J
		// totals.
		String dContent = "\n D GENE occurrence frequency distribution \n";
		contents.add(dContent);
		
		
		List<String> sortedDList = new ArrayList<String>();
		double allValuesD = 0;

		List<String> mapKeysD = new ArrayList(dBetaCurve.keySet());
		List<Integer> mapValuesD = new ArrayList(dBetaCurve.values());
		Collections.sort(mapValuesD);
		Collections.sort(mapKeysD);

		LinkedHashMap<String, Integer> sortedMapD = new LinkedHashMap<String, Integer>();

		// sort hashMap           
		Iterator<Integer> valueItD = mapValuesD.iterator();
		while (valueItD.hasNext()){
			Object val = valueItD.next();
			allValuesD+=(int)val;
			Iterator<String>keyIt = mapKeysD.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = dBetaCurve.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					dBetaCurve.remove(key);
					mapKeysD.remove(key);
					sortedMapD.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedDList.addAll(sortedMapD.keySet());
		Collections.reverse(sortedDList);
		Iterator<String> iterD = sortedDList.iterator();

		while (iterD.hasNext()) {
			String keyD = iterD.next();
			int tmpMapVal = sortedMapD.get(keyD);
			String tmpVal = dezFor.format(tmpMapVal/allValuesD*100);
			String contentD = keyD+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentD);
		}
		
				
			
		// Pairing rows print the key, which already holds 'V \t J', so each row has four
		// tab-separated fields: V gene, J gene, percent and count.
		String anContent = "\n V \t:\t J PAIRING frequencies \n";
		double allValuesC = 0;

		contents.add(anContent);

		List<String> sortedCList = new ArrayList<String>();

		List<String> mapKeysC = new ArrayList(mapB2.keySet());
		List<Integer> mapValuesC = new ArrayList(mapB2.values());
		Collections.sort(mapValuesC);
		Collections.sort(mapKeysC);

		// linked hash map that contains sorted value
		LinkedHashMap<String, Integer> sortedMapC = new LinkedHashMap<String, Integer>();

		// sort hashMap           
		Iterator<Integer> valueItC = mapValuesC.iterator();
		while (valueItC.hasNext()){
			Object val = valueItC.next();
			allValuesC+=(int)val;
			Iterator<String>keyIt = mapKeysC.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = mapB2.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					mapB2.remove(key);
					mapKeysC.remove(key);
					sortedMapC.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedCList.addAll(sortedMapC.keySet());
		Collections.reverse(sortedCList);
		Iterator<String> iterC = sortedCList.iterator();

		while (iterC.hasNext()) {
			String tmp = iterC.next();
			int tmpMapVal = sortedMapC.get(tmp);
			String tmpVal = dezFor.format(tmpMapVal/allValuesC*100);
			String contentP = tmp+"\t"+tmpVal+"\t"+tmpMapVal+"\n";
			contents.add(contentP);

		}

		contents.add("\n");

		// Lengths ascend, and counts are summed occurrence numbers, not numbers of distinct
		// sequences.
		contents.add("\n CDR3 LENGTH DISTRIBUTION \n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(lengthsB.keySet());
		Collections.sort(sortedList);
		// print hashMap
		iter = sortedList.iterator();
		content = "\n CDR3 LENGTH \t   # OF CDR3s WITH THIS LENGTH \n";
		contents.add(content);

		while (iter.hasNext()) {
			Integer key = iter.next();

			content = key +" \t\t " + lengthsB.get(key) + " \n";
			contents.add(content);
		}

		contents.add("\n");
		// The three error tables list non-zero error numbers in ascending order with the number of
		// kept sequences that have them; the C table follows the same rule using getcError.
		contents.add("\n ERRORS IN IDENTIFIED GENES: \n");

		contents.add("\n Number of Errors \t Number of V gene with this number of errors\n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(countVErrors.keySet());
		Collections.sort(sortedList);
		for (int keyV: sortedList) {
			contents.add((keyV +" \t "+ countVErrors.get(keyV)+" \n"));
		}

		contents.add("\n Number of Errors \t Number of J gene with this number of errors\n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(countJErrors.keySet());
		Collections.sort(sortedList);
		for (int keyJ: sortedList) {
			contents.add((keyJ + " \t "+ countJErrors.get(keyJ)+" \n"));
		}
		
		contents.add("\n Number of Errors \t Number of C gene with this number of errors\n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(countCErrors.keySet());
		Collections.sort(sortedList);
		for (int keyC: sortedList) {
			contents.add((keyC + " \t "+ countCErrors.get(keyC)+" \n"));
		}
		
		// A fresh writer instance is used for this save and every later one.
		parseOut = new FileOutputParser();
		parseOut.save(contents, statOut);
		contents.clear();

		// write visualisation strings
		String visOut = "";
		String visOutP = ""; // PROTEIN
		// Blocks of the three visualisation tables follow sorted key order; 'All_Vs' and 'conv'
		// are sorted among the gene names by String order, which compares character codes, so
		// uppercase letters come before lowercase ones.
		List<String> mapKeysVISn = new ArrayList(resultBMapNucs.keySet());
		List<String> mapKeysVISp = new ArrayList(resultBMapProts.keySet());
		List<String> mapKeysVISuN = new ArrayList(resultBMapUniqueNucs.keySet());

		Collections.sort(mapKeysVISuN);
		Collections.sort(mapKeysVISp);
		Collections.sort(mapKeysVISn);
		// Sorting the J names fixes one column order for every row of all three tables.
		Collections.sort(jStringsVIS);



		System.out.println("Computing Visualisation files for output... ");

		// write visualization strings protein map
		for (String vVISKey: mapKeysVISp) {
			// Each block opens with '> <key> ' and then has one row per CDR3 length, in ascending
			// order.
			visOutP = "> "+vVISKey+" \n";
			contents.add(visOutP);

			HashMap<Integer, HashMap<String,Integer>> cdrVisMapP = resultBMapProts.get(vVISKey);
			List<Integer> mapKeysCVisP = new ArrayList(cdrVisMapP.keySet());
			Collections.sort(mapKeysCVisP);

			for(Integer cInt: mapKeysCVisP) {

				visOutP = cInt + "\t";

				List<String> mapKeysJVisP = new ArrayList(cdrVisMapP.get(cInt).keySet());
				Collections.sort(mapKeysJVisP);
				HashMap<String,Integer> jMapperP = cdrVisMapP.get(cInt);
				// Columns follow jStringsVIS, not the J keys of this row: a J from imgtJs without
				// a count prints 0, and a J gene absent from imgtJs is never printed. Example:
				// columns J1, J2, J3 and row map {J2=4} at length 12 give '12\t0\t4\t0\t \n'.
				for (String jStr: jStringsVIS) {
					if (jMapperP.containsKey(jStr)) {
						visOutP += jMapperP.get(jStr) +"\t";
					} else {
						visOutP += 0 +"\t";
					}

				}

				visOutP += (" \n");
				contents.add(visOutP);
			}
		}
		// write protein map, then reset contents
		parseOut.save(contents, visPr);
		// The protein table is built in contents; both nucleotide tables use the separate
		// contentsVis buffer.
		contents.clear();

		// write visualization strings
		for (String vVISKey: mapKeysVISn) {
			// The nucleotide table has the same layout, but its cells are clone-weighted
			// occurrence sums rather than counts of distinct combinations, and it has no 'conv'
			// block.
			visOut = "> "+vVISKey+" \n";
			contentsVis.add(visOut);

			HashMap<Integer, HashMap<String,Integer>> cdrVisMap = resultBMapNucs.get(vVISKey);
			List<Integer> mapKeysCVis = new ArrayList(cdrVisMap.keySet());
			Collections.sort(mapKeysCVis);

			for(Integer cInt: mapKeysCVis) {

				visOut = cInt + "\t";

				List<String> mapKeysJVis = new ArrayList(cdrVisMap.get(cInt).keySet());
				Collections.sort(mapKeysJVis);
				HashMap<String,Integer> jMapper = cdrVisMap.get(cInt);
				for (String jStr: jStringsVIS) {
					if (jMapper.containsKey(jStr)) {
						visOut += jMapper.get(jStr) +"\t";
					} else {
						visOut += 0 +"\t";
					}

				}

				visOut += (" \n");
				contentsVis.add(visOut);
			}
		}

		// write nucleotide map, then reset contents
		parseOut.save(contentsVis, visN);
		// Clearing keeps the clone-weighted rows out of the unique-nucleotide table built in the
		// same buffer next.
		contentsVis.clear();

		visOut="";
		// The unique-nucleotide table counts distinct combinations and adds the 'conv' block in
		// which each nucleotide CDR3 appears once.
		for (String vVISKeyUN: mapKeysVISuN) {
			visOut = "> "+vVISKeyUN+" \n";
			contentsVis.add(visOut);

			HashMap<Integer, HashMap<String,Integer>> cdrVisMapA = resultBMapUniqueNucs.get(vVISKeyUN);
			List<Integer> mapKeysCVisA = new ArrayList(cdrVisMapA.keySet());
			Collections.sort(mapKeysCVisA);

			for(Integer cInt: mapKeysCVisA) {

				visOut = cInt + "\t";

				List<String> mapKeysJVisA = new ArrayList(cdrVisMapA.get(cInt).keySet());
				Collections.sort(mapKeysJVisA);
				HashMap<String,Integer> jMapperA = cdrVisMapA.get(cInt);
				for (String jStr: jStringsVIS) {
					if (jMapperA.containsKey(jStr)) {
						visOut += jMapperA.get(jStr) +"\t";
					} else {
						visOut += 0 +"\t";
					}

				}

				visOut += (" \n");
				contentsVis.add(visOut);
			}
		}

		// write unique nucleotide map
		parseOut.save(contentsVis, visUn);
		contents.clear();

		System.out.println("Write analyzed sequences to output...");

		// print all Vbeta sequences information
		for (VbetaSequence seq: finalSeqs){
			// Header of each analysed-sequence record: V, D, J and C gene names with their match
			// values, V and J scores and the V, J and C error counts, separated by '| '.
			String seqContent = "> "+seq.getvBetaGene()+" : "+seq.getvBetaMatch()+", "+seq.getvBetaScore()+" (e : " + seq.getvError() + ") " +"| "
					+ seq.getdBetaGene()+" : "+seq.getdBetaMatch()+"| "
					+ seq.getjBetaGene()+" : "+seq.getjBetaMatch()+", "+seq.getjBetaScore()+" (e : " + seq.getjError() + ") "
					+ " | "+seq.getcBetaGene()+" : "+seq.getcBetaMatch()+" (e : " + seq.getcError() + ") "+ " | ";
			// Junction details print only when both CDR3 boundaries are above 0, so a CDR3
			// starting at index 0 takes the branch that prints every junction field as 0.
			if (seq.getCdr3Start()>0 & seq.getCdr3Stop()>0){

				// This branch reads the first D nibble entries and both junction strings, so those
				// lists must be filled for every kept sequence with positive CDR3 boundaries.
				seqContent += seq.getNucleotideSequence().substring(seq.getCdr3Start(),seq.getCdr3Stop())
						+ " | " + "-v " + seq.getvNib()
						+ " | " + "-j " + seq.getjNib()
						+ " | " + "-d5 " + seq.getD5Nibs().get(0)
						+ " | " + "-d3 " + seq.getD3Nibs().get(0)
						+ " | " + "n1 : " + seq.getJunctionalAddition().get(0)
						+ " | " + "n2 : " + seq.getJunctionalAddition().get(1) +" | ";

				// Palindromic counts print only when the sequence's flag is set; these flags play
				// no part in the P-nucleotide statistics gathered earlier.
				if (seq.isVps()){
					seqContent += "vPal = "+seq.getvPnucs()+" | ";
				} else{
					seqContent += "vPal = 0 | ";
				}

				if (seq.isD5ps()){
					seqContent += "d5Pal = "+seq.getd5Pnucs().get(0)+" | ";
				} else{
					seqContent += "d5Pal = 0 | ";
				}
				
				if (seq.isD3ps()) {
					seqContent +="d3Pal = "+ seq.getd3Pnucs().get(0)+" | ";
				} else {
					seqContent +="d3Pal = 0 |";
				}
				
				if (seq.isJps()){
					seqContent += "jPal = "+seq.getjPnucs();
				} else{
					seqContent += "jPal = 0 ";
				}

			} else {
				seqContent += " | " + "-v 0 "
						+ " | " + "-j 0"
						+ " | " + "-d5 0"
						+ " | " + "-d3 0"
						+ " | " + "n1 : 0"
						+ " | " + "n2 : 0" +" | ";

				seqContent += "vPal = 0 | ";


				seqContent += "d5Pal = 0 | ";
				
				seqContent +="d3Pal = 0 |";

				seqContent += "jPal = 0 ";
			}
			
			// Every record ends with the amino-acid CDR3 and its length, the four quality flags
			// and the clone count, followed by the sequence body from toFastaWithoutHeader.
			seqContent += " | "+seq.getCdr3AA()+" = "+seq.getCdr3Length()+" | isOrf = "+seq.isOrf()
			+" | frameshift = "+seq.isFrameShiftCDR3()+" | StopCodon = "+seq.isStopCodonInFrame()+" | MutatedMotif = "+seq.isMutMotif()
			+" | "+seq.getOccurenceNum()+" clones \n";
			seqContent += seq.toFastaWithoutHeader() + "\n";

			contents.add(seqContent);


		}


		//		sequences out
		parseOut.save(contents, seqsOut);
		contents.clear();

		System.out.println("Writing CDR3 distribution to result output.. ");
		

		// CDR3 distribution rows come in descending count order, ties in reverse alphabetical
		// order, with the same '<key>\t <percent>\t <count>' layout as the gene sections; the
		// percentage uses allValuesV as its total.
		Iterator<String> iterCDnt = sortedCDntList.iterator();

		while (iterCDnt.hasNext()) {
			String key = iterCDnt.next();
			int tmpMapVal = sortedCDR3NtcMap.get(key);
			String tmpVal = dezFor.format(tmpMapVal/allValuesV*100);
			String contentLine = key+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentLine);
		}

		parseOut.save(contents, cdrFileNt);
		// Cleared so the amino-acid distribution file gets only its own rows.
		contents.clear();
		// Amino-acid CDR3 rows follow the same order and layout, and share the V total as
		// denominator.
		Iterator<String> iterCDaa = sortedCDaaList.iterator();

		while (iterCDaa.hasNext()) {
			String key = iterCDaa.next();
			int tmpMapVal = sortedCDR3AAcMap.get(key);
			String tmpVal = dezFor.format(tmpMapVal/allValuesV*100);
			String contentLine = key+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentLine);
		}

		// Last save of the beta run; the buffer is left filled since the method ends here.
		parseOut.save(contents, cdrFileAA);


	}

	/**
	 * Alpha-chain counterpart of statVbetas with the same first pass, sorting and file layout, but
	 * without a D gene: it keeps one N region instead of N1 and N2, and has no D curve, no
	 * D-associated CDR3 lengths and no D nibbling or P statistics. It writes eight files into
	 * outPath. Here junction, nibbling and P-nucleotide statistics cover every kept sequence, not
	 * only D-matched ones.
	 */
	public static void statValphas(Vector<ValphaSequence> alphaSeqs, String probeName, 
			String outPath, Vector<Sequence> imgtJs){



		FileOutputParser parseOut = new FileOutputParser();
		List<String> jStringsVIS = new ArrayList<String>();


		HashMap<Integer, Integer> countJErrors = new HashMap<Integer,Integer>();
		HashMap<Integer, Integer> countVErrors = new HashMap<Integer,Integer>();
		HashMap<Integer, Integer> countCErrors = new HashMap<Integer,Integer>();

		int countCDR3s = 0;
		int countCDR3sNot = 0;
		int countInFrame = 0;
		int countOutOfFrame = 0;
		int countMutMotifs = 0;

		int countORFs = 0;
		int countNoORFs = 0;

		int countStops = 0;
		int countNoStops = 0;

		int onlyV = 0;
		int onlyVJ = 0;

		// Counts every input sequence, so it ends equal to countCDR3s plus countCDR3sNot.
		int vSeqCount=0;

		// in-frame unstopped sequences
		Vector <ValphaSequence> finalSeqs = new Vector<ValphaSequence>();

		// First pass with the same counting rules as the beta method; only sequences with an
		// amino-acid CDR3 and isOrf() true reach finalSeqs.
		for (ValphaSequence seq : alphaSeqs) {
			vSeqCount+=1;

			if (seq.getCdr3AA()!=null) {
				// CDR3 identified

				countCDR3s+=1;
				if (seq.isOrf()) {
					countInFrame+=1;
					countORFs+=1;
					countNoStops+=1;
					finalSeqs.add(seq);
				} else {
					countNoORFs+=1;
					// A non-ORF sequence adds to one frame counter and one stop counter, so one
					// with both a frameshift and a stop codon counts in both.
					if (seq.isFrameShiftCDR3()) {
						countOutOfFrame+=1;
					} else {
						countInFrame+=1;
					}

					if (seq.isStopCodonInFrame()) {
						countStops+=1;
					} else {
						countNoStops+=1;
					}
				}

				if (seq.isMutMotif()) {
					countMutMotifs+=1;
				}

			} else {
				// no CDR3 identified

				countCDR3sNot+=1;
				// As in the beta method, onlyVJ takes every CDR3-less sequence with a J match and
				// onlyV only those with no J match but a V match, so no sequence is in both.
				if (seq.getjAlphaMatch()>0) {
					onlyVJ+=1;
				}

				if (seq.getjAlphaMatch()<=0 & seq.getvAlphaMatch()>0) {
					onlyV+=1;
				}
			}
		}

		System.out.println("########## STATISTICS for all UNIQUE TCR alpha chain sequences: ##########"+ vSeqCount); 
		System.out.println("Number of sequences with identified CDR3 = " + countCDR3s);
		System.out.println("Number of sequences were no CDR3 was identified = " + countCDR3sNot);
		System.out.println("In-frame rearranged CDR3s =" +countInFrame);
		System.out.println("Out-of-frame CDR3s = " + countOutOfFrame);
		System.out.println("Number of sequences with CDR3 without stop codon and without frameshift = " +countORFs);
		System.out.println("Number of sequences with CDR3 containing stop codon or frameshift = " +countNoORFs);
		System.out.println("Number of sequences with CDR3 containing stop codon(s) ="+countStops);
		System.out.println("Number of sequences with CDR3 without a stop codon ="+countNoStops);
		System.out.println("Number of sequences with CDR3 containing a frameshift = " + countOutOfFrame); // same as out-of-frame
		System.out.println("Number of sequences with CDR3 containing mutated TRBV or TRBJ CDR3 motives =" + countMutMotifs);
		System.out.println("Number of sequences without complete rearrangement, containing only a TRBV gene = " + onlyV);
		System.out.println("Number of sequences without identified CDR3, but identified TRBV and TRBJ gene = " + onlyVJ);
		System.out.println("All as productively rearranged identified sequences = "+finalSeqs.size());


		System.out.println("########## END STATISTICS ##########");

		// name output files
		for (Sequence jBt: imgtJs) {
			// Each J name is kept once, and the list is sorted before it fixes the visualisation
			// columns.
			String name = jBt.getName();
			if (!jStringsVIS.contains(name)) {
				jStringsVIS.add(name);
			}
		}
		// Alpha outputs use their own file names, and the summary and junction statistics files
		// here end in .txt.
		String seqsOut = outPath + File.separator +"Analysed_Alpha_Sequences.fna";

		String statOut = outPath+File.separator+"Statistics_Alpha_Results.txt";

		String visN = outPath +  File.separator + "Alpha_Nucleotides.viz";
		String visUn = outPath+ File.separator+ "Alpha_UniqueNucleotides.viz";

		String visPr = outPath+ File.separator+"Alpha_Protein.viz";

		String cdrFileNt = outPath+File.separator+"Alpha_CDR3_nt_Distrib.txt";
		String cdrFileAA = outPath+File.separator+"Alpha_CDR3_aa_Distrib.txt";

		String statNibOut = outPath+File.separator+"Alpha_Junction_Statistics.txt";
		// add all different headers to count them
		HashMap<String, Integer> mapA = new HashMap<String, Integer>(); // headers with occurrence
		HashMap<String, Integer> mapA2 = new HashMap<String, Integer>(); // pairing combination
		HashMap<Integer, Integer> lengthsA = new HashMap<Integer, Integer>(); // number of all cdr3 length occurrences

		// No D curve is kept for alpha chains, so the summary file has V, J and pairing sections
		// only.
		HashMap <String, Integer> vAlphaCurve = new HashMap <String, Integer>();
		HashMap <String, Integer> jAlphaCurve = new HashMap <String, Integer>();
		// HashMap for alpha visualisation
		HashMap<String, HashMap<Integer, HashMap<String,Integer>>> resultAMapNucs = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();
		HashMap<String, HashMap<Integer, HashMap<String,Integer>>> resultAMapUniqueNucs = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();
		HashMap<String, HashMap<Integer, HashMap<String,Integer>>> resultAMapProts = new HashMap<String, HashMap<Integer, HashMap<String, Integer>>>();

		Vector<String> contentsVis = new Vector<String>();
		Vector<String> tmpNucStrings = new Vector<String>();
		Vector<String> tmpNucCdr3Strings = new Vector<String>();
		Vector<String> tmpAAStrings = new Vector<String>();
		Vector<String> tmpAACdr3Strings = new Vector<String>();

		HashMap<String, Integer> cdr3AACounter = new HashMap<String, Integer>();
		HashMap<String, Integer> cdr3NtCounter = new HashMap<String, Integer>();

		Vector<String> contents = new Vector<String>();

		// JUNCTIONAL ADDITIONS

		HashMap<String, HashMap<Integer,Integer>> nLenV = new HashMap<String, HashMap<Integer,Integer>>(); // map for v gene and length occurrences
		HashMap<String, HashMap<Integer,Integer>> nLenJ = new HashMap<String, HashMap<Integer,Integer>>(); // map for j gene and length occurrences
		HashMap<Integer, Integer> nLen = new HashMap<Integer, Integer>(); // map for all n region length occurrences

		HashMap<String, HashMap<Integer,Integer>> vNib = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for v gene nibbling
		HashMap<String, HashMap<Integer,Integer>> jNib = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for j gene nibbling
		HashMap<Integer,Integer> allVnibs = new HashMap<Integer,Integer>();
		HashMap<Integer,Integer> allJnibs = new HashMap<Integer,Integer>();

		HashMap<String,HashMap<Integer,Integer>> vPs = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for v genes containing p nucleotides at the junction
		HashMap<String,HashMap<Integer,Integer>> jPs = new HashMap<String, HashMap<Integer,Integer>>(); //  Hashmap for j genes containing p nucleotides at the junction 
		HashMap<Integer,Integer> allVps = new HashMap<Integer,Integer>(); // Hashmap for counting all p nucleotides at Vgene junction
		HashMap<Integer,Integer> allJps = new HashMap<Integer,Integer>();// Hashmap for counting all p nucleotides at Jgene junction


		// Second pass over kept sequences; unlike the beta method, the N-region, nibbling and
		// P-nucleotide steps near the end of the body run for every kept sequence, whatever its
		// CDR3 length.
		for (ValphaSequence seq : finalSeqs) {
			String allVsKey = "All_Vs";

			int numClones = seq.getOccurenceNum();
			String v = seq.getvAlphaGene();
			String j = seq.getjAlphaGene();
			int vErrors = seq.getvError();
			int jErrors = seq.getjError();

			int c = seq.getCdr3Length();

			// Error counts follow the beta rule: one per kept sequence, non-zero error numbers
			// only.
			if (vErrors !=0) {
				if (!countVErrors.containsKey(vErrors)) {
					countVErrors.put(vErrors, 1);
				} else {
					int tmp = countVErrors.get(vErrors)+1; 
					countVErrors.put(vErrors, tmp);
				}
			}

			if (jErrors !=0) {
				if (!countJErrors.containsKey(jErrors)) {
					countJErrors.put(jErrors, 1);
				} else {
					int tmp = countJErrors.get(jErrors)+1; 
					countJErrors.put(jErrors, tmp);
				}
			}

			// Only a positive CDR3 length enters the CDR3, visualisation, gene usage, pairing and
			// length maps.
			if (c>0) {
				// The end index getCdr3Stop() is exclusive, as in the sequence records and the
				// translation. A stop past the last index throws StringIndexOutOfBoundsException.
				String cdrStringN = seq.getNucleotideSequence().substring(seq.getCdr3Start(),seq.getCdr3Stop());
				String cdrStringA = seq.getCdr3AA();

				// Clone counts of sequences sharing a CDR3 string are summed, as in the beta
				// method.
				if (cdr3AACounter.containsKey(cdrStringA)) {
					int tmp = cdr3AACounter.get(cdrStringA)+numClones;
					cdr3AACounter.put(cdrStringA, tmp);
				} else {
					cdr3AACounter.put(cdrStringA, numClones);
				}

				if (cdr3NtCounter.containsKey(cdrStringN)) {
					int tmp = cdr3NtCounter.get(cdrStringN)+numClones;
					cdr3NtCounter.put(cdrStringN, tmp);
				} else {
					cdr3NtCounter.put(cdrStringN, numClones);
				}

				String tmpStringJ = j;

				// V gene -> CDR3 length -> J gene occurrences
				if (v!="" & j!= "") {
					// Visualisation maps are filled exactly as in the beta method: clone-weighted
					// under each V and 'All_Vs' here, distinct combinations and the 'conv' block
					// further down.
					if (!resultAMapNucs.containsKey(v)) {
						HashMap<Integer, HashMap<String,Integer>> cdrMapN = new HashMap<Integer, HashMap<String,Integer>>();
						resultAMapNucs.put(v, cdrMapN);
					}
					HashMap<Integer, HashMap<String,Integer>> cdrMapN = resultAMapNucs.get(v);

					if (!cdrMapN.containsKey(c)) {
						HashMap<String,Integer> jMapN = new HashMap<String,Integer>();
						cdrMapN.put(c, jMapN);
					}
					HashMap<String,Integer> jMapN = cdrMapN.get(c);

					if (!jMapN.containsKey(tmpStringJ)) {
						jMapN.put(tmpStringJ,seq.getOccurenceNum());
					} else {
						int tmpOcJ = jMapN.get(tmpStringJ);
						tmpOcJ+=seq.getOccurenceNum();
						jMapN.put(tmpStringJ, tmpOcJ);
					}
				}

				if (v!="" & j!= "") {
					if (!resultAMapNucs.containsKey(allVsKey)) {
						HashMap<Integer, HashMap<String,Integer>> cdrMapN = new HashMap<Integer, HashMap<String,Integer>>();
						resultAMapNucs.put(allVsKey, cdrMapN);
					}
					HashMap<Integer, HashMap<String,Integer>> cdrMapN = resultAMapNucs.get(allVsKey);

					if (!cdrMapN.containsKey(c)) {
						HashMap<String,Integer> jMapP = new HashMap<String,Integer>();
						cdrMapN.put(c, jMapP);
					}
					HashMap<String,Integer> jMapP = cdrMapN.get(c);

					if (!jMapP.containsKey(tmpStringJ)) {
						jMapP.put(tmpStringJ,seq.getOccurenceNum());
					} else {
						int tmpOcJ = jMapP.get(tmpStringJ);
						tmpOcJ+=seq.getOccurenceNum();
						jMapP.put(tmpStringJ, tmpOcJ);
					}
				}


				// V, J and nucleotide CDR3 together form the key under which a combination is
				// counted once.
				String tmpUniqueBetaSeqCombi = v+j+cdrStringN;
				
				if (!tmpNucStrings.contains(tmpUniqueBetaSeqCombi)) {

					if (c>0&v!=""&j!="") {
						if (!resultAMapUniqueNucs.containsKey(v)) {
							HashMap<Integer, HashMap<String,Integer>> cdrMap = new HashMap<Integer, HashMap<String,Integer>>();
							resultAMapUniqueNucs.put(v, cdrMap);
						}
						HashMap<Integer, HashMap<String,Integer>> cdrMap = resultAMapUniqueNucs.get(v);

						if (!cdrMap.containsKey(c)) {
							HashMap<String,Integer> jMap = new HashMap<String,Integer>();
							cdrMap.put(c, jMap);
						}
						HashMap<String,Integer> jMap = cdrMap.get(c);

						if (!jMap.containsKey(tmpStringJ)) {
							jMap.put(tmpStringJ,1);
						} else {
							int tmpOcJ = jMap.get(tmpStringJ);
							tmpOcJ+=1;
							jMap.put(tmpStringJ, tmpOcJ);
						}
					}

					tmpNucStrings.add(tmpUniqueBetaSeqCombi);

					if (c>0&v!=""&j!="") {
						if (!resultAMapUniqueNucs.containsKey(allVsKey)) {
							HashMap<Integer, HashMap<String,Integer>> cdrMap = new HashMap<Integer, HashMap<String,Integer>>();
							resultAMapUniqueNucs.put(allVsKey, cdrMap);
						}
						HashMap<Integer, HashMap<String,Integer>> cdrMap = resultAMapUniqueNucs.get(allVsKey);

						if (!cdrMap.containsKey(c)) {
							HashMap<String,Integer> jMap = new HashMap<String,Integer>();
							cdrMap.put(c, jMap);
						}
						HashMap<String,Integer> jMap = cdrMap.get(c);

						if (!jMap.containsKey(tmpStringJ)) {
							jMap.put(tmpStringJ,1);
						} else {
							int tmpOcJ = jMap.get(tmpStringJ);
							tmpOcJ+=1;
							jMap.put(tmpStringJ, tmpOcJ);
						}
					}

					// Each nucleotide CDR3 enters 'conv' once, under the J of the sequence that
					// first brings it here.
					if (!tmpNucCdr3Strings.contains(cdrStringN)) {
						if (c>0&v!=""&j!="") {
							// conventional mode: count each nucleotide CDR3 once
							if (!resultAMapUniqueNucs.containsKey("conv")) {
								HashMap<Integer, HashMap<String,Integer>> cdrMap = new HashMap<Integer, HashMap<String,Integer>>();
								resultAMapUniqueNucs.put("conv", cdrMap);
							}
							HashMap<Integer, HashMap<String,Integer>> cdrMap = resultAMapUniqueNucs.get("conv");

							if (!cdrMap.containsKey(c)) {
								HashMap<String,Integer> jMap = new HashMap<String,Integer>();
								cdrMap.put(c, jMap);
							}
							HashMap<String,Integer> jMap = cdrMap.get(c);

							if (!jMap.containsKey(tmpStringJ)) {
								jMap.put(tmpStringJ,1);
							} else {
								int tmpOcJ = jMap.get(tmpStringJ);
								tmpOcJ+=1;
								jMap.put(tmpStringJ, tmpOcJ);
							}
							tmpNucCdr3Strings.add(cdrStringN);
						}
					}
				}

				// Amino-acid key; different nucleotide CDR3s with the same translation, V and J
				// are counted once here.
				String tmpAAcombi = v+j+cdrStringA;
				if (!tmpAAStrings.contains(tmpAAcombi)) {

					if (c>0&v!=""&j!="") {
						HashMap<Integer, HashMap<String,Integer>> cdrMapA;
						if (!resultAMapProts.containsKey(v)) {
							cdrMapA = new HashMap<Integer, HashMap<String,Integer>>();
							resultAMapProts.put(v, cdrMapA);
						} else {
							cdrMapA = resultAMapProts.get(v);
						}

						HashMap<String,Integer> jMapA;

						if (!cdrMapA.containsKey(c)) {
							jMapA = new HashMap<String,Integer>();
							cdrMapA.put(c, jMapA);
						} else {
							jMapA = cdrMapA.get(c);
						}

						if (!jMapA.containsKey(tmpStringJ)) {
							jMapA.put(tmpStringJ,1);
						} else {
							int tmpOcJA = jMapA.get(tmpStringJ);
							tmpOcJA+=1;
							jMapA.put(tmpStringJ, tmpOcJA);
						}

					}

					tmpAAStrings.add(tmpAAcombi);

					if (c>0&v!=""&j!="") {
						HashMap<Integer, HashMap<String,Integer>> cdrMapA;
						if (!resultAMapProts.containsKey(allVsKey)) {
							cdrMapA = new HashMap<Integer, HashMap<String,Integer>>();
							resultAMapProts.put(allVsKey, cdrMapA);
						} else {
							cdrMapA = resultAMapProts.get(allVsKey);
						}

						HashMap<String,Integer> jMapA;

						if (!cdrMapA.containsKey(c)) {
							jMapA = new HashMap<String,Integer>();
							cdrMapA.put(c, jMapA);
						} else {
							jMapA = cdrMapA.get(c);
						}

						if (!jMapA.containsKey(tmpStringJ)) {
							jMapA.put(tmpStringJ,1);
						} else {
							int tmpOcJA = jMapA.get(tmpStringJ);
							tmpOcJA+=1;
							jMapA.put(tmpStringJ, tmpOcJA);
						}

					}

					if (!tmpAACdr3Strings.contains(cdrStringA)) {
						if (c>0&v!=""&j!="") {
							HashMap<Integer, HashMap<String,Integer>> cdrMapA;
							if (!resultAMapProts.containsKey("conv")) {
								cdrMapA = new HashMap<Integer, HashMap<String,Integer>>();
								resultAMapProts.put("conv", cdrMapA);
							} else {
								cdrMapA = resultAMapProts.get("conv");
							}

							HashMap<String,Integer> jMapA;

							if (!cdrMapA.containsKey(c)) {
								jMapA = new HashMap<String,Integer>();
								cdrMapA.put(c, jMapA);
							} else {
								jMapA = cdrMapA.get(c);
							}

							if (!jMapA.containsKey(tmpStringJ)) {
								jMapA.put(tmpStringJ,1);
							} else {
								int tmpOcJ = jMapA.get(tmpStringJ);
								tmpOcJ+=1;
								jMapA.put(tmpStringJ, tmpOcJ);
							}
							tmpAACdr3Strings.add(cdrStringA);
						}
					}
				}


				/* used for controlling TCRAV and TCRAJ global occurrence
				 * 
				 */
				if (vAlphaCurve.containsKey(v)) {
					// Gene usage counts add clone numbers and are emptied later when sorted for
					// output.
					int tmp = vAlphaCurve.get(v) + seq.getOccurenceNum();
					vAlphaCurve.put(v, tmp);
				} else {
					vAlphaCurve.put(v, seq.getOccurenceNum());
				}
				if (jAlphaCurve.containsKey(j)) {
					int tmp = jAlphaCurve.get(j) + seq.getOccurenceNum();
					jAlphaCurve.put(j, tmp);
				} else {
					jAlphaCurve.put(j, seq.getOccurenceNum());
				}

				// key2 holds the same text as key; mapA2, filled from key2, is the map printed in
				// the pairing section.
				String key = v+" \t "+j;
				String key2 = seq.getvAlphaGene()+" \t "+seq.getjAlphaGene();

				if(mapA.containsKey(key)) {
					int tmp = mapA.get(key) + seq.getOccurenceNum();
					mapA.put(key, tmp);
				} else {
					mapA.put(key, seq.getOccurenceNum());
				}
				if (lengthsA.containsKey(c)) {
					int tmp = lengthsA.get(c) + seq.getOccurenceNum();
					lengthsA.put(c, tmp);
				} else {
					lengthsA.put(c, seq.getOccurenceNum());
				}
				if(mapA2.containsKey(key2)) {
					int tmp2 = mapA2.get(key2) + seq.getOccurenceNum();
					mapA2.put(key2, tmp2);
					
				} else {
					mapA2.put(key2, seq.getOccurenceNum());
				}
			}


			// Here the junctional addition is a single String, and an empty one skips the N-region
			// tallies, so length 0 never appears in nLen, nLenV or nLenJ.
			if(!seq.getJunctionalAddition().equals("")){				

				// Example: junction 'GGA' adds the clone count to length 3 in nLen, in nLenV under
				// the V gene and in nLenJ under the J gene.
				int tmpNLen = seq.getJunctionalAddition().length();


				if (tmpNLen >= 0) {
					if (!nLen.containsKey(tmpNLen)) {
						nLen.put(tmpNLen,numClones);
					} else {
						int tmpLen = nLen.get(tmpNLen) + numClones;
						nLen.put(tmpNLen,tmpLen);
					}

					if (!nLenV.containsKey(v)) {
						HashMap<Integer,Integer> lenOccV = new HashMap<Integer,Integer>();
						nLenV.put(v,lenOccV);
					}
					HashMap<Integer,Integer> lenOccV = nLenV.get(v);

					if(!lenOccV.containsKey(tmpNLen)){
						lenOccV.put(tmpNLen,numClones);
					} else {
						int tmp = lenOccV.get(tmpNLen)+numClones;
						lenOccV.put(tmpNLen,tmp);
					}
					if (!nLenJ.containsKey(j)) {
						HashMap<Integer,Integer> lenOccJ = new HashMap<Integer,Integer>();
						nLenJ.put(j,lenOccJ);
					}
					HashMap<Integer,Integer> lenOccJ = nLenJ.get(j);

					if(!lenOccJ.containsKey(tmpNLen)){
						lenOccJ.put(tmpNLen,numClones);
					} else {
						int tmp = lenOccJ.get(tmpNLen)+numClones;
						lenOccJ.put(tmpNLen,tmp);
					}
				}
			}



			// Nibbling is tallied for every kept sequence, CDR3 length 0 included; a negative
			// value is left out of both the total and the per-gene map.
			int tmpvNib = seq.getvNib();
			int tmpjNib = seq.getjNib();
			if (tmpvNib>=0) {
				if(!allVnibs.containsKey(tmpvNib)) {
					allVnibs.put(tmpvNib,numClones);
				} else {
					int tmpNib = allVnibs.get(tmpvNib) + numClones;
					allVnibs.put(tmpvNib, tmpNib);	
				}

				if(!vNib.containsKey(v)){
					HashMap<Integer,Integer> nt_Nib = new HashMap<Integer,Integer>();
					vNib.put(v,nt_Nib);
				}

				HashMap<Integer,Integer> nt_Nib = vNib.get(v);

				if (!nt_Nib.containsKey(tmpvNib)) {
					nt_Nib.put(tmpvNib,numClones);
				} else {
					int tmp =nt_Nib.get(tmpvNib)+numClones;
					nt_Nib.put(tmpvNib,tmp);
				}

			}

			if (tmpjNib>=0) {
				if(!allJnibs.containsKey(tmpjNib)) {
					allJnibs.put(tmpjNib,numClones);
				} else {
					int tmpNib = allJnibs.get(tmpjNib) + numClones;
					allJnibs.put(tmpjNib, tmpNib);	
				}

				if(!jNib.containsKey(j)){
					HashMap<Integer,Integer> nt_Nib = new HashMap<Integer,Integer>();
					jNib.put(j,nt_Nib);
				}
				HashMap<Integer,Integer> nt_Nib = jNib.get(j);

				if (!nt_Nib.containsKey(tmpjNib)) {
					nt_Nib.put(tmpjNib,numClones);
				} else {
					int tmp =nt_Nib.get(tmpjNib)+numClones;
					nt_Nib.put(tmpjNib,tmp);
				}
			}

			// P-nucleotide counts are recorded whenever 0 or more, regardless of the isVps or
			// isJps flags used in the sequence file.
			int tmpVps = seq.getvPnucs();
			int tmpJps = seq.getjPnucs();

			if (tmpVps >= 0) {
				if(!allVps.containsKey(tmpVps)) {
					allVps.put(tmpVps,numClones);
				} else {
					int tmpNib = allVps.get(tmpVps)+numClones;
					allVps.put(tmpVps, tmpNib);
				}
				if (!vPs.containsKey(v)) {
					HashMap<Integer,Integer> nt_ps = new HashMap<Integer,Integer>();
					vPs.put(v,nt_ps);
				}
				HashMap<Integer,Integer> nt_ps = vPs.get(v);
				if (!nt_ps.containsKey(tmpVps)) {
					nt_ps.put(tmpVps,numClones);
				} else {
					int tmp = nt_ps.get(tmpVps)+numClones;
					nt_ps.put(tmpVps,tmp);
				}

			}

			if (tmpJps >= 0) {
				if(!allJps.containsKey(tmpJps)) {
					allJps.put(tmpJps,numClones);
				} else {
					int tmpNib = allJps.get(tmpJps)+numClones;
					allJps.put(tmpJps, tmpNib);
				}
				if (!jPs.containsKey(j)) {
					HashMap<Integer,Integer> nt_ps = new HashMap<Integer,Integer>();
					jPs.put(j,nt_ps);
				}
				HashMap<Integer,Integer> nt_ps = jPs.get(j);
				if (!nt_ps.containsKey(tmpJps)) {
					nt_ps.put(tmpJps,numClones);
				} else {
					int tmp = nt_ps.get(tmpJps)+numClones;
					nt_ps.put(tmpJps,tmp);
				}
			}
		}

		// Two decimals with at least one integer digit; the separator follows the default locale.
		DecimalFormat dezFor = new DecimalFormat("#0.00");

		String content = "";

		contents.add("\n");

		List<Integer> sortedList = new ArrayList<Integer>();


		// The alpha junction file has no D section and opens with N-region lengths per V gene,
		// then per J gene, then the complete N distribution.
		content = "\n  ########################################### \n GENE SPECIFIC N REGION LENGTH DISTRIBUTIONS \n";
		contents.add(content);

		List<String> nV = new ArrayList<String>();
		nV.addAll(nLenV.keySet());
		Collections.sort(nV);
		Iterator<Integer> iter;

		for (String n_v: nV) { // iterate over V gene names where n occurs

			HashMap<Integer,Integer> vs = nLenV.get(n_v);

			sortedList = new ArrayList<Integer>();
			sortedList.addAll(vs.keySet());
			Collections.sort(sortedList);
			iter = sortedList.iterator();

			content = "\n V GENE : "+n_v+"\n";
			content+="NUCLEOTIDE N REGION LENGTH \t # OF SEQUENCES CONTAINING THIS N REGION LENGTH \n";

			contents.add(content);

			while (iter.hasNext()) {
				Integer key = iter.next();
				content = key +" \t\t " + vs.get(key) + " \n";
				contents.add(content);
			}
			contents.add("\n");

		}

		List<String> nJ = new ArrayList<String>();
		nJ.addAll(nLenJ.keySet());
		Collections.sort(nJ);

		for (String n_j: nJ) {

			HashMap<Integer,Integer> js = nLenJ.get(n_j);

			sortedList = new ArrayList<Integer>();
			sortedList.addAll(js.keySet());
			Collections.sort(sortedList);
			iter = sortedList.iterator();
			content = "\n J GENE : "+n_j+"\n";
			content+= "NUCLEOTIDE N REGION LENGTH \t # OF SEQUENCES CONTAINING THIS N REGION LENGTH \n";
			contents.add(content);
			while (iter.hasNext()) {
				Integer key = iter.next();
				content = key +" \t\t " + js.get(key) + " \n";
				contents.add(content);
			}
			contents.add("\n");
		}

		// Each length's total here equals the sum of that length over all V blocks and also over
		// all J blocks, since the three maps were filled together.
		contents.add("\n  ########################################### \n COMPLETE N REGION LENGTH DISTRIBUTION \n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(nLen.keySet());
		Collections.sort(sortedList);
		iter = sortedList.iterator();
		content = "\n N REGION LENGTH \t   # OF CDR3s CONTAINING N REGIONS WITH THIS LENGTH \n";
		contents.add(content);
		while (iter.hasNext()) {
			Integer key = iter.next();
			content = key +" \t\t " + nLen.get(key) + " \n";
			contents.add(content);
		}

		// Nibbling blocks per V and per J gene come next, then the all-gene totals, each row
		// '<length> \t\t <count>'.
		content = "\n  ########################################### \n GENE SPECIFIC 5' AND 3' END NIBBLING \n";
		contents.add(content);

		List<String> vnibs = new ArrayList<String>();
		vnibs.addAll(vNib.keySet());
		Collections.sort(vnibs);

		for (String v_nib : vnibs) {

			HashMap<Integer,Integer> cV = vNib.get(v_nib);

			sortedList = new ArrayList<Integer>();
			sortedList.addAll(cV.keySet());
			Collections.sort(sortedList);
			iter = sortedList.iterator();
			content = "\n V GENE : "+v_nib+"\n";
			content+= "NUCLEOTIDES NIBBLED \t # OF SEQUENCES CONTAINING V GENE NIBBLINGS WITH THIS LENGTH \n";
			contents.add(content);
			while (iter.hasNext()) {
				Integer key = iter.next();
				content = key +" \t\t " + cV.get(key) + " \n";
				contents.add(content);
			}
			contents.add("\n");

		}

		List<String> jnibs = new ArrayList<String>();
		jnibs.addAll(jNib.keySet());
		Collections.sort(jnibs);

		for (String j_nib : jnibs) {

			HashMap<Integer,Integer> cJ = jNib.get(j_nib);
			sortedList = new ArrayList<Integer>();
			sortedList.addAll(cJ.keySet());
			Collections.sort(sortedList);
			iter = sortedList.iterator();
			content = "\n  J GENE : "+j_nib+"\n";
			content+= "NUCLEOTIDES NIBBLED \t # OF SEQUENCES CONTAINING J GENE NIBBLINGS WITH THIS LENGTH \n";
			contents.add(content);
			while (iter.hasNext()) {
				Integer key = iter.next();
				content = key +" \t\t " + cJ.get(key) + " \n";
				contents.add(content);
			}
			contents.add("\n");

		}

		// Totals over all V genes; each count is the sum of that length over the per-gene V blocks
		// above.
		contents.add("\n  ########################################### \n ALL V GENE NIBBLING LENGTH DISTRIBUTION \n");
		sortedList = new ArrayList<Integer>();
		sortedList.addAll(allVnibs.keySet());
		Collections.sort(sortedList);
		iter = sortedList.iterator();
		content = "\n V GENE NIBBLING LENGTH \t   # OF CDR3s CONTAINING V GENE NIBBLINGS WITH THIS LENGTH \n";
		contents.add(content);
		while (iter.hasNext()) {
			Integer key = iter.next();
			content = key +" \t\t " + allVnibs.get(key) + " \n";
			contents.add(content);
		}


		contents.add("\n");
		contents.add("\n  ########################################### \n ALL J GENE NIBBLING LENGTH DISTRIBUTION \n");
		sortedList = new ArrayList<Integer>();
		sortedList.addAll(allJnibs.keySet());
		Collections.sort(sortedList);
		iter = sortedList.iterator();
		content = "\n J GENE NIBBLING LENGTH \t   # OF CDR3s CONTAINING J GENE NIBBLINGS WITH THIS LENGTH \n";
		contents.add(content);
		while (iter.hasNext()) {
			Integer key = iter.next();
			content = key +" \t\t " + allJnibs.get(key) + " \n";
			contents.add(content);
		}
		contents.add("\n");
		// P-nucleotide blocks per V and per J gene, then the two all-gene totals, in the same row
		// layout.
		contents.add("\n  ########################################### \n P NUCLEOTIDE ANALYSIS \n");

		List<String> vps = new ArrayList<String>();
		vps.addAll(vPs.keySet());
		Collections.sort(vps);

		for (String v_p : vps) {

			HashMap<Integer,Integer> VP = vPs.get(v_p);

			sortedList = new ArrayList<Integer>();
			sortedList.addAll(VP.keySet());
			Collections.sort(sortedList);
			iter = sortedList.iterator();
			content = "\n V GENE : "+v_p+"\n";
			content+= "NUMBER OF P NUCLEOTIDES \t # OF SEQUENCES CONTAINING THIS NUMBER OF V GENE P NUCLEOTIDES \n";
			contents.add(content);
			while (iter.hasNext()) {
				Integer key = iter.next();
				content = key +" \t\t " + VP.get(key) + " \n";
				contents.add(content);
			}
			contents.add("\n");

		}

		List<String> jps = new ArrayList<String>();
		jps.addAll(jPs.keySet());
		Collections.sort(jps);

		for (String j_p : jps) {

			HashMap<Integer,Integer> JP = jPs.get(j_p);

			sortedList = new ArrayList<Integer>();
			sortedList.addAll(JP.keySet());
			Collections.sort(sortedList);
			iter = sortedList.iterator();
			content = "\n J GENE : "+j_p+"\n";
			content+= "NUMBER OF P NUCLEOTIDES \t # OF SEQUENCES CONTAINING THIS NUMBER OF J GENE P NUCLEOTIDES \n";
			contents.add(content);
			while (iter.hasNext()) {
				Integer key = iter.next();
				content = key +" \t\t " + JP.get(key) + " \n";
				contents.add(content);
			}

			contents.add("\n");

		}

		contents.add("\n  ########################################### \n V GENE P NUCLEOTIDE LENGTH DISTRIBUTION \n");
		sortedList = new ArrayList<Integer>();
		sortedList.addAll(allVps.keySet());
		Collections.sort(sortedList);
		iter = sortedList.iterator();
		content = "\n V GENE P NUCLEOTIDE LENGTH \t   # OF CDR3s CONTAINING V GENE P NUCLEOTIDES WITH THIS LENGTH \n";
		contents.add(content);
		while (iter.hasNext()) {
			Integer key = iter.next();
			content = key+" \t\t " + allVps.get(key) + " \n";
			contents.add(content);
		}

		contents.add("\n");
		contents.add("\n  ########################################### \n J GENE P NUCLEOTIDE LENGTH DISTRIBUTION \n");
		sortedList = new ArrayList<Integer>();
		sortedList.addAll(allJps.keySet());
		Collections.sort(sortedList);
		iter = sortedList.iterator();
		content = "\n J GENE P NUCLEOTIDE LENGTH \t   # OF CDR3s CONTAINING J GENE P NUCLEOTIDES WITH THIS LENGTH \n";
		contents.add(content);
		while (iter.hasNext()) {
			Integer key = iter.next();
			content = key +" \t\t " + allJps.get(key) + " \n";
			contents.add(content);
		}


		contents.add("\n");
		// write junction and n region statistics file
		parseOut.save(contents, statNibOut);
		// Clearing here keeps the junction lines out of the summary file built next in the same
		// buffer.
		contents.clear();

		// STATISTICS

		// occurrence distribution for V genes and J genes

		contents.add("RESULTS OF TCR_PROFILER ANALYSIS \n");
		// The summary file repeats the first-pass counts with newline-terminated lines.
		contents.add("########## STATISTICS for all UNIQUE TCR/ BCR chain sequences: " + vSeqCount+ "##########\n"); 
		contents.add("Number of sequences with identified CDR3 = " + countCDR3s +"\n");
		contents.add("Number of sequences were no CDR3 was identified = " + countCDR3sNot +"\n");
		contents.add("In-frame rearranged CDR3s =" +countInFrame +"\n");
		contents.add("Out-of-frame CDR3s = " + countOutOfFrame +"\n");
		contents.add("Number of sequences with CDR3 without stop codon and without frameshift = " +countORFs +"\n");
		contents.add("Number of sequences with CDR3 containing stop codon or frameshift = " +countNoORFs +"\n");
		contents.add("Number of sequences with CDR3 containing stop codon(s) ="+countStops +"\n");
		contents.add("Number of sequences with CDR3 without a stop codon ="+countNoStops +"\n");
		contents.add("Number of sequences with CDR3 containing a frameshift = " + countOutOfFrame +"\n"); // same as out-of-frame
		contents.add("Number of sequences with CDR3 containing mutated TRAV or TRAJ CDR3 motives = " + countMutMotifs +"\n");
		contents.add("Number of sequences without complete rearrangement, containing only a TRAV gene = " + onlyV +"\n");
		contents.add("Number of sequences without identified CDR3, but identified TRAV and TRAJ gene = " + onlyVJ +"\n");


		String naContent = "\n V GENE occurence frequency distribution \n";
		contents.add(naContent);

		List<String> sortedVList = new ArrayList<String>();
		List<String> sortedCDaaList = new ArrayList<String>();
		List<String> sortedCDntList = new ArrayList<String>();

		// Same count-to-key matching as in the beta method; the V, J and pairing counters and both
		// CDR3 counters end up empty.
		List<String> mapKeysV = new ArrayList(vAlphaCurve.keySet());
		List<Integer> mapValuesV = new ArrayList(vAlphaCurve.values());
		List<Integer> mapValuesAACDR3 = new ArrayList(cdr3AACounter.values());
		List<String> mapKeysAACDR3 = new ArrayList(cdr3AACounter.keySet());

		List<Integer> mapValuesNtCDR3 = new ArrayList(cdr3NtCounter.values());
		List<String> mapKeysNtCDR3 = new ArrayList(cdr3NtCounter.keySet());

		Collections.sort(mapValuesV);
		Collections.sort(mapKeysV);

		Collections.sort(mapValuesAACDR3);
		Collections.sort(mapKeysAACDR3);
		
		Collections.sort(mapValuesNtCDR3);
		Collections.sort(mapKeysNtCDR3);

		LinkedHashMap<String, Integer> sortedCDR3AAcMap = new LinkedHashMap<String, Integer>();
		LinkedHashMap<String, Integer> sortedCDR3NtcMap = new LinkedHashMap<String, Integer>();
		Iterator<Integer> valueItAACD = mapValuesAACDR3.iterator();
		Iterator<Integer> valueItNtCD = mapValuesNtCDR3.iterator();

		double allValuesAACD = 0;
		double allValuesNtCD = 0;

		// For each ascending count the first remaining key alphabetically with that count is moved
		// over; the break right after the removal keeps the open iterator from being used again.
		while (valueItAACD.hasNext()){
			Object val = valueItAACD.next();
			allValuesAACD+=(int)val;
			Iterator<String>keyIt = mapKeysAACDR3.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = cdr3AACounter.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					cdr3AACounter.remove(key);
					mapKeysAACDR3.remove(key);
					sortedCDR3AAcMap.put((String)key, (Integer)val);
					break;
				}
			}
		}

		// Same matching for nucleotide CDR3 strings.
		while (valueItNtCD.hasNext()){
			Object val = valueItNtCD.next();
			allValuesNtCD+=(int)val;
			Iterator<String>keyIt = mapKeysNtCDR3.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = cdr3NtCounter.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					cdr3NtCounter.remove(key);
					mapKeysNtCDR3.remove(key);
					sortedCDR3NtcMap.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedCDaaList.addAll(sortedCDR3AAcMap.keySet());
		sortedCDntList.addAll(sortedCDR3NtcMap.keySet());
		// Reversal gives descending counts, with tied keys in reverse alphabetical order.
		Collections.reverse(sortedCDaaList);
		Collections.reverse(sortedCDntList);

		LinkedHashMap<String, Integer> sortedMapV = new LinkedHashMap<String, Integer>();

		Iterator<Integer> valueItV = mapValuesV.iterator();

		// V total used for the V percentages and reused for both CDR3 distribution files, where it
		// matches the CDR3 totals because every sequence feeding a CDR3 counter added the same
		// clone count to vAlphaCurve.
		double allValuesV = 0;

		while (valueItV.hasNext()){
			Object val = valueItV.next();
			allValuesV+=(int)val;
			Iterator<String>keyIt = mapKeysV.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = vAlphaCurve.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					vAlphaCurve.remove(key);
					mapKeysV.remove(key);
					sortedMapV.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedVList.addAll(sortedMapV.keySet());
		Collections.reverse(sortedVList);

		Iterator<String> iterV = sortedVList.iterator();

		while (iterV.hasNext()) {
			String key = iterV.next();
			int tmpMapVal = sortedMapV.get(key);
			// Example: a V gene with 3 of 8 occurrences prints 37.50 and 3.
			String tmpVal = dezFor.format(tmpMapVal/allValuesV*100);
			String contentLine = key+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentLine);

		}

		String jContent = "\n J GENE occurrence frequency distribution \n";
		contents.add(jContent);

		List<String> sortedJList = new ArrayList<String>();
		double allValuesJ = 0;

		List<String> mapKeysJ = new ArrayList(jAlphaCurve.keySet());
		List<Integer> mapValuesJ = new ArrayList(jAlphaCurve.values());
		Collections.sort(mapValuesJ);
		Collections.sort(mapKeysJ);

		LinkedHashMap<String, Integer> sortedMapJ = new LinkedHashMap<String, Integer>();

		// sort hashMap           
		Iterator<Integer> valueItJ = mapValuesJ.iterator();
		while (valueItJ.hasNext()){
			Object val = valueItJ.next();
			// The J total is summed while the counts are matched, so the J percentages use their
			// own denominator.
			allValuesJ+=(int)val;
			Iterator<String>keyIt = mapKeysJ.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = jAlphaCurve.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					jAlphaCurve.remove(key);
					mapKeysJ.remove(key);
					sortedMapJ.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedJList.addAll(sortedMapJ.keySet());
		Collections.reverse(sortedJList);
		Iterator<String> iterJ = sortedJList.iterator();

		while (iterJ.hasNext()) {
			String keyJ = iterJ.next();
			int tmpMapVal = sortedMapJ.get(keyJ);
			String tmpVal = dezFor.format(tmpMapVal/allValuesJ*100);
			String contentJ = keyJ+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentJ);

		}

		// Alpha output goes straight from J genes to pairing, with a blank line where the beta
		// file has its D section.
		contents.add("\n");

		// Pairing rows hold V gene, J gene, percent and count, tab separated, in descending count
		// order.
		String anContent = "\n V \t:\t J PAIRING frequencies \n";
		double allValuesC = 0;
		contents.add(anContent);

		List<String> sortedCList = new ArrayList<String>();

		List<String> mapKeysC = new ArrayList(mapA2.keySet());
		List<Integer> mapValuesC = new ArrayList(mapA2.values());
		Collections.sort(mapValuesC);
		Collections.sort(mapKeysC);

		// linked hash map that contains sorted value
		LinkedHashMap<String, Integer> sortedMapC = new LinkedHashMap<String, Integer>();

		// sort hashMap           
		Iterator<Integer> valueItC = mapValuesC.iterator();
		while (valueItC.hasNext()){
			Object val = valueItC.next();
			allValuesC+=(int)val;
			Iterator<String>keyIt = mapKeysC.iterator();

			while (keyIt.hasNext()){
				Object key = keyIt.next();
				String comp1 = mapA2.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)){
					mapA2.remove(key);
					mapKeysC.remove(key);
					sortedMapC.put((String)key, (Integer)val);
					break;
				}
			}
		}

		sortedCList.addAll(sortedMapC.keySet());
		Collections.reverse(sortedCList);
		Iterator<String> iterC = sortedCList.iterator();

		while (iterC.hasNext()) {
			String tmp = iterC.next();
			int tmpMapVal = sortedMapC.get(tmp);
			String tmpVal = dezFor.format(tmpMapVal/allValuesC*100);
			String contentP = tmp+"\t"+tmpVal+"\t"+tmpMapVal+"\n";
			contents.add(contentP);

		}

		contents.add("\n");

		// CDR3 lengths in ascending order with summed clone counts.
		contents.add("\n CDR3 LENGTH DISTRIBUTION \n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(lengthsA.keySet());
		Collections.sort(sortedList);
		// print hashMap
		iter = sortedList.iterator();
		content = "\n CDR3 LENGTH \t   # OF CDR3s WITH THIS LENGTH \n";
		contents.add(content);

		while (iter.hasNext()) {
			Integer key = iter.next();

			content = key +" \t\t " + lengthsA.get(key) + " \n";
			contents.add(content);
		}

		contents.add("\n");

		// The tables below list non-zero error numbers in ascending order with the number of kept
		// sequences having them.
		contents.add("\n ERRORS IN IDENTIFIED GENES:");

		contents.add("\n Number of Quality errors \t Number of V genes with this number of quality errors\n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(countVErrors.keySet());
		Collections.sort(sortedList);
		for (int keyV: sortedList) {
			contents.add(keyV+" \t "+ countVErrors.get(keyV)+"\n");
		}

		contents.add("\n Number of Quality errors \t Number of J genes with this number of quality errors\n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(countJErrors.keySet());
		Collections.sort(sortedList);
		for (int keyJ: sortedList) {
			contents.add(keyJ+" \t "+ countJErrors.get(keyJ) +" \n");
		}

		contents.add("\n Number of Quality errors \t Number of C genes with this number of quality errors\n");

		sortedList = new ArrayList<Integer>();
		sortedList.addAll(countCErrors.keySet());
		Collections.sort(sortedList);
		for (int keyC: sortedList) {
			contents.add(keyC+" \t "+ countCErrors.get(keyC)+" \n");
		}

		// A fresh writer instance serves this save and every later one.
		parseOut = new FileOutputParser();
		parseOut.save(contents, statOut);
		contents.clear();

		// write visualisation strings
		String visOut = "";
		String visOutP = ""; // PROTEIN
		// Block order follows sorted key strings, so 'All_Vs' and 'conv' appear among the V gene
		// names by character order.
		List<String> mapKeysVISn = new ArrayList(resultAMapNucs.keySet());
		List<String> mapKeysVISp = new ArrayList(resultAMapProts.keySet());
		List<String> mapKeysVISuN = new ArrayList(resultAMapUniqueNucs.keySet());

		Collections.sort(mapKeysVISuN);
		Collections.sort(mapKeysVISp);
		Collections.sort(mapKeysVISn);
		Collections.sort(jStringsVIS);

		System.out.println("Computing Visualisation files for output... ");

		// write visualization strings protein map
		for (String vVISKey: mapKeysVISp) {
			visOutP = "> "+vVISKey+" \n";
			contents.add(visOutP);

			HashMap<Integer, HashMap<String,Integer>> cdrVisMapP = resultAMapProts.get(vVISKey);
			List<Integer> mapKeysCVisP = new ArrayList(cdrVisMapP.keySet());
			Collections.sort(mapKeysCVisP);

			for(Integer cInt: mapKeysCVisP) {

				visOutP = cInt + "\t";

				List<String> mapKeysJVisP = new ArrayList(cdrVisMapP.get(cInt).keySet());
				Collections.sort(mapKeysJVisP);
				HashMap<String,Integer> jMapperP = cdrVisMapP.get(cInt);
				// Columns follow the sorted imgtJs names; a missing count prints 0, and J genes
				// outside that list are not printed.
				for (String jStr: jStringsVIS) {
					if (jMapperP.containsKey(jStr)) {
						visOutP += jMapperP.get(jStr) +"\t";
					} else {
						visOutP += 0 +"\t";
					}

				}

				visOutP += (" \n");
				contents.add(visOutP);
			}
		}
		// write protein map, then reset contents
		parseOut.save(contents, visPr);
		// The protein table is done; the nucleotide tables are built in contentsVis.
		contents.clear();

		// write visualization strings
		for (String vVISKey: mapKeysVISn) {
			// Clone-weighted nucleotide table with the same layout and no 'conv' block.
			visOut = "> "+vVISKey+" \n";
			contentsVis.add(visOut);

			HashMap<Integer, HashMap<String,Integer>> cdrVisMap = resultAMapNucs.get(vVISKey);
			List<Integer> mapKeysCVis = new ArrayList(cdrVisMap.keySet());
			Collections.sort(mapKeysCVis);

			for(Integer cInt: mapKeysCVis) {

				visOut = cInt + "\t";

				List<String> mapKeysJVis = new ArrayList(cdrVisMap.get(cInt).keySet());
				Collections.sort(mapKeysJVis);
				HashMap<String,Integer> jMapper = cdrVisMap.get(cInt);
				for (String jStr: jStringsVIS) {
					if (jMapper.containsKey(jStr)) {
						visOut += jMapper.get(jStr) +"\t";
					} else {
						visOut += 0 +"\t";
					}

				}

				visOut += (" \n");
				contentsVis.add(visOut);
			}
		}

		// write nucleotide map, then reset contents
		parseOut.save(contentsVis, visN);
		// Clearing keeps the clone-weighted rows out of the unique table built next.
		contentsVis.clear();

		visOut="";
		// Unique-nucleotide table, counting distinct combinations and including the 'conv' block.
		for (String vVISKeyUN: mapKeysVISuN) {
			visOut = "> "+vVISKeyUN+" \n";
			contentsVis.add(visOut);

			HashMap<Integer, HashMap<String,Integer>> cdrVisMapA = resultAMapUniqueNucs.get(vVISKeyUN);
			List<Integer> mapKeysCVisA = new ArrayList(cdrVisMapA.keySet());
			Collections.sort(mapKeysCVisA);

			for(Integer cInt: mapKeysCVisA) {

				visOut = cInt + "\t";

				List<String> mapKeysJVisA = new ArrayList(cdrVisMapA.get(cInt).keySet());
				Collections.sort(mapKeysJVisA);
				HashMap<String,Integer> jMapperA = cdrVisMapA.get(cInt);
				for (String jStr: jStringsVIS) {
					if (jMapperA.containsKey(jStr)) {
						visOut += jMapperA.get(jStr) +"\t";
					} else {
						visOut += 0 +"\t";
					}

				}

				visOut += (" \n");
				contentsVis.add(visOut);
			}
		}

		// write unique nucleotide map
		parseOut.save(contentsVis, visUn);
		contents.clear();

		System.out.println("Writing analyzed sequences to output... ");

		// print all Valpha sequences information
		for (ValphaSequence seq: finalSeqs){
			// Record header without a D field: V and J gene names with match values, scores and
			// errors, then the C gene with its match value and errors.
			String seqContent = "> "+seq.getvAlphaGene()+" : "+seq.getvAlphaMatch()+", "+seq.getvAlphaScore()+" (e : " + seq.getvError() + ") " +"| "
					+ seq.getjAlphaGene()+" : "+seq.getjAlphaMatch()+", "+seq.getjAlphaScore()+" (e : " + seq.getjError() + ") "
					+ " | "+seq.getcAlphaGene()+" : "+seq.getcAlphaMatch()+" (e : " + seq.getcError() + ") "+ " | ";
			// Junction fields print only when both CDR3 boundaries are above 0; otherwise each is
			// printed as 0.
			if (seq.getCdr3Start()>0 & seq.getCdr3Stop()>0){
				// The single junction string is printed as it is, so an empty N region shows as 'n
				// : ' with nothing after it.
				seqContent += seq.getNucleotideSequence().substring(seq.getCdr3Start(),seq.getCdr3Stop())
						+ " | " + "-v " + seq.getvNib()
						+ " | " + "-j " + seq.getjNib()
						+ " | " + "n : " + seq.getJunctionalAddition()
						+ " | ";

				if (seq.isVps()){
					seqContent += "vPal = "+seq.getvPnucs()+" | ";
				} else{
					seqContent += "vPal = 0 | ";

				}

				if (seq.isJps()){
					seqContent += "jPal = "+seq.getjPnucs();
				} else{
					seqContent += "jPal = 0 ";

				}
			} else {
				seqContent += " | " + "-v 0"
						+ " | " + "-j 0"					
						+ " | " + "n : 0"
						+ " | ";

				seqContent += "vPal = 0 | ";

				seqContent += "jPal = 0 ";
			}

			// Every record ends with the amino-acid CDR3, its length, the four quality flags and
			// the clone count, then the sequence body.
			seqContent += " | "+seq.getCdr3AA()+" = "+seq.getCdr3Length()+" | isOrf = "+seq.isOrf()
					+" | frameshift = "+seq.isFrameShiftCDR3()+" | StopCodon = "+seq.isStopCodonInFrame()+" | MutatedMotif = "+seq.isMutMotif()
					+" | "+seq.getOccurenceNum()+" clones \n";
			seqContent += seq.toFastaWithoutHeader() + "\n";

			contents.add(seqContent);
		}


		//		sequences out
		parseOut.save(contents, seqsOut);
		contents.clear();


		System.out.println("Writing CDR3 distribution to output... ");

		// Nucleotide CDR3 rows in descending count order, each '<cdr3>\t <percent>\t <count> \n',
		// with percentages of allValuesV.
		Iterator<String> iterCDnt = sortedCDntList.iterator();

		while (iterCDnt.hasNext()) {
			String key = iterCDnt.next();
			int tmpMapVal = sortedCDR3NtcMap.get(key);
			String tmpVal = dezFor.format(tmpMapVal/allValuesV*100);
			String contentLine = key+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentLine);
		}

		parseOut.save(contents, cdrFileNt);

		// Cleared so the amino-acid distribution file gets only its own rows.
		contents.clear();
		// Amino-acid CDR3 rows in the same order and layout, using the same V total.
		Iterator<String> iterCDaa = sortedCDaaList.iterator();

		while (iterCDaa.hasNext()) {
			String key = iterCDaa.next();
			int tmpMapVal = sortedCDR3AAcMap.get(key);
			String tmpVal = dezFor.format(tmpMapVal/allValuesV*100);
			String contentLine = key+"\t "+tmpVal+"\t "+tmpMapVal+" \n";
			contents.add(contentLine);
		}

		// Last save of the alpha run; the buffer is left filled as the method ends.
		parseOut.save(contents, cdrFileAA);

	}
}
