package visualizer;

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

/**
 * Reads FASTA-style sequence files and tab-delimited view files into maps and Sequence vectors.
 * Lines are trimmed first; blank lines and lines starting with ";" are skipped.
 */
public class FileInputParser {
	
	private final String fastaOpener = ">";
	
	public FileInputParser(){
		
	}	
	
	/**
	 * Returns family name -> CDR3 length -> J gene name -> count. If the file is missing, an empty
	 * map is returned; a read error ends the process.
	 */
	public HashMap<String,HashMap<Integer,HashMap<String,Integer>>> parseViewFileIG(File file){
		HashMap<String,HashMap<Integer,HashMap<String,Integer>>> returnMap = new HashMap<String,HashMap<Integer,HashMap<String,Integer>>>();
		// Only a message is printed; the caller gets an empty map.
		if (!file.exists()){
			System.out.println("View file does not exist! Please check accessibility and file path!");
		}
		else{
			try {				
				//read in the file
				BufferedReader inReader = new BufferedReader(new FileReader(file));
				String line;

				//initialize temporary Variables
				String famName = "";
				String jName = "";
				int cdr3Len = 0;
				int jNum = 0;
				// Fresh maps are made per family and per line because returnMap and cdr3LenMap
				// hold references to them, not copies.
				HashMap<Integer,HashMap<String,Integer>> cdr3LenMap = new HashMap<Integer,HashMap<String,Integer>>();
				HashMap<String,Integer> jNumMap = new HashMap<String,Integer>();
				
				//go through lines of the given file
				while ( (line = inReader.readLine()) !=null ){//start of file while
						
					//first trim off all excess whitespace (front and back) for all lines read in
					line = line.trim();
					
					//check if we are starting a new family
					if (line.length()>0 && line.substring(0,1).equals(fastaOpener)){
						// The finished family must be stored before cdr3LenMap is replaced below,
						// or its data is lost. A family with no data lines is still stored, with
						// an empty map. A repeated family name replaces the earlier one.
						if (!(famName.equals(""))){
							//store the temp maps in the returnMap
							returnMap.put(famName, cdr3LenMap);
						}
						//reset the CDR3 length map
						cdr3LenMap = new HashMap<Integer,HashMap<String,Integer>>();
						
						//get the new family name
						String[] splits = line.split(" ");
						// A header must be ">" then a space then the name; the name is the second
						// space-separated token.
						famName = splits[1];
					}
					
					else if (!(line.startsWith(";")) && line.length()!=0){
						//store individual line of input file (tab-delimited)
						String[] splits2 = line.split("\t");
						//initialize/reset the jNumMap
						jNumMap = new HashMap<String,Integer>();
						//go through all columns: CDR3 length first, then one count per J gene
						for (int i = 0; i < splits2.length; i++){
							// Column 0 is the CDR3 length and columns 1 to 17 are counts in this
							// fixed gene order, so the column order in the file must match it.
							switch (i){
								case 0: 
									// A non-numeric field throws NumberFormatException, which is
									// not caught here and reaches the caller.
									cdr3Len = Integer.parseInt(splits2[i]);
									continue;
								case 1:
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ1*01";
									break;
								case 2: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ1P*01";
									break;
								case 3: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ2*01";
									break;
								case 4: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ2P*01";
									break;
								case 5: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ3*01";
									break;
								case 6: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ3*02";
									break;
								case 7: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ3P*01";
									break;
								case 8: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ3P*02";
									break;
								case 9: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ4*01";
									break;
								case 10: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ4*02";
									break;
								case 11: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ4*03";
									break;
								case 12: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ5*01";
									break;
								case 13: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ5*02";
									break;
								case 14: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ6*01";
									break;
								case 15: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ6*02";
									break;
								case 16: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ6*03";
									break;
								case 17: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "IGHJ6*04";
									break;
								// Past column 17, jName and jNum keep their last values, so the
								// put below rewrites the same gene with the same count.
								default:
									break;
							}
							//add the gene/num for all J genes to the map
							jNumMap.put(jName, jNum);
						}			
						//put these individual values in the specified structures
						cdr3LenMap.put(cdr3Len, jNumMap);
					}
				}//end of while
				
				//store the last family
				if (famName.length()>0){
					//store the CDR3 len freq map in the returnMap
					returnMap.put(famName, cdr3LenMap);
				}
				inReader.close();
			}
			catch (FileNotFoundException fnfe){
				// Any read failure ends the whole process rather than returning partial data.
				System.out.println("Error with file, no such file found - Please recheck view file for existence, path validity and accessibility!");
				System.exit(1);
			}
			catch (IOException ioE){
				System.out.println("File IO error - please check file format and read accessibility (view file) !");
				System.exit(1);
			}
		}//end of if else
		//give back the return map
		return returnMap;
	}//end of method to read in IMGT view file
	
