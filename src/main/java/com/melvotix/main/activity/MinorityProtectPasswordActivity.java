/*
 * Collects a four-character password for the minors' protection switch and sends it to the server.
 * The "type" intent extra picks one of two modes. In "pwd" mode the first four characters are held
 * in firstPwd and the field is cleared. The next four become secondPwd, and the two must match
 * before the switch is turned on. In "pwdOpen" mode a single entry is sent to turn the switch off.
 * A text watcher lights one indicator image per typed character and calls verifyPassword once the
 * text passes three characters; a success response returns to SettingActivity.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class MinorityProtectPasswordActivity extends AbsActivity {

    /**
     * Mode from the "type" extra. Only "pwd" and "pwdOpen" set titles and reach verifyPassword;
     * with any other non-empty value, typing only updates the images.
     */
    private String type;
    private TextView titleView;
    private TextView tipView;
    private EditText editPwd;
    private ImageView pwdImage1;
    private ImageView pwdImage2;
    private ImageView pwdImage3;
    /**
     * First entry in "pwd" mode. It stays set after a mismatch, so each retry is compared against
     * this same value.
     */
    private String firstPwd = null;
    /**
     * Value sent to the server in both modes. In "pwdOpen" mode it is filled from the field inside
     * verifyPassword rather than by the watcher.
     */
    private String secondPwd = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_minority_protect_password;
    }

    /**
     * Callers must pass "pwd" or "pwdOpen"; a null or empty type closes the screen in initViews.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MinorityProtectPasswordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("未成年人保护");
        type = getIntent().getStringExtra("type");
        // Finishes before any view lookup, so setupPasswordInput and its watcher never run with a
        // null type.
        if (type == null || type.isEmpty()) {
            finish();
            return;
        }
        editPwd = findViewById(R.id.edit_pwd);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        pwdImage1 = findViewById(R.id.pwd1);
        pwdImage2 = findViewById(R.id.pwd2);
        pwdImage3 = findViewById(R.id.pwd3);
        setupPasswordInput();
    }

    private void setupPasswordInput() {
        if (type.equals("pwd")) {
            titleView.setText("设置密码");
            tipView.setText("设置的密码将用于关闭未成年人保护模式的验证");
        } else if (type.equals("pwdOpen")) {
            titleView.setText("请输入密码");
            tipView.setText("输入正确的密码后,将关闭未成年人保护模式");
        }
        // 启动输入
        editPwd.requestFocus();
        // 监听输入状态
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each image lights when the text is longer than its index. For example, two
                // characters light pwd1 and pwd2 and reset pwd3.
                if (s.length() > 0) {
                    pwdImage1.setImageResource(R.drawable.icon_minority_protect_pwd_1);
                } else {
                    pwdImage1.setImageResource(R.drawable.icon_minority_protect_pwd_0);
                }
                if ((s.length() > 1)) {
                    pwdImage2.setImageResource(R.drawable.icon_minority_protect_pwd_1);
                } else {
                    pwdImage2.setImageResource(R.drawable.icon_minority_protect_pwd_0);
                }
                if ((s.length() > 2)) {
                    pwdImage3.setImageResource(R.drawable.icon_minority_protect_pwd_1);
                } else {
                    pwdImage3.setImageResource(R.drawable.icon_minority_protect_pwd_0);
                }
                // A fourth character triggers capture or submission, depending on mode and on
                // whether firstPwd is already set.
                if ((s.length() > 3)) {
                    if (type.equals("pwd")) {
                        if (firstPwd == null) {
                            firstPwd = editPwd.getText().toString().trim();
                            // Clearing re-enters afterTextChanged with empty text, which resets
                            // all three images. Because firstPwd is already set by then, the next
                            // four characters take the else branch.
                            editPwd.getText().clear();
                            titleView.setText("请在输入一次密码");
                        } else {
                            secondPwd = editPwd.getText().toString().trim();
                            // 开启未成年人保护
                            verifyPassword(1);
                        }
                    } else if (type.equals("pwdOpen")) {
                        // 关闭未成年人保护
                        verifyPassword(0);
                    }
                }
            }
        });
    }

    /***
     * 校验密码并提交开关状态
     */
    private void verifyPassword(int isMinors) {
        // isMinors 1 turns protection on and 0 turns it off. The password sent is always secondPwd.
        if (type.equals("pwd")) {
            // On mismatch only the field is cleared and firstPwd is kept, so the user re-enters
            // the confirmation, not the first password.
            if (!TextUtils.equals(firstPwd, secondPwd)) {
                ToastUtil.showToast("两次输入的密码不一致");
                editPwd.getText().clear();
                return;
            }
        } else if (type.equals("pwdOpen")) {
            secondPwd = editPwd.getText().toString().trim();
        }

        // Only code 0 counts as success. Any other code shows the server message and clears the
        // field for another try.
        ServerApi.setMinorsSwitch(secondPwd, isMinors, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // 关闭/打开成功
                    Intent intent = new Intent(MinorityProtectPasswordActivity.this, SettingActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing SettingActivity forward and
                    // finishes the activities above it, this screen included. NO_HISTORY keeps
                    // SettingActivity out of the back stack once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    if (isMinors == 1) {
                        ToastUtil.showToast("成功开启");
                    } else {
                        ToastUtil.showToast("成功关闭");
                    }
                } else {
                    ToastUtil.showToast(msg);
                    editPwd.getText().clear();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Hides the soft keyboard each time the screen resumes, using the decor view's window
        // token.
        hideKeyboard();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending switch request by its tag, so its callback does not touch this
        // screen's views after they are destroyed.
        ServerApi.cancelRequest("User.SetMinorsSwitch");
    }

    private void hideKeyboard(){
        View decorView = getWindow().peekDecorView();
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }
}
