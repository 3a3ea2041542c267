/*
 * One paged list of the home tab, chosen by type: hot voice rooms in a two-column grid, nearby or
 * new users in a single column, or recommended videos in two columns. CommonRefreshView drives
 * paging through the DataHelper. The helper creates the adapter lazily, picks the request per type
 * and parses the reply into LiveBean, ChatLiveBean or VideoBean. The item click casts back to the
 * same bean class, so loadData, processData and onItemClick must agree on type. sex and chatType
 * matter only to the user pages and are read at each request.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.ChatLiveBean;
import com.melvotix.common.bean.LiveBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MainHomeHotAdapter;
import com.melvotix.main.adapter.MainHomeNearAdapter;
import com.melvotix.main.adapter.MainHomeNewAdapter;
import com.melvotix.main.adapter.MainHomeVideoAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.video.activity.VideoPlayActivity;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.http.VideoApi;

import java.util.Arrays;
import java.util.List;

/**
 * A page of the home tab after 推荐: TYPE_HOT the rooms of Voiceroom.GetList as a live grid,
 * TYPE_NEAR / TYPE_NEW users by the home filter (sex, call type), TYPE_VIDEO the recommended
 * videos.
 */
public class MainHomeListView extends MainPageView {

    public static final int TYPE_HOT = 1;
    public static final int TYPE_NEAR = 2;
    public static final int TYPE_NEW = 3;
    public static final int TYPE_VIDEO = 4;

    private int type;
    private int sex;
    private int chatType;
    private CommonRefreshView refreshView;
    private ChatHelper roomEnterHelper;

    public MainHomeListView(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
    }

    @Override
    protected void handleArgs(Object... args) {
        // The constructor's type argument, one of the TYPE_ constants. Any other value falls into
        // the video branches below.
        type = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_photo_list;
    }

    @Override
    protected void initViews() {
        refreshView = findViewById(R.id.refreshView);
        // Span 1 for the user lists and 2 for rooms and videos.
        refreshView.setLayoutManager(new GridLayoutManager(mContext, type == TYPE_NEAR || type == TYPE_NEW ? 1 : 2));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<Object>() {
            private RefreshAdapter adapter;

            @Override
            public RefreshAdapter<Object> getAdapter() {
                // Built on the first request and reused for every later refresh and load-more.
                if (adapter == null) {
                    if (type == TYPE_HOT) {
                        adapter = new MainHomeHotAdapter(mContext);
                    } else if (type == TYPE_NEAR) {
                        adapter = new MainHomeNearAdapter(mContext);
                    } else if (type == TYPE_NEW) {
                        adapter = new MainHomeNewAdapter(mContext);
                    } else {
                        adapter = new MainHomeVideoAdapter(mContext);
                    }
                    adapter.setOnItemClickListener(new OnItemClickListener<Object>() {
                        @Override
                        public void onItemClick(Object bean, int position) {
                            if (type == TYPE_HOT) {
                                // Created on the first room tap and kept for later taps; onDestroy
                                // releases it.
                                if (roomEnterHelper == null) {
                                    roomEnterHelper = new ChatHelper(mContext);
                                }
                                roomEnterHelper.enterRoom(((LiveBean) bean).getUid(), ((LiveBean) bean).getRoom_id());
                            } else if (type == TYPE_VIDEO) {
                                VideoPlayActivity.start(mContext, (VideoBean) bean);
                            } else {
                                RouteNavigator.navigateToUserHome(((ChatLiveBean) bean).getUid());
                            }
                        }
                    });
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                if (type == TYPE_HOT) {
                    ServerApi.getHotVoiceRooms(p, callback);
                } else if (type == TYPE_NEAR) {
                    // Reads the current sex and chatType fields at request time, so a changed
                    // filter applies to the next request.
                    ServerApi.getNearbyUsers(sex, chatType, p, callback);
                } else if (type == TYPE_NEW) {
                    ServerApi.getNewUsers(sex, chatType, p, callback);
                } else {
                    VideoApi.getHomeVideoList(0, callback);
                }
            }

            @Override
            public List processData(String[] info) {
                if (type == TYPE_HOT) {
                    // Room replies carry one object whose "list" field holds the array of rooms.
                    return JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class);
                } else if (type == TYPE_VIDEO) {
                    // Arrays.toString joins the elements as "[a, b]", so each info element, itself
                    // one JSON object, becomes an array entry. For example, {"{\"id\":1}",
                    // "{\"id\":2}"} becomes [{"id":1}, {"id":2}].
                    return JSON.parseArray(Arrays.toString(info), VideoBean.class);
                }
                // Nearby and new user pages share the ChatLiveBean shape and the same joining.
                return JSON.parseArray(Arrays.toString(info), ChatLiveBean.class);
            }

            @Override
            public void onRefreshSuccess(List list, int listCount) {
            }

            @Override
            public void onLoadMoreSuccess(List loadItemList, int loadItemCount) {
            }
        });
    }

    /**
     * The home filter's choice; the user pages reload with it.
     */
    public void setFilter(int sex, int chatType) {
        // Only stores the values; nothing is requested until loadData or a refresh runs.
        this.sex = sex;
        this.chatType = chatType;
    }

    @Override
    public void loadData() {
        // Delegates to the refresh view, whose DataHelper issues the request for this type.
        refreshView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending user and video requests by tag, then releases the room helper if a room
        // was ever tapped.
        ServerApi.cancelRequest("getNearby");
        ServerApi.cancelRequest("getNew");
        VideoApi.cancel("getHomeVideoList");
        if (roomEnterHelper != null) {
            roomEnterHelper.release();
        }
    }
}
