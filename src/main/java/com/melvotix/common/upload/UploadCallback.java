/*
 * Callback that receives a list of upload beans and a flag telling whether the upload succeeded.
 */
package com.melvotix.common.upload;

import com.melvotix.common.upload.bean.UploadBean;

import java.util.List;

public interface UploadCallback {

    void onUploadFinished(List<UploadBean> beans, boolean success);
}
