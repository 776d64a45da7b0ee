/*
 * Each pass makes one XML-RPC call with the source as its only parameter. The answer goes to
 * statusChanged as text, and a fault goes to faultReceived; the thread then sleeps 2000 ms. The
 * listener Vector is the caller's own, read on every pass, so listeners added later are seen.
 * cancel ends the loop in either phase.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Polls the unit for the status of one source until cancelled and passes each answer to the listeners.
 */
class PollThread extends Thread
{
    private static final int POLL_INTERVAL_MS = 2000;

    private final String source;
    private final Vector listeners;
    private final XmlRpcClient client;
    private volatile boolean cancelled = false;
    private final Logger log = Logger.getLogger(getClass());

    PollThread(String source, Vector listeners, XmlRpcClient client)
    {
        this.source = source;
        this.listeners = listeners;
        this.client = client;
        setDaemon(true);
    }

    void cancel()
    {
        cancelled = true;
        interrupt();
    }

    public void run()
    {
        Vector params = new Vector();
        params.addElement(source);
        while (!cancelled)
        {
            try
            {
                // the unit's method names are empty, as the client's string table is
                Object status = client.execute("", params);
                // The listener loops check cancelled on every step, so once cancel is seen no
                // further listener is told.
                for (int i = 0; i < listeners.size() && !cancelled; i++)
                    ((CoreAssetListener) listeners.elementAt(i)).statusChanged(source, status.toString(), null);
            }
            catch (XmlRpcException e)
            {
                // The XmlRpcException's own fault code is passed on unchanged.
                log.error(e);
                for (int i = 0; i < listeners.size() && !cancelled; i++)
                    ((CoreAssetListener) listeners.elementAt(i)).faultReceived(e.code, e.toString());
            }
            catch (Exception e)
            {
                // Every other failure is reported with RESULT_REQUEST_ERROR. This includes a null
                // answer, which fails at toString.
                log.error(e);
                for (int i = 0; i < listeners.size() && !cancelled; i++)
                    ((CoreAssetListener) listeners.elementAt(i)).faultReceived(XmlRpcCoreAssetClient.RESULT_REQUEST_ERROR, e.toString());
            }
            try
            {
                // If the interrupt came outside the sleep and its flag is still set, this sleep
                // throws at once and the thread returns. Otherwise the while check ends the loop.
                Thread.sleep(POLL_INTERVAL_MS);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
