/*
 * Contract for uploading UploadBean items and reporting through an UploadCallback.
 */
package com.melvotix.dynamic.upload;

import com.melvotix.dynamic.upload.bean.UploadBean;

import java.util.List;

public interface ImageUploader {
    void startUpload(List<UploadBean> imgs, boolean uploadAllInError, UploadCallback callback);
}
