/*
 * Settings screen for one chat partner. It reads the partner's uid, block and follow flags, avatar
 * and name from the launching intent, shows them, and routes taps to the rename, block, report,
 * follow and profile actions. Block and follow taps only send requests through ServerApi. The
 * flags and their views change when a matching BlackEvent or FollowEvent arrives on the EventBus,
 * which the activity joins in initViews and leaves in onDestroy. A rename result from
 * EditNameDialog updates the name and is posted again as a RemarkEvent.
 */
package com.melvotix.im.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.event.BlackEvent;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.event.RemarkEvent;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.R;
import com.melvotix.im.api2.ResultCallback;
import com.melvotix.im.dialog.EditNameDialog;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailActivity extends AbsActivity implements View.OnClickListener, AbsDialogFragment.DialogListener, ResultCallback {

    private String nickName;
    private ImageView avatarView;
    private TextView nameText;
    private TextView blackText;
    private ImageView blackButton;
    private RelativeLayout nameLayout;
    private RelativeLayout reportLayout;
    private Button followButton;
    private String userId;
    /**
     * Boxed flags that are unboxed in the ternaries of refreshStatus and the event handlers; both
     * are set from the intent before first use.
     */
    private Boolean isBlack;
    private Boolean isFollow;
    private String avatarUrl;
    private HashSet<DialogFragment> dialogFragments;
    /**
     * followBackground is used while already following, unfollowBackground otherwise; both are
     * loaded once in initViews.
     */
    private Drawable followBackground;
    private Drawable unfollowBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected void initViews() {

        setTitleText(ResUtil.getString(R.string.chat_setting));
        unfollowBackground = context.getDrawable(R.drawable.bg_attention1);
        followBackground = context.getDrawable(R.drawable.bg_attention2);

        avatarView = findViewById(R.id.activity_chat_detail_img);
        nameLayout = findViewById(R.id.activity_chat_detail_name);
        reportLayout = findViewById(R.id.activity_chat_detail_report);
        blackText = findViewById(R.id.activity_chat_detail_textview_block);
        blackButton = findViewById(R.id.activity_chat_detail_button);
        followButton = findViewById(R.id.activity_chat_detail_follow);
        nameText = findViewById(R.id.activity_chat_name);
        // Pairs with the unregister in onDestroy; without it the follow and block views would
        // never change after they are first drawn.
        EventBus.getDefault().register(this);

        dialogFragments = new HashSet<>();
        Intent intent = getIntent();
        userId = intent.getStringExtra("uid");
        // Missing extras default to not blocked and not following; missing string extras stay
        // null.
        isBlack = intent.getBooleanExtra("black", false);
        isFollow = intent.getBooleanExtra("follow", false);
        avatarUrl = intent.getStringExtra("avatar");
        nickName = intent.getStringExtra("toName");

        ImageLoader.loadImage(context, avatarUrl, avatarView);
        findViewById(R.id.activity_chat_detail_user).setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        blackButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setText(nickName);
        // Draws both toggles from the intent flags; later changes come only through the event
        // handlers.
        refreshStatus();
    }

    private void refreshStatus() {
        // Blocked shows the black_ing text and radio icon 1; not blocked shows black and icon 0.
        blackText.setText(ResUtil.getString(isBlack?R.string.black_ing:R.string.black));
        blackButton.setImageResource(isBlack?R.mipmap.icon_btn_radio_1:R.mipmap.icon_btn_radio_0);
        followButton.setText(ResUtil.getString(isFollow?R.string.follow_cancel:R.string.follow));
        followButton.setBackground(isFollow?followBackground:unfollowBackground);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_chat_detail_name) {
            EditNameDialog nameDialog = new EditNameDialog();
            // The activity serves both as the remark listener, receiving onResult, and as the
            // dialog listener that tracks show and dismiss.
            nameDialog.setOnRemarkNameListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("uid",userId);
            bundle.putString("avatar", avatarUrl);
            bundle.putString("toName",nickName);
            nameDialog.setArguments(bundle);
            nameDialog.setDialogListener(this);
            nameDialog.show(getSupportFragmentManager(), "EditNameDialog");
        } else if (id == R.id.activity_chat_detail_button) {
            // No local state changes here; the toggle is redrawn only when a BlackEvent for this
            // uid is posted.
            ServerApi.setBlack(userId);
        } else if (id==R.id.activity_chat_detail_report) {
            RouteNavigator.navigateToUserReport(userId);
        } else if (id==R.id.activity_chat_detail_follow) {
            // Passes no callback, so the button is updated only by a FollowEvent for this uid.
            ServerApi.setAttention(userId, null);
        } else if (id==R.id.activity_chat_detail_user){
            RouteNavigator.navigateToUserHome(userId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent followEvent) {
        // Events for other users are ignored; getIsAttention of 1 means following, and any other
        // value means not following.
        if (followEvent.getToUid().equals(userId)) {
            isFollow = followEvent.getIsAttention()==1;
            followButton.setText(ResUtil.getString(isFollow?R.string.follow_cancel:R.string.follow));
            followButton.setBackground(isFollow?followBackground:unfollowBackground);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(BlackEvent blackEvent) {
        if (blackEvent.getToUid().equals(userId)) {
            // Same rule as for follow: 1 means blocked, and anything else means not blocked.
            isBlack = blackEvent.getIsBlack()==1;
            blackText.setText(ResUtil.getString(isBlack?R.string.black_ing:R.string.black));
            blackButton.setImageResource(isBlack?R.mipmap.icon_btn_radio_1:R.mipmap.icon_btn_radio_0);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDialogShow(AbsDialogFragment dialog) {
        // The null checks make these callbacks do nothing if they arrive with no dialog or before
        // the set exists.
        if (dialogFragments != null && dialog != null) {
            dialogFragments.add(dialog);
        }
    }

    @Override
    public void onDialogDismiss(AbsDialogFragment dialog) {
        if (dialogFragments != null && dialog != null) {
            dialogFragments.remove(dialog);
        }
    }

    @Override
    public void onResult(String toUid, String remark) {
        // Posting a RemarkEvent lets other subscribers pick up the new remark for this uid.
        if (toUid.equals(userId)){
            nameText.setText(remark);
            EventBus.getDefault().post(new RemarkEvent(toUid, remark));
        }
    }
}
