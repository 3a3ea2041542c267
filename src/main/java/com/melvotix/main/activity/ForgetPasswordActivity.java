/*
 * Resets a forgotten password using the phone number and an SMS code. getCode validates the phone,
 * disables the code button, starts a countdown driven by Handler messages and requests the code.
 * submit validates every field, requires that a code was requested on this screen, and sends
 * phone, code and new password to setUserPassword. On success the local login is cleared and the
 * login screen opens. The countdown fields are shared by the handler, the SMS error callback and
 * onDestroy.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.PhoneUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.chat2.BadgeUtil;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class ForgetPasswordActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Each message it receives decrements countdown and, while time remains, schedules the next
     * message one second later; it is nulled in onDestroy so the tick stops rescheduling itself.
     */
    private Handler timerHandler;
    private TextView getCodeButton;
    /**
     * Built on the first code request and reused for later ones.
     */
    private HttpCallback smsCallback;
    private String phone;
    private String code;
    /**
     * Seconds left before the code button is enabled again; reset to 60 when it reaches zero or
     * the request fails.
     */
    private int countdown = 60;
    /**
     * Set once a code request is sent and never cleared, even when the request fails.
     */
    private boolean codeSent;
    private String getCodeLabel;
    private String pwd;
    private String pwdConfirm;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText pwdConfirmEdit;
    private CheckBox pwdToggle;
    private CheckBox pwdConfirmToggle;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("忘记密码");
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        pwdEdit = findViewById(R.id.edit_pwd);
        pwdConfirmEdit = findViewById(R.id.edit_pwd_confirm);
        getCodeButton = findViewById(R.id.btn_get_code);
        pwdToggle = findViewById(R.id.cb_pwd);
        pwdConfirmToggle = findViewById(R.id.cb_pwd_confirm);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        getCodeLabel = ResUtil.getString(R.string.login_get_code_again);
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The first tick arrives right after the tap: 60 becomes 59 and "59s" is shown; 58
                // more ticks bring it to 1, and the next one reaches 0, restores the label and
                // enables the button, so the button stays disabled for about 59 seconds.
                countdown--;
                if (countdown > 0) {
                    getCodeButton.setText(countdown + "s");
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    getCodeButton.setText(getCodeLabel);
                    countdown = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                }
            }
        };
        pwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it; setSelection puts
                // the cursor after the text again once the input type has changed.
                pwdEdit.setInputType(isChecked ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
            }
        });
        pwdConfirmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle for the confirmation field.
                pwdConfirmEdit.setInputType(isChecked ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                pwdConfirmEdit.setSelection(pwdConfirmEdit.getText().toString().trim().length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_submit) {//修改密码
            submit();
        } else if (viewId == R.id.btn_get_code) {//获取验证码
            getCode();
        }
    }

    private void getCode() {
        phone = phoneEdit.getText().toString().trim();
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
        // Focus moves to the code field so the user can type the code as soon as it arrives.
        codeEdit.requestFocus();
        if (smsCallback == null) {
            smsCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // On success a toast appears only for a non-empty message that does not
                        // contain the literal "123456"; on failure the server message is always
                        // shown.
                        if (!TextUtils.isEmpty(msg) && !msg.contains("123456")) {
                            ToastUtil.showToast(msg);
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }

                @Override
                public void onError() {
                    // A network error stops the countdown at once, restores the label and enables
                    // the button so the user can retry right away.
                    ToastUtil.showToast(ResUtil.getString(R.string.mall_net_error));
                    getCodeButton.setText(getCodeLabel);
                    countdown = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                    if (timerHandler != null) {
                        timerHandler.removeCallbacksAndMessages(null);
                    }
                }
            };
        }
        // The button is disabled before the request so that repeated taps cannot start a second
        // countdown.
        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
        }
        if (timerHandler != null) {
            // Sends the first tick immediately rather than after a second's delay.
            timerHandler.sendEmptyMessage(0);
        }
        codeSent = true;
        ServerApi.sendLoginCode(phone, true, smsCallback);
    }

    private void submit() {
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        pwd = pwdEdit.getText().toString().trim();
        pwdConfirm = pwdConfirmEdit.getText().toString().trim();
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
        // Only checks that a code was requested; whether the code is correct is left to the
        // server.
        if (!codeSent) {
            ToastUtil.showToast(R.string.login_get_code_please);
            return;
        }
        code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeEdit.setError(ResUtil.getString(R.string.login_input_code));
            codeEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            pwdEdit.setError("请输入新密码");
            pwdEdit.requestFocus();
            return;
        }
        // When either condition holds, pwd_tip3 is shown without moving focus, as is the mismatch
        // error below.
        if (ChangePasswordActivity.isValidPassword(pwd) || pwd.length() < 6) {
            pwdEdit.setError(ResUtil.getString(R.string.pwd_tip3));
            return;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            pwdConfirmEdit.setError(ResUtil.getString(R.string.pwd_tip2));
            pwdConfirmEdit.requestFocus();
            return;
        }
        if (!TextUtils.equals(pwd, pwdConfirm)) {
            pwdConfirmEdit.setError(ResUtil.getString(R.string.pwd_tip4));
            return;
        }
        ServerApi.setUserPassword(phone, code, pwd, true, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Logs out first; the toast tells the user to sign in again with the new
                    // password.
                    logoutAndNavigate();
                    ToastUtil.showToast("账号信息已更改,请重新登录");
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    private void logoutAndNavigate() {
        // Clears the saved login, then the IM state, sets the badge count to "0", opens the login
        // screen with no transition animation, and ends the analytics profile session.
        AppState.getInstance().clearLogin();
        ImManager.getInstance().clear();
        BadgeUtil.updateBadgeCount(context, "0");
        LoginActivity.forward();
        overridePendingTransition(0, 0);
        MobclickAgent.onProfileSignOff();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks stops the countdown after the screen closes, and both requests are
        // cancelled by their tags.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        ServerApi.cancelRequest("getLoginCode");
        ServerApi.cancelRequest("setLoginInfo");
    }
}
