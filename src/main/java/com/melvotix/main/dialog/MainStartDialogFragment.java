/*
 * Bottom action sheet with two choices and a close button, reporting the choice through a
 * ShowHideListener. Each accepted click first closes the sheet, then the live button calls onShow
 * and the video button calls onHide.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.main.R;
import com.melvotix.main.listener.ShowHideListener;

public class MainStartDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ShowHideListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_start;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons are looked up on mRootView from the base class, which must already hold the
        // inflated layout here.
        mRootView.findViewById(R.id.btn_live).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_video).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public void setListener(ShowHideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by the base class's canClick check do nothing at all, not even closing
        // the sheet.
        if (!canClick()) {
            return;
        }
        // Dismissal happens for every accepted click, so the close button needs no branch of its
        // own.
        dismiss();
        int i = v.getId();
        if (i == R.id.btn_live) {
            if (listener != null) {
                listener.onShow();
            }
        } else if (i == R.id.btn_video) {
            if (listener != null) {
                listener.onHide();
            }
        }
    }

}
