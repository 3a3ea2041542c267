/*
 * Shows one dynamic with its comments. The bean arrives as JSON in the intent and is parsed in
 * initViews, and a ChatFacePanel built on it fills the comment container. Comments posted anywhere
 * reach this screen through DynamicCommentEvent and are inserted when the ids match. The bind
 * methods put images, the single reused video player, or a voice label into a container handed in.
 * Deleting the dynamic closes the screen.
 */
package com.melvotix.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dynamic.R;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.ResUtil;
import com.melvotix.dynamic.adapter.DynamicImgAdapter;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.dynamic.custorm.VideoPlayView;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.dynamic.views.ChatFacePanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态详情: the dynamic at the top of its comment list (ChatFacePanel). The header asks this
 * screen to draw the images, the video or the voice of the dynamic.
 */
public class DynamicDetailsActivity extends AbsDynamicCommentActivity {

    private DynamicBean dynamicBean;

    public static void start(Context context, DynamicBean bean) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        // The bean travels as a JSON string and is parsed into a new object in initViews, so
        // changes made here don't reach the caller's object.
        intent.putExtra("dynamicBean", JSON.toJSONString(bean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.dynamic_details));
        dynamicBean = JSON.parseObject(getIntent().getStringExtra("dynamicBean"), DynamicBean.class);
        chatPanel = new ChatFacePanel(context, (ViewGroup) findViewById(R.id.comment_container), dynamicBean, false);
        chatPanel.addToParent();
        // Registered last, once dynamicBean and chatPanel exist for onDynamicComment to use;
        // unregistered first in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicComment(DynamicCommentEvent e) {
        // Events for other dynamics are ignored.
        if (dynamicBean.getId().equals(e.getDynamicId())) {
            chatPanel.insertComment(e.getComments());
        }
    }

    public void bindImageContent(FrameLayout container) {
        // Cleared first so binding again doesn't stack grids; with no thumbs the container stays
        // empty.
        container.removeAllViews();
        if (dynamicBean.getThumbs() == null) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(context);
        // Three images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        DynamicImgAdapter imgAdapter = new DynamicImgAdapter(context);
        imgAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String url, int position) {
                // The preview opens at the tapped image; passing null means nothing hears it
                // close.
                previewImages(dynamicBean.getThumbs(), position, dynamicBean.getUid(), dynamicBean, null);
            }
        });
        imgAdapter.setImages(dynamicBean.getThumbs());
        recyclerView.setAdapter(imgAdapter);
        container.addView(recyclerView);
    }

    public void bindVideoContent(FrameLayout container) {
        // The player is made once and kept in videoPlayer; later binds only move it.
        if (videoPlayer == null) {
            videoPlayer = (VideoPlayView) LayoutInflater.from(context).inflate(R.layout.dynamic_videoplay_view, container, false);
            videoPlayer.setDynamicBean(dynamicBean);
        }
        // Detached from whichever container held it, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) videoPlayer.getParent();
        if (parent != null) {
            parent.removeView(videoPlayer);
        }
        container.removeAllViews();
        container.addView(videoPlayer);
        // Playback starts on every bind.
        videoPlayer.play();
    }

    public void bindVoiceContent(FrameLayout container) {
        container.removeAllViews();
        final TextView voiceView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dynamic_details_voice, container, false);
        voiceView.setText(dynamicBean.getLength() + "s");
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Timer before play, because playVoice resets the count to the length
                // startVoiceTimer just set.
                startVoiceTimer(dynamicBean.getLength(), voiceView);
                playVoice(dynamicBean.getVoice());
            }
        });
        container.addView(voiceView);
    }

    @Override
    protected void onDynamicDeleted(DynamicBean bean) {
        // The shown dynamic is gone, so the screen closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The panel is told first, then the parent releases the voice player.
        if (chatPanel != null) {
            chatPanel.onDestroy();
        }
        super.onDestroy();
    }
}
