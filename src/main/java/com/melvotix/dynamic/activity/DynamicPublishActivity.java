/*
 * Builds and publishes one dynamic. The screen keeps text, an optional topic and exactly one kind
 * of media at a time. Images arrive through ImgEvent from the chooser, the voice file through
 * setVoiceFile from the record dialog, and the video path through the ImagePicker callback.
 * publish() picks the type from what is held and uploads the files with DefaultImageUploader. Only
 * when every upload is done does it call submit(), which sends the remote names to DynamicApi; the
 * loading dialog spans both steps.
 */
package com.melvotix.dynamic.activity;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dynamic.R;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileReceiver;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.adapter.DynamicImgAdapter;
import com.melvotix.dynamic.bean.TalkBean;
import com.melvotix.dynamic.dialog.AddTalkDialogment;
import com.melvotix.dynamic.dialog.VideoDialogFragment;
import com.melvotix.dynamic.dialog.VoiceRecordDialogFragment;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.bean.UploadBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态: text with an optional topic, plus up to 9 images, or one voice clip, or one video
 * recorded with the camera app.
 * The files are uploaded first, then the dynamic is published with their remote names.
 */
public class DynamicPublishActivity extends AbsActivity implements View.OnClickListener, AddTalkDialogment.OnTalkSelectedListener {

    private static final int MAX_IMAGES = 9;

