/** Stand-in for the Luban image compressor (not served): a small working replacement that
 * scales the image down and re-encodes it as JPEG with android.graphics.Bitmap. Only the members
 * the app calls. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        // Longest side of the output, in pixels.
        private static final int MAX_SIDE = 1280;

        private Context context;
        private File file;
        private boolean focusAlpha;
        private int ignoreSizeKb = 100;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        /**
         * True keeps the alpha channel (PNG); false writes JPEG.
         */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /**
         * Files no larger than this many KB are handed back unchanged.
         */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener renameListener) {
            this.renameListener = renameListener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener compressListener) {
            this.compressListener = compressListener;
            return this;
        }

        /**
         * Compresses on a background thread; the listener is called on the main thread.
         */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            if (compressListener != null) {
                compressListener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) {
                                    compressListener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) {
                                    compressListener.onError(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        private File compress() throws Exception {
            if (file == null || !file.exists()) {
                throw new IllegalArgumentException("no image file");
            }
            if (file.length() <= ignoreSizeKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            // The sample only doubles until the long side is at most 1280, whereas Luban's engine
            // uses its own size rule, so output dimensions differ.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The bitmap is written without turning it by its EXIF orientation, which Luban
            // applies to JPEG input.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode " + file);
            }
            String name = renameListener != null ? renameListener.rename(file.getAbsolutePath()) : System.currentTimeMillis() + (focusAlpha ? ".png" : ".jpg");
            // Without a target directory the output goes to the internal cache directory, whereas
            // Luban uses a luban_disk_cache folder in the external cache.
            File dir = targetDir != null ? new File(targetDir) : (context != null ? context.getCacheDir() : file.getParentFile());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, name);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
                bitmap.recycle();
            }
            return out;
        }
    }
}
