/*
 * User-home tab hosting a DynamicListView for the uid, with bottomPx and type forwarded unchanged.
 * The list is attached and tied to the activity lifecycle when built. Its data is requested from
 * onReset when consumeFirstRun returns true.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;

/**
 * 用户主页 "动态" tab: the user's dynamics (DynamicListView), loaded the first time the tab is
 * shown. bottomPx and type are handed to the list.
 */
public class ThirdTabView extends ToggleView {

    private String uid;
    private int bottomPx;
    private int type;
    private DynamicListView dynamicListView;

    public ThirdTabView(Context context, ViewGroup parentView, String uid, int bottomPx, int type) {
        super(context, parentView, uid, bottomPx, type);
    }

    @Override
    protected void handleArgs(Object... args) {
        uid = (String) args[0];
        // Arguments arrive in constructor order: uid, bottomPx, then type. The casts require
        // exactly those types.
        bottomPx = (int) args[1];
        type = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home_tab;
    }

    @Override
    protected void initViews() {
        dynamicListView = new DynamicListView(mContext, (ViewGroup) findViewById(R.id.container), uid, bottomPx, type);
        dynamicListView.addToParent();
        dynamicListView.subscribeActivityLifeCycle();
    }

    @Override
    public void onReset() {
        if (consumeFirstRun()) {
            dynamicListView.initData();
        }
    }
}
