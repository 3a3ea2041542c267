/*
 * Shows a bottom-sheet dialog with one or two swipeable pages of users for a room: an online-user
 * list alone, or a contribution ranking followed by the online list, chosen by the "toType"
 * argument. onActivityCreated reads the arguments and builds one empty FrameLayout per page. It
 * then wires a ViewPager and a MagicIndicator tab strip to one shared title array and opens page
 * 0. showPage fills a page the first time it is shown and caches its ToggleView in
 * pageControllers, so later visits only call onIndexChanged. A user tap inside either list closes
 * the dialog and passes the uid to the listener set with setOnUserClickListener.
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
import com.melvotix.voice.views.UserListView;
import com.melvotix.voice.views.UserRankListView;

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

/**
 * 贡献/在线用户列表
 */

public class UserListDialogFrament extends AbsDialogFragment implements UserListView.OnUserClickListener {

    private String roomId;
    private String liveUid;
    private String onlineUserNum;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private int toType;
    /**
     * Starts at 2 and is lowered to 1 in onActivityCreated unless toType is 2; pageViews,
     * pageControllers and the titles array all use this size.
     */
    private int pageCount = 2;
    private List<FrameLayout> pageViews;
    /**
     * One slot per page, null until showPage first builds that page's view; the index matches
     * pageViews and the pager position.
     */
    private ToggleView[] pageControllers;
    private OnUserClickListener userClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Pins the dialog to the bottom edge at full screen width, lets its height follow its
        // content, and slides it in with the bottom-to-top animation.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments nothing is built, so the pager stays empty and pageControllers stays
        // null, which makes any later showPage call return at once.
        if (b == null) {
            return;
        }
        roomId = b.getString("room_id");
        liveUid = b.getString("liveUid");
        onlineUserNum = b.getString("online_user_num");
        // A missing toType counts as 1.
        toType = b.getInt("toType",1);

        final String[] titles;
        // Any toType other than 2 gives a single online-user page; only 2 puts the contribution
        // page in front, so page 0 is the ranking and page 1 the online list. The online title has
        // onlineUserNum formatted into it.
        if (toType != 2) {
            pageCount = 1;
            titles = new String[]{String.format(ResUtil.getString(R.string.online_user), onlineUserNum)};
        } else {
            titles = new String[]{
                    ResUtil.getString(R.string.contribute_list),
                    String.format(ResUtil.getString(R.string.online_user), onlineUserNum)
            };
        }
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageViews.add(frameLayout);
        }
        pageControllers = new ToggleView[pageCount];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (pageCount > 1) {
            // With two pages the limit is 1, so both pages stay attached and a list is not torn
            // down when the user swipes away from it.
            viewPager.setOffscreenPageLimit(pageCount - 1);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach showPage here; titles is shared with the tab strip, so the same
                // index picks the same title on both paths.
                showPage(position, titles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //下面指示器
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tabs across the strip's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(UserListDialogFrament.this.mContext, R.color.gray));
                titleView.setSelectedColor(ContextCompat.getColor(UserListDialogFrament.this.mContext, R.color.black));
                titleView.setText(titles[index]);
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // When this changes the current item, onPageSelected also calls
                            // showPage, so one tap can reach showPage twice; the second call finds
                            // the cached view and only repeats onIndexChanged.
                            viewPager.setCurrentItem(index);
                        }
                        showPage(index, titles[index]);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The indicator is drawn as the icon_indicator image, sized 28 by 10 dp.
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The pager does not report selection of its initial item, so page 0 is built and loaded
        // here explicitly.
        showPage(0, titles[0]);
    }

    /**
     * Builds the page's list view on first use, then tells it which index is now shown. index must
     * lie within pageControllers, which has pageCount slots; the checks below stop quietly if the
     * page containers are missing.
     */
    private void showPage(int index, String title) {
        if (pageControllers == null) {
            return;
        }
        ToggleView toggleView = pageControllers[index];
        if (toggleView == null) {
            if (pageViews == null) {
                return;
            }
            if (index >= pageViews.size()) {
                return;
            }
            FrameLayout frameLayout = pageViews.get(index);
            if (frameLayout == null) {
                return;
            }
            // The view type is picked by title text, not by index: only a title equal to this
            // literal gets the ranking view, created with 0 as its last argument, and every other
            // title gets the online list, created with 1.
            if (title.equals("贡献榜")) {
                toggleView = new UserRankListView(mContext, frameLayout, roomId, liveUid, 0);
                ((UserRankListView) toggleView).setOnUserClickListener(this);
            } else {
                toggleView = new UserListView(mContext, frameLayout, roomId, liveUid, 1);
                ((UserListView) toggleView).setOnUserClickListener(this);
            }
            // Cached before addToParent and loadData, so a later selection reuses this view instead of
            // building it and loading data again.
            pageControllers[index] = toggleView;
            toggleView.addToParent();
            toggleView.loadData();
        }
        if (toggleView != null) {
            toggleView.onIndexChanged(index);
        }
    }

    @Override
    public void onUserClick(String uid) {
        // The dialog closes before the listener runs, so the listener sees it already dismissed;
        // without a listener the tap only closes the dialog.
        dismiss();
        if (userClickListener != null) {
            userClickListener.onUserClick(uid);
        }
    }

    public void setOnUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public interface OnUserClickListener {
        void onUserClick(String uid);
    }
}
