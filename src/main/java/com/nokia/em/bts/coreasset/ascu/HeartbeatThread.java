package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Asks the unit at a fixed interval whether it still answers; when it does not, the client is no
 * longer connected and its listeners are told.
 */
class HeartbeatThread extends Thread
{
    private final XmlRpcCoreAssetClient owner;
    private volatile int interval;
    private volatile boolean running = true;
    private final Object lock = new Object();

    HeartbeatThread(XmlRpcCoreAssetClient owner, XmlRpcClient client, int interval)
    {
        this.owner = owner;
        this.interval = interval;
        setDaemon(true);
    }

    /** Sets the interval (ms); starts the heartbeat, or wakes it to go on at that interval. */
    synchronized void schedule(int interval)
    {
        this.interval = interval;
        if (getState() == State.NEW)
            start();
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    void shutdown()
    {
        running = false;
        interrupt();
    }

    public void run()
    {
        try
        {
            while (running)
            {
                synchronized (lock)
                {
                    lock.wait(interval);
                }
                if (running && owner.getErrorCount() == XmlRpcCoreAssetClient.RESULT_REQUEST_ERROR)
                {
                    owner.locked = false;
                    for (int i = 0; i < owner.listeners.size(); i++)
                        ((CoreAssetListener) owner.listeners.elementAt(i)).connectionFailed(XmlRpcCoreAssetClient.RESULT_REQUEST_ERROR, owner.getLocation());
                    return;
                }
            }
        }
        catch (InterruptedException e)
        {
            // stopped or replaced by a new heartbeat
        }
    }
}
