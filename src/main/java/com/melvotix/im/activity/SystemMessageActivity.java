/*
 * Hosts a SystemMessageView inside the layout's root container: initViews builds it, registers the
 * activity as its back listener, attaches it and loads its content, and onDestroy detaches it
 * before the activity is torn down.
 */
package com.melvotix.im.activity;

import android.view.ViewGroup;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.im.R;
import com.melvotix.im.views.SystemMessageView;

public class SystemMessageActivity extends AbsActivity implements SystemMessageView.BackListener {
    private SystemMessageView messageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void initViews() {
        messageView = new SystemMessageView(context, (ViewGroup) findViewById(R.id.root));
        messageView.setBackListener(this);
        messageView.addToParent();
        messageView.refresh();
    }

    @Override
    protected void onDestroy() {
        if (messageView != null) {
            messageView.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }
}
