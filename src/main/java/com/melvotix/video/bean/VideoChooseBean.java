/*
 * Holds one local video for a picker: its path, its name, its duration in milliseconds and a
 * display label for that duration. The label is not computed from the duration here, so callers
 * set both.
 */
package com.melvotix.video.bean;

/**
 * 本地视频：路径、名称和时长（毫秒，及其显示文字）。
 */
public class VideoChooseBean {

    private String videoPath;
    private String videoName;
    private long duration;
    private String durationString;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }
}
