package model;

import java.util.Vector;

/*
 * Generate and handel sequence
 */
public class Sequence  implements Comparable<Sequence>{

	//Sequence name
	private String name;
	//Nucleotide sequence
	private String nucleotideSequence;
	//Quality scores of each base
	private Vector<Integer> quals = null;
	//occurence number 
	private int occurenceNum;
	
	private int qualsSeqStartPointer;

	/**
	 * Empty name and sequence make hasName and hasSeq false; quals stays null until setQuals.
	 */
	public Sequence(){
		name = "";  nucleotideSequence = "";
	}

	public Sequence(String nucleotideSequence){

		this.name = "";  this.nucleotideSequence = nucleotideSequence;
	}

	public Sequence(String name, String nucleotideSequence){

		this.name = name;
		this.nucleotideSequence = nucleotideSequence;
	}
	
	/**
	 * Only constructor that sets the occurrence count; the others leave it 0.
	 */
	public Sequence(String name_, String nucleotideSequence_, int occurenceCount_){
		
		name = name_;
		nucleotideSequence = nucleotideSequence_;
		occurenceNum = occurenceCount_;
	}

	/**
	 * Puts Sequence in fasta view
	 * @return Fastaformat sequence view
	 */
	public String toFasta(){
		
		//Fasta safe with 60 bases linelength
		//>name
		//seq - 60 chars per line
		String seqToString = "> " + name + "\n";
		
		// Wraps at 60 bases: 150 bases give lines of 60, 60 and 30. Reads of 60 or fewer fit on
		// one line. The header starts with "> ", space included.
		if(getSeqLength() >60){
			int i;
			for(i=0;i<=getSeqLength() - 60 ;i+=60){
				seqToString = seqToString.concat(subsequence(i,i+60)+"\n");
			}//for
			if(i<getSeqLength()){
				seqToString = seqToString.concat(subsequence(i,getSeqLength())+"\n");
			}//if
		}else{
			seqToString = seqToString.concat(getNucleotideSequence()+"\n");
		}

		return seqToString;
	}

	/**
	 * Same 60-base wrapping as toFasta, without the header line.
	 */
	public String toFastaWithoutHeader(){
		
		//Fasta safe with 60 bases linelength
		//seq - 60 chars per line
		String seqToString = "";
		
		if(getSeqLength() >60){
			int i;
			for(i=0;i<=getSeqLength() - 60 ;i+=60){
				seqToString = seqToString.concat(subsequence(i,i+60)+"\n");
			}//for
			if(i<getSeqLength()){
				seqToString = seqToString.concat(subsequence(i,getSeqLength())+"\n");
			}//if
		}else{
			seqToString = seqToString.concat(getNucleotideSequence()+"\n");
		}

		return seqToString;
	}

	/**
	 * method to get sequence length
	 * @return sequence length
	 */
	public int getSeqLength(){
		return nucleotideSequence.length();
	}

	/**
	 * method to get a subsequence of the nucleotide seq
	 * @param start subsequence's start index of sequence
	 * @param stop subsequence's end index of sequence
	 * @return a subsequence out of the sequence
	 */
	public String subsequence(int start, int stop) {
		// Follows String.substring: stop is exclusive and out-of-range indices throw
		// StringIndexOutOfBoundsException.
		String subSeq = nucleotideSequence.substring(start, stop);
		return subSeq;
	}

	/**
	 * method to get a prefixsequence of the nucleotide seq
	 * @param stop prefixsequence's end index of sequence
	 * @return a prefixsequence out of the sequence
	 */
	public String prefix(int stop) {
		// stop is exclusive: prefix(3) of ACGTA is ACG. QualityCheck trims reads through this.
		String preSeq = nucleotideSequence.substring(0,stop);
		return preSeq;
	}

	/**
	 * method to get a suffixsequence of the nucleotide seq
	 * @param start suffixsequence's start index of sequence
	 * @return a suffixsequence out of the sequence
	 */
	public String suffix(int start) {
		String sufSeq = nucleotideSequence.substring(start);
		return sufSeq;
	}
	
	/**
	 * prepends the given sequence to this read
	 * @param sequence_
	 */
	public void joinSeqLeft(Sequence sequence_){
		// Only the bases change; quals and qualsSeqStartPointer are left as they were.
		nucleotideSequence = sequence_.getNucleotideSequence().concat(nucleotideSequence);
	}
	