    private EditText inputView;
    private TextView talkView;
    private TextView voiceView;
    private TextView videoView;
    private DynamicImgAdapter imgAdapter;
    /**
     * Chosen images in the order they came, kept across chooser visits and never removed here.
     */
    private List<UploadBean> images = new ArrayList<>();
    private File voiceFile;
    /**
     * Length of the recorded clip, sent with every publish whatever the type; 0 until a clip is
     * set.
     */
    private int voiceSeconds;
    /**
     * Non-null marks a video as chosen; removeVideo clears it.
     */
    private String videoPath;
    private TalkBean talk;
    private ImagePicker imagePicker;
    private VideoDialogFragment videoDialog;
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_publish;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.dynamic_publish));
        imagePicker = new ImagePicker(this);
        // The file this callback receives is taken as the video to publish, and the video entry
        // appears.
        imagePicker.setCropCallback(new FileReceiver() {
            @Override
            public void onReceived(File file) {
                videoPath = file.getAbsolutePath();
                videoView.setVisibility(View.VISIBLE);
            }
        });
        inputView = (EditText) findViewById(R.id.input);
        talkView = (TextView) findViewById(R.id.tv_talk);
        voiceView = (TextView) findViewById(R.id.voice_view);
        videoView = (TextView) findViewById(R.id.video_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        imgAdapter = new DynamicImgAdapter(context);
        // Starts empty; onImgEvent replaces the list each time images arrive.
        imgAdapter.setImages(new ArrayList<String>());
        recyclerView.setAdapter(imgAdapter);
        talkView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        findViewById(R.id.btn_img).setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Without a network no button does anything, not even opening the topic picker.
        if (!isNetworkConnected()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_talk) {
            AddTalkDialogment dialog = new AddTalkDialogment();
            dialog.setOnTalkSelectedListener(this);
            dialog.show(getSupportFragmentManager(), "AddTalkDialogment");
        } else if (id == R.id.btn_img) {
            // Images can't join a voice clip or a video; the voice and video branches below check
            // the same way.
            if (voiceFile != null || videoPath != null) {
                ToastUtil.showToast(R.string.dynamic_publish_one_kind);
                return;
            }
            // The chooser gets the count already held and the limit of 9.
            ChooseImageActivity.start(context, images.size(), MAX_IMAGES);
        } else if (id == R.id.btn_voice || id == R.id.voice_view) {
            if (images.size() > 0 || videoPath != null) {
                ToastUtil.showToast(R.string.dynamic_publish_one_kind);
                return;
            }
            // The record dialog opens only once microphone permission is granted; a refusal does
            // nothing.
            imagePicker.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new ValueCallback2<Boolean>() {
                @Override
                public void onValue(Boolean granted) {
                    if (granted) {
                        new VoiceRecordDialogFragment().show(getSupportFragmentManager(), "VoiceRecordDialogFragment");
                    }
                }
            });
        } else if (id == R.id.btn_video) {
            if (images.size() > 0 || voiceFile != null) {
                ToastUtil.showToast(R.string.dynamic_publish_one_kind);
                return;
            }
            imagePicker.recordVideo();
        } else if (id == R.id.video_view) {
            // Kept in a field so onVideoDialogShown can find the dialog's player.
            videoDialog = new VideoDialogFragment();
            videoDialog.show(getSupportFragmentManager(), "VideoDialogFragment");
        } else if (id == R.id.btn_publish) {
            publish();
        }
    }

    @Override
    public void onTalkSelected(TalkBean bean) {
        talk = bean;
        talkView.setText("#" + bean.getTitle() + "#");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgEvent(ImgEvent e) {
        if (e.getImgBeanList() == null) {
            return;
        }
        // New images are appended, and the adapter gets the local paths of all of them, old and
        // new.
        images.addAll(e.getImgBeanList());
        List<String> paths = new ArrayList<>();
        for (UploadBean bean : images) {
            paths.add(bean.getOriginFile().getAbsolutePath());
        }
        imgAdapter.setImages(paths);
    }

    /**
     * 录音完成
     */
    public void setVoiceFile(File file, int seconds) {
        voiceFile = file;
        voiceSeconds = seconds;
        voiceView.setText(seconds + "s");
        voiceView.setVisibility(View.VISIBLE);
    }

    /**
     * The preview dialog is up: its player shows the chosen video.
     */
    public void onVideoDialogShown() {
        // Does nothing when no dialog was opened or no video is held.
        if (videoDialog != null && videoPath != null) {
            VideoView player = (VideoView) videoDialog.findViewById(R.id.video_player);
            player.setVideoPath(videoPath);
            player.start();
        }
    }

    public void removeVideo() {
        videoPath = null;
        videoView.setVisibility(View.GONE);
    }

    private void publish() {
        final String title = inputView.getText().toString().trim();
        final List<UploadBean> files = new ArrayList<>();
        final int type;
        // The type follows what is held, checking video first, then voice, then images: 2, 3 or 1,
        // or 0 for text only.
        if (videoPath != null) {
            type = 2;
            files.add(new UploadBean(new File(videoPath)));
        } else if (voiceFile != null) {
            type = 3;
            UploadBean bean = new UploadBean(voiceFile);
            // Only the voice file gets this upload type set; the others keep their default.
            bean.setType(4);
            files.add(bean);
        } else if (images.size() > 0) {
            type = 1;
            files.addAll(images);
        } else {
            type = 0;
        }
        // Text may be empty when media is attached; a text-only dynamic needs text after trimming.
        if (type == 0 && TextUtils.isEmpty(title)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        loadingDialog.show();
        // With nothing to upload, the request goes straight out.
        if (files.size() == 0) {
            submit(title, type, files);
            return;
        }
        new DefaultImageUploader(context).startUpload(files, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> successItem, boolean allDone) {
                // Publishes only when every file is up; otherwise the loading dialog closes, a
                // toast shows, and nothing is published.
                if (allDone) {
                    submit(title, type, files);
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(R.string.dynamic_upload_failed);
                }
            }
        });
    }

    private void submit(String title, int type, List<UploadBean> files) {
        // Images are joined by ';' in order, e.g. a.jpg;b.jpg; video and voice take the single
        // file's remote name.
        StringBuilder thumbs = new StringBuilder();
        String video = "";
        String voice = "";
        if (type == 1) {
            for (UploadBean bean : files) {
                if (thumbs.length() > 0) {
                    thumbs.append(";");
                }
                thumbs.append(bean.getRemoteFileName());
            }
        } else if (type == 2) {
            video = files.get(0).getRemoteFileName();
        } else if (type == 3) {
            voice = files.get(0).getRemoteFileName();
        }
        // The topic id is 0 when no topic was chosen.
        DynamicApi.publishDynamic(title, thumbs.toString(), video, voice, voiceSeconds, type, talk == null ? 0 : talk.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                if (code == 0) {
                    finish();
                }
            }

            // The loading dialog is closed here rather than in onSuccess, so a code other than 0
            // closes it too.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A publish request still in flight is cancelled by its tag when the screen goes.
        DynamicApi.cancelRequest("Dynamic.setDynamic");
        if (imagePicker != null) {
            imagePicker.release();
        }
        super.onDestroy();
    }
}
