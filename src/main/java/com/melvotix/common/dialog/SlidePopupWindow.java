/*
 * Wraps a content view in a full-width popup shown at the bottom of the anchor's window. On
 * creation the view is detached from any earlier parent. On dismissal it is detached again, both
 * references are dropped, and the optional callback fires. Construct it with the anchor and
 * content, then call show(); the dismiss listener set in the constructor does all the cleanup.
 */
package com.melvotix.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.melvotix.common.R;

public class SlidePopupWindow extends PopupWindow {

    public interface DismissCallback {
        void onDismissed();
    }

    private View anchorView;
    private View contentView;
    private DismissCallback dismissCallback;

    public SlidePopupWindow(View anchorView, View contentView, boolean showAnim, DismissCallback dismissCallback) {
        this.anchorView = anchorView;
        this.dismissCallback = dismissCallback;
        // A view can have only one parent, so it is taken out of its current parent before
        // setContentView; this lets one view be reused across several popups.
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(contentView);
        }
        this.contentView = contentView;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        if (showAnim) {
            setAnimationStyle(R.style.bottomToTopAnim2);
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewParent parent = SlidePopupWindow.this.contentView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(SlidePopupWindow.this.contentView);
                }
                // Nulling the content and the callback after notifying releases them, so the
                // dismissed popup no longer holds the view hierarchy or the caller.
                SlidePopupWindow.this.contentView = null;
                if (SlidePopupWindow.this.dismissCallback != null) {
                    SlidePopupWindow.this.dismissCallback.onDismissed();
                }
                SlidePopupWindow.this.dismissCallback = null;
            }
        });
    }

    /**
     * Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's window;
     * the anchor only supplies that window.
     */
    public void show() {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
