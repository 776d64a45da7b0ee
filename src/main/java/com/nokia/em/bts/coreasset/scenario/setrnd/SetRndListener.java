/*
 * Single-method callback; the result code is passed through as a plain int.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * Told the result code of a set-RND scenario.
 */
public interface SetRndListener {

    void report(int resultCode);
}
