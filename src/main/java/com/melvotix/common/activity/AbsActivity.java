/*
 * Subclasses supply getLayoutId and may override initViews; the rest runs for them in a fixed
 * order, and the helpers act on the current window or layout and skip quietly what is absent. The
 * FloatingView is shared, so attach and detach must stay paired on the same activity.
 */
package com.melvotix.common.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.imuxuan.floatingview.FloatingView;
import com.melvotix.common.R;
import com.melvotix.common.util.ClickUtils;

/**
 * 所有页面的基类：设置布局，标题栏的返回键关闭页面，然后调用 initViews。
 * 页面显示时挂上悬浮窗（收起的房间），离开时取下，悬浮窗跟着用户走。
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Assigned before setContentView, so it already holds this activity when initViews and
     * anything it starts use it.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // The shared title bar's back key closes the page; a subclass may set its own listener.
        View backView = findViewById(R.id.btn_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Last step in onCreate, after the default back listener, so a listener a subclass sets
        // here replaces it.
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When one screen opens another, the new screen's onStart attaches before the old screen's
        // onStop detaches, so the view moves across with no gap.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    // 设置标题
    public void setTitleText(String title) {
        TextView titleView = findViewById(R.id.titleView);
        // WebViewActivity passes each page title here.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 状态栏文字深色（light 为 true）或浅色
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            // Only the light-status-bar bit changes; other flags already set survive this
            // read-modify-write.
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * The double-click guard (not a network check): false for a second click within the guard's
     * interval.
     */
    protected boolean isNetworkConnected() {
        return ClickUtils.canClick();
    }

}
