/*
 * Lets the user pick local images from a four-column grid and returns the checked ones to
 * listeners as an ImgEvent posted on the default EventBus, then closes. Images are loaded
 * asynchronously behind a loading dialog; an empty result shows the no-data view instead of an
 * adapter. The counts passed to start are handed to the adapter together with the loaded list.
 */
package com.melvotix.dynamic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.dynamic.adapter.ChooseImageAdapter;
import com.melvotix.dynamic.c.LocalImageLoader;
import com.melvotix.dynamic.event.ImgEvent;
import com.melvotix.dynamic.upload.bean.UploadBean;
import com.melvotix.im.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseImageActivity extends AbsActivity implements View.OnClickListener {

    private int initialSelectCount;
    private int maxSelectCount;
    private RecyclerView recyclerView;
    private ChooseImageAdapter imageAdapter;
    private LocalImageLoader imageLoader;
    private View noDataView;
    private Dialog loadingDialog;


    /**
     * Both counts fall back to 0 in initViews when an extra is missing.
     */
    public static void start(Context context, int imgSelect, int imgMaxSelect) {
        Intent intent = new Intent(context, ChooseImageActivity.class);
        intent.putExtra("imgSelect", imgSelect);
        intent.putExtra("imgMaxSelect", imgMaxSelect);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_choose_img;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        initialSelectCount = getIntent().getIntExtra("imgSelect", 0);
        maxSelectCount = getIntent().getIntExtra("imgMaxSelect", 0);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        ItemDecoration decoration = new ItemDecoration(context, 0, 1.0F, 1.0F);
        decoration.setEdgeEnabled(true);
        recyclerView.addItemDecoration(decoration);
        noDataView = findViewById(R.id.no_data);
        imageLoader = new LocalImageLoader();
        // Shown before loading starts and dismissed in the callback whether or not any images came
        // back.
        loadingDialog.show();
        imageLoader.loadImages(new ValueCallback2<List<UploadBean>>() {

            @Override
            public void onValue(List<UploadBean> beanList) {
                // On an empty list no adapter is created, so pressing send later shows a toast
                // instead of posting.
                if (beanList.size() == 0) {
                    if (noDataView.getVisibility() != View.VISIBLE) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The adapter is made only once results arrive, so until then imageAdapter
                    // stays null.
                    imageAdapter = new ChooseImageAdapter(context, beanList, initialSelectCount, maxSelectCount);
                    recyclerView.setAdapter(imageAdapter);
                }
                // Checked before dismissing so a dialog that is already hidden is left alone.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.btn_send) {
            sendCheckedImages();
        }
    }

    /**
     * Posts the adapter's checked images and finishes, so the caller receives them through the
     * event rather than an activity result. When there is no adapter yet, because the list was
     * empty or still loading, it shows the no-image toast and stays open.
     */
    private void sendCheckedImages() {
        if (imageAdapter != null) {
            List<UploadBean> list = imageAdapter.getCheckedImages();
            EventBus.getDefault().post(new ImgEvent(list));
            finish();
        } else {
            ToastUtil.showToast(ResUtil.getString(R.string.im_no_image));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the loader before the base teardown runs; imageLoader is always set in initViews.
        imageLoader.cancel();
        super.onDestroy();
    }
}
