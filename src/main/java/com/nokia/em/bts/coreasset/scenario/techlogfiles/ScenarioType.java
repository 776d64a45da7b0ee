package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.List;

/**
 * The party that runs a tech log collection and takes its unpacked files at the end.
 */
public interface ScenarioType {

    /**
     * @param description description of the collection
     * @param files the unpacked files of the collection
     */
    void filesCollected(String description, List<File> files);
}
