/*
 * Top banner for an incoming chat message that closes itself three seconds after it is set up. The
 * message event must be passed through setMessageEvent before the views are built, or the avatar,
 * name and text are left unfilled. Tapping the banner opens the chat with the sender's uid through
 * ImManager, and the banner stays open until its timer ends.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.event.ImMsgAvatarEvent;
import com.melvotix.main.R;

public class MainNewMessageDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private View rootView;
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private ImMsgAvatarEvent messageEvent;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_new_message;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.TopToBottomAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = findViewById(R.id.root);
        rootView.setOnClickListener(this);
        avatarView = (RoundedImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        contentView = (TextView) findViewById(R.id.content);

        // Filled once at setup; a later setMessageEvent call updates the click target but not the
        // shown text.
        if (messageEvent != null) {
            ImageLoader.loadImage(mContext, messageEvent.getFaceUrl(), avatarView);
            nameView.setText(messageEvent.getUsername());
            contentView.setText(messageEvent.getLastmsg());
        }

        // The handler is created on first setup and reused, so repeated setups share one queue.
        if (handler == null) {
            handler = new Handler();
        }
        scheduleDismiss();
    }

    @Override
    public void onClick(View v) {
        // Without an event there is no uid to open, so the tap is ignored.
        if (messageEvent == null) {
            return;
        }
        ImManager.getInstance().openChat(messageEvent.getUid(), true);
    }

    public void setMessageEvent(ImMsgAvatarEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

    /**
     * Clears any earlier pending task on this handler before posting, so only one close is ever
     * queued and the three-second count restarts on each call.
     */
    private void scheduleDismiss() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the state-loss variant because the timer may fire after the host has
                    // saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();

                }
            }, 3000);
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks stops the delayed dismiss from running on a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
