/*
 * Hosts a dynamic-feed list for the user id passed in the intent. The publish button is shown only
 * when that id matches the signed-in user. initViews attaches the DynamicListView to the
 * container, ties it to the activity lifecycle and starts one load. Back presses first go through
 * the base class's interception check.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.AppState;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.activity.DynamicPublishActivity;
import com.melvotix.main.R;
import com.melvotix.main.views.DynamicListView;

@Route(path = "/main/DynamicActivity")
public class DynamicActivity extends AbsDynamicActivity implements View.OnClickListener {

    private DynamicListView dynamicList;
    private String userId;

    /**
     * @param toUserId 要查看动态的用户id
     */
    public static void start(Context context, String toUserId) {
        // toUserId must be non-null, because initViews calls equals on it.
        Intent intent = new Intent(context, DynamicActivity.class);
        intent.putExtra("intent_uid", toUserId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initViews() {
        super.initViews();
        userId = getIntent().getStringExtra("intent_uid");
        if (userId.equals(AppState.getInstance().getUid())) {
            findViewById(R.id.btn_to_publish).setVisibility(View.VISIBLE);
            setTitleText(ResUtil.getString(R.string.mydynamic));
        } else {
            findViewById(R.id.btn_to_publish).setVisibility(View.GONE);
            setTitleText(ResUtil.getString(R.string.user_dynamic));
        }
        findViewById(R.id.btn_to_publish).setOnClickListener(this);

        ViewGroup container = (ViewGroup) findViewById(com.dynamic.R.id.container);
        // The list is given the context, the container, the user id, 65 dp converted to pixels,
        // and 0.
        dynamicList = new DynamicListView(context, container, userId, DisplayUtils.dpToPx(65), 0);

        // The list is attached first, then subscribed to lifecycle events, then asked to load.
        dynamicList.addToParent();
        dynamicList.subscribeActivityLifeCycle();
        dynamicList.loadData();
    }

    @Override
    public void onClick(View v) {
        // Any click opens the publisher. Only the publish button registers this listener here.
        Intent intent = new Intent(context, DynamicPublishActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When shouldInterceptBack reports true, interceptBack handles the press and the activity
        // stays open. Otherwise normal back runs.
        if (shouldInterceptBack()) {
            interceptBack();
        } else {
            super.onBackPressed();
        }
    }
}
