package com.melvotix.video.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.common.util.FileUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.video.R;
import com.melvotix.video.activity.AbsVideoCommentActivity;
import com.melvotix.video.bean.VideoCommentBean;
import com.melvotix.video.event.VideoCommentEvent;
import com.melvotix.video.http.VideoApi;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频语音评论: records a clip of 3 to 60 seconds, uploads it and sends it as a comment on the
 * video (or as a reply to the given comment). Shown over the host's root view.
 */
public class VideoCommentPopup extends BaseView implements View.OnClickListener {

    private TextView timeView;
    private TextView recordButton;
    private View sendButton;
    private AudioRecorder recorder;
    private File voiceFile;
    private boolean recording;
    private int seconds;
    private Handler handler = new Handler();
    private String videoId;
    private String ownerUid;
    private VideoCommentBean commentBean;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timeView.setText(seconds + "s");
            if (seconds >= 60) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoCommentPopup(Context context, ViewGroup parentView) {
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
     * The video commented on.
     */
    public void setToUid(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The video owner's uid, who receives a top-level comment.
     */
    public void setToName(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    /**
     * The comment replied to, or null.
     */
    public void setCommentBean(VideoCommentBean commentBean) {
        this.commentBean = commentBean;
    }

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
                if (seconds < 3) {
                    ToastUtil.showToast(ResUtil.getString(R.string.im_record_audio_too_short));
                    return;
                }
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.btn_send) {
            sendVoice();
        } else if (id == R.id.btn_cancel) {
            close();
        }
    }

    private void startRecording() {
        seconds = 0;
        voiceFile = FileUtil.getFile(mContext, "audioRecorderEx", System.currentTimeMillis() + ".m4a");
        recorder.setOutputFile(voiceFile);
        recorder.prepare();
        recorder.startRecording();
        recording = true;
        timeView.setText("0s");
        recordButton.setText(R.string.click_pause);
        sendButton.setVisibility(View.INVISIBLE);
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        handler.removeCallbacks(tick);
        recorder.stopRecording();
        recording = false;
        recordButton.setText(R.string.click_record);
        sendButton.setVisibility(View.VISIBLE);
    }

    private void sendVoice() {
        if (voiceFile == null || recording) {
            return;
        }
        final UploadBean uploadBean = new UploadBean(voiceFile);
        List<UploadBean> list = new ArrayList<>();
        list.add(uploadBean);
        final int length = seconds;
        new UploadManager(mContext).upload(list, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> beans, boolean success) {
                if (!success || uploadBean.getRemoteFileName() == null) {
                    return;
                }
                String toUid = ownerUid;
                String parentId = "0";
                String commentId = "0";
                if (commentBean != null) {
                    toUid = commentBean.getUid();
                    parentId = commentBean.getCommentId();
                    commentId = commentBean.getId();
                }
                VideoApi.publishVoiceComment(toUid, videoId, uploadBean.getRemoteFileName(), length, parentId, commentId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.showToast(msg);
                        if (code == 0 && info.length > 0) {
                            String comments = JSON.parseObject(info[0]).getString("comments");
                            EventBus.getDefault().post(new VideoCommentEvent(videoId, comments));
                            ((AbsVideoCommentActivity) mContext).stopCommentView();
                            close();
                        }
                    }
                });
            }
        });
    }

    private void close() {
        if (recording) {
            stopRecording();
        }
        removeFromParent();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (recording) {
            recorder.stopRecording();
            recording = false;
        }
    }
}
