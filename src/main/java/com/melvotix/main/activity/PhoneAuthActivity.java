/*
 * Binds a phone number to the account through an SMS verification code, with a 60-second resend
 * countdown on the get-code button. initViews reads whether the screen came from the first-login
 * entry, which swaps the back button for a logout button, and builds the Handler that drives the
 * countdown. sendVerifyCode checks the number, disables the button, starts the countdown and
 * requests a code. login requires that a code was requested and calls bindMobile, with the
 * loggingIn flag blocking a second request while one is pending. onDestroy stops the countdown and
 * cancels the requests tagged "getLoginCode" and "setMobile".
 */
package com.melvotix.main.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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

@Route(path = "/main/PhoneAuthActivity")
public class PhoneAuthActivity extends AbsActivity {

    private EditText phoneEdit;//手机号
    private EditText codeEdit;//验证码
    private TextView getCodeButton;
    private Handler timerHandler;
    /**
     * Seconds left on the countdown; it is set back to 60 when the countdown ends or when the code
     * request fails.
     */
    private int countdownSeconds = 60;
    private String defaultCodeText;
    /**
     * Set by the first code request and never cleared here, so later logins only need some code to
     * have been requested before.
     */
    private boolean codeSent;
    private boolean loggingIn;//是否正在登录
    /**
     * When true, back is ignored, so the user can only bind a number or log out.
     */
    private boolean fromFirstLogin;//是否是第一次登录入口跳转过来的
    private HttpCallback verifyCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_auth;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(true);
        fromFirstLogin = getIntent().getBooleanExtra("fromFirstLogin", false);
        if (fromFirstLogin) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
            findViewById(R.id.btn_login_out).setVisibility(View.VISIBLE);
        }
        defaultCodeText = ResUtil.getString(R.string.login_get_code_again);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        // Each message takes one second off and, while the count is above zero, shows it and
        // reposts itself after 1000 ms. The first message is sent at once, so the button shows 59s
        // straight away, and the 60th message restores the text, resets to 60 and re-enables the
        // button.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    getCodeButton.setText(countdownSeconds + "s");
                    // Goes false once onDestroy nulls the field, which stops a tick already being
                    // handled from scheduling another.
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                } else {
                    getCodeButton.setText(defaultCodeText);
                    countdownSeconds = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                }
            }
        };
    }

    /**
     * 手机授权页面的点击事件
     */

    public void phoneAuthClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.btn_get_code) {
            sendVerifyCode();
        } else if (id == R.id.btn_login_out) {
            logout();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed on the first-login path; elsewhere the normal back handling runs.
        if (!fromFirstLogin) {
            super.onBackPressed();
        }
    }

    /**
     * 用手机号和验证码登录
     */
    private void login() {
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
        // Stops a login before any code has been requested, showing a toast instead of calling the
        // server.
        if (!codeSent) {
            ToastUtil.showToast(R.string.login_get_code_please);
            return;
        }
        String verifyCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            codeEdit.setError(ResUtil.getString(R.string.login_input_code));
            codeEdit.requestFocus();
            return;
        }
        // Checked after the field checks, so a repeated tap while binding still runs validation
        // but sends no second request.
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        ServerApi.bindMobile(phone, verifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any non-zero code shows the server message. On the first-login path only success
                // opens MainActivity and finishes; on other paths every response leaves through
                // onBackPressed.
                if (code != 0) {
                    ToastUtil.showToast(msg);
                }
                if (fromFirstLogin) {//如果是第一次打开的绑定手机页面
                    if (code == 0) {
                        MainActivity.launch(context);
                        finish();
                    }
                } else {
                    onBackPressed();
                }
                // Cleared only after the response is handled, so a new bind can start only once
                // this one has finished.
                loggingIn = false;
            }

            @Override
            public void onError() {
                loggingIn = false;
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void sendVerifyCode() {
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
        codeEdit.requestFocus();
        // Built on the first request and reused for every later one.
        if (verifyCallback == null) {
            verifyCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (!TextUtils.isEmpty(msg)) {
                            // A successful response is shown only when its message contains this
                            // fixed substring; other success messages produce no toast.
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
                    // A network failure undoes the countdown: it restores the button text, resets
                    // the counter, re-enables the button and drops pending ticks. codeSent stays
                    // true.
                    ToastUtil.showToast(ResUtil.getString(R.string.mall_net_error));
                    getCodeButton.setText(defaultCodeText);
                    countdownSeconds = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                    if (timerHandler != null) {
                        timerHandler.removeCallbacksAndMessages(null);
                    }

                }
            };
        }
        // The button is disabled before the countdown starts, so repeated taps cannot start more
        // than one ticking chain.
        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
        }
        if (timerHandler != null) {
            timerHandler.sendEmptyMessage(0);
        }
        // Set before the server replies, so login becomes possible even if the request later
        // fails.
        codeSent = true;
        ServerApi.getMobileVerifyCode(phone, verifyCallback);
    }

    @Override
    protected void onDestroy() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        ServerApi.cancelRequest("getLoginCode");
        ServerApi.cancelRequest("setMobile");
        super.onDestroy();
    }

    /**
     * Clears the stored login and IM state, sets the badge to "0", opens LoginActivity with no
     * transition animation and ends the analytics profile.
     */
    private void logout() {
        AppState.getInstance().clearLogin();
        ImManager.getInstance().clear();
        BadgeUtil.updateBadgeCount(context, "0");
        LoginActivity.forward();
        overridePendingTransition(0, 0);
        MobclickAgent.onProfileSignOff();
    }
}
