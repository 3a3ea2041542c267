/*
 * Main-screen tab with a three-column grid of hot topics above an embedded DynamicTalkView feed,
 * plus title buttons for the video feed, notices and publishing. loadData fetches the topics and
 * asks the feed to load. Dynamics notice events arriving over EventBus raise an unread counter
 * shown in a badge, and opening the notices clears it. The EventBus registration in initViews is
 * paired with the unregister in onDestroy.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.dynamic.activity.DynamicNoticeActivity;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.dynamic.activity.DynamicTalkActivity;
import com.melvotix.dynamic.bean.TalkBean;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.views.DynamicTalkView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.HotTopicAdapter;
import com.melvotix.main.socket.bean.DynamicsNoticeBean;
import com.melvotix.video.activity.ScrollVideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * Second tab of the main screen (动态): hot topics over the post feed (Dynamic.getDynamicList, all
 * topics), with the video feed, the notices (count of dynamics_notice pushes since last opened)
 * and the publish entry in the title bar.
 */
public class SecondPageView extends ToggleView implements View.OnClickListener, HotTopicAdapter.HotTopicListener {

    private HotTopicAdapter topicAdapter;
    private DynamicTalkView feedView;
    private TextView noticeCount;
    /**
     * Counts notices received since the notice screen was last opened from here. It lives only in
     * this field, so each new view starts at 0.
     */
    private int unreadNotices;

    public SecondPageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_second_page;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_notice).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        noticeCount = findViewById(R.id.notice_count);
        RecyclerView topics = findViewById(R.id.recyclerView);
        topics.setLayoutManager(new GridLayoutManager(mContext, 3));
        topicAdapter = new HotTopicAdapter(mContext);
        topicAdapter.setListener(this);
        topics.setAdapter(topicAdapter);
        // The feed is created, attached and tied to the activity lifecycle once here; loadData
        // only asks it to fetch.
        feedView = new DynamicTalkView(mContext, (ViewGroup) findViewById(R.id.container), 0, 0);
        feedView.addToParent();
        feedView.subscribeActivityLifeCycle();
        // Registered after noticeCount is bound, because onDynamicsNotice writes to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        // Only page 1 of topics is requested. A non-zero code or null info leaves the grid as it
        // was.
        DynamicApi.getTalks(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null) {
                    topicAdapter.resetItems(JSON.parseArray(Arrays.toString(info), TalkBean.class));
                }
            }
        });
        feedView.loadData();
    }

    /**
     * Delivered on the main thread, so the badge is updated directly; for example, three events
     * show 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicsNotice(DynamicsNoticeBean bean) {
        unreadNotices++;
        noticeCount.setText(String.valueOf(unreadNotices));
        noticeCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_video) {
            mContext.startActivity(new Intent(mContext, ScrollVideoPlayActivity.class));
        } else if (id == R.id.btn_notice) {
            // Opening the notices resets the count and hides the badge before the screen starts.
            unreadNotices = 0;
            noticeCount.setVisibility(View.GONE);
            mContext.startActivity(new Intent(mContext, DynamicNoticeActivity.class));
        } else if (id == R.id.btn_publish) {
            mContext.startActivity(new Intent(mContext, DynamicPublishActivity.class));
        }
    }

    @Override
    public void onItemClick(TalkBean bean) {
        DynamicTalkActivity.start(mContext, bean.getId(), bean.getTitle());
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no notice event reaches the badge afterwards.
        EventBus.getDefault().unregister(this);
        DynamicApi.cancelRequest("Dynamic.getTalkList");
        super.onDestroy();
    }
}
