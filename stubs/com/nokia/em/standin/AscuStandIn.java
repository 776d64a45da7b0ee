// Stands in for the antenna control unit (ASCU), a device that the client talks to over XML-RPC:
// a plain XML-RPC server on 127.0.0.1 that answers each call with what its driver queued (in order)
// and records the calls it got; with nothing queued it answers with a fault.
package com.nokia.em.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

public class AscuStandIn extends WebServer implements XmlRpcHandler {

    /** The setting (Java system property) that holds its port; 0 or unset: a free port. */
    public static final String PORT_SETTING = "ascu.standin.port";

    /** A call the stand-in got. */
    public static final class Call {
        public final String method;
        public final Vector params;

        Call(String method, Vector params) {
            this.method = method;
            this.params = params;
        }
    }

    private final LinkedList<Object> answers = new LinkedList<>();
    private final List<Call> calls = new Vector<>();

    public AscuStandIn() throws Exception {
        super(Integer.getInteger(PORT_SETTING, 0), InetAddress.getByName("127.0.0.1"));
        addHandler("$default", this);
        start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Queues the answer to the next call. */
    public synchronized void answer(Object value) {
        answers.add(value);
    }

    /** Queues an XML-RPC fault as the answer to the next call. */
    public synchronized void fault(int code, String text) {
        answers.add(new XmlRpcException(code, text));
    }

    /** The calls got so far, in order. */
    public List<Call> getCalls() {
        return calls;
    }

    /** Stops answering at once: its port is closed. */
    @Override
    public synchronized void shutdown() {
        super.shutdown();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    public Object execute(String method, Vector params) throws Exception {
        calls.add(new Call(method, params));
        Object answer;
        synchronized (this) {
            if (answers.isEmpty()) {
                throw new XmlRpcException(-1, String.valueOf(params));
            }
            answer = answers.removeFirst();
        }
        if (answer instanceof XmlRpcException) {
            throw (XmlRpcException) answer;
        }
        return answer;
    }
}
