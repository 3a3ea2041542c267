/*
 * Lists the user's withdrawal accounts, lets the user pick one to return to the caller, and offers
 * an add button per account type. Each onResume reloads the list from
 * ServerApi.getUserAccountList. The reply's "list" fills the adapter and sets flags for types 1
 * and 3, and its "type" string decides which add buttons show. Choosing a row saves it to
 * PrefsStore when it differs from the current one and finishes with result 101. Back closes the
 * in-page add view before it closes the screen itself.
 */
package com.melvotix.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.main.R;
import com.melvotix.main.adapter.CashAccountAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CashAccountBean;
import com.melvotix.main.views.AddCashAccountView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//账户管理
public class CashActivity extends AbsActivity implements View.OnClickListener, CashAccountAdapter.CashAccountActionListener {

    private CashAccountAdapter accountAdapter;
    private RecyclerView accountList;
    private View aliButton, bankButton;
    private AddCashAccountView addAccountDialog;
    /**
     * Set to true when the loaded list holds a type 1 or a type 3 account; loadAccounts uses them
     * to hide the matching add button.
     */
    private boolean hasAliAccount, hasBankAccount;
    private String selectedAccountId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initViews() {
        // The caller may pass the current account id; a missing extra becomes "" so the adapter
        // and the comparison in onItemClick get a non-null string.
        selectedAccountId = getIntent().getStringExtra("cashAccountID");
        if (selectedAccountId == null) selectedAccountId = "";
        findViewById(R.id.btn_add).setOnClickListener(this);
        accountList = (RecyclerView) findViewById(R.id.recyclerView);
        accountList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        accountList.setLayoutManager(linearLayoutManager);
        accountAdapter = new CashAccountAdapter(context, selectedAccountId);
        accountAdapter.setActionListener(this);
        accountList.setAdapter(accountAdapter);
        aliButton = findViewById(R.id.btn_add_ali);
        bankButton = findViewById(R.id.btn_add_bank);
        aliButton.setOnClickListener(this);
        bankButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
     // Runs on first show and on every return, including back from AddCashAccountActivity, so new
     // or edited accounts appear.
     loadAccounts();
    }

    private void loadAccounts() {
        ServerApi.getUserAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The reply is read only for code 0 with at least one info entry; anything else
                // leaves the list and buttons as they were.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String list = obj.getString("list");
                    String types = obj.getString("type");
                    if (!TextUtils.isEmpty(list)) {
                        List<CashAccountBean> accounts = JSON.parseArray(list, CashAccountBean.class);
                        if (accounts.size() > 0) {
                            for (int i = 0; i < accounts.size(); i++) {
                                if (accounts.get(i).getType() == 1) {
                                    hasAliAccount = true;
                                } else if (accounts.get(i).getType() == 3) {
                                    hasBankAccount = true;
                                }
                            }
                            accountAdapter.setAccounts(accounts);
                        } else {
                            aliButton.setVisibility(View.VISIBLE);
                            bankButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!TextUtils.isEmpty(types)) {
                        // The type string is tested by substring. Example: "1,3" with an existing
                        // type 1 account hides aliButton and shows bankButton; "3" alone hides
                        // aliButton whatever the accounts are.
                        if (!types.contains(String.valueOf(1))) {
                            aliButton.setVisibility(View.GONE);
                        } else {
                            aliButton.setVisibility((hasAliAccount ? View.GONE : View.VISIBLE));
                        }

                        if (!types.contains(String.valueOf(3))) {
                            bankButton.setVisibility(View.GONE);
                        } else {
                            bankButton.setVisibility((hasBankAccount ? View.GONE : View.VISIBLE));
                        }


                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            showAddAccountDialog();
        } else if (id == R.id.btn_add_ali) {
            // The 1 and 3 here are the same type codes loadAccounts checks; null stands where
            // onChangeClick passes the row's account id.
            AddCashAccountActivity.start(context, null, 1);
        } else if (id == R.id.btn_add_bank) {
            AddCashAccountActivity.start(context, null, 3);
        }
    }

    /**
     * The add view is created once, attached into R.id.root, and added again on each tap.
     */
    private void showAddAccountDialog() {
        if (addAccountDialog == null) {
            addAccountDialog = new AddCashAccountView(context, (ViewGroup) findViewById(R.id.root));
        }
        addAccountDialog.addToParent();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the add view when it is showing, and only otherwise leaves the screen.
        if (addAccountDialog != null && addAccountDialog.isResumed()) {
            addAccountDialog.removeFromParent();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Appends one account to the adapter without a reload; does nothing before initViews has
     * created the adapter.
     */
    public void addAccount(CashAccountBean bean) {
        if (accountAdapter != null) {
            accountAdapter.addAccount(bean);
        }
    }

    /**
     * Example: tapping a row whose id differs from selectedAccountId stores its id, account and
     * type as strings under the three cashAccount keys, while tapping the already selected row
     * skips that write. Either way the id is returned with result code 101 and the screen closes.
     */
    @Override
    public void onItemClick(CashAccountBean bean, int position) {
        if (!bean.getId().equals(selectedAccountId)) {
            Map<String, String> map = new HashMap<>();
            map.put("cashAccountID", bean.getId());
            map.put("cashAccount", bean.getAccount());
            map.put("cashAccountType", String.valueOf(bean.getType()));
            PrefsStore.getInstance().putAll(map);
        }

        Intent intent = new Intent();
        intent.putExtra("cashAccountID", bean.getId());
        setResult(101, intent);
        finish();
    }

    @Override
    public void onChangeClick(CashAccountBean bean, int position) {
        if (bean == null) {
            return;
        }
        // Opens the editor with the row's id and type.
        AddCashAccountActivity.start(context, bean.getId(), bean.getType());

    }

    @Override
    protected void onDestroy() {
        // Cancels the list, add and delete requests by tag before the base teardown.
        ServerApi.cancelRequest("GetUserAccountList");
        ServerApi.cancelRequest("addCashAccount");
        ServerApi.cancelRequest("deleteCashAccount");
        super.onDestroy();
    }
}
