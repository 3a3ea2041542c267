/*
 * Shows one album photo full screen, built from the PhotoBean extra as a PhotoDetailView inside an
 * empty container. Deleting takes three steps: the view's more button opens a one-item menu, the
 * menu opens a confirm dialog, and confirming sends the delete request. The screen closes once the
 * server accepts it.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.PhotoBean;
import com.melvotix.main.views.PhotoDetailView;

/**
 * 相册里一张照片的全屏查看；更多菜单可以删除这张照片。
 */
public class PhotoDetailActivity extends AbsActivity implements PhotoDetailView.OnMoreClickListener {

    private PhotoBean photoBean;

    /**
     * The bean travels in the intent as a Parcelable and is read back with getParcelableExtra.
     */
    public static void forward(Context context, PhotoBean bean) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("photoBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initViews() {
        photoBean = getIntent().getParcelableExtra("photoBean");
        // Without the extra no view or listener is set up, so onMoreClick, and with it
        // deletePhoto, can never run with photoBean null.
        if (photoBean == null) {
            return;
        }
        PhotoDetailView photoDetailView = new PhotoDetailView(context, (ViewGroup) findViewById(R.id.container), photoBean.getThumb(), true);
        photoDetailView.setOnMoreClickListener(this);
        photoDetailView.addToParent();
        photoDetailView.subscribeActivityLifeCycle();
    }

    @Override
    public void onMoreClick() {
        // The menu has one row, and itemValue is that row's string resource.
        DialogUtils.showStringArrayDialogWithTheme(context, new Integer[]{R.string.delete}, true, new DialogUtils.ItemClickListener() {
            @Override
            public void onItemSelected(String content, int itemValue) {
                if (itemValue == R.string.delete) {
                    deletePhoto();
                }
            }
        });
    }

    private void deletePhoto() {
        // Nothing is sent until the user confirms; cancelling the dialog leaves the photo
        // untouched.
        DialogUtils.showSingleConfirmDialog(context, getString(R.string.photo_delete_tip), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                ServerApi.deletePhoto(photoBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only a successful delete closes the viewer; the server message is shown
                        // in both cases.
                        if (code == 0) {
                            finish();
                        }
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending delete by its tag when the viewer closes.
        ServerApi.cancelRequest("deletePhoto");
        super.onDestroy();
    }
}
