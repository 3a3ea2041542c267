/*
 * Runs a two-step phone change by SMS code. Started with type "check", it shows the signed-in
 * user's login phone read-only and verifies a code sent to it; on success it opens a new instance
 * with type "change". In change mode the user enters a new phone and code, and server success
 * signs the user out and opens login. sendCode validates the number, starts a 60-second countdown
 * on the code button and requests a code, and checkInput refuses submission until a code was
 * requested in this instance. onDestroy stops the countdown and cancels the three request tags.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.PhoneUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.chat2.BadgeUtil;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class ChangePhoneActivity extends AbsActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private Button nextButton;
    private TextView getCodeButton;
    /**
     * Intent extra "type": "check" selects verify-old-phone mode, and any other value selects
     * change mode.
     */
    private String actionType;
    private UserBean currentUser;
    private String defaultCodeText;
    private Handler countdownHandler;
    /**
     * Seconds left on the code button. The handler counts it down once per second and puts it back
     * to 60 when it reaches zero or when a send fails.
     */
    private int countdown = 60;
    private String phoneNumber;
    private String verifyCode;
    private HttpCallback codeCallback;
    /**
     * Set once sendCode passes validation and fires the request. checkInput blocks submission
     * until then, and it stays true even if that request later fails.
     */
    private boolean codeSent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    /**
     * type must be non-null, because initMode and onClick call equals on it.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        codeEditText = (EditText) findViewById(R.id.et_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        currentUser = AppState.getInstance().getUser();
        actionType = getIntent().getStringExtra("type");
        defaultCodeText = ResUtil.getString(R.string.login_get_code_again);
        // Each message is one tick. From 60, the first message shows "59s" and schedules the next
        // one a second later, so after 60 ticks the button shows defaultCodeText again and is
        // re-enabled. The null check lets the chain stop once onDestroy clears the field.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown > 0) {
                    getCodeButton.setText(countdown + "s");
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    getCodeButton.setText(defaultCodeText);
                    countdown = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                }
            }
        };
        initMode();
    }

    /**
     * In check mode the phone field loses its key listener, so the prefilled login phone can't be
     * edited. The watcher on the code field only swaps the next button's background according to
     * whether any code is typed; it does not enable or disable the button.
     */
    private void initMode() {
        if (actionType.equals("check")) {
            phoneEditText.setKeyListener(null);
            setTitleText("验证原手机号");
            nextButton.setText("下一步");
            phoneEditText.setText(currentUser.getUserLogin());
        } else {
            setTitleText("更换手机号");
            nextButton.setText("提交");
        }
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nextButton.setBackgroundResource(R.drawable.bg_my_backpack_use);
                } else {
                    nextButton.setBackgroundResource(R.drawable.bg_d8d8d8_50r);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            if (actionType.equals("check")) {
                checkOldPhone();
            } else {
                changePhone();
            }
        } else if (id == R.id.btn_get_code) {
            sendCode();
        }
    }

    /**
     * Validates the phone the same way checkInput does. It then disables the code button and sends
     * one immediate message to start the countdown before the request goes out, so the button is
     * locked while the request is in flight.
     */
    private void sendCode() {
        phoneNumber = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setError(ResUtil.getString(R.string.login_input_phone));
            phoneEditText.requestFocus();
            return;
        }
        if (!PhoneUtil.isValidPhone(phoneNumber)) {
            phoneEditText.setError(ResUtil.getString(R.string.login_phone_error));
            phoneEditText.requestFocus();
            return;
        }
        codeEditText.requestFocus();
        // Created once and reused for every resend.
        if (codeCallback == null) {
            codeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // With code 0, a non-empty message is shown unless it contains that fixed
                        // digit string. Any other code always shows the message.
                        if (!TextUtils.isEmpty(msg) && !msg.contains("123456")) {
                            ToastUtil.showToast(msg);
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(ResUtil.getString(R.string.mall_net_error));
                    getCodeButton.setText(defaultCodeText);
                    countdown = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                }
            };
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
        }
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(0);
        }
        codeSent = true;
        ServerApi.sendLoginCode(phoneNumber, true, codeCallback);
    }

    /**
     * Re-reads the phone field rather than reusing the number from sendCode. Checks run in this
     * order: empty phone, invalid phone, no code requested, empty code. The first failure marks
     * the field or shows a toast and returns false.
     */
    private boolean checkInput() {
        phoneNumber = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setError(ResUtil.getString(R.string.login_input_phone));
            phoneEditText.requestFocus();
            return false;
        }
        if (!PhoneUtil.isValidPhone(phoneNumber)) {
            phoneEditText.setError(ResUtil.getString(R.string.login_phone_error));
            phoneEditText.requestFocus();
            return false;
        }
        if (!codeSent) {
            ToastUtil.showToast(R.string.login_get_code_please);
            return false;
        }
        verifyCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            codeEditText.setError(ResUtil.getString(R.string.login_input_code));
            codeEditText.requestFocus();
            return false;
        }
        return true;
    }

    private void checkOldPhone() {
        if (!checkInput()) {
            return;
        }
        ServerApi.setVerifyPhone(verifyCode, phoneNumber, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                if (code == 0) {
                    // The current activity is not finished, so the check screen stays on the back
                    // stack under the change screen.
                    ChangePhoneActivity.start(context, "change");
                }
            }
        });
    }

    private void changePhone() {
        if (!checkInput()) {
            return;
        }
        ServerApi.changeUserPhone(verifyCode, phoneNumber, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Success ends the session, so login and IM state are cleared before the toast
                    // asks the user to log in again.
                    logoutAfterChange();
                    ToastUtil.showToast("账号信息已更改,请重新登录");
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void logoutAfterChange() {
        // Clears stored login and IM state and resets the badge to "0". It then opens login with
        // no transition animation and signs off the analytics profile.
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
        // Dropping queued ticks and nulling the field stops the countdown chain. The three tags
        // cover the code, verify and change requests.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        ServerApi.cancelRequest("getLoginCode");
        ServerApi.cancelRequest("Login.SetVerifyPhone");
        ServerApi.cancelRequest("Login.ChangeUserPhone");
    }
}
