/*
 * Shows the account and security screen with two entries, one for changing the password and one
 * for changing the phone number. Both buttons share one click handler that switches on the view
 * id. Each entry only opens its screen and passes nothing back.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;

/**
 * 账号与安全: leads to the password and the bound-phone screens.
 */
public class AccountSafeActivity extends AbsActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSafeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.account_safe));
        findViewById(R.id.btn_change_pwd).setOnClickListener(this);
        findViewById(R.id.btn_change_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_change_pwd) {
            // Opens the password screen with no extra data.
            ChangePasswordActivity.launch(context);
        } else if (id == R.id.btn_change_phone) {
            // Opens ChangePhoneActivity with the mode string "check"; the meaning of that mode
            // belongs to ChangePhoneActivity.
            ChangePhoneActivity.start(context, "check");
        }
    }
}
