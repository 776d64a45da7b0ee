/*
 * Only a name is required. Item extends this interface, and AscuHandler.findParameter returns it.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * A named parameter of the unit, as the client looks it up.
 */
public interface ConfigurationBase
{
    String getName();
}
