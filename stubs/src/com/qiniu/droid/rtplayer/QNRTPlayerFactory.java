package com.qiniu.droid.rtplayer;

import android.content.Context;

/** Stand-in for the Qiniu RT live player (not served): makes a player that plays nothing. */
public class QNRTPlayerFactory {
    public static QNRTPlayer createQNRTPlayer(Context context) {
        return new QNRTPlayer();
    }
}
