/*
 * A bottom-anchored voice recording dialog that records one clip of up to 60 seconds, lets the
 * user play it back or delete it, and hands the file to the publishing activity. Clicks go through
 * onClick to toggleRecording, togglePlayback, deleteRecording or submitRecording, which all share
 * the state flags, second counters and view fields. A Handler works as a one-second timer: message
 * 2 counts recorded seconds and drives the progress ring, and message 1 counts played seconds.
 * Each tick reposts itself until it is removed. The recorder's output file is read lazily, guarded
 * by hasNewRecording, and dismiss stops recording, releases the player and drops the timer.
 */
package com.melvotix.dynamic.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamic.R;
import com.melvotix.common.custom.CirclePercentView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.common.util.FileUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.im.chat2.AudioPlayer;

import java.io.File;

public class VoiceRecordDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private TextView timeText, recordTip;
    private CirclePercentView progressView;
    /**
     * progress is a percentage of 60 seconds, recordedSeconds counts message-2 ticks, and
     * playedSeconds counts message-1 ticks and is clamped to recordedSeconds.
     */
    private int progress = 0, recordedSeconds = 0, playedSeconds = 0;
    private AudioRecorder recorder;
    private DrawableTextView playBtn;
    private File audioFile;
    /**
     * isRecording is true between start and a successful stop, isPlaying is true while playback
     * runs, and hasNewRecording is set when each take starts and cleared the first time the output
     * file is read.
     */
    private boolean isRecording, isPlaying, hasNewRecording;

    private View confirmBtn, deleteBtn, recordLayout, playLayout;
    private ImageView recordBtn;
    private String startHint,pauseHint, continueHint;
    private Drawable pauseIcon, playIcon;

    /**
     * Created on the first playback and released in dismiss.
     */
    private AudioPlayer player;

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_voice_record;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    /**
     * Fills the screen width, takes the height of its content and anchors at the bottom.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Must finish before any click, because the toggles use recordBtn, recordTip, playBtn and
     * recorder without null checks; ll_play is the play layout itself.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirmBtn = findViewById(R.id.btn_confirm);
        playBtn = (DrawableTextView) findViewById(R.id.btn_play);
        playLayout = findViewById(R.id.ll_play);
        timeText = (TextView) findViewById(R.id.time);
        progressView = (CirclePercentView) findViewById(R.id.progress);
        recordBtn = (ImageView) findViewById(R.id.btn_record);
        recordTip = (TextView) findViewById(R.id.record_tip);
        recordLayout = findViewById(R.id.rl_record);
        deleteBtn = findViewById(R.id.btn_del);

        confirmBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        findViewById(R.id.ll_play).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        startHint = ResUtil.getString(R.string.click_record);
        pauseHint = ResUtil.getString(R.string.click_pause);
        continueHint = ResUtil.getString(R.string.voice_continue);
        playIcon = mContext.getDrawable(R.mipmap.icon_audio_auth_play);
        pauseIcon = mContext.getDrawable(R.mipmap.voice_pause);
        pauseIcon.setTint(Color.BLACK);
        recorder = AudioRecorder.getInstance(mContext);
    }

    //开始/结束录制
    private void toggleRecording() {
        // Starting or stopping a take resets the play counter, so the next playback counts from 0.
        playedSeconds = 0;
        if (!isRecording) {
            recordedSeconds = 0;
            progress = 0;
            // Each take writes a new file named by the current time in milliseconds; prepare has
            // to run before startRecording.
            recorder.setOutputFile(FileUtil.getFile(mContext, "audioRecorderEx", System.currentTimeMillis() + ".mp3"));
            recorder.prepare();
            recorder.startRecording();
            isRecording = true;
            // Tells playback and submit to call getOutputFile once before using audioFile.
            hasNewRecording = true;
            // Schedules the first record tick one second ahead; after that the handler reposts
            // each tick itself.
            if (timerHandler != null)
                timerHandler.sendEmptyMessageDelayed(2, 1000);
            if (progressView != null)
                progressView.setPercentage(progress);
            if (recordBtn != null) {
                recordBtn.setImageResource(R.mipmap.icon_auth_voice_pause);
                recordTip.setText(pauseHint);
            }
            // Hides playback, delete and confirm so a take in progress can't be played, discarded
            // or submitted.
            if (playLayout != null) {
                playLayout.setVisibility(View.INVISIBLE);
            }
            if (null != deleteBtn) {
                deleteBtn.setVisibility(View.INVISIBLE);
            }
            if (null != confirmBtn) {
                confirmBtn.setVisibility(View.GONE);
            }
        } else { //结束录制
            // A stop under 3 seconds only shows a toast and returns. For example, a tap at
            // recordedSeconds 2 leaves isRecording true, and the timer keeps counting.
            if (recordedSeconds < 3) {
                ToastUtil.showToast(ResUtil.getString(R.string.im_record_audio_too_short));
                return;
            }

            // The pending tick is removed before stopping, so the count freezes at the final
            // length.
            if (timerHandler != null) {
                timerHandler.removeMessages(2);
            }
            recorder.pause();
            recorder.stopRecording();
            if (progressView != null)
                progressView.setPercentage(Float.valueOf(100));
            recordBtn.setImageResource(R.mipmap.icon_auth_voice_play);
            recordTip.setText(continueHint);
            if (playLayout != null) {
                playLayout.setVisibility(View.VISIBLE);
            }
            if (null != deleteBtn) {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            if (null != confirmBtn) {
                confirmBtn.setVisibility(View.VISIBLE);
            }
            isRecording = false;
        }
    }

    /**
     * Pausing restores the record controls, shows the full length and stops play ticks. Playing
     * reads the file if needed, hides the record controls, and either resumes or starts from the
     * file.
     */
    private void togglePlayback() {
        if (isPlaying) {
            isPlaying = false;
            if (recordLayout != null) {
                recordLayout.setVisibility(View.VISIBLE);
            }
            if (null != deleteBtn) {
                deleteBtn.setVisibility(View.VISIBLE);
            }
            if (null != player) {
                player.pause();
            }
            if (timeText != null)
                timeText.setText(recordedSeconds + "s");
            playBtn.setLeftDrawable(playIcon);
            playBtn.setText(ResUtil.getString(R.string.voice_audition));
            // playedSeconds is kept here, so a resumed playback counts on from where it stopped.
            timerHandler.removeMessages(1);
        } else {
            // getOutputFile runs only once per new recording; later plays reuse audioFile.
            boolean newFile = hasNewRecording;
            if (hasNewRecording) {
                audioFile = recorder.getOutputFile();
                hasNewRecording = false;
            }
            playBtn.setLeftDrawable(pauseIcon);
            playBtn.setText(ResUtil.getString(R.string.voice_pause));

            if (recordLayout != null) {
                recordLayout.setVisibility(View.INVISIBLE);
            }
            if (null != deleteBtn) {
                deleteBtn.setVisibility(View.INVISIBLE);
            }

            // The player and its listener are created once. On finish, the listener restores the
            // same UI as a pause and also resets playedSeconds to 0, so the next play counts from
            // zero.
            if (null == player) {
                player = new AudioPlayer(mContext);
                player.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                    @Override
                    public void onPlaybackFinished() {
                        isPlaying = false;
                        if (recordLayout != null) {
                            recordLayout.setVisibility(View.VISIBLE);
                        }
                        if (null != deleteBtn) {
                            deleteBtn.setVisibility(View.VISIBLE);
                        }
                        if (timeText != null)
                            timeText.setText(recordedSeconds + "s");
                        playBtn.setLeftDrawable(playIcon);
                        playBtn.setText(ResUtil.getString(R.string.voice_audition));
                        timerHandler.removeMessages(1);
                        playedSeconds = 0;
                    }
                });
            }
            isPlaying = true;
            // A paused player resumes where it stopped unless a new take was recorded since.
            if (player.isPaused() && !newFile) {
                player.resume();
            } else {
                player.play(audioFile.getAbsolutePath());
            }
            // The first play tick comes one second later; message 1 reposts until a pause, the
            // finish callback or dismiss removes it.
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Reads the file the same way as playback, then passes the file and recordedSeconds to the
     * host. mContext is cast, so the host must be a DynamicPublishActivity.
     */
    private void submitRecording() {
        if (hasNewRecording) {
            audioFile = recorder.getOutputFile();
            hasNewRecording = false;
        }


        ((DynamicPublishActivity) mContext).setVoiceFile(audioFile, recordedSeconds);
        dismiss();
    }

    /**
     * Returns the dialog to its pre-recording state. The counters go to 0, the recorder is stopped
     * and reset, playback and confirm are hidden, and the start hint is shown.
     */
    private void deleteRecording() {
        if (null != deleteBtn)
            deleteBtn.setVisibility(View.INVISIBLE);
        progress = 0;
        recordedSeconds = 0;
        recorder.stopRecording();
        recorder.reset();
        // After reset, the recorder is pointed back at the last file read, if any; a new take
        // replaces it in toggleRecording.
        if (audioFile != null)
            recorder.setOutputFile(audioFile);
        // The ring is set full rather than empty, as after a normal stop.
        progressView.setPercentage(Float.valueOf(100));
        recordBtn.setImageResource(R.mipmap.icon_auth_voice_play);
        recordTip.setText(startHint);
        // A 60 s take hid the record button and tip; a new take needs them again.
        recordBtn.setVisibility(View.VISIBLE);
        recordTip.setVisibility(View.VISIBLE);
        timeText.setText(recordedSeconds + "s");
        if (playLayout != null) {
            playLayout.setVisibility(View.INVISIBLE);
        }

        if (null != confirmBtn) {
            confirmBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id to the action methods.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            submitRecording();
        } else if (id == R.id.ll_play) {
            togglePlayback();
        } else if (id == R.id.btn_record) {
            toggleRecording();
        } else if (id == R.id.btn_del) {
            deleteRecording();
        }
    }

    /**
     * Calls super.dismiss first, then stops an active recording, releases the player and clears
     * all pending ticks. timerHandler is then set to null, which the null checks in
     * toggleRecording and dismiss guard against.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isRecording) {
            recorder.stopRecording();
            isRecording = false;
        }
        if (null != player) {
            player.release();
        }
        if (null != timerHandler) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * creates the fragment. what 2 is the record tick, and what 1 is the play tick.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                recordedSeconds += 1;
                // Uses integer division: 30 s gives 3000/60 = 50, 59 s gives 98, and 60 s gives
                // 100.
                progress = (recordedSeconds * 100) / 60;
                progressView.setPercentage(progress);
                timeText.setText(recordedSeconds + "s");

                // At 60 seconds no tick is reposted. The record button and tip are hidden, delete
                // and confirm are shown, and toggleRecording runs its stop branch, since 60 is at
                // least 3.
                if (recordedSeconds == 60) { // 限定一分钟
                    if (playLayout != null) {
                        recordBtn.setImageResource(R.mipmap.icon_auth_voice_play);
                    }
                    if (null != recordBtn) {
                        recordBtn.setVisibility(View.INVISIBLE);
                    }
                    if (null != recordTip) {
                        recordTip.setVisibility(View.INVISIBLE);
                    }
                    if (null != deleteBtn) {
                        deleteBtn.setVisibility(View.VISIBLE);
                    }
                    if (null != confirmBtn) {
                        confirmBtn.setVisibility(View.VISIBLE);
                    }
                    toggleRecording();
                } else {
                    timerHandler.sendEmptyMessageDelayed(2, 1000);
                }

            } else if (msg.what == 1) {
                playedSeconds += 1;
                // Keeps the display from passing the clip length. For example, with a 5 s take, a
                // sixth tick before the finish callback still shows 5s.
                if (playedSeconds > recordedSeconds)
                    playedSeconds = recordedSeconds;
                if (timeText != null)
                    timeText.setText(playedSeconds + "s");
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
