/*
 * Collects a nickname, an optional invite code, a sex choice and an optional avatar picture, then
 * sends them to ServerApi.editUserInfo. setupViews wires the sex radio group, the image picker and
 * the avatar view. Both picker routes, camera and album, fill the shared avatarBean through the
 * picker's file callback. On save, submit validates the input and then takes one of three paths:
 * it reuses an already uploaded avatar name, uploads the picked file first, or saves with no
 * avatar. A successful save updates the cached user in AppState and hands over to
 * ChooseLabelActivity.
 */
package com.melvotix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.upload.UploadTask;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.im.activity.ChooseMutiImageActivity;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.custom.UploadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息编辑
 */
public class NewUserInfoEditActivity extends AbsActivity {

    private EditText nameEdit;//昵称
    private EditText inviteCodeEdit;//邀请码
    private RadioGroup sexGroup;
    private RadioButton sexButton;
    private UploadImageView coverView;//头像
    /**
     * Target slot for the next picked image; negative means the avatar, and this page only ever
     * passes -1.
     */
    private int pendingIndex;
    /**
     * Built on the first showImageChooser call and reused afterwards.
     */
    private Dialog chooserDialog;
    /**
     * Rebuilt on every submit; it holds the avatar bean only when a file has been picked.
     */
    private List<UploadBean> uploadList;

    private ImagePicker imagePicker;
    private UploadTask uploader;
    private Dialog loadingDialog;

    /**
     * Created in setupViews. "Empty" means no picked file; only a non-empty bean is
     * uploaded.
     */
    private UploadBean avatarBean;
    /**
     * Set on every saveUserInfo call, null included, and cleared when the avatar is picked or
     * deleted. A later submit with a non-empty value saves with it and skips the upload.
     */
    private String avatarUrl;
    /**
     * Read from the form in submit and sent by saveUserInfo, so submit must fill them before
     * either save path runs.
     */
    private String nickname;
    private String inviteCode;
    /**
     * 1 when the man button is checked, otherwise 2; set in resolveSex.
     */
    private Integer sex;
    private boolean fromLogin;//从登录页跳进来
    private boolean firstLogin;//第一次登录

    /**
     * Puts only "firstLogin", so "from" reads false and the back button calls onBackPressed.
     */
    public static void start(Context context, boolean firstLogin) {
        Intent intent = new Intent(context, NewUserInfoEditActivity.class);
        intent.putExtra("firstLogin", firstLogin);
        context.startActivity(intent);
    }
    /**
     * The isRegister flag travels under the "firstLogin" key and fromLogin under "from".
     */
    public static void  startWithSource(Context context,boolean isRegister,boolean fromLogin){
        Intent intent = new Intent(context, NewUserInfoEditActivity.class);
        intent.putExtra("firstLogin", isRegister);
        intent.putExtra("from",fromLogin);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_info_edit;
    }

