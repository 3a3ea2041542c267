/*
 * Shows the world message feed. History pages come from VoiceRoomApi, and live world messages
 * arrive over EventBus. processData unwraps each WorldMsgBean into the ImGroupVoiceEventBean that
 * the adapter displays, while onReceiveMessageEvent adds each new world message to the top of the
 * same adapter. initViews registers for events, and onDestroy unregisters and cancels the history
 * request.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;
import com.melvotix.voice.adapter.MsgWorldAdapter;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.WorldMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorldMessageListView extends ToggleView {
    private CommonRefreshView refreshView;
    private MsgWorldAdapter worldAdapter;
    public WorldMessageListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_msg_world_list;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        // Any exception thrown during a layout pass is caught and dropped rather than propagating
        // out of the RecyclerView.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {

                }
            }
        });
        worldAdapter = new MsgWorldAdapter(mContext);
        refreshView.setRecyclerViewAdapter(worldAdapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ImGroupVoiceEventBean>() {
            @Override
            public RefreshAdapter<ImGroupVoiceEventBean> getAdapter() {
                return worldAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only the page number is sent; no room id is passed for this feed.
                VoiceRoomApi.getWorldMsgHistoryList(p,callback);
            }

            @Override
            public List<ImGroupVoiceEventBean> processData(String[] info) {
                // Only info[0] is read. Its list field is parsed into WorldMsgBean items, and each
                // item adds the bean returned by getMsg_bodyD, in the server's order.
                JSONObject obj = JSON.parseObject(info[0]);
                List<ImGroupVoiceEventBean> list=new ArrayList<>();
                List<WorldMsgBean> msgList=JSON.parseArray(obj.getString("list"),WorldMsgBean.class);
                for (int i=0;i<msgList.size();i++){
                    list.add(msgList.get(i).getMsg_bodyD());
                }
                return list;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ImGroupVoiceEventBean> list, int listCount) {
                Log.e("onLoadMoreSuccess: ",list.size()+"");
            }

            @Override
            public void onRefreshSuccess(List<ImGroupVoiceEventBean> list, int listCount) {

            }
        });
        // Pairs with the unregister call in onDestroy. Until then, every ImGroupMessageBean posted
        // on the default bus reaches onReceiveMessageEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onIndexChanged(int index) {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    //有新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(ImGroupMessageBean bean) {
        if (bean==null){
            return;
        }
        // Other message types posted on the bus are ignored. A world message without a voice event
        // bean, or one that arrives before the adapter exists, is dropped as well.
        if (bean.getType()== ImGroupMessageBean.TYPE_WORLD_MSG){
            ImGroupVoiceEventBean b=bean.getImGroupVoiceEventBean();
            if (b!=null){
                if (worldAdapter!=null)
                   worldAdapter.prependMessage(b);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending history request by its API name before the base class is destroyed.
        VoiceRoomApi.cancelRequest("Voiceroom.getWorldMsgHistoryList");
        super.onDestroy();
    }

}
