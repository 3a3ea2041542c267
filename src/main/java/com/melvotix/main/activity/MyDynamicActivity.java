/*
 * Shows the current user's own dynamic posts inside the inherited dynamic screen, with a button
 * that opens the publish screen.
 */
package com.melvotix.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dynamic.R;
import com.melvotix.common.AppState;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.main.views.DynamicListView;

public class MyDynamicActivity extends AbsDynamicActivity implements View.OnClickListener {

    private DynamicListView dynamicListHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_to_publish).setOnClickListener(this);
        // Builds a DynamicListView for the current user's uid and places it in the container view.
        dynamicListHelper = new DynamicListView(context, (ViewGroup) findViewById(R.id.container), AppState.getInstance().getUid(), DisplayUtils.dpToPx(65), 0);
        // The helper is prepared, attached and tied to the activity lifecycle before the first
        // loadData request.
        dynamicListHelper.initData();
        dynamicListHelper.addToParent();
        dynamicListHelper.subscribeActivityLifeCycle();
        dynamicListHelper.loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the publish button registers this listener, so every click opens
        // DynamicPublishActivity.
        startActivity(new Intent(context, DynamicPublishActivity.class));
    }

    @Override
    public void onBackPressed() {
        // When the inherited check asks for it, interceptBack handles the press and the activity
        // stays open.
        if (shouldInterceptBack()) {
            interceptBack();
            return;
        }
        super.onBackPressed();
    }

}
