/*
 * A FrameLayout that hosts a VideoPlayView and passes on its events. attachVideoView takes the
 * player out of whatever parent holds it, adds it here and makes this container its
 * PlayEventListener, so video size reports go through onVideoSize to the PlaybackCallback. The
 * container also holds the DynamicBean it shows and can report its position on screen.
 */
package com.melvotix.dynamic.custorm;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.melvotix.dynamic.bean.DynamicBean;

/**
 * 播放视频容器
 */

public class DynamicVideoViewContainer extends FrameLayout implements VideoPlayView.PlayEventListener {
    private PlaybackCallback playEventListener;
    private DynamicBean dynamicBean;
    private int[] location;

    public DynamicVideoViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public DynamicVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        location = new int[2];
    }

    /**
     * Fills and returns the same array on each call, so a caller's copy changes on the next call.
     */
    public int[] getLocation() {
        getLocationOnScreen(location);
        return location;
    }

    public void attachVideoView(VideoPlayView videoPlayView) {
        if (videoPlayView == null) {
            return;
        }
        ViewParent viewParent = videoPlayView.getParent();
        // A view can have only one parent; if the old parent is another container of this type,
        // its removeView override notifies that container's callback.
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(videoPlayView);
        }
        addView(videoPlayView);
        videoPlayView.setPlayEventListener(this);
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    /**
     * Relays the player's size report to the callback, if one is set.
     */
    @Override
    public void onVideoSize(int width, int height, boolean isOld) {
        if (this.playEventListener != null) {
            this.playEventListener.onVideoSize(width, height, isOld);
        }
    }

    public void setPlayEventListener(PlaybackCallback playEventListener) {
        this.playEventListener = playEventListener;
    }

    public boolean hasChildViews() {
        return getChildCount() > 0;
    }

    /**
     * Tells the callback before the child is removed, including when attachVideoView pulls the
     * player out of this container.
     */
    @Override
    public void removeView(View view) {
        if (this.playEventListener != null) {
            this.playEventListener.onViewRemoved();
        }
        super.removeView(view);
    }

    public interface PlaybackCallback {
        void onVideoSize(int width, int height, boolean isOld);

        void onViewRemoved();
    }
}
