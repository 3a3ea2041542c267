/*
 * Callback for a finished video upload; it receives the VideoUploadBean that was passed in.
 */
package com.melvotix.video.upload;

import com.melvotix.video.upload.bean.VideoUploadBean;

/**
 * Told once the video and its cover have been uploaded (or the upload failed; the result urls
 * are then null).
 */
public interface UploadCallback {
    void onFinish(VideoUploadBean bean);
}
