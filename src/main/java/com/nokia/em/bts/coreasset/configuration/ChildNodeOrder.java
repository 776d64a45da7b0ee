package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/** Orders child nodes by their id. */
final class ChildNodeOrder {

	/**
	 * Ascending by id; comparingInt compares the values directly, so no subtraction can overflow.
	 */
	private static final Comparator<ChildNode> BY_ID = Comparator.comparingInt(ChildNode::getId);

	private ChildNodeOrder() {
	}

	static Comparator<ChildNode> comparator() {
		return BY_ID;
	}
}
