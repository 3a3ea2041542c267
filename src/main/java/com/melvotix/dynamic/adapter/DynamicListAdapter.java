/*
 * Adds page-level playback gating and one host-facing listener to the user-home dynamics list.
 * Three flags (resumed, visible, interrupted) decide whether the shared video plays. The host sets
 * them through setResumed, onVisible/onHidden and setInterrupted. Only onVisible re-evaluates
 * playback by itself, so after the other setters the host calls updatePlayState to apply the
 * change. setActionListener wraps the given ActionListener in a VoicePlayListener passed to
 * setVoicePlayListener, so every row callback reaches the host through that one object.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvotix.dynamic.bean.DynamicBean;

/**
 * 动态列表 (topic pages): the user-home list with its host actions behind one ActionListener.
 * The shared video plays only while the page is resumed, shown and not interrupted by a dialog.
 */
public class DynamicListAdapter extends UserHomeDynamicListAdapter {

    /**
     * Only interrupted starts false, so a fresh list plays as soon as updatePlayState runs without
     * any setter being called first.
     */
    private boolean resumed = true;
    private boolean visible = true;
    private boolean interrupted;

    /**
     * The last flag is not used by this list.
     */
    public DynamicListAdapter(Context context, boolean self, String uid, int topBound, int contentHeight, boolean flag) {
        super(context, self, uid, topBound, contentHeight);
    }

    public interface ActionListener {
        void onVoiceStart(DynamicBean bean, TextView textView);

        void onVoicePause(DynamicBean bean);

        void onVoiceResume(DynamicBean bean);

        void onVoiceStop(DynamicBean bean);

        void showGiftAnimation(String giftImg);

        void openGiftDialog(String liveUid);

        void onRefreshRequest();
    }

    /**
     * Voice taps go to the voice hooks; the row's gift button opens the gift dialog for the poster.
     */
    public void setActionListener(final ActionListener actionListener) {
        // Each VoicePlayListener callback forwards straight to the ActionListener method of the
        // same role. The listener is captured by the anonymous class, so it must not be null when
        // a row fires a callback.
        setVoicePlayListener(new VoicePlayListener() {
            @Override
            public void playVoice(DynamicBean voiceBean, TextView durationTextView) {
                actionListener.onVoiceStart(voiceBean, durationTextView);
            }

            @Override
            public void stopVoice(DynamicBean voiceBean) {
                actionListener.onVoiceStop(voiceBean);
            }

            @Override
            public void pauseVoice(DynamicBean voiceBean) {
                actionListener.onVoicePause(voiceBean);
            }

            @Override
            public void resumeVoice(DynamicBean voiceBean) {
                actionListener.onVoiceResume(voiceBean);
            }

            @Override
            public void openUserHome(String uid) {
                actionListener.openGiftDialog(uid);
            }
        });
    }

    /**
     * Clears only the dialog interruption and pauses any voice. Video is not resumed here, so the
     * host still calls updatePlayState to restart it.
     */
    public void resetPlayState() {
        interrupted = false;
        pauseVoicePlaying();
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void onVisible() {
        visible = true;
        updatePlayState();
    }

    public void onHidden() {
        visible = false;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * Plays on only while resumed, shown and not interrupted; otherwise the video is suspended.
     */
    public void updatePlayState() {
        // Example: resumed true, visible true, interrupted true after a dialog opens goes to the
        // else branch, which suspends the video and also pauses voice; once setInterrupted(false)
        // and updatePlayState run, the first branch resumes the video.
        if (resumed && visible && !interrupted) {
            resumeVideo();
        } else {
            suspendVideo();
            pauseVoicePlaying();
        }
    }
}
