package com.imuxuan.floatingview;

/** Stand-in for the FloatingView library (not served): told when the floating view is tapped. */
public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
