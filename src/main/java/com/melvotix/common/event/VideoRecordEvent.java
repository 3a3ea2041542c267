/*
 * Wraps one video path string, set at construction and replaceable through the setter; nothing
 * here checks the path.
 */
package com.melvotix.common.event;

/**
 * 视频录制
 */

public class VideoRecordEvent {

    private String mVideoPath;
    public VideoRecordEvent(String videoPath) {
        this.mVideoPath=videoPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }
}
