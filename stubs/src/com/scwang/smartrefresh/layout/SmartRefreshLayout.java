package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served): a plain FrameLayout
 * around one content view. Pulling the content down from its top past 60dp starts a refresh;
 * pulling it up from its bottom, or scrolling it to its bottom, starts loading more. The content
 * stays shifted while a pull-started refresh or load runs, until it is finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ScrollBoundaryDecider boundaryDecider;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean dragging;
    private int dragDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            // Loads more whenever any scroll in the window leaves this content off its top and at
            // its bottom. The library's auto load at the end can be switched off on its own with
            // setEnableAutoLoadMore, which this class lacks.
            if (content != null && state == RefreshState.None && content.canScrollVertically(-1) && canLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        this.boundaryDecider = decider;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public RefreshState getState() {
        return state;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            // Called synchronously, before autoRefresh returns. The library first animates the
            // header open and calls onRefresh when that animation ends.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // State goes back to None at once, and only the content slides back. The library keeps
            // Refreshing through the header's finish animation before it goes idle.
            state = RefreshState.None;
            resetContent();
        }
    }

    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            resetContent();
        }
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !enableLoadMore) {
            return;
        }
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        View content = getContent();
        if (!enableRefresh || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        View content = getContent();
        if (!enableLoadMore || loadMoreListener == null || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canLoadMore(content) : !content.canScrollVertically(1);
    }

    private void resetContent() {
        View content = getContent();
        if (content != null && content.getTranslationY() != 0) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private boolean checkDrag(float dy) {
        if (state != RefreshState.None) {
            return false;
        }
        if (dy > touchSlop && canRefresh()) {
            dragDirection = 1;
            return true;
        }
        if (dy < -touchSlop && canLoadMore()) {
            dragDirection = -1;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = checkDrag(ev.getY() - downY);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    dragging = checkDrag(dy);
                }
                if (dragging && content != null) {
                    float offset = dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    // The content itself moves by half the finger distance, so the 60dp trigger
                    // needs about 120dp of drag, for example 360px at density 3. The library moves
                    // a header or footer view instead.
                    content.setTranslationY(offset / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    dragging = false;
                    if (Math.abs(content.getTranslationY()) >= triggerDistance) {
                        content.setTranslationY(dragDirection * triggerDistance);
                        if (dragDirection > 0) {
                            if (!autoRefresh()) {
                                resetContent();
                            }
                        } else {
                            startLoadMore();
                            if (state != RefreshState.Loading) {
                                resetContent();
                            }
                        }
                    } else {
                        resetContent();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
