/*
 * A full-screen dialog shown over the publish screen to view the picked video, with close and
 * delete buttons. On creation it wires both buttons and, when the host is DynamicPublishActivity,
 * calls onVideoDialogShown. Delete opens a confirmation list with one entry; choosing it calls
 * removeVideo on the host and then dismisses this dialog. Close only dismisses.
 */
package com.melvotix.dynamic.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dynamic.R;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.dynamic.activity.DynamicPublishActivity;

/**
 * 观看视频画面
 */

public class VideoDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_look_video;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Fills the whole screen and centers the content, unlike the bottom-docked dialogs in this
        // package.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_del).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        notifyPublishActivityShown();
    }

    private void notifyPublishActivityShown() {
        // The instanceof check skips the notice for any other host.
        if (mContext instanceof DynamicPublishActivity) {
            ((DynamicPublishActivity) mContext).onVideoDialogShown();
        }
    }

    private void showDeleteConfirm() {
        // The list has a single delete entry under the video-deletion tip title. Any selection
        // casts the context to DynamicPublishActivity before removing the video.
        DialogUtils.showTitledStringArrayDialog(mContext, new Integer[]{R.string.delete}, false,
                ResUtil.getString(R.string.dynamic_video_del_tip),
                new DialogUtils.ItemClickListener() {
            @Override
            public void onItemSelected(String dialogid, int itemId) {
                ((DynamicPublishActivity) mContext).removeVideo();
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_del) {
            showDeleteConfirm();
        } else if (id == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected boolean canCancel() {
        // canCancel reports false here, while the other two dialogs report true.
        return false;
    }

}
