/*
 * Builds a FrameLayout holding a hidden empty container and, added after it, a SmartRefreshLayout
 * that wraps the RecyclerView. Pull and load-more gestures call refresh and loadMore, which ask
 * the DataHelper to load page 1 or page + 1 and hand it one of two callbacks. Those callbacks
 * parse the reply with processData, update page, the adapter's items, the empty view and whether
 * load-more stays enabled, then report back to the helper. setDataHelper must be called before
 * initData or refresh; without a helper nothing loads.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melvotix.common.R;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Pull-to-refresh list with paging. A refresh asks the DataHelper for page 1 and replaces the
 * adapter's items; loading more asks for the next page and appends it. An empty first page shows
 * the empty layout, and an empty later page (or, with setItemCount, a short one) stops loading more
 * until the next refresh.
 */
public class CommonRefreshView extends FrameLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;
    private View emptyView;
    /**
     * Default empty layout; setEmptyLayoutId(0) turns it off.
     */
    private int emptyLayoutId = R.layout.view_refresh_empty;
    private DataHelper dataHelper;
    private RefreshAdapter adapter;
    /**
     * Last page loaded successfully: reset to 1 by a successful refresh, advanced only by a
     * load-more that returns items.
     */
    private int page = 1;
    /**
     * 0 means a page is last only when empty; see isLastPage.
     */
    private int itemCount;
    /**
     * The caller's wish; after each refresh it is ANDed with the last-page check.
     */
    private boolean loadMoreEnable = true;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyContainer = new FrameLayout(context);
        emptyContainer.setVisibility(GONE);
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadMore();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Only a RefreshAdapter is kept for resetItems and appendItems; any other adapter is shown but
     * never fed by the callbacks.
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter recyclerViewAdapter) {
        recyclerView.setAdapter(recyclerViewAdapter);
        if (recyclerViewAdapter instanceof RefreshAdapter) {
            adapter = (RefreshAdapter) recyclerViewAdapter;
        }
    }

    public void setItemDecoration(ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void setItemDecoration2(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 0 means no empty layout at all.
     */
    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        // The inflated view is dropped so the next showEmpty inflates the new layout.
        emptyContainer.removeAllViews();
        emptyView = null;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        // Applied at once, though the next successful refresh recomputes the layout's setting.
        refreshLayout.setEnableLoadMore(loadMoreEnable);
    }

    /**
     * The page size: a page with fewer items than this is the last one. 0 (the default) means only
     * an empty page is the last one.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        this.dataHelper = dataHelper;
    }

    /**
     * First load of the list.
     */
    public void initData() {
        refresh();
    }

    /**
     * No-op without a helper; the adapter is taken from the helper the first time if none was set.
     */
    public void refresh() {
        if (dataHelper == null) {
            return;
        }
        if (adapter == null) {
            adapter = dataHelper.getAdapter();
            // Avoids re-attaching an adapter the RecyclerView already shows.
            if (adapter != null && recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
        }
        dataHelper.onRefreshStart();
        // page itself is only reset on success, so a failed refresh leaves paging where it was.
        dataHelper.loadData(1, refreshCallback);
    }

    private void loadMore() {
        if (dataHelper == null) {
            // Without a helper the load-more spinner is stopped so it doesn't hang.
            refreshLayout.finishLoadMore();
            return;
        }
        dataHelper.onLoadMoreStart();
        // After pages 1 and 2 have loaded, page is 2 and this requests page 3.
        dataHelper.loadData(page + 1, loadMoreCallback);
    }

    /**
     * Stops both the refresh and the load-more indicators.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void showEmpty() {
        if (emptyLayoutId == 0) {
            return;
        }
        // Inflated once and reused until setEmptyLayoutId resets it.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, emptyContainer, false);
            emptyContainer.addView(emptyView);
        }
        emptyContainer.setVisibility(VISIBLE);
    }

    private void hideEmpty() {
        emptyContainer.setVisibility(GONE);
    }

    private boolean isLastPage(List list) {
        // With itemCount 20, a page of 20 is not last, a page of 13 is, and an empty page always
        // is.
        return list.size() == 0 || (itemCount > 0 && list.size() < itemCount);
    }

    private HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (dataHelper == null) {
                return;
            }
            // A non-zero code shows the server message and counts as a failure without touching
            // the list.
            if (code != 0) {
                ToastUtil.showToast(msg);
                dataHelper.onRefreshFailure();
                return;
            }
            // A null result is treated as a failure and leaves items, page and the empty view
            // unchanged.
            List list = dataHelper.processData(info);
            if (list == null) {
                dataHelper.onRefreshFailure();
                return;
            }
            page = 1;
            if (adapter != null) {
                adapter.resetItems(list);
            }
            if (list.size() == 0) {
                showEmpty();
                dataHelper.onEmpty();
            } else {
                hideEmpty();
            }
            // With itemCount 20 and a first page of 13, load-more is turned off until the next
            // refresh.
            refreshLayout.setEnableLoadMore(loadMoreEnable && !isLastPage(list));
            dataHelper.onRefreshSuccess(list, list.size());
        }

        @Override
        public void onError() {
            if (dataHelper != null) {
                dataHelper.onRefreshFailure();
            }
        }

        @Override
        public void onFinish() {
            // Runs after success or failure alike, so the spinner always stops and onRefreshEnd is
            // always called when a helper exists.
            super.onFinish();
            refreshLayout.finishRefresh();
            if (dataHelper != null) {
                dataHelper.onRefreshEnd();
            }
        }
    };

    private HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (dataHelper == null) {
                return;
            }
            if (code != 0) {
                ToastUtil.showToast(msg);
                dataHelper.onLoadMoreFailure();
                return;
            }
            List list = dataHelper.processData(info);
            if (list == null) {
                dataHelper.onLoadMoreFailure();
                return;
            }
            // An empty page doesn't advance page; it is also the last page, so load-more is turned
            // off below.
            if (list.size() > 0) {
                page++;
                if (adapter != null) {
                    adapter.appendItems(list);
                }
            }
            // Only disables here; re-enabling happens on the next successful refresh.
            if (isLastPage(list)) {
                refreshLayout.setEnableLoadMore(false);
            }
            dataHelper.onLoadMoreSuccess(list, list.size());
        }

        @Override
        public void onError() {
            if (dataHelper != null) {
                dataHelper.onLoadMoreFailure();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Stops the spinner whatever the outcome; there is no end hook for load-more.
            refreshLayout.finishLoadMore();
        }
    };

    /**
     * Supplies the adapter, requests a page and parses it; told how each refresh and load-more went.
     */
    public abstract static class DataHelper<T> {

        public abstract RefreshAdapter<T> getAdapter();

        /**
         * p is 1 for a refresh and page + 1 for load-more, paired with the matching callback.
         */
        public abstract void loadData(int p, HttpCallback callback);

        /**
         * Returning null marks a failure, while an empty list means an empty or last page.
         */
        public abstract List<T> processData(String[] info);

        /**
         * listCount is always list.size().
         */
        public abstract void onRefreshSuccess(List<T> list, int listCount);

        public void onRefreshFailure() {
        }

        public abstract void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        public void onLoadMoreFailure() {
        }

        public void onRefreshStart() {
        }

        public void onRefreshEnd() {
        }

        public void onLoadMoreStart() {
        }

        /**
         * Called only after a refresh that returns no items, once the empty view has been shown.
         */
        public void onEmpty() {
        }
    }
}
