/*
 * Uploads each caller bean's local file through the common UploadManager, then writes the remote
 * names back onto the caller's beans before calling the callback. Each caller bean is wrapped in a
 * common-package bean, and the two lists stay in the same order.
 */
package com.melvotix.dynamic.upload;

import android.content.Context;

import com.melvotix.common.upload.UploadManager;
import com.melvotix.dynamic.upload.bean.UploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the files of dynamics through the app's UploadManager (same upload token and endpoint)
 * and writes the remote names back onto the given beans.
 */
public class DefaultImageUploader implements ImageUploader {

    /**
     * Made once per uploader, so every new DefaultImageUploader has its own manager.
     */
    private final UploadManager uploadManager;

    public DefaultImageUploader(Context context) {
        uploadManager = new UploadManager(context);
    }

    @Override
    public void startUpload(final List<UploadBean> imgs, boolean uploadAllInError, final UploadCallback callback) {
        final List<com.melvotix.common.upload.bean.UploadBean> beans = new ArrayList<>();
        for (UploadBean img : imgs) {
            beans.add(new com.melvotix.common.upload.bean.UploadBean(img.getOriginFile()));
        }
        uploadManager.upload(beans, true, new com.melvotix.common.upload.UploadCallback() {
            @Override
            public void onUploadFinished(List<com.melvotix.common.upload.bean.UploadBean> done, boolean success) {
                // Index i of imgs matches index i of beans because beans was filled in imgs order.
                // This copy runs even when success is false.
                for (int i = 0; i < imgs.size(); i++) {
                    imgs.get(i).setRemoteFileName(beans.get(i).getRemoteFileName());
                }
                // A null callback is allowed; the names are still written onto imgs.
                if (callback != null) {
                    callback.onUploadResult(imgs, success);
                }
            }
        });
    }
}
