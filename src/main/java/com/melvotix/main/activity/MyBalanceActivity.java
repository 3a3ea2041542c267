/*
 * Shows the user's cash balance, the exchange rules as a three-column grid, the remaining exchange
 * count, and whether real-name auth and a withdrawal account are in place. loadData fetches the
 * exchange config, and its response fills accountName. refreshAuthViews then reads accountName
 * together with the cached user's auth flag to style the status rows and the withdraw button. The
 * auth and bind buttons set needRefresh, so onResume reloads the config after the user comes back.
 * Withdrawal opens CashDialogFragment only when auth is 1 and an account name is present; tapping
 * a rule opens an exchange dialog.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyBalanceAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.MyBalanceBean;
import com.melvotix.main.dialog.CashDialogFragment;
import com.melvotix.main.e.DialogHelper;

import java.util.List;

public class MyBalanceActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<MyBalanceBean> {

    private TextView remainText;
    private RelativeLayout accountLayout;
    private DrawableTextView accountText;
    private RecyclerView recyclerView;
    private MyBalanceAdapter adapter;
    private DrawableTextView balanceText;
    private TextView toAuthText;
    private TextView toBindText;
    /**
     * Copied from the cached user in refreshAuthViews. A value of 1 enables withdrawal, and the
     * value is passed on to AuthActivity.
     */
    private int authStatus;
    private String accountId;
    /**
     * Account name from the last config response; an empty value means no account is bound.
     */
    private String accountName;
    private TextView signText;
    private TextView signText2;
    private ImageView reachImage;
    private ImageView reachImage2;
    private TextView authText;
    private TextView bindText;
    private TextView toCashText;
    /**
     * Set when leaving for auth or binding, and consumed in onResume to reload once.
     */
    private boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_balance;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyBalanceActivity.class));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        balanceText = findViewById(R.id.tv_balance);
        recyclerView = findViewById(R.id.recyclerView);
        signText = findViewById(R.id.tv_sign);
        signText2 = findViewById(R.id.tv_sign2);
        authText = findViewById(R.id.tv_auth);
        bindText = findViewById(R.id.tv_bind);
        reachImage = findViewById(R.id.img_reach);
        reachImage2 = findViewById(R.id.img_reach2);
        toAuthText = findViewById(R.id.tv_to_auth);
        toBindText = findViewById(R.id.tv_to_bind);
        toCashText = findViewById(R.id.tv_to_cash);
        remainText = findViewById(R.id.tv_remain);
        accountLayout = findViewById(R.id.rl_account);
        accountText = findViewById(R.id.tv_account);
        findViewById(R.id.bill).setOnClickListener(this);
        findViewById(R.id.tv_to_invite).setOnClickListener(this);
        toAuthText.setOnClickListener(this);
        toBindText.setOnClickListener(this);
        toCashText.setOnClickListener(this);
        // With no cached user, the balance stays unset and no config is requested.
        UserBean userBean = AppState.getInstance().getUser();
        if (userBean == null) {
            return;
        }
        balanceText.setText(userBean.getBalance());
        // 加载数据
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before loading, so a failed reload is not retried on later resumes unless a
            // button sets the flag again.
            needRefresh = false;
            // 刷新数据
            loadData();
        }
    }

    private void loadData() {
        // Each call builds a new layout manager and adapter, so a reload replaces the grid instead
        // of appending to it. The adapter is attached only after a successful response.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        adapter = new MyBalanceAdapter(context, 2);
        adapter.setOnItemClickListener(this);
        ServerApi.getCashExchangeConfig(2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array leaves the previous views unchanged.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<MyBalanceBean> list = JSON.parseArray(obj.getString("balance_duihuan_rule"), MyBalanceBean.class);
                    accountId = obj.getString("accountid");
                    // 剩余兑换次数
                    int times = obj.getIntValue("left_num");
                    remainText.setText(String.format(ResUtil.getString(R.string.cash_remain), times));
                    // 账号
                    accountName = obj.getString("account_name");
                    if (TextUtils.isEmpty(accountName)) {
                        accountLayout.setVisibility(View.GONE);
                    } else {
                        // ****x
                        String text = maskAccount(accountName, 0, 1);
                        accountLayout.setVisibility(View.VISIBLE);
                        accountText.setText(text);
                    }
                    adapter.resetItems(list);
                    recyclerView.setAdapter(adapter);
                    // Runs after accountName is assigned, because the bind row and the withdraw
                    // button read it.
                    refreshAuthViews();
                }
            }
        });
    }

    /***
     * 刷新认证状态
     */
    private void refreshAuthViews() {
        UserBean userBean = AppState.getInstance().getUser();
        if (userBean == null) {
            return;
        }
        authStatus = userBean.getAuth();
        // 认证跟绑定状态都OK
        if (authStatus == 1 && !TextUtils.isEmpty(accountName)) {
            toCashText.setBackgroundResource(R.drawable.bg_my_backpack_use);
        }
        // 实名认证状态
        // authStatus: 1 已认证，其他 未认证
        if (authStatus == 1) {
            signText.setTextColor(Color.parseColor("#333333"));
            authText.setTextColor(Color.parseColor("#333333"));
            authText.setText("已实名认证");
            reachImage.setVisibility(View.VISIBLE);
            toAuthText.setVisibility(View.GONE);
        } else {
            signText.setTextColor(Color.parseColor("#F96346"));
            authText.setTextColor(Color.parseColor("#F96345"));
            authText.setText("未实名认证");
            reachImage.setVisibility(View.GONE);
            toAuthText.setVisibility(View.VISIBLE);
        }
        // 绑定状态
        if (!TextUtils.isEmpty(accountName)) {
            signText2.setTextColor(Color.parseColor("#333333"));
            bindText.setTextColor(Color.parseColor("#333333"));
            bindText.setText("已绑定提现支付宝");
            reachImage2.setVisibility(View.VISIBLE);
            toBindText.setVisibility(View.GONE);
        } else {
            signText2.setTextColor(Color.parseColor("#F96346"));
            bindText.setTextColor(Color.parseColor("#F96345"));
            bindText.setText("未绑定提现支付宝");
            reachImage2.setVisibility(View.GONE);
            toBindText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the masked text from the first prefix characters, then len - 1 stars, then the last
     * suffix characters. The star count is len - 1 whatever prefix and suffix are. Empty or null
     * input returns three stars.
     */
    private String maskAccount(String account, int prefix, int suffix) {
        if(TextUtils.isEmpty(account)){
            return "***";
        }
        String replaceStr = "";
        int len = account.length();
        int starCount = len - 1;
        // prefix and suffix must not exceed the account length, or substring throws.
        String startStr = account.substring(0, prefix);
        String endStr = account.substring(len - suffix, len);
        for (int i = 0; i < starCount; i++) {
            replaceStr += "*";
        }
        return startStr + replaceStr + endStr;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bill) {
            BillDetailActivity.start(context, "现金");
        } else if (id == R.id.tv_to_invite) {
            InviteFriendsActivity.start(context);
        } else if (id == R.id.tv_to_auth) { // 认证
            needRefresh = true;
            AuthActivity.start(context, authStatus);
        } else if (id == R.id.tv_to_bind) {
            // 绑定提现账号
            needRefresh = true;
            AddCashAccountActivity.start(context, null, 1);
        } else if (id == R.id.tv_to_cash) {
            // 提现
            if (authStatus == 1 && !TextUtils.isEmpty(accountName)) {
                showCashDialog();
            }
        }
    }

    /**
     * Updates the balance label from outside the load flow; a null value leaves the current text.
     */
    public void setBalance(String balance) {
        if (balance != null) {
            balanceText.setText(balance);
        }
    }

    /***
     * 提现
     */
    private void showCashDialog() {
        CashDialogFragment fragment = new CashDialogFragment();
        fragment.show(getSupportFragmentManager(), "CashDialogFragment");
    }

    @Override
    public void onItemClick(MyBalanceBean bean, int position) {
        // Null items are ignored; otherwise the tapped rule is handed to the exchange dialog.
        if (bean != null) {
            DialogHelper.showExchangeDialog(context, bean, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the config request by its tag, so a late response does not update this screen.
        ServerApi.cancelRequest("Cash.GetCashDuiHuanConfig");
    }
}
