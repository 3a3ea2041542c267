package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;

/**
 * Second tab of the main screen. The tree holds no content for it, so it only shows its layout.
 */
public class SecondPageView extends ToggleView {

    public SecondPageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_second_page;
    }
}