	/**
	 * Same layout and rules as parseViewFileIG, but columns 1 to 16 hold the counts.
	 */
	public HashMap<String,HashMap<Integer,HashMap<String,Integer>>> parseViewFileTR(File file){
		HashMap<String,HashMap<Integer,HashMap<String,Integer>>> returnMap = new HashMap<String,HashMap<Integer,HashMap<String,Integer>>>();
		if (!file.exists()){
			System.out.println("View file does not exist!");
		}
		else{
			try {				
				//read in the file
				BufferedReader inReader = new BufferedReader(new FileReader(file));
				String line;

				//initialize temporary Variables
				String famName = "";
				String jName = "";
				int cdr3Len = 0;
				int jNum = 0;
				HashMap<Integer,HashMap<String,Integer>> cdr3LenMap = new HashMap<Integer,HashMap<String,Integer>>();
				HashMap<String,Integer> jNumMap = new HashMap<String,Integer>();
				
				//go through lines of the given file
				while ( (line = inReader.readLine()) !=null ){//start of file while
						
					//first trim off all excess whitespace (front and back) for all lines read in
					line = line.trim();
					
					//check if we are starting a new family
					if (line.length()>0 && line.substring(0,1).equals(fastaOpener)){
						if (!(famName.equals(""))){
							//store the temp maps in the returnMap
							returnMap.put(famName, cdr3LenMap);
						}
						//reset the CDR3 length map
						cdr3LenMap = new HashMap<Integer,HashMap<String,Integer>>();
						
						//get the new family name
						String[] splits = line.split(" ");
						famName = splits[1];
					}
					
					else if (!(line.startsWith(";")) && line.length()!=0){
						//store individual line of input file (tab-delimited)
						String[] splits2 = line.split("\t");
						//initialize/reset the jNumMap
						jNumMap = new HashMap<String,Integer>();
						//go through all columns: CDR3 length first, then one count per J gene
						for (int i = 0; i < splits2.length; i++){
							// Column order must match the file: column 0 is the CDR3 length, then
							// one count per gene in this order.
							switch (i){
								case 0: 
									cdr3Len = Integer.parseInt(splits2[i]);
									continue;
								case 1:
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-1*01";
									break;
								case 2: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-2*01";
									break;
								case 3: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-3*01";
									break;
								case 4: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-4*01";
									break;
								case 5: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-5*01";
									break;
								case 6: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-6*01";
									break;
								case 7: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ1-6*02";
									break;
								case 8: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-1*01";
									break;
								case 9: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-2*01";
									break;
								case 10: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-2P*01";
									break;
								case 11: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-3*01";
									break;
								case 12: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-4*01";
									break;
								case 13: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-5*01";
									break;
								case 14: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-6*01";
									break;
								case 15: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-7*01";
									break;
								case 16: 
									jNum = Integer.parseInt(splits2[i]);
									jName = "TRBJ2-7*02";
									break;
								// Past column 16, jName and jNum keep their last values, so the
								// put below rewrites the same gene.
								default:
									break;
							}
							//add the gene/num for all J genes to the map
							jNumMap.put(jName, jNum);
						}			
						//put these individual values in the specified structures
						cdr3LenMap.put(cdr3Len, jNumMap);
					}
				}//end of while
				
				//store the last family
				if (famName.length()>0){
					//store the CDR3 len freq map in the returnMap
					returnMap.put(famName, cdr3LenMap);
				}
				inReader.close();
			}
			catch (FileNotFoundException fnfe){
				System.out.println("Error with file, no such file found - Please recheck view file for existence, path validity and accessibility!");
				System.exit(1);
			}
			catch (IOException ioE){
				System.out.println("File IO error - please check file format and read accessibility (view file) !");
				System.exit(1);
			}
		}//end of if else
		//give back the return map
		return returnMap;
	}//end of method to read in IMGT view file
	
