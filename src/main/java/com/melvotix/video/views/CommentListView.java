package com.melvotix.video.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melvotix.common.views.BaseView;
import com.melvotix.video.R;
import com.melvotix.video.adapter.VideoCommentAdapter;

/**
 * 视频评论列表：评论适配器放在一个 RecyclerView 里，浅色或深色主题。
 */
public class CommentListView extends BaseView {

    private boolean darkTheme;
    private VideoCommentAdapter adapter;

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

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoCommentAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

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

    public void onVoicePlayEnd() {
        stop();
    }

    @Override
    public void release() {
        stop();
        adapter = null;
    }
}
