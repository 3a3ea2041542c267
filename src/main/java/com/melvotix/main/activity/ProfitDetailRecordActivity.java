/*
 * Shows two swipeable record pages, CashView and ExchangeView, under a two-title tab strip, plus
 * an add button that opens CashActivity. Both pages sit in FrameLayout containers given to a
 * ViewPager. showPage builds each page view the first time its position is shown, loads its data
 * once, and calls onReset on every display. Page 0 is built directly at the end of initViews, with
 * no request needed first.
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

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.views.AbsProfitView;
import com.melvotix.main.views.CashView;
import com.melvotix.main.views.ExchangeView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 收益明细记录
 */

public class ProfitDetailRecordActivity extends AbsActivity implements View.OnClickListener {

    /**
     * A container's index in this list is its pager position. The adapter gets all containers up
     * front, and showPage fills each one later.
     */
    private List<FrameLayout> pageContainers;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * Caches page views by position. A null entry means that page has never been shown.
     */
    private AbsProfitView[] pageFragments;

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfitDetailRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_detail_record;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.cash_record));
        // The add button is routed to this activity's onClick.
        findViewById(R.id.btn_add).setOnClickListener(this);
        pageContainers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FrameLayout pageContainer = new FrameLayout(context);
            pageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageContainers.add(pageContainer);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Both pages stay attached, since a limit of 1 covers the only other page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageContainers));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page builds it on its first visit and resets it every time.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pageFragments = new AbsProfitView[2];
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        // The title order must match container positions: index 0 becomes CashView and index 1
        // becomes ExchangeView.
        final String[] titles = new String[]{
                ResUtil.getString(R.string.my_cash),
                ResUtil.getString(R.string.change)
        };
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ProfitDetailRecordActivity.this.context, R.color.textColor4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ProfitDetailRecordActivity.this.context, R.color.textColor));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15);
                // The paint's fake-bold flag makes the title text bold without needing a bold
                // typeface.
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A line indicator with a 5dp x offset and 2dp rounded corners, drawn in the
                // global colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setXOffset(DisplayUtils.dpToPx(5));
                indicator.setRoundRadius(DisplayUtils.dpToPx(2));
                indicator.setColors(ContextCompat.getColor(ProfitDetailRecordActivity.this.context, R.color.global));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // The title container is read after setNavigator, since the navigator builds its layout
        // when it is attached to the indicator.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour is transparent. Its 70dp intrinsic width leaves a 70dp
        // gap, and SHOW_DIVIDER_MIDDLE places it only between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPx(70);
            }
        });
        ViewPagerHelper.bind(indicator, viewPager);
        // Builds and loads page 0 at once, since selecting the first page at startup does not go
        // through onPageSelected.
        showPage(0);
    }

    /**
     * Valid positions are 0 and 1. On the first call for a position, this builds the page in its
     * container, attaches it and loads its data. Every call, first or not, ends with onReset on
     * the page.
     */
    private void showPage(int position) {
        if (pageFragments == null) {
            return;
        }
        AbsProfitView fragment = pageFragments[position];
        if (fragment == null) {
            if (pageContainers == null) {
                return;
            }
            if (position >= pageContainers.size()) {
                return;
            }
            FrameLayout container = pageContainers.get(position);
            if (container == null) {
                return;
            }
            if (position == 0) {
                fragment = new CashView(context, container);
            } else if (position == 1) {
                fragment = new ExchangeView(context, container);
            }
            if (fragment == null) {
                return;
            }
            pageFragments[position] = fragment;
            fragment.addToParent();
            fragment.loadData();
        }
        if (fragment != null) {
            fragment.onReset();
        }
    }

    @Override
    public void onClick(View v) {
        //提现
        if (v.getId() == R.id.btn_add) {
            startCashActivity();
        }
    }

    /**
     * Starts CashActivity with no extras and no result request, so no account id passes either
     * way.
     */
    private void startCashActivity() {
        Intent intent = new Intent(context, CashActivity.class);
        startActivity(intent);
    }
}
