/*
 * Builds the form for one cash-out account. The account and holder name are always asked for, and
 * the bank name only for bank cards. The account id and type arrive as intent extras and are read
 * in initViews. Submit checks the two required fields, sends everything through
 * ServerApi.addCashAccount, and closes the screen once the server returns code 0. A null account
 * id is sent as an empty string.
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

/**
 * Adds (accountId null) or changes a cash-out account; type 1 is Alipay, 3 a bank card.
 */
public class AddCashAccountActivity extends AbsActivity implements View.OnClickListener {

    private EditText accountEdit;
    private EditText nameEdit;
    private EditText bankEdit;
    private String accountId;
    private int type;

    public static void start(Context context, String accountId, int type) {
        Intent intent = new Intent(context, AddCashAccountActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cash_account;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.cash_account_add));
        accountId = getIntent().getStringExtra("accountId");
        // Without a type extra the form defaults to 1, the Alipay layout with no bank field.
        type = getIntent().getIntExtra("type", 1);
        accountEdit = findViewById(R.id.edit_account);
        nameEdit = findViewById(R.id.edit_name);
        bankEdit = findViewById(R.id.edit_bank);
        // Only type 3 shows the bank field; every other type uses GONE, so the hidden field takes
        // no layout space.
        bankEdit.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String account = accountEdit.getText().toString().trim();
            String name = nameEdit.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and
            // sends no request.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                ToastUtil.showToast(R.string.cash_account_input);
                return;
            }
            // The bank value is read and sent for every type, including when the field is hidden.
            ServerApi.addCashAccount(account, name, bankEdit.getText().toString().trim(), type,
                    accountId == null ? "" : accountId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            ToastUtil.showToast(msg);
                            // The server message is shown either way. Only code 0 closes the form,
                            // so a rejected submit keeps the input for another try.
                            if (code == 0) {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged addCashAccount before the screen goes away, so its callback
        // does not call finish on a destroyed activity.
        ServerApi.cancelRequest("addCashAccount");
        super.onDestroy();
    }
}
