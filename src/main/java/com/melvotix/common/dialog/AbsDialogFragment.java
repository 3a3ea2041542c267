/*
 * onCreateDialog builds a plain Dialog from the subclass's layout and style, applies the cancel
 * rules and window attributes, and keeps the inflated root in mRootView. Subclasses fill in views
 * in onActivityCreated, which runs after onCreateDialog, so findViewById works there. The optional
 * DialogListener hears when the dialog is shown and when it is dismissed.
 */
package com.melvotix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.melvotix.common.util.ClickUtils;

/**
 * 弹窗基类：子类给出布局、主题、能否取消和窗口参数；内容在 onActivityCreated 里设置。
 */
public abstract class AbsDialogFragment extends DialogFragment {

    /**
     * Called on show and on every dismissal, whether by button, back key or outside touch.
     */
    public interface DialogListener {
        void onDialogShow(AbsDialogFragment f);

        void onDialogDismiss(AbsDialogFragment f);
    }

    protected Context mContext;
    protected View mRootView;
    private DialogListener dialogListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent, so the layout root's own layout params are ignored. Size and
        // position come from setWindowAttributes instead.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // Back key and outside touch both follow canCancel().
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (dialogListener != null) {
                    dialogListener.onDialogShow(AbsDialogFragment.this);
                }
            }
        });
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    /**
     * Searches only the dialog's content, and works only after onCreateDialog has set mRootView.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected boolean canClick() {
        return ClickUtils.canClick();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every way the dialog closes, after the fragment's own dismissal handling.
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDialogDismiss(this);
        }
    }
}
