/*
 * Fills a three-column grid with decoration cars the first time the view is reset, and reports the
 * coin balance that comes back in the same response. sendType chooses which list is requested: 0
 * asks for kind 1 and any other value asks for kind 4. Tapping a car only records it.
 * sendDecoration then gives that car to toUid and reports the new balance through
 * CoinUpdateListener.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.R;
import com.melvotix.im.adapter.ChatRoomCarAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.bean.DecorationCarBean;

import java.util.List;

/**
 * Grid of decoration cars for a chat room. The last clicked car is the one sendDecoration gives to
 * toUid.
 */
public class ChatRoomDecorationView extends ToggleView implements OnItemClickListener<DecorationCarBean> {

    private ChatRoomCarAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Stays null until a car is tapped, and is not cleared after a send, so sending again gives
     * the same car.
     */
    private DecorationCarBean selectedItem;
    private int sendType;
    private String toUid;
    private CoinUpdateListener coinListener;


    public ChatRoomDecorationView(Context context, ViewGroup parentView, int sendType,String toUid) {
        super(context, parentView,sendType,toUid);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The argument order must match the constructor: sendType as an int, then toUid as a
        // String.
        this.sendType = (int) args[0];
        this.toUid = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_room_decoration;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatRoomCarAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReset() {
        if (!consumeFirstRun()) {
            return;
        }
      // sendType 0 maps to list kind 1; e.g. sendType 2 maps to kind 4.
      ImApi.getCarList(sendType == 0? 1:4, new HttpCallback() {
          @Override
          public void onSuccess(int code, String msg, String[] info) {
              if (code == 0 && info.length > 0) {
                  // Only info[0] is read; it is a JSON object holding the "list" array and the
                  // "coin" balance.
                  JSONObject obj = JSON.parseObject(info[0]);
                  List<DecorationCarBean> list = JSON.parseArray(obj.getString("list"), DecorationCarBean.class);
                  if (adapter != null) {
                      adapter.resetItems(list);
                  }
                  if (coinListener != null) {
                      coinListener.onCoinUpdated(obj.getString("coin"));
                  }
              }
          }
      });
    }

    @Override
    public void onItemClick(DecorationCarBean bean, int position) {
        this.selectedItem = bean;
    }

    public void setCoinUpdateListener(CoinUpdateListener l) {
        this.coinListener = l;
    }

    public void sendDecoration() {
        if (selectedItem == null) {
            // Without a chosen car a tip is shown and no request is made.
            ToastUtil.showToast(ResUtil.getString(R.string.chat_room_decoration_send_tip));
            return;
        }

        String carId = selectedItem.getId();
        ImApi.giveCar(carId, toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (coinListener != null) {
                        coinListener.onCoinUpdated(obj.getString("coin"));
                    }
                }
                // The server message is shown on every success callback, including ones with a
                // nonzero code.
                ToastUtil.showToast(msg);
            }
        });
    }

    public interface CoinUpdateListener {

        void onCoinUpdated(String coin);
    }
}
