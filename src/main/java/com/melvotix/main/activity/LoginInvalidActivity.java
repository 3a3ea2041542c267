/*
 * Shows a session-expired notice, using the "tip" extra as its text when one is given; confirming
 * logs the user out and sends them to the login screen.
 */
package com.melvotix.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;

/**
 * 登录失效: shows the "tip" extra; confirming clears the login and opens the login screen.
 */
@Route(path = "/main/LoginInvalidActivity")
public class LoginInvalidActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    protected void initViews() {
        String tip = getIntent().getStringExtra("tip");
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) findViewById(R.id.content)).setText(tip);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Local login state and the chat manager are cleared before the login screen opens,
            // and finish() then removes this notice from the back stack.
            AppState.getInstance().clearLogin();
            ImManager.getInstance().clear();
            LoginActivity.forward();
            finish();
        }
    }
}
