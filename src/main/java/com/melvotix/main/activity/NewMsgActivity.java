/*
 * Message settings screen with four switches. Each switch is a PrefsStore boolean that is loaded
 * in initViews and flipped by newMsgClick. newMsgClick is never registered as a click listener in
 * this code; it takes a View as layout onClick handlers do. Every toggle flips the field, swaps
 * the icon and saves the value under the same key it was read from. The no-disturb, sound and
 * vibrate toggles also push the new value to ImManager.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;

/**
 * 消息设置
 */

public class NewMsgActivity extends AbsActivity {

    private ImageView noDisturbButton;//勿扰模式
    /**
     * True means do-not-disturb is on, shown with the on icon, which is the opposite mapping from
     * the three fields below.
     */
    private boolean noDisturb;
    private ImageView soundButton;//响铃
    /**
     * Stored as "closed", so true shows the off icon.
     */
    private boolean musicClosed;
    private ImageView vibrateButton;//震动
    private boolean vibratorClosed;
    private ImageView showMessageButton;//显示聊天内容
    /**
     * Read from "showMessageSwitch"; true shows the off icon, the same mapping as the two closed
     * flags.
     */
    private boolean showMessage;
    private Drawable onIcon;
    private Drawable offIcon;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_msg;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMsgActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("消息设置");
        Context context = this.context;
        onIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_1);
        offIcon = ContextCompat.getDrawable(context, R.mipmap.icon_btn_radio_0);
        soundButton = findViewById(R.id.btn_sound);
        vibrateButton = findViewById(R.id.btn_vibrate);
        showMessageButton = findViewById(R.id.btn_show_message);
        noDisturbButton = findViewById(R.id.btn_no_disturb);
        // Keys are spelled exactly as the toggles write them, including "chatDistrub", so that
        // saved values are found again.
        musicClosed = PrefsStore.getInstance().getBoolean("chatMusicClose");
        vibratorClosed = PrefsStore.getInstance().getBoolean("chatVibratorClose");
        showMessage = PrefsStore.getInstance().getBoolean("showMessageSwitch");
        noDisturb = PrefsStore.getInstance().getBoolean("chatDistrub");
        soundButton.setImageDrawable(musicClosed ? offIcon : onIcon);
        vibrateButton.setImageDrawable(vibratorClosed ? offIcon : onIcon);
        showMessageButton.setImageDrawable(showMessage ? offIcon : onIcon);
        noDisturbButton.setImageDrawable(noDisturb ? onIcon : offIcon);
    }

    public void newMsgClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_no_disturb) {//免打扰设置
            toggleNoDisturb();
        } else if (viewId == R.id.btn_show_message) {//显示聊天内容
            toggleShowMessage();
        } else if (viewId == R.id.btn_sound) {//聊天响铃
            toggleSound();
        } else if (viewId == R.id.btn_vibrate) { //新消息震动
            toggleVibrate();
        } else if (viewId == R.id.btn_refuse_room_invite) {

        }

    }

    private void toggleNoDisturb() {
        noDisturb = !noDisturb;
        noDisturbButton.setImageDrawable(noDisturb ? onIcon : offIcon);
        // ImManager is updated before the preference is saved, so the running session changes even
        // if the app stops before the save.
        ImManager.getInstance().setNoDisturb(noDisturb);
        PrefsStore.getInstance().putBoolean("chatDistrub", noDisturb);
    }

    private void toggleShowMessage() {
        showMessage = !showMessage;
        // Only the preference and the icon change; ImManager is not told about this setting.
        showMessageButton.setImageDrawable(showMessage ? offIcon : onIcon);
        PrefsStore.getInstance().putBoolean("showMessageSwitch", showMessage);
    }

    private void toggleSound() {
        musicClosed = !musicClosed;
        // The on/off icon is inverted relative to the flag: closing the sound shows the off icon.
        soundButton.setImageDrawable(musicClosed ? offIcon : onIcon);
        ImManager.getInstance().setChatMusicClose(musicClosed);
        PrefsStore.getInstance().putBoolean("chatMusicClose", musicClosed);
    }

    private void toggleVibrate() {
        vibratorClosed = !vibratorClosed;
        vibrateButton.setImageDrawable(vibratorClosed ? offIcon : onIcon);
        ImManager.getInstance().setChatVibratorClose(vibratorClosed);
        PrefsStore.getInstance().putBoolean("chatVibratorClose", vibratorClosed);
    }

}
