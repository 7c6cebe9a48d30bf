/*
 * Reads line-oriented text input into in-memory collections: FASTA-like files become Sequence or
 * VbetaSequence vectors, a quality file becomes per-name score lists, and two tab-separated
 * statistics formats become count maps. The FASTA-style readers trim each line, skip blank lines
 * and lines starting with ';', and treat a line starting with '>' as a record header. Sequence
 * lines are concatenated until the next header and upper-cased when the record is closed. The
 * methods share only the header-marker field and keep no state between calls. When an IOException
 * occurs it is printed, and whatever was collected so far is returned instead of an exception.
 */
package controll.fileControll;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import model.Sequence;
import model.VbetaSequence;

public class FileInputParser {
	
	/**
	 * Header marker, compared with the first character of each trimmed, non-empty line.
	 */
	private final String fastaOpener = ">";
	

	/*****************************************************************************************************/
	/* Parses the raw statistics file.																	 */
	/* --------------------------																		 */
	/* Input Parameter: File																			 */
	/* Return value: HashMap<String, Integer>															 */
	/*****************************************************************************************************/
	public HashMap<String,Integer> parseCDR3Statistics(File file){
		
		// Each non-blank line is split on tabs; field 0 is the key, field 2 is the count, and
		// field 1 is ignored. Counts for a repeated key are summed, so lines CASS/x/3 and CASS/y/2
		// give CASS mapped to 5. A line with fewer than three fields, or a non-integer count,
		// throws an unchecked exception out of the method. A missing file yields an empty map.
		HashMap<String,Integer> returnMap = new HashMap<String, Integer>();
		
		if(!file.exists()){
			System.out.println("CDR3 Statistics file does not exist");
		} else {
			BufferedReader inReader;
			try {
				
				inReader = new BufferedReader(new FileReader(file));
				
				String line;
				String[] splits;
				String cdr3String = "";
				int numberOfCdr3=0, tmp = 0;
				
				while((line = inReader.readLine())!= null){
					line = line.trim();
					
					if(line.length()>0){
						
						splits = line.split("\t");
						cdr3String = splits[0];
						numberOfCdr3 = Integer.parseInt(splits[2].trim());
						
						if(!returnMap.containsKey(cdr3String)){
							
							returnMap.put(cdr3String, numberOfCdr3);
							
						} else {
							
							tmp = returnMap.get(cdr3String).intValue();
							tmp += numberOfCdr3;
							returnMap.put(cdr3String, tmp);
						}
					}
				}
				inReader.close();
				
			} catch (FileNotFoundException exc) {
				
				System.out.println("no file");
				
			} catch (IOException except) {
				
				System.out.println("io exception");
				except.printStackTrace();
			}
		}
		return returnMap;
	}
	
	


