/*
 * Edits a family's name, notice and cover image, then sends them to the server. start packs the
 * current values into intent extras, and initViews copies them into the fields and views, sets the
 * length counters, and wires the save button, the cover picker and the text watchers. A picked
 * cover file is stored in coverBean. save checks the name and shows a loading dialog. If coverBean
 * is empty it calls updateFamily with a null url; otherwise it uploads the cover first and passes
 * the remote file name on. A successful update closes the screen, and onDestroy cancels the
 * pending settings request.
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
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.custom.UploadImageView;
import com.melvotix.im.activity.ChooseMutiImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改家族信息
 */
public class FamilyEditActivity extends AbsActivity implements View.OnClickListener {

    private UploadImageView coverView;
    private EditText nameEdit;
    private EditText noticeEdit;
    private TextView titleLengthView;
    private TextView noticeLengthView;
    private String familyId;
    private String familyName;
    private String familyNotice;
    private String avatarUrl;
    private Dialog loadingDialog;
    private ImagePicker photoPicker;
    private Dialog imageChooserDialog;
    /**
     * Slot the chooser was opened for. The cover passes -1, and both the picker callback and the
     * album branch act only while this is below zero.
     */
    private int imageIndex;
    /**
     * Holds the picked cover file. save uploads it only when it is not empty; when it is empty,
     * the avatar url sent is null.
     */
    private UploadBean coverBean;
    /**
     * Created on the first cover upload as an UploadManager and reused by later saves.
     */
    private UploadTask uploader;
    /**
     * Rebuilt on each save that has a cover, so it holds exactly one bean: coverBean.
     */
    private List<UploadBean> uploadList;

