/*
 * Lets the user choose one authentication photo, upload it, and send its remote file name to the
 * server. On open, loadAuthInfo fetches any existing photo and status and shows them in the cover
 * view. A status of "0" relabels the submit button and makes it unclickable. The photo path runs:
 * cover click → showImageChooser(-1) → ImagePicker (camera, or the image-choosing screen through
 * handleFile) → FileListener.onFinished stores the file in coverBean. The submit path runs:
 * submitCover → uploadImage → UploadManager → submitAuth → DigitResources.setAuth, and the screen
 * finishes when setAuth replies with code 0. The currentIndex field is shared between the chooser
 * and the file callback and decides where a picked file goes.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.DigitResources;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
import com.melvotix.common.upload.UploadTask;
import com.melvotix.common.upload.bean.UploadBean;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.activity.ChooseMutiImageActivity;
import com.melvotix.main.R;
import com.melvotix.main.adapter.AuthImageAdapter;
import com.melvotix.main.custom.UploadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/HumanAuthActivity")
public class HumanAuthActivity extends AbsActivity {

    private ImagePicker imagePicker;
    private UploadImageView coverView;
    private Dialog cameraDialog;
    /**
     * Set by showImageChooser before the picker opens and read when a file comes back. A negative
     * value targets the cover; zero or more is a slot in imageAdapter.
     */
    private int currentIndex;
    private AuthImageAdapter imageAdapter;
    private UploadTask uploader;
    private List<UploadBean> uploadList;
    private Dialog loadingDialog;
    private IntentCallback chooseImageCallback;
    /**
     * Holds either a locally picked file or the remote URL and name from loadAuthInfo. Its isEmpty
     * state decides whether a submit is allowed.
     */
    private UploadBean coverBean;
    private Button submitButton;
    /**
     * Taken from the "authStatus" extra, which defaults to 0 when the extra is absent.
     */
    private int authStatus; // 认证状态

    /**
     * Puts the status under the "authStatus" key that initViews reads back.
     */
    public static void start(Context context, int authStatus) {
        Intent intent = new Intent(context, HumanAuthActivity.class);
        intent.putExtra("authStatus", authStatus);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_human_auth;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.auth_my_auth));
        authStatus = getIntent().getIntExtra("authStatus", 0);
        submitButton = (Button) findViewById(R.id.btn_submit);
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new FileListener() {

            @Override
            public void onFinished(File file) {
                // A null file leaves the current cover and slots untouched.
                if (file == null) {
                    return;
                }
                // A negative currentIndex, as set by the cover's click handler, routes the file to
                // coverBean and refreshes the cover view.
                if (currentIndex < 0) {
                    if (coverView != null) {
                        coverBean.setOriginFile(file);
                        coverView.setBean(coverBean);
                    }
                } else {
                    if (imageAdapter != null) {
                        imageAdapter.onImageSelected(currentIndex, file);
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
        uploadList = new ArrayList<>();
        coverView = (UploadImageView) findViewById(R.id.cover);
        coverView.setActionListener(new UploadImageView.ActionListener() {
            @Override
            public void onImageClick(UploadImageView view) {
                showImageChooser(-1);
            }

            @Override
            public void onDeleteClick(UploadImageView view) {
                if (coverBean != null && coverView != null) {
                    // Clearing the bean and redrawing it makes submitCover reject the next submit
                    // until a new photo is picked.
                    coverBean.setEmpty();
                    coverView.setBean(coverBean);
                }
            }
        });
        // Created before loadAuthInfo, whose asynchronous reply writes into it. The listeners
        // above only touch it later, when the user acts.
        coverBean = new UploadBean();
        loadAuthInfo();
    }

    public void authClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // This checks the cover and starts the upload.
            submitCover();
        }
    }

    /**
     * The dialog is built once and reused. Its listener reads the currentIndex field at click
     * time, so a later call with a different index still routes the photo correctly.
     */
    public void showImageChooser(int index) {
        currentIndex = index;
        if (cameraDialog == null) {
            cameraDialog = DialogUtils.createStringArrayDialog(context,
                    new Integer[]{R.string.camera}, true, new DialogUtils.ItemClickListener() {
                        @Override
                        public void onItemSelected(String text, int strId) {
                            if (strId == R.string.camera) {
                                // The boolean passed is true when the target is the cover.
                                imagePicker.takePhoto(currentIndex < 0);
                            } else {
                                // Choices other than the camera are handled only for the cover.
                                // They open ChooseMutiImageActivity capped at one picture through
                                // the picker, reusing one lazily made callback.
                                if (currentIndex < 0) {
                                    if (chooseImageCallback == null) {
                                        chooseImageCallback = new IntentCallback() {
                                            @Override
                                            public void onResult(Intent intent) {
                                                if (intent != null) {
                                                    List<String> selectList = intent.getStringArrayListExtra("selectedImagePath");
                                                    // Only the first returned path is used, which
                                                    // matches the MaxPicNum limit of 1.
                                                    File file = new File(selectList.get(0));
                                                    imagePicker.handleFile(file);
                                                }
                                            }
                                        };
                                    }
                                    Intent intent = new Intent(context, ChooseMutiImageActivity.class);
                                    intent.putExtra("MaxPicNum", 1);
                                    imagePicker.startIntentForResult(intent, chooseImageCallback);
                                }
                            }
                        }
                    });
        }
        cameraDialog.show();
    }

    private void submitCover() {
        // An empty cover gives a toast and stops, before any loading dialog appears.
        if (coverBean.isEmpty()) {
            ToastUtil.showToast(R.string.auth_tip_57);
            return;
        }
        uploadList.add(coverBean);
        // The dialog is created once and stays up until the upload ends without a usable result or
        // setAuth finishes.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();
        uploadImage();
    }

    private void uploadImage() {
        LogUtils.logIfEnabled("HumanAuthActivity", "上传图片开始--------->");
        if (uploader == null) {
            uploader = new UploadManager(context);
        }
        // Uploads a fresh one-element list that holds only coverBean.
        List<UploadBean> list = new ArrayList<>();
        list.add(coverBean);
        uploader.upload(list, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> beanlist, boolean completed) {
                // Only a completed upload with at least one bean goes on to submitAuth. Any other
                // outcome only dismisses the loading dialog.
                if (completed) {
                    LogUtils.logIfEnabled("HumanAuthActivity", "上传图片完成---------> " + completed);
                    if (beanlist != null && beanlist.size() > 0) {
                        // The uploaded cover's remote file name is what the server receives as the
                        // auth photo.
                        String thumb = beanlist.get(0).getRemoteFileName();
                        submitAuth(thumb);
                        return;
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void submitAuth(String thumb) {
        DigitResources.setAuth(thumb, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 closes the screen. The server's message is shown as a toast on success
                // and failure alike.
                if (code == 0) {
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

    private void loadAuthInfo() {
        DigitResources.getAuthInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Needs code 0 and a non-empty info array. info[0] is a JSON object holding
                // "thumb" and "status"; any other reply only shows msg.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (coverView != null) {
                        String thumb = obj.getString("thumb");
                        coverBean.setRemoteAccessUrl(thumb);
                        // The remote name is the text after the last "/". For example
                        // "a/b/abc.jpg" gives "abc.jpg", and a value with no "/" is kept whole,
                        // because lastIndexOf returns -1.
                        coverBean.setRemoteFileName(thumb.substring(thumb.lastIndexOf("/") + 1));
                        coverView.setBean(coverBean);
                    }
                    String status = obj.getString("status");
                    if (status.equals("0")) {
                        submitButton.setText(R.string.auth);
                        submitButton.setClickable(false);
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels both request tags, so neither auth reply reaches a destroyed screen.
        DigitResources.cancelRequest("getAuth");
        DigitResources.cancelRequest("setAuth");
        if (imageAdapter != null) {
            imageAdapter.release();
        }
        if (imagePicker != null) {
            imagePicker.release();
        }
        // Cleared after release, so the picker is not used again once the screen is gone.
        imagePicker = null;
        super.onDestroy();
    }
}
