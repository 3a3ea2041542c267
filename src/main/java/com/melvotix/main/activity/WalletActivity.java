/*
 * Shows the coin balance plus three buttons: top-up, the diamond bill and the cash balance. The
 * balance is requested again on every onResume, so it reflects changes made on screens opened from
 * here. onDestroy cancels the request by its tag.
 */
package com.melvotix.main.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;

/**
 * 我的钱包: the diamond balance (Charge.getBalance, reloaded on every resume), top-up, the
 * diamond bill and the cash balance.
 */
@Route(path = "/main/WalletActivity")
public class WalletActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Written only by successful balance replies.
     */
    private TextView coinView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.wallet));
        coinView = (TextView) findViewById(R.id.coin);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        findViewById(R.id.btn_bill).setOnClickListener(this);
        findViewById(R.id.btn_cash).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so a top-up made on another screen shows when the
        // user returns.
        ServerApi.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On an error or an empty reply, the previous text stays.
                if (code == 0 && info.length > 0) {
                    coinView.setText(JSON.parseObject(info[0]).getString("coin"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_charge) {
            RouteNavigator.navigateToMyCoin();
        } else if (id == R.id.btn_bill) {
            // The bill screen receives the literal "钻石" as its argument.
            BillDetailActivity.start(context, "钻石");
        } else if (id == R.id.btn_cash) {
            MyBalanceActivity.start(context);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels by the tag "getBalance", so a reply after close cannot touch coinView.
        ServerApi.cancelByTag("getBalance");
        super.onDestroy();
    }
}
