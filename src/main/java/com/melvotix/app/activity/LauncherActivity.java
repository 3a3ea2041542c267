/*
 * Start screen whose only logic is the hand-off: initViews, run by AbsActivity.onCreate, starts
 * AppState's config load, and its callback calls forward, so no navigation happens until the load
 * reports back.
 */
package com.melvotix.app.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvotix.app.R;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.main.activity.LoginActivity;

/**
 * 启动页: loads the config, then opens the login screen or, when a login is saved, the main screen.
 */
public class LauncherActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean bean) {
                forward();
            }
        });
    }

    private void forward() {
        // Login is chosen when either uid or token is null or empty; the main screen opens only
        // when both are present.
        if (TextUtils.isEmpty(AppState.getInstance().getUid()) || TextUtils.isEmpty(AppState.getInstance().getToken())) {
            LoginActivity.forward();
        } else {
            ARouter.getInstance().build("/main/MainActivity").navigation(context);
        }
        // Runs on both branches, so pressing back on the next screen does not return here.
        finish();
    }
}
