/*
 * Uploads the video and cover as one two-item batch through UploadManager. On success it copies
 * each item's remote access URL back into the caller's VideoUploadBean, then reports through
 * UploadCallback. Cancelling only stops that report; it does not stop the upload itself.
 */
package com.melvotix.video.upload;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.video.upload.bean.VideoUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频上传：视频和封面通过 UploadManager 上传，成功后把两个访问地址写回 VideoUploadBean。
 */
public class VideoUploaderImpl implements VideoUploader {

    /**
     * Never reset, so after cancel no later upload on this instance reports back either.
     */
    private boolean cancelled;

    public VideoUploaderImpl(ConfigBean config) {
    }

    @Override
    public void upload(final VideoUploadBean bean, final UploadCallback callback) {
        // The two UploadBean references are kept so their URLs can be read directly, without
        // relying on the order of the list handed back.
        final UploadBean video = new UploadBean(bean.getVideoFile());
        final UploadBean cover = new UploadBean(bean.getImageFile());
        List<UploadBean> list = new ArrayList<>();
        list.add(video);
        list.add(cover);
        new UploadManager(CommonAppContext.instance).upload(list, true, new com.melvotix.common.upload.UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> beans, boolean success) {
                // Checked before touching the bean, so a cancelled upload neither writes URLs nor
                // calls back.
                if (cancelled) {
                    return;
                }
                // On failure the URLs are left as they were, which is null for a new bean, and the
                // callback still runs.
                if (success) {
                    bean.setResultVideoUrl(video.getRemoteAccessUrl());
                    bean.setResultImageUrl(cover.getRemoteAccessUrl());
                }
                callback.onFinish(bean);
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
