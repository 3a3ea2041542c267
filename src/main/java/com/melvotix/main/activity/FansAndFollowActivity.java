/*
 * Shows a two-tab screen for a user given by the "toUid" extra: the follow list at index 0 and the
 * fans list at index 1. A ViewPager holds one empty FrameLayout per tab, and a MagicIndicator tab
 * bar is bound to it so swipes and tab taps stay in step. Each list view is built lazily in
 * selectPage the first time its tab is selected, added into its frame and tied to the activity
 * lifecycle. After that every selection only calls onReset on it. onDestroy releases whichever
 * list views were built.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.views.FansListView;
import com.melvotix.main.views.FollowListView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FansAndFollowActivity extends AbsActivity {

    /**
     * Empty containers handed to the pager adapter up front; the list views attach themselves to
     * them later.
     */
    private List<FrameLayout> pageFrames;
    /**
     * Index-aligned with pageFrames; a null slot means that tab's view has not been built yet.
     */
    private ToggleView[] pages;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Tab to open first, from the "fansAndFollowPos" extra, defaulting to 0.
     */
    private int initialPos;

    private String toUid;

    private FansListView fansView;
    private FollowListView followView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_and_follow;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.new_user_edit_2));
        toUid = getIntent().getStringExtra("toUid");
        // Returning here leaves pages null, so selectPage does nothing for this instance.
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        initialPos = getIntent().getIntExtra("fansAndFollowPos", 0);
        pageFrames = new ArrayList<>();
        // Two frames, matching the two titles and the length of pages.
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageFrames.add(frameLayout);
        }
        pages = new ToggleView[2];
        viewPager = findViewById(R.id.viewPager);
        // Keeps the neighbouring page attached, so with two tabs both frames stay alive once
        // created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageFrames));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, swipe or tab tap, goes through selectPage, which builds the
                // page on its first visit.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = findViewById(R.id.indicator);

        final String[] titles = new String[]{
                ResUtil.getString(R.string.atten),
                ResUtil.getString(R.string.fans)
        };
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView titleTextView = new ScaleTransitionPagerTitleView(context);
                titleTextView.setNormalColor(Color.parseColor("#999999"));
                titleTextView.setSelectedColor(Color.parseColor("#333333"));
                titleTextView.setText(titles[index]);
                titleTextView.setTextSize(18);
                // A tap only changes the pager item; the page-change listener then runs
                // selectPage.
                titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleTextView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#F45977"));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);

        // Moving the pager to 1 fires onPageSelected, which builds that page, but the pager
        // already sits on 0, so no selection event would come and page 0 is built explicitly; any
        // value other than 1 opens tab 0.
        if (initialPos == 1) {
            viewPager.setCurrentItem(initialPos);
        } else {
            selectPage(0);
        }
    }

    /**
     * 选择页面
     */
    private void selectPage(int position) {
        if (pages == null) {
            return;
        }
        // position is 0 or 1 here, the only indices the pager and pages have.
        ToggleView page = pages[position];
        if (page == null) {
            if (pageFrames == null || position >= pageFrames.size()) {
                return;
            }
            FrameLayout frameLayout = pageFrames.get(position);
            if (frameLayout == null) {
                return;
            }
            // Index 0 is always the follow list, and every other index is the fans list.
            if (position == 0) {
                followView = new FollowListView(context, frameLayout, toUid);
                page = followView;
            } else {
                fansView = new FansListView(context, frameLayout, toUid);
                page = fansView;
            }
            pages[position] = page;
            // Attaching and lifecycle subscription happen once per page, on its first selection.
            page.addToParent();
            page.subscribeActivityLifeCycle();
        }
        // Runs on every selection, including the first, so returning to a tab resets it each time.
        page.onReset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both views are released and cleared; a tab never visited is still null and is skipped.
        if (fansView != null) {
            fansView.release();
            fansView = null;
        }
        if (followView != null) {
            followView.release();
            followView = null;
        }
    }
}
