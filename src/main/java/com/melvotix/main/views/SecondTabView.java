/*
 * User-home tab that hosts a PhotoListView for the uid inside its container. The list is attached
 * when the tab is built, and the first page is requested only when consumeFirstRun returns true.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;

/**
 * 用户主页 "相册" tab: the user's album (PhotoListView), loaded the first time the tab is shown.
 */
public class SecondTabView extends ToggleView {

    private String uid;
    private PhotoListView photoListView;

    public SecondTabView(Context context, ViewGroup parentView, String uid) {
        super(context, parentView, uid);
    }

    @Override
    protected void handleArgs(Object... args) {
        uid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home_tab;
    }

    @Override
    protected void initViews() {
        photoListView = new PhotoListView(mContext, (ViewGroup) findViewById(R.id.container), uid);
        // Attaches the grid now; photos are requested only from onReset.
        photoListView.setup();
    }

    @Override
    public void onReset() {
        if (consumeFirstRun()) {
            photoListView.loadFirstPage();
        }
    }
}
