/*
 * Loops on a private lock. Each pass waits up to interval ms, or less if schedule notifies it, and
 * then reads the owner's error count. A negative count clears owner.locked and passes the count
 * and owner.getLocation() to each listener's connectionFailed. After that the thread ends, so the
 * connection is reported lost at most once.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Asks the unit at a fixed interval for its error count; when it gives none, the client is no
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
        // A Thread can be started only once. After the loop has ended, schedule just stores the
        // interval and nothing polls anymore.
        if (getState() == State.NEW)
            start();
        synchronized (lock)
        {
            // Cuts the current wait short, so the error count is read at once and every later wait
            // uses the new interval.
            lock.notifyAll();
        }
    }

    void shutdown()
    {
        running = false;
        // The interrupt breaks a wait in progress with InterruptedException, which ends run. The
        // flag also stops a pass that is already past the wait.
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
                    // An interval of 0 waits until notified; a negative interval throws
                    // IllegalArgumentException out of run.
                    lock.wait(interval);
                }
                // as on connecting: the unit is there while it tells its error count
                int errors = running ? owner.getErrorCount() : 0;
                if (errors < 0 && running)
                {
                    owner.locked = false;
                    for (int i = 0; i < owner.listeners.size(); i++)
                        ((CoreAssetListener) owner.listeners.elementAt(i)).connectionFailed(errors, owner.getLocation());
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
