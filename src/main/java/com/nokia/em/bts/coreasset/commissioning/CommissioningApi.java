/*
 * The four commission overloads take the file either as a local java.io.File or as a FileInfo,
 * each with or without an isReset flag. Every call gets both a CommissioningListener and a
 * FileTransferListener, and results come back through them. queryBtsId needs only the
 * commissioning listener.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

/**
 * Commissioning of a BTS: query its id and commissioned files, and send it a commissioning file.
 */
public interface CommissioningApi {

    /** The commissioned file last reported by the BTS, or an empty one. */
    FileInfo getTransferInfo();

    void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            java.io.File file, boolean isReset);

    void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            java.io.File file);

    void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            FileInfo fileInfo);

    void commission(CommissioningListener commissioningListener, FileTransferListener fileTransferListener,
            FileInfo fileInfo, boolean isReset);

    void queryBtsId(CommissioningListener commissioningListener);
}
