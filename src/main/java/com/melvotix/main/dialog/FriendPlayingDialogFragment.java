/*
 * Shows a full-width sheet with three tabs, one per entry of getTitles(), each backed by an empty
 * FrameLayout in a ViewPager. The content of a tab is a FriendPlayingView, which is created and
 * loaded only the first time that tab is selected. The tab strip and the pager are kept in step
 * through ViewPagerHelper, and tapping a title moves the pager to that index. pageLayouts and
 * pageViews share indexes with the titles array, so all three must keep the same length and order.
 */
package com.melvotix.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.SimplePagerTitleView2;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.views.FriendPlayingView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FriendPlayingDialogFragment extends AbsDialogFragment {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<FrameLayout> pageLayouts;
    /**
     * Filled lazily by selectPage; a null slot means the page has not been opened yet.
     */
    private ToggleView[] pageViews;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_friend_palying;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initPages();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The order of these titles must match the keys chosen by position in selectPage: index 0, 1
     * and 2 map to "friends", "attention" and "footprint".
     */
    public String[] getTitles() {
        return new String[]{"好友", "关注", "足迹"};
    }

    private void initPages() {
        final String[] titles = getTitles();
        pageLayouts = new ArrayList<>();
        // One placeholder container per title; the real page view is added into it later by
        // selectPage.
        for (int i = 0, length = titles.length; i < length; i++) {
            FrameLayout layout = new FrameLayout(mContext);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(layout);
        }
        pageViews = new ToggleView[titles.length];
        int length = titles.length;
        // With three titles the limit is 2, so the pager keeps every page alive and a built
        // FriendPlayingView is never torn down when the user swipes away.
        if (length > 1) {
            viewPager.setOffscreenPageLimit(length - 1);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                for (int i = 0, length = pageViews.length; i < length; i++) {
                    ToggleView toggleView = pageViews[i];
                    if (toggleView != null) {
                        toggleView.setEnabled(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the three titles over the full width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView2 simplePagerTitleView = new SimplePagerTitleView2(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.black));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalTextsize(14);
                simplePagerTitleView.setSelectedTextsize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a click arriving after viewPager was cleared.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator commonPagerIndicator = new CommonPagerIndicator(context);
                commonPagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 10d));
                commonPagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 28d));
                commonPagerIndicator.setIndicatorDrawable(mContext.getResources().getDrawable(R.mipmap.icon_indicator));
                commonPagerIndicator.setMode(2);
                return commonPagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow pager scrolls and selections.
        ViewPagerHelper.bind(indicator, viewPager);
        // Builds and loads the first tab at once, because the pager does not fire onPageSelected
        // for its starting page; the enabled loop in the listener does not run for this call.
        selectPage(0);
    }

    /**
     * Builds the page for position on first visit: wraps its FrameLayout in a FriendPlayingView
     * with the matching key, stores it, adds it to its parent, subscribes it to lifecycle events,
     * and then loads data. A page that already exists is left alone, so returning to a tab does
     * not reload it.
     */
    private void selectPage(int position) {
        if (pageViews == null) return;
        ToggleView toggleView = pageViews[position];
        if (toggleView == null) {
            // If there is no layout for the index, or the index is past 2, no view is made and
            // loadData is skipped.
            if (pageLayouts != null && position < pageLayouts.size()) {
                FrameLayout frameLayout = pageLayouts.get(position);
                if (frameLayout == null) {
                    return;
                }
                if (position == 0) {
                    toggleView = new FriendPlayingView(mContext, frameLayout, position, "friends");
                } else if (position == 1) {
                    toggleView = new FriendPlayingView(mContext, frameLayout, position, "attention");
                } else if (position == 2) {
                    toggleView = new FriendPlayingView(mContext, frameLayout, position, "footprint");
                }
                if (toggleView == null) {
                    return;
                }
                pageViews[position] = toggleView;
                toggleView.addToParent();
                toggleView.subscribeActivityLifeCycle();
            }
            if (toggleView != null) {
                toggleView.loadData();
            }
        }
    }
}
