/*
 * Wraps the VideoView found in onFinishInflate and plays the href of whichever DynamicBean was
 * last set. On prepare it loops the video, records its width and reports the size to the
 * PlayEventListener. Callers set the bean, then call play. resumePlay, showPlayer and the pause
 * and stop variants act on the same VideoView. reset drops the bean, so later resumes do nothing.
 * Fullscreen changes go out through LargePlayListener, and the back flag decides whether leaving
 * fullscreen pauses the video.
 */
package com.melvotix.dynamic.custorm;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dynamic.R;
import com.melvotix.dynamic.bean.DynamicBean;

/**
 * 动态视频播放框 (root of dynamic_videoplay_view): plays the href of the bean it is given in its
 * VideoView. One instance is moved between the list's video containers.
 */
public class VideoPlayView extends FrameLayout {

    public interface LargePlayListener {
        void onLargePlay(boolean large);
    }

    /**
     * Told the video's size once it is known.
     */
    public interface PlayEventListener {
        void onVideoSize(int width, int height, boolean isOld);
    }

    private VideoView videoView;
    private DynamicBean dynamicBean;
    private LargePlayListener largePlayListener;
    private PlayEventListener playEventListener;
    private int videoWidth;
    /**
     * Set through setBack before exitFullscreen; only enterFullscreen clears it.
     */
    private boolean back;

    public VideoPlayView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain R.id.video_view; every playback method below uses this
        // field directly.
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the video replaying until it is paused or stopped.
                mp.setLooping(true);
                videoWidth = mp.getVideoWidth();
                if (playEventListener != null) {
                    // This call always reports isOld as false.
                    playEventListener.onVideoSize(mp.getVideoWidth(), mp.getVideoHeight(), false);
                }
            }
        });
    }

    public void setLargePlayCallback(LargePlayListener largePlayListener) {
        this.largePlayListener = largePlayListener;
    }

    public void setPlayEventListener(PlayEventListener playEventListener) {
        this.playEventListener = playEventListener;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void play() {
        if (dynamicBean == null || TextUtils.isEmpty(dynamicBean.getHref())) {
            return;
        }
        // Cleared first so getVideoWidth reads 0 until the new video is prepared.
        videoWidth = 0;
        videoView.setVideoPath(dynamicBean.getHref());
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void suspendPlay() {
        videoView.pause();
    }

    public void resumePlay() {
        // With no bean, for example after reset, start is skipped.
        if (dynamicBean != null) {
            videoView.start();
        }
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void detachPlayer() {
        videoView.stopPlayback();
    }

    public void reset() {
        videoView.stopPlayback();
        // Clearing the bean makes later resumePlay and showPlayer calls no-ops until
        // setDynamicBean runs again.
        dynamicBean = null;
        videoWidth = 0;
    }

    public void release() {
        videoView.stopPlayback();
        // Listeners are dropped so later prepare or fullscreen events reach no one.
        playEventListener = null;
        largePlayListener = null;
    }

    public void hidePlayer() {
        videoView.pause();
        setVisibility(INVISIBLE);
    }

    public void showPlayer() {
        setVisibility(VISIBLE);
        resumePlay();
    }

    /**
     * Reads 0 between the start of play or a reset and the next prepare.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Whether the large player is being left through the back key.
     */
    public void setBack(boolean back) {
        this.back = back;
    }

    public void enterFullscreen() {
        back = false;
        if (largePlayListener != null) {
            largePlayListener.onLargePlay(true);
        }
    }

    /**
     * Leaving through the back key keeps the video paused; the close button plays on.
     */
    public void exitFullscreen() {
        if (largePlayListener != null) {
            largePlayListener.onLargePlay(false);
        }
        // enterFullscreen is the only place back is set false, so a true set earlier still pauses
        // the video here.
        if (back) {
            videoView.pause();
        }
    }
}
