/*
 * No fields are kept; only the event's type tells receivers anything.
 */
package com.melvotix.common.event;

/**
 * 登录信息失效
 */

public class LoginInvalidEvent {

    public LoginInvalidEvent() {
    }
}
