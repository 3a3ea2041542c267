/*
 * Lets the user change their nickname and avatar and saves both to the server. initViews wires the
 * image picker and fills the form from the cached user, or from a server fetch when nothing is
 * cached. save validates the form, then either uploads the picked avatar first and passes its
 * remote name on to updateUserInfo, or calls updateUserInfo directly. The fields nickname,
 * avatarFile, avatarUrl and loadingDialog carry state between these steps, which may run in
 * asynchronous callbacks. On success the cached user is updated from the response and the screen
 * closes.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.UploadTask;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends AbsActivity implements View.OnClickListener {

    private ImageView avatarView;
    private EditText nameEdit;
    private ImagePicker imagePicker;
    /**
     * Set only when the picker returns a non-null file; whether it is null decides between the
     * upload path and the direct update in save.
     */
    private File avatarFile;
    private Dialog loadingDialog;
    private String nickname;
    /**
     * Stays null until an upload succeeds, and is sent to updateUserInfo whatever it holds,
     * including on a nickname-only save.
     */
    private String avatarUrl;


    /**
     * Created on the first avatar upload and reused for later ones.
     */
    private UploadTask uploader;
    /**
     * The user shown in the form; save compares against it to detect "nothing changed", and it
     * stays null if neither the cache nor the server supplied one.
     */
    private UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.edit_profile));
        avatarView = findViewById(R.id.avatar);
        nameEdit = findViewById(R.id.name);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_avatar).setOnClickListener(this);
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // A null result leaves the previously picked file and preview in place.
                if (file != null) {
                    ImageLoader.loadImageFile(context, file, avatarView);
                    avatarFile = file;
                }
            }

            @Override
            public void onStart() {

            }
        });
        // The cached user wins; the server is asked only when nothing is cached, and a null reply
        // leaves the form empty.
        UserBean userBean = AppState.getInstance().getUser();
        if (userBean != null) {
            showUserInfo(userBean);
        } else {
            ServerApi.getCurrentUserInfo(new ValueCallback2<UserBean>() {
                @Override
                public void onValue(UserBean data) {
                    if (data != null) {
                        showUserInfo(data);
                    }
                }
            });
        }
    }

    private void showUserInfo(UserBean userBean) {
        this.user = userBean;
        ImageLoader.loadImageWithDefaultPlaceholder(context, userBean.getAvatar(), avatarView);
        String name = userBean.getUserNiceName();
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_save) {//保存个人信息
            save();
        } else if (viewId == R.id.btn_avatar) {//选择图片修改头像
            showAvatarPicker();
        }
    }

    private void showAvatarPicker() {
        DialogUtils.showStringArrayDialog(context, new Integer[]{
                        R.string.camera,
                        R.string.alumb},
                new DialogUtils.ItemClickListener() {
                    @Override
                    public void onItemSelected(String itemContent, int itemId) {
                        // itemId is the string resource id of the tapped entry, so any entry other
                        // than the camera opens the gallery.
                        if (itemId == R.string.camera) {
                            imagePicker.takePhoto();
                        } else {
                            imagePicker.pickImage();
                        }
                    }
                });
    }

    public void save() {
        // Kept in a field because updateUserInfo reads it later, possibly from the upload
        // callback.
        nickname = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(R.string.edit_profile_name_empty);
            return;
        }
        // Skipped when user is null, so the save always proceeds in that case.
        if (user != null && nickname.equals(user.getUserNiceName()) && avatarFile == null) {
            ToastUtil.showToast(R.string.edit_profile_not_update);
            return;
        }
        if (avatarFile != null) {
            uploadAvatar();
        } else {
            updateUserInfo();
        }
    }

    private void uploadAvatar() {
        // The loading dialog is only created on this path; updateUserInfo dismisses it in
        // onFinish, and a direct update does not show one.
        loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        loadingDialog.show();
        if (uploader == null) {
            uploader = new UploadManager(context);
        }
        List<UploadBean> list = new ArrayList<>();
        list.add(new UploadBean(avatarFile));
        uploader.upload(list, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> rets, boolean success) {
                // On a failed or empty upload avatarUrl keeps its previous value, and the update
                // still runs so the nickname change is saved.
                if (success && rets != null && rets.size() > 0) {
                    avatarUrl = rets.get(0).getRemoteFileName();
                }
                updateUserInfo();
            }
        });
    }

    private void updateUserInfo() {
        ServerApi.updateUserInfo(avatarUrl, nickname, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is parsed as a JSON object, and the cached user is updated from its keys
                // so other screens see the new name and avatar; the server message is toasted
                // whether or not the screen finishes.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    UserBean u = AppState.getInstance().getUser();
                    if (u != null) {
                        u.setUserNiceName(obj.getString("user_nickname"));
                        u.setAvatar(obj.getString("avatar"));
                        u.setAvatarThumb(obj.getString("avatar_thumb"));
                    }
                    finish();
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending profile update by its request tag; the avatar upload is not cancelled
        // here.
        ServerApi.cancelRequest("updateUserInfo");
        super.onDestroy();
    }
}
