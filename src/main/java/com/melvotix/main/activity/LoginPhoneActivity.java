/*
 * Drives the phone login screen, where the user signs in with a phone number plus either an SMS
 * code or a password, or through a third-party account listed from the app config. Clicks arrive
 * in phoneLoginClick. It gates login behind the agreement checkbox, switches between code and
 * password modes, and starts an SMS send, which drives a one-second countdown handler. Phone login
 * and third-party login both end in handleLoginResult. It stores the session and user from the
 * server's first info entry, then routes to password setup, profile editing or the main screen.
 * onDestroy stops the countdown and cancels pending requests by tag.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.PhoneUtil;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.event.LoginSuccessEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.mob.AuthCallback;
import com.melvotix.common.mob.LoginHelper;
import com.melvotix.common.mob.bean.LoginData;
import com.melvotix.common.mob.bean.MobBean;
import com.melvotix.main.R;
import com.melvotix.main.adapter.LoginTypeAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginPhoneActivity extends AbsActivity implements OnItemClickListener<MobBean> {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    /**
     * Seconds left before the get-code button is re-enabled; it restarts at 60 whenever the
     * countdown finishes or the send fails.
     */
    private int countdown = 60;
    private Handler countdownHandler;
    private CheckBox agreeCheck;
    private RecyclerView thirdLoginList;
    private LoginHelper mobAuth;
    /**
     * Set while a phone login request is in flight, so repeated taps on the login button send no
     * duplicate request; the third-party path does not use it.
     */
    private boolean submitting;
    /**
     * Becomes true as soon as a send is attempted, not when the server confirms it, so code login
     * only requires that the user has tapped get-code once.
     */
    private boolean codeSent;
    /**
     * The login button shows the pressed background while a request runs and returns to the normal
     * one on error or a failed result.
     */
    private Drawable normalBackground;
    private Drawable pressedBackground;
    private View loginButton;
    private TextView pwdLoginButton;
    private View forgetPwdView;
    private View backView;
    private TextView tipText;
    private boolean isRegister,isEdit,isSetPass;
    /**
     * Chooses between password login and code login in login.
     */
    private boolean pwdLogin;
    private String getCodeText;
    /**
     * Created on the first send and reused for every later send.
     */
    private HttpCallback smsCallback;
    private CheckBox pwdToggle;
    private View codeLayout;
    private EditText pwdEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);
        normalBackground = context.getDrawable(R.drawable.btn_login_phone);
        pressedBackground = context.getDrawable(R.drawable.btn_login_phone2);
        getCodeText = ResUtil.getString(R.string.login_get_code_again);
        loginButton = findViewById(R.id.btn_login);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        pwdEdit = findViewById(R.id.edit_pwd);
        pwdLoginButton = findViewById(R.id.btn_login_pwd);
        codeLayout = findViewById(R.id.ll_code);
        forgetPwdView = findViewById(R.id.btn_forget_pwd);
        backView = findViewById(R.id.iv_back);
        pwdToggle = findViewById(R.id.cb_pwd);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        tipText = (TextView) findViewById(R.id.btn_tip);
        // Fills the tip text's format placeholder with the app name.
        tipText.setText(String.format(ResUtil.getString(R.string.login_tip_2),AppState.getInstance().getAppName()));
        // Each message takes one second off the countdown. The first send posts message 0 at once,
        // so 60 becomes 59 and the label reads "59s"; after the tick that reaches 0, the label
        // returns to the resend text and the button is enabled again. Rescheduling checks for null
        // because onDestroy clears the field.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown > 0) {
                    getCodeButton.setText(countdown+"s");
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
                // Unchecked keeps the password masked; checked shows it as plain text.
                pwdEdit.setInputType(!isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                //切换后将EditText光标置于末尾
                CharSequence charSequence = pwdEdit.getText().toString().trim();
                // The cursor goes to the trimmed length, which is never longer than the text, so
                // the index is always valid.
                pwdEdit.setSelection(charSequence.length());
            }
        });
        agreeCheck = (CheckBox) findViewById(R.id.check);
        // The third-party row is only built when the config lists at least one login type, and
        // mobAuth is created only then.
        ConfigBean cfg = AppState.getInstance().getConfig();
        if (cfg != null) {
            List<MobBean> list = MobBean.getLoginTypeList(cfg.getLoginType());
            if (list != null && list.size() > 0) {
                thirdLoginList = findViewById(R.id.recyclerView);
                thirdLoginList.setHasFixedSize(true);
                thirdLoginList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                LoginTypeAdapter adapter = new LoginTypeAdapter(context, list);
                adapter.setOnItemClickListener(this);
                thirdLoginList.setAdapter(adapter);
                mobAuth = new LoginHelper();
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginPhoneActivity.class));
    }

    /**
     * Routes every tap on this screen by view id; an id not matched here does nothing.
     */
    public void phoneLoginClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_check){
            agreeCheck.setChecked(!agreeCheck.isChecked());
        }else if (id == R.id.btn_login) {
            // If the agreement is not ticked, a confirm dialog appears; confirming ticks the box
            // and then logs in.
            if (!agreeCheck.isChecked()) {
                DialogUtils.showQuickLoginDialog(context, 5, new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        agreeCheck.setChecked(true);
                        login();
                    }
                });
            } else {
                login();
            }
        } else if (id == R.id.btn_get_code) {
            sendCode();
        }else if (id == R.id.btn_tip){
            openHelpPage();
        } else if (id == R.id.btn_tip2) {
            WebViewActivity.openUrlWithUserInfo(context, "https://pages.example/appapi/page/detail?id=46");
        } else if (id == R.id.iv_back){
            // Back to code mode: the code row shows again and the password controls hide.
            pwdLogin = false;
            backView.setVisibility(View.INVISIBLE);
            pwdLoginButton.setVisibility(View.VISIBLE);
            forgetPwdView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_login_pwd) {
            // Password mode hides the code row and shows the back and forget-password controls;
            // login() reads pwdLogin to decide what to check.
            pwdLogin = true;
            backView.setVisibility(View.VISIBLE);
            pwdLoginButton.setVisibility(View.INVISIBLE);
            forgetPwdView.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_forget_pwd) {
            ForgetPasswordActivity.start(context);
        }
    }

    /**
     * Checks the phone first, then the fields of the current mode, and sends the request only if
     * none is in flight.
     */
    private void login(){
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
        String code = codeEdit.getText().toString().trim();
        String inpcode = pwdEdit.getText().toString().trim();
        if (pwdLogin){
            if (TextUtils.isEmpty(inpcode)) {
                ToastUtil.showToast(ResUtil.getString(R.string.pwd_tip1));
                return;
            }
        }else {
            // In code mode a code must have been requested at least once and the code field must
            // be non-empty; in password mode only the password must be non-empty.
            if (!codeSent) {
                ToastUtil.showToast(R.string.login_get_code_please);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                codeEdit.setError(ResUtil.getString(R.string.login_input_code));
                codeEdit.requestFocus();
                return;
            }
        }

        if (submitting) {
            return;
        }
        if (loginButton != null) {
            loginButton.setBackground(pressedBackground);
        }
        submitting = true;
        // The password argument is null in code mode. In password mode the code field's text is
        // still passed, whatever it holds.
        ServerApi.userLogin(phone, code,null,null,!pwdLogin ? null:inpcode,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                handleLoginResult(code, msg, info);
                // On success the flag is cleared only after handleLoginResult has run. On a good
                // result that call has already started the next screen and finished this one.
                submitting = false;
            }

            @Override
            public void onError() {
                if (loginButton != null) {
                    loginButton.setBackground(normalBackground);
                }
                submitting = false;
            }
        });
    }

    /**
     * Checks the phone the same way login() does, then moves focus to the code field.
     */
    private void sendCode() {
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
        if (smsCallback == null) {
            smsCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // A success message is shown only when it is non-empty and does not
                        // contain that literal; any non-zero code shows the server message.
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
                    // A network error undoes the countdown: the label and counter are reset, the
                    // button is enabled and queued ticks are removed. codeSent stays true.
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
        // The button is disabled and the countdown started before the request returns, so repeat
        // taps are blocked at once.
        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
        }
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(0);
        }
        codeSent = true;
        ServerApi.sendLoginCode(phone,false,smsCallback);
    }

    private void openHelpPage() {
        WebViewActivity.openUrlWithUserInfo(context, "https://pages.example/appapi/page/detail?id=14");
    }

    /**
     * A result counts as success only when code is 0 and info has at least one entry. info[0] is a
     * JSON object read twice, once for the session fields and flags, once as a UserBean.
     */
    private void handleLoginResult(int code, String msg, String[] info) {
        if (code == 0 && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            String token = obj.getString("token");
            // Each flag is true only when its field equals 1. A missing field reads as 0, so the
            // flag is false.
            isRegister =  obj.getIntValue("isreg") == 1;
            isEdit =  obj.getIntValue("isedit") == 1;
            isSetPass =  obj.getIntValue("issetpass") == 1;
            //缓存当前用户id和token
            AppState.getInstance().saveLogin(uid, token, true);
            //保存腾讯IM的自己帐号的签名
            PrefsStore.getInstance().putString("txImUserSign",obj.getString("usersig"));
            //友盟统计登录
            MobclickAgent.onProfileSignIn("phone",uid);

            // The raw JSON is cached as userInfo only if it parsed into a UserBean.
            UserBean bean = JSON.parseObject(info[0], UserBean.class);
            if (bean != null) {
                PrefsStore.getInstance().putString("userInfo", info[0]);
                AppState.getInstance().setUser(bean);
            }

            // Routing precedence: password setup wins over profile editing, which wins over the
            // main screen; only the last posts LoginSuccessEvent. Every branch finishes this
            // activity.
            if (isSetPass){
                UserPasswordActivity.start(context,isEdit,obj.getIntValue("reg_set_mobile") == 1);
                finish();
            }else if (isEdit){
                NewUserInfoEditActivity.start(context, true);
                finish();
            }else {
                EventBus.getDefault().post(new LoginSuccessEvent());
                MainActivity.launch(context);
                finish();
            }
        } else {
            // A failed result shows the server message and restores the button, while submitting
            // is cleared by the caller.
            ToastUtil.showToast(msg);
            if (loginButton != null) {
                loginButton.setBackground(normalBackground);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed and the field is nulled, so a tick already running does not
        // post the next one.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        // Cancels the outstanding requests by their tags.
        ServerApi.cancelRequest("getLoginCode");
        ServerApi.cancelRequest("setLoginInfo");
        ServerApi.cancelRequest("getBaseInfo");
        super.onDestroy();
    }

    /**
     * Third-party item taps use the same agreement gate as the login button.
     */
    @Override
    public void onItemClick(MobBean bean, int position) {
        if (!agreeCheck.isChecked()) {
            DialogUtils.showQuickLoginDialog(this.context, 5, new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, String content) {
                    agreeCheck.setChecked(true);
                    loginWithMob(bean,position);
                }
            });
        } else {
            loginWithMob(bean,position);
        }
    }

    private void loginWithMob(MobBean bean, int position) {
        // The phone entry opens a new instance of this screen instead of starting an external auth
        // flow.
        if ("phone".equals(bean.getType())) {
            start(context);
            return;
        }
        // Returns without feedback when there is no helper or no network.
        if (mobAuth == null) {
            return;
        }
        if (!isNetworkConnected()) {
            return;
        }
        mobAuth.login(context, bean.getType(), new AuthCallback() {
            @Override
            public void onSuccess(Object data) {
                // A non-null result is cast to LoginData and sent to the server; failure, cancel
                // and finish are ignored.
                if (data != null) {
                    loginWithThirdParty((LoginData) data);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Sends the third-party identity to the server. The answer goes through the same
     * handleLoginResult as phone login, so storage and routing match.
     */
    private void loginWithThirdParty(LoginData data) {
        ServerApi.loginByThirdParty(data.getOpenID(), data.getUnionid(), data.getNickName(), data.getAvatar(),
                data.getFlag(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        handleLoginResult(code, msg, info);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so that third-party auth flows started from
        // this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
