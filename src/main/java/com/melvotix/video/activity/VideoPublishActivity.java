/*
 * Collects a recorded or locally chosen video, a caption, an optional city and a public or private
 * price, then publishes the video. Publishing takes the first frame as a JPEG cover and compresses
 * it with Luban. It then uploads the video and cover through VideoUploaderImpl using the loaded
 * ConfigBean, and saves the resulting URLs with VideoApi.saveUploadVideoInfo. The chosen video,
 * the privacy setting and the located city arrive as EventBus events, so the activity registers in
 * initViews and unregisters in onDestroy. releaseResources cancels pending requests and the
 * upload, and it runs both when the user confirms leaving and on destroy.
 */
package com.melvotix.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileReceiver;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.bean.ChatPriceBean;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.dialog.MainPriceDialogFragment;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.mob.ShareHelper;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.LocationHelper;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.event.ChooseVideoPriceEvent;
import com.melvotix.common.event.LocationCityEvent;
import com.melvotix.video.R;
import com.melvotix.video.http.VideoApi;
import com.melvotix.video.event.ChooseVideoEvent;
import com.melvotix.video.upload.UploadCallback;
import com.melvotix.video.upload.VideoUploader;
import com.melvotix.video.upload.VideoUploaderImpl;
import com.melvotix.video.upload.bean.VideoUploadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 视频录制、选择本地视频上传页面
 */
