/*
 * Shows local videos in a four-column grid so the user can pick one. initViews reads a duration
 * extra, sets up the grid and asks LocalVideoLoader for the list, then shows either the empty view
 * or an adapter for the result. A tap either posts the chosen path on EventBus or opens
 * VideoPublishActivity, and then closes this screen; onDestroy cancels the loader and drops the
 * views.
 */
package com.melvotix.video.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.util.ResUtil;
import com.melvotix.video.R;
import com.melvotix.video.adapter.VideoChooseAdapter;
import com.melvotix.video.bean.VideoChooseBean;
import com.melvotix.video.c.LocalVideoLoader;
import com.melvotix.video.event.ChooseVideoEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalVideoChooseActivity extends AbsActivity implements OnItemClickListener<VideoChooseBean> {

    private View emptyView;
    private RecyclerView recyclerView;
    private LocalVideoLoader loader;
    private long duration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.video_local));
        // Defaults to 15000 when the caller passes no duration extra.
        duration = getIntent().getLongExtra("videoDuration", 15000L);
        emptyView = findViewById(R.id.no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(context, 0, 1.0F, 1.0F);
        // Edge spacing is on, so the outer cells get the same 1.0 gap as the inner ones.
        decoration.setEdgeEnabled(true);
        recyclerView.addItemDecoration(decoration);
        loader = new LocalVideoLoader();
        loader.loadVideos(new ValueCallback2<List<VideoChooseBean>>() {
            @Override
            public void onValue(List<VideoChooseBean> list) {
                // A null or empty result shows the empty view and leaves the grid without an
                // adapter.
                if (list == null || list.size() == 0) {
                    if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // recyclerView is null once onDestroy has run, so a late result changes
                    // nothing.
                    if (recyclerView != null) {
                        VideoChooseAdapter adapter = new VideoChooseAdapter(context, list);
                        adapter.setOnItemClickListener(LocalVideoChooseActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(VideoChooseBean bean, int position) {
        // When the user level is 1, the path is posted as a ChooseVideoEvent; any other level
        // opens VideoPublishActivity with the path and arguments 1 and 0.
        if (AppState.getInstance().getUserLevel() == 1) {
            EventBus.getDefault().post(new ChooseVideoEvent(bean.getVideoPath()));
        } else {
            VideoPublishActivity.start(context, bean.getVideoPath(), 1, 0);
        }
        // The screen closes in both branches, so each pick is made at most once.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            // The load is cancelled before the fields are nulled, so a callback still pending
            // finds no views to update.
            loader.cancel();
        }
        loader = null;
        recyclerView = null;
        emptyView = null;
        super.onDestroy();
    }

}
