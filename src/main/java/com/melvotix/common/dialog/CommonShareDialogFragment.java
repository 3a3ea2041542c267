/*
 * Bottom-anchored dialog listing share channels in a four-column grid. Tapping a channel closes
 * the dialog and reports its type string to the callback, while the cancel button only closes it.
 * The caller sets the callback, and with none set a pick just closes the dialog.
 */
package com.melvotix.common.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvotix.common.R;
import com.melvotix.common.adapter.CommonShareAdapter;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.mob.bean.MobBean;

/**
 * 分享平台选择，平台来自配置里的分享类型。
 */
public class CommonShareDialogFragment extends AbsDialogFragment {

    /**
     * Receives the type of the chosen MobBean. It is not called on cancel or on an outside touch.
     */
    public interface ShareChannelCallback {
        void onChannelSelected(String type);
    }

    private ShareChannelCallback shareChannelCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, as tall as its content, and anchored to the bottom of the screen.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four channels per row, with rows added as the adapter supplies more items.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        CommonShareAdapter adapter = new CommonShareAdapter(mContext);
        adapter.setOnItemClickListener(new OnItemClickListener<MobBean>() {
            @Override
            public void onItemClick(MobBean bean, int position) {
                dismiss();
                if (shareChannelCallback != null) {
                    // The callback gets only the type string, not the bean or its position.
                    shareChannelCallback.onChannelSelected(bean.getType());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShareChannelCallback(ShareChannelCallback shareChannelCallback) {
        this.shareChannelCallback = shareChannelCallback;
    }
}
