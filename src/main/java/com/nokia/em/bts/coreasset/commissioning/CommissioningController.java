/*
 * Commissions a BTS: every commission overload funnels into the four-argument FileInfo version,
 * which starts a SendFileTask worker thread, and queryBtsId starts a QueryBtsIdTask. Both calls
 * return at once, and results arrive only through the CommissioningListener. The controller holds
 * the BTS connection, the logger and the current transfer settings, which the worker tasks read
 * and replace directly through package-level fields.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import org.apache.log4j.Logger;

/**
 * Implementation of the commissioning APIs.
 */
public class CommissioningController implements CommissioningApi {
    /**
     * Sixty seconds; SendFileTask arms a timer of this length around its parse request.
     */
    static final int TIMEOUT_MILLIS = 60 * 1000;
    BtsConnection connection;
    /**
     * Starts as an empty FileInfo; QueryBtsIdTask replaces it with the first commissioned file the
     * BTS reports, or with a fresh empty FileInfo when none is reported.
     */
    FileInfo transferInfo;

    Logger logger = Logger.getLogger(this.getClass());

    public CommissioningController(BtsConnection connection) {
        this.connection = connection;
        this.transferInfo = new FileInfo();
    }

    @Override
    public FileInfo getTransferInfo() {
        return transferInfo;
    }

    @Override
    public void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            java.io.File file, boolean isReset) {
        // The transfer description gets the file's absolute path, the connection's local IP
        // address, an empty user name and an empty password; SendFileTask overwrites the
        // credentials before sending.
        commission(commissioningListener, fileTransferListener, new FileInfo(file.getAbsolutePath(), this.connection
                .getLocalIPAddress(), "", new char[] {}), isReset);
    }

    @Override
    public void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            java.io.File file) {
        // Defaults isReset to true, so the BTS is also asked to parse the file after downloading
        // it.
        commission(commissioningListener, fileTransferListener, file, true);
    }

    @Override
    public void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            FileInfo fileInfo) {
        commission(commissioningListener, fileTransferListener, fileInfo, true);
    }

    @Override
    public void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            FileInfo fileInfo, boolean isReset) {
        // isReset becomes SendFileTask's sendParseRequest flag.
        SendFileTask sendFileTask = new SendFileTask(this, commissioningListener, fileInfo, fileTransferListener, isReset);
        sendFileTask.start();
    }

    @Override
    public void queryBtsId(CommissioningListener commissioningListener) {
        QueryBtsIdTask syncTask = new QueryBtsIdTask(this, commissioningListener);
        syncTask.start();
    }
}
