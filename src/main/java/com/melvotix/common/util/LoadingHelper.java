/*
 * Tracks the soft keyboard's height from layout passes of a root view. start registers for global
 * layout callbacks; each callback measures the gap below the visible frame and stores it in
 * keyboardHeight. The listener hears of a change only when the height differs from the stored one.
 * release unregisters and drops both references, after which start and the callback do nothing.
 */
package com.melvotix.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melvotix.common.callback.ProgressListener;

/**
 * 软键盘高度监听：根布局每次重新布局时比较可见区域，高度变化时通知 ProgressListener。
 */
public class LoadingHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private ProgressListener listener;
    /**
     * Reused on every layout pass instead of allocating a new Rect.
     */
    private Rect visibleRect = new Rect();
    /**
     * The last height reported, 0 while hidden. It starts at 0, so a first pass without a keyboard
     * reports nothing.
     */
    private int keyboardHeight;

    /**
     * context is not needed; rootView is usually the activity's android.R.id.content.
     */
    public LoadingHelper(Context context, View rootView, ProgressListener listener) {
        // Only stores the arguments; nothing is observed until start is called.
        this.rootView = rootView;
        this.listener = listener;
    }

    public void start() {
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        // The visible frame ends where the keyboard begins. Example: a root 2000 px tall with
        // visible bottom 1200 gives 800.
        int height = rootView.getRootView().getHeight() - visibleRect.bottom;
        // A gap smaller than 100dp is the navigation bar, not a keyboard.
        if (height < DisplayUtils.dpToPx(100)) {
            height = 0;
        }
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (listener != null) {
                // The first argument is 1 when the keyboard is shown and 0 when hidden.
                listener.onKeyboardHeightChanged(height > 0 ? 1 : 0, height);
            }
        }
    }

    public boolean isSoftInputShowed() {
        return keyboardHeight > 0;
    }

    public void release() {
        if (rootView != null) {
            // Must be called before the view goes away, or the view tree keeps this helper
            // registered.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        rootView = null;
        listener = null;
    }
}
