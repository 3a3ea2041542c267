/*
 * Resolves IM image and sound elements to an ImFileBean. Downloads are cached under AppState's
 * image and audio directories, named by the element UUID plus the suffix "A". A cached file is
 * reported at once on the calling thread; otherwise the IM SDK downloads it and the result arrives
 * from the SDK callback. When a download fails, the bean falls back to a remote URL, which is read
 * directly for images and fetched asynchronously for sounds.
 */
package com.melvotix.common.util;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.callback.FileTransferListener;
import com.melvotix.common.callback.ValueCallback2;

import java.io.File;

public class MessageFileDownloader {

    /**
     * 负责将本地的文件路径转化成Bean, 若本地不存在则下载
     * @param image ImageMessage
     * @param callback ValueCallback
     */
    public static void downloadImage(V2TIMImageElem.V2TIMImage image, final ValueCallback2<ImFileBean> callback) {
        // With no receiver, nothing is created or downloaded.
        if(callback == null) return;

        File dir = new File(AppState.imageDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The same UUID always maps to the same path, so a repeat request returns the cached file
        // without touching the network.
        final File file = new File(dir, image.getUUID() + "A");
        if(file.exists()) {
            callback.onValue(new ImFileBean(file));
        } else {
            image.downloadImage(file.getAbsolutePath(), new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

                }

                @Override
                public void onSuccess() {
                    callback.onValue(new ImFileBean(file));
                }

                @Override
                public void onError(int code, String desc) {
                    // The error is not passed on. The caller gets a bean built from the remote URL
                    // and must cope with a URL in place of a local file.
                    callback.onValue(new ImFileBean(image.getUrl()));
                }
            });
        }
    }


    public static void downloadSound(V2TIMSoundElem sound, final FileTransferListener listener) {
        if(listener == null) return;

        File dir = new File(AppState.audioDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
        final File file = new File(dir, sound.getUUID() + "A");
        if(file.exists()) {
            listener.onSuccess(new ImFileBean(file));
        } else {
            sound.downloadSound(file.getAbsolutePath(), new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

                }

                @Override
                public void onSuccess() {
                    // If the SDK reports success but no file is present, the listener receives
                    // neither onSuccess nor onError.
                    if(file.exists()) {
                        listener.onSuccess(new ImFileBean(file));
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    // The URL of a sound is only available through an asynchronous call. If that
                    // call also fails, its code and message go to listener.onError.
                    sound.getUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String url) {
                            handleUrl(url);
                        }

                        public void handleUrl(String url) {
                            listener.onSuccess(new ImFileBean(url));
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            listener.onError(errorCode, errorMsg);
                        }
                    });
                }
            });
        }
    }
}
