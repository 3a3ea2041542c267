/*
 * Full-width bottom dialog, 300dp tall and sliding in from the left, that hosts a
 * SystemMessageView inside the otherwise empty dialog layout. onActivityCreated creates the view
 * over the root, registers itself as the view's back listener, attaches the view and asks it to
 * refresh. The view's back button dismisses the dialog, and onDestroy detaches the view before the
 * fragment is torn down.
 */
package com.melvotix.im.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.im.R;
import com.melvotix.im.views.SystemMessageView;

public class SystemMessageDialogFragment extends AbsDialogFragment implements SystemMessageView.BackListener {

    private SystemMessageView messageView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_empty;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.leftToRightAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dpToPx(300);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root of dialog_empty must be a ViewGroup for this cast; the message view is placed
        // into it.
        messageView = new SystemMessageView(mContext, (ViewGroup) mRootView);
        messageView.setBackListener(this);
        messageView.addToParent();
        // Loads the messages right after the view is attached.
        messageView.refresh();
    }

    @Override
    public void onBackClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (messageView != null) {
            // Null when onActivityCreated never ran, for example if the dialog is destroyed before
            // its view is set up.
            messageView.onDetach();
        }
        super.onDestroy();
    }
}
