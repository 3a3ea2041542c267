/*
 * Fetches the profit figures once, when the screen is created, and writes the current and total
 * votes into two text views. The cash button opens ProfitActivity.
 */
package com.melvotix.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

/**
 * 我的收益 (Cash.getProfit): the current votes and the total earned; cashing out is done in
 * ProfitActivity.
 */
@Route(path = "/main/MyProfitActivity")
public class MyProfitActivity extends AbsActivity implements View.OnClickListener {

    private TextView votesView;
    private TextView totalView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.my_profit));
        votesView = (TextView) findViewById(R.id.votes);
        totalView = (TextView) findViewById(R.id.votes_total);
        findViewById(R.id.btn_cash).setOnClickListener(this);
        ServerApi.getProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both figures come from the object in info[0]. An empty reply or a non-zero code
                // leaves the views unchanged and shows msg.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    votesView.setText(obj.getString("votes"));
                    totalView.setText(obj.getString("votestotal"));
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cash) {
            // The figures are loaded only in initViews, so they are not refetched when the user
            // comes back from ProfitActivity.
            startActivity(new Intent(context, ProfitActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled by tag, which must match the one getProfit is sent under.
        ServerApi.cancelRequest("getProfit");
        super.onDestroy();
    }
}
