/*
 * Event that carries the file path of a local video picked for publishing.
 */
package com.melvotix.video.event;

/**
 * A local video picked for publishing.
 */
public class ChooseVideoEvent {
    private String videoPath;

    public ChooseVideoEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
