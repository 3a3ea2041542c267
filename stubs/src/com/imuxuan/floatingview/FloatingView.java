package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the FloatingView library (not served): one floating view per process. Each screen
 * attaches it to its content area as it starts and detaches it as it stops, so the view follows
 * the user; add() puts the custom view into the screen attached last (else the activity it was
 * built with); remove() takes it out.
 */
public class FloatingView {
    private static FloatingView instance;
    private FloatingMagnetView floatingView;
    private ViewGroup.LayoutParams layoutParams;
    private MagnetViewListener listener;
    private int iconRes;
    private WeakReference<ViewGroup> container;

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
        ViewGroup content = container != null ? container.get() : null;
        if (content == null && context instanceof Activity) {
            content = ((Activity) context).findViewById(android.R.id.content);
        }
        if (floatingView.getParent() == null && content != null) {
            if (layoutParams != null) {
                content.addView(floatingView, layoutParams);
            } else {
                content.addView(floatingView);
            }
        }
        return this;
    }

    /** The activity's content area holds the floating view from now on (moved from the last one). */
    public FloatingView attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        container = new WeakReference<>(content);
        if (floatingView != null && content != null && floatingView.getParent() != content) {
            if (floatingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            }
            add();
        }
        return this;
    }

    /** Takes the floating view out of the activity's content area, if it is there. */
    public FloatingView detach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (floatingView != null && content != null && floatingView.getParent() == content) {
            content.removeView(floatingView);
        }
        if (container != null && container.get() == content) {
            container = null;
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
