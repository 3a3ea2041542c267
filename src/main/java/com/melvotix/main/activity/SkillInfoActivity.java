/*
 * Skill-level screen with five pages in a ViewPager, each reached through an icon tab in a
 * MagicIndicator. showPage builds SkillInfoItemView pages lazily into pre-made FrameLayouts, and
 * every page is bound to the same SkillInfoBean. Skill info is fetched on every onResume; on
 * success the current page is marked changed and rebound. When one page reports a change through
 * onSkillChanged, each other built page is marked changed. onDestroy cancels both skill requests
 * by name.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SkillInfoBean;
import com.melvotix.main.views.SkillInfoItemView;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 技能等级
 */

@Route(path = "/main/SkillInfoActivity")
public class SkillInfoActivity extends AbsActivity implements SkillInfoItemView.OnSkillChangeListener {
    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Five fixed containers, one per page; the count must match pageViews and icons.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Filled lazily by showPage; a null slot means that page has not been built yet.
     */
    private SkillInfoItemView[] pageViews;
    /**
     * Null until the first successful load, and passed as it stands to bindSkill.
     */
    private SkillInfoBean skillInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SkillInfoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        pageLayouts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
        }
        pageViews = new SkillInfoItemView[5];
        viewPager = findViewById(R.id.viewPager);
        // With five pages a limit of 4 keeps every built page attached to the pager.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping or tapping a tab builds the page if needed and binds the current
                // skillInfo to it.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = findViewById(R.id.indicator);

        final int[] icons = {
                R.mipmap.icon_skill_1,
                R.mipmap.icon_skill_2,
                R.mipmap.icon_skill_3,
                R.mipmap.icon_skill_4,
                R.mipmap.icon_skill_5,
        };

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the five icon tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return icons.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                View indicatorHead = View.inflate(context, R.layout.indicatar_skill_head_icon, null);
                final RoundedImageView iconView = indicatorHead.findViewById(R.id.iv);
                iconView.setImageResource(icons[index]);
                pagerTitleView.setContentView(indicatorHead);
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                    }

                    // Scale runs between 1.0 and 0.7. Leaving gives 1.0 - 0.3 * leavePercent and
                    // entering gives 0.7 + 0.3 * enterPercent, so at 0.5 both icons sit at 0.85.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // The icon shrinks as its tab is left: at leavePercent 1.0 it reaches 0.7.
                        iconView.setScaleX(1.0f - leavePercent * 0.3f);
                        iconView.setScaleY(1.0f - leavePercent * 0.3f);

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        iconView.setScaleX(0.7f + enterPercent * 0.3f);
                        iconView.setScaleY(0.7f + enterPercent * 0.3f);
                    }
                });


                // The click goes on the icon, not the title view. Selecting the page makes
                // ViewPagerHelper move the indicator and onPageSelected build and bind the page.
                iconView.setOnClickListener(new View.OnClickListener() {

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
                // The indicator image is taken from the voice module's resources, not this
                // module's.
                indicator.setIndicatorDrawable(SkillInfoActivity.this.context.getResources().getDrawable(com.melvotix.voice.R.mipmap.icon_indicator_white));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so levels changed on another screen show up on return.
        loadSkillInfo();
    }

    private void loadSkillInfo() {
        ServerApi.getSkillLevelInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one element is handled; any other reply is ignored
                // without a message. A parse failure, or an exception from stopPage or showPage,
                // shows a toast and leaves skillInfo as it was.
                if (code == 0 && info.length > 0) {
                    try {
                        skillInfo = JSON.parseObject(info[0], SkillInfoBean.class);
                        // initViews builds no page, so on the first load this is what creates page
                        // 0. The current page is marked changed first, then built if missing and
                        // bound to the new info.
                        stopPage(viewPager.getCurrentItem());
                        showPage(viewPager.getCurrentItem());
                    } catch (Exception e) {
                        ToastUtil.showToast("数据解析失败");
                    }
                }
            }
        });


    }

    /**
     * An existing view is reused and only rebound. Example: the first visit to page 2 creates a
     * SkillInfoItemView for position 2, registers this activity as its listener, stores it,
     * attaches it and loads it. It then binds skillInfo, which may still be null if no load has
     * succeeded.
     */
    private void showPage(int position) {
        if (pageViews == null) {
            return;
        }
        SkillInfoItemView pageView = pageViews[position];
        if (pageView == null) {
            List<FrameLayout> pageFrames = pageLayouts;
            if (pageFrames == null || position >= pageFrames.size()) {
                return;
            }

            FrameLayout frameLayout = pageFrames.get(position);
            if (frameLayout == null) {
                return;
            }
            pageView = new SkillInfoItemView(context, frameLayout, position);
            pageView.setOnSkillChangeListener(this);
            pageViews[position] = pageView;
            pageView.addToParent();
            pageView.loadData();

        }
        if (pageView != null) {
            pageView.bindSkill(skillInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled by name; the names must match those used by ServerApi for these
        // calls.
        ServerApi.cancelRequest("Skill.SkillLevelInfo");
        ServerApi.cancelRequest("Skill.SkillLevelUp");
    }

    @Override
    public void onSkillChanged(int changedPage) {
        for (int i = 0; i < pageViews.length; i++) {
            if (pageViews[i] != null && i != changedPage) {
                pageViews[i].markChanged();
            }
        }
    }

    /**
     * No bounds check: position must be 0 to 4, and callers pass the pager's current item.
     */
    public void stopPage(int position) {
        if (pageViews[position] != null) {
            pageViews[position].markChanged();
        }
    }

}
