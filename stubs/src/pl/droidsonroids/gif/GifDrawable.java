package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.MediaController;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable (the library needs its own native decoder, which
 * this host can't run): decodes the GIF with Glide's gifdecoder and shows its frames in turn, each
 * for its own delay, for loopCount loops (0: for ever). It is the MediaPlayerControl of its
 * animation, as the library's is.
 */
public class GifDrawable extends Drawable implements Animatable, MediaController.MediaPlayerControl {
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int duration;
    private Bitmap frame;
    /**
     * Starts at 0, so the animation loops for ever whatever loop count the GIF file itself stores;
     * the library's GifDrawable starts from the file's own count.
     */
    private int loopCount;
    private int loopsDone;
    private int position;
    private boolean running = true;
    private boolean scheduled;
    private boolean recycled;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (!running || recycled) {
                return;
            }
            position += decoder.getDelay(decoder.getCurrentFrameIndex());
            decoder.advance();
            if (decoder.getCurrentFrameIndex() == 0) {
                position = 0;
                loopsDone++;
                if (loopCount > 0 && loopsDone >= loopCount) {
                    running = false;
                    return;
                }
            }
            frame = decoder.getNextFrame();
            invalidateSelf();
        }
    };

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF");
        }
        int total = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            total += decoder.getDelay(i);
        }
        duration = total;
        decoder.advance();
        frame = decoder.getNextFrame();
    }

    /** The resource as a GifDrawable, or null when it is not a GIF. */
    public static GifDrawable createFromResource(Resources res, int resourceId) {
        // A missing resource also gives null here, while the library's createFromResource returns
        // null only on IOException and lets Resources.NotFoundException through.
        try {
            return new GifDrawable(res, resourceId);
        } catch (Resources.NotFoundException | IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void recycle() {
        stop();
        recycled = true;
        decoder.clear();
        frame = null;
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        canvas.drawBitmap(frame, null, getBounds(), paint);
        if (running && !scheduled && decoder.getFrameCount() > 1) {
            scheduled = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getDelay(decoder.getCurrentFrameIndex()));
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent in this stub, whereas the library reports OPAQUE for an opaque GIF
        // drawn at full alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running && !recycled) {
            running = true;
            loopsDone = 0;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        scheduled = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(int pos) {
        if (recycled) {
            return;
        }
        // A negative pos lands on the first frame here, where the library's seekTo throws
        // IllegalArgumentException.
        decoder.resetFrameIndex();
        decoder.advance();
        position = 0;
        while (decoder.getCurrentFrameIndex() < decoder.getFrameCount() - 1
                && position + decoder.getDelay(decoder.getCurrentFrameIndex()) <= pos) {
            position += decoder.getDelay(decoder.getCurrentFrameIndex());
            decoder.advance();
        }
        frame = decoder.getNextFrame();
        invalidateSelf();
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return decoder.getFrameCount() > 1;
    }

    @Override
    public boolean canSeekForward() {
        return decoder.getFrameCount() > 1;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
