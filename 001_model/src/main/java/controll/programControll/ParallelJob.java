/*
 * Runs one sequence-analysis job on its own thread. It gathers reference gene sequences and motif
 * maps from the controller, lets non-empty entries in the job settings replace them, reads the
 * sequence and quality-score files, and sorts the reads into alpha, beta and unknown groups. Each
 * alpha or beta group is cut into chunks that a fixed thread pool analyses in parallel. The merged
 * results are filtered for incomplete matches, written out and handed to the statistics step. The
 * settings object must be in place through setSet before start(), since run() reads it throughout.
 */
package controll.programControll;

import controll.fileControll.FileInputParser;
import controll.fileControll.FileOutputParser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import model.SeqSorter;
import model.Sequence;
import model.Statistics;
import model.ValphaSequence;
import model.VbetaSequence;

import parameters.JobSettings;

public class ParallelJob extends Thread implements PropertyChangeListener{

	private static Logger logger = Logger.getLogger("tcr.parallelJob");
	private PropertyChangeSupport propSupport;
	private static final String THREAD_NAME = "Parallel_JOB";
	
	//REFERENCES 
	private Vector<Sequence> vAlphas;
	/**
	 * Reference gene sequences per segment, filled in run() from the controller's map or, where
	 * the job settings hold a non-empty vector, from the settings instead.
	 */
	private Vector<Sequence> vBetas;

	private Vector<Sequence> jAlphas;
	private Vector<Sequence> jBetas;
	
	private Vector<Sequence> cAlphas;
	private Vector<Sequence> cBetas;
	private Vector<Sequence> dBetas;
	
	/**
	 * Motif maps keyed by sequence name, each holding a nucleotide string; every chunk of a branch
	 * receives the same V and J maps.
	 */
	private HashMap<String, String> aMotives;
	private HashMap<String, String> ajMotives;

	private HashMap<String, String> bMotives;
	private HashMap<String, String> bjMotives;
	
	List<String> jAVisStrings;
	List<String> jBVisStrings;
	
	private	JobController	jobCont;
	private	FileInputParser	inParser;
	private Vector<Sequence>	inputSequences;
	/**
	 * Quality scores keyed by sequence name, matched to the parsed reads by name in run().
	 */
	private	HashMap<String, Vector<Integer>> inputQuals;
	
	
	/**
	 * Reference map read under the keys "vaRef", "vbRef", "jaRef", "jbRef", "dbRef", "cbRef" and
	 * "caRef".
	 */
	private HashMap<String, Vector<Sequence>> ref;

	int dBeta1;
	int dBeta2;
	int cBeta1, cBeta2;

	//#of cpus to be used
	int numCPUs = 1;
	
	//settings of this job
	JobSettings	jSets;

