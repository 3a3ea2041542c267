/*
 * Shows a vertically paged feed of videos and plays the current one through a single player owned
 * by the hosting AbsScrollVideoPlayActivity. initViews must run first: it wires the RecyclerView,
 * registers for EventBus events and builds the load-more callback. loadFirstPage then creates the
 * adapter, and each later onPageSelected call moves the player's view into the selected card,
 * starts playback and requests another page when the bottom is reached. EventBus handlers push
 * follow, like, watch, share and gift updates into the adapter or activity, and the hidden flag
 * set by onPause and onResume decides some of them. release cancels the list request, unregisters
 * and drops the views.
 */
package com.melvotix.video.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.player.PlayerController;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.activity.AbsScrollVideoPlayActivity;
import com.melvotix.video.adapter.VideoScollAdapter2;
import com.melvotix.video.bean.ScrollVideoBean;
import com.melvotix.video.custom.VideoLoadingBar;
import com.melvotix.video.event.VideoLikeEvent;
import com.melvotix.video.event.VideoShareEvent;
import com.melvotix.video.event.VideoWatchEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScrollVideoPlayViewHolder extends BaseView implements SwipeRefreshLayout.OnRefreshListener, VideoScollAdapter2.ScrollItem {


    /**
     * Only compared with 0: a 0 here sends 1 as the list request argument, and any other value
     * sends 0.
     */
    private int videoType = 0;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoScollAdapter2 adapter;
    private View rootView;
    private PlayerController player;
    private VideoLoadingBar loadingBar;
    /**
     * True between onPause and onResume; its negation is passed to the adapter's follow and like
     * updates, and it suppresses gift display.
     */
    private boolean hidden;
    /**
     * One-shot guard so that repeated loadFirstPage calls send a single request; it is cleared
     * again only if that request ends without an adapter.
     */
    private boolean needLoad = true;
    /**
     * currentItem and currentBean are set together by onPageSelected and point at the card holding
     * the player view and the video being played.
     */
    private ScrollVideoItemView currentItem;
    private ScrollVideoBean currentBean;
    private HttpCallback refreshCallback;
    private HttpCallback loadMoreCallback;

    private ViewStub noDataStub;


    public ScrollVideoPlayViewHolder(Context context, ViewGroup parentView, int videoType) {
        super(context, parentView);
        this.videoType = videoType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_scroll_video_play;
    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.global);
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        loadingBar = (VideoLoadingBar) findViewById(R.id.video_loading);
        EventBus.getDefault().register(this);
        // The player is shared, so rootView is one view that is moved from card to card rather
        // than one per item.
        player = ((AbsScrollVideoPlayActivity) mContext).getPlayer();
        rootView = player.getView();
        refreshCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each video arrives as a separate JSON string; Arrays.toString joins them
                    // into one array text, e.g. {"{a}", "{b}"} becomes "[{a}, {b}]", which
                    // fastjson parses into beans.
                    List<ScrollVideoBean> list = JSON.parseArray(Arrays.toString(info), ScrollVideoBean.class);
                    if (adapter != null) {
                        adapter.refreshData(list);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        loadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<ScrollVideoBean> list = JSON.parseArray(Arrays.toString(info), ScrollVideoBean.class);
                    // The number of parsed videos; zero means there is no further page, so the
                    // user gets a toast instead of an insert.
                    int lastPosition = list.size();
                    if (lastPosition > 0) {
                        // adapter is null until the first page succeeds and again after release,
                        // so a response arriving then is dropped.
                        if (adapter != null) {
                            adapter.insertList(list);
                        }
                    } else {
                        ToastUtil.showToast(R.string.video_no_more_video);
                    }
                }
            }
        };
    }

    public void loadFirstPage() {
        if (!needLoad) {
            return;
        }
        needLoad = false;
        VideoApi.getHomeVideoList(videoType == 0 ? 1 : 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<ScrollVideoBean> list = JSON.parseArray(Arrays.toString(info), ScrollVideoBean.class);
                    // The adapter is created here and only here, which is why every other path
                    // null-checks it.
                    adapter = new VideoScollAdapter2(mContext, list);
                    adapter.setActionListener(ScrollVideoPlayViewHolder.this);
                    recyclerView.setAdapter(adapter);
                    if (list == null || list.size() == 0) {
                        // findViewById finds the stub only before its first inflate, since
                        // inflating replaces it in the hierarchy; the null check keeps a second
                        // empty response from inflating it twice.
                        noDataStub = (ViewStub) findViewById(R.id.view_none);
                        if (noDataStub != null) {
                            noDataStub.setLayoutResource(R.layout.view_no_video_data);
                            noDataStub.inflate();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // A failed first page leaves no adapter, so the next call may request it again.
                if (adapter == null) {
                    needLoad = true;
                }
            }
        });
    }

    @Override
    public void onPageSelected(ScrollVideoItemView scrollItem, boolean isBottom) {
        // A null item is ignored entirely, but an item without a video still triggers loadMore
        // when it is the bottom one.
        if (scrollItem != null) {
            ScrollVideoBean bean = scrollItem.getVideo();
            if (bean != null) {
                currentBean = bean;
                currentItem = scrollItem;
                scrollItem.addPlayerView(rootView);//重新设置视频播放view
                if (loadingBar != null) {
                    // The loading bar stays visible until the player reports that playback
                    // started.
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.setLoading(true);
                }
                play();
            }
            if (isBottom) {
                loadMore();
            }
        }
    }


    @Override
    public void onPageOutWindow(ScrollVideoItemView scrollItem) {
        // The player leaves with the next page; the card shows its cover again.
        scrollItem.showCover();
    }

    /**
     * Deactivation does nothing here; activation replays only once a page has been selected.
     */
    public void setActive(boolean active) {
        // Both pages share the screen's player: the page that becomes current takes it back.
        if (active && currentItem != null) {
            currentItem.addPlayerView(rootView);
            play();
        }
    }

    private void play() {
        // Nothing plays before the first page selection, since currentBean is still null then.
        if (player == null || currentBean == null) {
            return;
        }
        // Captured now so that the start callback hides the cover of the card that requested
        // playback, even if currentItem has moved on by then.
        final ScrollVideoItemView item = currentItem;
        player.setPlayListener(new PlayerController.PlayListener() {
            @Override
            public void onPlayStart() {
                if (loadingBar != null) {
                    loadingBar.setLoading(false);
                    loadingBar.setVisibility(View.INVISIBLE);
                }
                item.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
            }
        });
        player.play(currentBean.getHref());
    }

    @Override
    public void release() {
        // Cancels a pending list request, looked up by its name, before the views it would update
        // are released.
        VideoApi.cancel("getHomeVideoList");
        // Unregistering stops the @Subscribe handlers before adapter and currentItem are nulled.
        EventBus.getDefault().unregister(this);
        currentItem = null;
        if (loadingBar != null) {
            loadingBar.release();
        }
        loadingBar = null;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        refreshLayout = null;
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Uses the same request and argument as the first page; results are appended through
     * loadMoreCallback rather than replacing the adapter.
     */
    private void loadMore() {
        VideoApi.getHomeVideoList(videoType == 0 ? 1 : 0, loadMoreCallback);
    }

    /**
     * 刷新用户的关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // The video id comes from the card currently shown, not from the event; only the target
        // uid and attention state come from the event.
        if (adapter != null && currentItem != null) {
            ScrollVideoBean bean = currentItem.getVideo();
            if (bean != null) {
                adapter.onFollowChanged(!hidden, bean.getId(), e.getToUid(), e.getIsAttention());
            }
        }
    }

    /**
     * 刷新用户的点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLikeEvent(VideoLikeEvent e) {
        if (adapter != null) {
            adapter.onLikeChanged(!hidden, e.getVideoId(), e.getIsLike(), e.getLikeNum());
        }
    }

    /**
     * 刷新用户的观看次数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoWatchEvent(VideoWatchEvent e) {
        // Unlike follow and like, watch and share counts are applied without any visibility flag.
        if (adapter != null) {
            adapter.onWatchNumChanged(e.getVideoId(), e.getWatchNum());
        }
    }

    /***
     * 刷新用户的分享次数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShareEvent(VideoShareEvent e) {
        if (adapter != null) {
            adapter.onShareNumChanged(e.getVideoId(), e.getShareNum());
        }
    }

    /**
     * im收到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean bean) {
        // Gifts are shown only while visible, and only when the sender uid matches the current
        // video's uid. mContext must be an AbsScrollVideoPlayActivity.
        if (!hidden && currentBean != null) {
            String uid = currentBean.getUid();
            // An empty uid on the current video never matches, so no gift is shown for it.
            if (!TextUtils.isEmpty(uid) && uid.equals(bean.getUid()) && bean.getGiftBean() != null) {
                ((AbsScrollVideoPlayActivity) mContext).showGift(bean.getGiftBean());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the view hidden so gift messages are ignored and follow and like updates are told
        // it is not visible.
        hidden = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        hidden = false;
    }
}
