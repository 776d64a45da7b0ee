/*
 * Callbacks come in pairs: query, transfer and parse each end with a completed call or with a
 * failed call carrying an int error code.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

/**
 * Receives the results of the commissioning API.
 */
public interface CommissioningListener {

    /** The BTS id is known; the commissioned files, or null if there are none. */
    void onQueryCompleted(List<FileInfo> commissionedFiles);

    void onQueryFailed(int errorCode);

    void onTransferCompleted();

    void onTransferFailed(int errorCode);

    void onParseCompleted();

    void onParseFailed(int errorCode);
}
