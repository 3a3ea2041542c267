/*
 * Carries the new unread total as a String rather than a number, so subscribers show or parse it
 * as text.
 */
package com.melvotix.im.event;

/**
 * Posted when the total count of unread messages changes.
 */
public class ImUnReadCountEvent {
    private String unReadCount;

    public ImUnReadCountEvent(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUnReadCount() {
        return unReadCount;
    }
}
