package com.qiniu.droid.rtplayer;

/** Stand-in for the Qiniu RT live player (not served): accepts every call and plays no sound. */
public class QNRTPlayer {
    public void initPlayer(QNRTPlayerSetting setting) {
    }

    public void playUrl(QNRTPlayerUrl playerUrl) {
    }

    public void stopPlay() {
    }

    public void muteAudio(boolean mute) {
    }

    public void releasePlayer() {
    }
}