@Route(path = "/video/VideoPublishActivity")
public class VideoPublishActivity extends AbsActivity
        implements View.OnClickListener, MainPriceDialogFragment.PriceSelectListener {

    private Drawable publishBackground;
    private ImageView avatarView;
    private TextView usernameView;
    private TextView locationView;

    private String coinUnit;
    private String videoPath;
    private int saveType;//视频的本地保存方式，3:不保存到本地
    private int musicId;//视频音乐id
    private boolean isUploading;
    private boolean isPrivate;
    private String price;
    private EditText inputView;
    private TextView wordCountView;
    private Dialog loadingDialog;
    private View publishButton;
    private String description;
    private TextView settingButton;

    private ConfigBean config;
    private VideoUploader uploader;
    private boolean isPaused;
    private ProcessFragmentHelper locationPermission;

    private ShareHelper pendingTask;

    /**
     * The extra keys must match those read in initViews, where a missing save type falls back to 1
     * and a missing music id to 0.
     */
    public static void start(Context context, String videoPath, int saveType, int musicId) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoSaveType", saveType);
        intent.putExtra("videoMusicId", musicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_publish;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);

        // This drawable is applied by updatePublishButton once a video path exists, so it is
        // loaded once up front.
        publishBackground = context.getDrawable(R.drawable.bg_btn_video_publish_check);
        // Keeps the screen from turning off while the page is shown, including while a long upload
        // is in progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
        saveType = intent.getIntExtra("videoSaveType", 1);
        findViewById(R.id.btn_choose).setOnClickListener(this);
        musicId = intent.getIntExtra("videoMusicId", 0);


        coinUnit = AppState.getInstance().getCoinName();

        publishButton = findViewById(R.id.btn_pub);
        publishButton.setOnClickListener(this);
        settingButton = (TextView) findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);

        locationView = (TextView) findViewById(R.id.btn_location);
        locationView.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.avatar);
        usernameView = (TextView) findViewById(R.id.tv_username);
        ImageLoader.loadImage(context, AppState.getInstance().getUser().getAvatarThumb(), avatarView);
        usernameView.setText(AppState.getInstance().getUser().getUserNiceName());

        // config stays null until this callback fires, and publish returns without any feedback
        // while it is null, so a tap before the config arrives does nothing.
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean bean) {
                config = bean;
            }
        });

        wordCountView = (TextView) findViewById(R.id.num);
        inputView = (EditText) findViewById(R.id.input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (wordCountView != null) {
                    // The counter shows the current length over 20, so 7 characters gives "7/20";
                    // the watcher only displays the count and does not limit what can be typed.
                    wordCountView.setText(s.length() + "/20");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        videoPicker = new ImagePicker(this);
        // A file from the picker replaces videoPath, a null file keeps the previous path, and the
        // button is refreshed in both cases.
        videoPicker.setCropCallback(new FileReceiver() {
            @Override
            public void onReceived(File file) {
                if (file != null) {
                    videoPath = file.getAbsolutePath();
                }
                updatePublishButton();
            }
        });
        locationPermission = new ProcessFragmentHelper(this);
        // Registration must happen before the video, price and city events can be delivered to the
        // subscriber methods below.
        EventBus.getDefault().register(this);

    }


    /**
     * 申请定位权限
     */
    public void requestLocation() {
        // Only coarse location is requested; on a grant, location starts with event posting turned
        // on, and onLocationCityEvent shows the city from any LocationCityEvent it receives.
        locationPermission.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
        }, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean granted) {
                if (granted) {
                    LocationHelper.getInstance().setPostEvent(true);
                    LocationHelper.getInstance().startLocation();
                }
            }
        });
    }


    private Dialog pickerDialog;


    public void showChooseDialog() {
        // The dialog is built once and reused on later taps.
        if (pickerDialog == null) {
            pickerDialog = DialogUtils.createStringArrayDialog(context, new Integer[]{R.string.video_record, R.string.video_local}, true, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String tag, int value) {
                    // The item value is the string resource id of the tapped entry, so the record
                    // entry is matched by id; any other entry is the local choice, which needs
                    // storage permission first.
                    if (value == R.string.video_record) {
                        if (videoPicker != null) {
                            videoPicker.recordVideo();
                        }
                    } else {
                        videoPicker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ValueCallback2<Boolean>() {
                            @Override
                            public void onValue(Boolean granted) {
                                if (granted) {
                                    openLocalVideoChooser();
                                }
                            }
                        });
                    }
                }
            });
        }
        pickerDialog.show();
    }

    private void openLocalVideoChooser() {
        AppState.getInstance().setUserLevel(1);
        // No result is read back from this activity; a chosen video reaches this page only through
        // onChooseLocalVideo.
        startActivity(new Intent(context, LocalVideoChooseActivity.class));
    }

    private ImagePicker videoPicker;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLocalVideo(ChooseVideoEvent e) {
        videoPath = e.getVideoPath();
        updatePublishButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseVideoPirce(ChooseVideoPriceEvent e) {
        if (e == null) {
            return;
        }
        // A private choice stores the event's price and shows it with the coin unit in the tip
        // text, so price "10" with unit "coins" inserts "10coins". A public choice leaves price as
        // it was, but submitVideo then sends "0".
        isPrivate = e.isPrivate();
        if (isPrivate) {
            price = e.getVideoPirce();
            settingButton.setText(String.format(ResUtil.getString(R.string.video_publish_private_tip2),
                    price + coinUnit));
        } else {
            settingButton.setText(ResUtil.getString(R.string.video_publish_setting));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationCityEvent(LocationCityEvent e) {
        if (e == null) {
            return;
        }
        locationView.setText(e.getCity());
    }

    /**
     * The background only ever switches to the active look and never back. publish itself rejects
     * an empty path, so the button needs no disabling here.
     */
    private void updatePublishButton() {
        if (!TextUtils.isEmpty(videoPath) && publishButton != null) {
            publishButton.setBackground(publishBackground);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * Cancels the config and save requests by tag, stops any running upload, then drops the
     * references. On a confirmed back press this runs twice, once from the dialog and once from
     * onDestroy, and the second run finds both references null.
     */
    public void releaseResources() {
        ServerApi.cancelByTag("getConfig");
        VideoApi.cancel("saveUploadVideoInfo");

        isUploading = false;
        if (uploader != null) {
            uploader.cancel();
        }
        if (pendingTask != null) {
            pendingTask.reset();
        }

        uploader = null;
        pendingTask = null;
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showSingleConfirmDialog(context, ResUtil.getString(R.string.video_give_up_pub), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String tag) {
                if (saveType == 3) {//保存方式是不保存到本地时，放弃发布要删除本地视频
                    if (!TextUtils.isEmpty(videoPath)) {
                        File file = new File(videoPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                releaseResources();
                // Calls the superclass directly because this override only shows the dialog;
                // calling onBackPressed here would open the dialog again.
                VideoPublishActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Upload and requests are cancelled before the activity is torn down, so their callbacks
        // stop touching views of a destroyed page.
        releaseResources();
        super.onDestroy();
        LogUtils.logIfEnabled("VideoPublishActivity", "-------->onDestroy");
        EventBus.getDefault().unregister(this);

        if (locationPermission != null) {
            locationPermission.release();
            locationPermission = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pub) {//发布
            publish();
        } else if (id == R.id.btn_choose) {
            showChooseDialog();
        } else if (id == R.id.btn_setting) {
            VideoPublishSettingActivity.start(context, isPrivate, price);
        } else if (id == R.id.btn_location) {
            requestLocation();

        }
    }

    /**
     * The button is disabled at once so a second tap cannot start a parallel publish. Every
     * failure path below re-enables it through resetPublishButton, and the empty-path check
     * re-enables it directly.
     */
    private void publish() {
        if (config == null) {
            return;
        }
        publishButton.setEnabled(false);
        description = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(videoPath)) {
            publishButton.setEnabled(true);
            return;
        }
        loadingDialog = DialogUtils.createLoadingDialogWithMessage(context, ResUtil.getString(R.string.video_pub_ing));
        loadingDialog.show();


        // 截取本地第一帧
        MediaMetadataRetriever mmr = null;
        Bitmap firstFrameBitmap = null;
        try {
            // Any failure to read the frame lands in the catch and leaves the bitmap null, which
            // the check after the finally block turns into a toast.
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            // api time 以微秒为单位 直接传0也可以
            firstFrameBitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try { mmr.release(); } catch (java.io.IOException ignored) { } // declared to throw from API 29
                mmr = null;
            }
        }
        if (firstFrameBitmap == null) {
            ToastUtil.showToast(R.string.video_cover_img_failed);// 视频封面图截取失败
            resetPublishButton();
            return;
        }
        // 将第一帧保存为jpg文件
        String imgPath = videoPath.replace(".mp4", ".jpg");
        // The cover path comes from the video path by replacing ".mp4" with ".jpg", so /x/v.mp4
        // gives /x/v.jpg, and the frame is written at full JPEG quality.
        File imgFile = new File(imgPath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imgFile);
            firstFrameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Nulling the stream after a successful close keeps the finally block from closing it
            // a second time.
            fOut = null;
        } catch (Exception e) {
            e.printStackTrace();
            // A null imgFile marks the failed write for the check below.
            imgFile = null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 释放掉bitmap
        if (firstFrameBitmap != null) {
            // The bitmap is recycled as soon as it is on disk, since only the file is used from
            // here on.
            firstFrameBitmap.recycle();
            firstFrameBitmap = null;
        }
        if (imgFile == null) {
            ToastUtil.showToast(R.string.video_cover_img_failed);// 视频封面图截取失败
            resetPublishButton();
            return;
        }
        // 对jpg进行压缩
        final File imgFileFinal = imgFile;
        // ignoreBy(8) leaves covers of 8 KB or less uncompressed. The rename keeps the base name,
        // so /dir/v.jpg becomes v_c.jpg inside AppState.videoDir. launch runs asynchronously, so
        // publish returns before the upload starts.
        Luban.with(this).load(imgFile).setFocusAlpha(false).ignoreBy(8).setTargetDir(AppState.videoDir).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                return filename.replace(".jpg", "_c.jpg");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                // A compression error does not stop publishing; the uncompressed cover is uploaded
                // instead.
                uploadVideo(imgFileFinal);
            }

            @Override
            public void onSuccess(File file) {
                if (imgFileFinal.exists() && !imgFileFinal.equals(file)) {
                    // The uncompressed cover is only deleted once a separate compressed copy exists
                    // (a cover under the size limit comes back as itself).
                    imgFileFinal.delete();
                }
                uploadVideo(file);
            }
        }).launch();
    }

    private void uploadVideo(File imgFile) {
        // A new uploader is made for each publish and kept in the field so releaseResources can
        // cancel it.
        uploader = new VideoUploaderImpl(config);
        uploader.upload(new VideoUploadBean(new File(videoPath), imgFile), new UploadCallback() {
            @Override
            public void onFinish(VideoUploadBean bean) {
                // With save type 3, the local files are deleted as soon as the upload finishes,
                // before the save request is sent.
                if (saveType == 3) {
                    bean.deleteFile();
                }
                submitVideo(bean);
            }
        });
    }

    private void resetPublishButton() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (publishButton != null) {
            publishButton.setEnabled(true);
        }
    }

    private void submitVideo(VideoUploadBean bean) {

        // A public video is always saved with price "0", even if a price is still held from an
        // earlier private choice.
        final String priceValue = isPrivate ? price : "0";
        VideoApi.saveUploadVideoInfo(description, bean.getResultImageUrl(), bean.getResultVideoUrl(), musicId,
                isPrivate ? 1 : 0, priceValue, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Code 0 closes the page; any other code re-enables the button so the user
                        // can retry. The server message is shown as a toast in both cases.
                        if (code == 0) {
                            VideoPublishActivity.this.finish();
                        } else {
                            resetPublishButton();
                        }
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        // The loading dialog is dismissed here on every outcome, including
                        // failures that never reach onSuccess.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onPriceSelected(int position, ChatPriceBean bean) {
        // Only the stored price changes; settingButton keeps its current text.
        price = bean.getCoin();
    }
}