    /**
     * Opens the editor prefilled from the extras. "toType" holds the notice text: initViews puts
     * it into the notice field, and save sends it back as familyNotice.
     */
    public static void start(Context context, String toId, String avatar, String toName, String toType) {
        Intent intent = new Intent(context, FamilyEditActivity.class);
        intent.putExtra("toId", toId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("toName", toName);
        intent.putExtra("toType", toType);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_edit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // With no intent, the method returns before any view, listener or watcher is set up.
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        avatarUrl = intent.getStringExtra("avatar");
        familyName = intent.getStringExtra("toName");
        familyNotice = intent.getStringExtra("toType");

        coverView = (UploadImageView) findViewById(R.id.cover);
        nameEdit = (EditText) findViewById(R.id.et_name);
        noticeEdit = (EditText) findViewById(R.id.et_notice);
        titleLengthView = (TextView) findViewById(R.id.tv_title_length);
        noticeLengthView = (TextView) findViewById(R.id.tv_notice_length);
        // Shows the current avatar from its url. coverBean stays empty until a new file is picked,
        // so an unchanged cover is not uploaded again.
        coverView.setImageUrl(avatarUrl);
        nameEdit.setText(familyName);
        // The watchers are only added at the end of initViews, so the setText calls here do not
        // trigger them; the counters are set here in the watchers' form (e.g. "5/10").
        if (!TextUtils.isEmpty(familyName)) {
            titleLengthView.setText(familyName.length() + "/10");
        }
        noticeEdit.setText(familyNotice);
        if (!TextUtils.isEmpty(familyNotice)) {
            noticeLengthView.setText(familyNotice.length() + "/200");
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
        initPicker();
        initTextWatchers();

    }

    /**
     * Connects the ImagePicker result to coverBean and the cover view's add and delete actions to
     * the chooser and to clearing the bean.
     */
    private void initPicker() {
        photoPicker = new ImagePicker(this);
        photoPicker.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                // A null file (no result) leaves the cover unchanged.
                if (file == null) {
                    return;
                }
                if (imageIndex < 0) {
                    if (coverView != null) {
                        // Storing the file in coverBean makes it non-empty, which is what makes
                        // save upload it.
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
        // coverBean is created here, after the callback is registered. The callback only runs
        // after a user action, so the bean exists by then; save also relies on initPicker having
        // run.
        coverBean = new UploadBean();
        coverView.setActionListener(new UploadImageView.ActionListener() {
            @Override
            public void onAddClick(UploadImageView view) {
                // -1 marks the cover slot, which is the only slot the callbacks handle.
                showImageChooser(-1);
            }

            @Override
            public void onDeleteClick(UploadImageView view) {
                if (coverBean != null && coverView != null) {
                    // Emptying the bean and rebinding it clears the view. A later save then takes
                    // the updateFamily(null) branch.
                    coverBean.setEmpty();
                    coverView.setUploadBean(coverBean);
                }
            }
        });
    }

    /**
     * Stores the slot index first, then shows a camera/album choice dialog.
     */
    public void showImageChooser(int index) {
        imageIndex = index;
        // The dialog is built once and reused. Its listener reads the imageIndex field when an
        // item is picked, so the index from the latest call applies, not the one from when the
        // dialog was created.
        if (imageChooserDialog == null) {
            imageChooserDialog = DialogUtils.createStringArrayDialog(context, new Integer[]{R.string.camera, R.string.alumb}, true, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String text, int value) {
                    if (value == R.string.camera) {
                        // Passes true when the request is for the cover (index below zero).
                        photoPicker.takePhoto(imageIndex < 0);
                    } else {
                        // The album path asks for storage read and write permissions first. If
                        // they are refused, or the slot is not the cover, nothing happens.
                        photoPicker.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ValueCallback2<Boolean>() {
                            @Override
                            public void onValue(Boolean value) {
                                if (value && imageIndex < 0) {
                                    Intent intent = new Intent(context, ChooseMutiImageActivity.class);
                                    // Limits the album picker to one image, so only the first
                                    // returned path is used.
                                    intent.putExtra("MaxPicNum", 1);
                                    photoPicker.startIntentForResult(intent, new IntentCallback() {
                                        @Override
                                        public void onResult(Intent intent) {
                                            if (intent != null) {
                                                // The chosen path comes back in the
                                                // "selectedImagePath" list, and its first entry is
                                                // handed to photoPicker.handleFile.
                                                ArrayList<String> pathList = intent.getStringArrayListExtra("selectedImagePath");
                                                File file = new File(pathList.get(0));
                                                photoPicker.handleFile(file);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
        imageChooserDialog.show();
    }

    /**
     * Keeps the counters in step with typing, using the same "n/10" and "n/200" format as
     * initViews.
     */
    private void initTextWatchers() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw text, including spaces that save will trim. For example, "  ab "
                // shows 5/10 but "ab" is sent.
                titleLengthView.setText(s.length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                noticeLengthView.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // When offline, the click is ignored with no request.
        if (!isNetworkConnected()) {
            return;
        }
        if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    private void save() {
        // Reads from the edit boxes, not from the extras, so the fields hold what will be sent. A
        // name that is empty after trimming stops the save before the dialog appears; the notice
        // may be empty.
        familyName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(familyName)) {
            ToastUtil.showToast("请输入家族名称");
            return;
        }
        familyNotice = noticeEdit.getText().toString().trim();
        // Created on the first save and reused. Every branch that ends the save dismisses it: the
        // upload failure path here, or onFinish in updateFamily.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();
        if (coverBean.isEmpty()) {
            updateFamily(null);
        } else {
            uploadList = new ArrayList<>();
            uploadList.add(coverBean);
            uploadCover();
        }
    }

    private void uploadCover() {
        if (uploader == null) {
            uploader = new UploadManager(context);
        }
        // Uploads the single-element list. On success the first remote file name becomes the new
        // avatar url for updateFamily.
        uploader.upload(uploadList, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> list, boolean success) {
                // Only the first remote name is used, since the list holds just the cover bean. If
                // the upload fails or returns no items, the loading dialog closes with a toast.
                if (success && list != null && list.size() > 0) {
                    String url = list.get(0).getRemoteFileName();
                    updateFamily(url);
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast("上传失败");
                }
            }
        });
    }

    /**
     * Sends id, url (null when no new cover), trimmed name and notice. Code 0 shows a success
     * toast and finishes; any other code shows the server message and keeps the editor open.
     */
    private void updateFamily(String url) {
        FamilyApi.setFamilySettings(familyId, url, familyName, familyNotice, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.showToast("修改成功");
                    finish();
                } else {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                // Runs after the request, success or not, so the dialog opened in save is always
                // closed. The isShowing check skips it if it is already dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending settings request by its tag so its callback does not run against a
        // destroyed screen.
        FamilyApi.cancelRequest("Family.SetSetting");
    }
}
