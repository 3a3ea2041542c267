/*
 * Comment panel for one video. setVideo must be called before loadData, which fetches page 1 of
 * Video.getComments, shows the count and replaces the adapter's list with the top-level comments
 * and links each reply to its parent. Expanding fetches more replies into the parent's child list;
 * collapsing trims it back. Taps, voice playback and closing are forwarded to the host, cast to
 * AbsVideoCommentActivity. A VideoCommentEvent for the same video triggers a reload, and release
 * unregisters from EventBus and nulls the adapter, so late responses are ignored.
 */
package com.melvotix.video.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.video.R;
import com.melvotix.video.activity.AbsVideoCommentActivity;
import com.melvotix.video.adapter.VideoCommentAdapter;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.event.VideoCommentEvent;
import com.melvotix.video.http.VideoApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 视频评论列表 of one video (Video.getComments): the count, the comments with their replies, and
 * the input bar that opens the host's comment dialog. A tap on a comment answers it; a new comment
 * (VideoCommentEvent) reloads the list. The host must be an AbsVideoCommentActivity.
 */
public class CommentListView extends BaseView implements View.OnClickListener, OnItemClickListener<VideoCommentBean>, VideoCommentAdapter.CommentActionListener {

    /**
     * Set from args[0], which is the darkTheme value passed to the BaseView constructor.
     */
    private boolean darkTheme;
    private VideoCommentAdapter adapter;
    private TextView commentNumView;
    /**
     * Null until setVideo is called; loadData sends whatever it holds.
     */
    private String videoId;
    private String videoUid;

    public CommentListView(Context context, ViewGroup parentView, boolean darkTheme) {
        super(context, parentView, darkTheme);
    }

    @Override
    protected void handleArgs(Object... args) {
        darkTheme = (boolean) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_comment;
    }

    /**
     * Registering with EventBus here is paired with the unregister in release, which must be
     * called to end the registration.
     */
    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoCommentAdapter(mContext);
        adapter.setOnItemClickListener(this);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        commentNumView = findViewById(R.id.comment_num);
        findViewById(R.id.input).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the comments of the video with this id, posted by videoUid.
     */
    public void setVideo(String videoId, String videoUid) {
        this.videoId = videoId;
        this.videoUid = videoUid;
    }

    @Override
    public void loadData() {
        // Always page 1, and resetItems replaces the whole list, so each reload discards any
        // replies that were expanded.
        VideoApi.getComments(videoId, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // adapter is null after release, so a response that arrives later is dropped.
                if (code == 0 && info.length > 0 && adapter != null) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    commentNumView.setText(ResUtil.getString(R.string.video_comment) + " " + obj.getString("comments"));
                    List<VideoCommentBean> list = JSON.parseArray(obj.getString("commentlist"), VideoCommentBean.class);
                    // Only top-level items are marked as parent nodes. Each child gets a back
                    // link, which onExpandClicked and onCollapsedClicked use to reach the parent.
                    for (VideoCommentBean bean : list) {
                        bean.setParentNode(true);
                        if (bean.getChildList() != null) {
                            for (VideoCommentBean child : bean.getChildList()) {
                                child.setParentNodeBean(bean);
                            }
                        }
                    }
                    adapter.resetItems(list);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCommentEvent(VideoCommentEvent e) {
        // Reloads only for this video and only while the panel is attached to a parent.
        if (e.getVideoId().equals(videoId) && mContentView.getParent() != null) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Passing null opens the input dialog for a top-level comment on the video.
        if (v.getId() == R.id.input) {
            ((AbsVideoCommentActivity) mContext).showInputDialog(false, videoId, videoUid, null);
        } else if (v.getId() == R.id.btn_close) {
            ((AbsVideoCommentActivity) mContext).closeCommentView();
        }
    }

    @Override
    public void onItemClick(VideoCommentBean bean, int position) {
        ((AbsVideoCommentActivity) mContext).showInputDialog(false, videoId, videoUid, bean);
    }

    @Override
    public void onExpandClicked(final VideoCommentBean lastChild) {
        // A bean with no parent link is a top-level comment, so there is nothing to expand.
        final VideoCommentBean parent = lastChild.getParentNodeBean();
        if (parent == null) {
            return;
        }
        // Asks for the replies after lastChild. For example, if the parent shows replies r1 and
        // r2, lastChild is r2 and the server returns what follows it.
        VideoApi.getReplys(parent.getId(), lastChild.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0 && adapter != null) {
                    List<VideoCommentBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("lists"), VideoCommentBean.class);
                    for (VideoCommentBean bean : list) {
                        bean.setParentNodeBean(parent);
                    }
                    // The new replies go into the parent's own child list in place, and the
                    // adapter reads that list when it refreshes.
                    parent.getChildList().addAll(list);
                    adapter.scrollAndRefresh(lastChild, 0);
                }
            }
        });
    }

    @Override
    public void onCollapsedClicked(VideoCommentBean lastChild) {
        VideoCommentBean parent = lastChild.getParentNodeBean();
        if (parent == null) {
            return;
        }
        // The first reply stays; the list redraws from the parent down.
        List<VideoCommentBean> list = parent.getChildList();
        // A list holding replies at indexes 0..3 keeps index 0 and drops 1..3.
        list.subList(1, list.size()).clear();
        // A full refresh, because the number of rows has changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVoiceClicked(VideoCommentBean voiceBean) {
        ((AbsVideoCommentActivity) mContext).playVoiceComment(voiceBean);
    }

    @Override
    public void onVoiceStop(VideoCommentBean voiceBean) {
        ((AbsVideoCommentActivity) mContext).stopVoiceComment(voiceBean);
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    /**
     * Voice playback is reset before the view is detached.
     */
    public void close() {
        stop();
        removeFromParent();
    }

    /**
     * Resets the row of the voice comment that is playing.
     */
    public void stop() {
        if (adapter != null) {
            adapter.stopVoice();
        }
    }

    /**
     * Called when a voice clip finishes, so the playing row returns to its idle state.
     */
    public void onVoicePlayEnd() {
        stop();
    }

    @Override
    public void release() {
        // Stops voice, unregisters, cancels any pending getComments request under that shared tag,
        // and nulls adapter so pending callbacks do nothing.
        stop();
        EventBus.getDefault().unregister(this);
        VideoApi.cancel("getComments");
        adapter = null;
    }
}
