/*
 * Shows a two-tab visitor screen: a ViewPager over two empty FrameLayout containers, tab titles
 * drawn by a MagicIndicator CommonNavigator, and page views built only when a tab is first shown.
 * showPage is reached from initPages, selectPage and the pager's page-change listener. On a tab's
 * first visit it creates the page view in that tab's container, caches it in pageViews and loads
 * its data once; after that it calls onReset on every visit. Leaving for the VIP screen sets a
 * flag that onResume consumes to re-read the user's VIP level and refresh the first page.
 * setLoadingVisible shows or hides a cancelable loading dialog.
 */
package com.melvotix.main.activity;

import android.app.Dialog;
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
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.views.VisitorISeenView;
import com.melvotix.main.views.VisitorSeenMeView;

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

@Route(path = "/main/VisitorListActivity")
public class VisitorListActivity extends AbsActivity {
    /**
     * Two full-size containers built in initPages, one per tab. The pager adapter shows these, and
     * the page views attach into them later.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Cache of built page views indexed by tab position. A null slot means that tab has not been
     * shown yet.
     */
    private ToggleView[] pageViews;
    /**
     * Kept apart from pageViews so onResume can reach the first tab's concrete type and refresh
     * its VIP state.
     */
    private VisitorSeenMeView firstPage;
    private Dialog loadingDialog;
    private ViewPager viewPager;
    private boolean isVip;
    /**
     * Set just before opening the VIP screen and cleared in the next onResume, so the VIP re-check
     * runs only on the return from that screen.
     */
    private boolean pendingVipCheck = false;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, VisitorListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initPages();
    }

    private void initPages() {
        loadingDialog = DialogUtils.createCancelableLoadingDialog(context);
        pageLayouts = new ArrayList<>();
        FrameLayout frameLayout;
        for (int i = 0; i < 2; i++) {
            frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
        }
        pageViews = new ToggleView[2];
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With two pages, a limit of 1 keeps both containers alive, so a built page is not torn
        // down when the other tab is selected.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab titles by index, in the same order as the pages: index 0 opens VisitorSeenMeView and
        // index 1 opens VisitorISeenView.
        String[] tabArray = {"谁看过我", "我看过谁"};
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, titles keep their natural width instead of sharing the bar
        // equally. The divider set below decides the gap between them.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(VisitorListActivity.this.context, R.color.textColor4));
                titleView.setSelectedColor(ContextCompat.getColor(VisitorListActivity.this.context, R.color.textColor1));
                titleView.setText(tabArray[index]);
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the page-change listener then
                        // builds or resets that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DisplayUtils.dpToPx(19));
                indicator.setLineHeight(DisplayUtils.dpToPx(3));
                indicator.setRoundRadius(DisplayUtils.dpToPx(2));
                indicator.setColors(ContextCompat.getColor(VisitorListActivity.this.context, R.color.pink5));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set draws nothing. Overriding its intrinsic width turns
        // the middle divider into a blank 40 dp gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPx(40);
            }
        });
        // Ties the indicator to the pager's scrolling and selection, so the underline and title
        // colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The pager does not report its starting page through onPageSelected, so the first tab is
        // built and loaded here explicitly.
        selectPage(0);
    }

    public void selectPage(int position) {
        showPage(position);
    }

    /**
     * Example: the first time tab 1 is shown, this creates a VisitorISeenView in pageLayouts[1],
     * stores it in pageViews[1], attaches it and loads its data. Later visits to tab 1 skip
     * straight to onReset.
     */
    private void showPage(int position) {
        // Returns when initPages has not run yet.
        if (pageViews == null) {
            return;
        }
        ToggleView view = pageViews[position];
        if (view == null) {
            if (pageLayouts == null || position >= pageLayouts.size()) {
                return;
            }
            FrameLayout frameLayout = pageLayouts.get(position);
            if (frameLayout == null) {
                return;
            }
            if (position == 0) {
                firstPage = new VisitorSeenMeView(context, frameLayout);
                view = firstPage;
            } else if (position == 1) {
                view = new VisitorISeenView(context, frameLayout);
            }
            if (view == null) {
                return;
            }
            pageViews[position] = view;
            view.addToParent();
            view.loadData();
        }
        if (view != null) {
            // Runs on every selection, including the first one right after the one-time build.
            view.onReset();
        }
    }

    /**
     * Only the view with id tv_go reacts. It marks the VIP check as pending before navigating, so
     * onResume can detect the return.
     */
    public void onVisitorClick(View v) {
        if (v.getId() == R.id.tv_go) {
            pendingVipCheck = true;
            RouteNavigator.navigateToVip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingVipCheck) {
            pendingVipCheck = false;
            // Any isvip value of 1 or more counts as VIP. A non-VIP result leaves the first page
            // untouched.
            isVip = AppState.getInstance().getUser().getIsvip() >= 1;
            if (isVip) {
                VisitorSeenMeView page = firstPage;
                // firstPage stays null if the first tab was never built, and then there is nothing
                // to refresh.
                if (page != null) {
                    page.refreshVipState();
                }
            }
        }
    }

    /**
     * Shows the dialog on true. On false it dismisses the dialog only while it is showing. Does
     * nothing before initPages has created the dialog.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingDialog != null) {
            if (visible) {
                loadingDialog.show();
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
