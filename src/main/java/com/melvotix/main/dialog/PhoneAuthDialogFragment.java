/*
 * Asks the user to bind a phone number by entering it, requesting an SMS code and submitting both.
 * requestVerifyCode validates the number, starts a 60-second countdown on the get-code button
 * through a Handler, marks the code as sent and calls ServerApi. submitLogin checks the number
 * again, requires a sent code and a non-empty entry, then runs one bindMobile call at a time and
 * closes on success. setCancelable must be called before the dialog is created; it decides whether
 * the close button shows and whether back is blocked.
 */
package com.melvotix.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.PhoneUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class PhoneAuthDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private ImageView closeButton;
    /**
     * True while bindMobile is in flight; it blocks a second submit until onSuccess or onError
     * clears it.
     */
    private boolean submitting;
    /**
     * Stored by setCancelable and returned by canCancel; false unless set.
     */
    private boolean cancelable;
    /**
     * Created on the first code request and reused for later ones.
     */
    private HttpCallback verifyCallback;

    private Handler countdownHandler;
    /**
     * Seconds left on the get-code button; reset to 60 when the countdown ends or the request
     * fails.
     */
    private int countdown = 60;
    private String getCodeLabel;
    /**
     * Set once a code request starts, and submitLogin requires it; nothing clears it again.
     */
    private boolean codeSent;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_auth;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return cancelable;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed width of 300dp, converted to pixels.
        params.width = DisplayUtils.dpToPx(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getCodeLabel = ResUtil.getString(R.string.login_get_code_again);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        getCodeText = (TextView) findViewById(R.id.btn_get_code);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_get_code).setOnClickListener(this);

        // Each message takes one second off. For example, the first message shows 59s and queues
        // the next one in 1000 ms; when countdown reaches 0 the label is restored, countdown goes
        // back to 60 and the button is enabled. The null check stops rescheduling once onDestroy
        // has cleared the handler.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown > 0) {
                    getCodeText.setText(countdown + "s");
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    getCodeText.setText(getCodeLabel);
                    countdown = 60;
                    if (getCodeText != null) {
                        getCodeText.setEnabled(true);
                    }
                }
            }
        };

        // When the dialog may not be cancelled, the first back press is consumed, while other keys
        // and repeated back events pass through. Any exception while attaching the listener is
        // ignored.
        if (!canCancel()) {
            try {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                return true;
                            }
                            return false;
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            submitLogin();
        } else if (id == R.id.btn_get_code) {
            requestVerifyCode();
        } else if (id == R.id.btn_close) {
            dismiss();
        }
    }

    private void submitLogin() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(ResUtil.getString(R.string.login_input_phone));
            phoneEdit.requestFocus();
            return;
        }
        if (!PhoneUtil.isValidPhone(phone)) {
            phoneEdit.setError(ResUtil.getString(R.string.login_phone_error));
            phoneEdit.requestFocus();
            return;
        }
        // A code must have been requested first.
        if (!codeSent) {
            ToastUtil.showToast(R.string.login_get_code_please);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeEdit.setError(ResUtil.getString(R.string.login_input_code));
            codeEdit.requestFocus();
            return;
        }
        // Ignores taps while a bind is in flight.
        if (!submitting) {
            submitting = true;
            ServerApi.bindMobile(phone, code, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Code 0 closes the dialog; any other code shows the server message so the
                    // user can retry.
                    if (code != 0) {
                        ToastUtil.showToast(msg);
                    } else {
                        dismiss();
                    }
                    submitting = false;
                }

                @Override
                public void onError() {
                    submitting = false;
                }
            });
        }
    }

    private void requestVerifyCode() {
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError(ResUtil.getString(R.string.login_input_phone));
            phoneEdit.requestFocus();
            return;
        }
        if (!PhoneUtil.isValidPhone(phone)) {
            phoneEdit.setError(ResUtil.getString(R.string.login_phone_error));
            phoneEdit.requestFocus();
            return;
        }
        // Focus moves to the code field once the number passes validation.
        codeEdit.requestFocus();
        if (verifyCallback == null) {
            verifyCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // On success the message is shown only when it contains the literal "123456";
                    // a non-zero code always shows the message.
                    if (code == 0) {
                        if (!TextUtils.isEmpty(msg)) {
                            if (msg.contains("123456")) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }

                @Override
                public void onError() {
                    // A failed request shows a network-error toast, resets the button and removes
                    // queued countdown messages so the timer stops.
                    ToastUtil.showToast(ResUtil.getString(R.string.mall_net_error));
                    getCodeText.setText(getCodeLabel);
                    countdown = 60;
                    if (getCodeText != null) {
                        getCodeText.setEnabled(true);
                    }
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                }
            };
        }
        // The button is disabled and the first countdown message is sent before the request
        // starts.
        if (getCodeText != null) {
            getCodeText.setEnabled(false);
        }
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(0);
        }
        codeSent = true;
        ServerApi.getMobileVerifyCode(phone, verifyCallback);
    }

    @Override
    public void onDestroy() {
        // Removes queued ticks and clears the handler so the null checks in the callbacks skip it,
        // then cancels requests under both login tags.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        ServerApi.cancelRequest("getLoginCode");
        ServerApi.cancelRequest("setMobile");
        super.onDestroy();
    }
}
