/*
 * Receives the reply to an asynchronous command for one source and, when that reply equals
 * strings[12], polls the server through the handler every RETRY_DELAY_MS until the source's status
 * is final. Each outcome becomes calls on the CoreAssetListener objects in the listener list:
 * command completed, status changed, fault received, or an error reported as a status change.
 * Polling runs on whichever thread calls handleResult and blocks it with Thread.sleep between
 * polls; any other reply is passed straight to the listeners as a fault with code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

public class RpcCallback implements AsyncCallback
{
    /**
     * Creates a callback that reports to the given listeners.
     *
     * @param sourceId_
     * @param listeners_
     * @param handler_
     */
    public RpcCallback(String sourceId_, List listeners_, XmlRpcHandler handler_)
    {
        // sourceId is both the only poll argument and the value used to pick this source's entry
        // out of each poll response.
        sourceId = sourceId_;
        listeners = listeners_;
        // The handler is called synchronously once per poll.
        handler = handler_;
    }

    /**
     * Handles the result of an asynchronous call; a matching response starts
     * polling the server for this source.
     *
     * @param result_
     * @param url_
     * @param method_
     */
    public void handleResult(Object result_, URL url_, String method_)
    {
        // responseKey holds the latest status; its starting value only matters for the first loop
        // test.
        String responseKey = strings[4];
        // A result that is not a String throws ClassCastException out of handleResult.
        String responseStr = (String) result_;

        // -- polling is only triggered by this response
        if (strings[12].equalsIgnoreCase(responseStr)) 
        {
            // -- parameters
            Vector params = new Vector();
            params.addElement(sourceId);

            // -- delay before the first poll
            try
            {
                // An interrupted sleep is only logged, so polling still starts.
                Thread.sleep(RETRY_DELAY_MS);
            }
            catch (Exception e)
            {
                logger.error(e);
            }

            // The loop also ends when the status equals strings[10]; that path returns without
            // notifying anyone.
            while (!strings[10].equalsIgnoreCase(responseKey))
            {
                try
                {
                    // -- poll the server
                    Object response = handler.execute(strings[14], params);
                    // A null response throws NullPointerException here and is reported through
                    // handleError.
                    logger.debug(new StringBuilder(strings[15]).append(response.toString()).toString());

                    // -- lookup returned items for this source
                    Hashtable sourceResponse = findResult(response);
                    // findResult returns null when no entry holds sourceId, and that null fails
                    // here; an empty item vector fails at elementAt(0) below. Both land in the
                    // generic catch and go to handleError.
                    Vector sourceResponseItems = (Vector)sourceResponse.get(strings[8]);

                    responseKey = (String) sourceResponseItems.elementAt(0);

                    // These four statuses mean the command is still in progress; any other status
                    // is final and goes to notifyStatus.
                    if (strings[9].equalsIgnoreCase(responseKey) || strings[13].equalsIgnoreCase(responseKey)
                        || strings[3].equalsIgnoreCase(responseKey) || strings[7].equalsIgnoreCase(responseKey))
                    {
                        // Completion is reported only when the in-progress status also equals
                        // strings[6]; otherwise the loop sleeps and polls again.
                        if (strings[6].equalsIgnoreCase(responseKey))
                        {
                            notifyCompleted();
                            return;
                        }
                        // -- otherwise keep polling
                    }
                    else
                    {
                        // -- notify status from server and stop polling
                        notifyStatus(responseKey);
                        return;
                    }
                }
                catch (XmlRpcException xrpce)
                {
                    // Server faults keep their own code, which is logged and passed on to
                    // listeners unchanged.
                    logger.error(new StringBuilder(strings[11]).append(Integer.toString(xrpce.code)).append(strings[2]).toString(), xrpce);
                    notifyFault(xrpce);
                    return;
                }
                catch (Exception e)
                {
                    logger.error(e);
                    // Any other failure, including a bad cast of the response, is reported with
                    // the URL and method of the original call.
                    handleError(e, url_, method_);
                    return;
                }

                // -- delay until next poll
                try
                {
                    // With RETRY_DELAY_MS at 2000, a command that stays in progress for about 10
                    // seconds is polled about five times.
                    Thread.sleep(RETRY_DELAY_MS);
                }
                catch (Exception e)
                {
                    // Interruption is logged and the next poll starts at once.
                    logger.error(strings[5], e);
                }
            }
        }
        else
        {
            // notify listeners
            for (int i=0; i<listeners.size(); i++)
            {
                ((CoreAssetListener) listeners.get(i)).faultReceived(-1, responseStr);
            }
        }
    }

    /**
     * Passes the error of an asynchronous call on to the listeners.
     *
     * @param error_
     * @param url_
     * @param method_
     */
    public void handleError(Exception error_, URL url_, String method_)
    {
        // notify listeners
        for (int i=0; i<listeners.size(); i++)
        {
            ((CoreAssetListener) listeners.get(i)).statusChanged(sourceId, strings[0], error_.toString());
        }
    }

    /**
     * Looks up the entry of the response that belongs to this source.
     *
     * @param response
     * @return the matching entry, or null if none matches
     */
    private Hashtable findResult(Object response)
    {
        Hashtable result = null;

        Vector responses = (Vector)response;

        // Returns the first entry, in vector order, whose values include sourceId; a response that
        // is not a Vector of Hashtables throws ClassCastException back to handleResult.
        for (int i = 0; i < responses.size(); i++)
        {
            result = (Hashtable)responses.elementAt(i);
            if (result.containsValue(sourceId))
            {
                return result;
            }
        }

        return null;
    }

    /**
     *
     * @param status_
     */
    private void notifyStatus(String status_)
    {
        // Every listener gets the server status together with strings[1] as its text.
        for (int i=0; i<listeners.size(); i++)
        {
            ((CoreAssetListener) listeners.get(i)).statusChanged(sourceId, status_, strings[1]);
        }
    }

    /**
     * Notifies the listeners that the command of this source completed.
     */
    private void notifyCompleted()
    {
        for (int i=0; i<listeners.size(); i++)
        {
            ((CoreAssetListener) listeners.get(i)).commandCompleted(sourceId);
        }
    }

    /**
     *
     * @param xrpce
     */
    private void notifyFault(XmlRpcException xrpce)
    {
        // Listeners receive the server's fault code here, unlike the -1 used when the reply itself
        // is unexpected.
        for (int i=0; i<listeners.size(); i++)
        {
            ((CoreAssetListener) listeners.get(i)).faultReceived(xrpce.code, xrpce.toString());
        }
    }

    // -- id of the polled source
    private String sourceId = "";
    // -- observers
    private List listeners = new Vector();
    // -- execute RPC calls using XMLRPC handler
    private XmlRpcHandler handler = null;
    // waiting time between two successive polls
    private final static int RETRY_DELAY_MS = 2000;
    // -- logger
    private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Indexes 0 to 15 are read by the methods above.
	 */
	private static final String[] strings;

	// -- decodes the string table
	static
	{
		// Same pattern as the other tables: slots 0 to 15 are filled in order, and the case for
		// slot 15 publishes the array.
		String[] decoded = new String[16];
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
							key = 20;
							break;
						case 1:
							key = 103;
							break;
						case 2:
							key = 24;
							break;
						case 3:
							key = 82;
							break;
						default:
							key = 110;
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
						target = decoded;
						slot = 2;
						encoded = "";
						nextCase = 1;
						continue decode;
					case 1:
						target[slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						nextCase = 2;
						continue decode;
					case 2:
						target[slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						nextCase = 3;
						continue decode;
					case 3:
						target[slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						nextCase = 4;
						continue decode;
					case 4:
						target[slot] = value;
						target = decoded;
						slot = 6;
						encoded = "";
						nextCase = 5;
						continue decode;
					case 5:
						target[slot] = value;
						target = decoded;
						slot = 7;
						encoded = "";
						nextCase = 6;
						continue decode;
					case 6:
						target[slot] = value;
						target = decoded;
						slot = 8;
						encoded = "";
						nextCase = 7;
						continue decode;
					case 7:
						target[slot] = value;
						target = decoded;
						slot = 9;
						encoded = "";
						nextCase = 8;
						continue decode;
					case 8:
						target[slot] = value;
						target = decoded;
						slot = 10;
						encoded = "";
						nextCase = 9;
						continue decode;
					case 9:
						target[slot] = value;
						target = decoded;
						slot = 11;
						encoded = "";
						nextCase = 10;
						continue decode;
					case 10:
						target[slot] = value;
						target = decoded;
						slot = 12;
						encoded = "";
						nextCase = 11;
						continue decode;
					case 11:
						target[slot] = value;
						target = decoded;
						slot = 13;
						encoded = "";
						nextCase = 12;
						continue decode;
					case 12:
						target[slot] = value;
						target = decoded;
						slot = 14;
						encoded = "";
						nextCase = 13;
						continue decode;
					case 13:
						target[slot] = value;
						target = decoded;
						slot = 15;
						encoded = "";
						nextCase = 14;
						continue decode;
					case 14:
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
