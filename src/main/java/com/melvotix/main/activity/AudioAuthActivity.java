/*
 * Records a voice clip for voice verification, plays it back for checking, uploads it, and then
 * submits the remote file name and its length in seconds. On start the page fetches the review
 * status, and status 3 shows a waiting view instead of the apply controls. timerHandler drives two
 * one-second counters. what 2 counts recording seconds and stops the take automatically at 60.
 * what 1 counts playback seconds and is capped at the recording length. needsFileUpdate marks that
 * the recorder holds a new take, so recordFile is refreshed from it before playing or uploading.
 * Confirm chains uploadRecord into submitAuth, which on code 0 posts a UserInfoBean on EventBus
 * and closes the page.
 */
package com.melvotix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.bean.JsonBean;
import com.melvotix.common.util.AudioRecorder;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.FileUtil;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.dynamic.upload.ImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.im.chat2.AudioPlayer;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/AudioAuthActivity")
public class AudioAuthActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Asks for storage and audio permissions before each press on the record button. Released in
     * onDestroy.
     */
    private ProcessFragmentHelper permissionHelper;

    private View confirmButton;
    private DrawableTextView playButton;
    private View playLayout;
    private TextView timeText;
    private ImageView recordButton;
    private TextView recordTipText;
    private View recordLayout;
    private View deleteButton;
    /**
     * Taken from recordButton when recording starts. The stop branch of toggleRecord calls stop on
     * it.
     */
    private AnimationDrawable recordAnimation;
    private String clickRecordText;
    private String pauseText;
    private String continueText;
    private Drawable playIcon;
    private Drawable pauseIcon;
    //录制后需要重新从AudioRecorder获取录音文件
    private boolean needsFileUpdate;

    /**
     * Shared instance from AudioRecorder.getInstance. This page sets its output file and drives
     * its start, stop, release and reset calls.
     */
    private AudioRecorder recorder;
    private AudioPlayer player;
    private boolean isRecording;
    /**
     * Filled from the upload result and sent by submitAuth.
     */
    private String remoteFileName;
    /**
     * Reset to 0 when each take starts and by deleteRecord. It is also sent to the server as the
     * clip length.
     */
    private int elapsedSeconds; //录制耗时，精确到秒
    /**
     * The file that is played and uploaded. It changes only when needsFileUpdate is set.
     */
    private File recordFile;
    private Dialog loadingDialog;

    private List<UploadBean> uploadBeans;
    private ImageUploader uploader;
    private TextView changeText;

    private LinearLayout applyLayout;
    private DrawableTextView waitingReviewView;

    private int playSeconds; //播放耗时
    private boolean isPlaying;

    /**
     * Starts the page with no extras.
     */
    public static void forward(Context context){
        Intent intent = new Intent(context, AudioAuthActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_auth;
    }

    @Override
    protected void initViews() {
        permissionHelper = new ProcessFragmentHelper(this);

        confirmButton = findViewById(R.id.btn_confirm);
        playButton = (DrawableTextView) findViewById(R.id.btn_play);
        playLayout = findViewById(R.id.ll_play);
        timeText = (TextView) findViewById(R.id.time);
        recordButton = (ImageView) findViewById(R.id.btn_record);
        recordTipText = (TextView) findViewById(R.id.record_tip);
        recordLayout = findViewById(R.id.rl_record);
        deleteButton = findViewById(R.id.btn_del);
        confirmButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.ll_play).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        clickRecordText = ResUtil.getString(R.string.click_record);
        pauseText = ResUtil.getString(R.string.click_pause);
        continueText = ResUtil.getString(R.string.voice_continue);

        // Context.getDrawable(int) needs API level 21 or newer.
        playIcon = context.getDrawable(R.mipmap.icon_audio_auth_play_2);
        pauseIcon = context.getDrawable(R.mipmap.voice_pause);
        recorder = AudioRecorder.getInstance(context);

        changeText = (TextView) findViewById(R.id.tv_change);
        changeText.setOnClickListener(this);

        applyLayout = (LinearLayout) findViewById(R.id.ll_apply_for);
        waitingReviewView = (DrawableTextView) findViewById(R.id.waiting_for_review);
        //获取声音录制审核状态  3审核中
        loadAuthStatus();
    }

    /**
     * Fetches the voice review status. info[0] must be a JSON object.
     * Status 3 hides the apply controls and shows the waiting view; any other status shows the
     * apply controls. A nonzero code only shows the server message.
     */
    private void loadAuthStatus() {
        ServerApi.getVoiceSignAuth(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array only shows msg, and the views keep their
                // layout defaults.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (obj.getIntValue("status") == 3){
                        applyLayout.setVisibility(View.GONE);
                        waitingReviewView.setVisibility(View.VISIBLE);
                    }else {
                        applyLayout.setVisibility(View.VISIBLE);
                        waitingReviewView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });

    }

    /**
     * Each counter tick posts the next one a second later, so a counter keeps running until its
     * messages are removed. Recording stops its chain at 60 or in toggleRecord. Playback stops its
     * chain on pause, on finish, or in onDestroy.
     */
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //录制中
            if (msg.what == 2) {
                elapsedSeconds++;
                timeText.setText(elapsedSeconds + "s");
                // The first tick arrives about a second after the start, so this branch is reached
                // after about 60 seconds. The page switches to the stopped state and calls
                // toggleRecord without posting another tick.
                if (elapsedSeconds == 60) {
                    if (playLayout != null) {
                        playLayout.setVisibility(View.VISIBLE);
                    }
                    if (recordButton != null) {
                        recordButton.setImageResource(R.drawable.icon_auth_voice_play_00);
                    }
                    if (recordTipText != null) {
                        recordTipText.setVisibility(View.INVISIBLE);
                    }
                    if (deleteButton != null) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    if (confirmButton != null) {
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                    // isRecording is still true here, and elapsedSeconds is 60, which passes the 3
                    // s check. So the stop branch runs and repeats the view changes made just
                    // above.
                    toggleRecord();
                } else {
                    timerHandler.sendEmptyMessageDelayed(2, 1000);
                }

            } else if (msg.what == 1) {
                playSeconds++;
                // 当播放时长超过录制时长时，播放时长等于录制时长  ，防止定时器计算的播放时长稍长导致差1秒误差
                if (playSeconds > elapsedSeconds) {
                    // Example: a 5 s take whose timer ticks a sixth time before the finish
                    // callback still shows 5s.
                    playSeconds = elapsedSeconds;
                }

                if (timeText != null) {
                    timeText.setText(playSeconds + "s");
                }
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void toggleRecord() {
        // Playback progress is reset on both branches, starting and stopping a take.
        playSeconds = 0;
        if (!isRecording) {
            elapsedSeconds = 0;
            // Each take goes to a new file in "audioRecorderEx", named with the current
            // milliseconds, so an earlier take's file is not overwritten.
            recorder.setOutputFile(FileUtil.getFile(context, "audioRecorderEx", System.currentTimeMillis() + ".mp3"));
            recorder.prepare();
            recorder.startRecording();

            isRecording = true;
            // Tells the next play or confirm to fetch this new file from the recorder.
            needsFileUpdate = true;
            if (timerHandler != null) {
                //开始计数  如果达到最大计时时长 在timerHandler中自动停止录制并保存
                timerHandler.sendEmptyMessageDelayed(2, 1000);
            }

            if (recordButton != null) {
                recordButton.setImageResource(R.drawable.auth_voice_play_animation_list);
                // The animation-list resource gives an AnimationDrawable, which is kept so the
                // stop branch can stop it.
                recordAnimation = (AnimationDrawable) recordButton.getDrawable();
                recordAnimation.start();
                recordTipText.setText(pauseText);
            }
            if (playLayout != null) {
                playLayout.setVisibility(View.INVISIBLE);
            }
            if (deleteButton != null) {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (confirmButton != null) {
                confirmButton.setVisibility(View.GONE);
            }
        } else {
            // A stop before 3 s is refused. Recording and the timer keep going. elapsedSeconds is
            // reset to 0 when each take starts.
            if (elapsedSeconds < 3) {
                ToastUtil.showToast(ResUtil.getString(R.string.im_record_audio_too_short));
                return;
            }

            // 停止录制
            if (timerHandler != null) {
                // Removing the pending tick freezes elapsedSeconds at the take's length, which
                // playback caps to and submitAuth sends.
                timerHandler.removeMessages(2);
            }
            // The recorder is released after each take, and the next take calls prepare again
            // before starting.
            recorder.stopRecording();
            recorder.release();
            recordButton.setImageResource(R.drawable.icon_auth_voice_play_00);
            recordAnimation.stop();
            recordTipText.setText(continueText);
            if (playLayout != null) {
                playLayout.setVisibility(View.VISIBLE);
            }
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (confirmButton != null) {
                confirmButton.setVisibility(View.VISIBLE);
            }
            isRecording = false;
        }
    }

    /**
     * Pausing keeps the player paused, so the next press resumes rather than restarting, unless a
     * new take was recorded. Record and delete stay hidden while audio plays.
     */
    private void togglePlay() {
        if (isPlaying) {
            isPlaying = false;
            if (recordLayout != null) {
                recordLayout.setVisibility(View.VISIBLE);
            }
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                player.pause();
            }
            if (timeText != null) {
                timeText.setText(elapsedSeconds + "s");
            }
            playButton.setLeftDrawable(playIcon);
            playButton.setText(ResUtil.getString(R.string.voice_audition));
            timerHandler.removeMessages(1);
        } else {
            // Captured before the flag is cleared, because the flag decides two things: refreshing
            // recordFile, and whether resuming is allowed.
            boolean isNewTake = needsFileUpdate;
            if (needsFileUpdate) {
                recordFile = recorder.getOutputFile();
                needsFileUpdate = false;
            }

            playButton.setLeftDrawable(pauseIcon);
            playButton.setText(ResUtil.getString(R.string.voice_pause));

            if (recordLayout != null) {
                recordLayout.setVisibility(View.INVISIBLE);
            }
            if (deleteButton != null) {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            // Created once, on the first play. The same listener then handles the end of every
            // later playback.
            if (player == null) {
                player = new AudioPlayer(context);
                player.setPlaybackListener(new AudioPlayer.PlaybackListener() {

                    @Override
                    public void onPlaybackFinished() {
                        isPlaying = false;
                        if (recordLayout != null) {
                            recordLayout.setVisibility(View.VISIBLE);
                        }
                        if (deleteButton != null) {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        if (timeText != null) {
                            timeText.setText(elapsedSeconds + "s");
                        }
                        playButton.setLeftDrawable(playIcon);
                        playButton.setText(ResUtil.getString(R.string.voice_audition));
                        timerHandler.removeMessages(1);
                        playSeconds = 0;
                    }
                });
            }
            isPlaying = true;
            // Example: record, play, then pause. isPaused is true and isNewTake is false, so
            // playback resumes. Record again and press play: isNewTake is true, so the new file
            // plays from its start.
            if (player.isPaused() && !isNewTake) {
                player.resume();
            } else {
                player.play(recordFile.getAbsolutePath());
            }
            // Starts the playback counter, which the finish callback or a pause removes.
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void confirmRecord() {
        // The same refresh as in togglePlay, so the latest take is uploaded even if it was never
        // played.
        if (needsFileUpdate) {
            recordFile = recorder.getOutputFile();
            needsFileUpdate = false;
        }
        uploadRecord();
    }

    private void deleteRecord() {
        if (deleteButton != null) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // The length goes back to 0. The recorder is released and reset, and its output is pointed
        // back at recordFile. A new take sets its own file in toggleRecord anyway.
        elapsedSeconds = 0;
        recorder.release();
        recorder.reset();
        recorder.setOutputFile(recordFile);

        recordButton.setImageResource(R.drawable.icon_auth_voice_play_00);
        recordTipText.setText(clickRecordText);
        timeText.setText(elapsedSeconds + "s");
        if (playLayout != null) {
            playLayout.setVisibility(View.INVISIBLE);
        }
        if (confirmButton != null) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            confirmRecord();
        } else if (id == R.id.ll_play) {
            togglePlay();
        } else if (id == R.id.btn_record) {
            // The permissions are asked for on every press. toggleRecord runs only when all are
            // granted, and a denial changes nothing here.
            permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new ValueCallback2<Boolean>() {
                @Override
                public void onValue(Boolean granted) {
                    if (granted) {
                        toggleRecord();
                    }
                }
            });
        } else if (id == R.id.btn_del) {
            deleteRecord();
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * The loading dialog stays up until submitAuth gets a result or the upload fails. The list is cleared each time,
     * so it holds only the current recording.
     */
    private void uploadRecord() {
        // A new dialog is created on each confirm and kept in loadingDialog, so the callbacks
        // dismiss the latest one.
        loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        loadingDialog.show();
        if (uploader == null) {
            uploader = new DefaultImageUploader(context);
        }
        if (uploadBeans == null) {
            uploadBeans = new ArrayList<>();
        }
        UploadBean uploadBean = new UploadBean();
        uploadBean.setType(4); //上传类型为音频
        uploadBean.setOriginFile(recordFile);
        if (uploadBeans != null) {
            uploadBeans.clear();
            uploadBeans.add(uploadBean);
        }
        uploader.startUpload(uploadBeans, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> list, boolean isSuccess) {
                if (isSuccess && list != null && list.size() > 0) {
                    // Only the first returned item is used, since the list holds just this
                    // recording.
                    remoteFileName = list.get(0).getRemoteFileName();
                    submitAuth();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The failure path dismisses the dialog itself, because submitAuth is never
                    // reached.
                    ToastUtil.showToast("上传失败");
                }
            }
        });
    }

    private void submitAuth() {
        // Sends the last take's length in seconds, which deleteRecord resets to 0.
        ServerApi.setVoiceSignAuth(remoteFileName, elapsedSeconds, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success the page closes. In every onSuccess case the loading dialog is
                // dismissed after the result is handled.
                if (code == 0) {
                    //发布事件 并返回上一个页面
                    UserInfoBean bean = new UserInfoBean();
                    // The posted bean carries the status title for other screens that listen on
                    // EventBus.
                    bean.setTitle("审核中");
                    EventBus.getDefault().post(bean);

                    finish();
                }
                if (code != 0) {
                    ToastUtil.showToast(msg);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<JsonBean> call) {
                Throwable t = call.getException();
                // Shows the exception's class and message to the user.
                ToastUtil.showToast("网络请求错误---->" + t.getClass() + " : " + t.getMessage());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after super.onDestroy. Pending requests are cancelled by their tag names.
        super.onDestroy();
        ServerApi.cancelRequest("setaudio");
        ServerApi.cancelRequest("Auth.GetVoiceSignAuth");
        // Removes both counter chains so no tick touches the views after the page is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        // Stops an active take so the shared recorder is not left recording.
        if (isRecording) {
            recorder.stopRecording();
            recorder.release();
            isRecording = false;
        }
        if (player != null) {
            player.release();
            isPlaying = false;
        }
        if (permissionHelper != null) {
            permissionHelper.release();
        }
    }
}
