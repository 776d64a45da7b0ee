/*
 * Extends CoreAssetConfigMessage and reports its mode code twice, once as the result code and once
 * as the status. The five public static switches are mutable state shared by the whole process.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** Result of an enable or disable request (read as in CoreAssetConfigMessage), and switches read by the message classes, false at start. */
public class AssetFlags extends CoreAssetConfigMessage {
    public static boolean strict;
    public static boolean controlFlag;
    public static boolean enabled;
    public static boolean toggle;
    public static boolean flag;

    public AssetFlags(int id, Node node) throws Exception {
        super(id, node);
    }

    public int getResultCode() {
        return getModeCode();
    }

    public int getStatus() {
        return getModeCode();
    }
}
