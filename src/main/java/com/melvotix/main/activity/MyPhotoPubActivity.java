/*
 * Publishes one photo to the user's album in two network steps. The picker callback stores the
 * chosen file and previews it. publish() checks the input, shows a loading dialog and uploads the
 * file. savePhoto() then registers the uploaded file's remote name with a private flag and price,
 * and closes the screen on success. The same loading dialog stays open across both steps and is
 * dismissed on upload failure or when the save request finishes.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.upload.UploadCallback;
import com.melvotix.common.upload.UploadManager;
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

/**
 * 发布照片: one image from the album, public or private with a price; uploaded, then added to
 * the album with Photo.SetPhoto.
 */
public class MyPhotoPubActivity extends AbsActivity implements View.OnClickListener {

    private ImageView photoView;
    private CheckBox privateBox;
    private EditText coinEdit;
    private ImagePicker imagePicker;
    /**
     * Stays null until the picker returns a file; publish() refuses to run while it is null.
     */
    private File photoFile;
    /**
     * Created lazily on the first publish and reused by every later attempt.
     */
    private Dialog loadingDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPhotoPubActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_photo_pub;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.photo_pub));
        photoView = (ImageView) findViewById(R.id.img);
        privateBox = (CheckBox) findViewById(R.id.cb_private);
        coinEdit = (EditText) findViewById(R.id.et_coin);
        photoView.setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new FileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(File file) {
                // A null result leaves any earlier choice and its preview in place.
                if (file != null) {
                    photoFile = file;
                    ImageLoader.loadImageFile(context, file, photoView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img) {
            imagePicker.pickImage();
        } else if (id == R.id.btn_publish) {
            publish();
        }
    }

    private void publish() {
        if (photoFile == null) {
            ToastUtil.showToast(R.string.photo_pub_choose);
            return;
        }
        // Both values are captured at tap time as finals because the asynchronous upload callback
        // reads them later, so edits made during the upload are ignored.
        final boolean isPrivate = privateBox.isChecked();
        final String coin = coinEdit.getText().toString().trim();
        // A price is required only for private photos; for a public photo the field is ignored.
        if (isPrivate && TextUtils.isEmpty(coin)) {
            ToastUtil.showToast(R.string.photo_pub_coin);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        }
        loadingDialog.show();
        List<UploadBean> list = new ArrayList<>();
        list.add(new UploadBean(photoFile));
        new UploadManager(context).upload(list, true, new UploadCallback() {
            @Override
            public void onUploadFinished(List<UploadBean> beans, boolean success) {
                if (success && beans != null && beans.size() > 0) {
                    // Example: private with coin "50" sends (name, 1, "50"), and public sends
                    // (name, 0, "0"). The dialog is left open here, and savePhoto's onFinish
                    // closes it.
                    savePhoto(beans.get(0).getRemoteFileName(), isPrivate, isPrivate ? coin : "0");
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(R.string.photo_pub_failed);
                }
            }
        });
    }

    private void savePhoto(String thumb, boolean isPrivate, String coin) {
        ServerApi.setPhoto(thumb, isPrivate ? 1 : 0, coin, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown either way; only code 0 closes the screen, so a
                // rejected save lets the user retry.
                ToastUtil.showToast(msg);
                if (code == 0) {
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // The loading dialog opened in publish() is closed here rather than in onSuccess.
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the save by its tag and releases the picker, which was created in initViews.
        ServerApi.cancelRequest("setPhoto");
        if (imagePicker != null) {
            imagePicker.release();
        }
        super.onDestroy();
    }
}
