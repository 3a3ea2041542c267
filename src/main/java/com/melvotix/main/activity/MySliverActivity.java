/*
 * Shows the vote balance and the coin balance and exchanges an entered number of votes. Every
 * successful exchange clears the input and reloads both balances, so the screen always shows
 * server values, never amounts worked out locally.
 */
package com.melvotix.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 我的银币: the votes that can be exchanged and the diamond balance (Duihuan.getBalance); the
 * entered votes are exchanged with Duihuan.exchange.
 */
@Route(path = "/main/MySliverActivity")
public class MySliverActivity extends AbsActivity implements View.OnClickListener {

    private TextView votesView;
    private TextView coinView;
    private EditText votesEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sliver;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.my_sliver));
        votesView = (TextView) findViewById(R.id.votes);
        coinView = (TextView) findViewById(R.id.coin);
        votesEdit = (EditText) findViewById(R.id.et_votes);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
        loadBalance();
    }

    /**
     * Used both at start-up and after each exchange; a failed reply quietly leaves the old figures
     * on screen.
     */
    private void loadBalance() {
        ServerApi.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    votesView.setText(obj.getString("votes"));
                    coinView.setText(obj.getString("coin"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exchange) {
            // The client checks only that the field is not empty. A non-numeric or too-large
            // amount is left to the server, whose message is then shown.
            String votes = votesEdit.getText().toString().trim();
            if (TextUtils.isEmpty(votes)) {
                ToastUtil.showToast(R.string.my_sliver_input);
                return;
            }
            ServerApi.exchangeVotes(votes, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.showToast(msg);
                    // The input is cleared and the balance refetched only on success, so a
                    // rejected amount stays in the field for correction.
                    if (code == 0) {
                        votesEdit.setText("");
                        loadBalance();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Both request tags are cancelled, since either request can still be pending when the
        // screen closes.
        ServerApi.cancelRequest("getBalance");
        ServerApi.cancelRequest("exchange");
        super.onDestroy();
    }
}
