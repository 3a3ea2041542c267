/*
 * Builds the app's dialogs, all on R.style.dialog. Loading dialogs show only a message.
 * String-array dialogs are bottom sheets whose rows are built in code and answer through
 * ItemClickListener. Confirm dialogs go through DialogBuilder, while the mall-buy and permission
 * dialogs use their own layouts. All of these wire their buttons with setButtons, so every
 * ActionListener callback comes after the dialog is dismissed. The create* methods and
 * DialogBuilder.create return an unshown Dialog for the caller to show; the show* methods show it
 * at once.
 */
package com.melvotix.common.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.adapter.DialogPermissionAdapter;
import com.melvotix.common.image.ImageLoader;

import java.util.Calendar;
import java.util.Locale;

// 通用弹窗
public class DialogUtils {

    /**
     * Only the two buttons call this listener. Closing a dialog with the back key or an outside
     * touch calls neither method.
     */
    public interface ActionListener {
        void onCancel();

        /**
         * content is the dialog's text for DialogBuilder dialogs and null for the mall-buy and
         * permission dialogs. The dialog is already dismissed when this runs.
         */
        void onConfirm(Dialog dialog, String content);
    }

    /**
     * An ActionListener whose onCancel does nothing unless overridden.
     */
    public static abstract class ConfirmListener implements ActionListener {
        @Override
        public void onCancel() {
        }
    }

    public interface ItemClickListener {
        /**
         * text is the string that strId resolves to in the current locale.
         */
        void onItemSelected(String text, int strId);
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    // 加载中弹窗（不可取消）
    public static Dialog createDefaultLoadingDialog(Context context) {
        // Neither the back key nor an outside touch closes it, so the caller must dismiss it.
        return buildLoadingDialog(context, ResUtil.getString(R.string.dialog_loading), false);
    }

    public static Dialog createCancelableLoadingDialog(Context context) {
        // Same message as the default dialog, but the back key and an outside touch both close it.
        return buildLoadingDialog(context, ResUtil.getString(R.string.dialog_loading), true);
    }

    /**
     * Not cancelable; message is shown as given.
     */
    public static Dialog createLoadingDialogWithMessage(Context context, String message) {
        return buildLoadingDialog(context, message, false);
    }

    /**
     * The dialog is returned unshown; cancelable controls both the back key and outside touches.
     */
    private static Dialog buildLoadingDialog(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        ((TextView) dialog.findViewById(R.id.text)).setText(message);
        return dialog;
    }

    /**
     * One row per string resource; a click dismisses the dialog and reports the text and its id.
     */
    public static Dialog createStringArrayDialog(Context context, Integer[] strIds, boolean cancelable, ItemClickListener listener) {
        // Returned unshown, without a title.
        return buildStringArrayDialog(context, strIds, cancelable, null, listener);
    }

    public static void showStringArrayDialog(Context context, Integer[] strIds, ItemClickListener listener) {
        // Always cancelable and untitled.
        buildStringArrayDialog(context, strIds, true, null, listener).show();
    }

    public static void showStringArrayDialogWithTheme(Context context, Integer[] strIds, boolean cancelable, ItemClickListener listener) {
        // Uses the same R.style.dialog as every other builder here; only cancelable differs from
        // showStringArrayDialog.
        buildStringArrayDialog(context, strIds, cancelable, null, listener).show();
    }

    public static void showTitledStringArrayDialog(Context context, Integer[] strIds, boolean cancelable, String title, ItemClickListener listener) {
        buildStringArrayDialog(context, strIds, cancelable, title, listener).show();
    }

