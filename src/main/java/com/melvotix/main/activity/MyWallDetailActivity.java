/*
 * Shows one wall entry full screen and offers the actions that can be taken on it. The wallBean
 * extra decides the view: a WallVideoView for videos or a PhotoDetailView for images, each bound
 * to the container and the activity lifecycle. The views' "more" callback opens a menu that starts
 * the image or video chooser with action 1 and this entry's id. Delete is offered only when the
 * wall holds more than one image, and it asks for confirmation before calling
 * ServerApi.deleteWall. The activity closes after a successful delete.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.WallBean;
import com.melvotix.main.views.PhotoDetailView;
import com.melvotix.main.views.WallVideoView;

import java.util.ArrayList;
import java.util.List;

public class MyWallDetailActivity extends AbsActivity implements PhotoDetailView.OnMoreClickListener, WallVideoView.WallVideoListener {

    private WallBean wallBean;
    private int wallImageSize;

    public static void start(Context context, WallBean wallBean, int wallImageSize, boolean isVideo) {
        Intent intent = new Intent(context, MyWallDetailActivity.class);
        // The cast selects the Parcelable overload of putExtra so that initViews can read the bean
        // back with getParcelableExtra.
        intent.putExtra("wallBean", (Parcelable) wallBean);
        intent.putExtra("wallImageSize", wallImageSize);
        intent.putExtra("wallIsVideo", isVideo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        wallBean = intent.getParcelableExtra("wallBean");
        // Without a bean the screen stays empty, and onMoreClick returns early for the same
        // reason.
        if (wallBean == null) {
            return;
        }
        // Defaults to 1, which hides the delete option in onMoreClick.
        wallImageSize = intent.getIntExtra("wallImageSize", 1);
        boolean isVideo = intent.getBooleanExtra("wallIsVideo", false);
        if (isVideo) {
            // The video view receives the entry's href as its source and its thumb as the cover,
            // then loads once it is attached.
            WallVideoView videoView = new WallVideoView(context, (ViewGroup) findViewById(R.id.container), wallBean.getHref(), wallBean.getThumb());
            videoView.setWallVideoListener(this);
            videoView.addToParent();
            videoView.subscribeActivityLifeCycle();
            videoView.loadData();
        } else {
            PhotoDetailView photoDetailView = new PhotoDetailView(context, (ViewGroup) findViewById(R.id.container), wallBean.getThumb(), true);
            photoDetailView.setOnMoreClickListener(this);
            photoDetailView.addToParent();
            photoDetailView.subscribeActivityLifeCycle();
        }
    }

    @Override
    public void onMoreClick() {
        if (wallBean == null) {
            return;
        }
        // Menu entries are string resource ids, and onItemSelected compares itemValue against the
        // same ids to dispatch.
        final List<Integer> list = new ArrayList<>();
        list.add(R.string.wall_replace_img);
        list.add(R.string.wall_replace_video);
        // With a size of 1 only the two replace entries appear, so the last remaining item cannot
        // be deleted from here. A size of 3 adds a third "delete" row.
        if (wallImageSize > 1) {
            list.add(R.string.delete);
        }
        DialogUtils.showStringArrayDialogWithTheme(context, list.toArray(new Integer[list.size()]), true, new DialogUtils.ItemClickListener() {
            @Override
            public void onItemSelected(String content, int itemValue) {
                if (itemValue == R.string.wall_replace_img) {
                    if (wallBean != null) {
                        MyWallChooseImageActivity.start(context, 1, wallBean.getId());
                    }
                } else if (itemValue == R.string.wall_replace_video) {
                    if (wallBean != null) {
                        MyWallChooseVideoActivity.start(context, 1,wallBean.getId());
                    }
                } else if (itemValue == R.string.delete) {
                    confirmDelete();
                }
            }
        });
    }

    /**
     * 删除照片墙
     */
    private void confirmDelete() {
        DialogUtils.showSingleConfirmDialog(context, ResUtil.getString(R.string.wall_delete_tip), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                if (wallBean == null) {
                    return;
                }
                ServerApi.deleteWall(wallBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only code 0 closes the screen; the server message is toasted in every
                        // case.
                        if (code == 0) {
                            finish();
                        }
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

}
