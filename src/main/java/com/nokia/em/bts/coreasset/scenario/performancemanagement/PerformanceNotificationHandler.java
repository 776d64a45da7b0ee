/*
 * Handles performance notifications from a BTS connection by downloading each listed file for the
 * transfer job registered under a key taken from the file's name, then acknowledging the whole
 * list back to the BTS. Notifications are queued on one worker thread, so files are handled one at
 * a time in arrival order. For each accepted name, processFiles looks up the job in the shared
 * transfers map and waits while the job is delayed. It then starts or resumes the job, downloads
 * the file into the job's directory, and filters and renames it. Finally it reports the file to
 * the optional callback and to the job. Callers register jobs with addTransfer before the files
 * arrive; in SINGLE mode a job is dropped after its first file.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.FileAckMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileNames;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceNotificationHandler implements BtsNotificationListener
{
    private Logger logger = Logger.getLogger(getClass());
    private BtsConnection connection;
    private FileNameFilter nameFilter = new DefaultFileNameFilter();
    /**
     * One worker thread means a job waiting in its delay loop also holds back every later
     * notification.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Maps a key string to its TransferJob; it is filled by addTransfer and read by processFiles
     * on the worker thread.
     */
    private Map transfers = new HashMap();
    private UnclaimedFileListener handler;
    /**
     * Empty means no progress events are sent; setType(null) restores that.
     */
    private Optional<PerformanceType> callback = Optional.empty();
    private PerformanceMode mode = PerformanceMode.CONTINUOUS;


    public PerformanceNotificationHandler(BtsConnection connection)
    {
        this.connection = connection;
        // Subscribing here means notifications can arrive as soon as the constructor returns.
        this.connection.subscribeNotification(this);
    }

    public void close()
    {
        // All registered jobs are dropped, so files arriving afterwards find no job.
        connection.unsubscribeNotification(this);
        transfers.clear();
    }

    public void setConnection(BtsConnection connection)
    {
        this.connection = connection;
        // processFiles reads the connection field at run time, so queued notifications download
        // and acknowledge through the newest connection.
        this.connection.subscribeNotification(this);
    }

    public void setNameFilter(FileNameFilter nameFilter)
    {
        this.nameFilter = nameFilter;
    }

    public void setType(PerformanceType callback)
    {
        this.callback = Optional.ofNullable(callback);
    }

    /**
     * In SINGLE mode a report takes one file, then its job is removed.
     */
    public void setMode(PerformanceMode mode)
    {
        this.mode = mode;
    }

    public FileNameFilter getNameFilter()
    {
        return nameFilter;
    }

    protected void addTransfer(String executeId, TransferJob transfer)
    {
        // The first registration for a key wins and duplicates are ignored; call removeTransfer
        // first to replace a job.
        if (!transfers.containsKey(executeId))
        {
            transfers.put(executeId, transfer);
        }
    }

    protected void removeTransfer(String executeId)
    {
        transfers.remove(executeId);
    }

    protected void setHandler(UnclaimedFileListener handler)
    {
        this.handler = handler;
    }

    @Override
    public void btsNotificationReceived(final Message msg)
    {
        // Other message types are ignored.
        if (msg instanceof PerformanceNotification)
        {
            final PerformanceNotification performanceNotif = (PerformanceNotification)msg;
            executor.execute(new Runnable() {

                @Override
                public void run()
                {
                    try
                    {
                        // transferFinished is skipped when processFiles throws, since the
                        // exception jumps to the catch.
                        callback.ifPresent(PerformanceType::transferStarted);
                        processFiles(performanceNotif);
                        callback.ifPresent(PerformanceType::transferFinished);
                    }
                    catch (Exception e)
                    {
                        // The exception is only logged, so the worker thread goes on to the next
                        // queued notification.
                        logger.error("", e);
                    }
                }
            });
        }
    }

    private void processFiles(PerformanceNotification performanceNotif)
    {
        FileInfo[] performanceFiles = performanceNotif.getFiles();

        // notification acknowledgement it includes all received filenames
        String[] fileNamesAck = new String[performanceFiles.length];
        // With no files, the loop is skipped but an acknowledgement with an empty array is still
        // sent.
        if (performanceFiles.length > 0)
        {
            for (int i = 0; i < performanceFiles.length; i++)
            {
                String fullFileName = performanceFiles[i].getName();

                // separate filename from fully qualified filename
                int index = fullFileName.lastIndexOf("");
                String bareFileName = fullFileName.substring(index + 1);

                // Every listed name is acknowledged, including rejected names and failed
                // downloads.
                fileNamesAck[i] = fullFileName;

                StringTokenizer fullFileNameToken = new StringTokenizer(fullFileName, "");
                String executeId;

                // Up to five tokens are read below, so both accepted counts (7 or 8) leave enough
                // tokens.
                if (nameFilter.accept(bareFileName) && (fullFileNameToken.countTokens() == 8 || fullFileNameToken.countTokens() == 7))
                {
                    logger.debug("" + fullFileName);
                    // skip the two leading tokens
                    fullFileNameToken.nextToken();
                    fullFileNameToken.nextToken();

                    // Tokens three and four are joined: for tokens A, B, C, D, E, …, executeId is
                    // "CD" and the job key is "E".
                    executeId = fullFileNameToken.nextToken() + fullFileNameToken.nextToken();
                    String filename = fullFileNameToken.nextToken();

                    TransferJob job = (TransferJob) transfers.get(filename);
                    if (job != null)
                    {
                        try
                        {
                            // wait while the job is delayed, polling once a minute
                            while (job.isDelayed())
                            {
                                try
                                {
                                    // An interrupt does not end the wait; the loop checks
                                    // isDelayed again.
                                    Thread.sleep(60000L);
                                }
                                catch (InterruptedException e)
                                {
                                    // keep waiting
                                }
                            }

                            // This runs for each file received, so a running job gets start()
                            // again for every later file.
                            if (job.isPaused())
                            {
                                // resume a paused job
                                job.resume();
                            }
                            else
                            {
                                // otherwise start it
                                job.start();
                            }

                            // start performance file transfer (sequentially)
                            FileTransfer fileTx = connection.getFileTransferFactory().createFileTransfer();

                            fileTx.setFile(performanceFiles[i]);

                            // download to destination directory
                            File localFile = fileTx.download(job.getTargetDirectory());

                            // apply name filtering
                            localFile = nameFilter.filter(localFile);
                            // A null result from the filter means the file is dropped, so the
                            // rename and the callback are skipped.
                            if (localFile != null)
                            {
                                // rename downloaded file to match original file at BTS
                                localFile = FileNames.rename(localFile,
                                                            normalizePath(performanceFiles[i].getName()));
                            }

                            if (localFile != null)
                            {
                                final File finalTarget = localFile;
                                callback.ifPresent(c -> { c.fileTransferred(executeId, finalTarget); });
                            }

                            // The job is told even when the file was filtered out, and then
                            // receives null.
                            job.fileReceived(executeId, localFile);
                            // After removal, later files with the same key go to the no-job
                            // branch.
                            if (mode == PerformanceMode.SINGLE)
                            {
                                removeTransfer(filename);
                            }
                        }
                        catch (FileTransferException e)
                        {
                            logger.warn("", e);
                            // The next file for this job then waits in the isDelayed loop above.
                            job.delay(10);
                        }
                    }
                    else
                    {
                        // no job is registered for this file name
                        logger.debug("" + filename  + "");
                        // Other exceptions here, such as one from the rename, end the run before
                        // the acknowledgement below is sent.
                        handler.release();
                    }
                }
                else
                {
                    logger.warn("" + fullFileName);
                }
            }
        }

        // acknowledge received files
        FileAckMessage message = new FileAckMessage(performanceNotif.getTransactionId(), fileNamesAck);
        // Sent once, after all files, with the notification's transaction id.
        connection.sendToBTS(message);
    }

    private String normalizePath(String filename)
    {
        return FileNames.normalize(new File(filename));
    }
}
