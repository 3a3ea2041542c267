package com.netease.nis.alivedetected;

/** Stand-in for the NetEase Yidun liveness SDK (not served): the kind of action asked of the user. */
public enum ActionType {
}
