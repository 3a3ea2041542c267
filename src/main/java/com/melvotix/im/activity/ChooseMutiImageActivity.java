/*
 * Lets the user pick several local images to send in a chat and returns their paths to the caller.
 * initViews reads the pick limit from the intent, shows a loading dialog and asks LocalImageLoader
 * for the image list. The loader's callback either shows the empty view or builds the grid
 * adapter, and it dismisses the dialog either way. Sending reads the selection back from the
 * adapter, and onDestroy cancels the loader.
 */
package com.melvotix.im.activity;

import android.app.Dialog;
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
import com.melvotix.im.R;
import com.melvotix.im.adapter.ChooseMutiImageAdapter;
import com.melvotix.im.bean.ChatChooseImageBean;
import com.melvotix.im.chat2.LocalImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送聊天图片时，选择多张图片
 */

public class ChooseMutiImageActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ChooseMutiImageAdapter mAdapter;
    private View mNoData;
    private LocalImageLoader mImageLoader;
    private Dialog mLoadingDialog;
    /**
     * Default limit of 6, used when the launching intent lacks "MaxPicNum" or there is no intent
     * at all.
     */
    private int mMaxPicNum = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_choose_img;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The limit is only handed to the adapter when it is built.
            mMaxPicNum = intent.getIntExtra("MaxPicNum", 6);
        }

        mLoadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Four columns, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(context, 0, 1, 1);
        decoration.setEdgeEnabled(true);
        mRecyclerView.addItemDecoration(decoration);
        mNoData = findViewById(R.id.no_data);
        mImageLoader = new LocalImageLoader();
        // The dialog is shown before loading starts so that every outcome of the callback can
        // dismiss it.
        mLoadingDialog.show();
        mImageLoader.loadImages(new ValueCallback2<List<ChatChooseImageBean>>() {
            @Override
            public void onValue(List<ChatChooseImageBean> list) {
                // On an empty list no adapter is created, so mAdapter stays null and a later send
                // shows the "no image" toast rather than the "please choose" one.
                if (list.size() == 0) {
                    if (mNoData.getVisibility() != View.VISIBLE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter = new ChooseMutiImageAdapter(context, list, mMaxPicNum);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // The check allows for the dialog having already been dismissed.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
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
            sendSelectedImages();

        }
    }

    /**
     * Returns the chosen paths as a string ArrayList under "selectedImagePath" with RESULT_OK.
     * isNetworkConnected() drops rapid repeat taps. An empty selection keeps the screen open and shows a
     * prompt.
     */
    private void sendSelectedImages() {
        if (!isNetworkConnected()) {
            return;
        }
        // mAdapter is null until the loader has returned at least one image.
        if (mAdapter != null) {
            ArrayList<String> selectedPaths = mAdapter.getSelectedPaths();
            if (selectedPaths != null && selectedPaths.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectedImagePath", selectedPaths);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(ResUtil.getString(R.string.im_please_choose_image));
            }
        } else {
            ToastUtil.showToast(ResUtil.getString(R.string.im_no_image));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any load still running so its callback does not touch views of a destroyed
        // activity.
        mImageLoader.cancel();
        super.onDestroy();
    }
}
