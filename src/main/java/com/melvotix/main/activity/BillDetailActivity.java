/*
 * Shows two tabs of BillDetailView pages for the bill type passed in the launching Intent.
 * setupViews creates one FrameLayout per title, sets them on the ViewPager and binds a
 * MagicIndicator title strip; swipes and title taps both reach showPage through the page-change
 * listener. showPage builds each tab's view on its first selection, stores it in pageViews and
 * calls onReset on every selection. onDestroy cancels three named requests.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.views.BillDetailView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BillDetailActivity extends AbsActivity {

    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Set to whichever BillDetailView was created last; once both tabs have been shown it holds
     * the view of whichever tab was opened second.
     */
    private BillDetailView pageView;
    private List<FrameLayout> pageLayouts;
    private ToggleView[] pageViews;
    /**
     * Read from the launching Intent's "type" extra, used in the screen title and given to every
     * page view.
     */
    private String billType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    /**
     * Puts type into the "type" extra that initViews reads back as billType.
     */
    public static void start(Context context,String type) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        // Must be read before setupViews, because showPage hands billType to each BillDetailView
        // it creates; the title is billType followed by a fixed suffix.
        billType = getIntent().getStringExtra("type");
        setTitleText(billType+"账单");
        setupViews();
    }

    private void setupViews() {
        final String[] titles = getTitles();
        pageLayouts = new ArrayList<>();
        for (int i = 0, len = titles.length; i < len; i++) {
            FrameLayout pageLayout = new FrameLayout(context);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(pageLayout);
        }
        pageViews = new ToggleView[titles.length];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With two tabs the limit is 1, so the off-screen tab stays attached and a built view
        // survives a swipe away.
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
                // Swipes and title taps both arrive here, so showPage is the one place where tabs
                // are built and refreshed.
                showPage(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator navigator = new CommonNavigator(context);
        // Titles keep their natural width rather than filling the strip.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(BillDetailActivity.this.context,R.color.textColor4));
                titleView.setSelectedColor(ContextCompat.getColor(BillDetailActivity.this.context,R.color.textColor1));
                titleView.setText(titles[position]);
                // Unlike the color, the text size stays 16 in both states.
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only moves the pager; the listener above then calls showPage.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return titleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                // A 28 by 10 dp image from the dynamic module's resources marks the selected
                // title.
                indicator.setIndicatorDrawable(BillDetailActivity.this.context.getResources().getDrawable(
                        com.dynamic.R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Builds the first tab directly, as no selection change has fired yet.
        showPage(0);
    }

    /**
     * Two titles, so two pages and two cache slots.
     */
    public String[] getTitles(){
        return new String[]{"收入","支出"};
    }

    /**
     * Lazily builds the view for position and resets it each time the tab is selected; returns
     * early when setup has not run or there is no layout at that position.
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
            // The first tab passes 1 and any other tab passes 2 as the third constructor argument,
            // along with billType.
            if (position == 0) {
                this.pageView = new BillDetailView(context, pageLayout,1,billType);
                pageView = this.pageView;
            } else {
                this.pageView = new BillDetailView(context, pageLayout,2,billType);
                pageView = this.pageView;
            }
            // Cached, so later visits to this tab skip construction and only call onReset.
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
        // Cancels pending requests under these three names when the screen closes.
        ServerApi.cancelRequest("Record.GetScoreLogList");
        ServerApi.cancelRequest("Record.GetBalanceLogList");
        ServerApi.cancelRequest("Record.GetPurpleLogList");
    }
}
