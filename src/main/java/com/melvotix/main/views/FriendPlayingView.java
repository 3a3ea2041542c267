/*
 * Shows a paged list of rooms for one of three friend-page tabs, chosen by playingType: 0 is
 * friends, 1 is followed and any other value is footprints. CommonRefreshView drives the loading.
 * It takes its adapter from the data helper, asks loadData for a page, and turns each response
 * into FriendPlayingBean items through processData. The first call to the view's loadData starts
 * the list, and tapping a row enters that room through a ChatHelper. The helper is created on
 * first use and released in onDestroy.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.FriendPlayingBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.FriendPlayingAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.List;

public class FriendPlayingView extends ToggleView implements OnItemClickListener<FriendPlayingBean> {

    /**
     * Only tested for emptiness before a request is made; none of the ServerApi calls shown
     * receive it.
     */
    protected String userId;
    private CommonRefreshView refreshView;
    private FriendPlayingAdapter adapter;
    /**
     * Created on the first room entry; onDestroy releases it and sets it back to null.
     */
    private ChatHelper roomEnterHelper;

    /**
     * playingType and userId are passed on as the trailing arguments, and handleArgs reads them
     * back by position.
     */
    public FriendPlayingView(Context context, ViewGroup parentView, int playingType, String userId) {
        super(context, parentView, playingType, userId);
    }

    //房间类型(0我的好友 1关注 2足迹)
    private int playingType;

    @Override
    protected void handleArgs(Object... args) {
        // The order here must match the constructor: args[0] is unboxed to int and args[1] is cast
        // to String.
        playingType = (int) args[0];
        userId = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_friend_playing;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.frienf_playing_recyclerView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FriendPlayingBean>() {
            @Override
            public RefreshAdapter<FriendPlayingBean> getAdapter() {
                // The adapter is built only once, and later calls return the same instance with
                // its click listener already attached.
                if (adapter == null) {
                    // Any value other than 0 or 1 falls through to adapter mode 2, the footprints
                    // tab.
                    if (playingType == 0) {
                        //这里分别区分朋友页面的朋友，关注，足迹。
                        adapter = new FriendPlayingAdapter(mContext, 0);
                        adapter.setOnItemClickListener(FriendPlayingView.this);
                    } else if (playingType == 1) {

                        adapter = new FriendPlayingAdapter(mContext, 1);
                        adapter.setOnItemClickListener(FriendPlayingView.this);
                    } else  {
                        adapter = new FriendPlayingAdapter(mContext, 2);
                        adapter.setOnItemClickListener(FriendPlayingView.this);
                    }
                }
                return adapter;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // For example, playingType 1 with page 2 calls getAttentionRoomList(2, 1,
                // callback). With an empty userId no request is made, so the callback is never
                // invoked.
                if (playingType == 0) {
                    if (!userId.isEmpty())
                        ServerApi.getFriendList(p, callback);
                } else if (playingType == 1) {
                    if (!userId.isEmpty())
                        ServerApi.getAttentionRoomList(p,1,callback);
                } else {
                    // The footprints request takes no page number, so every page asks for the same
                    // data.
                    if (!userId.isEmpty())
                        ServerApi.getFootPrintList(callback);
                }

            }

            @Override
            public List<FriendPlayingBean> processData(String[] info) {
                // Expects info[0] to be a JSON object whose "list" field holds an array of
                // FriendPlayingBean.
                return JSON.parseArray(JSON.parseObject(info[0]).getString("list"), FriendPlayingBean.class);
            }

            @Override
            public void onRefreshSuccess(List<FriendPlayingBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<FriendPlayingBean> list, int dataCount) {

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The list is only initialised when consumeFirstRun() returns true, so later calls to
        // loadData do not reload it here.
        if (consumeFirstRun()) {
            refreshView.initData();
        }
    }

    @Override
    public void onItemClick(FriendPlayingBean friendPlayingBean, int adapterPosition) {
        // If canClick() is false the tap is ignored.
        if (!canClick()) {
            return;
        }
        if (friendPlayingBean != null) {
            // On the friends tab the room comes from the nested playing_room and the tap is
            // skipped when that is null. The followed tab uses liveuid and the footprints tab uses
            // uid, both with the bean's own id.
            if (playingType == 0) {
                FriendPlayingBean.PlayRoom roomInfo = friendPlayingBean.getPlaying_room();
                if (roomInfo != null) {
                    enterRoom(roomInfo.getUid(), roomInfo.getId());
                }
            } else if (playingType == 1) {
                enterRoom(friendPlayingBean.getLiveuid(), friendPlayingBean.getId());
            } else {
                enterRoom(friendPlayingBean.getUid(), friendPlayingBean.getId());
            }
        }
    }

    public void enterRoom(String uid, String roomId) {
        if (roomEnterHelper == null) {
            roomEnterHelper = new ChatHelper(mContext);
        }
        roomEnterHelper.enterRoom(uid, roomId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomEnterHelper != null) {
            roomEnterHelper.release();
            roomEnterHelper = null;
        }
    }
}
