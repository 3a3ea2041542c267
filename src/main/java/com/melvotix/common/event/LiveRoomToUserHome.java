/*
 * Holds no data, so only the event's type can be observed.
 */
package com.melvotix.common.event;

/**
 * 退出直播间
 */

public class LiveRoomToUserHome {
    public LiveRoomToUserHome() {
    }
}
