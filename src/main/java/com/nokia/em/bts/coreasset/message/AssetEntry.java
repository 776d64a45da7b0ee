/*
 * Holds ten text attributes of an asset, each set one at a time through its own setter and null
 * until then, while XmlNodeMessage keeps the message id and node.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/** One asset entry of a code list, filled in by CodeListMessage; sent alone it carries its node. */
public class AssetEntry extends XmlNodeMessage {
    private String id;
    private String name;
    private String description;
    private String type;
    private String version;
    private String vendor;
    private String serialNumber;
    private String productCode;
    private String status;
    private String location;

    /**
     * Builds an entry with message id -1 and a null node, so all of its content has to come
     * through the setters.
     */
    public AssetEntry() {
        this(-1, null);
    }

    public AssetEntry(int msgId, Node node) {
        super(msgId, node);
    }

    /**
     * Setters overwrite without checks, so calling one twice keeps only the last value, and
     * passing null clears the attribute again.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
