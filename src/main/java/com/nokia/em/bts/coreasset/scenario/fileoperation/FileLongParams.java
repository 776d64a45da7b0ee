package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Hears how a file operation over a time span ended.
 */
public interface FileLongParams extends FileJobParams {
}
