/*
 * Collects a cover image and three text fields, uploads the cover, then creates the family and
 * opens its info page. The picker dialog sets coverIndex, and the picker callback stores the
 * chosen file in coverBean. submit checks the network, the cover and the name, then either uploads
 * the cover or reuses the remote name an earlier upload left in coverRemoteName. createFamily
 * marks the cached user as a family user, opens the info page, posts FamilyRefreshEvent and
 * finishes.
 */
package com.melvotix.family.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.UploadTask;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.custom.UploadImageView;
import com.melvotix.family.event.FamilyRefreshEvent;
import com.melvotix.im.activity.ChooseMutiImageActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建家族
 */

public class FamilyCreateActivity extends AbsActivity implements View.OnClickListener {

    private UploadImageView coverView;
    private EditText nameEdit;
    private EditText noticeEdit;
    private EditText welcomeEdit;
    private TextView nameCountView;
    private TextView noticeCountView;
    private TextView welcomeCountView;
    private ImagePicker filePicker;
    /**
     * Target of the current pick; -1 means the cover, and the pick callbacks act only when it is
     * negative.
     */
    private int coverIndex;
    private Dialog pickDialog;
    /**
     * Rebuilt on each submit and holding only coverBean, so each upload carries just the cover.
     */
    private List<UploadBean> uploadList;
    /**
     * Created in initCover before any click can reach it; it holds the picked file, and setEmpty
     * on delete makes submit reject the form.
     */
    private UploadBean coverBean;
    private UploadTask uploader;
    /**
     * These three fields hold the trimmed input from the last submit, so createFamily sends those
     * values even when it runs later from the upload callback.
     */
    private String familyName;
    private String notice;
    private String welcome;
    private Dialog loadingDialog;
    /**
     * Remote name from the last successful upload; submit reuses it to skip re-uploading when only
     * the create call failed, and a new pick resets it to null.
     */
    private String coverRemoteName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyCreateActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_create).setOnClickListener(this);
        coverView = findViewById(R.id.cover);
        nameEdit = findViewById(R.id.et_name);
        nameCountView = findViewById(R.id.tv_title_length);
        noticeEdit = findViewById(R.id.et_notice);
        noticeCountView = findViewById(R.id.tv_notice_length);
        welcomeEdit = findViewById(R.id.et_welcome);
        welcomeCountView = findViewById(R.id.tv_welcome_length);
        initCover();
        initTextCounters();
    }

    private void initCover() {
        // The picker's result callback is set before the add button can open the dialog, so every
        // picked file reaches onFinished below.
        filePicker = new ImagePicker(this);
        filePicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                if (file == null) {
                    return;
                }
                // Only a cover pick (negative index) is applied; the file goes into coverBean and
                // the view is refreshed to show it.
                if (coverIndex < 0) {
                    if (coverView != null) {
                        // The picked file is new, so the cached remote name no longer matches it
                        // and must not be reused by submit.
                        coverRemoteName = null;
                        coverBean.setOriginFile(file);
                        coverView.setUploadBean(coverBean);
                        coverView.clearHasImage();
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
        coverBean = new UploadBean();
        coverView.setActionListener(new UploadImageView.ActionListener() {
            @Override
            public void onAddClick(UploadImageView uploadImageView) {
                // -1 selects the cover as the pick target.
                showPickDialog(-1);
            }

            @Override
            public void onDeleteClick(UploadImageView uploadImageView) {
                if (coverBean != null && coverView != null) {
                    coverBean.setEmpty();
                    coverView.setUploadBean(coverBean);
                }
            }
        });
    }

    /**
     * Each counter shows the current length over its limit; typing 4 characters in the name gives
     * "4/10", and the notice and welcome use 200.
     */
    private void initTextCounters() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                nameCountView.setText(charSequence.length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                noticeCountView.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        welcomeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                welcomeCountView.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Records the pick target before showing the dialog; the dialog is built once and reused, and
     * its listener reads coverIndex at tap time, so it always uses the latest target.
     */
    public void showPickDialog(int index) {
        coverIndex = index;
        if (pickDialog == null) {
            pickDialog = DialogUtils.createStringArrayDialog(context,
                    new Integer[]{R.string.camera, R.string.alumb},
                    true,
                    new DialogUtils.ItemClickListener() {
                        @Override
                        public void onItemSelected(String item, int id) {
                            if (id == R.string.camera) {
                                // The camera option is chosen by string resource id; any other
                                // item goes to the album branch below.
                                filePicker.takePhoto(coverIndex < 0);
                            } else {
                                // The album is opened only after storage read and write
                                // permissions are granted; a refusal does nothing.
                                filePicker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new ValueCallback2<Boolean>() {
                                            @Override
                                            public void onValue(Boolean yes) {
                                                if (yes) {
                                                    if (coverIndex < 0) {
                                                        Intent intent = new Intent(context, ChooseMutiImageActivity.class);
                                                        // A maximum of one picture means the result is
                                                        // expected to hold a single path, and its first
                                                        // entry is handed to the picker as the chosen file.
                                                        intent.putExtra("MaxPicNum", 1);
                                                        filePicker.startIntentForResult(intent, new IntentCallback() {
                                                            @Override
                                                            public void onResult(Intent intent) {
                                                                if (intent != null) {
                                                                    ArrayList<String> list = intent.getStringArrayListExtra("selectedImagePath");
                                                                    File file = new File(list.get(0));
                                                                    filePicker.handleFile(file);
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
        pickDialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_create) {
            submit();
        }
    }

    /**
     * Checks run in order: network, then cover, then name, and the first failure shows a toast and
     * stops; notice and welcome may be empty.
     */
    private void submit() {
        if (!isNetworkConnected()) {
            return;
        }
        uploadList = new ArrayList<>();
        //校验头像
        if (coverBean.isEmpty()) {
            ToastUtil.showToast("请上传头像");
            return;
        }
        uploadList.add(coverBean);

        familyName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(familyName)) {
            ToastUtil.showToast("请输入家族名称");
            return;
        }
        notice = noticeEdit.getText().toString().trim();
        welcome = welcomeEdit.getText().toString().trim();
        // The loading dialog is created once and reused; uploadCover's failure path or
        // createFamily's onFinish dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();
        // A cached remote name means the cover was already uploaded on an earlier try, so the form
        // goes straight to the create request.
        if (!TextUtils.isEmpty(coverRemoteName)) {
            createFamily(coverRemoteName);
        } else {
            uploadCover();
        }
    }

    private void uploadCover() {
        LogUtils.logIfEnabled("FamilyCreateActivity", "上传图片开始--------->");
        if (uploader == null) {
            uploader = new UploadManager(context);
        }
        // Uploads the single-item list; on success the first result's remote name is cached before
        // the create request is made.
        uploader.upload(uploadList, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> results, boolean success) {
                if (success) {
                    LogUtils.logIfEnabled("FamilyCreateActivity", "上传图片完成---------> " + success);
                    if (results != null && results.size() > 0) {
                        UploadBean uploadBean = results.get(0);
                        String picName = uploadBean.getRemoteFileName();
                        coverRemoteName = picName;
                        createFamily(picName);
                    }
                } else {
                    // On upload failure the dialog is dismissed here, because createFamily, whose
                    // onFinish would dismiss it, is never called.
                    loadingDialog.dismiss();
                    ToastUtil.showToast("上传失败");
                }
            }
        });
    }


    /**
     * Sends the fields saved by submit together with the uploaded cover name; onFinish dismisses
     * the loading dialog after the request ends.
     */
    private void createFamily(String coverName) {
        FamilyApi.createFamily(familyName, coverName, notice, welcome, new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String id = object.getString("familyid");
                    // Without a returned family id the screen stays open and nothing is marked or
                    // opened.
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    // The user is marked before the event is posted, so subscribers that reload on
                    // FamilyRefreshEvent read the updated flag.
                    AppState.getInstance().getUser().setIs_family_user(1);
                    FamilyInfoActivity.start(context, id);
                    EventBus.getDefault().post(new FamilyRefreshEvent());
                    // Finishing after starting the info page removes this form from the back
                    // stack.
                    finish();
                } else {
                    ToastUtil.showToast(message);
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
