/*
 * Receives the asynchronous reply to a status request and passes the outcome to every
 * CoreAssetListener in a shared Vector. A reply that matches the stored constant, ignoring case,
 * calls setStatusOk. Any other reply, or a call error, calls setStatusError with code -1 and a
 * text.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class StatusCallback implements AsyncCallback {

	private Vector listeners = new Vector();

	/**
	 * Keeps the caller's Vector itself, so listeners added to it later are notified too.
	 */
	public StatusCallback(Vector obj) {
		listeners = obj;
	}

	// this is an async-method
  public void handleResult(Object result, URL url, String method) {
		// A reply that is not a String throws ClassCastException here.
		String status = (String) result;

    if (strings.equalsIgnoreCase(status)) {
      for (int i = 0; i < listeners.size(); i++) {
        ((CoreAssetListener) listeners.elementAt(i)).setStatusOk();
      }
    } else {
      for (int i = 0; i < listeners.size(); i++) {
        ((CoreAssetListener) listeners.elementAt(i)).setStatusError(-1, status.toString());
      }
    }
  }

	public void handleError(Exception e, URL url, String method) {
		for (int i = 0; i < listeners.size(); i++) {
			((CoreAssetListener) listeners.elementAt(i)).setStatusError(-1, e.toString());
		}
	}

  private static final String strings;

  static {
    char[] c = "".toCharArray();
    int i = 0;
    // XOR each character with a five-value rolling key
    while (i < c.length) {
      // The default label comes first but only catches position 4, since cases 0 to 3 match first;
      // case 3 ends with the switch, so it needs no break.
      switch (i % 5)
      {
      default: 
        c[i] ^= 'o';
        break;
      case 0: 
        c[i] ^= 'E';
        break;
      case 1: 
        c[i] ^= 'b';
        break;
      case 2: 
        c[i] ^= '/';
        break;
      case 3: 
        c[i] ^= 'q';
      }
      i++;
    }
    strings = new String(c).intern();
  }
}
