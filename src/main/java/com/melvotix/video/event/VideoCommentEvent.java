/*
 * Event posted after a comment is sent. It carries the video id and the server's new comment count
 * as text.
 */
package com.melvotix.video.event;

/**
 * A comment was posted on a video; comments is the video's new comment count.
 */
public class VideoCommentEvent {
    private String videoId;
    private String comments;

    /**
     * comments is kept as the server's text and is not parsed to a number.
     */
    public VideoCommentEvent(String videoId, String comments) {
        this.videoId = videoId;
        this.comments = comments;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getComments() {
        return comments;
    }
}