	//Parses the raw View statistics file and creates the Hash <CDR3Gene, <CDR3Len, <JGen, Num>>>
	public HashMap<String, HashMap<Integer, HashMap<String, Integer>>> parseViewFile(File file) {
		
		// The result maps a family name to a map from CDR3 length to a map from J label to count.
		// A '>' header starts a new family whose name is the header's second space-separated
		// token, so a header with no space throws.
		HashMap<String, HashMap<Integer,HashMap<String,Integer>>> returnMap = new HashMap<String, HashMap<Integer,HashMap<String,Integer>>>();
		
		if(!file.exists()){
			
			System.out.println("File does not exist!");
			
		} else {
			
			BufferedReader inReader;
			try {
				
				inReader = new BufferedReader(new FileReader(file));
				
				String line, famName = "";
				String[] splits, splits2;
				String jName = "";
				int cdr3Len = 0, jNum = 0;
				HashMap<Integer,HashMap<String,Integer>> cdr3LenMap = new HashMap<Integer, HashMap<String,Integer>>();
				HashMap<String,Integer> jNumMap = new HashMap<String, Integer>();
				
				while((line=inReader.readLine())!=null){
					line = line.trim();
					if(line.length()>0){
						if(line.substring(0, 1).equals(this.fastaOpener)){
							// The family collected so far is stored only when a header closes it.
							// Data lines seen before the first header go into a map that is
							// dropped here, because the name is still empty.
							if(!famName.equals("")){
								returnMap.put(famName, cdr3LenMap);
							}
							cdr3LenMap = new HashMap<Integer, HashMap<String,Integer>>();
							splits = line.split(" ");
							famName = splits[1];
						} else if(!line.startsWith(";")&& line.length() != 0){
							splits2 = line.split("\t");
							jNumMap = new HashMap<String, Integer>();
							for(int i=0; i < splits2.length;i++){
								switch(i){
								case 0:cdr3Len = Integer.parseInt(splits2[i]); continue;
								case 1:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb021-1"; break;
								case 2:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb021-2"; break;
								case 3:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb021-3"; break;
								case 4:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb021-4"; break;
								case 5:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb021-5"; break;
								case 6:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb021-6"; break;
								case 7:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-1"; break;
								case 8:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-2"; break;
								case 9:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-3"; break;
								case 10:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-4"; break;
								case 11:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-5"; break;
								case 12:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-6"; break;
								case 13:jNum = Integer.parseInt(splits2[i]); jName = "J\ufb022-7"; break;									
								}
								jNumMap.put(jName,jNum);
							}
							// A repeated length within one family replaces the earlier line's
							// counts; a repeated family name likewise replaces the earlier family.
							cdr3LenMap.put(cdr3Len, jNumMap);
						}
					}
				}
				// The last family has no following header to close it, so it is stored after the
				// loop.
				if(famName.length() > 0){
					returnMap.put(famName, cdr3LenMap);
				}
				inReader.close();
				
			} catch (FileNotFoundException exc) {
				
				System.out.println("no file");
				
			} catch (IOException except) {
				
				System.out.println("io exception");
				except.printStackTrace();
				
			}
		}
		return returnMap;
	}
	

	
	//Parses Quality Scores from file, returns HashMap<SeqName, QualityScores>
	public HashMap<String, Vector<Integer>> parseQualityScoresFromFile(File file) {
		
		// The result maps a record name to its scores in file order; a repeated name keeps only
		// the last record.
		HashMap<String, Vector<Integer>> seqScores = new HashMap<String, Vector<Integer>>();
		if(!file.exists()){
			System.out.println("Quality file does not exist!");
		} else { 
			try {
				String line, seqName = "", tmp;
				String[] splits, splits2;
				Vector<Integer> qualityScores = new Vector<Integer>();
				BufferedReader inReader = new BufferedReader(new FileReader(file));
				
				while((line = inReader.readLine())!=null){
					line = line.trim();
					if(line.length()>0){
						if(line.substring(0, 1).equals(this.fastaOpener)){
							if(!seqName.equals("")){
								seqScores.put(seqName, qualityScores);
							}
							qualityScores = new Vector<Integer>();
							// Runs of whitespace in the header are collapsed, so the name is the
							// first token minus '>'. A header with a space right after '>'
							// therefore gives an empty name, and that record is never stored.
							tmp = line.replaceAll("\\s+"," ");
							splits = tmp.split(" ");
							seqName = splits[0].substring(1);
						} else if(!line.startsWith(";")&& line.length() != 0){
							// Scores must be separated by single spaces; each token is parsed as
							// an int, and scores from several lines of one record are appended to
							// the same list.
							splits2 = line.split(" ");
							for(int i=0; i < splits2.length;i++){
								qualityScores.add(Integer.parseInt(splits2[i]));
							}
						}
					}
				}
				if(seqName.length() > 0){
					seqScores.put(seqName, qualityScores);
				}
			} catch (FileNotFoundException exc) {
				System.out.println("Quality file not found, please check input!");
			} catch (IOException except) {
				System.out.println("Quality file has wrong file format, please check input!");
				except.printStackTrace();
			}
		}
		return seqScores;
	}

	

