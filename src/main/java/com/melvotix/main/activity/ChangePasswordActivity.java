/*
 * Lets a signed-in user change the password. Each of the three fields has a check box that shows
 * or hides its text, and submit validates the fields in order before calling
 * ServerApi.changeUserPassword. A code 0 reply clears login and chat state and sends the user to
 * log in again; any other code only shows the server message. A link opens the forgot-password
 * screen.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.chat2.BadgeUtil;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class ChangePasswordActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Each check box controls the visibility of the EditText in the same position on the next
     * line.
     */
    private CheckBox oldPwdToggle, newPwdToggle, confirmPwdToggle;
    private EditText oldPwdInput, newPwdInput, confirmPwdInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("修改密码");
        oldPwdToggle = (CheckBox) findViewById(R.id.cb_pwd_old);
        newPwdToggle = (CheckBox) findViewById(R.id.cb_pwd);
        confirmPwdToggle = (CheckBox) findViewById(R.id.cb_pwd_confirm);
        oldPwdInput = (EditText) findViewById(R.id.edit_pwd_old);
        newPwdInput = (EditText) findViewById(R.id.edit_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.edit_pwd_confirm);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);

        oldPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the text as a visible password and unchecked masks it; both keep
                // TYPE_CLASS_TEXT.
                oldPwdInput.setInputType(isChecked ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                        InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT));
                // Changing the input type moves the cursor, so it is put back at the end. The
                // trimmed length never exceeds the real length, so the index stays in range,
                // though with trailing spaces the cursor lands before them.
                oldPwdInput.setSelection(oldPwdInput.getText().toString().trim().length());
            }
        });

        newPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newPwdInput.setInputType(isChecked ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                        InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT));
                newPwdInput.setSelection(newPwdInput.getText().toString().trim().length());
            }
        });
        confirmPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                confirmPwdInput.setInputType(isChecked ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                        InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT));
                confirmPwdInput.setSelection(confirmPwdInput.getText().toString().trim().length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.tv_forget_pwd) {
            ForgetPasswordActivity.start(context);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each marking its field with an error:
     * empty old password, empty new password, the length and pattern test, empty confirmation,
     * then mismatch. Values are trimmed first, so a field holding only spaces counts as empty.
     */
    private void submit() {
        String oldPwd = oldPwdInput.getText().toString().trim();
        String newPwd = newPwdInput.getText().toString().trim();
        String confirmPwd = confirmPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            oldPwdInput.setError("请输入旧密码");
            oldPwdInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            newPwdInput.setError("请输入新密码");
            newPwdInput.requestFocus();
            return;
        }
        // Example: "abc123" has six characters and does not match the one-character pattern, so it
        // goes on to the confirmation checks; "abc" is too short and falls through to the pwd_tip3
        // error at the end.
        if (!isValidPassword(newPwd) && newPwd.length() >= 6) {
            if (TextUtils.isEmpty(confirmPwd)) {
                confirmPwdInput.setError(ResUtil.getString(R.string.pwd_tip2));
                confirmPwdInput.requestFocus();
                return;
            }

            // A mismatch marks the confirmation field but does not move focus to it.
            if (!TextUtils.equals(newPwd, confirmPwd)) {
                confirmPwdInput.setError(ResUtil.getString(R.string.pwd_tip4));
                return;
            }

            ServerApi.changeUserPassword(oldPwd, newPwd, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Logout runs before the toast; on any other code the user stays on this
                    // screen and sees the server's message.
                    if (code == 0) {
                        logoutAndRelogin();
                        ToastUtil.showToast("账号信息已更改,请重新登录");
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }

            });
            // Returns so the pwd_tip3 error below is only set when the new password failed the
            // test above.
            return;
        }
        newPwdInput.setError(ResUtil.getString(R.string.pwd_tip3));

    }

    /**
     * Clears the login state and chat state, sets the badge count to "0", signs the analytics
     * profile off, and calls LoginActivity.forward. overridePendingTransition(0,
     * 0) turns off the transition animation.
     */
    private void logoutAndRelogin() {
        AppState.getInstance().clearLogin();
        ImManager.getInstance().clear();
        BadgeUtil.updateBadgeCount(context, "0");
        LoginActivity.forward();
        overridePendingTransition(0, 0);
        MobclickAgent.onProfileSignOff();
    }

    /**
     * The pattern has no quantifier, so it matches exactly one ASCII letter or digit: "a" returns
     * true, while "ab" and "" return false.
     */
    public static boolean isValidPassword(String password) {
        String regex = "^[a-zA-Z0-9]$";
        return password.matches(regex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the password change request by tag once the screen is gone.
        ServerApi.cancelRequest("Login.ChangeUserPwd");
    }
}
