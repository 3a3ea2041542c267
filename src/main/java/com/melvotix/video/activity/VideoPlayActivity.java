package com.melvotix.video.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.melvotix.common.util.LogUtils;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.c.VideoCache;
import com.melvotix.video.views.VideoScrollViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends AbsVideoPlayActivity {

    /**
     * Wraps one video in a single-item list cached under "videoSingle", then opens it at position
     * 0, page 1. A null bean starts nothing.
     */
    public static void start(Context context,VideoBean videoBean){
        if (videoBean==null){
            return;
        }
        List<VideoBean> list=new ArrayList<>();
        list.add(videoBean);
        VideoCache.getInstance().cacheVideos("videoSingle",list);
        Intent intent=new Intent(context,VideoPlayActivity.class);
        intent.putExtra("videoPosition",0);
        intent.putExtra("videoKey","videoSingle");
        intent.putExtra("videoPage",1);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        Intent intent= getIntent();
        videoKey=intent.getStringExtra("videoKey");
        // Without a cache key no scroll holder is built, and the screen stays empty.
        if (TextUtils.isEmpty(videoKey)){
            return;
        }
        int position=intent.getIntExtra("videoPosition",0);
        int videoPage=intent.getIntExtra("videoPage",1);
        scrollViewHolder = new VideoScrollViewHolder(context, (ViewGroup) findViewById(R.id.container),position,videoKey,videoPage);
        scrollViewHolder.addToParent();
        scrollViewHolder.subscribeActivityLifeCycle();
    }

    @Override
    public void onBackPressed() {
        // Releases before super.onBackPressed() finishes the activity. onDestroy calls
        // releaseResources() again, so it can run twice on this path.
        releaseResources();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
        LogUtils.log("VideoPlayActivity------->onDestroy");
    }
}
