package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {

    private FileInfo fileTransfer;
    private boolean enabled;
    private final static String nameTagA;
    private final static String nameTagB;
    private final static String nameTagC;
    private final static String nameTagD;
    private final static String nameTagE;
    private final static String nameTagF;
    private final static String nameTagG;
    private final static String nameTagH;
    private static final String[] lookupStrings;

public FileTransferMessage (int message, FileInfo fileInfo, boolean containsInMasterCldMetaInfo){
	super(message);
	this.fileTransfer = fileInfo;
	this.enabled = containsInMasterCldMetaInfo;
}
    
    
    public FileTransferMessage(int message, Node bodyElement) throws Exception{
        super(message);
        Node thisElement;
        fileTransfer = new FileInfo();
        enabled = false;
        NodeList list = bodyElement.getChildNodes();
        for(int i=0; i<list.getLength();i++){
            try {
                if (list.item(i).getNodeName().
                    compareTo(lookupStrings[7])==0 &&
                    list.item(i).getFirstChild().
                    getNodeValue().trim().
                    compareTo(lookupStrings[6])==0)
                {
                    this.enabled = true;
                    continue;
                }
            } catch (Exception e) {
            	throw e;
            }
            try {
                // a flag element is never treated as a file transfer element
                if (list.item(i).getNodeName().
                    compareTo(lookupStrings[7])==0)
                {
                    if (list.item(i).getFirstChild().
                        getNodeValue().trim().
                        compareTo(lookupStrings[5])==0)
                    {
                        this.enabled = false;
                    }
                    continue;
                }
            } catch (Exception e) {
            	throw e;
            }
                if (list.item(i).getNodeName().
                    compareTo(lookupStrings[1])!=0){
                    continue;
                } else {
                    thisElement = list.item(i);
                }
                
                NodeList fileTransferList = thisElement.getChildNodes();
                    
                    for (int n=0; n<fileTransferList.getLength(); n++){
                        thisElement = fileTransferList.item(n);
                        try {
                            if (thisElement.getNodeName().
                                compareTo(lookupStrings[0])==0){
                                this.fileTransfer.setAddress(
                                    thisElement.
                                    getFirstChild().
                                    getNodeValue().trim());
                                continue;
                            }
                            if (thisElement.getNodeName().
                                compareTo(lookupStrings[2])==0){
                                this.fileTransfer.setUser(
                                    thisElement.
                                    getFirstChild().
                                    getNodeValue().trim());
                                continue;
                            }
                            if (thisElement.getNodeName().
                                compareTo(lookupStrings[4])==0){
                                this.fileTransfer.setDirectory(
                                    thisElement.
                                    getFirstChild().
                                    getNodeValue().trim());
                                continue;
                            }
                            if (thisElement.getNodeName().
                                compareTo(lookupStrings[3])==0){
                                this.fileTransfer.setPassword(
                                    thisElement.
                                    getFirstChild().
                                    getNodeValue().trim().
                                    toCharArray());
                                continue;
                            }
                        } catch (Exception e) {
                        	throw e;
                        }
                    }
            }
    }
    
    public final boolean isEnabled(){
        return this.enabled;
    }
    
    public final FileInfo getFileTransfer(){
        return this.fileTransfer;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(String set) {
	char[] data = set.toCharArray();
	for (int counter = 0; counter < data.length; counter++) {
		char curr = data[counter];
		int limit1 = counter % 5;
		data[counter] = (char) (
			curr ^ 
			(limit1 == 0? 107 :
			(limit1 == 1? 73 :
			(limit1 == 2? 43 :
			(limit1 == 3? 26 : 18))))
		);
	}
	return String.valueOf(data).intern();
    }

	static {
	nameTagD = decode("");
	nameTagE = decode("");
	nameTagA = decode("");
	nameTagB = decode("");
	nameTagG = decode("");
	nameTagH = decode("");
	nameTagC = decode("");
	nameTagF = decode("");
	String[] decoded = new String[8];
	for (int index = 0; index < decoded.length; index++) {
		decoded[index] = decode("");
	}
	lookupStrings = decoded;
}

}
