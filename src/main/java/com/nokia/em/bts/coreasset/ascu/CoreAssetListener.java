/*
 * Callback interface for everything the unit client reports. Failure callbacks take a code plus a
 * reason. Three of them take a boxed Integer, so their code can be null. HeartbeatThread calls
 * connectionFailed with the negative error count and the client's location. PollThread calls
 * statusChanged with a null detail for each answer, and faultReceived with the XML-RPC fault code
 * or RESULT_REQUEST_ERROR.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Told by the ASCU client, its heartbeat and its asynchronous calls what the unit did.
 */
public interface CoreAssetListener
{
    void onStarted();

    void onConnected();

    void connected();

    void connectionFailed(int code, String reason);

    void onSyncCompleted();

    void onSyncFailed(int code, String reason);

    void onPushFailed(int code, String reason);

    void onRequestFailed(int code, String reason);

    void onListFailed(int code, String reason);

    void onRefreshed(CellGroup group);

    void onRefreshFailed(Integer code, String reason);

    void onSettingsRefreshed(AlarmUpdate settings);

    void onSettingsFailed(int code, String reason);

    void onServerConfig(ServerConfig config);

    void onServerConfigFailed(Integer code, String reason);

    void onCellList(CellList cells);

    void onCellListFailed(Integer code, String reason);

    void onStopped();

    void onStopFailed(int code, String reason);

    void onAlarm(Alarm alarm);

    void faultReceived(int code, String reason);

    void statusChanged(String source, String status, String detail);

    void commandCompleted(String source);

    void setStatusOk();

    void setStatusError(int code, String reason);

    void setTiltError(int code, String reason);

    void setTiltFailed(String device, String status, String detail);

    void setTiltReady(String device);
}
