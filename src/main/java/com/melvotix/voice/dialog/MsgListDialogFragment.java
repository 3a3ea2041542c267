/*
 * Shows a bottom sheet with two swipeable pages, a MessageListView page and a WorldMessageListView
 * page, linked to a tab indicator whose titles come from string resources. Each page starts as an
 * empty FrameLayout. selectPage builds a page's ToggleView on its first selection, attaches it and
 * loads its data, then passes it the selected index on every selection. Page changes reach
 * selectPage from both the pager listener and tab clicks, and the "page" argument chooses the
 * starting page.
 */
package com.melvotix.voice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.voice.R;
import com.melvotix.voice.views.MessageListView;
import com.melvotix.voice.views.WorldMessageListView;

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

public class MsgListDialogFragment extends AbsDialogFragment {
    private String roomId;
    private String liveUid;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private List<FrameLayout> pageViews;
    /**
     * Lazily created page views, one slot per page in the same order as pageViews; a null slot
     * means that page has not been shown yet.
     */
    private ToggleView[] pageFragments;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_msg_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Full-width, content-height sheet pinned to the bottom and animated upward.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is bound, so the pager stays without an adapter.
        if (bundle == null) {
            return;
        }
        roomId = bundle.getString("room_id");
        liveUid = bundle.getString("liveUid");
        pageViews = new ArrayList<>();
        // Two containers, one per title; this count must match the titles array and the two
        // branches in selectPage.
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(frameLayout);
        }
        pageFragments = new ToggleView[2];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With two pages, a limit of 1 keeps the other page in the pager while either one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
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
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = new String[]{ResUtil.getString(R.string.voice_msg_chat),ResUtil.getString(R.string.voice_msg_world)};
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the two titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.black));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title moves the pager and also calls selectPage directly.
                        // When the page actually changes, the pager listener calls selectPage
                        // again, which only repeats onIndexChanged because the view is already
                        // cached.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                        selectPage(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(mContext.getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        /* 初始化显示所选列表（默认私聊）；翻到别的页时由 onPageSelected 显示 */
        int page = bundle.getInt("page");
        viewPager.setCurrentItem(page);
        // setCurrentItem(0) on a pager that is already at page 0 fires no onPageSelected, so page
        // 0 is selected here by hand. A missing "page" key reads as 0.
        if (page == 0) {
            selectPage(0);
        }
    }

    /**
     * 切换页面
     */
    private void selectPage(int position) {
        // Returns early when onActivityCreated stopped before creating the arrays.
        if (pageFragments == null) {
            return;
        }
        // position is expected to be 0 or 1, the only indices pageFragments holds.
        ToggleView fragment = pageFragments[position];
        if (fragment == null) {
            if (pageViews == null || position >= pageViews.size()) {
                return;
            }
            FrameLayout container = pageViews.get(position);
            if (container == null) {
                return;
            }
            // Index 0 builds the MessageListView and index 1 the WorldMessageListView inside that
            // page's container. addToParent and loadData run once per page, on its first
            // selection.
            if (position == 0) {
                fragment = new MessageListView(mContext, container);
            }
            if (position == 1) {
                fragment = new WorldMessageListView(mContext, container);
            }
            if (fragment == null) {
                return;
            }
            pageFragments[position] = fragment;
            fragment.addToParent();
            fragment.loadData();
        }
        if (fragment != null) {
            // Runs on every selection, including the first, after the view exists.
            fragment.onIndexChanged(position);
        }
    }

}
