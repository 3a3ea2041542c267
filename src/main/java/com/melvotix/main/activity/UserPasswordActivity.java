/*
 * Runs the set-password screen, which can also ask for a phone number and an SMS verification code
 * first. initViews reads the launch flags, hides the phone and code rows when no phone is needed,
 * and wires the password visibility toggles and the resend countdown. requestCode checks the phone
 * number, starts the countdown and asks the server to send a code. submit validates the fields in
 * a fixed order before sending them to the server. On success, onSubmitResult broadcasts a login
 * event and moves on to the next screen. onDestroy stops the countdown and cancels both server
 * requests.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.event.LoginSuccessEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.PhoneUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

import org.greenrobot.eventbus.EventBus;

public class UserPasswordActivity extends AbsActivity {
    private ImageView iconView;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private TextView getCodeButton;
    /**
     * Drives the resend countdown by sending itself one message per second, and is set to null in
     * onDestroy so no further tick is scheduled.
     */
    private Handler countdownHandler;
    private View loginButton;
    private EditText pwdConfirmInput;
    private HttpCallback codeCallback;
    private CheckBox pwdToggle;
    private CheckBox pwdConfirmToggle;
    private Drawable normalBackground;
    private Drawable pressedBackground;
    /**
     * Set while a set-password request is in flight, so repeated taps on the submit button send
     * only one request.
     */
    private boolean submitting;
    /**
     * Seconds left before another code may be requested; handleMessage and the request error path
     * put it back to 60.
     */
    private int countdown = 60;
    private String getCodeText;
    /**
     * Becomes true once a code request has been started and is never cleared, so submit only
     * demands a code after at least one request.
     */
    private boolean codeSent;
    private boolean isEdit;
    private boolean needPhone;

    private boolean fromLogin ;

    /**
     * Does not put the "from" extra, so fromLogin reads as false and the back button behaves
     * normally.
     */
    public static void start(Context context, boolean isEdit, boolean needPhone) {
        Intent intent = new Intent(context, UserPasswordActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("need_phone", needPhone);
        context.startActivity(intent);
    }

    /**
     * With fromLogin true, the back button in the title bar opens the login screen instead of
     * going back.
     */
    public static void start(Context context, boolean isEdit, boolean needPhone,boolean fromLogin) {
        Intent intent = new Intent(context, UserPasswordActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("need_phone", needPhone);
        intent.putExtra("from", fromLogin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        setTitleText(ResUtil.getString(R.string.set_password));
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("is_edit", false);
        needPhone = intent.getBooleanExtra("need_phone", false);
        fromLogin = intent.getBooleanExtra("from", false);

        iconView = findViewById(R.id.iv);
        // When no phone is needed, the phone and code rows are hidden and submit skips all their
        // checks.
        if (!needPhone) {
            iconView.setImageDrawable(context.getDrawable(R.mipmap.icon_set_pwd1));

            findViewById(R.id.ll_phone).setVisibility(View.GONE);
            findViewById(R.id.ll_code).setVisibility(View.GONE);
        }
        normalBackground = context.getDrawable(R.drawable.btn_login_phone);
        pressedBackground = context.getDrawable(R.drawable.btn_login_phone2);
        getCodeText = ResUtil.getString(R.string.login_get_code_again);

        loginButton = findViewById(R.id.btn_login);
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        pwdInput = findViewById(R.id.edit_pwd);
        pwdToggle = findViewById(R.id.cb_pwd);

        pwdConfirmToggle = findViewById(R.id.cb_pwd_confirm);
        pwdConfirmInput = findViewById(R.id.edit_pwd_confirm);

        getCodeButton = findViewById(R.id.btn_get_code);

        // 获取验证码倒计时
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The first message arrives at once from requestCode, so the button shows 59s,
                // then counts down once a second; when the count reaches 0 the text is restored,
                // the count goes back to 60 and the button is enabled again.
                countdown--;
                if (countdown > 0) {
                    getCodeButton.setText(countdown + "s");
                    // handleMessage only schedules the next tick if onDestroy has not yet cleared
                    // the handler.
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    getCodeButton.setText(getCodeText);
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
                // Checked shows the password as plain text; unchecked masks it again.
                pwdInput.setInputType(!isChecked ? (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT));
                // Changing the input type moves the cursor, so it is put back at the length of the
                // trimmed text, which is the end unless the text ends in whitespace.
                pwdInput.setSelection(pwdInput.getText().toString().trim().length());


            }
        });
        pwdConfirmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwdConfirmInput.setInputType(!isChecked ? (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT));
                pwdConfirmInput.setSelection(pwdConfirmInput.getText().toString().trim().length());


            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title-bar back button goes through this check; the system back key
                // always uses the default behaviour.
                if (!fromLogin){
                    onBackPressed();
                }else {
                    LoginActivity.forward();
                }

            }
        });
    }

    /**
     * Dispatches by view id: the submit button calls submit and the get-code button calls
     * requestCode.
     */
    public void setPwdClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            submit();
        } else if (id == R.id.btn_get_code) {
            requestCode();
        }
    }

    /**
     * Checks the fields in order and stops at the first one that fails, showing an error on that
     * field: phone (only when needPhone is set), then password, then confirmation, then the
     * in-flight guard.
     */
    private void submit() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (needPhone) {
            if (TextUtils.isEmpty(phone)) {
                phoneInput.setError(ResUtil.getString(R.string.login_input_phone));
                phoneInput.requestFocus();
                return;
            }
            if (!PhoneUtil.isValidPhone(phone)) {
                phoneInput.setError(ResUtil.getString(R.string.login_phone_error));
                phoneInput.requestFocus();
                return;
            }
            // The phone checks above run first, so an invalid number is reported before a missing
            // code request.
            if (!codeSent) {
                ToastUtil.showToast(R.string.login_get_code_please);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                codeInput.setError(ResUtil.getString(R.string.login_input_code));
                codeInput.requestFocus();
                return;
            }
        }
        String pwd = pwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            pwdInput.setError(ResUtil.getString(R.string.pwd_tip1));
            return;
        }
        // A password shorter than six characters is rejected; for example, "abc12" (five
        // characters) gets the pwd_tip3 error.
        if (isAlphanumeric(pwd) || pwd.length() < 6) {
            pwdInput.setError(ResUtil.getString(R.string.pwd_tip3));
            return;
        }
        String pwd1Input = pwdConfirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1Input)) {
            pwdConfirmInput.setError(ResUtil.getString(R.string.pwd_tip2));
            return;
        }
        if (!TextUtils.equals(pwd, pwd1Input)) {
            pwdConfirmInput.setError(ResUtil.getString(R.string.pwd_tip4));
            return;
        }
        // The guard runs after validation, so a second tap still shows field errors while a
        // request is in flight.
        if (submitting) {
            return;
        }
        if (loginButton != null) {
            // The pressed background marks the button as busy until onError or a failed result
            // restores the normal one.
            loginButton.setBackground(pressedBackground);
        }
        submitting = true;
        ServerApi.setUserPassword(phone, code, pwd, needPhone, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // onSubmitResult runs before submitting is cleared; on success it may already have
                // called finish().
                onSubmitResult(code, msg, info);
                submitting = false;
            }

            @Override
            public void onError() {
                // A network error restores the button but shows no message.
                if (loginButton != null) {
                    loginButton.setBackground(normalBackground);
                }
                submitting = false;
            }
        });
    }

    /**
     * Validates the phone number the same way submit does, then disables the button and starts the
     * countdown before the request is sent.
     */
    private void requestCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phoneInput.setError(ResUtil.getString(R.string.login_input_phone));
            phoneInput.requestFocus();
            return;
        }
        if (!PhoneUtil.isValidPhone(phone)) {
            phoneInput.setError(ResUtil.getString(R.string.login_phone_error));
            phoneInput.requestFocus();
            return;
        }
        codeInput.requestFocus();
        // The callback is built once and reused for every later code request.
        if (codeCallback == null) {
            codeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // A success message is shown only when it is non-empty and does not
                        // contain this fixed substring; an error reply always shows the server
                        // message.
                        if (!TextUtils.isEmpty(msg) && !msg.contains("123456")) {
                            ToastUtil.showToast(msg);
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }

                @Override
                public void onError() {
                    // A failed request undoes what requestCode started: it re-enables the button,
                    // resets the count and removes pending countdown ticks.
                    ToastUtil.showToast(ResUtil.getString(R.string.mall_net_error));
                    getCodeButton.setText(getCodeText);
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
            // Sends the first tick at once, so the countdown begins before the server replies.
            countdownHandler.sendEmptyMessage(0);
        }
        codeSent = true;
        ServerApi.sendLoginCode(phone, true, codeCallback);
    }

    private void onSubmitResult(int code, String msg, String[] info) {
        // A code of 0 means success: it posts LoginSuccessEvent, opens the profile editor when
        // isEdit is set or the main screen marked as a first login otherwise, and closes this
        // screen.
        if (code == 0) {
            EventBus.getDefault().post(new LoginSuccessEvent());
            if (isEdit) {
                NewUserInfoEditActivity.start(context, true);
            } else {
                MainActivity.launchWithFirstLogin(context, true);
            }
            finish();
        } else {
            if (loginButton != null) {
                loginButton.setBackground(normalBackground);
            }
        }
        // Shows the server message in both the success and the failure case.
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so handleMessage does not run against views of a destroyed
        // activity.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        // Cancels any in-flight code and password requests by their tags, so their callbacks do
        // not reach this activity after it is destroyed.
        ServerApi.cancelRequest("getLoginCode");
        ServerApi.cancelRequest("setLoginInfo");
        super.onDestroy();
    }

    /**
     * 验证是否为单个字母或数字
     */
    public static boolean isAlphanumeric(String str) {
        // String.matches tests the whole string against the pattern, so "a" matches but "ab1" does
        // not.
        String pattern = "^[a-zA-Z0-9]$";
        return str.matches(pattern);
    }

}
