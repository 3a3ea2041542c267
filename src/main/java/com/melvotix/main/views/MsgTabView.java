/*
 * Builds a three-tab message screen from a ViewPager of three empty FrameLayout containers, a
 * MagicIndicator tab strip bound to it, and a clear button. Each page view is created lazily in
 * selectPage the first time its tab is chosen by swipe or tap. It is added to its container,
 * hooked to the activity lifecycle and cached in pages, so later selections only call
 * onStateChanged. onReset shows the current page again. The clear button is visible only on the
 * first tab; it asks for confirmation, deletes all IM conversations and posts a DeleteEvent.
 */
package com.melvotix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.event.DeleteEvent;
import com.melvotix.common.util.ClickUtils;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MsgTabView extends ToggleView implements View.OnClickListener {

    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private View clearButton;
    /**
     * Cache of page views indexed by tab position; a null slot means that page has not been built
     * yet.
     */
    private ToggleView[] pages;

    private MsgListView msgPage;//消息主页
    private FriendListView friendPage;//好友
    private RoomFollowView followPage;//关注
    /**
     * One container per tab, handed to the pager adapter in initViews; page views are attached
     * into these containers rather than into the pager itself.
     */
    private List<FrameLayout> pageContainers;

    public MsgTabView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_msg;
    }

    @Override
    public void initViews() {
        clearButton= findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        pageContainers = new ArrayList<>();
        // Three containers, matching the three titles and the three cases in selectPage, so these
        // counts must change together.
        for (int i = 0, count = 3; i < count; i++) {
            FrameLayout pageContainer = new FrameLayout(mContext);
            pageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageContainers.add(pageContainer);
        }
        pages = new ToggleView[3];
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps every page alive offscreen, so built page views are
        // not torn down when swiping away.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ViewPagerAdapter(pageContainers));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clear applies only to the message tab; INVISIBLE hides the button but keeps its
                // space in the layout.
                clearButton.setVisibility(position==0? View.VISIBLE:View.INVISIBLE);
                // show is false here, whereas onReset passes true.
                selectPage(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabIndicator = findViewById(R.id.indicator);
        final String[] titles = {ResUtil.getString(R.string.im_msg),
                ResUtil.getString(R.string.friend),
                ResUtil.getString(R.string.msg_follow)
        };
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor(mContext,R.color.gray));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(mContext,R.color.black));
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(20);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the item fires onPageSelected when the tab changes, so
                        // selectPage can run twice for one tap; the page is still built only once,
                        // because the second call finds it cached.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                        selectPage(index, false);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setDrawableHeight(UIUtil.dip2px(context, (double) 10));//设置指示器长度
                indicator.setDrawableWidth(UIUtil.dip2px(context, (double) 28));
                indicator.setIndicatorDrawable(mContext.getResources().getDrawable(com.melvotix.voice.R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager so swipes move the indicator and the selected title.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    //视图显示
    private void selectPage(int position, boolean show) {
        // pages is null until initViews runs, so calls made before that do nothing.
        if (pages == null) {
            return;
        }
        // position must lie within 0..2, the length of pages.
        ToggleView currentPage = pages[position];
        if (currentPage == null) {
            if (pageContainers != null && position < pageContainers.size()) {
                FrameLayout container = pageContainers.get(position);
                if (container == null) {
                    return;
                }
                // Each tab index maps to one page type, and that tab's container becomes the new
                // page's parent.
                if (position == 0) {
                    msgPage = new MsgListView(mContext, container);
                    currentPage = msgPage;
                }
                if (position == 1) {
                    friendPage = new FriendListView(mContext, container);
                    currentPage = friendPage;
                }
                if (position == 2) {
                    followPage = new RoomFollowView(mContext, container);
                    currentPage = followPage;
                }
                // An index with no matching page type leaves currentPage null, so nothing is
                // cached or attached.
                if (currentPage == null) {
                    return;
                }
                // Cached first so that every later selection skips construction, attaching and
                // subscribing.
                pages[position] = currentPage;
                // Attaching to the container and subscribing to the activity lifecycle happen once
                // per page.
                currentPage.addToParent();
                currentPage.subscribeActivityLifeCycle();
            }
        }
        if (currentPage != null) {
            // Runs on the first build and on every reselection, passing the tab index and the show
            // flag.
            currentPage.onStateChanged(position, show);
        }
    }

    @Override
    public void onReset() {
        if (viewPager != null) {
            // Selects the visible tab again with show set to true, building its page first if
            // needed.
            selectPage(viewPager.getCurrentItem(), true);
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtils throttles repeated taps, so rapid clicks cannot open several dialogs.
        if(!ClickUtils.canClick()){
            return;
        }
        if (v.getId() == R.id.btn_clear) {
            DialogUtils.showSimpleDialogWithButtons(mContext, ResUtil.getString(R.string.suredelete),  ResUtil.getString(R.string.confirm),
                    ResUtil.getString(R.string.cancel), new DialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String content) {
                            // Deletes every conversation through the IM singleton, then posts
                            // DeleteEvent on the default EventBus for its subscribers; the
                            // dialog's content argument is unused.
                            ImManager.getInstance().deleteAllConversations();
                            EventBus.getDefault().post(new DeleteEvent());
                        }
                    });
        }
    }
}