	/**
	 * Reads FASTA records whose header fields are separated by "|". Sequence lines are joined and
	 * uppercased into one Sequence per record.
	 */
	public Vector<Sequence> parseIMGTrefsFromFile(InputStream ins){
		
		Vector<Sequence> seqs = new Vector<Sequence>();
		try {				
			//read in the file
			BufferedReader inReader = new BufferedReader(new InputStreamReader(ins));
			String line;
			
			//intialize/reset seqName and seqString
			String seqName = "";
			// Sequence lines that come before any header are stored under the name "".
			String seqString = "";
			
			//go through lines of the given file
			while ( (line = inReader.readLine()) !=null ){//start of file while
					
				//first trim off all excess whitespace (front and back) for all lines read in
				line = line.trim();
				
				//check if we are starting a new fastaSequence
				if (line.length()>0 && line.substring(0,1).equals(fastaOpener)){
					// A record is emitted only if it has sequence text, so a header with no
					// sequence lines is dropped when the next header replaces its name.
					if (!(seqString.equals(""))){
						String seqUp = seqString.toUpperCase();
						Sequence seq = new Sequence(seqName, seqUp);
						seqs.add(seq);
						//reset seqString
						seqString = "";
					}
					//get the new seqName
					String[] splits = line.split("\\|");
					// The name is the second "|" field; for example ">a|b|c" gives "b".
					seqName = splits[1];
				}
				
				else if (!(line.startsWith(";")) && line.length()!=0){
					seqString += line;
				}
			}//end of while
			
			//store the current name/seqString
			if (seqString.length()>0){
				String seqUp = seqString.toUpperCase();
				Sequence seq = new Sequence(seqName, seqUp);
				seqs.add(seq);
			}
		}
		catch (FileNotFoundException fnfe){
			System.out.println("Error with file, no such file found - Please recheck reference file for existence, path validity and accessibility!");
			System.exit(1);
		}
		catch (IOException ioE){
			System.out.println("File IO error - please check file format and read accessibility (reference file) !");
			System.exit(1);
		}
		//give back the return vector
		return seqs;
	}//end of parser method
	
	/**
	 * Reads FASTA records from a stream. The name is the first space-separated token of the header
	 * without ">". A read error ends the process.
	 */
	public Vector<Sequence> parseStreamSequencesFromFile(InputStream ins){
		
		Vector<Sequence> seqs = new Vector<Sequence>();
		try {				
			//read in the file
			BufferedReader inReader = new BufferedReader(new InputStreamReader(ins));
			String line;
			
			//intialize/reset seqName and seqString
			String seqName = "";
			String seqString = "";
			
			//go through lines of the given file
			while ( (line = inReader.readLine()) !=null ){//start of file while
				//first trim off all excess whitespace (front and back) for all lines read in
				line = line.trim();
				
				//check if we are starting a new fastaSequence
				if (line.length()>0 && line.substring(0,1).equals(fastaOpener)){
					if (!(seqString.equals(""))){
						String seqUp = seqString.toUpperCase();
						Sequence seq = new Sequence(seqName, seqUp);
						seqs.add(seq);
						//reset seqString
						seqString = "";
					}
					//get the new seqName
					String[] splits = line.split(" ");
					// For example, ">s1 desc" gives "s1".
					seqName = splits[0].substring(1);
					// For a header like "> s1", the first token is just ">", so the second token
					// is used instead.
					if (seqName.length() == 0){
						seqName = splits[1];
					}
				}
				
				else if (!(line.startsWith(";")) && line.length()!=0){
					seqString += line;
				}
			}//end of while
			
			//store the current name/seqString
			if (seqString.length()>0){
				String seqUp = seqString.toUpperCase();
				Sequence seq = new Sequence(seqName, seqUp);
				seqs.add(seq);
			}
		}
		catch (FileNotFoundException fnfe){
			System.out.println("Error with file, no such file found - Please recheck file for existence, path validity and accessibility!");
			System.exit(1);
		}
		catch (IOException ioE){
			System.out.println("File IO error - please check file format and read accessibility !");
			System.exit(1);
		}
		//give back the return vector
		return seqs;
	}//end of parser method
	
