/*
 * A pop-up block, built on BaseView, that records one voice comment. show() resets it and adds it
 * to the parent, the record button toggles recording, and a Handler tick advances the seconds
 * label once a second. Recording stops by hand after at least 3 seconds or by itself at 60; send
 * then passes the file and its length to the subclass. close() and onDestroy() make sure the
 * recorder is not left running.
 */
package com.melvotix.common.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.R;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.common.util.FileUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;

import java.io.File;

/**
 * 语音评论: records a clip of 3 to 60 seconds over the host's root view; sending it (upload and
 * comment request) is the subclass's, for a dynamic or a video.
 */
public abstract class AbsVoiceCommentView extends BaseView implements View.OnClickListener {

    private TextView timeView;
    private TextView recordButton;
    private View sendButton;
    private AudioRecorder recorder;
    private File voiceFile;
    private boolean recording;
    /**
     * Seconds recorded so far, advanced only by tick; also the length handed to sendVoice.
     */
    private int seconds;
    private Handler handler = new Handler();

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timeView.setText(seconds + "s");
            // At the 60th tick recording ends by itself and the tick is not posted again.
            if (seconds >= 60) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AbsVoiceCommentView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dynamic_voice_comment;
    }

    @Override
    protected void initViews() {
        timeView = findViewById(R.id.voice_time);
        recordButton = findViewById(R.id.btn_record);
        sendButton = findViewById(R.id.btn_send);
        recordButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        recorder = AudioRecorder.getInstance(mContext);
    }

    /**
     * Resets the label and hides send, so a clip from an earlier showing can't be sent.
     */
    public void show() {
        seconds = 0;
        voiceFile = null;
        timeView.setText("0s");
        recordButton.setText(R.string.click_record);
        sendButton.setVisibility(View.INVISIBLE);
        addToParent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_record) {
            if (recording) {
                // Stopping before the third tick is refused with a toast, and recording goes on.
                if (seconds < 3) {
                    ToastUtil.showToast(ResUtil.getString(R.string.im_record_audio_too_short));
                    return;
                }
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.btn_send) {
            // Send works only on a finished clip, never while recording.
            if (voiceFile != null && !recording) {
                sendVoice(voiceFile, seconds);
            }
        } else if (id == R.id.btn_cancel) {
            close();
        }
    }

    /**
     * Uploads the recorded clip of length seconds and sends it as the comment.
     */
    protected abstract void sendVoice(File voiceFile, int length);

    private void startRecording() {
        seconds = 0;
        // Each take gets a new file named by the current time, so a retake doesn't overwrite the
        // earlier file.
        voiceFile = FileUtil.getFile(mContext, "audioRecorderEx", System.currentTimeMillis() + ".m4a");
        recorder.setOutputFile(voiceFile);
        recorder.prepare();
        recorder.startRecording();
        recording = true;
        timeView.setText("0s");
        recordButton.setText(R.string.click_pause);
        sendButton.setVisibility(View.INVISIBLE);
        // The first tick comes one second after the start, so the label shows 1s after a second.
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        // Removing the pending tick first keeps it from counting past the stop.
        handler.removeCallbacks(tick);
        recorder.stopRecording();
        recording = false;
        recordButton.setText(R.string.click_record);
        sendButton.setVisibility(View.VISIBLE);
    }

    protected void close() {
        if (recording) {
            stopRecording();
        }
        removeFromParent();
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick, then stops the recorder without touching the views.
        handler.removeCallbacksAndMessages(null);
        if (recording) {
            recorder.stopRecording();
            recording = false;
        }
    }
}
