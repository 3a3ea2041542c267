/*
 * Holds a private flag and a price kept as a string. Both are set at construction and can be
 * changed through the setters.
 */
package com.melvotix.common.event;

public class ChooseVideoPriceEvent {
    private boolean isPrivate;
    /**
     * The price stays a string; nothing here parses it or checks its range.
     */
    private String videoPirce;

    public ChooseVideoPriceEvent(boolean isPrivate, String videoPirce) {
        this.isPrivate = isPrivate;
        this.videoPirce = videoPirce;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public String getVideoPirce() {
        return videoPirce;
    }

    public void setVideoPirce(String videoPirce) {
        this.videoPirce = videoPirce;
    }
}
