package com.qiniu.droid.rtplayer;

/** Stand-in for the Qiniu RT live player (not served): player settings, defaults only. */
public class QNRTPlayerSetting {
}
