package com.melvotix.video.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.util.ResUtil;
import com.melvotix.video.R;
import com.melvotix.video.adapter.VideoChooseAdapter;
import com.melvotix.video.bean.VideoChooseBean;
import com.melvotix.video.c.LocalVideoLoader;

import java.util.List;

/**
 * 选择本地视频
 */

public class VideoChooseActivity extends AbsActivity implements OnItemClickListener<VideoChooseBean> {

    private RecyclerView recyclerView;
    private View emptyView;
    private LocalVideoLoader loader;
    private long videoDuration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.video_local));
        // Defaults to 15000 when the caller passes no "videoDuration" extra.
        videoDuration = getIntent().getLongExtra("videoDuration",15000);
        emptyView = findViewById(R.id.no_data);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Four-column vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(context, 0, 1, 1);
        itemDecoration.setEdgeEnabled(true);
        recyclerView.addItemDecoration(itemDecoration);
        loader = new LocalVideoLoader();
        loader.loadVideos(new ValueCallback2<List<VideoChooseBean>>() {
            @Override
            public void onValue(List<VideoChooseBean> videoChooseBeans) {
                // A null or empty result only shows the empty view. No adapter is set, so the grid
                // stays blank.
                if (videoChooseBeans == null || videoChooseBeans.size() == 0) {
                    if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // onDestroy nulls this field, so a callback arriving after teardown is ignored
                // here.
                if (recyclerView != null) {
                    VideoChooseAdapter adapter = new VideoChooseAdapter(context, videoChooseBeans);
                    adapter.setOnItemClickListener(VideoChooseActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Returns the chosen path and its duration to the caller with RESULT_OK, then closes.
     */
    @Override
    public void onItemClick(VideoChooseBean bean, int position) {
        Intent intent = new Intent();
        intent.putExtra("videoPath", bean.getVideoPath());
        intent.putExtra("videoDuration",bean.getDuration());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // The load is cancelled before the fields are cleared, so a pending result has no views to
        // touch.
        if (loader != null) {
            loader.cancel();
        }
        loader = null;
        recyclerView = null;
        emptyView = null;
        super.onDestroy();
    }

}
