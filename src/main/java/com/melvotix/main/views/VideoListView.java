/*
 * Three-column grid of one user's videos, paged by CommonRefreshView. Whether the uid is the
 * signed-in user is worked out once from AppState. That picks both the adapter (VideoMyAdapter or
 * VideoHomeAdapter) and the request (getMyVideo by page alone, or getHomeVideo with the uid).
 * Either way the reply parses into VideoBean, and a tap starts VideoPlayActivity.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.VideoHomeAdapter;
import com.melvotix.main.adapter.VideoMyAdapter;
import com.melvotix.video.activity.VideoPlayActivity;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.http.VideoApi;

import java.util.Arrays;
import java.util.List;

/**
 * 视频列表 of one user, a three-column grid: my own videos with their review state
 * (Video.getMyVideo), another user's with Video.getHomeVideo.
 */
public class VideoListView extends BaseView {

    private String uid;
    private boolean self;
    private CommonRefreshView refreshView;
    private RefreshAdapter<VideoBean> adapter;

    public VideoListView(Context context, ViewGroup parentView, String uid) {
        super(context, parentView, uid);
    }

    @Override
    protected void handleArgs(Object... args) {
        uid = (String) args[0];
        // Compared against the signed-in uid from AppState; equal strings mean the viewer's own
        // videos.
        self = AppState.getInstance().getUid().equals(uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_photo_list;
    }

    @Override
    protected void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (adapter == null) {
                    // Chosen once. Because self never changes after handleArgs, the adapter always
                    // matches the request branch in loadData.
                    adapter = self ? new VideoMyAdapter(mContext) : new VideoHomeAdapter(mContext);
                    adapter.setOnItemClickListener(new OnItemClickListener<VideoBean>() {
                        @Override
                        public void onItemClick(VideoBean bean, int position) {
                            VideoPlayActivity.start(mContext, bean);
                        }
                    });
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                if (self) {
                    // Own videos are requested by page alone; another user's also carry the uid.
                    VideoApi.getMyVideo(p, callback);
                } else {
                    VideoApi.getHomeVideo(uid, p, callback);
                }
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Each info entry is one video object, and Arrays.toString joins them into JSON
                // array text.
                return JSON.parseArray(Arrays.toString(info), VideoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int count) {
            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> list, int count) {
            }
        });
    }

    public void show() {
        // Only makes the content visible; it does not load anything.
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // Loading goes through refreshView, which drives the DataHelper above.
        refreshView.initData();
    }

    @Override
    public void release() {
        // Cancels both request tags whichever branch was used.
        VideoApi.cancel("getMyVideo");
        VideoApi.cancel("getHomeVideo");
    }
}
