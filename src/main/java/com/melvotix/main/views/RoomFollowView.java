/*
 * Lists the rooms the user follows in a pull-to-refresh list and enters a room when its row is
 * tapped. The refresh view calls loadData, which asks ServerApi for the list, then hands the
 * response strings to processData. processData parses the "list" array from the first string into
 * beans. Each state change reloads the list, and release cancels the list and follow requests.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.ImRoomAttenAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.RoomAttenBean;

import java.util.List;

/**
 * Im界面----聊天_关注
 */

public class RoomFollowView extends ToggleView implements OnItemClickListener<RoomAttenBean> {

    private CommonRefreshView refreshView;
    private ImRoomAttenAdapter adapter;
    /**
     * Created on the first row tap and reused for later room entries.
     */
    private ChatHelper roomFollowHelper;

    public RoomFollowView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_msg_follow;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // This adapter becomes the refresh view's adapter through getAdapter below.
        adapter = new ImRoomAttenAdapter(mContext);

        // Row taps come back to onItemClick in this class.
        adapter.setOnItemClickListener(this);
        // Paging is off, so only refresh loads run and the load-more callbacks are not reached by
        // scrolling.
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<RoomAttenBean>() {
            @Override
            public RefreshAdapter<RoomAttenBean> getAdapter() {
                if (adapter == null) {
                    adapter = new ImRoomAttenAdapter(mContext);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number from the refresh view is passed through with a fixed second
                // argument of 0. The refresh view receives the response through the callback.
                ServerApi.getAttentionRoomList(p, 0, callback);
            }

            @Override
            public List<RoomAttenBean> processData(String[] info) {
                // Only the first response string is read. Its "list" field is parsed as an array
                // of RoomAttenBean.
                JSONObject obj = JSON.parseObject(info[0]);
                return JSON.parseArray(obj.getString("list"), RoomAttenBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<RoomAttenBean> list, int p) {
                Log.e("onLoadMoreSuccess: ", ""+list.size());
            }

            @Override
            public void onRefreshSuccess(List<RoomAttenBean> list, int p) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void onStateChanged(int screen, boolean hasFocus) {
        if (refreshView != null) {
            // Every state change reloads the list. The null check covers calls made before
            // initViews.
            refreshView.initData();
        }
    }


    @Override
    public void release() {
        super.release();
        // The tags passed here are the names of the list and follow-room requests.
        ServerApi.cancelRequest("User.AttentionRoomList");
        ServerApi.cancelRequest("User.SetAttentRoom");
    }

    @Override
    public void onItemClick(RoomAttenBean bean, int position) {
        // Null beans are ignored, so the tap does nothing.
        if (bean != null) {
            // The bean's liveuid is passed as the user id and its id as the room id.
            followRoom(bean.getLiveuid(), bean.getId());
        }
    }

    public void followRoom(String uid, String roomId) {
        if (roomFollowHelper == null) {
            roomFollowHelper = new ChatHelper(mContext);
        }
        // ChatHelper.enterRoom performs the room entry with the given user and room ids.
        roomFollowHelper.enterRoom(uid, roomId);
    }
}
