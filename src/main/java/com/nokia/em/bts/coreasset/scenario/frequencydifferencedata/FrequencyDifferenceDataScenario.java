/*
 * Fetches frequency difference record files from a BTS, or from a local directory in snapshot
 * mode, unzips them, parses their XML into record objects and hands all records to a
 * ScenarioListener in one call. In a BTS run, runScenario creates a scenario on the connection,
 * sends a request and reads up to two replies. It then downloads, acknowledges and parses each
 * listed file in turn, and deletes the scenario on exit. As a snapshot callback, save copies the
 * downloaded files into a snapshot directory on a worker thread. It either reuses pendingFiles
 * from an earlier OAM run or downloads again to refill savedFileNames. start passes this object to
 * a RunTask thread. stop sets a cancel flag that the download loop checks after each
 * acknowledgement.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.FileEntriesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.MessageTarget;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.poseidon.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Frequency Difference Data Scenario
 * 
 * This Scenario downloads record files from the BTS and parses them to
 * record objects. These objects are then passed to the ScenarioListener.
 *
 */
public class FrequencyDifferenceDataScenario implements Scenario, SnapshotCallback {

    /**
     * Shared by all instances and built once in the static block. Used only to parse the
     * measurement start time of each record.
     */
    private static final SimpleDateFormat dateFormat;

    private ScenarioListener listener = null;
    private BtsConnection connection = null;
    private FileTransferListener fileTransfer = null;
    /**
     * Holds -1 until createScenario returns an id. The finally block in runScenario deletes the
     * scenario only when the id is above -1, and stop interrupts whatever id is stored.
     */
    private int scenarioId = -1;
    /**
     * Checked and set under lock in start, so a second start call on the same object throws.
     */
    boolean started = false;
    /**
     * Set by stop and read by the download loop after each file acknowledgement. Cleared by start,
     * and by saveFilesTo before it downloads again.
     */
    private boolean cancelled = false;

    /**
     * Maps each downloaded local file to the last path component of its BTS path, which becomes
     * the file name in the snapshot. Cleared once the first BTS reply arrives in every BTS run.
     * Replaced wholesale from pendingFiles for an AVAILABLE_DATA snapshot.
     */
    private Map<File, String> savedFileNames = new HashMap<File, String>();

    /**
     * Passed as the total to reportProgress.
     */
    private static final int PROGRESS_TOTAL = 10000;

    /**
     * Copied into each ScenarioRequestMessage.
     */
    private MessageTarget targetType = MessageTarget.BTS;
    
    private Logger logger = Logger.getLogger(this.getClass());
    
    /**
     * Filled only by runScenario(true), so an AVAILABLE_DATA snapshot can save those files without
     * contacting the BTS. A reject, or a reply that lists files, clears it first.
     */
    private Map<File, String> pendingFiles = new HashMap<File, String>();
    
    /**
     * Guards only the check-and-set of started in start.
     */
    private Object lock = new Object();

	/**
	 * Read by the constructor. Any nonzero value switches on CoreAssetFactory.recordingEnabled
	 * when an instance is built.
	 */
	public static int guardFlag;

	/**
	 * Filled at class load by decode and indexed throughout for tag names, status values, log
	 * texts and path parts.
	 */
	private static final String[] texts;

	static
    {
        texts = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };

