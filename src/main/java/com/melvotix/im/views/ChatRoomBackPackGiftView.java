/*
 * Backpack variant of the gift panel: its only constructor argument is the gift type, and it asks
 * the server for the pack gift list with code 3 on the first loadData. The response is parsed into
 * gift beans and shown through the base pager. The loading view is hidden when the request
 * finishes, whether or not gifts were shown. updateGiftCount passes count changes to the current
 * pager adapter.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.JsonUtils;
import com.melvotix.im.R;
import com.melvotix.im.bean.OneBackPackGiftBean;

import java.util.Arrays;
import java.util.List;

public class ChatRoomBackPackGiftView extends BaseChatGiftView {


    public ChatRoomBackPackGiftView(Context context, ViewGroup parentView, String giftType) {
        super(context, parentView, giftType);
    }

    @Override
    protected void handleArgs(Object... args) {
        // Reads the gift type the constructor passes as the single argument.
        this.giftType = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_gift_gift;
    }

    @Override
    public void initViews() {
        super.initViews();
    }


    @Override
    public void loadData() {
        // Later calls return at once, so the list is fetched only once per view.
        if (!checkFirstLoad()) {
            return;
        }
       ServerApi.getPackGiftList(3, new HttpCallback() {
           @Override
           public void onSuccess(int code, String msg, String[] info) {
               if (code == 0 && info.length > 0) {
                   // Arrays.toString joins the elements as "[a, b]", so two JSON object strings
                   // become one JSON array text for parseList.
                   String infoStr = Arrays.toString(info);
                   List<OneBackPackGiftBean> backPackGiftList = JsonUtils.parseList(infoStr,OneBackPackGiftBean.class);
                   if (backPackGiftList != null) {
                       showGiftList(backPackGiftList);
                   }
               }
           }

           @Override
           public void onFinish() {
               // Runs after the request ends, so the spinner is hidden on both success and
               // failure.
               if (loadingView != null) {
                   loadingView.setVisibility(View.INVISIBLE);
               }
           }
       });
    }


    @Override
    public void release() {
        super.release();
        ServerApi.cancelByTag("getPackGiftList");
    }

    /**
     * 更新背包礼物数量
     */
    public void updateGiftCount(int giftId,String num) {
        // Before the list has been shown there is no adapter and the update is dropped.
        if (pagerAdapter != null) {
            pagerAdapter.updateGiftCount(giftId,num);
        }
    }

    @Override
    public int getDisplayType(){
        // Display type 2, which keeps the count chooser active.
        return 2;
    }

}
