/*
 * Loads hot voice rooms page by page into a vertical list through CommonRefreshView. Each response
 * also carries "rank" and "family" arrays. processData stores these and hands them to a
 * RankFamilyListener before it returns the room list. A room is entered through a ChatHelper
 * created on first use, either when the user taps it or when a ForwardRoomBeanEvent names a room
 * type. The view registers with EventBus in initViews and unregisters in onDestroy, so initViews
 * must run first. An itemClicked flag makes the first loadData after a tap skip the reload.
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
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.event.ForwardRoomBeanEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MainHomeRecommendAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.MainHomeFamilyBean;
import com.melvotix.main.bean.MainHomeRoomBean;
import com.melvotix.main.bean.MainRankBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeRecommendView extends MainPageView implements OnItemClickListener<MainHomeRoomBean> {
    /**
     * Notified on every parsed response, including load-more pages, with the latest rank and
     * family lists.
     */
    public interface RankFamilyListener {
        void onRankFamilyLoaded(List<MainRankBean> rankList, List<MainHomeFamilyBean> familyList);
    }

    private CommonRefreshView refreshView;
    private MainHomeRecommendAdapter adapter;
    /**
     * Overwritten on each processData call, together with familyList.
     */
    private List<MainRankBean> rankList;
    private List<MainHomeFamilyBean> familyList;
    private RankFamilyListener rankListener;
    private ChatHelper roomEnterHelper;

    public MainHomeRecommendView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_recommend;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        refreshView.setLayoutManager(linearLayoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 0, 10);
        itemDecoration.setEdgeEnabled(true);
        refreshView.setItemDecoration(itemDecoration);
        adapter = new MainHomeRecommendAdapter(mContext);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MainHomeRoomBean>() {
            @Override
            public RefreshAdapter<MainHomeRoomBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p goes straight to the server call, and the response is parsed
                // in processData.
                ServerApi.getHotVoiceRooms(p, callback);
            }

            @Override
            public List<MainHomeRoomBean> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                // Rank and family come from the same response object as the room list.
                rankList = JSON.parseArray(obj.getString("rank"), MainRankBean.class);
                familyList = JSON.parseArray(obj.getString("family"), MainHomeFamilyBean.class);
                // The listener runs inside processData, before the room list is returned to the
                // refresh view.
                if (rankListener != null) {
                    rankListener.onRankFamilyLoaded(rankList, familyList);
                }
                return JSON.parseArray(JSON.parseObject(info[0]).getString("list"), MainHomeRoomBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<MainHomeRoomBean> list, int dataCount) {
                Log.e("onLoadMoreSuccess: ",""+list.size());
            }

            @Override
            public void onRefreshSuccess(List<MainHomeRoomBean> list, int dataCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForwardRoomEvent(ForwardRoomBeanEvent event) {
        // The first loaded item whose getType() equals the event type is entered, with position 0.
        // For example, for items of types [2, 5, 5] and event type 5, index 1 is entered. An empty
        // list or no match shows the toast.
        if (null != event && null != adapter) {
            int type = event.getType();
            List<MainHomeRoomBean> items = adapter.getItems();
            if (null != items && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == type) {
                        onItemClick(items.get(i), 0);
                        return;
                    }
                }
            }
            ToastUtil.showToast("没有找到房间");
        }
    }

    @Override
    public void onItemClick(MainHomeRoomBean roomBean, int position) {
        // Set before entering so that the next loadData, typically on return from the room, skips
        // the reload.
        itemClicked = true;
        if (roomEnterHelper == null) {
            roomEnterHelper = new ChatHelper(mContext);
        }
        roomEnterHelper.enterRoom(roomBean.getUid(), roomBean.getRoom_id());
    }

    boolean itemClicked = false;

    @Override
    public void loadData() {
        // Nothing loads before initViews has set refreshView. The flag is cleared either way, so
        // only one load is skipped per tap.
        if (refreshView != null && !itemClicked) {
            refreshView.initData();
        }
        itemClicked = false;
    }

    @Override
    public void release() {
        // Cancels requests tagged "getHot" and releases the room-entry helper if one exists.
        // onDestroy also calls this, after super.onDestroy.
        ServerApi.cancelRequest("getHot");
        if (roomEnterHelper != null) {
            roomEnterHelper.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * May be set at any time, but a response parsed while no listener is set is not replayed to it
     * later.
     */
    public void setRankListener(RankFamilyListener rankListener) {
        this.rankListener = rankListener;
    }
}
