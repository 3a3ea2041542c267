/*
 * Carries one friend-request count as an immutable value: there is no setter, so the count is
 * fixed at construction.
 */
package com.melvotix.im.event;

/**
 * Posted when incoming friend requests arrive (their count) or were read (0).
 */
public class ImFriendEvent {
    private int count;

    public ImFriendEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
