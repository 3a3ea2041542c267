/*
 * Base for page blocks that are not View subclasses. The constructor inflates the layout given by
 * getLayoutId() and calls initViews(), and the block only appears once addToParent() attaches it
 * to the parent. The lifecycle hooks are empty; they are driven by the host, or by the activity
 * lifecycle after subscribeActivityLifeCycle().
 */
package com.melvotix.common.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.melvotix.common.util.ClickUtils;

/**
 * 非 View 的页面块：把布局填充好，由调用方加入父布局。handleArgs 在填充之前运行。
 */
public abstract class BaseView {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public BaseView(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        createContentView();
    }

    /**
     * handleArgs runs in the superclass constructor, before the subclass's own field initializers.
     * A field given an initial value in its declaration is therefore reset after handleArgs sets
     * it.
     */
    public BaseView(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        handleArgs(args);
        createContentView();
    }

    /**
     * Runs during construction, so a subclass's getLayoutId() and initViews() see its fields
     * before their initializers have run.
     */
    private void createContentView() {
        // Inflated against the parent for its layout params, but not added until addToParent().
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void handleArgs(Object... args) {
    }

    /**
     * Typed like Activity.findViewById, so subclasses may assign the result without a cast.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    protected boolean canClick() {
        return ClickUtils.canClick();
    }

    public View getContentView() {
        return mContentView;
    }

    public void addToParent() {
        // The parent check makes a second call a no-op; addView would throw for a view that
        // already has a parent.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        if (mContentView != null) {
            // Removes the view from whatever parent holds it now, which may differ from
            // mParentView.
            ViewParent parent = mContentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mContentView);
            }
        }
    }

    public void loadData() {
    }

    public void onDestroy() {
    }

    public void release() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Calls onResume(), onPause(), onStop() and onDestroy() as the hosting activity passes through
     * those states.
     */
    public void subscribeActivityLifeCycle() {
        // With a context that is not a LifecycleOwner nothing is subscribed, and the hooks must be
        // called by hand.
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onActivityResume() {
                    onResume();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onActivityPause() {
                    onPause();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onActivityStop() {
                    onStop();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onActivityDestroy() {
                    onDestroy();
                }
            });
        }
    }
}
