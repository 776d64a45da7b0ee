/*
 * Declares the full API of the unit client: start and stop (startServer, startAsync,
 * startScheduler, stop), polling one source, reading and writing values and the time, alarms and
 * settings, and adding or removing listeners. Results of the asynchronous calls come back through
 * CoreAssetListener. Several methods return a raw Vector, so the signature does not fix the
 * element type and callers must cast.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client of the antenna control unit (ASCU), as CoreAssetFactory.createAscuHandler() gives it.
 */
public interface AscuHandler
{
    void reportStatus(ServerConfig serverconfig, CellList celllist);

    Vector listEntries(String s);

    Vector listAll();

    String startServer(int port, CoreAssetListener listener);

    String getVersion();

    void pushAlarm(AlarmItem alarmitem, AlarmUpdate alarmupdate);

    Vector getAlarms();

    void subscribe(String s);

    String executeCommand(String s);

    String getConfig();

    String getInfo();

    int getErrorCount();

    float getValue(String s);

    float setValue(String s, float f);

    Date getTime();

    String setTime(Date date);

    Vector listAlarms();

    Vector getItems(String s);

    void refresh();

    void refreshSettings();

    String getDeviceName();

    void startPolling(String s);

    void stopPolling();

    Vector getEntriesByName(String s);

    void refreshCells();

    Vector getHandlers();

    ConfigurationBase findParameter(String s);

    void addListener(CoreAssetListener listener);

    void removeListener(CoreAssetListener listener);

    Vector getHandlersList();

    void startAsync();

    void stop();

    void startScheduler(int interval);

    String buildAlarm(Hashtable hashtable);
}
