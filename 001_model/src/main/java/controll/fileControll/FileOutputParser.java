/*
 * Turns sequences into FASTA text and writes strings to files. The parse methods only build
 * strings. Plain records wrap the nucleotides at 50 per line, while the TCR forms put gene
 * assignments, match and error values, the CDR3 and several flags into one header line, followed
 * by the body from toFastaWithoutHeader. The save methods write that text, replacing any existing
 * file.
 */
package controll.fileControll;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import model.Sequence;
import model.ValphaSequence;
import model.VbetaSequence;

public class FileOutputParser {
	
	private static final String NEWLINE = "\n";

	/**
	 * Each char is cast to a byte, keeping only its low 8 bits, so only characters up to 255 are
	 * written unchanged.
	 */
	public void save(String content, String path) {
		try{
			FileOutputStream output = new FileOutputStream(path,false);
					
			for(int i = 0; i < content.length(); i++)
				output.write((byte) content.charAt(i));
						
			output.close();
		}catch(IOException e){
							
		}
	}

	//Parses a sequence to its fasta form, 50 nucleotides per line.
	public String parseSeqToContent(Sequence seq){
		// For a 120-nucleotide sequence the loop takes 0 to 50, 50 to 100, then 100 to the end,
		// giving lines of 50, 50 and 20; a sequence of 50 or fewer goes on a single line.
		String seqFastaString= "> " + seq.getName() + NEWLINE;
		int j = 0;
		int seqLen = seq.getSeqLength();
		if(seqLen > 50){
			for(int i= 0; i < seq.getSeqLength(); i+=50){
				j=i+50;
				if(j < seq.getSeqLength()){
					seqFastaString += seq.getNucleotideSequence().substring(i,j)+NEWLINE;
				} else {
					seqFastaString += seq.getNucleotideSequence().substring(i)+NEWLINE;
				}
			}
			return seqFastaString;
		} else {
			seqFastaString += seq.getNucleotideSequence()+NEWLINE;
			return seqFastaString;
		}
	}
	
	

	//Parses a beta-TCR sequence to his fasta extended fasta form.
	public String parseTCRbetaSeqToContent(VbetaSequence vbSeq) {

		String seqFastaString= "> " + vbSeq.getvBetaGene() + " : " +
		vbSeq.getvBetaMatch() + " (" + vbSeq.getvError() + ")" + " | " +
		vbSeq.getdBetaGene() + " : " +
		vbSeq.getdBetaMatch() + "| " + 
		vbSeq.getjBetaGene() + " : " + 
		vbSeq.getjBetaMatch() + " (" + vbSeq.getjError() + ") " + " | " +
		vbSeq.getcBetaGene() + " : " + 
		vbSeq.getcBetaMatch() + " (" + vbSeq.getcError() + ") " + " | " ;
		
		// The CDR3 nucleotides, end-exclusive, are added only when both positions are above 0, so
		// a start of 0 counts as unset; start 10 and stop 40 give 30 nucleotides. The single '&'
		// evaluates both getters.
		if(vbSeq.getCdr3Start() > 0 & vbSeq.getCdr3Stop() > 0){
			seqFastaString += vbSeq.getNucleotideSequence().substring(vbSeq.getCdr3Start(),vbSeq.getCdr3Stop()); 
		}
		
		seqFastaString += " | " + vbSeq.getCdr3AA() + " = " + vbSeq.getCdr3Length() 
				+ " | isOrf = " + vbSeq.isOrf() + " | frameshift = " + vbSeq.isFrameShiftCDR3()
				+ " | StopCodon = " + vbSeq.isStopCodonInFrame() + " | MutatedMotif = " + vbSeq.isMutMotif()
				+ " | " + vbSeq.getOccurenceNum() + " clones " + "\n";

		
		seqFastaString += vbSeq.toFastaWithoutHeader() + "\n";
		return seqFastaString;
	}
	
	
	
	//Parses a alpha-TCR sequence to his fasta extended fasta form.
		public String parseTCRalphaSeqToContent(ValphaSequence vaSeq) {

			String seqFastaString= "> " + vaSeq.getvAlphaGene() + " : " +
			vaSeq.getvAlphaMatch() + " (" + vaSeq.getvError() + ")" + " | " +
			vaSeq.getjAlphaGene() + " : " + 
			vaSeq.getjAlphaMatch() + " (" + vaSeq.getjError() + ") " + " | " +
			vaSeq.getcAlphaGene() + " : " + 
			vaSeq.getcAlphaMatch() + " (" + vaSeq.getcError() + ") " + " | " ;
			
			// Same header layout as the TRB form, but without the D gene field.
			if(vaSeq.getCdr3Start() > 0 & vaSeq.getCdr3Stop() > 0){
				seqFastaString += vaSeq.getNucleotideSequence().substring(vaSeq.getCdr3Start(),vaSeq.getCdr3Stop()); 
			}
			
			seqFastaString += " | " + vaSeq.getCdr3AA() + " = " + vaSeq.getCdr3Length() 
					+ " | isOrf = " + vaSeq.isOrf() + " | frameshift = " + vaSeq.isFrameShiftCDR3()
					+ " | StopCodon = " + vaSeq.isStopCodonInFrame() + " | MutatedMotif = " + vaSeq.isMutMotif()
					+ " | " + vaSeq.getOccurenceNum() + " clones " + "\n";

			
			seqFastaString += vaSeq.toFastaWithoutHeader() + "\n";
			return seqFastaString;
		}
	
	
	//Parses multiple sequences to his extended fasta form.
	public Vector<String> parseSeqsToContent(Vector<Sequence> seqs) {
		Vector<String> seqsFastaStrings = new Vector<String>();
		String seqString;
		// Produces one FASTA string per sequence, in the vector's order.
		for(Sequence seq : seqs){
			seqString = this.parseSeqToContent(seq);
			seqsFastaStrings.add(seqString);
		}
		return seqsFastaStrings;
	}
	
	
	//Saves the given strings to the path specified in the string.
	public void save(Vector<String> content, String path) {
		// Try-with-resources closes the stream even when a write fails. The file is truncated
		// first because append is false, and the strings are written back to back with no
		// separator, each char cut to its low byte.
		try(FileOutputStream output = new FileOutputStream(path, false)){
			
			for(String str: content)
				for(int i = 0; i < str.length(); i++)
					output.write((byte) str.charAt(i));
		} catch(IOException e) {
			System.out.println("IO-Exeption " + e);
		}
	}
}
