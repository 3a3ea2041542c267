/*
 * Manages a small, non-focusable popup centered over the hosting activity that gives feedback
 * during voice recording. It switches between a recording state, with a microphone and a level
 * meter, and a cancel state, with a trash icon and red tip text. Callers toggle these with
 * showRecording and showCancelHint and update the meter through setLevel. show and dismiss check
 * isShowing, so repeated calls have no effect.
 */
package com.melvotix.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.common.R;

public class VoiceWindow {

    private Context context;
    private View contentView;
    private TextView secondsText;
    private LinearLayout microphoneLayout;
    private ImageView microphoneImage;
    private ImageView levelImage;
    private ImageView trashImage;
    private TextView tipText;

    private PopupWindow popupWindow;

    /**
     * The context must be an Activity, because show casts it to reach the window's decor view.
     */
    public VoiceWindow(Context context) {
        this.context = context;

        contentView = LayoutInflater.from(this.context).inflate(R.layout.chat_voice_window, null);
        secondsText = contentView.findViewById(R.id.voice_seconds);
        microphoneLayout = contentView.findViewById(R.id.microphone_ll);
        microphoneImage = contentView.findViewById(R.id.microphone_image_view);
        levelImage = contentView.findViewById(R.id.microphone_level_image_view);
        trashImage = contentView.findViewById(R.id.rubish_voice);
        tipText = contentView.findViewById(R.id.voice_tip);

        popupWindow = new PopupWindow(contentView);
        // Non-focusable, so the popup does not take input focus from the activity beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLevel(int level) {
        // Resolves a mipmap named "v" plus the level, so level 3 looks up "v3"; getIdentifier
        // returns 0 when no such resource exists.
        int id = context.getResources().getIdentifier("v" + level, "mipmap", context.getPackageName());
        this.levelImage.setImageResource(id);
    }

    public void showRecording() {
        microphoneLayout.setVisibility(View.VISIBLE);
        trashImage.setVisibility(View.GONE);
        tipText.setTextColor(Color.WHITE);
        tipText.setText(R.string.motalk_voice_chat_tip_3);
    }

    public void showCancelHint() {
        microphoneLayout.setVisibility(View.GONE);
        trashImage.setVisibility(View.VISIBLE);
        tipText.setTextColor(Color.RED);
        tipText.setText(R.string.motalk_voice_chat_tip_4);
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            // The decor view only supplies the window token; Gravity.CENTER with zero offsets
            // centers the popup on the screen.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
