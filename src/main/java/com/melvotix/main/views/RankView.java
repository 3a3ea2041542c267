/*
 * Hosts the consumption and profit leaderboards as two pages of a ViewPager under a MagicIndicator
 * title bar. initViews creates one empty FrameLayout per page and shows defaultTab. switchTab
 * builds each list view the first time its page is selected or reset, then keeps it in tabViews.
 * The view subscribes to EventBus for FollowEvent so every built list can update the followed
 * user's row, and onDestroy unsubscribes.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankView extends ToggleView {

    /**
     * Page to open with, read from the first argument in handleArgs; it also decides which title
     * is visible.
     */
    private int defaultTab;
    private MyViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * One empty holder per page. The pager adapter shows these, and list views are added into them
     * later.
     */
    private List<FrameLayout> pageContainers;
    /**
     * The built list view for each page index, null until switchTab creates it. Index 0 holds the
     * consume list and index 1 the profit list.
     */
    private MainListView[] tabViews;
    private ConsumeListView consumeView;
    private ProfitListView profitView;

    public RankView(Context context, ViewGroup parentView, int tab) {
        super(context, parentView, tab);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_list;
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // args[0] must be an Integer, or this cast throws.
        defaultTab = (int) args[0];
    }

    @Override
    public void initViews() {
        pageContainers = new ArrayList<>();
        // Exactly two pages, matching the two titles and the two slots of tabViews.
        for (int i = 0; i < 2; i++) {
            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageContainers.add(container);
        }
        tabViews = new MainListView[2];
        viewPager = findViewById(R.id.viewPager);
        viewPager.setIsScroll(false);
        // With only two pages, a limit of 1 keeps both page holders alive when switching.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageContainers));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection builds that page's list if needed and then resets it.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = findViewById(R.id.indicator);
        final String[] titles = {ResUtil.getString(R.string.consume_rank), ResUtil.getString(R.string.profit_rank)};
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Only the tab this view was opened with gets a visible title
                if (index == defaultTab) {
                    simplePagerTitleView.setNormalColor(0xff969696);
                    simplePagerTitleView.setSelectedColor(0xff323232);
                    simplePagerTitleView.setText(titles[index]);
                    simplePagerTitleView.setTextSize(18);
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    int padding = DisplayUtils.dpToPx(20);
                    simplePagerTitleView.setPadding(padding, 0, padding, 0);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (viewPager != null) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    });
                }

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn under the titles.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the title bar's selection in step with the pager's scrolls and page changes.
        ViewPagerHelper.bind(indicator, viewPager);
        // onReset calls switchTab for whichever page is current, so the first page shown is also
        // built there.
        viewPager.setCurrentItem(defaultTab);
        // Registered here and unregistered in onDestroy; follow events update the open lists.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up or builds the list for position, then resets it on every call. For example, the
     * first call with 1 creates a ProfitListView inside the second holder, stores it in
     * tabViews[1], adds and resumes it, then resets it. A later call with 1 only resets it.
     */
    private void switchTab(int position) {
        if (tabViews == null) {
            return;
        }
        MainListView listView = tabViews[position];
        if (listView == null) {
            if (pageContainers != null && position < pageContainers.size()) {
                FrameLayout container = pageContainers.get(position);
                if (container == null) {
                    return;
                }
                // Positions other than 0 and 1 leave listView null and return without building
                // anything.
                if (position == 0) {
                    listView = consumeView = new ConsumeListView(mContext, container);
                } else if (position == 1) {
                    listView = profitView = new ProfitListView(mContext, container);
                }
                if (listView == null) {
                    return;
                }
                tabViews[position] = listView;
                // Attached and resumed only once, on creation; the reset below runs on every
                // switch.
                listView.addToParent();
                listView.onResume();

            }
        }
        if (listView != null) {
            listView.onReset();
        }
    }

    @Override
    public void onReset() {
        if (viewPager != null) {
            // Reset goes to the page currently showing, building its list first if it has none
            // yet.
            switchTab(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (tabViews != null) {
            for (MainListView listView : tabViews) {
                if (listView != null) {
                    listView.updateItem(e.getToUid(), e.getIsAttention());
                }
            }
        }
    }
}
