/*
 * Holds no state; the event's class alone is what receivers match on.
 */
package com.melvotix.common.event;

/**
 * 隐藏所有界面
 */

public class HideWinEvent {
    public HideWinEvent() {
    }
}