    private static Dialog buildStringArrayDialog(Context context, Integer[] strIds, boolean cancelable, String title, final ItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Docks the sheet at the bottom edge, full width.
        setBottomWindow(dialog.getWindow());
        // The title row is touched only for a non-empty title; otherwise it keeps the layout's
        // visibility.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = dialog.findViewById(R.id.title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        LinearLayout container = dialog.findViewById(R.id.container);
        // Every row is 50 dp tall, and rows are added in the order of strIds.
        int itemHeight = DisplayUtils.dpToPx(50);
        for (final Integer strId : strIds) {
            final TextView item = new TextView(context);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            item.setGravity(Gravity.CENTER);
            // strId is unboxed here, so a null entry in strIds throws.
            item.setText(strId);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener can open
                    // another dialog on a clear screen.
                    dialog.dismiss();
                    if (listener != null) {
                        // The text is read back from the row, so the caller gets the localized
                        // string along with its id.
                        listener.onItemSelected(item.getText().toString(), strId);
                    }
                }
            });
            container.addView(item);
        }
        // Cancel only dismisses; the ItemClickListener is not told.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    // 确认弹窗：内容 + 取消/确定
    public static void showSingleConfirmDialog(Context context, String content, ActionListener listener) {
        // The buttons keep the layout's texts, and the dialog is cancelable.
        new DialogBuilder(context).setContent(content).setActionListener(listener).create().show();
    }

    public static void showSimpleDialogWithButtons(Context context, String content, String confirmText, String cancelText, ActionListener listener) {
        // An empty or null confirmText or cancelText keeps that button's layout text.
        new DialogBuilder(context).setContent(content).setConfirmText(confirmText).setCancelText(cancelText)
                .setActionListener(listener).create().show();
    }

    public static void showTitledDialogWithButtons(Context context, String title, String content, String confirmText, String cancelText, ActionListener listener) {
        new DialogBuilder(context).setTitle(title).setContent(content).setConfirmText(confirmText).setCancelText(cancelText)
                .setActionListener(listener).create().show();
    }

    /**
     * Asks the user to accept the agreements before logging in. type is not read.
     */
    public static void showQuickLoginDialog(Context context, int type, ActionListener listener) {
        // No cancel text is set, so the cancel button keeps its layout text and calls onCancel.
        new DialogBuilder(context).setTitle(ResUtil.getString(R.string.dialog_login_title))
                .setContent(ResUtil.getString(R.string.dialog_login_tip))
                .setConfirmText(ResUtil.getString(R.string.dialog_login_agree))
                .setActionListener(listener).create().show();
    }

    /**
     * Confirm pins (or unpins) the conversation, cancel deletes it; closing the dialog otherwise
     * does neither.
     */
    public static void showMessagePinDialog(Context context, boolean pinned, ActionListener listener) {
        new DialogBuilder(context).setContent(ResUtil.getString(R.string.dialog_msg_action))
                .setConfirmText(ResUtil.getString(pinned ? R.string.dialog_msg_unpin : R.string.dialog_msg_pin))
                .setCancelText(ResUtil.getString(R.string.dialog_msg_delete))
                .setActionListener(listener).create().show();
    }

    /**
     * payType 1 pays with score (needcoin), any other value with coins (coin). liveType is not read.
     */
    public static void showMallBuyDialog(Context context, String name, String thumb, String needcoin, String coin, int liveType, int payType, final ActionListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_mall_buy);
        ((TextView) dialog.findViewById(R.id.name)).setText(name);
        ImageLoader.loadImage(context, thumb, (ImageView) dialog.findViewById(R.id.thumb));
        // Example: with payType 1 and needcoin "100" the price reads "100" plus the score unit;
        // with payType 0 and coin "50" it reads "50" plus AppState's coin name.
        String price = payType == 1 ? needcoin + ResUtil.getString(R.string.dialog_score_unit) : coin + AppState.getInstance().getCoinName();
        ((TextView) dialog.findViewById(R.id.price)).setText(price);
        // The content is null, so onConfirm receives null here. setCancelable is never called, so
        // the Dialog keeps its default and the back key closes it without a callback.
        setButtons(dialog, null, listener);
        dialog.show();
    }

    // 权限说明弹窗，确定后再向系统申请
    public static void showPermissionDialog(Context context, String[] permissions, ActionListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_permission);
        // Neither the back key nor an outside touch closes it, so the user must press one of the
        // two buttons and the listener always hears one answer.
        dialog.setCancelable(false);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row comes from PermissionMapper.buildPermissions(permissions).
        recyclerView.setAdapter(new DialogPermissionAdapter(context, PermissionMapper.buildPermissions(permissions)));
        // onConfirm receives null content. The request to the system is left to the listener.
        setButtons(dialog, null, listener);
        dialog.show();
    }

    /**
     * Reports the picked date as yyyy-MM-dd.
     */
    public static void showDatePickerDialog(Context context, final DateSelectListener listener) {
        // The picker opens on today's date from the default Calendar.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // DatePicker months run 0 to 11, hence the +1: month 0 becomes "01". Locale.US
                    // keeps the digits ASCII.
                    listener.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Must run after setContentView, on the dialog's own window.
     */
    private static void setBottomWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
        // Full width; the height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both buttons dismiss first; cancel then calls onCancel, confirm calls onConfirm with content.
     */
    private static void setButtons(final Dialog dialog, final String content, final ActionListener listener) {
        // The layout must contain btn_cancel and btn_confirm; findViewById on a missing id gives
        // null and this call throws.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first but still passed on, so the listener can read it
                // or show it again.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(dialog, content);
                }
            }
        });
    }

    /**
     * Collects the options, then create() turns them into a Dialog. create can be called more than
     * once; each call builds a new Dialog from the current values.
     */
    public static class DialogBuilder {
        private Context context;
        private String title;
        private String content;
        private String confirmText;
        private String cancelText;
        /**
         * Default true; create applies it to the back key and to outside touches alike.
         */
        private boolean cancelable = true;
        private boolean useAltStyle;
        /**
         * May stay null; the buttons then only dismiss.
         */
        private ActionListener actionListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The alternative style highlights the cancel button like the confirm button, for dialogs
         * where both buttons lead somewhere.
         */
        public DialogBuilder setUseAltStyle(boolean useAltStyle) {
            this.useAltStyle = useAltStyle;
            return this;
        }

        public DialogBuilder setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        // An empty title hides the title row; empty button texts keep the layout's 确定/取消.
        public Dialog create() {
            Dialog dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_simple);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = dialog.findViewById(R.id.title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            ((TextView) dialog.findViewById(R.id.content)).setText(content);
            TextView confirmView = dialog.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            TextView cancelView = dialog.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            if (useAltStyle) {
                cancelView.setBackgroundResource(R.drawable.bg_dialog_btn_confirm);
            }
            // The content is passed on, so onConfirm receives the same text the dialog showed.
            setButtons(dialog, content, actionListener);
            return dialog;
        }
    }
}
