package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState (not served): idle, refreshing or loading more.
 */
public enum RefreshState {
    /**
     * None is also the state while pulling. The library's PullDownToRefresh, ReleaseToRefresh and
     * finish states do not exist here.
     */
    None,
    Refreshing,
    Loading
}
