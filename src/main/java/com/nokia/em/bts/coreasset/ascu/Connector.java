/*
 * Builds the owner's location URL from strings[1], its host, port and session key, then, unless
 * the owner is locked, opens a new XmlRpcClient on it, marks the owner locked, replaces its
 * heartbeat poller and tells each owner listener that the connection succeeded or failed. All of
 * this runs while holding the owner's monitor, so code that also synchronizes on the owner never
 * sees a half-updated client, poller or lock flag.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.comm.http.HttpUrlFactory;

/**
 * Connects the owning client and notifies its listeners.
 */
class Connector extends WorkerThread
{
	/**
	 *
	 * @param owner_
	 */
	Connector(XmlRpcCoreAssetClient owner_)
	{
		// execute reads and writes the owner's location, client, poller, lock flag and listener
		// list directly, so this reference is the only state the connector uses.
		owner = owner_;
	}

	/**
    *
    * @return
    * @throws Exception
    */
	protected Object execute() throws Exception
	{
	    // Integer.parseInt on owner.port runs outside the try below, so a non-numeric port throws
	    // NumberFormatException out of execute and no listener is told.
	    synchronized (owner)
		{
	        // -- setup URL for the HTTP client
	        owner.location = HttpUrlFactory.createUrl(strings[1], owner.host, Integer.parseInt(owner.port), owner.sessionKey);

	        // -- connect to the URL
		    if (!owner.locked)
		    {
				try
				{
				    // Clearing the field first means a throwing constructor leaves the owner with
				    // no client instead of the previous one.
				    owner.rpcClient = null;
				    owner.rpcClient = new XmlRpcClient(owner.location);

				    if (owner.getErrorCount() >= 0)
				    {
					    // From here on later runs skip the connect block until something clears
					    // the flag, so repeated calls do not start more pollers or repeat
					    // notifications.
					    owner.locked = true;
					    // -- restart the heartbeat poller thread
					    if (owner.poller != null)
					    {
						    // The old poller is interrupted before its field is overwritten, after
						    // which the owner only references the new thread.
						    owner.poller.interrupt();
					    }
					    // The poller gets the client just created, so heartbeats go to the new
					    // connection.
					    owner.poller = new HeartbeatThread(owner, owner.rpcClient, 15000);
					    owner.poller.start();

						// -- notify listeners about completion of connection
					    for (int i=0; i<owner.listeners.size(); i++)
					    {
					        ((CoreAssetListener) owner.listeners.elementAt(i)).connected();
					    }
				    }
				    else
				    {
		                // -- notify listeners about the failed connection
					    for (int i=0; i<owner.listeners.size(); i++)
					    {
					        ((CoreAssetListener) owner.listeners.elementAt(i)).connectionFailed(-1, strings[0]);
					    }
				    }
				}
				catch (Exception e)
				{
				    // When the client constructor fails, locked is still false, so a later run
				    // tries again; listeners get code -1 and the exception text.
				    owner.log.error(e);
					for (int i=0; i<owner.listeners.size(); i++)
					{
						((CoreAssetListener) owner.listeners.elementAt(i)).connectionFailed(-1, e.toString());
					}
				}
		    }
		}

        // The result is always null; callers learn the outcome only through listener callbacks.
        return null;
	}

    /**
     * Reference to owner
     */
    final XmlRpcCoreAssetClient owner;
	/**
	 * Index 1 feeds the URL and index 0 is the failure text sent to listeners.
	 */
	private static final String[] strings;

	// -- decodes the string table
	static
	{
		// Runs once at class load: each outer pass turns one entry into an interned String, stores
		// it in the current slot and moves to the next, and the last case publishes the array as
		// strings.
		String[] decoded = new String[2];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextCase = -1;
		decode:
		while (true)
		{
			int currentCase = nextCase;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1)
			{
				state = 0;
			}
			else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						switch (pos % 5)
						{
						case 0:
							key = 1;
							break;
						case 1:
							key = 94;
							break;
						case 2:
							key = 4;
							break;
						case 3:
							key = 126;
							break;
						default:
							key = 66;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos)
				{
					String value = new String(buffer).intern();
					int end = limit;
					switch (currentCase)
					{
					case 0:
						target[slot] = value;
						strings = decoded;
						break decode;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						nextCase = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

}
