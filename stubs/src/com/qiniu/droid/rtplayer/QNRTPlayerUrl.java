package com.qiniu.droid.rtplayer;

/** Stand-in for the Qiniu RT live player (not served): the stream address to play. */
public class QNRTPlayerUrl {
    private String url;

    public void setURL(String url) {
        this.url = url;
    }
}
