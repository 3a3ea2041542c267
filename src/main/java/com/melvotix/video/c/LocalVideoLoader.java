/*
 * Reads the device's external video media store on a background thread and hands the filtered list
 * to a callback on the thread that created the loader. A loader is used as loadVideos, then
 * optionally cancel; the cancelled flag, callback and handler fields are shared between the
 * caller's thread and the worker thread. saveToMediaStore is a separate static helper that
 * registers a finished video file so that later scans can find it.
 */
package com.melvotix.video.c;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.StringUtil;
import com.melvotix.video.bean.VideoChooseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoLoader {

    private ContentResolver resolver;
    private ValueCallback2<List<VideoChooseBean>> callback;
    private boolean cancelled;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * loader, and results arrive on that thread. A message that arrives after cancel is dropped
     * because callback is then null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (callback != null && msg != null) {
                callback.onValue((List<VideoChooseBean>) msg.obj);
            }
        }
    };

    public LocalVideoLoader() {
        resolver = CommonAppContext.instance.getContentResolver();
    }

    /**
     * A null callback is ignored. Each call starts a new thread, and the single callback field is
     * overwritten, so the latest callback receives the results of every scan still running.
     */
    public void loadVideos(ValueCallback2<List<VideoChooseBean>> callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local because cancel may set it to null from
                // another thread while this runs. After cancel, a new scan does no query at all.
                Handler h = handler;
                if (h != null) {
                    List<VideoChooseBean> list = queryVideos();
                    Message message = Message.obtain();
                    message.obj = list;
                    h.sendMessage(message);
                }
            }
        }).start();
    }

    // Only readable, non-empty .mp4 files with a positive duration are returned.
    private List<VideoChooseBean> queryVideos() {
        List<VideoChooseBean> videoList = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION
        };
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);
            if (cursor != null) {
                // The cancel flag is checked before each row, so cancel stops the scan early with
                // a partial list, which is then discarded by the callback check.
                while (!cancelled && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    File videoFile = new File(path);
                    boolean canRead = videoFile.canRead();
                    long videoSize = videoFile.length();
                    // Unreadable or zero-length files are skipped before the other columns are
                    // read.
                    if (canRead && videoSize != 0) {
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        if (duration <= 0) {
                            continue;
                        }
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        if (!TextUtils.isEmpty(name) && name.endsWith(".mp4")) {
                            VideoChooseBean bean = new VideoChooseBean();
                            bean.setVideoPath(path);
                            bean.setDuration(duration);
                            bean.setVideoName(name);
                            bean.setDurationString(StringUtil.getDurationText(duration));
                            videoList.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }

    /**
     * Can be called more than once. After it, this loader can never deliver results again, so a
     * new instance is needed for another scan.
     */
    public void cancel() {
        cancelled = true;
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Uses the current time for the added, modified and taken dates, the file's length for the
     * size, and a fixed mp4 MIME type. Insert failures are printed and never reach the caller.
     */
    public static void saveToMediaStore(Context context, String path, long duration) {
        try {
            File file = new File(path);
            String name = file.getName();
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, name);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
            values.put(MediaStore.Video.Media.DATE_ADDED, time);
            values.put(MediaStore.Video.Media.DATA, path);
            values.put(MediaStore.Video.Media.SIZE, file.length());
            values.put(MediaStore.Video.Media.DATE_TAKEN, time);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DURATION, duration);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
