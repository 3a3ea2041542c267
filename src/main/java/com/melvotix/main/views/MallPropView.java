/*
 * Builds a tabbed picker: a MagicIndicator title strip bound to a ViewPager, with one empty
 * FrameLayout page per name from getPropNames. The page for a tab is created only when that tab is
 * first selected, either by a swipe, a title tap or the initial call for page 0. Each page is a
 * PropListView that reports choices back here. onPropSelected then passes them to the outer
 * OnPropSelectedListener. The pageContainers and pageViews collections are index-parallel with the
 * name array, so all three must keep the same length.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.BgSimplePagerTitleView;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.bean.CarMallBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 道具商城
 */

public class MallPropView extends ToggleView implements PropListView.PropSelectListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * One FrameLayout per tab, filled in setupViews before the adapter sees them; ViewPagerAdapter
     * pages over exactly these containers.
     */
    private List<FrameLayout> pageContainers;
    /**
     * Lazily filled cache of page views, same length as pageContainers; a null slot means that
     * tab's list has not been built yet.
     */
    private ToggleView[] pageViews;
    /**
     * Outer receiver of prop choices; it may be null, in which case selections are dropped.
     */
    private OnPropSelectedListener listener;

    public MallPropView(Context context, ViewGroup parentView, int anchorViewId, int positionRule) {
        super(context, parentView, anchorViewId, positionRule);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_mall_prop;
    }

    @Override
    public void initViews() {
        setupViews();
    }

    /**
     * Order matters: containers and the empty pageViews array must exist before selectPage runs,
     * because selectPage returns early while pageViews is null.
     */
    private void setupViews() {
        final String[] propNames = getPropNames();
        pageContainers = new ArrayList<>();
        FrameLayout pageContainer;
        int len = propNames.length;
        for (int i = 0; i < len; i++) {
            pageContainer = new FrameLayout(mContext);
            pageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageContainers.add(pageContainer);
        }
        pageViews = new ToggleView[len];
        viewPager = findViewById(R.id.viewPager);
        // With the two names from getPropNames, the limit becomes 1, so the non-visible page is
        // kept alive rather than torn down when swiping.
        if (len > 1) {
            viewPager.setOffscreenPageLimit(len - 1);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageContainers));
        // Only onPageSelected is used: each page change, whether from a swipe or from a title tap
        // via setCurrentItem, goes through selectPage.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        magicIndicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode off lets the titles keep their own widths instead of being stretched to
        // share the full strip width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count is taken from the same array as the page count, so titles and pages
                // line up index for index.
                return propNames.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BgSimplePagerTitleView simplePagerTitleView = new BgSimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray));
                simplePagerTitleView.setNormalDrawable(mContext.getDrawable(R.drawable.bg_prop_indicator_unselector));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.black));
                simplePagerTitleView.setSelectedDrawable(mContext.getDrawable(R.drawable.bg_prop_indicator_selector));
                simplePagerTitleView.setText(propNames[index]);
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // The tap only moves the pager; the page is then built or reset
                            // through the onPageSelected listener.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected tab is shown only by the title view's
                // selected color and background drawable.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, not at the ends; with two tabs there is a single gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable created without a color is transparent and has no intrinsic size, so the
        // width override is what turns it into a 10dp gap.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPx(10);
            }
        });
        // Keeps the title strip's selection and scroll state in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Setting the adapter does not fire onPageSelected for the starting page, so page 0 is
        // built here explicitly.
        selectPage(0);
    }

    /**
     * The length of this array sets how many tabs and pages exist; selectPage builds index 0 with
     * last argument 0 and every other index with 1.
     */
    public String[] getPropNames() {
        return new String[]{"钻石", "元宝"};
    }

    /**
     * For example, the first swipe to position 1 finds pageViews[1] null, creates a PropListView
     * in container 1 with arguments 5 and 1, caches it, attaches it and resets it; later visits
     * only call onReset.
     */
    private void selectPage(int currentPosition) {
        if (pageViews == null) {
            return;
        }
        ToggleView currentView = pageViews[currentPosition];
        if (currentView == null) {
            if (pageContainers == null || currentPosition >= pageContainers.size()) {
                return;
            }
            FrameLayout container = pageContainers.get(currentPosition);
            if (container == null) {
                return;
            }
            if (currentPosition == 0) {
                PropListView zsView = new PropListView(mContext, container, 5, 0);
                zsView.setListener(this);
                currentView = zsView;
            } else {
                PropListView ypView = new PropListView(mContext, container, 5, 1);
                ypView.setListener(this);
                currentView = ypView;
            }
            // Cached before it is attached, so any later selection of this position reuses the
            // view instead of creating a second one.
            pageViews[currentPosition] = currentView;
            currentView.addToParent();
            currentView.subscribeActivityLifeCycle();
        }
        // Runs on every selection, both for a freshly created view and for a cached one.
        if (currentView != null) {
            currentView.onReset();
        }
    }

    @Override
    public void onPropSelected(CarMallBean bean, int coinType, int buyNum, int feeCoin) {
        if (bean == null) {
            return;
        }
        if (listener != null) {
            listener.onPropSelected(bean, coinType, buyNum, feeCoin);
        }
    }

    public void setOnPropSelectedListener(OnPropSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the hosting screen; the arguments are passed through unchanged from the
     * PropListView that raised them.
     */
    public interface OnPropSelectedListener {
        void onPropSelected(CarMallBean bean, int coinType, int buyNum, int feeCoin);
    }
}
