/*
 * Task screen with three tabs in a ViewPager, opened on the tab given by the "toType" extra.
 * showPage builds pages lazily; the initial tab and every later selection go through it. Both
 * task-list pages share refreshListener, so an action in one reloads every built list. A
 * ChangTagEvent received through EventBus jumps back to the sign-in tab. onDestroy cancels the
 * three named task requests and unregisters from EventBus.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.event.ChangTagEvent;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.views.SignInView;
import com.melvotix.main.views.TaskListView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务列表
 */
@Route(path = "/main/TaskListActivity")
public class TaskListActivity extends AbsActivity {
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private List<FrameLayout> pageLayouts;
    private ToggleView[] pageViews;
    /**
     * The 0 initialiser is overwritten whenever an intent is present.
     */
    private int initialTab=0;

    /**
     * type is a page index: 0 opens sign-in, 1 opens the task list, 2 the newbie tasks. ViewPager
     * clamps out-of-range values to 0..2.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra("toType", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        Intent intent=getIntent();
        if (null!=intent){
            // A missing extra gives 1, so a plain intent opens the daily task list.
            initialTab=intent.getIntExtra("toType",1);
        }
        pageLayouts = new ArrayList<>();
        // The page count of 3 must match titles.length and the pageViews array.
        for (int i = 0; i < 3; i++) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
        }
        pageViews = new ToggleView[3];
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps all alive once built.
        viewPager.setOffscreenPageLimit(2);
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
        indicator = findViewById(R.id.indicator);
        final String[] titles = {
                ResUtil.getString(R.string.task_title1),
                ResUtil.getString(R.string.task_title2),
                ResUtil.getString(R.string.task_title3)

        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Unselected titles are a partly transparent white and selected ones solid white;
                // ScaleTransitionPagerTitleView also scales titles as the pager scrolls.
                pagerTitleView.setNormalColor(Color.parseColor("#CCFFFFFF"));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(TaskListActivity.this.context, R.color.white));
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(17);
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
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                // The indicator image comes from this module's resources.
                indicator.setIndicatorDrawable(TaskListActivity.this.context.getResources().getDrawable(R.mipmap.icon_indicator_white));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Runs after the adapter and page listener are set. Page 0 is built directly, because the pager
        // fires no onPageSelected for the page it already shows.
        if (initialTab == 0) showPage(0); else viewPager.setCurrentItem(initialTab);
        // Registered only after the initial page is shown, so no ChangTagEvent is handled during
        // setup.
        EventBus.getDefault().register(this);
    }

    private void showPage(int position) {
        if (pageViews == null) {
            return;
        }
        // An existing page is only reset; loadData runs once, at creation, except when
        // refreshListener reloads the lists.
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
            // Position 0 is the sign-in page, 1 the daily task list, 2 the newbie task list.
            if (position == 0) {
                pageView = new SignInView(context, frameLayout);
            } else {
                // Position 1 passes type 1 and position 2 passes type 0. refreshListener is a
                // field set when the activity is constructed, so it is already non-null here. Only
                // list pages get the listener, because the sign-in view is not a TaskListView.
                pageView = new TaskListView(context, frameLayout, position == 1 ? 1 : 0);
                ((TaskListView) pageView).setOnRefreshListener(refreshListener);
            }
            pageViews[position] = pageView;
            pageView.addToParent();
            pageView.loadData();
        }
        if (pageView != null) {
            pageView.onReset();
        }
    }

    /**
     * A claimed reward or a task started elsewhere changes the task lists: each built list reloads.
     */
    private final TaskListView.OnTaskActionListener refreshListener = new TaskListView.OnTaskActionListener() {
        @Override
        public void onSignTask() {
            // Starting at 1 skips the sign-in page. The cast holds because slots 1 and 2 only ever
            // hold TaskListView, and unbuilt slots are skipped.
            for (int i = 1; i < pageViews.length; i++) {
                if (pageViews[i] != null) {
                    ((TaskListView) pageViews[i]).markChanged();
                    pageViews[i].loadData();
                }
            }
        }

        @Override
        public void onOtherTask() {
            // Other task actions trigger the same reload of both lists.
            onSignTask();
        }
    };

    /**
     * Moving to page 0 fires onPageSelected, which builds or resets the sign-in page. If the pager
     * is already on 0, nothing fires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToSignInPage(ChangTagEvent e){
        if (viewPager!=null){
            viewPager.setCurrentItem(0);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled by name; the names must match those used by ServerApi for the task calls.
        ServerApi.cancelRequest("Task.GetUserTaskList");
        ServerApi.cancelRequest("Task.TakeActiveBonus");
        ServerApi.cancelRequest("Task.GetTaskReward");
        EventBus.getDefault().unregister(this);
    }
}