	/**
	 * appends the given sequence to this read
	 * @param sequence_
	 */
	public void joinSeqRight(Sequence sequence_){
		nucleotideSequence = nucleotideSequence.concat(sequence_.getNucleotideSequence());
	}

	/**
	 * splits sequence in subsequences with defined Strings 
	 * @param regex as String
	 * @return String[] subsequences 
	 */
	public String[] splitSeq(String regex){
		// Follows String.split, so the argument is a regex and trailing empty strings are removed.
		String[] splits = nucleotideSequence.split(regex);
		return splits;
	}

	
	/**
	 * check if sequence contains sequence name
	 * @return true if sequence contains sequence name
	 * 		false if sequence doesn't contain sequence name
	 */
	public boolean hasName(){
		// A null name counts as having a name, since only the empty string returns false.
		if(!"".equals(name)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * check if sequence contains nucleotide sequence
	 * @return true if sequence contains nucleotide sequence
	 * 		false if sequence doesn't contain nucleotide sequence
	 */
	public boolean hasSeq(){
		if(!"".equals(nucleotideSequence)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * method to get sequence name
	 * @return sequence name
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * method to set sequence name
	 */
	public void setName(String name_){
		name = name_;
	}

	/**
	 * method to get nucleotide sequence
	 * @return nucleotide sequence
	 */
	public String getNucleotideSequence() {
		return nucleotideSequence;
	}

	/**
	 * method to set nucleotide sequence
	 */
	public void setNucleotideSequence(String nucleotideSequence_) {
		this.nucleotideSequence = nucleotideSequence_;
	}
	
	@Override
	/**
	 * Comparator method to compare sequences
	 * returns compare values, sequences can be sorted
	 */
	public int compareTo(Sequence seq) {
		// Orders by bases alone; reads with equal bases compare as 0 whatever their names or
		// counts.
		int i = nucleotideSequence.compareTo(seq.getNucleotideSequence());
		return i;
	}
	
	/**
	 * reverse a sequence (5' - 3')
	 * 
	 * Reverses the stored sequence and replaces the existing sequence
	 */

	public void reverseSeq(String seq) {
		// Keeps uppercase A, C, G, T and N; other characters are dropped. The result replaces the
		// stored sequence.
		String rev="";
		char[] seqChar=nucleotideSequence.toCharArray();
		for(int i=seqChar.length-1;i>=0;i--){
			switch (seqChar[i]){
			case 'A':
				rev+="A";
				break;
			case 'C':
				rev+="C";
				break;
			case 'T':
				rev+="T";
				break;
			case 'G':
				rev+="G";
				break;
			case 'N':
				rev+="N";
				break;
			}
		}
		nucleotideSequence = rev;
	}
	
	
	/**
	 * reverse complement of the stored sequence, replaces the existing sequence
	 */
	public void reverseCompSeq(String seq) {
		// N stays N here, while OverlapFinder.reverseCompSeq drops it.
		String revComp="";
		char[] seqChar=nucleotideSequence.toCharArray();
		for(int i=seqChar.length-1;i>=0;i--){
			switch (seqChar[i]){
			case 'A':
				revComp+="T";
				break;
			case 'C':
				revComp+="G";
				break;
			case 'T':
				revComp+="A";
				break;
			case 'G':
				revComp+="C";
				break;
			case 'N':
				revComp+="N";
				break;
			}
		}
		nucleotideSequence = revComp;
	}

	/**
	 * returns occurence number of Sequence
	 * @return occurennceNumber
	 */
	public int getOccurenceNum() {
		return occurenceNum;
	}

	/**
	 * sets occurence number of Sequence
	 * 
	 */
	public void setOccurenceNum(int occurenceNum_) {
		this.occurenceNum = occurenceNum_;
	}

	/**
	 * returns basequality scores of Sequence
	 * @see QualityCheck class
	 * @return quality scores
	 */
	public Vector<Integer> getQuals() {
		// Returns the stored vector itself, so changes by the caller alter this read's scores;
		// null until setQuals.
		return quals;
	}
	
	/**
	 * sets bases quality scores of Sequence
	 * 
	 */
	public void setQuals(Vector<Integer> quals_) {
		// Stores the given vector, not a copy.
		this.quals = quals_;
	}

	public int getQualsSeqStartPointer(){
		return qualsSeqStartPointer;
	}

	public void setQualsSeqStartPointer(int qualsSeqStartPointer_) {
		this.qualsSeqStartPointer = qualsSeqStartPointer_;
	}
		
}
