/*
 * Implements AscuHandler by sending each request to a remote XML-RPC server through the
 * XmlRpcClient held in rpcClient. It turns each reply or failure into either a return value or a
 * CoreAssetListener callback. When a request fails, the synchronous methods return a fallback
 * instead (an empty string, an empty Vector, the epoch Date or a negative sentinel), while the
 * asynchronous ones pass the shared listeners Vector to callback or thread objects. Cell
 * configuration, whether pushed through reportStatus or pulled through refreshCells, rebuilds the
 * handlers list of DefaultItem objects, which getValue, setValue, refresh and getEntriesByName
 * later update by name. RPC method names, map keys and log texts are all looked up by index in the
 * STRINGS table, which the static initializer builds once.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class XmlRpcCoreAssetClient
    implements AscuHandler
{

    /**
     * Sentinels returned by getErrorCount: -2 when the request itself failed, and -1 when a reply
     * arrived but could not be parsed as an int.
     */
    public static final int RESULT_PARSE_ERROR = -1;
    public static final int RESULT_REQUEST_ERROR = -2;
    /**
     * Float counterparts returned by getValue and setValue, which also store them as the progress
     * of matching handlers.
     */
    public static final float VALUE_PARSE_ERROR = -1.0F;
    public static final float VALUE_REQUEST_ERROR = -2.0F;

    /**
     * Passes empty host and port, which the three-arg constructor ignores, so both keep their ""
     * field defaults.
     */
    public XmlRpcCoreAssetClient()
    {
        this("", "", "");
    }

    /**
     * Uses the table entry STRINGS[108] as the session key.
     */
    public XmlRpcCoreAssetClient(String host, String port)
    {
        this(host, port, STRINGS[108]);
    }

    /**
     * Field initializers run before this body, so an empty host or port leaves the default in
     * place. A null host or port is not equal to "", so it is stored as null. A null sessionKey
     * keeps the default.
     */
    public XmlRpcCoreAssetClient(String host, String port, String sessionKey)
    {
        if(!"".equals(host))
            this.host = host;
        if(!"".equals(port))
            this.port = port;
        if(sessionKey != null)
            this.sessionKey = sessionKey;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getLocation()
    {
        return location;
    }

    /**
     * Changes host only while locked is false; setHost has no such guard.
     */
    public void setHostIfUnlocked(String host)
    {
        if(!locked)
            this.host = host;
    }

    public String getPort()
    {
        return port;
    }

    public void setPortIfUnlocked(String port)
    {
        if(!locked)
            this.port = port;
    }

    /**
     * PollThread, HeartbeatThread and the async callbacks receive the client reference when they
     * are created, so replacing it here does not affect those already built.
     */
    void setRpcClient(XmlRpcClient client)
    {
        rpcClient = client;
    }

    protected boolean isLocked()
    {
        return locked;
    }

    /**
     * Iterates by index over the shared listeners Vector, the same pattern every notification in
     * this class uses.
     */
    protected void notifyStarted()
    {
        for(int i = 0; i < listeners.size(); i++)
            ((CoreAssetListener)listeners.elementAt(i)).onStarted();
    }

    protected void notifyConnected()
    {
        for(int i = 0; i < listeners.size(); i++)
            ((CoreAssetListener)listeners.elementAt(i)).onConnected();
    }

    /**
     * Pushes a server configuration and its cell list. It first tries registerCells followed by
     * verifyEntry, and falls back to one combined call if either step fails. Each listener
     * receives exactly one onSyncCompleted or onSyncFailed, and the failure code is always -1.
     */
    private void syncConfiguration(Hashtable hashtable, Vector vector)
    {
        log.info(STRINGS[98].concat(String.valueOf(hashtable)));
        log.info(STRINGS[93].concat(String.valueOf(vector)));
        boolean synced = false;
        // the failure text reported to the listeners depends on how the request ended
        String failure = STRINGS[92];
        try
        {
            log.info(STRINGS[103]);
            // && short-circuits, so verifyEntry runs only after registerCells returned true.
            if(registerCells(vector) && verifyEntry(hashtable))
            {
                synced = true;
            } else
            {
                log.warn(STRINGS[96]);
                // The fallback call takes two parameters in a fixed order: the config table first,
                // then the cell Vector.
                Vector vector1 = new Vector();
                vector1.addElement(hashtable);
                vector1.addElement(vector);
                // Rebuilds handlers from the same cells, as registerCells already did, so the list
                // matches what is sent.
                replaceItems(vector);
                log.info(STRINGS[94].concat(String.valueOf(vector1)));
                Object obj = rpcClient.execute(STRINGS[91], vector1);
                log.info(STRINGS[101].concat(String.valueOf(obj)));
                // Success here needs an exact, case-sensitive match of the reply text, whereas
                // registerCells and verifyEntry compare ignoring case.
                synced = STRINGS[102].equals(obj.toString());
            }
            // Reaching this point means the request path finished without throwing. The text is
            // reported only if the fallback reply did not match.
            failure = STRINGS[100];
        }
        catch(XmlRpcException xmlrpcexception)
        {
            synced = false;
            log.error(STRINGS[97].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[104]), xmlrpcexception);
            failure = STRINGS[99];
        }
        catch(Exception exception)
        {
            synced = false;
            log.error(exception);
            failure = STRINGS[95];
        }
        finally
        {
            // Runs even after an exception, so listeners always learn the outcome.
            if(synced)
            {
                for(int j = 0; j < listeners.size(); j++)
                    ((CoreAssetListener)listeners.elementAt(j)).onSyncCompleted();
            } else
            {
                for(int j = 0; j < listeners.size(); j++)
                    ((CoreAssetListener)listeners.elementAt(j)).onSyncFailed(-1, failure);
            }
        }
    }

    /**
     * Sends the cell Vector wrapped as one RPC parameter. Returns true only if the reply text
     * equals STRINGS[181] ignoring case. Any failure returns false and is only logged, never
     * reported to listeners.
     */
    private boolean registerCells(Vector vector)
    {
        log.info(STRINGS[177]);
        Vector vector1 = new Vector();
        vector1.addElement(vector);
        // Handlers are rebuilt before the call, so they reflect these cells even when registration
        // then fails.
        replaceItems(vector);
        boolean flag = false;
        try
        {
            log.info(STRINGS[182].concat(String.valueOf(vector1)));
            Object obj = rpcClient.execute(STRINGS[175], vector1);
            log.info(STRINGS[178].concat(String.valueOf(obj)));
            if(STRINGS[181].equalsIgnoreCase(obj.toString()))
            {
                flag = true;
                return flag;
            }
            flag = false;
            log.error(STRINGS[180]);
        }
        catch(XmlRpcException xmlrpcexception)
        {
            flag = false;
            log.error(STRINGS[176].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[179]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            // Covers a null reply, where obj.toString() throws, and leaves flag false.
            log.error(exception);
        }
        return flag;
    }

    /**
     * Sends one config table. The reply may be a Hashtable, which counts as success unless
     * containsError finds the error key, or a plain value whose text must equal STRINGS[116]
     * ignoring case.
     */
    private boolean verifyEntry(Hashtable item)
    {
        log.info(STRINGS[119]);
        Vector vector = new Vector(10);
        vector.addElement(item);
        boolean flag = false;
        try
        {
            log.info(STRINGS[115].concat(String.valueOf(vector)));
            Object obj = rpcClient.execute(STRINGS[114], vector);
            log.info(STRINGS[112].concat(String.valueOf(obj)));
            if(obj instanceof Hashtable)
            {
                flag = !containsError((Hashtable)obj);
                return flag;
            }
            if(STRINGS[116].equalsIgnoreCase(obj.toString()))
            {
                flag = true;
                return flag;
            }
            flag = false;
            log.error(STRINGS[113]);
            return flag;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            // Logs the server fault code. flag is still false, so the method returns false.
            log.error(STRINGS[117].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[118]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return flag;
    }

    /**
     * Sends alarm data as three ordered parameters (item table, update table, parameter Vector)
     * without waiting for the reply. StatusCallback shares the live listeners Vector to report the
     * outcome later.
     */
    private void sendAsyncUpdate(Hashtable hashtable, Hashtable hashtable1, Vector vector)
    {
        Vector vector1 = new Vector(10);
        try
        {
            String s = resolveLocalAddress();
            // Puts the local address into the caller's table, so pushAlarm's map gains this extra
            // entry.
            hashtable.put(STRINGS[21], s);
            vector1.addElement(hashtable);
            vector1.addElement(hashtable1);
            vector1.addElement(vector);
            rpcClient.executeAsync(STRINGS[22], vector1, new StatusCallback(listeners));
        }
        catch(Exception exception)
        {
            // Covers address lookup and dispatch errors. Every listener receives onPushFailed with
            // code -1.
            log.error(exception);
            for(int k = 0; k < listeners.size(); k++)
                ((CoreAssetListener)listeners.elementAt(k)).onPushFailed(-1, exception.toString());
        }
    }

    /**
     * Finds the local IP the OS picks to reach host:port by opening a TCP connection and reading
     * its local address. If that fails (unparsable port, refused connection, unknown host), it
     * falls back to InetAddress.getLocalHost. Only an UnknownHostException from that fallback
     * reaches the caller.
     */
    private String resolveLocalAddress()
        throws UnknownHostException
    {
        InetAddress inetaddress;
        try
        {
            // For example, port "abc" throws NumberFormatException here, and the fallback address
            // is used instead.
            Socket socket = new Socket(host, Integer.parseInt(port));
            InetAddress inetaddress1 = socket.getLocalAddress();
            socket.close();
            inetaddress = inetaddress1;
        }
        catch(Exception exception)
        {
            log.error(exception);
            inetaddress = InetAddress.getLocalHost();
        }
        return inetaddress.getHostAddress();
    }

    /**
     * Only the presence of the key matters; its value is never read.
     */
    private boolean containsError(Hashtable hashtable)
    {
        return hashtable.containsKey(STRINGS[132]);
    }

    /**
     * Copies versions from a refresh reply onto handlers. Each reply table's description is
     * matched ignoring case, and every matching handler gets the version. One try wraps the whole
     * loop, so a bad entry stops all later entries.
     */
    private void updateEntries(Vector vector)
    {
        try {
            Enumeration enumeration = vector.elements();
            while(enumeration.hasMoreElements())
            {
                Hashtable hashtable = (Hashtable)enumeration.nextElement();
                String description = (String)hashtable.get(STRINGS[34]);
                String version = (String)hashtable.get(STRINGS[33]);
                for(int j1 = 0; j1 < handlers.size(); j1++)
                {
                    DefaultItem defaultitem = (DefaultItem)handlers.get(j1);
                    if(defaultitem.getDescription().equalsIgnoreCase(description))
                        defaultitem.setVersion(version);
                }
            }
        } catch(Exception exception)
        {
            log.error(exception);
        }
    }

    /**
     * Replaces handlers with one DefaultItem per cell table. The list is cleared first, so a
     * failure part way keeps only the cells before it. For example, with three tables where the
     * second lacks the level key, intValue() throws on null and handlers holds just the first
     * item.
     */
    private void replaceItems(Vector vector)
    {
        handlers.clear();
        try
        {
            for(int i1 = 0; i1 < vector.size(); i1++)
            {
                String name = (String)((Hashtable)vector.elementAt(i1)).get(STRINGS[27]);
                String address = (String)((Hashtable)vector.elementAt(i1)).get(STRINGS[31]);
                String description = (String)((Hashtable)vector.elementAt(i1)).get(STRINGS[29]);
                Integer level = (Integer)((Hashtable)vector.elementAt(i1)).get(STRINGS[28]);
                Integer threshold = (Integer)((Hashtable)vector.elementAt(i1)).get(STRINGS[26]);
                String key = (String)((Hashtable)vector.elementAt(i1)).get(STRINGS[30]);
                handlers.addElement(new DefaultItem(name, address, description, level.intValue(), threshold.intValue(), key));
            }
        } catch(Exception exception)
        {
            log.error(exception);
        }
    }

    /**
     * Turns a ServerConfig and CellList into XML-RPC tables and hands them to syncConfiguration. A
     * null argument, or any exception while building, is reported through onSyncFailed with code
     * -1 instead.
     */
    @Override
    public void reportStatus(ServerConfig serverconfig, CellList celllist)
    {
        if(serverconfig == null || celllist == null)
        {
            for(int c = 0; c < listeners.size(); c++)
                ((CoreAssetListener)listeners.elementAt(c)).onSyncFailed(-1, STRINGS[11]);
            return;
        }
        Hashtable hashtable = new Hashtable();
        Vector vector = new Vector();
        try
        {
            // Hashtable rejects null values, so a getter returning null throws
            // NullPointerException, which ends in the catch below.
            hashtable.put(STRINGS[12], serverconfig.getHost());
            hashtable.put(STRINGS[7], serverconfig.getUser());
            hashtable.put(STRINGS[4], serverconfig.getPassword());
            hashtable.put(STRINGS[13], serverconfig.getDatabase());
            hashtable.put(STRINGS[14], serverconfig.getRegion());
            hashtable.put(STRINGS[8], serverconfig.getLabel());
            for(int j = 0; j < celllist.getItemCount(); j++) {
                CellItem celldata = celllist.getItem(j);
                Hashtable hashtable1 = new Hashtable();
                hashtable1.put(STRINGS[6], celldata.getId());
                hashtable1.put(STRINGS[5], celldata.getName());
                hashtable1.put(STRINGS[15], celldata.getType());
                // fractional values are sent as integer tenths
                hashtable1.put(STRINGS[10], (int)(celldata.getLowerValue() * 10F));
                // The cast truncates toward zero: 2.37 becomes 23.7 and then 23, and -1.25 becomes
                // -12.5 and then -12.
                hashtable1.put(STRINGS[16], (int)(celldata.getUpperValue() * 10F));
                hashtable1.put(STRINGS[9], celldata.getState());
                vector.addElement(hashtable1);
            }
            syncConfiguration(hashtable, vector);
        } catch(Exception ex) {
            for(int c = 0; c < listeners.size(); c++)
                ((CoreAssetListener)listeners.elementAt(c)).onSyncFailed(-1, ex.toString());
        }
    }

    /**
     * Sends s as the only parameter and expects a Vector back. A fault, or a reply of another type
     * (ClassCastException), yields an empty Vector after logging.
     */
    @Override
    public Vector listEntries(String s)
    {
        Vector vector1 = new Vector();
        vector1.addElement(s);
        Vector vector = new Vector();
        try {
            vector = (Vector)rpcClient.execute(STRINGS[106], vector1);
        } catch (XmlRpcException exception) {
            log.error(STRINGS[107].concat(Integer.toString(exception.code)).concat(STRINGS[105]), exception);
        } catch(Exception exception)
        {
            log.error(exception);
        }
        return vector;
    }

    @Override
    public Vector listAll()
    {
        Vector vector1 = new Vector();
        // The remote method is still called with one parameter, an empty string.
        vector1.addElement("");
        Vector vector = new Vector();
        try {
            vector = (Vector)rpcClient.execute(STRINGS[25], vector1);
        } catch(XmlRpcException xmlrpcexception)        {
            log.error(STRINGS[24].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[23]), xmlrpcexception);
        } catch(Exception exception)        {
            log.error(exception);
        }
        return vector;
    }

    /**
     * Registers the listener (no duplicates), starts the embedded WebServer on the first call, and
     * tells the remote side which port to call back on. Returns the reply text or the exception
     * text.
     */
    @Override
    public String startServer(int port, CoreAssetListener coreassetlistener)
    {
        if(!listeners.contains(coreassetlistener))
            listeners.addElement(coreassetlistener);
        Hashtable hashtable = new Hashtable();
        hashtable.put(STRINGS[141], port);
        Vector vector = new Vector();
        vector.addElement(hashtable);
        String result;
        try {
            // The server is created only once, so a later call with another port keeps the first
            // server but still reports the new port number.
            if(webServer == null) {
                webServer = new WebServer(port);
                // Apache XML-RPC's WebServer dispatches incoming calls under this handler name to
                // this object's public methods.
                webServer.addHandler(STRINGS[140], this);
                webServer.start();
            }
            result = rpcClient.execute(STRINGS[139], vector).toString();
        } catch (XmlRpcException rpc) {
            log.error(STRINGS[138].concat(Integer.toString(rpc.code)).concat(STRINGS[142]), rpc);
            result = rpc.toString();
        } catch(Exception exception)        {
            log.error(exception);
            result = exception.toString();
        }
        return result;
    }

    /**
     * Calls with no parameters and returns the reply as text, or "" on any failure. getConfig,
     * getInfo and getDeviceName follow the same pattern.
     */
    @Override
    public String getVersion()
    {
        String s = "";
        try {
            Object obj = rpcClient.execute(STRINGS[1], new Vector());
            s = obj.toString();
        } catch(XmlRpcException xmlrpcexception) {
            log.error(STRINGS[0].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[2]), xmlrpcexception);
        } catch(Exception exception)
        {
            log.error(exception);
        }
        return s;
    }

    /**
     * Builds the tables for one alarm and its parameter list, then sends them asynchronously. A
     * null argument or a failure while building sends onPushFailed with code -1. Failures after
     * the hand-off are reported by sendAsyncUpdate itself.
     */
    @Override
    public void pushAlarm(AlarmItem alarmitem, AlarmUpdate alarmupdate)
    {
        if(alarmitem == null || alarmupdate == null)
        {
            for(int i1 = 0; i1 < listeners.size(); i1++)
                ((CoreAssetListener)listeners.elementAt(i1)).onPushFailed(-1, STRINGS[47]);
            return;
        }
        Hashtable hashtable = new Hashtable();
        Hashtable hashtable1 = new Hashtable();
        Vector vector = new Vector();
        try
        {
            hashtable1.put(STRINGS[51], alarmupdate.getName());
            hashtable1.put(STRINGS[48], alarmupdate.getId());
            hashtable.put(STRINGS[55], alarmitem.getId());
            hashtable.put(STRINGS[50], alarmitem.getSource());
            hashtable.put(STRINGS[46], alarmitem.getType());
            hashtable.put(STRINGS[57], alarmitem.getText());
            for(int i1 = 0; i1 < alarmupdate.getParamCount(); i1++)
            {
                // Each parameter becomes its own table, added to the Vector in the update's index
                // order.
                ParamItem paramitem = alarmupdate.getParam(i1);
                Hashtable hashtable2 = new Hashtable();
                hashtable2.put(STRINGS[52], paramitem.getName());
                hashtable2.put(STRINGS[53], paramitem.getValue());
                hashtable2.put(STRINGS[54], paramitem.getType());
                hashtable2.put(STRINGS[56], paramitem.getUnit());
                hashtable2.put(STRINGS[58], paramitem.getUpperLimit());
                hashtable2.put(STRINGS[49], paramitem.getLowerLimit());
                vector.addElement(hashtable2);
            }
            sendAsyncUpdate(hashtable, hashtable1, vector);
        } catch(Exception e) {
            for(int i1 = 0; i1 < listeners.size(); i1++)
                ((CoreAssetListener)listeners.elementAt(i1)).onPushFailed(-1, e.toString());
        }
    }

    /**
     * Returns the reply Vector, or an empty one after a fault or a reply of another type. The
     * result is logged at debug level either way.
     */
    @Override
    public Vector getAlarms()
    {
        Vector vector1 = new Vector();
        try {
            vector1 = (Vector)rpcClient.execute(STRINGS[17], new Vector());
        } catch(XmlRpcException xmlrpcexception)        {
            log.error(STRINGS[20].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[19]), xmlrpcexception);
        } catch(Exception exception) {
            log.error(exception);
        }
        log.debug(STRINGS[18].concat(String.valueOf(vector1)));
        return vector1;
    }

    /**
     * Starts an asynchronous call whose outcome RpcCallback reports to the shared listeners. A
     * dispatch failure is only logged; listeners are not told.
     */
    @Override
    public void subscribe(String s)
    {
        Vector vector = new Vector();
        vector.addElement(s);
        try
        {
            rpcClient.executeAsync(STRINGS[32], vector, new RpcCallback(s, listeners, rpcClient));
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
    }

    /**
     * Only an XmlRpcException reaches listeners, as onRequestFailed with the server's fault code.
     * Other failures are just logged. Either way "" is returned.
     */
    @Override
    public String executeCommand(String s)
    {
        Vector vector1 = new Vector();
        vector1.addElement(s);
        String s1 = "";
        try
        {
            Object obj = rpcClient.execute(STRINGS[110], vector1);
            s1 = obj.toString();
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[111].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[109]), xmlrpcexception);
            for(int j = 0; j < listeners.size(); j++)
                ((CoreAssetListener)listeners.elementAt(j)).onRequestFailed(xmlrpcexception.code, xmlrpcexception.toString());
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return s1;
    }

    @Override
    public String getConfig()
    {
        String s = "";
        try
        {
            Object obj = rpcClient.execute(STRINGS[144], new Vector());
            s = obj.toString();
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[145].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[143]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return s;
    }

    @Override
    public String getInfo()
    {
        String s = "";
        try
        {
            log.info(STRINGS[129]);
            Object obj = rpcClient.execute(STRINGS[128], new Vector());
            s = obj.toString();
            log.debug(STRINGS[131].concat(String.valueOf(s)));
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[130].concat(Integer.toString(xmlrpcexception.code)), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return s;
    }

    /**
     * Returns the remote count parsed as an int. A reply such as "3.0" fails Integer.parseInt and
     * yields RESULT_PARSE_ERROR; faults and other errors keep RESULT_REQUEST_ERROR.
     */
    @Override
    public int getErrorCount()
    {
        int i = RESULT_REQUEST_ERROR;
        try
        {
            Object obj = rpcClient.execute(STRINGS[65], new Vector());
            i = Integer.parseInt(obj.toString());
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[64].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[63]), xmlrpcexception);
        }
        catch(NumberFormatException numberformatexception)
        {
            log.error(STRINGS[67], numberformatexception);
            i = RESULT_PARSE_ERROR;
        }
        catch(Exception exception)
        {
            log.error(STRINGS[66], exception);
        }
        return i;
    }

    /**
     * The device reports integer tenths, and this returns their value divided by ten. Whatever the
     * outcome, the result, including error sentinels, is stored as progress on every handler whose
     * name matches s ignoring case.
     */
    @Override
    public float getValue(String s)
    {
        Vector vector = new Vector();
        vector.addElement(s);
        float f = VALUE_REQUEST_ERROR;
        try
        {
            Object obj = rpcClient.execute(STRINGS[157], vector);
            // For example, "235" becomes 23.5. "23.5" throws NumberFormatException and yields
            // VALUE_PARSE_ERROR.
            f = (float)Integer.parseInt(obj.toString()) / 10F;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[155].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[156]), xmlrpcexception);
        }
        catch(NumberFormatException numberformatexception)
        {
            log.error(STRINGS[158]);
            f = VALUE_PARSE_ERROR;
        }
        catch(Exception exception)
        {
            log.error(exception);
            f = VALUE_REQUEST_ERROR;
        }
        finally
        {
            // Runs after every outcome, so a matching handler may receive -1.0 or -2.0 as
            // progress.
            for(int j = 0; j < handlers.size(); j++)
                if(((ConfigurationBase)handlers.elementAt(j)).getName().equalsIgnoreCase(s))
                    ((DefaultItem)handlers.elementAt(j)).setProgress(f);
        }
        return f;
    }

    /**
     * Sends the name and the value in truncated tenths asynchronously, so the return value is the
     * requested f, not a confirmed one; TiltCallback handles the reply. If dispatch fails,
     * VALUE_REQUEST_ERROR is returned. Matching handlers get the same result as progress.
     */
    @Override
    public float setValue(String s, float f)
    {
        Hashtable hashtable = new Hashtable();
        hashtable.put(STRINGS[127], s);
        // For example, 12.37 times ten is 123.7, which is truncated to 123.
        hashtable.put(STRINGS[124], (int)(f * 10F));
        Vector vector = new Vector();
        vector.addElement(hashtable);
        float f1 = VALUE_REQUEST_ERROR;
        try
        {
            rpcClient.executeAsync(STRINGS[125], vector, new TiltCallback(s, listeners, rpcClient));
            f1 = f;
        }
        catch(NumberFormatException numberformatexception)
        {
            log.error(STRINGS[126], numberformatexception);
            f1 = VALUE_PARSE_ERROR;
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        finally
        {
            for(int j = 0; j < handlers.size(); j++)
                if(((ConfigurationBase)handlers.elementAt(j)).getName().equalsIgnoreCase(s))
                    ((DefaultItem)handlers.elementAt(j)).setProgress(f1);
        }
        return f1;
    }

    /**
     * Expects the reply to be a Date, as XML-RPC dateTime values are. A fault notifies listeners
     * and returns the epoch Date(0). A reply of another type throws ClassCastException, which is
     * only logged.
     */
    @Override
    public Date getTime()
    {
        Date date = new Date(0L);
        try
        {
            Object obj = rpcClient.execute(STRINGS[168], new Vector());
            log.info(STRINGS[170].concat(obj.toString()));
            date = (Date)obj;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[167].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[169]), xmlrpcexception);
            for(int j = 0; j < listeners.size(); j++)
                ((CoreAssetListener)listeners.elementAt(j)).onRequestFailed(xmlrpcexception.code, xmlrpcexception.toString());
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return date;
    }

    /**
     * Sends the Date as the only parameter and returns the reply text, or "" on failure.
     */
    @Override
    public String setTime(Date date)
    {
        Vector vector = new Vector();
        vector.addElement(date);
        String s = "";
        try
        {
            Object obj = rpcClient.execute(STRINGS[161], vector);
            log.error(STRINGS[160].concat(obj.toString()));
            s = obj.toString();
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[162].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[159]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return s;
    }

    /**
     * Returns the reply Vector, or an empty Vector if the call faults or the reply is of another
     * type.
     */
    @Override
    public Vector listAlarms()
    {
        Vector vector = new Vector();
        try
        {
            Object obj = rpcClient.execute(STRINGS[172], new Vector());
            log.error(STRINGS[171].concat(obj.toString()));
            vector = (Vector)obj;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[174].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[173]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return vector;
    }

    /**
     * A fault is reported as onListFailed with the server code. Other failures are only logged,
     * and an empty Vector is returned.
     */
    @Override
    public Vector getItems(String s)
    {
        Vector vector1 = new Vector();
        vector1.addElement(s);
        Vector vector = new Vector();
        try
        {
            Object obj = rpcClient.execute(STRINGS[61], vector1);
            log.error(STRINGS[60].concat(obj.toString()));
            vector = (Vector)obj;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[59].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[62]), xmlrpcexception);
            for(int j = 0; j < listeners.size(); j++)
                ((CoreAssetListener)listeners.elementAt(j)).onListFailed(xmlrpcexception.code, xmlrpcexception.toString());
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return vector;
    }

    /**
     * Fetches a config table and then a cell Vector, in that order; both must succeed. The cell
     * data updates handler versions before each listener gets onRefreshed with both parts.
     * Otherwise listeners get onRefreshFailed with the fault code, or -1 for other exceptions.
     */
    @Override
    public void refresh()
    {
        boolean refreshed = false;
        String s = STRINGS[39];
        Integer integer = new Integer(-1);
        Hashtable hashtable = new Hashtable();
        Vector vector = new Vector();
        try
        {
            Object obj = rpcClient.execute(STRINGS[40], new Vector());
            log.debug(STRINGS[36].concat(obj.toString()));
            hashtable = (Hashtable)obj;
            // Runs only if the first call returned and its reply was a Hashtable.
            Object obj1 = rpcClient.execute(STRINGS[41], new Vector());
            log.debug(STRINGS[37].concat(obj1.toString()));
            vector = (Vector)obj1;
            updateEntries(vector);
            refreshed = true;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            refreshed = false;
            s = xmlrpcexception.toString();
            integer = new Integer(xmlrpcexception.code);
            log.error(STRINGS[35].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[38]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            refreshed = false;
            s = exception.toString();
            integer = new Integer(-1);
            log.error(exception);
        }
        finally
        {
            if(refreshed)
            {
                for(int j = 0; j < listeners.size(); j++)
                    ((CoreAssetListener)listeners.elementAt(j)).onRefreshed(new CellGroup(hashtable, vector));
            } else
            {
                for(int l = 0; l < listeners.size(); l++)
                    ((CoreAssetListener)listeners.elementAt(l)).onRefreshFailed(integer, s);
            }
        }
    }

    /**
     * Like refresh but with a single call; a Hashtable reply is wrapped in an AlarmUpdate for
     * onSettingsRefreshed. The failure callback takes the code as a plain int rather than an
     * Integer.
     */
    @Override
    public void refreshSettings()
    {
        boolean refreshed = false;
        String s = STRINGS[165];
        Integer integer = new Integer(-1);
        Hashtable hashtable = new Hashtable();
        try
        {
            Object obj = rpcClient.execute(STRINGS[164], new Vector());
            log.error(STRINGS[166].concat(obj.toString()));
            hashtable = (Hashtable)obj;
            refreshed = true;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            refreshed = false;
            s = xmlrpcexception.toString();
            integer = new Integer(xmlrpcexception.code);
            log.error(STRINGS[163].concat(Integer.toString(xmlrpcexception.code)).concat(" "), xmlrpcexception);
        }
        catch(Exception exception)
        {
            refreshed = false;
            s = exception.toString();
            integer = new Integer(-1);
            log.error(exception);
        }
        finally
        {
            if(refreshed)
            {
                for(int j = 0; j < listeners.size(); j++)
                    ((CoreAssetListener)listeners.elementAt(j)).onSettingsRefreshed(new AlarmUpdate(hashtable));
            } else
            {
                for(int l = 0; l < listeners.size(); l++)
                    ((CoreAssetListener)listeners.elementAt(l)).onSettingsFailed(integer.intValue(), s);
            }
        }
    }

    @Override
    public String getDeviceName()
    {
        String s = "";
        try
        {
            Object obj = rpcClient.execute(STRINGS[149], new Vector());
            log.error(STRINGS[146].concat(obj.toString()));
            s = obj.toString();
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[148].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[147]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return s;
    }

    /**
     * Only the worker created last is referenced here; any previous one is cancelled before the
     * new PollThread starts with the current client and shared listeners.
     */
    @Override
    public void startPolling(String s)
    {
        if(worker != null)
            worker.cancel();
        worker = new PollThread(s, listeners, rpcClient);
        worker.start();
    }

    /**
     * The reference is kept after cancelling, so a later startPolling cancels the same worker
     * again before replacing it.
     */
    @Override
    public void stopPolling()
    {
        if(worker != null)
            worker.cancel();
    }

    /**
     * Fetches child entries for s. Whatever arrived, including an empty Vector after a failure, is
     * attached as children to every handler whose name matches s ignoring case.
     */
    @Override
    public Vector getEntriesByName(String s)
    {
        Vector vector1 = new Vector();
        vector1.addElement(s);
        Vector vector = new Vector();
        try
        {
            Object obj = rpcClient.execute(STRINGS[136], vector1);
            log.error(STRINGS[137].concat(obj.toString()));
            vector = (Vector)obj;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[135].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[134]), xmlrpcexception);
            for(int j = 0; j < listeners.size(); j++)
                ((CoreAssetListener)listeners.elementAt(j)).onListFailed(xmlrpcexception.code, xmlrpcexception.toString());
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        finally
        {
            for(int k = 0; k < handlers.size(); k++)
                if(((ConfigurationBase)handlers.elementAt(k)).getName().equalsIgnoreCase(s))
                    ((DefaultItem)handlers.elementAt(k)).setChildren(vector);
        }
        return vector;
    }

    /**
     * Reads server config and cells separately. Only when both reads fail does it try one combined
     * request. Each listener then gets one config callback (onServerConfig or
     * onServerConfigFailed) followed by one cell callback (onCellList or onCellListFailed). A part
     * that failed without an exception is reported with code -1 and the default text.
     */
    @Override
    public void refreshCells()
    {
        boolean configRead = false;
        boolean cellsRead = false;
        String s = STRINGS[153];
        Integer integer = new Integer(-1);
        ServerConfig serverconfig = null;
        CellList celllist = null;
        try
        {
            // fetchSettings never throws a fault itself; it marks failure by adding a key to the
            // table, which containsError then checks.
            Hashtable hashtable = fetchSettings();
            if(!containsError(hashtable))
            {
                serverconfig = new ServerConfig(hashtable);
                configRead = true;
            }
            Vector vector = fetchCells();
            // An empty reply counts as a failed read, the same as a failed request.
            if(!vector.isEmpty())
            {
                replaceItems(vector);
                celllist = new CellList(vector);
                cellsRead = true;
            }
            // neither part could be read on its own, so request both at once
            if(!cellsRead && !configRead)
            {
                // The combined reply is a Vector whose element 0 is the config table and element 1
                // is the cell Vector; any other shape throws and both parts are reported as
                // failed.
                Object obj1 = rpcClient.execute(STRINGS[154], new Vector());
                log.error(STRINGS[152].concat(obj1.toString()));
                replaceItems((Vector)((Vector)obj1).elementAt(1));
                serverconfig = new ServerConfig((Hashtable)((Vector)obj1).elementAt(0));
                celllist = new CellList((Vector)((Vector)obj1).elementAt(1));
                configRead = true;
                cellsRead = true;
            }
        }
        catch(XmlRpcException xmlrpcexception)
        {
            // Any exception clears both flags, including the case where the config was built
            // before a later step threw.
            s = xmlrpcexception.toString();
            integer = new Integer(xmlrpcexception.code);
            configRead = false;
            cellsRead = false;
            log.error(STRINGS[151].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[150]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            s = exception.toString();
            integer = new Integer(-1);
            configRead = false;
            cellsRead = false;
            log.error(exception);
        }
        finally
        {
            for(int j = 0; j < listeners.size(); j++)
            {
                if(configRead)
                    ((CoreAssetListener)listeners.elementAt(j)).onServerConfig(serverconfig);
                else
                    ((CoreAssetListener)listeners.elementAt(j)).onServerConfigFailed(integer, s);
                if(cellsRead)
                    ((CoreAssetListener)listeners.elementAt(j)).onCellList(celllist);
                else
                    ((CoreAssetListener)listeners.elementAt(j)).onCellListFailed(integer, s);
            }
        }
    }

    /**
     * Returns the settings table. On a fault it notifies onRequestFailed and returns a fresh table
     * holding STRINGS[71] mapped to 0. On other errors, such as a non-Hashtable reply, the cast
     * fails before assignment, so the same marker goes into the still-empty table.
     */
    private Hashtable fetchSettings()
    {
        Hashtable hashtable = new Hashtable();
        try
        {
            Object obj = rpcClient.execute(STRINGS[72], new Vector());
            log.error(STRINGS[68].concat(obj.toString()));
            hashtable = (Hashtable)obj;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[70].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[69]), xmlrpcexception);
            for(int j = 0; j < listeners.size(); j++)
                ((CoreAssetListener)listeners.elementAt(j)).onRequestFailed(xmlrpcexception.code, xmlrpcexception.toString());
            hashtable.put(STRINGS[71], new Integer(0));
            return hashtable;
        }
        catch(Exception exception)
        {
            log.error(exception.toString());
            hashtable.put(STRINGS[71], new Integer(0));
        }
        return hashtable;
    }

    /**
     * Returns the cell Vector, or an empty one after any failure. Only faults notify listeners,
     * through onRequestFailed.
     */
    private Vector fetchCells()
    {
        Vector vector = new Vector();
        try
        {
            Object obj = rpcClient.execute(STRINGS[43], new Vector());
            log.error(STRINGS[44].concat(obj.toString()));
            vector = (Vector)obj;
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[42].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[45]), xmlrpcexception);
            for(int j = 0; j < listeners.size(); j++)
                ((CoreAssetListener)listeners.elementAt(j)).onRequestFailed(xmlrpcexception.code, xmlrpcexception.toString());
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        return vector;
    }

    /**
     * Returns a new Vector holding each handler's toHashtable() form, in list order.
     */
    @Override
    public Vector getHandlers()
    {
        Vector vector = new Vector();
        for(Enumeration enumeration = handlers.elements(); enumeration.hasMoreElements();)
        {
            DefaultItem defaultitem = (DefaultItem)enumeration.nextElement();
            vector.addElement(defaultitem.toHashtable());
        }

        return vector;
    }

    /**
     * Stores the caller's Vector itself, so later changes on either side are shared.
     */
    public void setHandlers(Vector vector)
    {
        handlers = vector;
    }

    public void setDebug(boolean flag)
    {
    }

    public void setLocation(String s)
    {
        location = s;
    }

    /**
     * Returns the first handler whose name equals s exactly (case-sensitive, unlike the name
     * matching in getValue and setValue), or null when none matches.
     */
    @Override
    public ConfigurationBase findParameter(String s)
    {
        ConfigurationBase configurationbase = null;
        Enumeration enumeration = handlers.elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            ConfigurationBase configurationbase1 = (ConfigurationBase)enumeration.nextElement();
            if(s.equals(configurationbase1.getName()))
            {
                configurationbase = configurationbase1;
                break;
            }
        } while(true);
        return configurationbase;
    }

    /**
     * Vector.contains uses equals, so an equal listener is never added twice.
     */
    @Override
    public void addListener(CoreAssetListener coreassetlistener)
    {
        if(!listeners.contains(coreassetlistener))
            listeners.addElement(coreassetlistener);
    }

    @Override
    public void removeListener(CoreAssetListener coreassetlistener)
    {
        if(listeners.contains(coreassetlistener))
            listeners.remove(coreassetlistener);
    }

    /**
     * Returns the internal Vector itself, not a copy.
     */
    @Override
    public Vector getHandlersList()
    {
        return handlers;
    }

    /**
     * Hands this client to a Connector thread and returns at once.
     */
    @Override
    public void startAsync()
    {
        Connector startworker = new Connector(this);
        startworker.start();
    }

    /**
     * Does nothing unless locked. It shuts down the heartbeat, clears locked and sends onStopped.
     * If poller is null, or shutdown throws, listeners get onStopFailed with code -1 and locked
     * stays set.
     */
    @Override
    public void stop()
    {
        if(locked)
        {
            try
            {
                poller.shutdown();
                locked = false;
                for(int j = 0; j < listeners.size(); j++)
                    ((CoreAssetListener)listeners.elementAt(j)).onStopped();
            } catch(Exception exception)
            {
                log.error(exception);
                for(int k = 0; k < listeners.size(); k++)
                    ((CoreAssetListener)listeners.elementAt(k)).onStopFailed(-1, exception.toString());
            }
        }
    }

    /**
     * The HeartbeatThread is created on the first call with interval i, and every call reschedules
     * it with i. stop does not clear poller, so a later call reuses the same object.
     */
    @Override
    public synchronized void startScheduler(int i)
    {
        try
        {
            if(poller == null)
                poller = new HeartbeatThread(this, rpcClient, i);
            poller.schedule(i);
        } catch(Exception exception) {
            log.error(exception);
        }
    }

    /**
     * Converts an incoming alarm table into an Alarm, passes it to every listener's onAlarm, and
     * returns STRINGS[74]. Any exception returns that exception's text instead, and no listener is
     * notified.
     */
    @Override
    public String buildAlarm(Hashtable hashtable)
    {
        try
        {
            log.error(STRINGS[82].concat(hashtable.toString()));
            // A new formatter per call, because SimpleDateFormat is not thread-safe and incoming
            // calls may run concurrently.
            SimpleDateFormat simpledateformat = new SimpleDateFormat(STRINGS[78]);
            String typeName = (String)hashtable.get(STRINGS[85]);
            int eventType = -1;
            // Names are compared ignoring case. An unmatched type name leaves eventType at -1.
            if(STRINGS[73].equalsIgnoreCase(typeName))
                eventType = 18;
            else if(STRINGS[90].equalsIgnoreCase(typeName))
                eventType = 17;
            else if(STRINGS[86].equalsIgnoreCase(typeName))
                eventType = 16;
            else if(STRINGS[87].equalsIgnoreCase(typeName))
                eventType = 19;
            // The number arrives as a string; non-numeric text throws NumberFormatException and
            // ends the call.
            int number = Integer.parseInt((String)hashtable.get(STRINGS[89]));
            String severityName = (String)hashtable.get(STRINGS[75]);
            // An unmatched severity name leaves severity at -1.
            int severity = -1;
            if(STRINGS[77].equalsIgnoreCase(severityName))
                severity = 1;
            else if(STRINGS[79].equalsIgnoreCase(severityName))
                severity = 2;
            if(STRINGS[88].equalsIgnoreCase(severityName))
                severity = 3;
            String text = (String)hashtable.get(STRINGS[81]);
            // The time value must be a Date, or the cast throws and the exception's text is
            // returned.
            String time = simpledateformat.format((Date)hashtable.get(STRINGS[84]));
            String source = (String)hashtable.get(STRINGS[76]);
            com.nokia.em.bts.rp.master.alarm.Alarm alarm = new com.nokia.em.bts.rp.master.alarm.Alarm(eventType, number, severity, -1, -1, text, new com.nokia.em.bts.rp.master.alarm.AlarmAttributes(), time, new HashMap(), new HashMap(), source, -1, -1, -1, -1, -1, -1, STRINGS[83], -1, STRINGS[80], -1, new ArrayList(), -1);
            for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();)
                ((CoreAssetListener)enumeration.nextElement()).onAlarm(alarm);
        }
        catch(Exception exception)
        {
            return exception.toString();
        }

        return STRINGS[74];
    }


    /**
     * Sends the id as one Integer parameter. The reply and any failure are only logged.
     */
    public void acknowledge(int i)
    {
        try
        {
            Vector vector = new Vector();
            vector.addElement(new Integer(i));
            Object obj = rpcClient.execute(STRINGS[120], vector);
            log.error(STRINGS[122].concat(obj.toString()));
        }
        catch(XmlRpcException xmlrpcexception)
        {
            log.error(STRINGS[121].concat(Integer.toString(xmlrpcexception.code)).concat(STRINGS[123]), xmlrpcexception);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
    }

    public void logDebug(String s)
    {
        log.debug(STRINGS[3].concat(String.valueOf(s)));
    }

    /**
     * Default taken from the table entry STRINGS[133], until setLocation replaces it.
     */
    String location = STRINGS[133];
    String host = "";
    String port = "";
    /**
     * DefaultItem entries built by replaceItems and looked up by name elsewhere. getHandlersList
     * and setHandlers share this object directly.
     */
    private Vector handlers = new Vector();
    /**
     * Handed by reference to callbacks and threads, so later add or remove calls are visible to
     * them. Each Vector call is synchronized, but the index loops over it are not atomic as a
     * whole.
     */
    Vector listeners = new Vector();
    private WebServer webServer = null;
    XmlRpcClient rpcClient = null;
    private PollThread worker = null;
    /**
     * Guards stop and the *IfUnlocked setters. The field is package-private.
     */
    boolean locked = false;
    HeartbeatThread poller = null;
    String sessionKey = "";
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * Looked up with the runtime class, so subclasses log under their own name.
     */
    Logger log = Logger.getLogger(getClass());
    /**
     * RPC method names, map keys and log texts, indexed by number throughout the class.
     */
    private static final String STRINGS[];

    static
    {
        // The table holds 183 entries, one for each slot of the decoded array.
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        String decoded[] = new String[183];
        // Runs once, at class initialization. The loop bound comes from decoded.length, so encoded
        // needs at least 183 entries or the class fails to initialize.
        for(int index = 0; index < decoded.length; index++)
        {
            char ac[] = encoded[index].toCharArray();
            int position = 0;
            // each character is masked with a five-step repeating pattern
            while(position < ac.length)
            {
                int mask;
                switch(position % 5)
                {
                case 0:
                    mask = 39;
                    break;

                case 1:
                    mask = 67;
                    break;

                case 2:
                    mask = 73;
                    break;

                case 3:
                    mask = 15;
                    break;

                default:
                    mask = 114;
                    break;
                }
                ac[position] = (char)(ac[position] ^ mask);
                position++;
            }
            // Interning makes equal entries share one instance.
            decoded[index] = (new String(ac)).intern();
        }
        STRINGS = decoded;
    }
}
