/*
 * Contract for uploading a video and its cover: upload starts the work, and cancel silences the
 * callback.
 */
package com.melvotix.video.upload;

import com.melvotix.video.upload.bean.VideoUploadBean;

/**
 * Uploads a video and its cover image.
 */
public interface VideoUploader {

    void upload(VideoUploadBean bean, UploadCallback callback);

    /**
     * After this the callback is not called.
     */
    void cancel();
}
