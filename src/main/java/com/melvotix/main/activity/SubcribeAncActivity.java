/*
 * Two-tab screen: tab 0 holds a SubcribeAncView and tab 1 a SubcribeAudView, each built lazily
 * into a FrameLayout shown by a ViewPager. Tab titles come from string resources and are drawn
 * with colour transitions over a fixed-width line indicator. ViewPagerHelper keeps the indicator
 * in step with the pager. showPage is the one entry point, for both the first display and each
 * selection: it creates, attaches and loads a page once, then calls onReset on every visit.
 */
package com.melvotix.main.activity;

import android.content.Context;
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
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.views.SubcribeAncView;
import com.melvotix.main.views.SubcribeAudView;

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
 * 关注主播
 */

public class SubcribeAncActivity extends AbsActivity {
    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Indexed by page position; a slot stays null until showPage builds that page.
     */
    private ToggleView[] pageViews;
    private List<FrameLayout> pageLayouts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subcribe_anc;
    }

    @Override
    protected void initViews() {
        pageLayouts = new ArrayList<>();
        // Two frames, matching the two titles and the two pageViews slots.
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
        }
        viewPager = findViewById(R.id.viewPager);
        // With two pages a limit of 1 keeps both attached once built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any selection, by swipe or by tapping a title, goes through showPage.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Assigned before showPage(0) runs at the end of initViews; showPage returns early while
        // this array is null.
        pageViews = new ToggleView[2];
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = {
                ResUtil.getString(R.string.chat_subcribe_me),
                ResUtil.getString(R.string.chat_subcribe_me_2)

        };
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                // ColorTransitionPagerTitleView blends between the gray normal colour and the
                // selected colour as the pager scrolls.
                pagerTitleView.setNormalColor(ContextCompat.getColor(SubcribeAncActivity.this.context, R.color.gray1));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(SubcribeAncActivity.this.context, R.color.textColor));
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(17);
                pagerTitleView.getPaint().setFakeBoldText(true);
                // Tapping a title selects its page, and the pager's listener then calls showPage.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });

                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the line at the fixed 18dp width instead of matching the
                // title width.
                indicator.setLineWidth(DisplayUtils.dpToPx(18));
                indicator.setRoundRadius(DisplayUtils.dpToPx(2));
                indicator.setColors(ContextCompat.getColor(SubcribeAncActivity.this.context, R.color.global));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Read after setNavigator, which is when the navigator lays out its title row.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set draws nothing, so overriding only its intrinsic width
        // turns it into a 30dp empty gap. SHOW_DIVIDER_MIDDLE places it only between the two
        // titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPx(30);
            }
        });
        ViewPagerHelper.bind(indicator, viewPager);
        // Needed because the pager fires no onPageSelected for the page it starts on.
        showPage(0);
    }

    private void showPage(int position) {
        if (pageViews == null) {
            return;
        }
        ToggleView pageView = pageViews[position];
        if (pageView == null) {
            List<FrameLayout> pageFrames = pageLayouts;
            if (pageFrames == null || position >= pageFrames.size()) {
                return;
            }

            FrameLayout frameLayout = pageFrames.get(position);
            if (frameLayout == null) {
                return;
            }
            // Position 0 is the anchor list and 1 the audience list; any other position leaves
            // pageView null and returns without storing anything.
            if (position == 0) {
                pageView = new SubcribeAncView(context, frameLayout);
            } else if (position == 1) {
                pageView = new SubcribeAudView(context, frameLayout);
            }
            if(null==pageView){
                return;
            }
            pageViews[position] = pageView;
            pageView.addToParent();
            pageView.loadData();
        }
        if (pageView != null) {
            // onReset runs on every visit, including the first, straight after loadData.
            pageView.onReset();
        }
    }

}
