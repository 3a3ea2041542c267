package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SVGA player's SVGAParser (not served; the renderer is not rebuilt). It reads the
 * stream to its end, closes it when asked, and reports an empty SVGAVideoEntity on the main
 * thread, or onError when the stream cannot be read.
 */
public class SVGAParser {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, final ParseCompletion callback, boolean closeInputStream) {
        boolean ok;
        // Drains the stream on the calling thread, so a slow stream blocks the caller; the SVGA
        // library decodes on a worker thread. cacheKey is ignored, so nothing is cached.
        try {
            byte[] buffer = new byte[8192];
            while (inputStream.read(buffer) != -1) {
                // the frames are not decoded
            }
            ok = true;
        } catch (IOException e) {
            ok = false;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        final boolean success = ok;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
