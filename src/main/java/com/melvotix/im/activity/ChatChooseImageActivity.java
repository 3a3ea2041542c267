/*
 * Shows local images in a four-column grid and returns the one the user picks. initViews shows a
 * loading dialog and asks LocalImageLoader for images. Its callback either reveals the empty view
 * or installs the adapter, and then hides the dialog. Send returns the selected file's absolute
 * path under the "selectedImagePath" extra with RESULT_OK, cancel just backs out, and onDestroy
 * cancels the loader.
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
import com.melvotix.im.adapter.ImChatChooseImageAdapter;
import com.melvotix.im.bean.ChatChooseImageBean;
import com.melvotix.im.chat2.LocalImageLoader;

import java.io.File;
import java.util.List;

public class ChatChooseImageActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImChatChooseImageAdapter adapter;
    private LocalImageLoader imageLoader;
    private View emptyView;
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_choose_img;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogUtils.createDefaultLoadingDialog(context);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false));
        ItemDecoration itemDecoration = new ItemDecoration(context,0x00000000,1f,1f);
        itemDecoration.setEdgeEnabled(true);
        recyclerView.addItemDecoration(itemDecoration);
        emptyView = findViewById(R.id.no_data);
        imageLoader = new LocalImageLoader();
        // The dialog is shown before loading starts, so the callback can dismiss it whether or not
        // any images were found.
        loadingDialog.show();
        imageLoader.loadImages(new ValueCallback2<List<ChatChooseImageBean>>() {
            @Override
            public void onValue(List<ChatChooseImageBean> list) {
                // With no images the adapter stays null, which later makes send show the no-image
                // toast instead of the choose-image one.
                if (list.size()==0){
                    if (emptyView.getVisibility()!=View.VISIBLE){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    adapter = new ImChatChooseImageAdapter(context,list);
                    recyclerView.setAdapter(adapter);
                }
                // The isShowing check keeps a dialog that is already closed from being dismissed a
                // second time.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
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
            sendSelectedImage();

        }
    }

    private void sendSelectedImage() {
        if (adapter != null) {
            // A selection counts only if the file still exists on disk; a null or missing file
            // leads to the please-choose toast.
            File file = adapter.getSelectedImageFile();
            if (file != null && file.exists()) {
                Intent intent = new Intent();
                intent.putExtra("selectedImagePath", file.getAbsolutePath());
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
        // Stops the loader started in initViews as the screen goes away.
        imageLoader.cancel();
        super.onDestroy();
    }
    
}