        // Must run after texts is filled, because the date pattern is taken from that table.
        dateFormat = new SimpleDateFormat(texts[67]);
        dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
    }

    /**
     * Decodes a text stored with a repeating five character xor key.
     */
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int j = i % 5;
            ac[i] = (char)(ac[i] ^ (j == 0 ? 30 : j != 1 ? j != 2 ? j != 3 ? 105 : 24 : 126 : 120));
        }
        return (new String(ac)).intern();
    }

	/**
	 * Constructor
	 * 
	 * @param connection	connection to the BTS
	 * @param fileTransfer	listener used for the file transfers
	 * @param listener		receiver of the parsed records and status reports
	 */
	public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener fileTransfer, ScenarioListener listener)
	{
		this.listener = listener;
		this.connection = connection;
		this.fileTransfer = fileTransfer;
		
		//set the shared flag when guardFlag is set
		if (guardFlag != 0) {
			CoreAssetFactory.recordingEnabled = true;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param connection
	 * @param fileTransfer
	 * @param listener
	 * @param type
	 */
	public FrequencyDifferenceDataScenario(BtsConnection connection, FileTransferListener fileTransfer, ScenarioListener listener, MessageTarget type)
	{
		// Delegates to the three-argument constructor, then replaces the default BTS target.
		this(connection, fileTransfer, listener);
		this.targetType = type;
	}
	
	/**
	 * Loads and parses all files from the snapshot data directory
	 */
	private void loadScenarioFiles() {

		// The snapshot data directory is the server URL's file part joined with DEFAULT_KEY and a
		// fixed name from texts.
		File sampleDir = new File(CoreAssetFactory.getServerUrl().getFile() +
				CoreAssetFactory.DEFAULT_KEY +
				texts[44]);

		// File.listFiles returns null when the path is missing or is not a directory. That case
		// takes the else branch: it reports status 1 and delivers no records.
		File[] allFiles = sampleDir.listFiles();
		List<FrequencyRecord> allRecords = new ArrayList<FrequencyRecord>();

		if (allFiles != null)
		{
			logger.debug(texts[43] + allFiles.length
					+ texts[42]);
			for (File file : allFiles)
			{
				try
				{
					// Each file is unzipped and parsed on its own. A failing file is logged and
					// skipped, so records from the other files are still delivered.
					File zipFile = FileUtils.unzip(file);
					allRecords.addAll(parseRecords(FileUtils.parseXml(zipFile.getAbsolutePath())));
					logger.debug(texts[38] + zipFile.getName());
				}
				catch (Exception e)
				{
					logger.error(texts[41], e);
				}
			}
			
			logger.debug(texts[40]);
			// Records from every file go out in one call. An existing but empty directory delivers
			// an empty array rather than a status.
			this.listener.recordsReceived(allRecords.toArray(new FrequencyRecord[0]));
		}
		else
		{
			logger.debug(texts[39]);
			this.listener.statusChanged(1);
		}
	}
	
	/**
	 * Parses xml records
	 * 
	 * @param validXML Root element to be parsed
	 * @return List of record objects found from the element, empty if the element is null
	 * 
	 */	
	protected List<FrequencyRecord> parseRecords(Element validXML)
	{
		//check file content
		if (validXML == null)
		{
			logger.error(texts[2]);
			return new ArrayList<FrequencyRecord>();
		}
		
		// Declared outside the loop and reset at the start of each record, so a field missing from
		// one record never inherits the previous record's value.
		int resolution = -1;
		int refPoint = -1;
		Float refValue = null;
		int status = -1;
		// A record without a parsable start time gets the time at which it was parsed.
		Date measStartTime = new Date();
		int feedBack = -1;
		Float montePos = null;
		Float windowSize = null;
		Map<String, Integer> valueMap;
		
		List<FrequencyRecord> recordList = new ArrayList<FrequencyRecord>();
		//parse individual records
		NodeList recordNodes = validXML.getElementsByTagName(texts[14]);
		
		// getElementsByTagName finds matching elements at any depth, in document order.
		for (int i = 0; i < recordNodes.getLength(); i++)
		{
			try
			{	
				// Only direct children of a record element are treated as fields.
				NodeList fields = recordNodes.item(i).getChildNodes();
				
				//reset default values
				refValue = null;
				resolution = -1;
				refPoint = -1;
				montePos = null;
				status = -1;
				measStartTime = new Date();
				feedBack = -1;
				windowSize = null;
				valueMap = new LinkedHashMap<String, Integer>();
				
				//collect the field values of the record
				for (int j = 0; j < fields.getLength(); j++)
				{
					Node el = fields.item(j);
					// Fields with no child node are skipped, so an empty field keeps its default.
					if (el.hasChildNodes())
					{	
						String tagName = el.getNodeName();
						// The field value is taken from the first child's node value. When that
						// child is not a text node, the value can be null, and the parse calls
						// below then throw and are caught.
						String tagValue = el.getFirstChild().getNodeValue();
						
						if (tagName.equalsIgnoreCase(texts[20]))
						{
							try
							{
								// Because refValue is reset per record, an unparsable value leaves
								// it null unless an earlier field of the same name in this record
								// set it.
								refValue = Float.parseFloat(tagValue);
							}
							catch (Exception e)
							{
								//invalid values keep the previous one
							}
						}
						else if (tagName.equalsIgnoreCase(texts[5]))
						{
							try
							{
								resolution = Integer.parseInt(tagValue);
							}
							catch (Exception e)
							{
								logger.error(texts[1]);
								// -2 marks a resolution field that was present but unparsable,
								// while -1 means the field was absent.
								resolution = -2;
							}
						}
						else if (tagName.equalsIgnoreCase(texts[8]))
						{
							try
							{
								// An unparsable reference point leaves -1, the same as an absent
								// one.
								refPoint = Integer.parseInt(tagValue);
							}
							catch (Exception e)
							{
								logger.error(texts[10]);
							}
						}
						else if (tagName.equalsIgnoreCase(texts[15]))
						{
							try
							{
								// On a parse error, the start time keeps the parse-time default.
								measStartTime = dateFormat.parse(tagValue);
							}
							catch (Exception e)
							{
								logger.error(texts[3], e);
							}
						}
						else if (tagName.equalsIgnoreCase(texts[9]))
						{
							try
							{
								montePos = Float.parseFloat(tagValue);
							}
							catch (Exception e)
							{
								logger.error(texts[11]);
							}
						}
						else if (tagName.equalsIgnoreCase(texts[21]))
						{
							// Matched case-insensitively against three texts. Any other value
							// leaves status at -1.
							if (texts[4].equalsIgnoreCase(tagValue))
							{
								status = 3;
							}
							else if (texts[13].equalsIgnoreCase(tagValue))
							{
								status = 2;
							}
							else if (texts[7].equalsIgnoreCase(tagValue))
							{
								status = 1;
							}
						}
						else if (tagName.equalsIgnoreCase(texts[18]))
						{
							// Two different texts both map to 5. A value matching none of the four
							// leaves feedBack at -1.
							if (texts[19].equalsIgnoreCase(tagValue))
							{
								feedBack = 5;
							}
							else if (texts[25].equalsIgnoreCase(tagValue))
							{
								feedBack = 5;
							}
							else if (texts[16].equalsIgnoreCase(tagValue))
							{
								feedBack = 4;
							}
							else if (texts[12].equalsIgnoreCase(tagValue))
							{
								feedBack = 7;
							}
						}
						else if (tagName.equalsIgnoreCase(texts[22]))
						{
							// Distinguishes three cases. An absent field gives null, a non-numeric
							// value gives NaN, and a numeric value is parsed.
							if (StringUtils.isNumeric(tagValue))
								windowSize = Float.parseFloat(tagValue);
							else
								windowSize = Float.NaN;
						}
						else if (tagName.equalsIgnoreCase(texts[6]))
						{
							// Each child that has content and a name attribute becomes one map
							// entry. LinkedHashMap keeps document order, and a repeated name keeps
							// its last value. Children whose content is not an integer are logged
							// and left out.
							NodeList values = el.getChildNodes();
							for (int k = 0; k < values.getLength(); k++)
							{
								Node valueNode = values.item(k);
								if (valueNode.hasChildNodes())
								{	
									NamedNodeMap attrs = valueNode.getAttributes();
									Node dvname = attrs.getNamedItem(texts[17]);
									if (dvname != null)
									{
										try
										{
											String dvnameValue = dvname.getNodeValue();
											Integer value = Integer.valueOf(valueNode.getFirstChild().getNodeValue());
											//replace a known prefix of the name
											if (dvnameValue.startsWith(""))
											{
												dvnameValue = ""+dvnameValue.substring(1);
											}
											else if (dvnameValue.startsWith(""))
											{
												dvnameValue = ""+dvnameValue.substring(1);
											}
											valueMap.put(dvnameValue, value);
										}
										catch (Exception e)
										{
											logger.error(texts[23], e);
										}
									}
								}
							}
						}
					}
				}
				
				//create and save the record object
				recordList.add(new DifferenceRecord(refValue, resolution, refPoint, measStartTime, montePos, status, feedBack, windowSize, valueMap));
			}
			catch (Exception e)
			{
				// An exception while building one record drops only that record, and parsing
				// continues with the next.
				logger.error(texts[24], e);
			}
		}
		return recordList;
	}

	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start() {
		
		// The check and the set happen together under lock, so two concurrent calls cannot both
		// start a run.
		synchronized (lock)
		{
			if (started)
			{
				throw new IllegalStateException(texts[0]);
			}
			started = true;
			// Clears a cancel left over from an earlier stop before the new run begins.
			cancelled = false;
		}
		
		// The run happens on a separate thread, so start returns at once.
		RunTask runTask = new RunTask(this);
		runTask.start();
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		// Returns true whether or not a run is active. Before any run, the interrupt is sent with
		// id -1.
		cancelled = true;
		this.connection.interruptScenario(this.scenarioId);
		return true;
	}

    public Collection getSavingTasks(SnapshotLevel level) {
        // Returns one task name for every snapshot level.
        ArrayList<String> tasks = new ArrayList<String>();
        tasks.add(texts[45]);
        return tasks;
    }


    public boolean isLocalisationRequired() {
        return true;
    }


    public void save(final String url, final SnapshotLevel level, final SnapshotProgress progress) {
        // Runs the copy on a worker thread so the snapshot caller is not blocked. The worker's
        // result is always null.
        WorkerThread workerThread = new WorkerThread() {

            @Override
            protected Object execute() {
                return saveFilesTo(url, level, progress);
            }

        };
        workerThread.start();        
    }

    /**
     * Copies the downloaded files into the snapshot directory below the given url
     */
    protected Object saveFilesTo(String url, SnapshotLevel level, SnapshotProgress progress) {

        try {

            // AVAILABLE_DATA copies the files kept by the last OAM run. Any other level downloads
            // again with isOam false, which refills savedFileNames but leaves pendingFiles
            // untouched.
            if (SnapshotLevel.AVAILABLE_DATA == level) {

                savedFileNames.clear();
                savedFileNames.putAll(pendingFiles);

            } else {

                // Without this reset, an earlier stop would end the new download after its first
                // acknowledgement.
                cancelled = false;

                //download the files again to fill savedFileNames
                if (!runScenario(false)) {
                    // A failed download ends the task with status 4. taskFinished is called here
                    // because the method returns early.
                    progress.reportStatus(texts[51], 4, this.isLocalisationRequired());
                    logger.error(texts[62]);
                    progress.taskFinished(this);
                    return null;
                }
            }

            progress.reportProgress(texts[56], 7, PROGRESS_TOTAL, this.isLocalisationRequired());

            File newDir = new File(url + CoreAssetFactory.DEFAULT_KEY + texts[59]);

            // mkdir also returns false when the directory already exists, so failure is only a
            // warning. If the directory really is missing, each copy below fails and is reported
            // per file.
            if (!newDir.mkdir()) {
                logger.warn(texts[65]);
            }

            //save files one-by-one
            for (File file : savedFileNames.keySet()) {

                //define files and open streams
                File dest = new File(url + CoreAssetFactory.DEFAULT_KEY + texts[52]
                        + CoreAssetFactory.DEFAULT_KEY + savedFileNames.get(file));
                FileInputStream in = null;
                FileOutputStream out = null;

                try {

                    in = new FileInputStream(file);
                    // false opens the destination for overwriting, so a file of the same name from
                    // an earlier snapshot is replaced.
                    out = new FileOutputStream(dest, false);
                    byte[] buffer = new byte[4096];
                    int length;

                    // read returns -1 at end of stream, which ends the loop.
                    while ((length = in.read(buffer)) > 0) {

                        out.write(buffer, 0, length);

                    } 
                    // Status 8 is reported per copied file, and status 4 per failed file. One
                    // failed copy does not stop the remaining files.
                    progress.reportStatus(texts[55], 8, this.isLocalisationRequired());
                    logger.debug(texts[58] + file.getName() + texts[46]);
                } catch (Exception e) {

                    progress.reportStatus(texts[53], 4, this.isLocalisationRequired());
                    logger.error(texts[63] + file.getName());

                } finally {

                    if (out != null) {
                        // An IOException from close escapes this finally block to the outer catch.
                        // That reports status 4 and skips any files not yet copied.
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }

                }
            }

            // report completion when there was nothing to save
            if (savedFileNames.isEmpty()) {
                progress.reportStatus(texts[48], 8, this.isLocalisationRequired());
                logger.debug(texts[66]);
            }

        } catch (Exception e) {

            progress.reportStatus(texts[64], 4, this.isLocalisationRequired());
            logger.error(texts[60], e);

        }

        // Reached after both success and the outer catch, so each path calls taskFinished exactly
        // once.
        progress.taskFinished(this);
        return null;
    }

    public void cancel(SnapshotProgress progress) {
        // Only reports the cancellation. A worker thread already started by save keeps running.
        progress.taskCancelled(this);        
    }

    public int getSavingPriority() {
        return 2;
    }
    
    public void stopProcess(int reason) {
        //intentionally empty
    }
    
    /**
     * Runs the scenario: in snapshot mode the local files are loaded, otherwise
     * the record files are downloaded from the BTS and parsed.
     * 
     * @param isOam also keep the downloaded file in pendingFiles
     * @return true if records were delivered to the listener
     */
    public Boolean runScenario(boolean isOam) {

        // Snapshot mode returns true even when the directory is missing or every file failed to
        // parse. It leaves savedFileNames and pendingFiles as they were.
        if (CoreAssetFactory.isSnapshotMode())
        {
            // Load all files from given directory
            logger.debug(texts[28]);
            loadScenarioFiles();
            return true;
        }

        Boolean returnValue = false;
        FileTransfer transfer = null;
        try {

            // Run scenario normally through BTS connection
            this.scenarioId = connection.createScenario();

            ScenarioRequestMessage requestMessage = new ScenarioRequestMessage(scenarioId, targetType);
            connection.sendToBTS(requestMessage);

            // Waits up to 60000 ms (60 s) for the first reply.
            Message message = connection.receiveFromBTS(scenarioId, 60000L);

            // Cleared only after the first reply arrives. An exception before this point leaves
            // the previous run's entries in place.
            savedFileNames.clear();
            boolean partialResult = false;

            if (message instanceof ErrorMessage)
            {
                ErrorMessage em = (ErrorMessage) message; 
                // A partial-result error announces incoming data and reads a second reply, which
                // goes through the same dispatch below. Any other error reports status 5 and
                // returns false.
                if (em.isPartialResult())
                {
                    listener.dataIncoming();
                    partialResult = true;
                    //read next message if partial result
                    message = connection.receiveFromBTS(scenarioId, 60000L);
                }
                else
                {
                    listener.statusChanged(5);
                    logger.error(texts[35] + em.getErrorText());
                    return false;
                }
            }

            if (message instanceof RejectMessage)
            {
                logger.error(texts[37]);
                // A reject reports status 6, and the method returns false. For an OAM run it also
                // empties pendingFiles, so a later AVAILABLE_DATA snapshot saves nothing.
                listener.statusChanged(6);
                if (isOam) {
                    pendingFiles.clear();
                }
            }
            else if (message instanceof FileEntriesMessage)
            {
                FileEntriesMessage fileEntryMessage = (FileEntriesMessage) message;

                List<FileInfo> files = fileEntryMessage.getEntries();

                if (files.size() > 0)
                {
                    // Avoids a second dataIncoming call when the partial-result path already made
                    // one.
                    if (!partialResult){ listener.dataIncoming(); }
                    List<FrequencyRecord> allRecords = new ArrayList<FrequencyRecord>();
                    logger.debug(texts[33] + files.size() + texts[27]);
                    if (isOam) {
                        pendingFiles.clear();
                    }
                    for (FileInfo info : files)
                    {
                        //download files one by one using file transfer - BEFORE sending ack back
                        transfer = this.connection.getFileTransferFactory().createFileTransfer();
                        transfer.setFileInfo(info);
                        
                        logger.debug(texts[26] + info.getPath());

                        try
                        {
                            File downloadedFile = transfer.download(this.fileTransfer);
                            // A null file or path reports status 1 and returns false without
                            // acknowledging that file. Files downloaded before it stay in
                            // savedFileNames.
                            if (downloadedFile != null && info.getPath() != null) {                                 
                                savedFileNames.put(downloadedFile, new File(info.getPath()).getName());
                                if (isOam) {
                                    pendingFiles.put(downloadedFile, new File(info.getPath()).getName()); 
                                }
                            } else {
                                listener.statusChanged(1);
                                return false;
                            }
                            //send acknowledge message
                            FileAckMessage ack = new FileAckMessage(this.scenarioId, new String[]{info.getPath()});
                            connection.sendToBTS(ack);
                            // Cancellation takes effect only here, after the current file has been
                            // downloaded and acknowledged.
                            if (cancelled)
                            {
                                listener.statusChanged(2);
                                return false;
                            }

                            // A file that will not unzip ends the run with false. Status 5 is
                            // reported only for OAM runs.
                            File zipFile = FileUtils.unzip(downloadedFile);
                            if (zipFile != null)
                            {
                                allRecords.addAll(parseRecords(FileUtils.parseXml(zipFile.getAbsolutePath())));
                            }
                            else {
                                if (isOam) {
                                    listener.statusChanged(5);
                                }
                                return false;
                            }                            
                            logger.debug(texts[29] + info.getPath());
                        }
                        catch (FileTransferException ft)
                        {
                            // Acknowledge the failed file and report the problem
                            logger.error(texts[32] + info.getPath() + texts[36], ft);
                            // A failed transfer is acknowledged in the same way as a success. The
                            // run then reports status 3 and abandons the remaining files.
                            FileAckMessage failAck = new FileAckMessage(this.scenarioId, new String[]{info.getPath()});
                            connection.sendToBTS(failAck);
                            listener.statusChanged(3);
                            return false;
                        }
                    }

                    // Delivered only after every listed file succeeded. An early return above
                    // discards records already parsed from earlier files.
                    listener.recordsReceived(allRecords.toArray(new FrequencyRecord[0]));
                    logger.debug(texts[34] + allRecords.size() + texts[31]);

                    returnValue = true;
                }
                else
                {
                    // An empty file list is still acknowledged, with an empty path array, before
                    // status 1 is reported.
                    FileAckMessage ack = new FileAckMessage(this.scenarioId, new String[]{});
                    connection.sendToBTS(ack);

                    listener.statusChanged(1);
                }
            }
            else if ( message == null)
            {
                // A null reply reports status 2, the same status the cancel path reports.
                listener.statusChanged(2);
            }
            else
            {
                logger.error(texts[30]);
                // Any other message type reports status 0 and returns false.
                listener.statusChanged(0);
            }
        } 
        
        finally {            
            // Runs on every exit, including returns and exceptions from the connection. Those
            // exceptions are not caught here and reach the caller, which in saveFilesTo is the
            // outer catch.
            if (this.scenarioId > -1) {
                //Clean-up scenario
                this.connection.deleteScenario(this.scenarioId);
            }
        }
        return returnValue;
    }    
    
    public void unregisterFromSnapshot() {
        // Removes this object from CoreAssetFactory's snapshot callbacks. registerForSnapshot adds
        // it.
        CoreAssetFactory.removeSnapshotCallback(this);
    }
    
    public void registerForSnapshot() {
        CoreAssetFactory.registerSnapshotCallback(this);
    }
    
    /**
     * @return targetType Message target for scenario
     */
    public Message.MessageTarget getTargetType() {
        return targetType;
    }

    /**
     * @param targetType Message target to set for scenario
     */
    public void setTargetType(Message.MessageTarget targetType) {
        this.targetType = targetType;
    }

    /**
     * @return savedFileNames Files saved by the current scenario run
     */
    public Map<File, String> getSavedFileNames() {
        // Returns the live map, not a copy, so callers see later clears and puts made by new runs.
        return savedFileNames;
    }            
}
