/*
 * Mutable holder with one setter per field and no checks. Any value, null included, is stored as
 * given, and a field that is never set stays null.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/** Hardware configuration parameters: a status and the configuration fields. */
public class ConfigParams {

    /** Status of the configured hardware. */
    public enum HwStatus {
        /**
         * The only status defined; status stays null until setStatus is called.
         */
        ACTIVE
    }

    private HwStatus status;
    /**
     * fieldB to fieldL are free-form strings, each set on its own by its setter, so the order of
     * the calls does not matter.
     */
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;
    private String fieldF;
    private String fieldG;
    private String fieldH;
    private String fieldI;
    private String fieldJ;
    private String fieldK;
    private String fieldL;

    public void setStatus(HwStatus status) {
        this.status = status;
    }

    public void setFieldB(String fieldB) {
        this.fieldB = fieldB;
    }

    public void setFieldC(String fieldC) {
        this.fieldC = fieldC;
    }

    public void setFieldD(String fieldD) {
        this.fieldD = fieldD;
    }

    public void setFieldE(String fieldE) {
        this.fieldE = fieldE;
    }

    public void setFieldF(String fieldF) {
        this.fieldF = fieldF;
    }

    public void setFieldG(String fieldG) {
        this.fieldG = fieldG;
    }

    public void setFieldH(String fieldH) {
        this.fieldH = fieldH;
    }

    public void setFieldI(String fieldI) {
        this.fieldI = fieldI;
    }

    public void setFieldJ(String fieldJ) {
        this.fieldJ = fieldJ;
    }

    public void setFieldK(String fieldK) {
        this.fieldK = fieldK;
    }

    public void setFieldL(String fieldL) {
        this.fieldL = fieldL;
    }
}
