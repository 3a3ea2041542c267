package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Tencent IM SDK's V2TIMElem (not served): the base of a message element. There is
 * no IM cloud here, so a "download" copies the element's file when its URL is a local path, and
 * fails otherwise.
 */
public class V2TIMElem {

    /**
     * onProgress is never called here, unlike the SDK, which reports progress while it downloads.
     */
    static void download(String url, String path, V2TIMDownloadCallback callback) {
        if (callback == null) {
            return;
        }
        File source = url == null ? null : new File(url);
        if (source == null || !source.isFile()) {
            callback.onError(-1, "no such file");
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    public static class V2ProgressInfo {
    }
}
