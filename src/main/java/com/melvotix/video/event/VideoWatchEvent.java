/*
 * Event carrying a video's id and its new view count, kept as the server's text.
 */
package com.melvotix.video.event;

/**
 * A video's view count changed.
 */
public class VideoWatchEvent {
    private String videoId;
    private String watchNum;

    public VideoWatchEvent(String videoId, String watchNum) {
        this.videoId = videoId;
        this.watchNum = watchNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getWatchNum() {
        return watchNum;
    }
}
