/*
 * Carries the uid of the other user whose conversation was cleared, fixed at construction and read
 * only through getToUid.
 */
package com.melvotix.im.event;

/**
 * Posted when all messages with a user were cleared.
 */
public class ImRemoveAllMsgEvent {
    private String toUid;

    public ImRemoveAllMsgEvent(String toUid) {
        this.toUid = toUid;
    }

    public String getToUid() {
        return toUid;
    }
}
