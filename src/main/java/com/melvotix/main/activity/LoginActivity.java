/*
 * Handles the login entry screen: a phone button and, when the app config lists them, a row of
 * third-party login types. A third-party tap runs LoginHelper's authorization and sends the
 * returned identity to ServerApi.loginByThirdParty. The reply goes to onLoginResult, which stores
 * the session and opens the next screen. mobAuth exists only when the list is built, so later
 * steps check it for null. onActivityResult forwards results to UMShareAPI.
 */
package com.melvotix.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.event.LoginSuccessEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.mob.AuthCallback;
import com.melvotix.common.mob.LoginHelper;
import com.melvotix.common.mob.bean.LoginData;
import com.melvotix.common.mob.bean.MobBean;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.LoginTypeAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页: phone login opens LoginPhoneActivity; the third-party list logs in like LoginPhoneActivity.
 */
public class LoginActivity extends AbsActivity implements OnItemClickListener<MobBean> {

    private LoginHelper mobAuth;

    /**
     * Opens this screen as a new task over nothing else; callable without an activity.
     */
    public static void forward() {
        Intent intent = new Intent(CommonAppContext.instance, LoginActivity.class);
        // CLEAR_TASK removes every activity in the task, so Back cannot return to an earlier
        // screen. NEW_TASK is required because the start comes from the application context, not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.instance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // With no config, or a null or empty login-type list, no list is built and mobAuth stays
        // null, so only phone login works.
        ConfigBean cfg = AppState.getInstance().getConfig();
        if (cfg != null) {
            List<MobBean> list = MobBean.getLoginTypeList(cfg.getLoginType());
            if (list != null && list.size() > 0) {
                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                LoginTypeAdapter adapter = new LoginTypeAdapter(context, list);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
                mobAuth = new LoginHelper();
            }
        }
    }

    public void loginClick(View v) {
        if (v.getId() == R.id.btn_login_phone) {
            LoginPhoneActivity.start(context);
        }
    }

    @Override
    public void onItemClick(MobBean bean, int position) {
        // A phone entry in the list acts like the phone button and needs no third-party
        // authorization.
        if ("phone".equals(bean.getType())) {
            LoginPhoneActivity.start(context);
            return;
        }
        // Returns silently when no helper exists or the network is down, so no authorization
        // starts.
        if (mobAuth == null || !isNetworkConnected()) {
            return;
        }
        // Kept final so the inner callbacks can pass the login type on to onLoginResult, which
        // reports it to MobclickAgent.
        final String type = bean.getType();
        mobAuth.login(context, type, new AuthCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result ends the attempt without a server call; failure, cancel and finish
                // are ignored as well.
                if (data != null) {
                    LoginData loginData = (LoginData) data;
                    ServerApi.loginByThirdParty(loginData.getOpenID(), loginData.getUnionid(), loginData.getNickName(),
                            loginData.getAvatar(), loginData.getFlag(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    onLoginResult(type, code, msg, info);
                                }
                            });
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
     * Same routing as LoginPhoneActivity: set a password, else edit the profile, else the main screen.
     */
    private void onLoginResult(String type, int code, String msg, String[] info) {
        // info[0] is the user JSON. A non-zero code or an empty info array only shows the message
        // and keeps this screen open.
        if (code == 0 && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            // Login state is saved before any routing, so the next screen already sees the uid and
            // token.
            AppState.getInstance().saveLogin(uid, obj.getString("token"), true);
            PrefsStore.getInstance().putString("txImUserSign", obj.getString("usersig"));
            MobclickAgent.onProfileSignIn(type, uid);
            // The same JSON is parsed again as a UserBean; if that yields a bean, the raw text is
            // cached under userInfo and the bean becomes the current user.
            UserBean bean = JSON.parseObject(info[0], UserBean.class);
            if (bean != null) {
                PrefsStore.getInstance().putString("userInfo", info[0]);
                AppState.getInstance().setUser(bean);
            }
            // The routing order is: password setup first, then profile editing, then the main
            // screen. Example: issetpass 1 with isedit 1 opens UserPasswordActivity with isEdit
            // true; issetpass 0 with isedit 1 opens NewUserInfoEditActivity.
            boolean isEdit = obj.getIntValue("isedit") == 1;
            if (obj.getIntValue("issetpass") == 1) {
                UserPasswordActivity.start(context, isEdit, obj.getIntValue("reg_set_mobile") == 1);
            } else if (isEdit) {
                NewUserInfoEditActivity.start(context, true);
            } else {
                // Only the direct path to the main screen posts LoginSuccessEvent here.
                EventBus.getDefault().post(new LoginSuccessEvent());
                MainActivity.launch(context);
            }
            // Every successful branch closes this screen, so Back does not return to login.
            finish();
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also handed to UMShareAPI, so the social SDK can finish any authorization it
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mobAuth != null) {
            // mobAuth is null when no third-party list was built, hence the check.
            mobAuth.release();
        }
        // Cancels the pending third-party login so onLoginResult cannot run after this activity is
        // destroyed.
        ServerApi.cancelRequest("loginByThird");
        super.onDestroy();
    }
}
