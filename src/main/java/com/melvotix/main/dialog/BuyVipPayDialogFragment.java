/*
 * Confirms a VIP purchase by showing the VIP name, coin price and money from a VipBuyBean above a
 * vertical list of payment options. The chosen option id goes to a PayListener. Callers supply
 * data through setVipBuy, setCoinName, setCoinPayList and setPayListener before the dialog is
 * created, because onActivityCreated reads them only once. setCoinPayList marks the first option
 * checked. The charge button passes adapter.getSelectedId() to the listener and dismisses, and
 * onDestroy clears the listener so no callback reaches the caller afterwards.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvotix.common.adapter.ChatChargePayAdapter;
import com.melvotix.common.bean.CoinPayBean;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.VipBuyBean;

import java.util.List;

/**
 * 购买vip确认弹窗
 */
public class BuyVipPayDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private VipBuyBean vipBuy;
    private List<CoinPayBean> coinPayList;
    /**
     * Cleared in onDestroy; submitPay ignores clicks while it is null.
     */
    private BuyVipPayDialogFragment.PayListener payListener;
    private RecyclerView recyclerView;
    /**
     * Created only when coinPayList was set before onActivityCreated; submitPay does nothing while
     * it is null.
     */
    private ChatChargePayAdapter adapter;
    private String coinName;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_charge_pay;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dpToPx(310);
        // A fixed 310x330 dp size, converted to pixels, keeps the dialog the same physical size on
        // every density.
        params.height = DisplayUtils.dpToPx(330);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViewById(R.id.btn_charge).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        TextView tipView = (TextView) findViewById(R.id.tip);
        TextView coinView = (TextView) findViewById(R.id.coin);
        TextView coinNameView = (TextView) findViewById(R.id.coin_name);
        TextView moneyView = (TextView) findViewById(R.id.money);
        // The price fields are filled only when vipBuy was set; otherwise the layout defaults
        // remain.
        if (vipBuy != null) {
            String tip = ResUtil.getString(R.string.vip_tip_11);
            // vip_tip_11 is used as a format string, and the VIP name fills its placeholder.
            tipView.setText(String.format(tip, vipBuy.getName()));
            coinView.setText(vipBuy.getCoin());
            moneyView.setText(vipBuy.getMoney());
            coinNameView.setText(coinName);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A fixed size lets RecyclerView skip re-measuring itself when item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (coinPayList != null) {
            adapter = new ChatChargePayAdapter(mContext, coinPayList);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();
        }else if (i == R.id.btn_charge) {
            submitPay();
        }
    }

    private void submitPay() {
        // Needs both the adapter and the listener; if either is missing, the click is ignored and
        // the dialog stays open.
        if (adapter != null && payListener != null) {
            payListener.onPay(adapter.getSelectedId());
            dismiss();
        }
    }

    public void setCoinPayList(List<CoinPayBean> coinPayList) {
        // The list must not be null. Each item's checked flag is rewritten on the caller's beans
        // so only index 0 is checked: three options become true, false, false, and an empty list
        // leaves nothing checked.
        int len = coinPayList.size();
        for (int i = 0; i < len; i++) {
            coinPayList.get(i).setChecked(i == 0);
        }
        this.coinPayList = coinPayList;
    }

    public void setVipBuy(VipBuyBean vipBuy) {
        this.vipBuy = vipBuy;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    @Override
    public void onDestroy() {
        payListener = null;
        super.onDestroy();
    }

    public void setPayListener(BuyVipPayDialogFragment.PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public interface PayListener {
        /**
         * Receives the id of the payment option the adapter reports as selected.
         */
        void onPay(String id);
    }
}
