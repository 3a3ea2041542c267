/*
 * Holds one WeChat Pay order request. Set the order info and the listener first; start then asks
 * the server for the order and reports the outcome once to the listener. The outcome counts as
 * success only when the answer has code 0, a non-empty info array and the static test flag set.
 * Any other answer, or a failed request, gives onFailure.
 */
package com.melvotix.common.pay.wx;

import android.app.Activity;

import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.pay.PayListener;

/**
 * 微信支付. The order is fetched from the server (orderInfo is the endpoint with its
 * parameters). Paying through the WeChat app is not in the build, so nothing opens and every
 * order ends unpaid (onFailure) unless a test has called setPaidForTest(true).
 */
public class WxPay {

    /**
     * Static, so one call to setPaidForTest affects every WxPay instance until it is reset.
     */
    private static boolean paidForTest;

    private Activity activity;
    private String appId;
    private String orderInfo;
    private PayListener payListener;

    public WxPay(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /**
     * Test hook: true makes every later payment report success.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void start() {
        ServerApi.getWxOrder(orderInfo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Without a listener the answer is ignored and nothing is reported.
                if (payListener == null) {
                    return;
                }
                // Code 0 with one info item but the flag off still ends in onFailure.
                if (code == 0 && info.length > 0 && paidForTest) {
                    payListener.onSuccess();
                } else {
                    payListener.onFailure();
                }
            }

            @Override
            public void onError() {
                if (payListener != null) {
                    payListener.onFailure();
                }
            }
        });
    }
}
