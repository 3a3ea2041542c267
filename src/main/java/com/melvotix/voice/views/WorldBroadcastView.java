/*
 * Shows world broadcast messages one at a time in a banner, filling the avatar, name, text,
 * peerage icon and title label from each event's sender. A busy flag makes show queue events that
 * arrive while a message is displayed. The show animator keeps the banner up for 3 seconds, and
 * its end clears busy and shows the next queued event. release cancels the animators, tagged
 * downloads and the queue.
 */
package com.melvotix.voice.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.PeerageResources;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.voice.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorldBroadcastView {
    private Context context;
    private View rootView;
    /**
     * Events that arrived while busy, shown in arrival order.
     */
    private ConcurrentLinkedQueue<ImGroupVoiceEventBean> pendingQueue;
    private AvatarFrameView avatarView;
    private TextView contentView;
    private TextView nameView;
    private ImageView peerageView;
    private ImageView labelView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Sender of the message on screen; the avatar click opens that user's home page.
     */
    private String senderId;
    private WorldMessageHandler handler;
    /**
     * True from the start of show until the display animator ends.
     */
    private boolean busy;

    public WorldBroadcastView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        avatarView = rootView.findViewById(R.id.world_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.navigateToUserHome(senderId);
            }
        });
        contentView = rootView.findViewById(R.id.world_text);
        nameView = rootView.findViewById(R.id.world_name);
        peerageView = rootView.findViewById(R.id.iv_peerage);
        labelView = rootView.findViewById(R.id.iv_label);
        pendingQueue = new ConcurrentLinkedQueue<>();
        handler = new WorldMessageHandler(this);
    }

    /**
     * Null events, a missing avatar view, or events without a sender are dropped.
     */
    public void show(ImGroupVoiceEventBean eventBean) {
        if (eventBean == null || avatarView == null) {
            return;
        }
        ImGroupVoiceEventBean.SenderDTO sender = eventBean.getSender();
        if (sender == null) {
            return;
        }
        // Queued events are kept, not dropped: three arriving together show the first, then the
        // second and third about 3 seconds apart each.
        if (busy) {
            if (pendingQueue != null) {
                pendingQueue.offer(eventBean);
            }
            return;
        }
        busy = true;
        senderId = sender.getId();
        rootView.setVisibility(View.VISIBLE);
        avatarView.setAvatar(sender.getAvatar(), sender.getHead_frame());
        nameView.setText(sender.getUser_nickname());
        // With a room name the text becomes the content followed by the room name in parentheses.
        if (!TextUtils.isEmpty(sender.getRoom_name())) {
            contentView.setText(eventBean.getContent() + "(来自" + sender.getRoom_name() + "房间)");
        } else {
            contentView.setText(eventBean.getContent());
        }
        // An icon resource of 0 means the peerage has no icon, so the view is hidden.
        if (PeerageResources.getIconRes(sender.getPeerage()) == 0) {
            peerageView.setVisibility(View.GONE);
        } else {
            peerageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageRes(this.context, PeerageResources.getIconRes(sender.getPeerage()), peerageView);

        }

        // The title is looked up by the sender's label id; no match hides the label view.
        TitleBean title = AppState.getInstance().getTitle(sender.getLabeld());
        if (title != null) {
            labelView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, title.getImgLight(), labelView);
        } else {
            labelView.setVisibility(View.GONE);
        }

        // Alpha going from 1 to 1 changes nothing visible, so this animator serves as a 3000 ms
        // display timer; it is built once and restarted for each message.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1, 1);
            showAnimator.setDuration(3000);
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    busy = false;
                    if (pendingQueue != null) {
                        ImGroupVoiceEventBean voiceEventBean = pendingQueue.poll();
                        if (voiceEventBean != null) {
                            // show runs again with busy already false, so the queued event is
                            // displayed instead of requeued.
                            show(voiceEventBean);
                        }
                    }
                }
            });
        }
        showAnimator.start();
        if (hideAnimator == null) {
            // Built once like showAnimator; its end handler shows the next queued event or hides
            // the banner when the queue is empty.
            hideAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1, 1);
            hideAnimator.setDuration(1000);
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    busy = false;
                    if (pendingQueue != null) {
                        ImGroupVoiceEventBean voiceEventBean = pendingQueue.poll();
                        if (voiceEventBean != null) {
                            show(voiceEventBean);
                        } else {
                            rootView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

    }

    public void release() {
        this.handler = null;
        // Cancels server requests tagged "downloadGif", then stops both animators and drops queued
        // events.
        ServerApi.cancelByTag("downloadGif");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
    }

    public class WorldMessageHandler extends Handler {
        WorldBroadcastView owner;

        public WorldMessageHandler(WorldBroadcastView owner) {
            WeakReference<WorldBroadcastView> weak = new WeakReference(owner);
            this.owner = weak.get();
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }
}
