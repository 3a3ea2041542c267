/*
 * Holds a video file and its cover for upload. The result URLs stay null until VideoUploaderImpl
 * writes them after a successful upload, so a null URL after onFinish means the upload failed.
 */
package com.melvotix.video.upload.bean;

import java.io.File;

/**
 * A video file and its cover image, with the addresses they got once uploaded.
 */
public class VideoUploadBean {

    /**
     * Either file may be null; deleteFile checks for that.
     */
    private File videoFile;
    private File imageFile;
    private String resultVideoUrl;
    private String resultImageUrl;

    public VideoUploadBean(File videoFile, File imageFile) {
        this.videoFile = videoFile;
        this.imageFile = imageFile;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getResultVideoUrl() {
        return resultVideoUrl;
    }

    public void setResultVideoUrl(String resultVideoUrl) {
        this.resultVideoUrl = resultVideoUrl;
    }

    public String getResultImageUrl() {
        return resultImageUrl;
    }

    public void setResultImageUrl(String resultImageUrl) {
        this.resultImageUrl = resultImageUrl;
    }

    /**
     * Deletes the local video and cover files.
     */
    public void deleteFile() {
        // The existence checks let deleteFile be called more than once. The boolean from delete is
        // ignored, so a failed deletion goes unreported.
        if (videoFile != null && videoFile.exists()) {
            videoFile.delete();
        }
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
    }
}
