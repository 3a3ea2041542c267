/*
 * Presents two room management lists as tabs, each a RoomManagementView placed into its own
 * FrameLayout inside a ViewPager with a title indicator. getTitles supplies the tab titles and so
 * also fixes how many containers and page slots exist. loadPage builds a tab's view the first time
 * the tab is selected, caches it in pages and calls onReset only at that moment, so revisiting a
 * tab shows its existing view without another reset. Page 0 is built directly at the end of
 * initTabs, and the other tab through the page-change listener.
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
import com.melvotix.common.custom.SimplePagerTitleView2;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.views.RoomManagementView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 房间管理
 */
public class RoomManagementActivity extends AbsActivity{

    /**
     * The MagicIndicator from the layout; inside getIndicator a local of the same name shadows it.
     */
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * Built views by position, sized to the title count and null until first selected.
     */
    private ToggleView[] pages;
    private List<FrameLayout> pageLayouts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_management;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagementActivity.class));
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("房间管理");
        indicator=findViewById(R.id.indicator);
        viewPager =findViewById(R.id.viewPager);
        // initTabs needs both indicator and viewPager, so they are looked up first.
        initTabs();
    }
    private void initTabs(){
        // The title array sizes both the containers and the pages array, so their indices line up
        // with pager positions.
        final String[] titles=getTitles();
        pageLayouts=new ArrayList<>();
        for (int i=0;i<titles.length;i++){
            FrameLayout pageLayout=new FrameLayout(context);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(pageLayout);
        }
        pages=new ToggleView[titles.length];//防止重复加载
        if(titles.length>1){
            viewPager.setCurrentItem(titles.length-1);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Fires only when the position changes, which is why initTabs loads page 0 itself.
                loadPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView2 simplePagerTitleView = new SimplePagerTitleView2(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(RoomManagementActivity.this.context, R.color.gray));
                // Selected titles switch from the gray color to textColor1 and grow from 14 to 16.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(RoomManagementActivity.this.context,R.color.textColor1));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalTextsize(14);
                simplePagerTitleView.setSelectedTextsize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps only move the pager; building the page then follows through
                        // onPageSelected.
                        if(RoomManagementActivity.this.viewPager!=null){
                            viewPager.setCurrentItem(index);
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
                // A 28 by 10 dp image marks the selected title.
                indicator.setIndicatorDrawable(RoomManagementActivity.this.context.getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes and selection.
        ViewPagerHelper.bind(indicator,viewPager);
        // Page 0 is the pager's starting page and no selection event arrives for it, so it is
        // built here.
        loadPage(0);
    }

    public String[] getTitles() {
        return new String[]{"禁言","拉黑"};
    }

    /**
     * Returns early if the page slots or containers are not ready, or if the position has no
     * container. Position 0 gets a RoomManagementView with 1 and position 1 one with 2; any other
     * position builds nothing and stays empty. Once a position is cached, later calls for it do
     * nothing.
     */
    private void loadPage(int position) {
        if(pages==null){
            return;
        }
        ToggleView pageView=pages[position];
        if(pageView==null &&pageLayouts!=null){
            if(pageLayouts.size()<=position){
                return;
            }
            FrameLayout frameLayout=pageLayouts.get(position);
            if(frameLayout==null){
                return;
            }
            if(position==0){
                pageView=new RoomManagementView(context,frameLayout,1);
            }else if(position==1){
                pageView=new RoomManagementView(context,frameLayout,2);
            }
            if(pageView==null){
                return;
            }
            // Cached before attaching, so the null check above blocks a second build into the same
            // container.
            pages[position]=pageView;
            pageView.addToParent();
            pageView.subscribeActivityLifeCycle();
            // only loaded when the page is first created
            pageView.onReset();
        }
    }
}
