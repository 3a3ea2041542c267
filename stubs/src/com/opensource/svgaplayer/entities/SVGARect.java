package com.opensource.svgaplayer.entities;

/**
 * Stand-in for the SVGA player's SVGARect (not served): the size of an animation's canvas.
 */
public class SVGARect {
    private final double width;
    private final double height;

    public SVGARect(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
