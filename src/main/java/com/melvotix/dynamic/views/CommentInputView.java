package com.melvotix.dynamic.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dynamic.R;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.common.util.FileUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.dynamic.activity.AbsDynamicCommentActivity;
import com.melvotix.dynamic.bean.DynamicCommentBean;
import com.melvotix.dynamic.event.DynamicCommentEvent;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.bean.UploadBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音评论: records a clip of 3 to 60 seconds, uploads it and sends it as a comment on the dynamic
 * (or as a reply to the given comment). Shown over the host's rootView.
 */
public class CommentInputView extends BaseView implements View.OnClickListener {

    private TextView timeView;
    private TextView recordButton;
    private View sendButton;
    private AudioRecorder recorder;
    private File voiceFile;
    private boolean recording;
    private int seconds;
    private Handler handler = new Handler();
    private String dynamicId;
    private String ownerUid;
    private DynamicCommentBean bean;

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

    public CommentInputView(Context context, ViewGroup parentView) {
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

    public void setReplyUid(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setReplyComment(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setBean(DynamicCommentBean bean) {
        this.bean = bean;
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
        UploadBean uploadBean = new UploadBean(voiceFile);
        uploadBean.setType(4);
        List<UploadBean> list = new ArrayList<>();
        list.add(uploadBean);
        final int length = seconds;
        new DefaultImageUploader(mContext).startUpload(list, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> successItem, boolean allDone) {
                if (!allDone || successItem.size() == 0 || successItem.get(0).getRemoteFileName() == null) {
                    return;
                }
                String toUid = ownerUid;
                String pid = "0";
                String toid = "0";
                if (bean != null) {
                    toUid = bean.getUid();
                    pid = bean.getCommentId();
                    toid = bean.getId();
                }
                DynamicApi.sendVoiceComment(toUid, dynamicId, successItem.get(0).getRemoteFileName(), length, pid, toid, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.showToast(msg);
                        if (code == 0 && info.length > 0) {
                            String comments = JSON.parseObject(info[0]).getString("comments");
                            EventBus.getDefault().post(new DynamicCommentEvent(dynamicId, comments));
                            ((AbsDynamicCommentActivity) mContext).dismissCommentPanel();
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
