/*
 * Shows the followed-users list as a single SubcribeAudView in the layout's container, built once
 * in initViews.
 */
package com.melvotix.main.activity;

import android.view.ViewGroup;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.views.SubcribeAudView;

/**
 * 关注用户
 */

public class SubcribeAudActivity extends AbsActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.activity_subcribe_aud;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.chat_subcribe));
        SubcribeAudView pageView=new SubcribeAudView(context, (ViewGroup) findViewById(R.id.container));
        pageView.addToParent();
        pageView.loadData();
        // Same order as a tab page's first showPage: attach, load, then reset.
        pageView.onReset();
    }
}
