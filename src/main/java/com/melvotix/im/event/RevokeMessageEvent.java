/*
 * Carries the revoked message's id, fixed at construction and read only through getMsgid.
 */
package com.melvotix.im.event;

/**
 * Posted when a message was revoked.
 */
public class RevokeMessageEvent {
    private String msgid;

    public RevokeMessageEvent(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgid() {
        return msgid;
    }
}
