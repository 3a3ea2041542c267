/*
 * Two-page pager of chat decorations. Each page is a full-size FrameLayout created up front and
 * handed to the ViewPager. The ChatRoomDecorationView content for a page is built only the first
 * time selectPage is called for that position. Built pages are cached in pages and in firstPage or
 * secondPage, and all of them share toUid and the coin update listener. selectPage resets the
 * chosen page every time, and refreshCurrentPage tells the last selected page to send its
 * decoration. The constructor selects page 0, so that page exists from the start.
 */
package com.melvotix.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvotix.common.views.ToggleView;
import com.melvotix.im.views.ChatRoomDecorationView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天装饰主页面，加载各个装饰页面
 */

public class ImChatDecorationPagerAdapter extends PagerAdapter {

    /**
     * Sizes both the container list and the pages array; only positions 0 and 1 get content built.
     */
    private int pageCount = 2;

    private List<FrameLayout> pageLayouts;

    private ToggleView[] pages;
    private Context context;
    private ChatRoomDecorationView.CoinUpdateListener pageListener;
    // 第一页
    private ChatRoomDecorationView firstPage;
    // 第二页
    private ChatRoomDecorationView secondPage;

    private String toUid;

    // 当前选中页
    private  int currentPage;

    public ImChatDecorationPagerAdapter(Context context, String toUid, ChatRoomDecorationView.CoinUpdateListener pageListener) {
        this.pageListener = pageListener;
        this.toUid = toUid;
        this.context = context;
        pageLayouts = new ArrayList<>();
        pages = new ToggleView[pageCount];

        pageLayouts = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout layout = new FrameLayout(context);
            // Each container fills the pager page.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            layout.setLayoutParams(lp);
            pageLayouts.add(layout);
        }
        // Builds page 0 at once, so refreshCurrentPage already has a first page before any page
        // change.
        selectPage(0);
    }

    public void selectPage(int pos) {
        if (pages == null) {
            // 没初始化完成
            return;
        }

        // Recorded before any building, so refreshCurrentPage targets this position.
        currentPage = pos;
        ToggleView page = pages[pos];
        if (page == null) {
            // 该页面从未加载过
            if (pageLayouts != null) {
                // 该页容器
                if (pos < pageLayouts.size()) {
                    FrameLayout layout = pageLayouts.get(pos);
                    if (layout == null) {
                        // 该页容器不存在
                        return;
                    }
                    // 初始化该页
                    if (pos == 0) {
                        firstPage = new ChatRoomDecorationView(context, layout, pos, toUid);
                        firstPage.setCoinUpdateListener(pageListener);
                        page = firstPage;
                    } else if (pos == 1) {
                        secondPage = new ChatRoomDecorationView(context, layout, pos, toUid);
                        secondPage.setCoinUpdateListener(pageListener);
                        page = secondPage;
                    }
                    // Cached so that later selections of this position only call onReset.
                    pages[pos] = page;
                    page.addToParent();
                }
            }
        }
        if (page != null) {
            // Runs on every selection, including the first one that just built the page.
            page.onReset();
        }
    }


    public void refreshCurrentPage() {
        // Example: after selectPage(1), a call here goes to secondPage.sendDecoration.
        if (currentPage == 0) {
            firstPage.sendDecoration();
        } else if (currentPage == 1) {
            secondPage.sendDecoration();
        }
    }

    @Override
    public int getCount() {
        // Equals pageCount, since the constructor adds one layout per page.
        return pageLayouts.size();
    }

    @Override
    public Object instantiateItem(@Nullable ViewGroup container, int position) {
        // The layout itself is the item key, which isViewFromObject matches by identity.
        View view = pageLayouts.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@Nullable ViewGroup container, int position, @Nullable Object object) {
        // Removes the same pre-built layout; it stays in pageLayouts for reuse when the page
        // returns.
        container.removeView(pageLayouts.get(position));
    }

    @Override
    public boolean isViewFromObject(@Nullable View view, @Nullable Object object) {
        return view == object;
    }
}
