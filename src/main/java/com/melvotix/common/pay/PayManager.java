/*
 * Collects order data through setters, then starts an Alipay or WeChat payment whose result goes
 * to the PayListener set here. Call the setters before pay, since each path returns silently when
 * its order info is empty. refreshCoin later asks the server for the balance and compares it with
 * the balance recorded before paying to detect a completed top-up. release drops the activity and
 * listener.
 */
package com.melvotix.common.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.pay.ali.AliPay;
import com.melvotix.common.pay.wx.WxPay;
import com.melvotix.common.event.CoinChangeEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe  支付管理
 */

public class PayManager {

    private Activity activity;
    private long coinBalance;
    private String aliOrderInfo;
    private String wxOrderInfo;
    private String wxAppId;
    private String orderNo;
    private PayListener payListener;

    /**
     * The weak reference is read at once, so the field keeps a plain reference to the activity
     * until release clears it.
     */
    public PayManager(Activity activity) {
        WeakReference weakReference = new WeakReference(activity);
        this.activity = (Activity) weakReference.get();
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setCoinBalance(long coinBalance) {
        this.coinBalance = coinBalance;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setAliOrderInfo(String aliOrderInfo) {
        this.aliOrderInfo = aliOrderInfo;
    }

    public void setWxOrderInfo(String wxOrderInfo) {
        this.wxOrderInfo = wxOrderInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    /**
     * Only "ali" and "wx" start a payment; an empty type shows a toast, and any other value does
     * nothing.
     */
    public void pay(String payType, String balance, String notifyUrl, String obj_id) {
        if (TextUtils.isEmpty(payType)) {
            ToastUtil.showToast(R.string.wallet_tip_5);
            return;
        }
        switch (payType) {
            case "ali":
                payByAli(balance, notifyUrl, obj_id);
                break;
            case "wx":
                payByWx(obj_id);
                break;
        }

    }

    // 支付宝支付
    private void payByAli(String balance, String notifyUrl, String obj_id) {
        if (TextUtils.isEmpty(aliOrderInfo) || activity == null) {
            return;
        }

        AliPay aliPay = new AliPay(activity);
        // The order string sent is aliOrderInfo with obj_id appended.
        aliPay.setOrderInfo(StringUtil.concat(aliOrderInfo, obj_id));
        aliPay.setPayListener(payListener);
        aliPay.start();
    }

    // 微信支付
    private void payByWx(String obj_id) {
        if (TextUtils.isEmpty(wxOrderInfo) || activity == null) {
            return;
        }
        // Checked after the order info, so a missing app ID shows a toast only when order info
        // exists.
        if (TextUtils.isEmpty(wxAppId)) {
            ToastUtil.showToast("微信支付未接入");
            return;
        }
        WxPay wxPay = new WxPay(activity, wxAppId);
        wxPay.setOrderInfo(StringUtil.concat(wxOrderInfo, obj_id));
        wxPay.setPayListener(payListener);
        wxPay.start();
    }

    /**
     * Balance counts as changed only when the server value is greater than coinBalance: with
     * coinBalance 100, a reply of "150" stores 150, shows the success toast, updates the cached
     * user and posts a CoinChangeEvent, while "100" does nothing. Long.parseLong throws if coin is
     * not numeric.
     */
    public void refreshCoin() {
        ServerApi.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    String coin = JSON.parseObject(info[0]).getString("coin");
                    long coinNum = Long.parseLong(coin);
                    if (coinNum > coinBalance) {
                        coinBalance = coinNum;
                        ToastUtil.showToast(R.string.coin_charge_success);
                        UserBean user = AppState.getInstance().getUser();
                        if (user != null) {
                            user.setCoin(coin);
                        }
                        EventBus.getDefault().post(new CoinChangeEvent(coin, true));
                    }
                }
            }
        });
    }

    /**
     * After this, both payment paths return early because activity is null.
     */
    public void release() {
        activity = null;
        payListener = null;
    }
}