    @Override
    protected void initViews() {
        // The extras are read before setupViews so the back-button handler sees the final
        // fromLogin value.
        Intent intent = getIntent();
        firstLogin = intent.getBooleanExtra("firstLogin", false);
        fromLogin=intent.getBooleanExtra("from",false);
        setupViews();
        NewUserInfoEditActivity.this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a page not opened from login goes back. From login, the button calls
                // LoginActivity.forward and this page stays open.
                if(!fromLogin){
                    NewUserInfoEditActivity.this.onBackPressed();
                }else {
                    LoginActivity.forward();
                }

            }
        });

    }

    public void onNewUserInfoEditActivityClick(View view) {
        int id = view.getId();
        // Clicks rejected by ClickUtils.canClick are dropped before the id is checked, so repeated
        // taps on save do not start a second submit.
        if (!ClickUtils.canClick()) {
            return;
        }
        if (id == R.id.bt_save) {
            submit();
        }
    }

    private void setupViews() {
        setLightStatusBar(false);
        nameEdit = (EditText) findViewById(R.id.name);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
        sexGroup=(RadioGroup) findViewById(R.id.sex_radiogroup);

        // Swaps only the default placeholder picture, and only while avatarBean holds no file; a
        // picked avatar is never replaced. The listener is attached before coverView and
        // avatarBean exist, which is what the null checks guard.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               if(checkedId==R.id.man_radioButton){
                   if (avatarBean != null && avatarBean.isEmpty() && coverView != null) {
                       coverView.setImg(R.mipmap.icon_user_man);//默认使用男的
                   }
               }else {
                   if (avatarBean != null && avatarBean.isEmpty() && coverView != null) {
                       coverView.setImg(R.mipmap.icon_user_women);
                   }
               }
            }
        });
        imagePicker =new ImagePicker(this);
        imagePicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // A null file, for example from a cancelled pick, changes nothing.
                if (file == null) {
                    return;
                }
                // Only the avatar slot (negative index) is handled. Clearing avatarUrl makes the
                // next submit upload the new file instead of reusing an earlier upload.
                if (pendingIndex < 0) {
                    if (coverView != null) {
                        avatarBean.setOriginFile(file);
                        avatarUrl = null;
                        coverView.setBean(avatarBean);
                        coverView.clearState();
                    }
                }
            }
            @Override
            public void onStart() {

            }
        });

        coverView = (UploadImageView) findViewById(R.id.cover);

        // Starts empty, so a save with no picked picture goes to saveUserInfo(null).
        avatarBean = new UploadBean();
        coverView.setActionListener(new UploadImageView.ActionListener() {
            @Override
            public void onImageClick(UploadImageView view) {
                // -1 selects the avatar slot, which passes the pendingIndex < 0 checks in the
                // picker callbacks.
                showImageChooser(-1);
            }

            @Override
            public void onDeleteClick(UploadImageView view) {
                // Emptying the bean and clearing avatarUrl together make the next submit save with
                // a null avatar instead of reusing an earlier upload.
                if (avatarBean != null && coverView != null) {
                    avatarBean.setEmpty();
                    avatarUrl = null;
                    coverView.setBean(avatarBean);
                    coverView.clearState();
                }
            }
        });


    }

    public void showImageChooser(int index) {
        // Stored before the dialog is shown because the dialog, built only once, reads
        // pendingIndex when an item is chosen rather than capturing the first index.
        pendingIndex = index;
        if (chooserDialog == null) {
            chooserDialog = DialogUtils.createStringArrayDialog(context, new Integer[]{R.string.camera, R.string.alumb}, true, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String itemName, int strId) {
                    if (strId == R.string.camera) {
                        // Passes whether the target is the avatar slot; the photo comes back
                        // through the picker's FileListener.
                        imagePicker.takePhoto(pendingIndex < 0);
                    } else {
                        // The album route asks for storage permissions first. If they are refused,
                        // nothing happens; if they are granted and the target is the avatar,
                        // ChooseMutiImageActivity is opened with a limit of one picture.
                        imagePicker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new ValueCallback2<Boolean>() {
                                    @Override
                                    public void onValue(Boolean granted) {
                                        if (granted) {
                                            if (pendingIndex < 0) {
                                                Intent intent = new Intent(context, ChooseMutiImageActivity.class);
                                                intent.putExtra("MaxPicNum", 1);//注册界面只能选择单个图片
                                                imagePicker.startIntentForResult(intent, new IntentCallback() {
                                                    @Override
                                                    public void onResult(Intent intent) {
                                                        // A null result intent means nothing was returned.
                                                        // Otherwise only the first selected path is used and
                                                        // handed to imagePicker.handleFile.
                                                        if (intent != null) {
                                                            List<String> imgList = intent.getStringArrayListExtra("selectedImagePath");
                                                            File file = new File(imgList.get(0));
                                                            imagePicker.handleFile(file);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        }
        chooserDialog.show();
    }

    private void resolveSex() {
        // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById yields null.
        // That does not match the man button, so sex becomes 2.
        sexButton= findViewById(sexGroup.getCheckedRadioButtonId());

        if(sexButton==this.findViewById(R.id.man_radioButton)){
            sex=1;
        }else
            sex=2;


    }


    private void submit() {
        // The list is filled before the nickname check, but an empty nickname returns before any
        // dialog or network call.
        uploadList = new ArrayList<>();
        if (avatarBean != null && !avatarBean.isEmpty()) {
            uploadList.add(avatarBean);
        }
         nickname = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(R.string.new_user_edit_4);
            return;
        }
         inviteCode = inviteCodeEdit.getText().toString().trim();

        resolveSex();
        // The loading dialog is created once and shown before each save path; saveUserInfo's
        // onFinish or the upload-failure branch dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();

        //头像已经上传过时直接保存
        if(!TextUtils.isEmpty(avatarUrl)){
            saveUserInfo(avatarUrl);
        }
        else
        if (uploadList.size() > 0) {
            uploadAvatar();
        } else {
            saveUserInfo(null);
        }

    }

    private void uploadAvatar() {
        LogUtils.logIfEnabled("NewUserInfoEditActivity","上传图片开始--------->");
        // The upload manager is created lazily and reused across submits.
        if (uploader == null) {
            uploader = new UploadManager(context);
        }
        uploader.upload(uploadList, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> successUploadBeans, boolean success) {
                // Only success with at least one returned bean continues, and the first bean's
                // remote file name becomes the avatar sent to the server. Any other outcome
                // dismisses the dialog and shows the failure toast without saving.
                if (success) {
                    LogUtils.logIfEnabled("NewUserInfoEditActivity","上传图片完成---------> "+success);
                    if (successUploadBeans != null && successUploadBeans.size() > 0) {
                        String filename = successUploadBeans.get(0).getRemoteFileName();
                        saveUserInfo(filename);
                        return;
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast("上传失败");
            }
        });
    }

    private void saveUserInfo(String filename) {
        // Recorded before the request, so the uploaded name is kept for a later submit even when
        // this save does not succeed.
        avatarUrl=filename;
        ServerApi.editUserInfo(filename, nickname, sex, inviteCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // Only code 0 with data refreshes the cached user, tracks the event, opens
                // ChooseLabelActivity and closes this page. The message is toasted in every case.
                if (code == 0 && data.length > 0) {
                    // data[0] is parsed as a JSON object whose avatar, thumbnail, nickname and sex
                    // values are copied into the cached user; if no user is cached, the copy is
                    // skipped and the flow still continues.
                    JSONObject obj = JSON.parseObject(data[0]);
                    UserBean u = AppState.getInstance().getUser();
                    if (u != null) {
                        u.setAvatar(obj.getString("avatar"));
                        u.setAvatarThumb(obj.getString("avatar_thumb"));
                        u.setUserNiceName(obj.getString("user_nickname"));
                        u.setSex(obj.getIntValue("sex"));

                    }

                    EventTracker.trackEventWithValue(context, "register", AppState.getInstance().getUid());//统计

                    Intent intent = new Intent(context, ChooseLabelActivity.class);
                    intent.putExtra("firstLogin", firstLogin);
                    // Comparing from Integer.valueOf(2) also works when sex is null; for example,
                    // sex 2 sends if_women true and sex 1 sends false.
                    intent.putExtra("if_women", Integer.valueOf(2).equals(sex));
                    startActivity(intent);
                    finish();
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                // Runs after the request completes and closes the dialog opened in submit.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
