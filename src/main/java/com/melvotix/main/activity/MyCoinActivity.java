/*
 * Shows the user's diamond balance, a three-column grid of recharge packages and a two-column grid
 * of payment methods, and starts a purchase through PayManager. initViews builds the views and the
 * PayManager and registers with EventBus. The first onResume then calls loadCoinData, which fills
 * both grids, the balance label and the PayManager's balance and app id from one server response.
 * Tapping a package stores it in selectedCoin, and the pay button turns that package and the
 * chosen payment method into a PayManager.pay call. A first-charge event reloads the data and
 * shows a gift dialog.
 */
package com.melvotix.main.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.ApiConfig;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.bean.CoinBean;
import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.pay.PayListener;
import com.melvotix.common.pay.PayManager;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.event.CoinChangeEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.bean.FirstChargeSuccessBean;
import com.melvotix.main.R;
import com.melvotix.main.adapter.CoinAdapter;
import com.melvotix.main.adapter.CoinPayAdapter;
import com.melvotix.main.dialog.ChargeSuccessGiftDialogment;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path rather
 * than by class.
 */
@Route(path = "/main/MyCoinActivity")
public class MyCoinActivity extends AbsActivity implements View.OnClickListener,
        OnItemClickListener<CoinBean>, AbsDialogFragment.DialogListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView coinRecyclerView;
    private RecyclerView payRecyclerView;
    private CoinAdapter coinAdapter;
    private CoinPayAdapter payAdapter;
    private TextView diamondText;
    /**
     * Package the user last tapped. It is null until a tap and is reset to null by every
     * successful load, and startPayment refuses to pay while it is null.
     */
    private CoinBean selectedCoin;
    private PayManager paymentHelper;
    /**
     * Stays true until the first onResume starts a load, so later resumes do not refetch; further
     * loads come from swipe-to-refresh or a first-charge event.
     */
    private boolean needsLoad = true;
    /**
     * Dialogs currently showing, kept up to date by onDialogShow and onDialogDismiss; because it
     * is a set, reporting the same dialog twice stores it once.
     */
    private HashSet<DialogFragment> dialogs;
    /**
     * Balance parsed from the last successful load and handed to PayManager.setCoinBalance.
     */
    private long coinBalance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);
        dialogs = new HashSet<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.color_grant2);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoinData();
            }
        });
        coinRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        coinRecyclerView.setHasFixedSize(true);
        // Three columns, vertical, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        coinRecyclerView.setLayoutManager(layoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(context, 0x00000000, 5, 10);
        // With a transparent colour and offsets-only mode, the decoration only adds spacing
        // between cells.
        itemDecoration.setOnlyOffsets(true);
        coinRecyclerView.addItemDecoration(itemDecoration);
        coinAdapter = new CoinAdapter(context);
        coinAdapter.setOnItemClickListener(this);
        coinRecyclerView.setAdapter(coinAdapter);
        findViewById(R.id.btn_tip).setOnClickListener(this);
        findViewById(R.id.bill).setOnClickListener(this);
        findViewById(R.id.tv_to_pay).setOnClickListener(this);
        diamondText = (TextView) findViewById(R.id.tv_diamond);
        payRecyclerView = (RecyclerView) findViewById(R.id.pay_recyclerView);
        ItemDecoration payItemDecoration = new ItemDecoration(context, 0x00000000, 14, 10);
        payItemDecoration.setOnlyOffsets(true);
        payRecyclerView.addItemDecoration(payItemDecoration);
        GridLayoutManager payLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        payRecyclerView.setLayoutManager(payLayoutManager);
        payAdapter = new CoinPayAdapter(context);
        payRecyclerView.setAdapter(payAdapter);
        // The order method names and ORDER_NO are fixed here, while the WeChat app id and the
        // balance are supplied later by loadCoinData.
        paymentHelper = new PayManager(this);
        paymentHelper.setAliOrderInfo("charge.getAliPayment");
        paymentHelper.setWxOrderInfo("Charge.getWxOrder");
        paymentHelper.setOrderNo(ApiConfig.ORDER_NO);
        paymentHelper.setPayListener(new PayListener() {
            @Override
            public void onSuccess() {
                // onDestroy nulls paymentHelper, so a payment result that arrives after
                // destruction skips the balance refresh.
                if (paymentHelper != null) {
                    paymentHelper.refreshCoin();
                }
            }

            @Override
            public void onFailure() {

            }
        });
        // Paired with the unregister in onDestroy; without this registration neither @Subscribe
        // method runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            loadCoinData();
        }
    }

    private void loadCoinData() {
        ServerApi.getChargeRuleConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A response is applied only when the code is zero and there is at least one
                // element; otherwise the screen keeps its current data and only onFinish runs.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coins = obj.getString("coin");
                    diamondText.setText(coins);
                    // coin must be an integer string, because Long.parseLong throws
                    // NumberFormatException for anything else, and the throw comes before the
                    // grids are updated.
                    coinBalance = Long.parseLong(coins);
                    List<CoinPayBean> payList = JSON.parseArray(obj.getString("paylist"), CoinPayBean.class);
                    if (payAdapter != null) {
                        payAdapter.setPays(payList);
                    }
                    List<CoinBean> coinList = JSON.parseArray(obj.getString("rules"), CoinBean.class);
                    if (coinAdapter != null) {
                        coinAdapter.setCoins(coinList);
                    }
                    // The package list was just replaced, so any earlier selection is dropped and
                    // the user must tap again before paying.
                    selectedCoin = null;
                    paymentHelper.setCoinBalance(coinBalance);
                    paymentHelper.setWxAppId(obj.getString("wx_appid"));
                }
            }

            @Override
            public void onFinish() {
                // Runs on success and failure alike, so the swipe spinner always stops; the null
                // check covers a response that arrives after onDestroy.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(CoinBean bean, int position) {
        // A null bean leaves the previous selection in place.
        if (bean != null) {
            selectedCoin = bean;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending requests are cancelled by tag so that their callbacks do not reach a destroyed
        // activity.
        ServerApi.cancelByTag("Charge.GetChargeRuleConfig");
        ServerApi.cancelByTag("Charge.GetAliPayment");
        ServerApi.cancelByTag("getWxOrder");
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        refreshLayout = null;
        if (paymentHelper != null) {
            // PayManager is released and dropped before super.onDestroy.
            paymentHelper.release();
        }
        paymentHelper = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(CoinChangeEvent e) {
        if (diamondText != null) {
            diamondText.setText(e.getCoin());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstChargeSuccessEvent(FirstChargeSuccessBean e) {
        if (e != null) {

            // Reloads first so the balance and packages reflect the charge. It then shows the gift
            // dialog with the event's title and gift list as arguments, and with this activity as
            // listener the dialog is recorded in dialogs.
            loadCoinData();
            ChargeSuccessGiftDialogment giftDialog = new ChargeSuccessGiftDialogment();
            Bundle bundle = new Bundle();
            bundle.putString("firstChargeSuccessEventTitle", e.getTitle());
            bundle.putString("firstChargeSuccessEventGift", e.getGiftlist());
            giftDialog.setArguments(bundle);
            giftDialog.setDialogListener(this);
            giftDialog.show(getSupportFragmentManager(), "ChargeSuccessGiftDialogment");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tip) {
            // Opens a help page whose address is the configured H5 prefix plus a fixed path;
            // openUrlWithUserInfo attaches the user info.
            WebViewActivity.openUrlWithUserInfo(context, AppState.getInstance().getConfig().getH5_index_url_prefix() + "/appapi/page/detail?id=15");
        } else if (id == R.id.bill) {
            BillDetailActivity.start(context, "钻石");
        } else if (id == R.id.tv_to_pay) {
            startPayment();
        }
    }

    private void startPayment() {
        // The checks run in order: a package must be chosen, the PayManager must still exist, and
        // the payment-method adapter must be present.
        if (selectedCoin == null) {
            ToastUtil.showToast("请先选择支付金额");
            return;
        }
        if (paymentHelper == null) {
            return;
        }
        if (payAdapter == null) {
            ToastUtil.showToast(R.string.wallet_tip_5);
            return;
        }
        String coinName = StringUtil.concat(selectedCoin.getCoin());
        String money = selectedCoin.getMoney();
        // For example, uid 1001, money 6, id 2 and coin 60 give
        // &uid=1001&money=6&changeid=2&coin=60.
        String extendParam = StringUtil.concat("&uid=", AppState.getInstance().getUid(), "&money=", money,
                "&changeid=", selectedCoin.getId(), "&coin=", selectedCoin.getCoin());
        // The payment channel is whichever method the user selected in payAdapter.
        paymentHelper.pay(payAdapter.getSelectedId(), coinName, money, extendParam);
    }

    @Override
    public void onDialogShow(AbsDialogFragment dialog) {
        if (dialogs != null && dialog != null) {
            dialogs.add(dialog);
        }
    }

    @Override
    public void onDialogDismiss(AbsDialogFragment dialog) {
        if (dialogs != null && dialog != null) {
            dialogs.remove(dialog);
        }
    }

}
