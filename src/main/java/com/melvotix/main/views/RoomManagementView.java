/*
 * Lists a room's muted or blacklisted users, chosen by manageType, through a CommonRefreshView and
 * acts on a tapped user. Type 1 calls cancelShut and any other type calls setBlackRoom, each with
 * the room id from the last loaded response. A successful action reloads the list, and the server
 * message is shown as a toast either way. Loading starts on the first onReset, and onStop cancels
 * the list request and both actions.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.RoomManagementAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.voice.api.VoiceRoomApi;

import java.util.List;

public class RoomManagementView extends ToggleView

         implements OnItemClickListener<UserBean> {
    private CommonRefreshView refreshView;

    private RoomManagementAdapter adapter;
    private int manageType; //1：禁言 2：黑名单
    /**
     * Taken from room_id in each parsed response. It is null until the first load has been parsed,
     * and it is the id both actions send.
     */
    private String roomId;
    /**
     * Read once in initList. onItemClick calls getId on it, so a signed-in user must exist when a
     * row is tapped.
     */
    private UserBean currentUser;

    public RoomManagementView(Context context, ViewGroup parentView, int manageType) {
        super(context, parentView, manageType);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The superclass handles the args first, then args[0] is unboxed as the constructor's
        // manageType.
        super.handleArgs(args);
        this.manageType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_management;
    }

    @Override
    public void initViews() {
        this.refreshView = findViewById(R.id.refreshView);
        initList();
    }

    private void initList() {
        currentUser = AppState.getInstance().getUser();
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given to the refresh view directly, which is why getAdapter below returns
        // null. manageType is captured here and not read again by the adapter setup.
        adapter = new RoomManagementAdapter(mContext,manageType);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                return null;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not used; every load requests the list for manageType
                // alone.
                ServerApi.getShutBlackList(manageType,callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Only info[0] is read, so an empty info array throws.
                JSONObject object = JSON.parseObject(info[0]);
                roomId = object.getString("room_id");
                return JSON.parseArray(object.getString("list"), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int count) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int count) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });

    }

    @Override
    public void onReset() {
        super.onReset();
        if (consumeFirstRun()) {
            refreshView.initData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        ServerApi.cancelRequest("Voiceroom.GetShutBlackList");
        VoiceRoomApi.cancelRequest("Voiceroom.CancelShut");
        VoiceRoomApi.cancelRequest("Voiceroom.SetBlackRoom");
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        if (bean != null){
            String uid = bean.getUid();
            String operatorId = currentUser.getId();
            // Only 1 maps to cancelShut; any other manageType, including 2, goes to setBlackRoom.
            if (manageType == 1) {
                VoiceRoomApi.cancelShut(roomId, uid, operatorId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Code 0 reloads the list so it reflects the change, and the toast shows
                        // msg for every code.
                        if (code == 0){
                            refreshView.initData();
                        }
                        ToastUtil.showToast(msg);
                    }
                });
            }else {
                VoiceRoomApi.setBlackRoom(roomId, uid, operatorId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0){
                            refreshView.initData();
                        }
                        ToastUtil.showToast(msg);
                    }
                });
            }
        }
    }
}
