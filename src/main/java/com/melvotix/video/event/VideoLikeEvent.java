/*
 * Event describing a video's new like state. isLike is 1 for liked, and likeNum is the server's
 * new count kept as text.
 */
package com.melvotix.video.event;

/**
 * A video's like state changed: isLike is 1 when liked, likeNum the new count.
 */
public class VideoLikeEvent {
    private String videoId;
    private int isLike;
    private String likeNum;

    /**
     * likeNum is passed through unparsed, just as the server returned it.
     */
    public VideoLikeEvent(String videoId, int isLike, String likeNum) {
        this.videoId = videoId;
        this.isLike = isLike;
        this.likeNum = likeNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getLikeNum() {
        return likeNum;
    }
}
