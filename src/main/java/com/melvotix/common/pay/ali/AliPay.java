/*
 * Holds one Alipay order request. setOrderInfo and setPayListener must be called before start,
 * which asks the server for the order and reports the outcome once to the listener. The outcome
 * counts as success only when the server returned code 0 with at least one info item and the
 * static test flag is on. Every other answer, and any request error, counts as a failure.
 */
package com.melvotix.common.pay.ali;

import android.app.Activity;

import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.pay.PayListener;

/**
 * 支付宝支付. The order is fetched from the server (orderInfo is the endpoint with its
 * parameters). The Alipay SDK is not in the build, so no payment sheet opens and every order
 * ends unpaid (onFailure) unless a test has called setPaidForTest(true).
 */
public class AliPay {

    /**
     * Static, so the flag applies to every instance until it is reset.
     */
    private static boolean paidForTest;

    private Activity activity;
    private String orderInfo;
    private PayListener payListener;

    public AliPay(Activity activity) {
        this.activity = activity;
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
        ServerApi.getAliOrder(orderInfo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Without a listener the result is dropped and nothing is reported.
                if (payListener == null) {
                    return;
                }
                // Code 0 with one info item still ends in onFailure while the flag is off.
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
