/*
 * Carries no fields; subscribers can react only to its type.
 */
package com.melvotix.common.event;

/**
 * 退出主页推荐界面
 */

public class LeaveRecommendEvent {
    public LeaveRecommendEvent() {
    }
}
