package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * An item (cell, device) known to the unit; DefaultItem implements it.
 */
public interface Item extends ConfigurationBase
{
    void addListener(ChangeListener listener);

    void removeListener(ChangeListener listener);

    Vector getChildren();

    String getCategory();

    String getState();

    String getVersion();

    String getAddress();

    String getDescription();

    float getLevel();

    float getThreshold();

    String getKey();

    float getProgress();
}
