package com.netease.nis.alivedetected;

/** Stand-in for the NetEase Yidun liveness SDK (not served): the detection callbacks. */
public interface DetectedListener {
    void onReady(boolean ready);

    void onActionCommands(ActionType[] actionTypes);

    void onCheck();

    void onStateTipChanged(ActionType actionType, String tip);

    void onPassed(boolean passed, String token);

    void onError(int code, String msg, String token);

    void onOverTime();
}
