package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the FloatingView library (not served): one floating view per process. add() puts
 * the custom view into the content area of the activity it was built with; remove() takes it out.
 */
public class FloatingView {
    private static FloatingView instance;
    private FloatingMagnetView floatingView;
    private ViewGroup.LayoutParams layoutParams;
    private MagnetViewListener listener;
    private int iconRes;

    public static FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        if (floatingView != null && params != null) {
            floatingView.setLayoutParams(params);
        }
        return this;
    }

    /** The library draws this icon in its default view; with a custom view it is only kept. */
    public FloatingView icon(int resId) {
        iconRes = resId;
        return this;
    }

    public FloatingView customView(FloatingMagnetView view) {
        floatingView = view;
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        listener = magnetViewListener;
        if (floatingView != null) {
            floatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public FloatingView add() {
        if (floatingView == null) {
            return this;
        }
        floatingView.setMagnetViewListener(listener);
        Context context = floatingView.getContext();
        if (floatingView.getParent() == null && context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                if (layoutParams != null) {
                    content.addView(floatingView, layoutParams);
                } else {
                    content.addView(floatingView);
                }
            }
        }
        return this;
    }

    public FloatingView remove() {
        if (floatingView != null && floatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        floatingView = null;
        return this;
    }
}
