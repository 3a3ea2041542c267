package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player's SVGACallback (not served): playback events of an SVGAImageView.
 */
public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
