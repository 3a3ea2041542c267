/*
 * Shows an update prompt built from a ConfigBean and handles its two buttons: one opens the
 * download link, the other either ends the process or removes the prompt. showUpdate must come
 * before the buttons act, since onClick does nothing while config is null, and attachView puts the
 * prompt under the parent given to the constructor.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;

public class UpdateVersionView extends BaseView implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private Button updateButton;
    private TextView refuseView;

    private ConfigBean config;
    private String forceUpdate;
    private String updateType;

    public UpdateVersionView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_update_version;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_head);
        contentView = findViewById(R.id.tv_content);
        updateButton = findViewById(R.id.bt_update);
        refuseView = findViewById(R.id.bt_refuse);
        updateButton.setOnClickListener(this);
        refuseView.setOnClickListener(this);
    }

    /**
     * A type of "disable" shows the config's disable description, and any other type shows its
     * update description; the title is the same either way. The type and force flag are kept for
     * the refuse button.
     */
    public void showUpdate(String type, ConfigBean config) {
        if (type.equals("disable")) {
            titleView.setText(ResUtil.getString(R.string.updateinfo));
            contentView.setText(config.getApk_disable_des());
        } else {
            titleView.setText(ResUtil.getString(R.string.updateinfo));
            contentView.setText(config.getUpdateDes());
        }
        this.forceUpdate = config.getApk_force_update();
        this.config = config;
        this.updateType = type;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (config != null) {
            if (id == R.id.bt_update) { // 确定
                // The link is handed to whatever app handles ACTION_VIEW. An empty link or a
                // failure to start that activity shows the same error toast, and the prompt stays
                // open in every case.
                String downloadApkUrl = config.getDownloadApkUrl();
                if (!TextUtils.isEmpty(downloadApkUrl)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downloadApkUrl);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast(com.melvotix.common.R.string.version_download_url_error);
                    }
                } else {
                    ToastUtil.showToast(com.melvotix.common.R.string.version_download_url_error);
                }
            } else if (id == R.id.bt_refuse) {// 取消
                // Refusing exits the process when the config's force flag is "1" or the type is
                // "disable"; otherwise only the prompt is taken down.
                if (forceUpdate.equals("1") || updateType.equals("disable")) {
                    System.exit(0);
                } else {
                    detachView();
                }
            }
        }
    }

    public void attachView() {
        // A view can have only one parent, so it is first removed from any current one before
        // being added to mParentView.
        ViewParent vp = mContentView.getParent();
        if (vp != null) {
            ViewGroup vg = (ViewGroup) vp;
            vg.removeView(mContentView);
        }
        if (mParentView != null) {
            mParentView.addView(mContentView);
        }
    }

    private void detachView() {
        ViewParent vp = mContentView.getParent();
        // Removes the prompt only if it still hangs under mParentView, so a view moved to another
        // parent is left alone.
        if (vp != null && vp == mParentView) {
            mParentView.removeView(mContentView);
        }
    }
}
