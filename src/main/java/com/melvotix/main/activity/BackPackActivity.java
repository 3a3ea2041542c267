/*
 * Shows three fixed tabs, each backed by a BackpackView. setupViews builds one empty FrameLayout
 * per title, hands them to the ViewPager and binds a MagicIndicator title strip to it. A swipe and
 * a title tap both end in showPage. showPage creates a tab's view only on its first selection,
 * caches it in pageViews and resets it on every selection. pageLayouts and pageViews share indices
 * with the titles array, so all three must keep the same length and order.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.SimplePagerTitleView2;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.views.BackpackView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

//背包
@Route(path = "/main/BackPackActivity")
public class BackPackActivity extends AbsActivity {

    /**
     * One host layout per tab, in title order; each BackpackView is built into the layout at its
     * own index.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Lazily filled cache of page views; a null slot means that tab has not been shown yet.
     */
    private ToggleView[] pageViews;
    private ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, BackPackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backpack;
    }
    @Override
    protected void initViews() {
        super.initViews();
        setupViews();
    }

    private void setupViews() {
        final String[] titles = getTitles();
        pageLayouts = new ArrayList<>();
        // The containers exist before the adapter does, so the pager has every page from the start
        // while their content is still empty.
        for (int i = 0, len = titles.length; i < len; i++) {
            FrameLayout pageLayout = new FrameLayout(context);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(pageLayout);
        }
        pageViews = new ToggleView[titles.length];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three tabs the limit is 2, so from any tab both others stay attached and a built
        // BackpackView is not dropped when the user swipes away.
        if (pageLayouts.size() > 1) {
            viewPager.setOffscreenPageLimit(pageLayouts.size() - 1);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Every selection, by swipe or by title tap, reaches showPage, so a tab is built
                // on its first visit and reset on each visit after that.
                showPage(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Titles keep their own width instead of being stretched across the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView2 simplePagerTitleView = new SimplePagerTitleView2(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(BackPackActivity.this.context,R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(BackPackActivity.this.context,R.color.textColor1));
                simplePagerTitleView.setText(titles[position]);
                // Selected titles grow from 16 to 18 as well as changing color.
                simplePagerTitleView.setNormalTextsize(16);
                simplePagerTitleView.setSelectedTextsize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap only moves the pager; the page-change listener then runs showPage
                        // for that position.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                // The indicator is an image sized 28 by 10 dp, taken from the dynamic module's
                // resources rather than this module's R.
                indicator.setIndicatorDrawable(BackPackActivity.this.context.getResources().getDrawable(
                        com.dynamic.R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, not at the ends, and the drawable's 10dp intrinsic
        // width becomes the gap: three titles get two 10dp gaps.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPx(10);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Builds the first tab directly, since no selection change has happened yet to trigger
        // showPage.
        showPage(0);
    }

    /**
     * Tab titles in display order; their count sets the number of pages, layouts and cache slots.
     */
    public String[] getTitles(){
        return new String[]{"道具","座驾","头饰"};
    }


    /**
     * The guards return quietly when setup has not run yet or the position has no layout.
     */
    private void showPage(int position) {
        if (pageViews == null) {
            return;
        }
        ToggleView pageView = pageViews[position];
        if (pageView == null) {
            if (pageLayouts == null || position >= pageLayouts.size()) {
                return;
            }
            FrameLayout pageLayout = pageLayouts.get(position);
            if (pageLayout == null) {
                return;
            }
            // The position is passed to BackpackView as its third argument: tab 0 gets 0, tab 1
            // gets 1, and any later tab gets 2.
            if (position == 0) {
                pageView = new BackpackView(context, pageLayout,0);
            } else if (position == 1) {
                pageView = new BackpackView(context, pageLayout,1);
            }else {
                pageView = new BackpackView(context, pageLayout,2);
            }
            // Cached before attaching, so later selections of this tab skip creation and only
            // reach onReset.
            pageViews[position] = pageView;
            pageView.addToParent();
            pageView.subscribeActivityLifeCycle();
        }
        if (pageView != null) {
            pageView.onReset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged getPackGiftList when the screen closes.
        ServerApi.cancelByTag("getPackGiftList");
    }
}
