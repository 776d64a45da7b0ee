package com.nokia.em.bts.coreasset.ascu;

/**
 * Observer that can be registered on an {@link Item}.
 */
public interface ChangeListener
{
}