	//Parses the IMGT RefSeqs from File
	public Vector<Sequence> parseIMGTrefsFromFile(InputStream ins) {
		
		// Unlike the file-based readers, this one reads a caller-supplied stream. The name is the
		// second '|'-separated field of the header, so >acc|NAME|rest gives NAME, and a header
		// without '|' throws.
		Vector<Sequence> seqs = new Vector<Sequence>();
		
		try {
			String line, seqName = "", seqString = "", upperCaseSequence;
			String[] splits;
			Sequence seq;
			
			BufferedReader inReader = new BufferedReader( new InputStreamReader(ins));
			
			while((line = inReader.readLine())!=null){
				
				line = line.trim();
				
				if(line.length()>0){
					if(line.substring(0, 1).equals(this.fastaOpener)){
						// A record is emitted only when it has sequence text, so a header with no
						// sequence lines is dropped and its name is overwritten by the next
						// header.
						if(!seqString.equals("")){
							upperCaseSequence = seqString.toUpperCase();
							seq = new Sequence( seqName, upperCaseSequence);
							seqs.add(seq);
							seqString = "";
						}
						splits = line.split("\\|");
						seqName = splits[1];
					} else if(!line.startsWith(";")&& line.length() != 0){
						seqString += line;
					}
				}
			}
			// Emits the final record, which no later header closes.
			if(seqString.length() > 0){
				upperCaseSequence = seqString.toUpperCase();
				seq = new Sequence(seqName, upperCaseSequence);
				seqs.add(seq);
			}
		} catch (FileNotFoundException exc) {
			System.out.println("Reference file not found, please check input!");
		} catch (IOException except) {
			System.out.println("Reference file has wrong input format, please check file format!");
			except.printStackTrace();
		}
		return seqs;
	}
	
	
	//Parses the incoming Sequence Stream.
	public Vector<Sequence> parseStreamSequencesFromFile(InputStream ins) {
		
		Vector<Sequence> seqs = new Vector<Sequence>();
		
		try {
			String line, seqName = "", seqString = "", upperCaseSequence;
			String[] splits;
			Sequence seq;
			
			BufferedReader inReader = new BufferedReader( new InputStreamReader(ins));
			
			while((line = inReader.readLine())!=null){
				line = line.trim();
				if(line.length()>0){
					if(line.substring(0, 1).equals(this.fastaOpener)){
						if(!seqString.equals("")){
							upperCaseSequence = seqString.toUpperCase();
							seq = new Sequence( seqName, upperCaseSequence);
							seqs.add(seq);
							seqString = "";
						}
						// The name is the first space-separated token without '>'. When the header
						// has a space right after '>', as in '> seq1 x', that token is empty and
						// the second token, seq1, is used instead.
						splits = line.split(" ");
						seqName = splits[0].substring(1);
						if(seqName.length() == 0){
							seqName = splits[1];
						}
					} else if(!line.startsWith(";")&& line.length() != 0){
						seqString += line;
					}
				}
			}
			if(seqString.length() > 0){
				upperCaseSequence = seqString.toUpperCase();
				seq = new Sequence(seqName, upperCaseSequence);
				seqs.add(seq);
			}
			
		} catch (FileNotFoundException exc) {
			System.out.println("no file");
		} catch (IOException except) {
			System.out.println("io exception");
			except.printStackTrace();
		}
		return seqs;
	}
	
	
	//Reads the input sequences from File.
	public Vector<Sequence> parseSequencesFromFile(File file) {
		
		// Reads a file with the same record and naming rules as the stream reader, including the
		// fallback to the second token; a missing file prints its path and returns an empty
		// vector.
		Vector<Sequence> seqs = new Vector<Sequence>();
		
		if(!file.exists()){
			System.out.println(file + " File does not exist!");
		} else {
			try {
				String line, seqName = "", seqString = "", upperCaseSequence;
				String[] splits;
				Sequence seq;
				
				BufferedReader inReader = new BufferedReader(new FileReader(file));
				
				while((line = inReader.readLine())!=null){
					line = line.trim();
					if(line.length()>0){
						if(line.substring(0, 1).equals(this.fastaOpener)){
							if(!seqString.equals("")){
								upperCaseSequence = seqString.toUpperCase();
								seq = new Sequence( seqName, upperCaseSequence);
								seqs.add(seq);
								seqString = "";
							}
							splits = line.split(" ");
							seqName = splits[0].substring(1);
							if(seqName.length() == 0){
								seqName = splits[1];
							}
						} else if(!line.startsWith(";")&& line.length() != 0){
							seqString += line;
						}
					}
				}
				if(seqString.length() > 0){
					upperCaseSequence = seqString.toUpperCase();
					seq = new Sequence(seqName, upperCaseSequence);
					seqs.add(seq);
				}
			} catch (FileNotFoundException exc) {
				System.out.println("no file");
			} catch (IOException except) {
				System.out.println("io exception");
				except.printStackTrace();
			}
		}
		return seqs;
	}

	
	//Reads the input V beta sequences from File.
	public Vector<VbetaSequence> parseVbetaSequencesFromFile(File file) {
		
		// Builds VbetaSequence records by the same rules, except that there is no fallback to the
		// second token: a header such as '> seq1' yields an empty name.
		Vector<VbetaSequence> seqs = new Vector<VbetaSequence>();
		
		if(!file.exists()){
			System.out.println("File does not exist!");
		} else {
			try {
				String line, seqName = "", seqString = "", upperCaseSequence;
				String[] splits;
				VbetaSequence seq;
				
				BufferedReader inReader = new BufferedReader(new FileReader(file));
				
				while((line = inReader.readLine())!=null){
					line = line.trim();
					if(line.length()>0){
						if(line.substring(0, 1).equals(this.fastaOpener)){
							if(!seqString.equals("")){
								upperCaseSequence = seqString.toUpperCase();
								seq = new VbetaSequence( seqName, upperCaseSequence);
								seqs.add(seq);
								seqString = "";
							}
							splits = line.split(" ");
							seqName = splits[0].substring(1);
						} else if(!line.startsWith(";")&& line.length() != 0){
							seqString += line;
						}
					}
				}
				if(seqString.length() > 0){
					upperCaseSequence = seqString.toUpperCase();
					seq = new VbetaSequence(seqName, upperCaseSequence);
					seqs.add(seq);
				}
			} catch (FileNotFoundException exc) {
				System.out.println("no file");
			} catch (IOException except) {
				System.out.println("io exception");
				except.printStackTrace();
			}
		}
		return seqs;
	}
	
}