	/**
	 * Standard constructor. 
	 * Creates a ParallelJob thread instance.
	 * @param jobControl JobController from where this JobThread was initialized.
	 * @param cpuNum number of threads used for the analysis.
	 */
	public ParallelJob(JobController jobControl, int cpuNum)
	{
		super(THREAD_NAME);
		numCPUs = cpuNum;
		
		jobCont = jobControl;
		// The parser is fetched once here and used in run() for both input files.
		inParser = jobCont.getParseIn();
		// Default settings that run() uses unless setSet replaces them before start().
		jSets = new JobSettings();

		propSupport = new PropertyChangeSupport(this);
		propSupport.addPropertyChangeListener(jobControl);
		// Announces this job to the controller under "job", with the settings as old value and
		// this job as new value; it is the only event this class fires.
		propSupport.firePropertyChange("job", jSets, this);

		
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		// References are loaded before the overrides below so that each override replaces only its
		// own entry; a key missing from this map leaves its field null.
		ref 		= 	jobCont.getReference();
		vAlphas 	= 	ref.get("vaRef");
		vBetas		= 	ref.get("vbRef");
		jAlphas		= 	ref.get("jaRef");
		jBetas		= 	ref.get("jbRef");
		dBetas		=	ref.get("dbRef");
		cBetas		=	ref.get("cbRef");
		cAlphas		=	ref.get("caRef");
		ajMotives   = 	jobCont.getaJMotives();
		bjMotives	=	jobCont.getbJMotives();
		aMotives	= 	jobCont.getAMotives();
		bMotives	=	jobCont.getBMotives();
		// An empty settings vector keeps the controller's reference, and only a non-empty one
		// replaces it.
		if(!(jSets.getAVSeqs().isEmpty()))
		{
			vAlphas	=	jSets.getAVSeqs();
		}
		if(!(jSets.getAJSeqs().isEmpty()))
		{
			jAlphas	=	jSets.getAJSeqs();
		}
		if(!(jSets.getaCSeqs().isEmpty()))
		{
			cAlphas	=	jSets.getaCSeqs();
		}
		
		if(!(jSets.getBVSeqs().isEmpty()))
		{
			vBetas	=	jSets.getBVSeqs();
		}
		if(!(jSets.getBJSeqs().isEmpty()))
		{
			jBetas	=	jSets.getBJSeqs();
		}
		if(!(jSets.getBDSeqs().isEmpty()))
		{
			dBetas	=	jSets.getBDSeqs();
		}
		if(!(jSets.getbCSeqs().isEmpty()))
		{
			cBetas	=	jSets.getbCSeqs();
		}

		// User-supplied motifs replace the map obtained from the controller rather than merging
		// into it: the map is cleared and refilled by name, and a name that appears twice keeps
		// its first sequence.
		if(!(jSets.getAMotives().isEmpty()))
		{
			Vector<Sequence> traVmotives	=	jSets.getAMotives();			
			aMotives.clear();
			for(Sequence seqMotive: traVmotives)
			{
				if(!(aMotives.containsKey(seqMotive.getName())))
				{
					aMotives.put(seqMotive.getName(), seqMotive.getNucleotideSequence());
				}
			}
		}

		if(!(jSets.getAjMotives().isEmpty()))
		{
			Vector<Sequence> traJmotives	=	jSets.getAjMotives();			
			ajMotives.clear();
			for(Sequence seqMotive: traJmotives)
			{
				if(!(ajMotives.containsKey(seqMotive.getName())))
				{
					ajMotives.put(seqMotive.getName(), seqMotive.getNucleotideSequence());
				}
			}
		}

		if(!(jSets.getBMotives().isEmpty()))
		{
			Vector<Sequence> trbVmotives	=	jSets.getBMotives();			
			bMotives.clear();
			for(Sequence seqMotive: trbVmotives)
			{
				if(!(bMotives.containsKey(seqMotive.getName())))
				{
					bMotives.put(seqMotive.getName(), seqMotive.getNucleotideSequence());
				}
			}
		}

		if(!(jSets.getBjMotives().isEmpty()))
		{
			Vector<Sequence> trbJmotives	=	jSets.getBjMotives();			
			bjMotives.clear();
			for(Sequence seqMotive: trbJmotives)
			{
				if(!(bjMotives.containsKey(seqMotive.getName())))
				{
					bjMotives.put(seqMotive.getName(), seqMotive.getNucleotideSequence());
				}
			}
		}

		logger.entering(THREAD_NAME,"run");
		
		File	seqInFile = new File(jSets.getFstFileName());
		
		inputSequences	=	inParser.parseSequencesFromFile(seqInFile);
		
		File	qualsInFile = new File(jSets.getQFileName());
		
		inputQuals	=	inParser.parseQualityScoresFromFile(qualsInFile);
		
		//provide joSettings with input
		jSets.setFastaSeqs(inputSequences);

		//attach quality scores to every sequence
		for(Sequence seq: inputSequences)
		{
			// A read with no entry in the quality file gets null here; every read starts with an
			// occurrence count of 1.
			seq.setQuals(inputQuals.get(seq.getName()));
			seq.setOccurenceNum(1);
		}
		
				// The alpha and beta flags and the primers decide the groups, which are read back
				// under "unknown", "alphaSeqs" and "betaSeqs".
				HashMap<String, Vector<Sequence>> sortedSeqs	=SeqSorter.sortAlphaOrBeta(inputSequences, 
						jSets.isAlpha(), jSets.isBeta(), 
						jSets.getWobbleAPrimer(), jSets.getWobbleBPrimer(), 
							jSets.getLeftAPrimer(), jSets.getLeftBPrimer(), 
								jSets.getRightAPrimer(), jSets.getRightBPrimer());		
		
				
				Vector<Sequence>	unknownSeqs	=	sortedSeqs.get("unknown");
				FileOutputParser	fop = new FileOutputParser();
				
				Vector<String>	usContent	=	fop.parseSeqsToContent(unknownSeqs);
				
				// Reads matching no primer are saved before either analysis starts.
				String svPath = jSets.getResultPath()+File.separator+"SeqsWithoutPrimer.fna";

				fop.save(usContent,svPath);
				
				boolean aSeqs	=	false;
				boolean bSeqs	=	false;
				
				System.out.println("Number of User given CPUs = "+numCPUs);
				
				Vector<Sequence> aIn	=	new Vector<Sequence>();
				Vector<Sequence> bIn	= 	new Vector<Sequence>();
				
				// A missing key leaves the flag false and the input empty, so that branch is
				// skipped.
				if(sortedSeqs.containsKey("alphaSeqs"))
				{
					aSeqs	=	true;
					aIn = sortedSeqs.get("alphaSeqs");
				}
				if(sortedSeqs.containsKey("betaSeqs"))
				{
					bSeqs	=	true;
					bIn = sortedSeqs.get("betaSeqs");
				}
				
				
				if(aSeqs)
				{
					
					System.out.println("Alpha sequence processing");
					//split into chunks and compute in parallel
					
					try{
					Vector<ValphaSequence> alphaResults = new Vector<ValphaSequence>();

					ArrayList<ChunkExecutor>	chunks	=	new ArrayList<ChunkExecutor>();
				
					// The first loop makes full chunks of chunkSize consecutive reads, and the
					// leftovers form one extra chunk. Example: 10 reads on 3 CPUs gives chunkSize
					// 3 and chunkRest 1, so the chunks are [0-2], [3-5], [6-8] and [9]. With fewer
					// reads than CPUs chunkSize is 0, the loop bound is 0, and all reads go into
					// the extra chunk.
					int chunkSize = aIn.size()/numCPUs;
					int chunkRest = aIn.size()%numCPUs;
					
					
					System.out.println("Alpha primer containing sequences to be analysed per CPU = "+chunkSize);

					
					int j=0;
					int i=0;
					for(i	=	0; i < aIn.size()- chunkRest; i	+= chunkSize)
					{
						Vector<Sequence> chunkBulk2	=	new Vector<Sequence>();
						for(j=i;j<i+chunkSize;j++)
						{
							chunkBulk2.add(aIn.get(j));
						}
						// Every chunk shares the same reference vectors and motif maps; only its
						// list of reads differs.
						ChunkExecutor	cE	=	new ChunkExecutor(chunkBulk2, vAlphas, jAlphas, cAlphas, aMotives, ajMotives);
						chunks.add(cE);
				
						}		
					
					// remaining sequences form an extra chunk
					
					if(chunkRest	!=	0)
					{
						Vector<Sequence> chunkBulk2	=	new Vector<Sequence>();
						// Leftover reads are taken from the end backwards, so 11 reads on 3 CPUs
						// put index 10 and then index 9 into this chunk.
						for(j=aIn.size()-1;j>=aIn.size()-chunkRest;j--)
						{
							chunkBulk2.add(aIn.get(j));
						}
						ChunkExecutor	cE	=	new ChunkExecutor(chunkBulk2, vAlphas, jAlphas, cAlphas, aMotives, ajMotives);
						chunks.add(cE);
					}
					
					//create new threadpool with fixed number of threads
					ExecutorService	ex	=	Executors.newFixedThreadPool(numCPUs);
					// invokeAll blocks until every chunk has finished and returns the futures in
					// the order of the chunks list, which is what lets k pick the matching
					// executor below.
					List<Future<Boolean>> result	=	ex.invokeAll(chunks);
					// invokeAll has already finished every task, so shutdown only lets the pool's
					// non-daemon threads end instead of keeping the JVM alive.
					ex.shutdown();
					//now we have all the results in variable results
					int k=0;
					for(Future<Boolean> fut: result)
					{
						//wait until every thread has finished its task
						Boolean futureDone	=	fut.get();
						if(futureDone)
						{
							alphaResults.addAll(chunks.get(k).getVAresult());
						}
						k++;
					}
					
					
		
		
					String	probeName	=	"";
			
					// probeName keeps the text from the last separator on, separator included:
					// with '/' as separator, "/data/run1.fna" gives "/run1.fna".
					if(jSets.getFstFileName().contains(File.separator)){
					probeName	=	jSets.getFstFileName().substring(jSets.getFstFileName().lastIndexOf(File.separator));
					}else{			
					probeName	=	jSets.getFstFileName();
					}
					Vector<ValphaSequence> resultSeqs = new Vector<ValphaSequence>();
					Vector<ValphaSequence> unclassifiedSeqs	=	new Vector<ValphaSequence>();
					for(ValphaSequence aSeq: alphaResults)
					{

						// A result counts as unclassified when its V or J match is 0 or its CDR3
						// length is negative; the non-short-circuit | evaluates all three getters.
						// Unclassified results are added to resultSeqs as well, so resultSeqs ends
						// up holding every result.
						if(	(aSeq.getvAlphaMatch()==0) 
								| (aSeq.getjAlphaMatch()==0) 
									| (aSeq.getCdr3Length()<0))
						{
							unclassifiedSeqs.add(aSeq);
							resultSeqs.add(aSeq);
							
							continue;
						}
						resultSeqs.add(aSeq);
						
					}
					
					//Write out all unclassified sequences
					usContent.clear();
					int	onlyVJ	=	0;
					int onlyV	=	0;	
					
					for(ValphaSequence ucSeq: unclassifiedSeqs)
					{
						
						// Each entry lists gene, match, score and error for V, J and C, then the
						// CDR3 nucleotides, translation, length and flags, with the read itself on
						// the following line.
						String seqContent = 
							"> "+ucSeq.getvAlphaGene()+" : "+ucSeq.getvAlphaMatch()+","+ucSeq.getvAlphaScore()+" (e : "+ucSeq.getvError()+") "+"| "+ucSeq.getjAlphaGene()+" : "+ucSeq.getjAlphaMatch()+", "+ucSeq.getjAlphaScore()+" (e : "+ucSeq.getjError()+") "+" | "+ucSeq.getcAlphaGene()+" : "+ucSeq.getcAlphaMatch()+" (e : "+ucSeq.getcError()+") "+" | ";
						
						// The CDR3 nucleotides are written only when both start and stop are
						// positive.
						if(
								((ucSeq.getCdr3Start()>0) & (ucSeq.getCdr3Stop()>0))
								){
							seqContent += ucSeq.getNucleotideSequence().substring(
									ucSeq.getCdr3Start(), ucSeq.getCdr3Stop());
						}
						seqContent += " | "+ucSeq.getCdr3AA() + " = "+ucSeq.getCdr3Length()+" | isOrf = "+ucSeq.isOrf()+" | frameshift = "+ucSeq.isFrameShiftCDR3()+" | StopCodon = "+ucSeq.isStopCodonInFrame()+" | MutatedMotif = "+ucSeq.isMutMotif()+" | "+ucSeq.getOccurenceNum()+" clones \n";
						
						seqContent+=ucSeq.toFastaWithoutHeader()+"\n";
						
						usContent.add(seqContent);
						
						if(ucSeq.getjAlphaMatch()>0){
							onlyVJ++;
						}
						if(	ucSeq.getjAlphaMatch()<=0 & ucSeq.getvAlphaMatch()>0)
						{
							onlyV++;
						}
					}
					String svPathUSeqs = jSets.getResultPath()+File.separator+"UncharaterizedAlphaSeqs.fna";
					fop.save(usContent,svPathUSeqs);
					
					// The statistics step receives all alpha results, classified or not.
					Statistics.statValphas(alphaResults, probeName, jSets.getResultPath(), jAlphas);
			
				} catch (InterruptedException e) {
					// An interruption or chunk failure is printed and skips every file and
					// statistic not yet written, and the thread then continues with the beta
					// branch.
					System.out.println("Error in  Alpha Analysis");
					e.printStackTrace();
				} catch (ExecutionException e) {
					System.out.println("Error in Alpha Analysis");
					e.printStackTrace();
				} 
					// Printed whether or not the alpha analysis completed.
					System.out.println("FINISHED ALPHA SEQUENCE ANALYSIS");
				
		
		 }
		if(bSeqs)
		{
			System.out.println("Beta sequences processing");
			//split into chunks and compute in parallel
			try{
		Vector<VbetaSequence> betaResults = new Vector<VbetaSequence>();
			
			ArrayList<ChunkExecutor>	chunks	=	new ArrayList<ChunkExecutor>();
		
			
			// Uses the same chunking as the alpha branch; the beta executors also receive the D
			// references.
			int chunkSize = bIn.size()/numCPUs;
			
			System.out.println("Beta primer containing sequences to be analysed per CPU ="+chunkSize);
			int chunkRest = bIn.size()%numCPUs;
	
		
			int j=0;
			for(int i	=	0; i < bIn.size()- chunkRest; i	+= chunkSize)
				{
					Vector<Sequence> chunkBulk2	=	new Vector<Sequence>();
					for(j=i;
							j<i+chunkSize;j++)
					{
						
						chunkBulk2.add(bIn.get(j));
					}
										
					ChunkExecutor	cE	=	new ChunkExecutor(chunkBulk2, vBetas, jBetas, dBetas, cBetas, bMotives, bjMotives);
					chunks.add(cE);
					
					}		
			
			if(chunkRest	!=	0)
			{
			Vector<Sequence> chunkBulk2	=	new Vector<Sequence>();
			for(j=bIn.size()-1;j>=bIn.size()-chunkRest;j--)
			{
				chunkBulk2.add(bIn.get(j));
			}
			ChunkExecutor	cE	=	new ChunkExecutor(chunkBulk2, vBetas, jBetas, dBetas, cBetas, bMotives, bjMotives);
			chunks.add(cE);
			}
			
			
			ExecutorService	ex	=	Executors.newFixedThreadPool(numCPUs);
			List<Future<Boolean>> result	=	ex.invokeAll(chunks);
			ex.shutdown();
			//now we have all the results
			int k=0;
			for(Future<Boolean> fut: result)
			{
				Boolean futureDone	=	fut.get();
				if(futureDone)
				{
					betaResults.addAll(chunks.get(k).getVBresult());
					
				}
				k++;
				
			}
		


			String	probeName	=	"";
			
			if(jSets.getFstFileName().contains(File.separator)){
			probeName	=	jSets.getFstFileName().substring(jSets.getFstFileName().lastIndexOf(File.separator));
			}else{			
			probeName	=	jSets.getFstFileName();
			}
			Vector<VbetaSequence> resultSeqs = new Vector<VbetaSequence>();
			Vector<VbetaSequence> unclassifiedSeqs	=	new Vector<VbetaSequence>();
			for(VbetaSequence bSeq: betaResults)
			{
				// The D match plays no part in this test; only the V match, the J match and the
				// CDR3 length decide.
				if(	(bSeq.getvBetaMatch()==0) 
						| (bSeq.getjBetaMatch()==0) 
									| (bSeq.getCdr3Length()<0))
				{
					unclassifiedSeqs.add(bSeq);
					resultSeqs.add(bSeq);
					
					continue;
				}
				resultSeqs.add(bSeq);
				
			}
			
			//Write out all unclassified sequences
			usContent.clear();
			int	onlyVJ	=	0;
			int onlyV	=	0;	
			
			for(VbetaSequence ucSeq: unclassifiedSeqs)
			{
				// Unlike the alpha header, this one adds the D gene and its match between the V
				// and J fields.
				String seqContent = 
					"> "+ucSeq.getvBetaGene()+" : "+ucSeq.getvBetaMatch()+","+ucSeq.getvBetaScore()+" (e : "+ucSeq.getvError()+") "+"| "+ucSeq.getdBetaGene()+" : "+ucSeq.getdBetaMatch()+"| "+ucSeq.getjBetaGene()+" : "+ucSeq.getjBetaMatch()+", "+ucSeq.getjBetaScore()+" (e : "+ucSeq.getjError()+") "+" | "+ucSeq.getcBetaGene()+" : "+ucSeq.getcBetaMatch()+" (e : "+ucSeq.getcError()+") "+" | ";
				
				if(
						((ucSeq.getCdr3Start()>0) & (ucSeq.getCdr3Stop()>0))
						){
					seqContent += ucSeq.getNucleotideSequence().substring(
							ucSeq.getCdr3Start(), ucSeq.getCdr3Stop());
				}

				seqContent += " | "+ucSeq.getCdr3AA() + " = "+ucSeq.getCdr3Length()+" | isOrf = "+ucSeq.isOrf()+" | frameshift = "+ucSeq.isFrameShiftCDR3()+" | StopCodon = "+ucSeq.isStopCodonInFrame()+" | MutatedMotif = "+ucSeq.isMutMotif()+" | "+ucSeq.getOccurenceNum()+" clones \n";

				seqContent+=ucSeq.toFastaWithoutHeader()+"\n";
				
				usContent.add(seqContent);
				
				if(ucSeq.getjBetaMatch()>0){
					onlyVJ++;
				}
				if(	ucSeq.getjBetaMatch()<=0 & ucSeq.getvBetaMatch()>0)
				{
					onlyV++;
				}
			}
			String svPathUSeqs = jSets.getResultPath()+File.separator+"UncharacterizedBetaSeqs.fna";
			fop.save(usContent,svPathUSeqs);
			
			// resultSeqs holds every beta result, just as alphaResults does in the alpha branch.
			Statistics.statVbetas(resultSeqs, probeName, jSets.getResultPath(), jBetas);
			
			} catch (InterruptedException e) {
				System.out.println("Error in  Beta Analysis");
				e.printStackTrace();
			} catch (ExecutionException e) {
				System.out.println("Error in Beta Analysis");
				e.printStackTrace();
			} 
				
		}
		// Sits outside the beta block, so it is printed even when there were no beta reads.
		System.out.println("FINISHED BETA SEQUENCE ANALYSIS");
	}

	/**
	 * A listener added here never receives an event from this class, since the only one is fired
	 * in the constructor.
	 */
	public void addPropertyChangeListener(PropertyChangeListener propListener)
	{
		propSupport.addPropertyChangeListener(propListener);
		
	}
	public void deletePropertyChangeListener(PropertyChangeListener propListener)
	{
		propSupport.removePropertyChangeListener(propListener);
		
	}
	
	/**
	 * Events delivered to this job are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent propChangeEvent)
	{
	}
	
	public JobSettings getSet() {
		return jSets;
	}
	/**
	 * Call before start() so that run() sees these settings from its first read; replacing them
	 * fires no event.
	 */
	public void setSet(JobSettings set) {
		this.jSets = set;
	}
}
