package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout's ScrollBoundaryDecider (not served): decides whether the content
 * is at its top (pull to refresh allowed) or at its bottom (pull to load more allowed).
 */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
