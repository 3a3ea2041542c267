/*
 * Shows three ranking lists as swipeable tabs under a title indicator, plus a popup that switches
 * every list between this week and last week. initViews creates one empty FrameLayout per tab and
 * hands them to the ViewPager. A RankPageView is built into a layout only when loadPage first
 * reaches that tab, and is cached in pages afterwards. The page-change listener routes each
 * selection to loadPage, which calls onReset on the tab's view every time it is shown. weekType is
 * shared by loadPage and the week popup, so a week change reaches new pages through the
 * constructor and already built ones through setTargetUserId.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.SimplePagerTitleView2;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.main.R;
import com.melvotix.main.views.RankPageView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class RankActivity extends AbsActivity implements View.OnClickListener {
    /**
     * One slot per tab title, indexed by pager position and null until loadPage builds that tab's
     * view.
     */
    private RankPageView[] pages;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Only ever 0 or 1, used as a key into weekOptions; pages receive it shifted by one, so 0
     * becomes 1 and 1 becomes 2.
     */
    private int weekType;//0 是本周 1 是上周
    private TextView chooseTypeButton;
    private LayoutInflater inflater;
    /**
     * Maps each week key to its string resource. SparseIntArray keeps keys sorted, so keyAt(0) is
     * 0 and keyAt(1) is 1, and the popup can read both entries by index.
     */
    private SparseIntArray weekOptions;//0 是本周 1 是上周
    /**
     * Tab index taken from the launching intent; 0 when the extra is missing.
     */
    private int defaultPos;
    /**
     * Host containers for the tabs, created once in initViews; the adapter shows these and
     * loadPage fills them.
     */
    private List<FrameLayout> pageLayouts;

    /**
     * defaultPos is the tab to open: 0 魅力榜, 1 富豪榜, 2 战神榜.
     */
    public static void start(Context context, int defaultPos) {
        // The extra key must match the one read back in initViews.
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("default_pos", defaultPos);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(true);
        weekOptions = new SparseIntArray();
        weekOptions.put(0, R.string.this_week);
        weekOptions.put(1, R.string.last_week);
        // Every list starts on the current week.
        weekType = 0;
        chooseTypeButton = findViewById(R.id.btn_choose_type);
        chooseTypeButton.setOnClickListener(this);
        inflater = LayoutInflater.from(context);
        defaultPos = getIntent().getIntExtra("default_pos", 0);
        final String[] titles = {"魅力榜", "富豪榜", "战神榜"};
        pageLayouts = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FrameLayout pageLayout = new FrameLayout(context);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(pageLayout);
        }
        pages = new RankPageView[titles.length];//防止重复加载
        viewPager = findViewById(R.id.viewPager);
        // With three tabs, the other two stay within the pager's offscreen range from any tab, so
        // all three containers remain instantiated while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for taps, swipes and the initial setCurrentItem alike, so loadPage is the
                // single entry point for building and refreshing a tab.
                loadPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        magicIndicator = findViewById(R.id.magicIndicatorHead);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView2 simplePagerTitleView = new SimplePagerTitleView2(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFE5F2"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setNormalTextsize(16);
                // The selected title grows from 16 to 18 while its color switches to white.
                simplePagerTitleView.setSelectedTextsize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager; loading then follows through the
                        // page-change listener.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The indicator is drawn as a 28 by 10 dp image under the selected title.
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(RankActivity.this.context.getResources()
                        .getDrawable(com.melvotix.voice.R.mipmap.icon_indicator_white));
                indicator.setMode(2);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's highlight and position in step with pager scrolling and
        // selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // setCurrentItem fires onPageSelected through the listener added above, which loads
        // that page, and page 0 stays unbuilt until selected. Tab 0 is loaded directly.
        if (defaultPos > 0) {
            viewPager.setCurrentItem(defaultPos);
        } else {
            loadPage(0);
        }
    }


    /**
     * Builds the tab's RankPageView on first visit, attaches it and ties it to the activity
     * lifecycle, then resets it on this and every later visit. For example, opening on tab 1 and
     * swiping to tab 0 builds page 1, then page 0; returning to tab 1 only calls onReset.
     * Positions without a container or a matching branch return without building anything.
     */
    private void loadPage(int position) {
        if (pages == null) {
            return;
        }
        RankPageView pageView = pages[position];
        if (pageView == null && pageLayouts != null) {
            if (pageLayouts.size() <= position) {
                return;
            }
            FrameLayout frameLayout = pageLayouts.get(position);
            if (frameLayout == null) {
                return;
            }
            if (position == 0) {
                // Each tab gets its own position and the week shifted by one: weekType 0 passes 1,
                // weekType 1 passes 2.
                pageView = new RankPageView(context, frameLayout, position, weekType + 1);
            } else if (position == 1) {
                pageView = new RankPageView(context, frameLayout, position, weekType + 1);
            } else if (position == 2) {
                pageView = new RankPageView(context, frameLayout, position, weekType + 1);
            }
            if (pageView == null) {
                return;
            }
            // Cached before attaching, so a later selection reuses this view instead of building a
            // second one into the same container.
            pages[position] = pageView;
            pageView.addToParent();
            pageView.subscribeActivityLifeCycle();
        }
        // Runs for both newly built and cached pages, so every selection refreshes the tab.
        if (pageView != null) {
            pageView.onReset();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choose_type) {
            showWeekChooser();
        }
    }

    /**
     * Builds a new popup on each tap. The current week's option gets the first text color and the
     * other option the second, and each option carries its week key as its tag.
     */
    private void showWeekChooser() {
        View chooseView = inflater.inflate(R.layout.view_rank_week, null);
        // Fixed 60 dp width and content height; focusable, so it takes touches and can be
        // dismissed by tapping outside.
        PopupWindow chooseWindow = new PopupWindow(chooseView, DisplayUtils.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        chooseWindow.setOutsideTouchable(true);
        chooseWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.bg_rank_choose_week));
        TextView btn1 = chooseView.findViewById(R.id.btn_1);
        TextView btn2 = chooseView.findViewById(R.id.btn_2);
        if (weekType == 0) {
            btn1.setText(weekOptions.valueAt(0));
            btn1.setTextColor(Color.parseColor("#C582F3"));
            btn1.setTag(weekOptions.keyAt(0));
            btn2.setText(weekOptions.valueAt(1));
            btn2.setTextColor(Color.parseColor("#999999"));
            btn2.setTag(weekOptions.keyAt(1));
        } else if (weekType == 1) {
            btn1.setText(weekOptions.valueAt(0));
            btn1.setTextColor(Color.parseColor("#999999"));
            btn1.setTag(weekOptions.keyAt(0));
            btn2.setText(weekOptions.valueAt(1));
            btn2.setTextColor(Color.parseColor("#C582F3"));
            btn2.setTag(weekOptions.keyAt(1));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWindow.dismiss();
                Object tag = v.getTag();
                if (tag != null) {
                    // The tags are the week keys set above, 0 or 1, so the cast succeeds and the
                    // weekOptions lookup finds a stored key.
                    int type = (int) tag;
                    chooseTypeButton.setText(weekOptions.get(type));
                    // Choosing the week already shown only closes the popup and sets the label
                    // again; nothing reloads.
                    if (weekType != type) {
                        weekType = type;
                        for (int i = 0; i < pages.length; i++) {
                            if (pages[i] != null) {
                                // Uses the same mapping as loadPage: week 0 sends 1 and week 1
                                // sends 2. Cached pages learn of the change here, while unbuilt
                                // ones take it from weekType when created.
                                pages[i].setTargetUserId(weekType == 0 ? 1 : 2);
                            }
                        }
                        // Only the visible tab is refreshed now; other cached tabs pick up the new
                        // week through onReset when they are next selected.
                        loadPage(viewPager.getCurrentItem());
                    }

                }
            }
        };
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        // Drops the popup below the week button, shifted 10 dp left and 7 dp down.
        chooseWindow.showAsDropDown(chooseTypeButton, DisplayUtils.dpToPx(-10), DisplayUtils.dpToPx(7));
    }
}
