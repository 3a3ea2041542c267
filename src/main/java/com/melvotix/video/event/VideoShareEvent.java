/*
 * Event carrying a video's id and its new share count, kept as the server's text.
 */
package com.melvotix.video.event;

/**
 * A video was shared; shareNum is its new share count.
 */
public class VideoShareEvent {
    private String videoId;
    private String shareNum;

    public VideoShareEvent(String videoId, String shareNum) {
        this.videoId = videoId;
        this.shareNum = shareNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getShareNum() {
        return shareNum;
    }
}
