/*
 * Shows a user's photo list in a PhotoListView placed in the container view. start passes the uid
 * as "intent_uid". initViews compares it with the signed-in uid to pick the title and whether the
 * add button shows, then sets up the list and loads the first page. The add button opens
 * MyPhotoPubActivity, and onResume refreshes the list each time the screen comes back.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.views.PhotoListView;

public class PhotoActivity extends AbsActivity implements View.OnClickListener {
    private String uid;
    private PhotoListView photoListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("intent_uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        uid = getIntent().getStringExtra("intent_uid");
        // equals on the signed-in uid means a missing extra counts as another user's photos.
        if (AppState.getInstance().getUid().equals(uid)) {
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            setTitleText(ResUtil.getString(R.string.myphotos));
        } else {
            setTitleText(ResUtil.getString(R.string.user_phontos));
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }

        // The listener is set in both cases, but a GONE button cannot be tapped, so only the owner
        // reaches onClick.
        findViewById(R.id.btn_add).setOnClickListener(this);

        photoListView = new PhotoListView(context, (ViewGroup) findViewById(R.id.container), uid);
        photoListView.setup();
        photoListView.loadFirstPage();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that happens before initViews has created the list.
        if (photoListView != null) {
            photoListView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        MyPhotoPubActivity.start(context);
    }
}
