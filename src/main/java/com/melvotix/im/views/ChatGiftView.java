/*
 * Loads one gift page over HTTP the first time it is asked to, and passes the parsed gifts to
 * showGiftList. BaseChatGiftView supplies the shared state used here: giftType, listener,
 * loadingView and the first-load check. A successful reply also reports the three balances to the
 * listener. onFinish hides the loading view. release cancels the request by its tag.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.bean.ChatGiftBean;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.im.R;
import com.melvotix.im.api.ImApi;

import java.util.List;

/**
 * Gift page of one currency: giftType "2" purple diamonds, "1" diamonds, "0" tickets
 * (Gift.getGiftList). The balances of the reply go to the listener's onGiftSend.
 */
public class ChatGiftView extends BaseChatGiftView {

    public ChatGiftView(Context context, ViewGroup parentView, String giftType) {
        super(context, parentView, giftType);
    }

    @Override
    protected void handleArgs(Object... args) {
        // Reads giftType from the first extra argument. An empty args array throws
        // ArrayIndexOutOfBoundsException, and a non-String value throws ClassCastException.
        this.giftType = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_gift_gift;
    }

    @Override
    public void loadData() {
        // Returns without sending a request when checkFirstLoad says this is not the first load,
        // so repeated calls do not fetch the list again.
        if (!checkFirstLoad()) {
            return;
        }
        ImApi.getGiftList(giftType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is one JSON object holding list, coin, coupons and purple_val. A
                // non-zero code or an empty info array leaves both the grid and the balances
                // untouched.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<ChatGiftBean> list = JSON.parseArray(obj.getString("list"), ChatGiftBean.class);
                    if (list != null) {
                        showGiftList(list);
                    }
                    // Balances are forwarded even when list is missing and parses to null, so the
                    // listener still gets coin, coupons and purple_val without any gifts shown.
                    if (listener != null) {
                        listener.onGiftSend(obj.getString("coin"), obj.getString("coupons"), obj.getString("purple_val"));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancels any pending request tagged getGiftList, so its callback no longer reaches this
        // view after release.
        ImApi.cancelByTag("getGiftList");
    }

    @Override
    public int getDisplayType() {
        return 0;
    }
}
