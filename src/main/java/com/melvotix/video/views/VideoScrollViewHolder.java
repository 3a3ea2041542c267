/*
 * Full-screen pager that plays videos one per page. It starts from the list and position stored in
 * VideoCache under videoKey. A single PlayerController is shared: each selected page receives its
 * view and URL, and its cover hides once playback starts. Reaching the end asks the
 * ResponseCallback registered in VideoCache for page videoPage+1 and appends the result.
 * Comment-count events update pages, and release unregisters and frees the player.
 */
package com.melvotix.video.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.player.PlayerController;
import com.melvotix.common.views.BaseView;
import com.melvotix.video.R;
import com.melvotix.video.adapter.VideoScrollAdapter;
import com.melvotix.video.b.ResponseCallback;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.c.VideoCache;
import com.melvotix.video.event.VideoCommentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全屏视频列表：播放 VideoCache 中 videoKey 对应的列表，从 position 开始，一页一个视频。
 * 翻到底时，若列表的提供方在 VideoCache 登记了 ResponseCallback，就请它加载下一页。
 */
public class VideoScrollViewHolder extends BaseView implements VideoScrollAdapter.PageChangeListener {

    /**
     * The index of the first page shown.
     */
    private int position;
    private String videoKey;
    /**
     * The last page loaded; it is raised only after a successful load.
     */
    private int videoPage;
    private VideoScrollAdapter adapter;
    private PlayerController player;

    public VideoScrollViewHolder(Context context, ViewGroup parentView, int position, String videoKey, int videoPage) {
        super(context, parentView, position, videoKey, videoPage);
    }

    @Override
    protected void handleArgs(Object... args) {
        position = (int) args[0];
        videoKey = (String) args[1];
        videoPage = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_scroll;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // If nothing is cached under videoKey, the adapter starts with an empty list.
        List<VideoBean> list = VideoCache.getInstance().getCachedVideos(videoKey);
        adapter = new VideoScrollAdapter(mContext, list != null ? list : new ArrayList<VideoBean>(), position);
        adapter.setPageListener(this);
        recyclerView.setAdapter(adapter);
        // One player for every page; each selected page receives its view.
        player = new PlayerController(mContext);
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新视频的评论数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCommentEvent(VideoCommentEvent e) {
        if (adapter != null) {
            // Every comment event is forwarded; the adapter decides which page, if any, has that
            // video id.
            adapter.updateCommentNum(e.getVideoId(), e.getComments());
        }
    }

    public void removeVideo(VideoBean bean) {
        if (adapter != null) {
            adapter.removeVideo(bean);
        }
    }

    @Override
    public void onPageEmpty() {
        // The last video was deleted: nothing is left to show.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void onPageReleased(VideoItemView itemView) {
        // Restores the cover on a page that leaves view, so it does not show the last frame.
        itemView.showCover();
    }

    @Override
    public void onPageSelected(final VideoItemView itemView, boolean needLoadMore) {
        // The cover is hidden only in onPlayStart, so it stays up until the first frame plays.
        if (player != null && itemView.getVideoBean() != null) {
            itemView.attachVideoView(player.getView());
            // Replaces the previous page's listener, so only the current page's cover is hidden.
            player.setPlayListener(new PlayerController.PlayListener() {
                @Override
                public void onPlayStart() {
                    itemView.findViewById(R.id.cover).setVisibility(View.INVISIBLE);
                }
            });
            player.play(itemView.getVideoBean().getHref());
        }
        if (needLoadMore) {
            loadMore();
        }
    }

    private void loadMore() {
        // With no callback registered under videoKey, paging stops at the cached list.
        ResponseCallback callback = VideoCache.getInstance().getCallback(videoKey);
        if (callback == null) {
            return;
        }
        // With videoPage at 1 this asks for page 2, and videoPage becomes 2 only on success.
        callback.onResult(videoPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0 && adapter != null) {
                    videoPage++;
                    // Arrays.toString joins the info entries as "[a, b]", which parses as a JSON
                    // array when each entry is a JSON object.
                    adapter.appendVideos(JSON.parseArray(Arrays.toString(info), VideoBean.class));
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void release() {
        // Unregistering first stops events from reaching an adapter that is about to be nulled.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
        }
        player = null;
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
    }
}
