// Stand-in for the maker's framework file and XML helpers; only the members this project calls.
package com.nokia.em.bts.rp.master.tool;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class FileUtils {

	private FileUtils() {
	}

	/** The node and its children as XML text. */
	public static String nodeToString(Node node) {
		StringWriter out = new StringWriter();
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IllegalArgumentException(e);
		}
		return out.toString();
	}

	/** Same as nodeToString. */
	public static String serialize(Node node) {
		return nodeToString(node);
	}

	/** Same as nodeToString. */
	public static String toXmlString(Node node) {
		return nodeToString(node);
	}

	/** Same as nodeToString. */
	public static String readNode(Node node) {
		return nodeToString(node);
	}

	/** The trimmed text of the node. */
	public static String readValue(Node node) {
		return node.getTextContent().trim();
	}

	/** The root element of the XML file at path, or null if it can't be read. */
	public static Element parseXml(String path) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	/** Same as parseXml. */
	public static Element loadXml(String path) {
		return parseXml(path);
	}

	public static boolean isGzipFile(File file) {
		return magic(file) == 0x1f8b;
	}

	public static boolean isZipFile(File file) {
		return magic(file) == 0x504b;
	}

	private static int magic(File file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			return in.readUnsignedShort();
		} catch (IOException e) {
			return -1;
		}
	}

	/** Extracts the first file of the zip file beside it and returns the extracted file, or null if it has none or can't be read. */
	public static File unzip(File zip) {
		try (InputStream raw = new FileInputStream(zip); ZipInputStream in = new ZipInputStream(raw)) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (!entry.isDirectory()) {
					File target = new File(zip.getAbsoluteFile().getParentFile(), new File(entry.getName()).getName());
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					return target;
				}
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}
}
