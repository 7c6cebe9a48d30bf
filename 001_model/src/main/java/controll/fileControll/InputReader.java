/*
 * Derives output file names from a job's settings and hands input files to a single
 * FileInputParser. readSequenceInput reads the score and FASTA names from the settings and builds
 * five output paths in the result directory. It then parses the FASTA, V and J files, plus the D
 * and motive files for beta jobs. readScores parses the score file whose name readSequenceInput
 * stored, so it must run after it.
 */
package controll.fileControll;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import model.Sequence;

import parameters.JobSettings;

public class InputReader {

    private JobSettings jobS;
    private String scoreFileName, fastaFileName, vFileName, jFileName,
            dFileName, motiveFileName, fileOutName, fileOutStatName,
            fileOutVisAllN_Name, fileOutVisN_Name, fileOutVisA_Name;
    private File fastaFile, scoreFile, vFile, jFile, dFile, motiveFile;
    private FileInputParser parser;

    public InputReader(JobSettings jobSettings) {
        jobS = jobSettings;
        parser = new FileInputParser();
        
    }

    private HashMap<String, Vector<Sequence>> readSequenceInput() {
        HashMap<String, Vector<Sequence>> seqColl = new HashMap<String, Vector<Sequence>>();
        scoreFileName = jobS.getQFileName();
        fastaFileName = jobS.getFstFileName();

        // Keeps the FASTA name up to and including its first dot, so "run1.fasta" gives "run1."
        // and the outputs become "run1.fna", "run1.txt", "run1.VisAllN.fna" and so on; a name
        // without a dot yields an empty prefix.
        String tmpProbeString = fastaFileName.substring(0, fastaFileName
                .indexOf(".") + 1);
        // Each output path is the result directory, the platform separator, then the prefix plus a
        // suffix.
        fileOutName = jobS.getResultPath().concat(File.separator).concat(tmpProbeString).concat("fna");
        fileOutStatName = jobS.getResultPath().concat(File.separator).concat(
                tmpProbeString).concat("txt");
        fileOutVisAllN_Name = jobS.getResultPath().concat(File.separator).concat(
                tmpProbeString).concat("VisAllN.fna");
        fileOutVisN_Name = jobS.getResultPath().concat(File.separator).concat(
                tmpProbeString).concat("VisN.fna");
        fileOutVisA_Name = jobS.getResultPath().concat(File.separator).concat(
                tmpProbeString).concat("VisA.fna");

        fastaFile = new File(fastaFileName);
        parser.parseSequencesFromFile(fastaFile);
        vFile = new File(vFileName);
        parser.parseSequencesFromFile(vFile);
        jFile = new File(jFileName);
        parser.parseSequencesFromFile(jFile);
        //distinq beta and alpha sequences
        if(jobS.isBeta()){
            dFile = new File(dFileName);
            parser.parseSequencesFromFile(dFile);
            motiveFile = new File(motiveFileName);
            parser.parseSequencesFromFile(motiveFile);
        }
        return seqColl;
    }

    private HashMap<String, Vector<Integer>> readScores() {
        scoreFile = new File(scoreFileName);
        HashMap<String, Vector<Integer>> scores = parser
                .parseQualityScoresFromFile(scoreFile);
        return scores;
    }
}
