/*
 * Shows the purple-diamond balance and a three-column grid of exchange rules. The balance is read
 * at once from the cached user in AppState, and the rules come from one config request. Tapping a
 * rule opens the exchange dialog. The public setPurpleBalance lets other code update the shown
 * balance afterwards. The bill button opens the bill history filtered by "紫钻".
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyBalanceAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.MyBalanceBean;
import com.melvotix.main.e.DialogHelper;

/**
 * 我的紫钻: the purple-diamond balance and its exchange rules (type 1 of Cash.GetCashDuiHuanConfig).
 */
public class MyPurpleDiamondActivity extends AbsActivity implements OnItemClickListener<MyBalanceBean>, View.OnClickListener {

    private TextView purpleText;
    private MyBalanceAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPurpleDiamondActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purple_diamond;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.my_purple_diamond));
        purpleText = findViewById(R.id.tv_purple);
        findViewById(R.id.bill).setOnClickListener(this);
        // The balance comes from local state, not from the network; if no user is cached, the text
        // keeps its layout default.
        UserBean userBean = AppState.getInstance().getUser();
        if (userBean != null) {
            purpleText.setText(userBean.getPurpleVal());
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter and the getCashExchangeConfig call below use the same type value, 1.
        adapter = new MyBalanceAdapter(context, 1);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        ServerApi.getCashExchangeConfig(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The rules sit under "balance_duihuan_rule" in info[0]. A failed or empty
                    // reply leaves the grid empty and, unlike the other screens, shows no message.
                    adapter.resetItems(JSON.parseArray(JSON.parseObject(info[0]).getString("balance_duihuan_rule"), MyBalanceBean.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bill) {
            BillDetailActivity.start(context, "紫钻");
        }
    }

    @Override
    public void onItemClick(MyBalanceBean bean, int position) {
        if (bean != null) {
            // Null beans are ignored; the 2 is passed through to the dialog as it stands.
            DialogHelper.showExchangeDialog(context, bean, 2);
        }
    }

    /**
     * A null value keeps the current text. This works only after initViews has run, because
     * purpleText is assigned there.
     */
    public void setPurpleBalance(String purple) {
        if (purple != null) {
            purpleText.setText(purple);
        }
    }

    @Override
    protected void onDestroy() {
        ServerApi.cancelRequest("Cash.GetCashDuiHuanConfig");
        super.onDestroy();
    }
}
