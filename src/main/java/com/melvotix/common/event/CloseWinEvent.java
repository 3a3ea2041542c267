/*
 * Holds no data; receivers can only tell it apart by its type.
 */
package com.melvotix.common.event;

/**
 * 关闭所有界面
 */

public class CloseWinEvent {
    public CloseWinEvent() {
    }
}
