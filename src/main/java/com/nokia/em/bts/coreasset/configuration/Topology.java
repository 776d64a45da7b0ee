/*
 * The site field is volatile, so a manager set on one thread is seen by isHWModelReady on any
 * other. The field is null until the first manager is built.
 */
package com.nokia.em.bts.coreasset.configuration;

/** The site of the configuration manager in use; its HW model is ready once a manager has set it. */
final class Topology {

	private static volatile SiteRegistry site;

	private Topology() {
	}

	static SiteRegistry getSite() {
		return site;
	}

	static void setSite(final SiteRegistry newSite) {
		site = newSite;
	}

	static boolean isHWModelReady() {
		return site != null;
	}
}
