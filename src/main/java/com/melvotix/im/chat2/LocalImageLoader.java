/*
 * Loads the device's JPEG and PNG images from MediaStore on a background thread and hands the list
 * to a callback on the constructing thread. loadImages starts a worker, queryImages reads the
 * cursor, and the result travels as a Message to ImageLoadHandler, which calls deliverImages.
 * cancel sets a flag that stops the cursor loop and blocks delivery, clears pending messages and
 * drops the callback. The handler binds to the Looper of the thread that builds the loader, so
 * that thread needs a Looper.
 */
package com.melvotix.im.chat2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.im.bean.ChatChooseImageBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalImageLoader {
    private ValueCallback2<List<ChatChooseImageBean>> callback;
    private ImageLoadHandler handler;
    private ContentResolver contentResolver;
    private boolean cancelled;

    public LocalImageLoader() {
        contentResolver = CommonAppContext.instance.getContentResolver();
        handler = new ImageLoadHandler(this);
    }

    /**
     * A null callback returns without querying. Each call starts a new thread and replaces the
     * stored callback, so an earlier load delivers to the latest callback.
     */
    public void loadImages(ValueCallback2<List<ChatChooseImageBean>> callback) {
        if (callback == null) return;
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    List<ChatChooseImageBean> images = queryImages();
                    // The query sorts by DATE_MODIFIED ascending, so reversing puts the most
                    // recently modified image first.
                    Collections.reverse(images);
                    Message msg = Message.obtain();
                    msg.obj = images;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    public void deliverImages(List<ChatChooseImageBean> images) {
        if (!cancelled && callback != null) {
            callback.onValue(images);
        }
    }

    private List<ChatChooseImageBean> queryImages() {
        List<ChatChooseImageBean> images = new ArrayList<>();
        Cursor cursor = null;
        // The two placeholders take the MIME types in whereArgs, so only JPEG and PNG rows are
        // returned.
        String where = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] whereArgs = new String[]{"image/jpeg", "image/png"};

        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, whereArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED);
            if (cursor != null) {
                // The cancelled flag is checked on each row, so cancel stops the scan part way;
                // deliverImages checks it again, so the partial list is not delivered.
                while (!cancelled && cursor.moveToNext()) {
                    // The DATA column holds the file path; a failure here is caught below and the
                    // images read so far are kept.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    File file = new File(path);

                    ChatChooseImageBean image = new ChatChooseImageBean(file);
                    images.add(image);
                }
            }
        } catch (Exception e) {
            // Query errors, such as a SecurityException when storage permission is missing, are
            // only logged, and the list gathered so far is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Sets the flag before detaching, so a worker still scanning stops, and a result already
     * queued is removed instead of delivered.
     */
    public void cancel() {
        this.cancelled = true;
        if (handler != null) {
            handler.detach();
        }
        this.callback = null;
    }

    private static class ImageLoadHandler extends Handler {
        private LocalImageLoader loader;
        public ImageLoadHandler(LocalImageLoader loader) {
            // The reference is read once here; the loader is held in a plain field until detach
            // sets it to null.
            WeakReference<LocalImageLoader> reference = new WeakReference<>(loader);
            this.loader = reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            List<ChatChooseImageBean> images = (List<ChatChooseImageBean>) msg.obj;
            // A null loader means detach already ran, so late messages are ignored.
            if (loader != null && images != null) {
                loader.deliverImages(images);
            }
        }

        public void detach() {
            // A null token removes every pending message and callback posted to this handler.
            removeCallbacksAndMessages(null);
            loader = null;
        }
    }
}
