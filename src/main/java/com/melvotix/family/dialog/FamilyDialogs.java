/*
 * Builds and shows four one-off dialogs from static methods, each creating a fresh Dialog, binding
 * its layout's views and listeners, then calling show() last. The more-actions sheet routes to
 * three family screens, the build-success dialog shows optional text, and the tip and mall
 * purchase dialogs share one flow. In that flow cancel only dismisses, while confirm dismisses
 * first and then notifies the optional ConfirmListener. Nothing is kept between calls, so each
 * call yields an independent dialog.
 */
package com.melvotix.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.family.R;
import com.melvotix.family.activity.FamilyBuildActivity;
import com.melvotix.family.activity.FamilyMallActivity;
import com.melvotix.family.activity.FamilyTaskActivity;
import com.melvotix.family.bean.FamilyMallBean;

public class FamilyDialogs {
    /**
     * Each button passes the same familyId to its activity's start method and then dismisses, so
     * the sheet closes after one choice; back or an outside tap closes it without navigating.
     */
    public static void showMoreDialog(final Context context, final String familyId) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_family_more);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_per).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyTaskActivity.start(context, familyId);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyMallActivity.start(context, familyId);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_build).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyBuildActivity.start(context, familyId);
                dialog.dismiss();
            }
        });

        // Window attributes are changed after setContentView and before show, so the sheet opens
        // full width at content height, pinned to the bottom and sliding in with the
        // bottomToTopAnim style.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.bottomToTopAnim);
        window.setAttributes(params);
        dialog.show();
    }

    public static void showBuildSuccessDialog(final Context context, final String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_build_success);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            TextView textView = (TextView) dialog.findViewById(R.id.content);
            textView.setText(content);
        }


        // Only width and height are set here, so gravity stays as the dialog style gives it.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    public static void showTipDialog(final Context context, final String content, DialogUtils.ConfirmListener listener) {
        // Style and view ids come from the common module's R while the layout is this module's, so
        // dialog_family_tip must contain views with the common ids content, btn_confirm and
        // btn_cancel.
        final Dialog dialog = new Dialog(context, com.melvotix.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_family_tip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(content)) {
            TextView textView = (TextView) dialog.findViewById(com.melvotix.common.R.id.content);
            textView.setText(content);
        }
        TextView confirmTextView = (TextView) dialog.findViewById(com.melvotix.common.R.id.btn_confirm);
        TextView cancelTextView = (TextView) dialog.findViewById(com.melvotix.common.R.id.btn_cancel);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means onConfirm receives an already dismissed
                // dialog, with an empty string as its second argument.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(dialog, "");
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * bean must be non-null because its getters are read without a check; listener may be null.
     */
    public static void showMallBuyDialog(Context context, FamilyMallBean.ListDTO bean, DialogUtils.ConfirmListener listener) {
        final Dialog dialog = new Dialog(context, com.melvotix.common.R.style.dialog);
        dialog.setContentView(R.layout.dialog_family_mall_buy);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.thumb);
        ImageLoader.loadImage(context, bean.getIcon(), imageView);
        TextView nameTv = (TextView) dialog.findViewById(R.id.tv_name);
        TextView needTv = (TextView) dialog.findViewById(R.id.tv_need);
        // The quantity is appended only when non-empty: name Rose with nums 3 shows Rosex3, and
        // with empty nums just Rose.
        if (!TextUtils.isEmpty(bean.getNums())) {
            nameTv.setText(bean.getName() + "x" + bean.getNums());
        } else {
            nameTv.setText(bean.getName());
        }
        // The cost shown is whatever getNeedDevotes() returns, concatenated straight into the
        // prompt.
        needTv.setText("是否确认消耗" + bean.getNeedDevotes() + "家族币兑换");
        TextView confirmTextView = (TextView) dialog.findViewById(com.melvotix.common.R.id.btn_confirm);
        TextView cancelTextView = (TextView) dialog.findViewById(com.melvotix.common.R.id.btn_cancel);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback's arguments carry only the dismissed dialog and an empty string,
                // not the bean.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(dialog, "");
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
