/*
 * Prompt dialog that shows a price and a remaining balance, each with the app's coin name
 * appended, plus an optional tip, all read from its arguments. Pressing pay calls
 * ImApi.getWechatInfo for the uid. On code 0 with a non-empty info array, the first entry is
 * passed as a success to payResultListener if one is set. Every response toasts the server message
 * and closes the dialog, whatever the code.
 */
package com.melvotix.im.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.R;
import com.melvotix.im.api.ImApi;

public class GetWxDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView coinView;
    private TextView priceView;
    private String currency;
    private String wxPrice;
    private String balance;
    private TextView tipView;
    private String uid;
    private String wechatTip;
    private PayResultListener payResultListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_get_wx;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return false;
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // The coin name is read from AppState each time the dialog is created and is used in both
        // the price and the balance text.
        currency = AppState.getInstance().getCoinName();
        coinView = (TextView) findViewById(R.id.tv_coin);
        priceView = (TextView) findViewById(R.id.tv_price);
        tipView = (TextView) findViewById(R.id.tv_tip);

        Bundle bundle = getArguments();
        if (null != bundle) {
            uid = bundle.getString("uid");
            balance = bundle.getString("balance");
            wxPrice = bundle.getString("wx_price");
            wechatTip = bundle.getString("wechat_tip");
        }
        // Each view is updated only when its argument is non-empty; otherwise it keeps the
        // layout's text. For example, wx_price "30" is shown joined with the coin name. Balance
        // "120" is shown as the coin_left string, ": ", "120" and the coin name, in that order.
        if (!TextUtils.isEmpty(wxPrice)) {
            priceView.setText(StringUtil.concat(wxPrice, currency));
        }
        if (!TextUtils.isEmpty(balance)) {
            coinView.setText(StringUtil.concat(ResUtil.getString(R.string.coin_left), ": ", balance, currency));
        }
        if (!TextUtils.isEmpty(wechatTip)) {
            tipView.setText(wechatTip);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.btn_pay) {

            ImApi.getWechatInfo(uid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Checking info.length guards info[0]. A code-0 reply with an empty array is
                    // still toasted and closes the dialog, but does not notify the listener.
                    if (code == 0 && info.length > 0) {
                        if (payResultListener != null) {
                            payResultListener.onPayCompleted(info[0], true);
                        }
                    }
                    ToastUtil.showToast(msg);
                    dismiss();
                }
            });


        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged "getWxInfo" after the base class tears down.
        super.onDestroy();
        ImApi.cancelByTag("getWxInfo");
    }

    public interface PayResultListener {
        /**
         * Receives the first info entry; this class only ever passes true as success.
         */
        void onPayCompleted(String wechat, boolean success);
    }
}
