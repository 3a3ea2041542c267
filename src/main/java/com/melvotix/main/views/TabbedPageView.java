/*
 * Base for a screen whose pages sit in a ViewPager under a row of tab titles, with an app bar
 * whose scrolling is reported to a ToggleListener. Subclasses supply the page count, the titles
 * and the onPageSelected2 hook, while initViews builds one empty FrameLayout container per page
 * and the title row. A swipe, a title click, selectPage or onReset after a pause each end in
 * onPageSelected2.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.event.LeaveRecommendEvent;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.listener.ToggleListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public abstract class TabbedPageView extends ToggleView {
    private AppBarLayout appBar;
    protected MainPageView[] pageViews;
    protected List<FrameLayout> pageContainers;
    protected ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Set by onPause and cleared by every onResume, so onResume refreshes only when a pause came
     * before it.
     */
    private boolean pendingRefresh;

    public TabbedPageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void initViews() {
        appBar = findViewById(R.id.appBarLayout);
        // AppBarLayout reports 0 when fully expanded and more negative values as it collapses, so
        // a rising offset (say -40 to -20) sends onToggle(false) and a falling one sends
        // onToggle(true); an equal offset sends nothing. lastOffset only moves while a listener is
        // set.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (toggleListener != null) {
                    if (offset > lastOffset) {
                        toggleListener.onToggle(false);
                    } else if (offset < lastOffset) {
                        toggleListener.onToggle(true);
                    }
                    lastOffset = offset;
                }
            }
        });
        pageContainers = new ArrayList<>();
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageContainers.add(container);
        }
        // The array is sized to the page count here, but its entries are not filled in this class.
        pageViews = new MainPageView[pageCount];
        viewPager = findViewById(R.id.viewPager);
        // An offscreen limit of pageCount - 1 keeps every page alive, e.g. 4 pages give a limit of
        // 3; with one page or none the call is skipped.
        if (pageCount > 1) {
            viewPager.setOffscreenPageLimit(pageCount - 1);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageContainers));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moving to any page but the first posts LeaveRecommendEvent on the default
                // EventBus before the subclass hook runs.
                if (i != 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LeaveRecommendEvent());
                }
                onPageSelected2(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        String[] titles = getTitles();
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The title count comes from getTitles, not getPageCount; a click on title i asks the
        // pager for item i.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.textColor4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor1));
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(i);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, so the selected tab shows only through
                // its title view's selected color.
                return null;
            }
        });

        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onReset() {
        if (viewPager != null) {
            onPageSelected2(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isEnabled()) {
            if (pendingRefresh) {
                onReset();
            }
        }
        pendingRefresh = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener keeps the app bar callback, which checks for null, from reaching
        // it after destruction.
        toggleListener = null;
    }

    private int lastOffset;
    private ToggleListener toggleListener;

    public void setToggleListener(ToggleListener listener) {
        toggleListener = listener;
    }

    protected abstract void onPageSelected2(int index);

    protected abstract int getPageCount();

    protected abstract String[] getTitles();

    public void selectPage(int index) {
        if (viewPager == null) return;
        // setCurrentItem on the page already current does not fire onPageSelected, so the hook is
        // called directly; e.g. selectPage(1) while on page 1 calls onPageSelected2(1) once.
        // Otherwise the jump is made without animation and the page change listener calls the
        // hook.
        if (viewPager.getCurrentItem() == index) {
            onPageSelected2(index);
        } else {
            viewPager.setCurrentItem(index, false);
        }
    }
}
