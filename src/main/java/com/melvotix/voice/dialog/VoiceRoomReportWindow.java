/*
 * Full-screen dialog for reporting a voice room: the user types a reason, may attach up to three
 * images from the camera or a gallery picker, and submits. Images reach imageList by two routes,
 * the ImagePicker callback for camera shots and an EventBus ImgEvent for gallery picks. Both
 * routes update the shared preview, counter and add button. Submitting first uploads any images
 * through ImageUploader, joins the returned remote file names and then posts the report with
 * VoiceRoomApi. A loading dialog is shown at submit and dismissed when the report request finishes
 * or the upload fails, and onDestroy removes the EventBus registration and cancels the pending
 * report request.
 */
package com.melvotix.voice.dialog;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.activity.ChooseImageActivity;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.dynamic.upload.ImageUploader;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.api.VoiceRoomApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音房间 - 举报 弹窗
 */

public class VoiceRoomReportWindow extends AbsDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private String roomId;
    private EditText reasonEdit;
    private View imgContainer;
    private TextView roomIdView;

    /**
     * Images queued for the report in the order added; the add button is hidden once the list
     * reaches three, and its last entry is the one previewed.
     */
    private List<UploadBean> imageList;
    private ImagePicker imagePicker;

    /**
     * Built once on first use and reused for later taps on the add button.
     */
    private Dialog chooseDialog;

    /**
     * Shows only the most recently added image, while the counter text carries the total.
     */
    private ImageView lastImageView;
    private View addImgButton;
    private TextView imgCountView;

    private Dialog loadingDialog;
    /**
     * Created on the first upload and kept for later submits.
     */
    private ImageUploader imageUploader;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_voice_room_report;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Lets the content lay out behind the status bar while keeping a stable layout, fills the
        // whole screen, and enters with the left-to-right animation.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.leftToRightAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle bundle = getArguments();
        // Without arguments the method returns before binding views, creating imageList or
        // registering with EventBus.
        if(bundle==null){
            return;
        }
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(ResUtil.getString(R.string.voice_room_report));

        roomId = bundle.getString("room_id");

        roomIdView = (TextView) findViewById(R.id.tv_id);
        roomIdView.setText(roomId);

        reasonEdit = (EditText) findViewById(R.id.et_report);

        addImgButton = findViewById(R.id.btn_add);

        imgContainer = findViewById(R.id.ll_show_img);

        lastImageView = (ImageView) findViewById(R.id.last_img);
        imgCountView = (TextView) findViewById(R.id.tv_img_num);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_del_img).setOnClickListener(this);

        imageList = new ArrayList<>();

        // The hosting context must be a VoiceBaseActivity, or this cast fails.
        imagePicker = new ImagePicker((VoiceBaseActivity) mContext);
        imagePicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // A null file means no image was produced, so nothing changes.
                if (file == null) {
                    return;
                }
                if(imgContainer!=null){
                    imgContainer.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadImageFile(mContext, file, lastImageView);
                UploadBean uploadBean = new UploadBean();
                uploadBean.setOriginFile(file);
                uploadBean.setType(1);

                imageList.add(uploadBean);

                // The check is == 3, so the button hides exactly when the third image arrives;
                // keeping the limit depends on the button staying gone after that.
                if (imageList.size() == 3) {
                    if(addImgButton!=null){
                        addImgButton.setVisibility(View.GONE);
                    }
                }
                if(imgCountView!=null){
                    imgCountView.setText(String.format(ResUtil.getString(R.string.img_num_tip),imageList.size()));
                }
            }

            @Override
            public void onStart() {

            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // canClick() comes from the base class, and when it returns false the click is dropped.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_submit) {
            submitReport();
        } else if (id == R.id.btn_add) {
            showImageSourceDialog();
        } else if (id == R.id.btn_del_img) {
            confirmClearImages();
        }
    }

    private void submitReport(){
        // The reason is trimmed, so whitespace-only input counts as empty and stops the submit
        // before any dialog or request.
        final String reason = reasonEdit.getText().toString().trim();
        if(TextUtils.isEmpty(reason)){
            ToastUtil.showToast(ResUtil.getString(R.string.voice_room_report_reason_tip));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialogWithMessage(mContext,
                    ResUtil.getString(com.dynamic.R.string.video_pub_ing));
        }
        loadingDialog.show();
        // With no images the report is sent at once with a null file list; otherwise the upload
        // runs first and its callback sends the report.
        if(imageList.size()==0){
            reportRoom(null,reason);
        }else{
            uploadImages(reason);
        }
    }

    private void showImageSourceDialog() {
        if (chooseDialog == null) {
            chooseDialog = DialogUtils.createStringArrayDialog(
                    mContext,
                    new Integer[]{
                            R.string.take_photo,
                            R.string.alumb,
                    },
                    true,
                    new DialogUtils.ItemClickListener() {
                        @Override
                        public void onItemSelected(String text, int stringResId) {
                            if (stringResId == R.string.take_photo) {
                                // Camera shots come back through the ImagePicker callback set in
                                // onActivityCreated.
                                imagePicker.takePhoto(false);
                            } else {
                                imagePicker.requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, new ValueCallback2<Boolean>() {
                                    @Override
                                    public void onValue(Boolean granted) {
                                        if (granted) {
                                            // Opens the gallery with the current count and 3. Its
                                            // picks come back as an ImgEvent to onSelectImg rather
                                            // than through the picker callback, and if permission
                                            // is denied nothing happens.
                                            ChooseImageActivity.start(mContext, imageList.size(), 3);
                                        }
                                    }
                                });
                            }
                        }
                    }
            );
        }
        chooseDialog.show();
    }

    private void confirmClearImages() {
        DialogUtils.showSimpleDialogWithButtons(mContext,
                ResUtil.getString(R.string.dynamic_del_all_tip),
                ResUtil.getString(R.string.delete),
                "",
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        // Clearing resets the counter to zero, restores the add button and hides
                        // the preview, giving the same state as before any image was added.
                        if(imageList!=null){
                            imageList.clear();
                            if(imgCountView!=null){
                                imgCountView.setText(String.format(ResUtil.getString(R.string.img_num_tip),imageList.size()));
                            }
                        }
                        if(addImgButton!=null){
                            addImgButton.setVisibility(View.VISIBLE);
                        }
                        if (imgContainer != null) {
                            imgContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread so the views can be changed directly; null or empty lists are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImg(ImgEvent imgEvent) {
        if (imgEvent.getImgBeanList() == null) {
            return;
        }
        if (imgEvent.getImgBeanList().size() == 0) {
            return;
        }
        if(imgContainer!=null){
            imgContainer.setVisibility(View.VISIBLE);
        }
        // Appends the picked beans at the end, then previews the last one. With one image already
        // present and two picked, the list holds three and the add button is hidden.
        imageList.addAll(imageList.size(), imgEvent.getImgBeanList());
        ImageLoader.loadImageFile(
                mContext,
                imageList.get(imageList.size() - 1).getOriginFile(),
                lastImageView);

        if (imageList.size() == 3) {
            if(addImgButton!=null){
                addImgButton.setVisibility(View.GONE);
            }
        }
        if(imgCountView!=null){
            imgCountView.setText(String.format(ResUtil.getString(com.dynamic.R.string.img_num_tip),imageList.size()));
        }
    }

    private void uploadImages(final String reason) {
        if (imageUploader == null) {
            imageUploader = new DefaultImageUploader(mContext);
        }
        imageUploader.startUpload(imageList, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> imgs, boolean success) {
                if (success) {
                    if (imgs != null && imgs.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the non-empty remote file names with commas, skipping names that
                        // came back empty rather than leaving a gap.
                        for (int i = 0, len = imgs.size(); i < len; i++) {
                            UploadBean apiImgBean = imgs.get(i);
                            String fileName = apiImgBean.getRemoteFileName();
                            if (!TextUtils.isEmpty(fileName)) {
                                stringBuilder.append(fileName).append(",");
                            }
                        }
                        String files = stringBuilder.toString();
                        // Drops the trailing comma: ["a.jpg", "b.jpg"] builds "a.jpg,b.jpg," and
                        // is cut to "a.jpg,b.jpg". If every name was empty, the string stays
                        // empty.
                        if (files.length() > 1) {
                            files = files.substring(0, files.length() - 1);
                        }
                        reportRoom(files,reason);
                        LogUtils.log("上传图片完成---------> " + files);
                    }
                } else {
                    // On failure no report is sent, and the loading dialog is closed here because
                    // no request will reach onFinish.
                    ToastUtil.showToast(ResUtil.getString(com.dynamic.R.string.upload_fail));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    private void reportRoom(String files,String reason){
        VoiceRoomApi.setReportRoom(roomId,reason,files, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 closes the report dialog and confirms; any other code shows the server
                // message and leaves the dialog open for another try.
                if(code==0){
                    dismiss();
                    ToastUtil.showToast("举报成功");
                }
                if(code!=0){
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // onFinish runs after the request ends either way, so this is where the loading
                // dialog from submitReport is closed.
                super.onFinish();
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Cancels any pending report request by its API name.
        VoiceRoomApi.cancelRequest("Voiceroom.setReportRoom");
    }
}
