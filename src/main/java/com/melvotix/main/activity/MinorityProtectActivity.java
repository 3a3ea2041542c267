/*
 * Shows whether the current account has minor protection on and lets the user switch it through a
 * password screen. initViews fetches the user info asynchronously and fills the state text and
 * button label; until that reply arrives, the button does nothing. The tip text opens a web page
 * built from the configured H5 prefix.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

/**
 * 未成年人保护
 */
@Route(path = "/main/MinorityProtectActivity")
public class MinorityProtectActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Null until getCurrentUserInfo answers; onClick depends on it to choose the password screen
     * mode.
     */
    private UserBean userBean;
    private TextView stateText;
    private Button openButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_minority_protect;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MinorityProtectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("未成年人保护");
        stateText = findViewById(R.id.tv_state);
        openButton = findViewById(R.id.btn_open);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.tv_tip).setOnClickListener(this);
        ServerApi.getCurrentUserInfo(new ValueCallback2<UserBean>() {
            @Override
            public void onValue(UserBean userBean) {
                if (userBean != null) {
                    MinorityProtectActivity.this.userBean = userBean;
                    // An isMinors value of "0" means protection is off, so the button offers to
                    // turn it on; any other value is treated as on.
                    if (MinorityProtectActivity.this.userBean.getIsMinors().equals("0")) {
                        stateText.setText("未成年人保护-未开启");
                        openButton.setText("开启");
                    } else {
                        stateText.setText("未成年人保护-已开启");
                        openButton.setText("关闭");
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open) {
            // Taps before the user info has loaded are ignored.
            if (userBean == null) {
                return;
            }
            if (userBean.getIsMinors().equals("0")) {
                // Off state opens the password screen in "pwd" mode; on state uses "pwdOpen".
                MinorityProtectPasswordActivity.start(context, "pwd");
            } else {
                MinorityProtectPasswordActivity.start(context, "pwdOpen");
            }
        } else if (id == R.id.tv_tip) {
            WebViewActivity.openUrlWithUserInfo(context, AppState.getInstance().getConfig().getH5_index_url_prefix() + "/appapi/page/detail?id=51");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "getBaseInfo" so a late reply is dropped after the screen is
        // gone.
        ServerApi.cancelRequest("getBaseInfo");
    }

}
