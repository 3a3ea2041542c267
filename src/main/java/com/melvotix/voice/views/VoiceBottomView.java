/*
 * Wires the voice room's bottom-bar buttons to one click handler and keeps the state behind the
 * speaker, mic and @我 buttons. initViews must run before setMicMuted or setVoiceOn, because they
 * use the button fields without a null check. Speaker and @我 clicks flip their own flag, redraw
 * the button and then notify the ActionListener. A mic click only reports the current state and
 * waits for setMicMuted to redraw. Edit and more clicks open dialogs directly instead of going
 * through the listener.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.views.BaseView;
import com.melvotix.family.dialog.FamilyDialogs;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;

/**
 * 语音房底部操作栏：麦克风 / 扬声器 / @我 / 送礼 / 编辑 / 更多 / 消息.
 */
public class VoiceBottomView extends BaseView implements View.OnClickListener {
    /**
     * Loaded once in initViews and swapped on the buttons whenever the speaker or mic state
     * changes.
     */
    private Drawable voiceOpenIcon, voiceCloseIcon, micOpenIcon, micCloseIcon;
    private ImageView micButton;
    private ImageView voiceButton;
    private TextView meButton;
    private TextView editButton;
    private View giftButton;
    private View menuButton;

    private ActionListener listener;
    /**
     * Starts true, so the first speaker click reports false unless setVoiceOn ran first.
     */
    private boolean voiceOn = true;
    private boolean meSelected;
    /**
     * Starts false, so a mic click before any setMicMuted call reports false.
     */
    private boolean micOpen = false;
    /**
     * Passed unchanged to the more dialog; it stays null until setMenuTarget is called.
     */
    private String menuTarget;

    public VoiceBottomView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_voice_bottom;
    }

    @Override
    public void initViews() {
        voiceOpenIcon = mContext.getResources().getDrawable(R.mipmap.icon_voice_open);
        voiceCloseIcon = mContext.getResources().getDrawable(R.mipmap.icon_voice_close);
        micOpenIcon = mContext.getResources().getDrawable(R.mipmap.icon_mic_open);
        micCloseIcon = mContext.getResources().getDrawable(R.mipmap.icon_mic_close);
        micButton = findViewById(R.id.btn_mic);
        voiceButton = findViewById(R.id.btn_voice);
        meButton = findViewById(R.id.btn_me);
        giftButton = findViewById(R.id.btn_gift);
        editButton = findViewById(R.id.btn_edit);
        menuButton = findViewById(R.id.btn_menu);

        editButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_msg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is read first, but a click refused by canClick changes no flag and fires no
        // callback.
        if (!canClick()) return;
        // The edit branch casts mContext to VoiceBaseActivity, so this view must be built with
        // that activity as its context or the click throws ClassCastException.
        if (id == R.id.btn_edit) {
            ((VoiceBaseActivity) mContext).showInputDialog(null, null);
        } else if (id == R.id.btn_voice) {
            // The flag flips before the redraw so the icon and the callback see the same value:
            // true becomes false, voiceCloseIcon is shown, and onVoiceToggled(false) is called.
            voiceOn = !voiceOn;
            voiceButton.setImageDrawable(voiceOn ? voiceOpenIcon : voiceCloseIcon);
            if (listener != null) listener.onVoiceToggled(voiceOn);
        } else if (id == R.id.btn_mic) {
            // micOpen holds whether the mic is open, so an open mic asks to be muted. The value is
            // not changed here; the icon changes only when setMicMuted is called.
            if (listener != null) listener.onMicToggled(micOpen);
        } else if (id == R.id.btn_me) {
            // Same pattern as the speaker: false becomes true, the label reads 取消, and
            // onMeToggled(true) is called.
            meSelected = !meSelected;
            meButton.setText(meSelected ? "取消" : "@我");
            if (listener != null) listener.onMeToggled(meSelected);
        } else if (id == R.id.btn_msg) {
            if (listener != null) listener.onMsgClick();
        } else if (id == R.id.btn_gift) {
            if (listener != null) listener.onGiftClick();
        } else if (id == R.id.btn_menu) {
            // The menu click skips the listener and opens the dialog itself with the stored
            // menuTarget.
            FamilyDialogs.showMoreDialog(mContext, menuTarget);
        }
    }

    /**
     * Only reveals the button; no method here hides it again.
     */
    public void showGiftButton() {
        if (giftButton != null) giftButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置更多按钮的目标 ID, 并控制其可见性.
     *
     * @param targetId 目标 ID
     * @param visible  是否显示更多按钮
     */
    public void setMenuTarget(String targetId, boolean visible) {
        // The target is stored even when visible is false, so a later show keeps it.
        this.menuTarget = targetId;
        if (menuButton != null) {
            menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMicVisible(boolean visible) {
        if (micButton != null) {
            // Hiding the mic first forces the muted state, leaving micOpen false with the closed
            // icon; showing it leaves the mute state unchanged.
            if (!visible) setMicMuted(true);
            micButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The argument is inverted, so muted true gives micOpen false and micCloseIcon.
     */
    public void setMicMuted(boolean muted) {
        micOpen = !muted;
        micButton.setImageDrawable(micOpen ? micOpenIcon : micCloseIcon);
    }

    public void setVoiceOn(boolean on) {
        voiceOn = on;
        voiceButton.setImageDrawable(voiceOn ? voiceOpenIcon : voiceCloseIcon);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    // ---------- Action callback ----------

    public interface ActionListener {
        /**
         * Receives micOpen from the click handler, so true means an open mic that is asking to be
         * muted.
         */
        void onMicToggled(boolean mute);

        void onVoiceToggled(boolean on);

        void onMeToggled(boolean selected);

        void onMsgClick();

        void onGiftClick();
    }
}
