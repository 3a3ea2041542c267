/*
 * Wraps a single long value, set at construction and replaceable through the setter; no unit or
 * range is enforced.
 */
package com.melvotix.common.event;

public class ImMsgEvent {

    /**
     * timeStamp
     */
    private long mTimeStamp;

    public ImMsgEvent(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }
}
