package com.opensource.svgaplayer;

import com.opensource.svgaplayer.entities.SVGARect;

/**
 * Stand-in for the SVGA player's SVGAVideoEntity (not served). The stand-in parser decodes no
 * frames, so an entity has an empty canvas and nothing to draw.
 */
public class SVGAVideoEntity {

    /**
     * Always 0 by 0, so a width-over-height ratio taken from it is NaN; the SVGA library gives the
     * parsed file's canvas size.
     */
    private final SVGARect videoSize = new SVGARect(0, 0);

    public SVGARect getVideoSize() {
        return videoSize;
    }
}
