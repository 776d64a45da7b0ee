package com.nokia.em.bts.coreasset.configuration;

/** What a cell index of the site is bound to (set by the caller). */
public interface Binding {
}
