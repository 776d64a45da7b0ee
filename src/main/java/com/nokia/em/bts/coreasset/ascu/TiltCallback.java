/*
 * Handles the asynchronous reply to a tilt request, then blocks the callback thread while it polls
 * the device status over XML-RPC until a final state is reached. A negative numeric reply is
 * reported straight away through setTiltError. Otherwise each poll calls the status method with
 * the device id and picks out this device's row. From that row it reads the first status value.
 * Accepted values keep polling until the ready value is seen. Any other value, an XML-RPC fault or
 * another exception ends the loop with a matching listener callback.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltCallback implements AsyncCallback {

  private Logger log = Logger.getLogger(this.getClass());

  /**
   * Used both before the first poll and between polls, so a ready status found on the third poll
   * arrives after at least 6000 ms.
   */
  private static final int DELAY_MS = 2000;

  private Vector listeners = new Vector();
  private String deviceId = "";
  private XmlRpcClient client = null;

  public TiltCallback(String devId, Vector listeners, XmlRpcClient client) {
    this.deviceId = devId;
    this.listeners = listeners;
    this.client = client;
  }

  public void handleResult(Object result, URL url, String func) {
    // A reply that is not an integer throws NumberFormatException out of this callback.
    int l = Integer.parseInt(result.toString());
    if (l < 0) {
      for (int i = 0; i < listeners.size(); i++) {
        ((CoreAssetListener) listeners.elementAt(i)).setTiltError(-1, (String) result);
      }
      return;
    }
    // The loop test is checked against this starting value before the first poll.
    String status = strings[9];
    Hashtable detail;
    // The parameter list holds only the device id and is reused for every poll.
    Vector p = new Vector();
    p.addElement(deviceId);
    try {
      // An interrupted wait is only logged, and polling starts anyway.
      Thread.sleep(DELAY_MS);
    } catch (Exception e) {
      log.error(strings[11], e);
    }

    // poll the device status until it settles
    while (!(strings[4].equalsIgnoreCase(status))) {
      try {
        Object r = client.execute(strings[6], p);
        log.debug(new StringBuilder(strings[2]).append(r.toString()).toString());

        // When no row holds the device id, detail is null and the next line throws
        // NullPointerException, which the generic handler turns into setTiltFailed.
        detail = this.findResult(r);
        status = (String) ((Vector) detail.get(strings[5])).elementAt(0);

        // Only strings[7] ends the loop as ready; the other accepted values fall through to
        // another wait and poll.
        if (strings[10].equalsIgnoreCase(status) || strings[8].equalsIgnoreCase(status)
            || strings[3].equalsIgnoreCase(status) ) {
          if (strings[7].equalsIgnoreCase(status)) {
            this.notifyReady();
            return;
          }
        } else {
          this.notifyFailed(status);
          return;
        }
      } catch (XmlRpcException e) {
        // The log line includes the fault code, which is also passed to the listeners as the error
        // code.
        log.error(new StringBuilder(strings[12]).append(Integer.toString(e.code)).append(strings[13]).toString(), e);
        this.notifyFailure(e);
        return;
      } catch (Exception e){
        log.error(e);
        this.handleError(e, url, func);
        return;
      }

      try {
        Thread.sleep(DELAY_MS);
      } catch (Exception e) {
        log.error(strings[1], e);
      }
    }
  }

  /**
   * Reports every failure with the same fixed reason from strings[0] and the exception text as
   * detail.
   */
  public void handleError(Exception e, URL url, String func) {
    for (int i = 0; i < listeners.size(); i++) {
      ((CoreAssetListener) listeners.elementAt(i)).setTiltFailed(deviceId,strings[0],e.toString());
    }
  }

  /**
   * Matches any value in a row, not one particular key, and returns the first matching row, or
   * null for an empty or unmatched list.
   */
  private Hashtable findResult(Object res) {
    Vector v = (Vector) res;
    Hashtable detail = null;
    for (int i = 0; i < v.size(); i++) {
      detail = (Hashtable) v.elementAt(i);
      if (detail.containsValue(deviceId)) {
        return detail;
      }
    }

    return null;
  }

  /**
   * The reason passed on is the unexpected status itself.
   */
  private void notifyFailed(String reason) {
    for (int i = 0; i < listeners.size(); i++) {
      ((CoreAssetListener) listeners.elementAt(i)).setTiltFailed(deviceId, reason, strings[14]);
    }
  }

  private void notifyReady() {
    for (int i = 0; i < listeners.size(); i++) {
      ((CoreAssetListener) listeners.elementAt(i)).setTiltReady(deviceId);
    }
  }

  /**
   * Unlike handleError, this passes the XML-RPC fault code instead of -1.
   */
  private void notifyFailure(XmlRpcException e) {
    for (int i = 0; i < listeners.size(); i++) {
      ((CoreAssetListener) listeners.get(i)).setTiltError(e.code, e.toString());
    }
  }

  private static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] s = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] c = encoded[n].toCharArray();
      int i = 0;
      // XOR each character with a five-value rolling key
      while (i < c.length) {
        char key;
        // The same five-position rolling key applies to all fifteen entries.
        switch (i % 5) {
        case 0:
          key = 45;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 53;
          break;
        }
        c[i] ^= key;
        i++;
      }
      s[n] = new String(c).intern();
    }
    strings = s;
  }
}
