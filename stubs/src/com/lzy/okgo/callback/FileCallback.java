package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback (not served): writes the body to destFileDir/destFileName
 * (the folder must exist) and reports progress on the main thread whenever the percentage grows,
 * when the body's length is known.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // Unlike OkGo, which fills in a missing folder or file name and creates the folder, this
        // stub uses both arguments exactly as given.
        File file = new File(destFileDir, destFileName);
        ResponseBody body = response.body();
        long totalSize = body.contentLength();
        Handler handler = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        long currentSize = 0;
        long lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currentSize += len;
                if (totalSize > 0 && currentSize * 100 / totalSize > lastPercent) {
                    lastPercent = currentSize * 100 / totalSize;
                    final Progress progress = new Progress(currentSize, totalSize);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(progress);
                        }
                    });
                }
            }
        }
        return file;
    }
}
