/*
 * Contract for uploading a list of beans, taking a hasNewBean flag and an UploadCallback for the
 * result.
 */
package com.melvotix.common.upload;

import com.melvotix.common.upload.bean.UploadBean;

import java.util.List;

public interface UploadTask {

    void upload(List<UploadBean> beans, boolean hasNewBean, UploadCallback callback);
}
