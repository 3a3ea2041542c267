package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (not served): what a refresh listener
 * can do with the layout that called it.
 */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void finishRefresh();
}
