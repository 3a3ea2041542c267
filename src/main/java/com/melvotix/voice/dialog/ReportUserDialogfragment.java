/*
 * Full-screen dialog for reporting a user in a voice room: it reads the target uid and room id
 * from its arguments, then collects a required text reason, a reason type from a radio group and
 * up to three images before sending the report. Images come in on two paths: the camera returns
 * through the ImagePicker callback, and the gallery returns as an ImgEvent posted on EventBus.
 * Both paths append to the shared imageList and refresh the preview, the counter and the add
 * button. Submitting reports at once when no image is held; otherwise it uploads the images first
 * and reports with their comma-joined remote names. The loading dialog shown on submit is
 * dismissed when the report request finishes or the upload fails, and onDestroy unregisters from
 * EventBus and cancels the report request.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.LogUtils;
import com.melvotix.dynamic.activity.ChooseImageActivity;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.dynamic.upload.ImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.api.VoiceRoomApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportUserDialogfragment extends AbsDialogFragment implements View.OnClickListener {
    private String reportedUid;
    private String roomId;
    private TextView titleView;
    private TextView uidView;
    private EditText reasonEdit;
    private View addImageButton;
    private View imageContainer;
    private ImageView lastImageView;
    private TextView imageCountView;
    private RadioGroup reasonGroup;
    private ImagePicker imagePicker;
    private Dialog imageChooserDialog;
    /**
     * Images picked so far, in the order they were added. The camera callback, the gallery event,
     * clearing and upload all share this list, and its last entry is the one shown in
     * lastImageView.
     */
    private List<UploadBean> imageList;
    private Dialog loadingDialog;
    private ImageUploader imageUploader;
    /**
     * Sent as the report type in reportUser. It stays 0 until the radio group reports a change.
     */
    private int reasonType=0; //举报类型：选中 rb_down_mic 为 0，否则为 1

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_report;
    }
    @Override
    protected int getDialogStyle() {
        return R.style.dialog_full;
    }
    @Override
    protected void setWindowAttributes(Window window) {
        // Lays the content out behind the system bars, fills the whole screen and slides the
        // window in from left to right.
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.leftToRightAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is bound: no view gets a listener, imageList stays null and
        // the fragment is not registered on EventBus.
        if (bundle == null) {
            return;
        }
        titleView=(TextView)findViewById(R.id.titleView);
        titleView.setText(ResUtil.getString(R.string.voice_user_report));
        reportedUid = bundle.getString("toUid");
        roomId = bundle.getString("room_id");
        uidView = (TextView) findViewById(R.id.tv_id);
        uidView.setText(reportedUid);
        reasonEdit = (EditText) findViewById(R.id.et_report);

        addImageButton = findViewById(R.id.btn_add);
        imageContainer = findViewById(R.id.ll_show_img);
        lastImageView = (ImageView) findViewById(R.id.last_img);
        imageCountView = (TextView) findViewById(R.id.tv_img_num);

        reasonGroup = (RadioGroup) findViewById(R.id.rg);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_down_mic maps to type 1.
                if (checkedId==R.id.rb_down_mic){
                    reasonType=0;
                }else {
                    reasonType=1;
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_del_img).setOnClickListener(this);
        imageList = new ArrayList<>();
        // The picker needs the host to be a VoiceBaseActivity, so this cast throws a
        // ClassCastException under any other host.
        imagePicker=new ImagePicker((VoiceBaseActivity)mContext);
        imagePicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // A null file adds nothing and leaves the preview and counter as they were.
                if (file==null){
                    return;
                }
                if (imageContainer!=null){
                    imageContainer.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadImageFile(mContext,file,lastImageView);
                //添加到uploadBean里面
                UploadBean bean=new UploadBean();
                bean.setOriginFile(file);
                bean.setType(1);
                imageList.add(bean);
                // The button hides only when the count reaches exactly three. For example, a list
                // of 2 grows to 3 here and the add button disappears, so no further pick can start
                // from it.
                if (imageList.size()==3){
                    //最多支持3张图
                    if (addImageButton!=null){
                        addImageButton.setVisibility(View.GONE);
                    }
                }
                //添加完图片后，改变数量显示
                if (imageCountView!=null){
                    // img_num_tip is used as a format string with the current count as its single
                    // argument.
                    imageCountView.setText(String.format(ResUtil.getString(R.string.img_num_tip),imageList.size()));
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
        // A second click within the guard's interval is ignored.
        if (!canClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_submit) {
            collectAndSubmit();
        } else if (id == R.id.btn_add) {
            showImageChooser();
        }else if (id==R.id.btn_del_img){
            clearImages();
        }
    }

    /**
     * 填充信息
     */
    private void collectAndSubmit() {
        //获取文字
        String reasonContent = reasonEdit.getText().toString().trim();
        // A reason that is blank after trimming, such as three spaces, stops here with a toast,
        // before any loading dialog or request.
        if (TextUtils.isEmpty(reasonContent)){
            ToastUtil.showToast(ResUtil.getString(R.string.voice_room_report_reason_tip));
            return;
        }
        // Created once and reused on later submits. It is dismissed by reportUser's onFinish or by
        // an upload failure.
        if (loadingDialog==null){
            loadingDialog= DialogUtils.createLoadingDialogWithMessage(mContext,ResUtil.getString(com.dynamic.R.string.video_pub_ing));
        }
        loadingDialog.show();
        // With no images the report goes out with null for the picture list. Otherwise
        // uploadImages calls reportUser once the upload succeeds.
        if (imageList.size()==0){
            reportUser(null,reasonContent);
        }else {
            uploadImages(reasonContent);
        }

    }

    /**
     * 选择图片
     */
    private void showImageChooser(){
        // Built once and reused. The item callback reads imageList when it fires, so the gallery
        // always gets the current count.
        if (imageChooserDialog==null){
            imageChooserDialog= DialogUtils.createStringArrayDialog(mContext, new Integer[]{
                    R.string.take_photo,R.string.alumb}, true, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String content, int stringResId) {
                    // The camera result comes back through the picker callback set in
                    // onActivityCreated.
                    if (stringResId==R.string.take_photo){
                        //拍照获取照片
                        imagePicker.takePhoto(false);
                    }else {
                        //选择图片
                        imagePicker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ValueCallback2<Boolean>() {
                            @Override
                            public void onValue(Boolean success) {
                                if (success){
                                    // The gallery gets the current count and the limit of 3, and
                                    // its choice comes back as an ImgEvent handled by onSelectImg.
                                    // If permission is refused, nothing happens.
                                    ChooseImageActivity.start(mContext,imageList.size(),3);
                                }
                            }
                        });
                    }
                }
            });
        }
        imageChooserDialog.show();
    }

    private void clearImages(){
        // Clearing happens only on confirm. It empties the list, hides the preview, shows the add
        // button again and sets the counter to 0.
        DialogUtils.showSimpleDialogWithButtons(mContext,ResUtil.getString(R.string.dynamic_del_all_tip),
                ResUtil.getString(R.string.delete), "", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        if (imageList != null) {
                            imageList.clear();
                        }
                        if (imageContainer!=null){
                            imageContainer.setVisibility(View.GONE);
                        }
                        if (addImageButton!=null){
                            addImageButton.setVisibility(View.VISIBLE);
                        }
                        if (imageCountView!=null){
                            imageCountView.setText(String.format(ResUtil.getString(R.string.img_num_tip),imageList.size()));
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread because it changes views. An event with a null or empty list is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImg(ImgEvent event){//更新图片
        if (event.getImgBeanList()==null){//选择的图片
            return;
        }
        if (event.getImgBeanList().size()==0){
            return;
        }
        if (imageContainer!=null){
            imageContainer.setVisibility(View.VISIBLE);
        }
        // Inserting at index size() appends the chosen images after those already held.
        imageList.addAll(imageList.size(),event.getImgBeanList());//将选择的图片添加到列表
        //展示图片
        ImageLoader.loadImageFile(mContext,imageList.get(imageList.size()-1).getOriginFile(),lastImageView);
        if (imageList.size()==3){
            //最多支持3张图
            if (addImageButton!=null){
                addImageButton.setVisibility(View.GONE);
            }
        }
        //添加完图片后，改变数量显示
        if (imageCountView!=null){
            imageCountView.setText(String.format(ResUtil.getString(com.dynamic.R.string.img_num_tip),imageList.size()));
        }
    }

    private void uploadImages(final String reasonContent){
        if (imageUploader==null){
            imageUploader=new DefaultImageUploader(mContext);
        }
        // Uploads every held image. On success it joins the non-blank remote names with commas and
        // passes them to reportUser together with the reason.
        imageUploader.startUpload(imageList, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> list, boolean success) {
                if (success){//已经上传成功了
                    if (list!=null){
                        if (list.size()>0){
                            StringBuilder builder=new StringBuilder();
                            int size=list.size();
                            for (int i=0;i<size;i++){
                                String remoteName=list.get(i).getRemoteFileName();
                                // Entries without a remote name are skipped. For example, names
                                // "a.jpg", "" and "b.jpg" build "a.jpg,b.jpg,".
                                if (!TextUtils.isEmpty(remoteName)){//已经成功上传了
                                    builder.append(remoteName);
                                    builder.append(",");
                                }
                            }
                            String pics=builder.toString();
                            // Drops the trailing comma, turning "a.jpg,b.jpg," into "a.jpg,b.jpg".
                            // An empty result is passed on unchanged.
                            if (pics.length()>1){
                                pics=pics.substring(0,pics.length()-1);
                            }
                            reportUser(pics,reasonContent);
                            LogUtils.log("上传图片完成---------> "+pics);
                        }
                    }
                }else {
                    // On failure imageList is left as it is, so a second submit uploads the same
                    // images again.
                    ToastUtil.showToast(ResUtil.getString(com.dynamic.R.string.upload_fail));
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * 举报用户
     */
    private void reportUser(String imgs, String content) {
        // imgs is null when no image was picked, or the comma-joined remote file names otherwise.
        VoiceRoomApi.setReport(roomId, reportedUid, content, imgs, reasonType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 closes the dialog with a toast. Any other code shows the server message
                // and leaves the form open for another try.
                if (code == 0){
                    dismiss();
                    ToastUtil.showToast("举报成功");
                }
                if (code != 0){
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whatever the outcome, so the loading dialog shown at submit is closed once
                // the request ends.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the pending report request by its API name.
        VoiceRoomApi.cancelRequest("Voiceroom.SetReport");
    }

    @Override
    protected boolean canCancel() {
        // The dialog can be dismissed by the user.
        return true;
    }

}
