/*
 * Shows a screen whose bind button only displays a fixed toast message; no binding request is
 * made.
 */
package com.melvotix.main.activity;

import android.view.View;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;

public class BindWeChatActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_we_chat;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        // The activity itself handles the click, dispatching by view id.
        findViewById(R.id.tv_to_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_to_bind) {
            ToastUtil.showToast("暂不支持绑定微信，敬请期待！");
        }
    }
}
