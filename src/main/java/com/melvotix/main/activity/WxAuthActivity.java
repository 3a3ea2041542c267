/*
 * A screen where the user types an auth value into a text field and submits it through
 * ServerApi.setWechatAuth. A result code of 0 closes the screen and any other code shows the
 * server's message as a toast. Destroying the screen cancels requests under the tag wx_auth.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

public class WxAuthActivity extends AbsActivity {
    private EditText codeInput;
    private String inputCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WxAuthActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_auth;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.wx_auth));
        codeInput = (EditText) findViewById(R.id.et);
    }

    public void onWxAuthClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            inputCode = codeInput.getText().toString();
            // Empty input shows a toast and sends nothing to the server.
            if (TextUtils.isEmpty(inputCode)) {
                ToastUtil.showToast(ResUtil.getString(R.string.content_empty));
                return;
            }
            ServerApi.setWechatAuth(inputCode, new HttpCallback() {
                @Override
                public void onSuccess(int code, String message, String[] result) {
                    if (code == 0) {
                        // Closes the screen through the parent class's back handling once the
                        // server returns code 0.
                        WxAuthActivity.super.onBackPressed();
                    } else {
                        ToastUtil.showToast(message);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending requests filed under the tag wx_auth when the screen goes away.
        ServerApi.cancelRequest("wx_auth");
    }
}
