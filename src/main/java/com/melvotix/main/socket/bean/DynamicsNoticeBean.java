/*
 * Empty event type posted on EventBus for each dynamics_notice item.
 */
package com.melvotix.main.socket.bean;

public class DynamicsNoticeBean {
}
