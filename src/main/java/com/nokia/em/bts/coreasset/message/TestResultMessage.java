/*
 * Holds one test's name and result, given directly or read from an XML node whose element children
 * are taken by position. childValues walks the node and is package-private and static, so other
 * classes in this package can call it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/** Result of one BTS test: its name and result. */
public class TestResultMessage extends BaseMessage {

	private final String testName;
	private final String result;

	public TestResultMessage(int scenarioId, String testName, String result) {
		super(scenarioId);
		this.testName = testName;
		this.result = result;
	}

	/** Reads the result from its node, whose child elements are the id, the test name and the result. */
	public TestResultMessage(int scenarioId, Node node) {
		super(scenarioId);
		List<String> values = childValues(node);
		// Positions are fixed: index 0 is ignored, 1 is the name and 2 the result. Example: a node
		// with two element children gives a name and a null result, and with one child both are
		// null.
		testName = values.size() > 1 ? values.get(1) : null;
		result = values.size() > 2 ? values.get(2) : null;
	}

	public String getTestName() {
		return testName;
	}

	public String getResult() {
		return result;
	}

	/** The texts of the child elements of the node, in order. */
	static List<String> childValues(Node node) {
		List<String> values = new ArrayList<String>();
		// Only element children count, so whitespace text between them is skipped; getTextContent
		// joins all the text below each element before the trim.
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				values.add(child.getTextContent().trim());
			}
		}
		return values;
	}
}
