/*
 * Wraps one MediaPlayer that is created fresh for each play and released by stop, so at most one
 * sound plays at a time. play prepares asynchronously and starts playback in the prepared
 * callback; on completion the player is released before the PlaybackListener is told. pause and
 * resume work through the paused flag, which stop always clears.
 */
package com.melvotix.im.chat2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one audio file or URL at a time through a MediaPlayer, with pause and resume.
 */
public class AudioPlayer {

    public interface PlaybackListener {
        void onPlaybackFinished();
    }

    private Context context;
    /**
     * Null whenever nothing is loaded; every method checks it before use.
     */
    private MediaPlayer mediaPlayer;
    private PlaybackListener playbackListener;
    private boolean paused;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Stops whatever plays, then plays pathOrUrl once it is prepared.
     */
    public void play(String pathOrUrl) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before the listener runs, so a listener that calls play again starts
                // from a clean state.
                stop();
                if (playbackListener != null) {
                    playbackListener.onPlaybackFinished();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(pathOrUrl));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the source cannot be set or preparation cannot begin, the player is released
            // quietly and the listener is not called.
            stop();
        }
    }

    public void stop() {
        paused = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pause() {
        // Before preparation finishes isPlaying is false, so pause does nothing then and paused
        // stays false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        stop();
        playbackListener = null;
    }
}
