/*
 * Shows the out-of-balance prompt through one lazily built DialogBuilder dialog per Activity.
 * Confirm opens the coin page through RouteNavigator, and cancel only dismisses, as
 * ConfirmListener does. release dismisses the dialog and drops both references, so show does
 * nothing after it.
 */
package com.melvotix.common.util;

import android.app.Activity;
import android.app.Dialog;

import com.melvotix.common.R;

/**
 * 余额不足时的充值提示，确定后打开“我的钻石”页充值。
 */
public class PopupHelper {

    private Activity activity;
    private Dialog dialog;

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * tag is not read. The dialog is built once and shown again on later calls.
     */
    public void show(Object tag) {
        if (activity == null) {
            return;
        }
        if (dialog == null) {
            // Built once per helper and shown again on later calls, so the strings are read only
            // on the first call.
            dialog = new DialogUtils.DialogBuilder(activity)
                    .setContent(ResUtil.getString(R.string.recharge_tip))
                    .setConfirmText(ResUtil.getString(R.string.recharge_go))
                    .setActionListener(new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog d, String content) {
                            RouteNavigator.navigateToMyCoin();
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }
}
