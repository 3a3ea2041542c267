/*
 * Edits the user's profile, including avatar, nickname, birthday, signature and a photo wall, then
 * saves it and reopens the user home page. initData fills the form through
 * ServerApi.getUserMessage and takes existing photos from the imageList extra. New photos, from
 * the camera or from ChooseImageActivity via ImgEvent, are appended to photos and queued in
 * imgBeanList. submit chains the steps: upload the avatar if one was picked, then the queued
 * photos, then saveUserInfo, with each step starting the next from its callback. photoUrls is
 * rebuilt whenever the photo list changes.
 */
package com.melvotix.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.activity.ChooseImageActivity;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.dynamic.upload.DefaultImageUploader;
import com.melvotix.dynamic.upload.UploadCallback;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;
import com.melvotix.main.adapter.UserHomePhotoAdapter;
import com.melvotix.main.bean.UserInfoBean;
import com.melvotix.main.bean.WallBean;
import com.melvotix.main.api.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetTextI18n")
@Route(path = "/main/EditPersonInfoActivity")
public class EditPersonInfoActivity extends AbsActivity implements View.OnClickListener, UserHomePhotoAdapter.PhotoListener {

    private TextView saveButton;
    private RoundedImageView avatarView;
    private EditText nickEdit, signEdit;
    private TextView sexText, birthText;
    private Dialog loadingDialog;
    private ImagePicker avatarPicker, albumPicker;
    /**
     * avatarFile is set only when a new avatar was picked, and submit checks it to decide whether
     * to upload an avatar first.
     */
    private File avatarFile;
    private View birthLayout;
    /**
     * birthday is the value shown and sent on save. uploadedAvatarName is the remote name from the
     * avatar upload; saveUserInfo resets it to empty when no avatar was picked.
     */
    private String birthday, uploadedAvatarName;
    private String userId;
    private RecyclerView photoRecycler;
    private TextView photoNumText;
    private Dialog pickerDialog;
    private UserHomePhotoAdapter photoAdapter;
    /**
     * photos holds server entries first and local picks after them. imgBeanList holds only the
     * queued local files, in the same order, and onDelete and uploadPhotos rely on that layout.
     */
    private List<WallBean> photos;
    private List<UploadBean> imgBeanList;
    private StringBuilder photoUrlBuilder;
    private DefaultImageUploader avatarUploader, imgUploader;
    /**
     * photoUrls is the comma-joined list of the photo thumbs, as sent by saveUserInfo.
     */
    private String photoUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_person_info;
    }

    @Override
    protected void initViews() {
        // Registering lets UserInfoBean results and ImgEvent selections reach this screen.
        EventBus.getDefault().register(this);

        bindViews();
        initData();
    }

    private void bindViews() {
        saveButton = findViewById(R.id.tv_save_click);
        avatarView = findViewById(R.id.user_head);
        nickEdit = findViewById(R.id.et_user_nick);
        sexText = findViewById(R.id.tv_user_sex);
        birthLayout = findViewById(R.id.user_birth_layout);
        birthText = findViewById(R.id.tv_user_birth);
        signEdit = findViewById(R.id.et_user_sign);
        photoRecycler = findViewById(R.id.recyclerView);
        photoNumText = findViewById(R.id.photo_num);
        imgBeanList = new ArrayList<>();
        loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        birthLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    private void initData() {
        // photos may be null when the extra is absent. In that case the photo grid below is never
        // set up.
        photos = (List<WallBean>) getIntent().getSerializableExtra("imageList");
        //头像
        avatarPicker = new ImagePicker(this);
        albumPicker = new ImagePicker(this);
        avatarPicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // The picked file is only previewed and kept here; uploading waits for submit.
                if (file != null) {
                    ImageLoader.loadImageFile(context, file, avatarView);
                    avatarFile = file;
                }
            }

            @Override
            public void onStart() {
            }
        });
        //相册
        albumPicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                if (file != null) {
                    // A camera shot is queued as a type 1 upload and shown at once, using the
                    // local path as its thumb.
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setType(1);
                    uploadBean.setOriginFile(file);
                    imgBeanList.add(uploadBean);
                    WallBean wallBean = new WallBean();
                    wallBean.setThumb(String.valueOf(file));
                    photos.add(wallBean);
                    refreshPhotoView();
                }
            }

            @Override
            public void onStart() {
            }
        });

        // The request runs asynchronously and the form is filled when the reply arrives, while the
        // photo grid below is built from the extra straight away.
        ServerApi.getUserMessage(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info != null && info.length > 0) {
                    Log.e("MainHttpUtil", info[0] + "");
                    JSONObject obj = JSON.parseObject(info[0]);
                    // userId is kept so the home page can be reopened for this user after saving.
                    userId = obj.getString("id");
                    if (obj != null) {
                        fillUserInfo(obj);
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });

        if (photos == null) {
            return;
        }
        photoRecycler.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        photoAdapter = new UserHomePhotoAdapter(context);
        photoAdapter.setListener(this);
        refreshPhotoView();
        // Builds photoUrls from the starting list, so a save without photo changes still sends the
        // existing thumbs.
        updatePhotoUrls();
    }

    private void fillUserInfo(JSONObject obj) {
        String thumb = obj.getString("thumb");
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.loadImageWithDefaultPlaceholder(context, thumb, avatarView);
        }
        String nick = obj.getString("user_nickname");
        if (!TextUtils.isEmpty(nick)) {
            nickEdit.setText(nick);

        }

        // Any nonempty sex value other than 1 is shown as 女.
        String sex = obj.getString("sex");
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                sexText.setText("男");
            } else {
                sexText.setText("女");
            }
        }
        StringBuilder sBuilder = new StringBuilder();
        // The loaded birthday is kept in the field, so an unchanged birthday is sent back on save.
        birthday = obj.getString("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            sBuilder.append(birthday);

        }
        if (!TextUtils.isEmpty(sBuilder)) {
            birthText.setText(sBuilder);
        }

        String signature = obj.getString("signature");
        if (!TextUtils.isEmpty(signature)) {
            signEdit.setText(signature);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save_click) {
            submit();
        } else if (id == R.id.user_head) {
            //头像
            DialogUtils.showStringArrayDialog(context, new Integer[]{R.string.camera, R.string.alumb}, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String selectItemName, int tag) {
                    if (tag == R.string.camera) {
                        avatarPicker.takePhoto();
                    } else {
                        avatarPicker.pickImage();
                    }
                }
            });
        } else if (id == R.id.user_birth_layout) {
            //生日
            showBirthPicker();
        }
    }


    private void submit() {
        // The order is avatar, then queued photos, then profile, and each upload step starts the
        // next from its result callback.
        if (avatarFile != null) {
            uploadAvatar();
        } else {
            if (imgBeanList.size() > 0) {
                uploadPhotos();
            } else {
                saveUserInfo();
            }
        }
    }

    private void uploadAvatar() {
        loadingDialog.show();
        // A new uploader is made for each avatar submit, while the photo uploader is created once
        // and reused.
        avatarUploader = new DefaultImageUploader(context);
        List<UploadBean> uploadBeans = new ArrayList<>();
        UploadBean bean = new UploadBean();
        bean.setType(1);
        bean.setOriginFile(avatarFile);
        uploadBeans.add(bean);
        avatarUploader.startUpload(uploadBeans, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> uploadStrategies, boolean success) {
                // When the upload fails or returns nothing, the chain stops here and the dialog closes.
                if (success && uploadStrategies != null && uploadStrategies.size() > 0) {
                    // The first result's remote file name is what saveUserInfo sends as the
                    // avatar.
                    uploadedAvatarName = uploadStrategies.get(0).getRemoteFileName();
                    if (imgBeanList.size() > 0) {
                        uploadPhotos();
                    } else {
                        saveUserInfo();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast("上传失败");
                }
            }
        });
    }

    private void uploadPhotos() {
        loadingDialog.show();
        if (imgUploader == null) {
            imgUploader = new DefaultImageUploader(context);
        }
        imgUploader.startUpload(imgBeanList, false, new UploadCallback() {
            @Override
            public void onUploadResult(List<UploadBean> uploadStrategies, boolean success) {
                if (!success || uploadStrategies == null) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast("上传失败");
                    return;
                }
                // Each pass removes the entry at size-1-i and appends the remote one, replacing
                // the trailing local entries in order. For example, [S, L1, L2] becomes [S, L1,
                // R0] and then [S, R0, R1].
                for (int i = 0; i < uploadStrategies.size(); i++) {
                    UploadBean uploadBean = uploadStrategies.get(i);
                    String imageUrl = uploadBean.getRemoteFileName();
                    WallBean wallBean = new WallBean();
                    wallBean.setThumb(imageUrl);
                    photos.remove(photos.size() - 1 - i);
                    photos.add(wallBean);
                }
                // photoUrls is rebuilt after the replacement, so it carries remote names rather
                // than local paths.
                updatePhotoUrls();
                saveUserInfo();
            }
        });
    }

    private void saveUserInfo() {
        // Without a new avatar, the avatar value is sent as an empty string.
        if (avatarFile == null) {
            uploadedAvatarName = "";
        }
        String nick = nickEdit.getText().toString().trim();
        // An empty nickname stops the save. The dialog is dismissed because an upload step may
        // have shown it.
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToast(R.string.auth_tip_55);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        String sign = signEdit.getText().toString().trim();

        ServerApi.setUserMessage(uploadedAvatarName, nick, birthday, sign, photoUrls, new HttpCallback() {


            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success, the IM user cache is updated only when both an avatar and a nickname
                // come back. The home page is then reopened for userId and this screen finishes.
                if (code == 0&&info.length>0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String avatarThumb = obj.getString("avatar_thumb");
                    // avatar_thumb is preferred, with avatar used as the fallback.
                    if (TextUtils.isEmpty(avatarThumb)) {
                        avatarThumb = obj.getString("avatar");
                    }
                    String userNickname = obj.getString("user_nickname");
                    if (!TextUtils.isEmpty(avatarThumb)) {
                        if (!TextUtils.isEmpty(userNickname)) {
                            ImManager.getInstance().updateUserCache(userNickname, avatarThumb);

                        }

                    }
                    Intent intent = new Intent(EditPersonInfoActivity.this, UserHomePageActivity.class);
                    // CLEAR_TOP returns to an existing home page instance if one is in the stack.
                    // NO_HISTORY keeps the opened page out of the history once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("toUid",userId);
                    startActivity(intent);
                    EditPersonInfoActivity.this.finish();

                }
                // The server message is shown and the dialog closed on every reply, whether or not
                // it succeeded.
                ToastUtil.showToast(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }


        });
    }


    /**
     * 显示生日选择框
     */
    private void showBirthPicker() {

        DialogUtils.showDatePickerDialog(this, new DialogUtils.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                StringBuilder sBuilder = new StringBuilder();
                // Only the label changes here, but birthday is the value saveUserInfo sends, so
                // the picked date is saved.
                birthday = date;
                if (!TextUtils.isEmpty(date)) {
                    sBuilder.append(date);
                }
                birthText.setText(sBuilder.toString());
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringBack(UserInfoBean bean) {
        if (bean != null) {

            String title = bean.getTitle();
            String value = bean.getValue();

            // Only nickname and signature results apply. Other titles, such as 职业, are ignored.
            if (title.contains("昵称")) {
                nickEdit.setText(value);
            } else if (title.contains("签名")) {
                signEdit.setText(value);
            } 
        }
    }

        @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImg(ImgEvent e) {
        if(e.getImgBeanList()==null){
            return;
        }
        if(e.getImgBeanList().size()==0){
        return;
        }
        // Selected images are appended to the queue and, in the same order, to the end of photos,
        // so queued files stay as the trailing entries.
        imgBeanList.addAll(imgBeanList.size(),e.getImgBeanList());
        for(int i=0;i<e.getImgBeanList().size();i++){
            UploadBean uploadBean = e.getImgBeanList().get(i);
            File file = uploadBean.getOriginFile();
            WallBean wallBean = new WallBean();
            wallBean.setThumb(String.valueOf(file));
            photos.add(wallBean);
        }
        refreshPhotoView();
    }

    @Override
    public void onEditPhoto() {
        showPhotoPicker();
    }

    @Override
    public void onDelete(WallBean bean, int position) {
        if(bean!=null){
            // Removes by adapter position, then rebuilds the grid and the joined URL list.
            // Queued local files are the trailing entries of photos, so the matching one is dropped.
            int queueIndex = position - (photos.size() - imgBeanList.size());
            // Outside this range the entry is a server photo, so only photos shrinks. For example,
            // with 5 photos and 2 queued, position 4 gives queueIndex 1 and position 1 gives -2.
            if (queueIndex >= 0 && queueIndex < imgBeanList.size()) {
                imgBeanList.remove(queueIndex);
            }
            photos.remove(position);
            refreshPhotoView();
            updatePhotoUrls();
        }

    }



    private void refreshPhotoView() {

        if (photos != null) {
            // The adapter is attached again on every refresh along with the new items.
            photoAdapter.resetItems(photos);
            photoRecycler.setAdapter(photoAdapter);
            // The label formats photo_num with the total count, which includes both server and
            // queued photos.
            photoNumText.setText(String.format(ResUtil.getString(R.string.photo_num), photos.size()));

        }

    }

    private void updatePhotoUrls() {

        photoUrlBuilder = new StringBuilder();
        // Empty thumbs are skipped. For example, thumbs a and b give "a,b," before the trailing
        // comma is cut.
        for (int i = 0, size = photos.size(); i < size; i++) {
            WallBean wallBean = photos.get(i);
            String url = wallBean.getThumb();
            if (!TextUtils.isEmpty(url)) {
                photoUrlBuilder.append(url);
                photoUrlBuilder.append(",");
            }
        }
        photoUrls = photoUrlBuilder.toString();
        // The trailing comma is cut only when something was appended; an empty list leaves
        // photoUrls as an empty string.
        if(photoUrls.length()>1){
            photoUrls = photoUrls.substring(0,photoUrls.length()-1);
        }
    }

    private void showPhotoPicker() {
        // The dialog is built on first use and reused afterwards.
        if (pickerDialog == null) {
            pickerDialog = DialogUtils.createStringArrayDialog(context, new Integer[]{com.dynamic.R.string.take_photo, com.dynamic.R.string.alumb}, true, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String selectItemName, int tag) {
                    if (tag == com.dynamic.R.string.take_photo) {
                        albumPicker.takePhoto(false);
                    } else {
                        albumPicker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ValueCallback2<Boolean>() {
                            @Override
                            public void onValue(Boolean granted) {
                                if (granted) {
                                    // The current photo count and 8 are passed to
                                    // ChooseImageActivity, whose selection comes back as an
                                    // ImgEvent to onSelectImg.
                                    ChooseImageActivity.start(context, photos.size(), 8);
                                }
                            }
                        });
                    }

                }
            });
        }
        pickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending requests under these three tags, then releases the avatar picker.
        ServerApi.cancelRequest("updateUserInfo");
        ServerApi.cancelRequest("setusermessage");
        ServerApi.cancelRequest("getusermessage");
        if (avatarPicker != null) {
            avatarPicker.release();
        }
        super.onDestroy();
    }
}
