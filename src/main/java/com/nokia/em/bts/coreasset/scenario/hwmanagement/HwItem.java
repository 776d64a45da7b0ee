/*
 * Immutable pair: both fields are final and are set once in the constructor.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/** A hardware item: its code and hardware version. */
public class HwItem {
    private final int code;
    private final float hwVersion;

    public HwItem(int code, float hwVersion) {
        this.code = code;
        this.hwVersion = hwVersion;
    }
}
