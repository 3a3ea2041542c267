/*
 * Receives the items that succeeded and whether the batch is finished.
 */
package com.melvotix.dynamic.upload;

import com.melvotix.dynamic.upload.bean.UploadBean;

import java.util.List;

public interface UploadCallback {

    void onUploadResult(List<UploadBean> successItem, boolean allDone);
}
