/*
 * Queries the device media store for JPEG and PNG images on a background thread and delivers them,
 * newest first, to a callback on the thread that created the loader. loadImages stores the
 * callback and starts the thread, which posts the list through ImageHandler, and ImageHandler then
 * calls deliverImages. cancel sets a flag that is checked both while the cursor is read and before
 * delivery, clears the handler's pending messages and drops the callback, so a cancelled load
 * reports nothing.
 */
package com.melvotix.dynamic.c;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.dynamic.upload.bean.UploadBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载本地图片
 */

public class LocalImageLoader {
    private ContentResolver resolver;
    private ImageHandler handler;
    private boolean cancelled;
    private ValueCallback2<List<UploadBean>> callback;

    public LocalImageLoader() {
        this.resolver = CommonAppContext.instance.getContentResolver();
        this.handler = new ImageHandler(this);
    }

    public void loadImages(ValueCallback2<List<UploadBean>> callback) {
        // A null callback starts no work.
        if (callback == null) {
            return;
        }
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    List<UploadBean> list = queryImages();
                    // The query sorts by DATE_MODIFIED ascending, so reversing puts the most
                    // recently modified image first.
                    Collections.reverse(list);
                    Message msg = Message.obtain();
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private static class ImageHandler extends Handler {
        private LocalImageLoader author;

        public ImageHandler(LocalImageLoader author) {
            WeakReference<LocalImageLoader> reference = new WeakReference<>(author);
            this.author = reference.get();
        }


        @Override
        public void handleMessage(Message msg) {
            List<UploadBean> list = (List<UploadBean>) msg.obj;
            // Drops the message once release has cleared author, or when no list was sent.
            if (author == null || list == null) {
                return;
            }
            author.deliverImages(list);
        }

        /**
         * Removes queued messages and cuts the link to the loader, so a late result is not
         * delivered.
         */
        public void release() {
            removeCallbacksAndMessages(null);
            author = null;
        }
    }


    public void deliverImages(List<UploadBean> list) {
        if (this.cancelled) {
            return;
        }
        if (this.callback != null) {
            this.callback.onValue(list);
        }
    }

    /**
     * The DATA column of each row is used as a file path for an UploadBean. A cancel stops the
     * loop early and returns the partial list, and a query failure is logged and returns what was
     * read so far, which may be empty.
     */
    private List<UploadBean> queryImages() {
        Cursor cursor = null;
        List<UploadBean> list = new ArrayList<>();
        try {
            cursor = this.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media
                            .MIME_TYPE + "=? or " + MediaStore.Images.Media
                            .MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null) {
                while (!this.cancelled && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    list.add(new UploadBean(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    public void cancel() {
        this.cancelled = true;
        if (this.handler != null) {
            this.handler.release();
        }
        this.callback = null;
    }
}
