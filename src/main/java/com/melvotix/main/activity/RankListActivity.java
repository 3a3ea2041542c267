/*
 * Shows a single RankView filling the container, opened on the tab index passed as the
 * "default_pos" extra, or 0 if that extra is absent.
 */
package com.melvotix.main.activity;

import android.view.ViewGroup;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.main.R;
import com.melvotix.main.views.RankView;

public class RankListActivity extends AbsActivity {
    private RankView rankPage;
    private int defaultPos;

    @Override
    protected int getLayoutId() {
       return R.layout.activity_rank_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        defaultPos =getIntent().getIntExtra("default_pos",0);
        // The view is attached, tied to the activity lifecycle and reset once, in that order.
        rankPage =new RankView(context,(ViewGroup)findViewById(R.id.container),defaultPos);
        rankPage.addToParent();
        rankPage.subscribeActivityLifeCycle();
        rankPage.onReset();
    }


}