	/**
	 * Same parsing as parseStreamSequencesFromFile. If the file is missing, the result is an empty
	 * vector rather than an exit.
	 */
	public Vector<Sequence> parseSequencesFromFile(File file){
		
		Vector<Sequence> seqs = new Vector<Sequence>();
		if (!file.exists()){
			System.out.println(file + " File does not exist!");
		}
		else{
			try {				
				//read in the file
				BufferedReader inReader = new BufferedReader(new FileReader(file));
				String line;
				
				//intialize/reset seqName and seqString
				String seqName = "";
				String seqString = "";
				
				//go through lines of the given file
				while ( (line = inReader.readLine()) !=null ){//start of file while
					//first trim off all excess whitespace (front and back) for all lines read in
					line = line.trim();
					
					//check if we are starting a new fastaSequence
					if (line.length()>0 && line.substring(0,1).equals(fastaOpener)){
						if (!(seqString.equals(""))){
							String seqUp = seqString.toUpperCase();
							Sequence seq = new Sequence(seqName, seqUp);
							seqs.add(seq);
							//reset seqString
							seqString = "";
						}
						//get the new seqName
						String[] splits = line.split(" ");
						seqName = splits[0].substring(1);
						if (seqName.length() == 0){
							seqName = splits[1];
						}
					}
					
					else if (!(line.startsWith(";")) && line.length()!=0){
						seqString += line;
					}
				}//end of while
				
				//store the current name/seqString
				if (seqString.length()>0){
					String seqUp = seqString.toUpperCase();
					Sequence seq = new Sequence(seqName, seqUp);
					seqs.add(seq);
				}
			}
			catch (FileNotFoundException fnfe){
				System.out.println("Error with file, no such file found - Please recheck file for existence, path validity and accessibility!");
				System.exit(1);
			}
			catch (IOException ioE){
				System.out.println("File IO error - please check file format and read accessibility !");
				System.exit(1);
			}
		}//end of if else
		//give back the return vector
		return seqs;
	}//end of parser method
	
	/**
	 * There is no existence check here, so a missing file ends the process through the
	 * FileNotFoundException handler. Headers use "|" fields as in the stream variant.
	 */
	public Vector<Sequence> parseIMGTrefsFromFile(File file){
		
		Vector<Sequence> seqs = new Vector<Sequence>();
		try {				
			//read in the file
			BufferedReader inReader = new BufferedReader(new FileReader(file));
			String line;
			
			//intialize/reset seqName and seqString
			String seqName = "";
			String seqString = "";
			
			//go through lines of the given file
			while ( (line = inReader.readLine()) !=null ){//start of file while
					
				//first trim off all excess whitespace (front and back) for all lines read in
				line = line.trim();
				
				//check if we are starting a new fastaSequence
				if (line.length()>0 && line.substring(0,1).equals(fastaOpener)){
					if (!(seqString.equals(""))){
						String seqUp = seqString.toUpperCase();
						Sequence seq = new Sequence(seqName, seqUp);
						seqs.add(seq);
						//reset seqString
						seqString = "";
					}
					//get the new seqName
					String[] splits = line.split("\\|");
					seqName = splits[1];
				}
				
				else if (!(line.startsWith(";")) && line.length()!=0){
					seqString += line;
				}
			}//end of while
			
			//store the current name/seqString
			if (seqString.length()>0){
				String seqUp = seqString.toUpperCase();
				Sequence seq = new Sequence(seqName, seqUp);
				seqs.add(seq);
			}
		}
		catch (FileNotFoundException fnfe){
			System.out.println("Error with file, no such file found - Please recheck reference file for existence, path validity and accessibility!");
			System.exit(1);
		}
		catch (IOException ioE){
			System.out.println("File IO error - please check file format and read accessibility (reference file) !");
			System.exit(1);
		}
		//give back the return vector
		return seqs;
	}//end of parser method
}//end of class
