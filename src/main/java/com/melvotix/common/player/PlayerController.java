/*
 * Owns a single VideoView created in the constructor. play sets the source only when the URL
 * changes and then starts it; pause and resume toggle playback; release stops playback, detaches
 * the view and drops every reference. The prepared listener turns on looping and reports
 * onPlayStart each time a new source is prepared. The url field remembers the current source for
 * play and resume.
 */
package com.melvotix.common.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放控制: one Android VideoView that plays a video URL over and over. Its view is moved into
 * the card that is shown; the screen pauses, resumes and releases it with its own life cycle.
 */
public class PlayerController {

    public interface PlayListener {
        void onPlayStart();
    }

    private VideoView videoView;
    private PlayListener playListener;
    private String url;

    public PlayerController(Context context) {
        videoView = new VideoView(context);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set on every prepare, so each new source loops, not only the first.
                mp.setLooping(true);
                if (playListener != null) {
                    playListener.onPlayStart();
                }
            }
        });
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * The view to place into the card that plays.
     */
    public View getView() {
        return videoView;
    }

    public String getUrl() {
        return url;
    }

    public void play(String url) {
        if (videoView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL skips setVideoURI, so calling play again after pause continues from the
        // current position instead of reloading.
        if (!url.equals(this.url)) {
            this.url = url;
            videoView.setVideoURI(Uri.parse(url));
        }
        // If preparation has not finished yet, VideoView holds this start and begins playback once
        // it is prepared.
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        // Does nothing until play has set a URL.
        if (videoView != null && url != null) {
            videoView.start();
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            // Detached from whatever card currently holds it.
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
        }
        // With videoView null every method becomes a no-op and isPlaying returns false, so a
        // released controller cannot be reused; create a new one instead.
        videoView = null;
        playListener = null;
        url = null;
    }
}
