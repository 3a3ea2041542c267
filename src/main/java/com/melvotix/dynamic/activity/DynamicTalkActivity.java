/*
 * Shows one talk topic: a header with title, description, avatar, background and count, above two
 * swipeable list pages for hot and newest posts. start() puts the id and text into the intent
 * extras "taikId" and "taikText", and initViews reads them back. initViews builds one FrameLayout
 * host per tab, binds the MagicIndicator titles to the ViewPager and loads page 0. Each page's
 * DynamicTalkView is created on the first loadPage call for its position. updateTalkInfo refills
 * the header and stores the title, description and avatar that the share dialog sends. onDestroy
 * cancels the list request.
 */
package com.melvotix.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamic.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.dialog.CommonShareDialogFragment;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.mob.ShareData;
import com.melvotix.common.mob.ShareHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.dynamic.views.DynamicTalkView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class DynamicTalkActivity extends AbsDynamicActivity {

    private RoundedImageView avatarView;
    private TextView titleView;
    private TextView tipView;
    private TextView numView;
    private ImageView bgImage;

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<FrameLayout> pageLayouts;
    /**
     * One slot per tab, indexed by pager position; a slot stays null until loadPage creates the
     * view for that position.
     */
    private DynamicTalkView[] talkPages;
    /**
     * Holds whichever page view loadPage created most recently, not the selected page.
     */
    private DynamicTalkView lastPage;

    /**
     * Read from the "taikId" extra, defaulting to 0 when it is absent, and passed to every page
     * view loadPage creates.
     */
    private int talkId;

    /**
     * These three stay null until updateTalkInfo runs, so a share chosen before then sends a null
     * title, description and thumbnail.
     */
    private String talkTitle;
    private String talkDesc;
    private String talkAvatar;

    private ShareHelper shareHelper;

    /**
     * The extra keys written here must match the ones initViews reads, or the activity falls back
     * to id 0 and a null title text.
     */
    public static void start(Context context, int taikId, String taikText) {
        Intent intent = new Intent(context, DynamicTalkActivity.class);
        intent.putExtra("taikId", taikId);
        intent.putExtra("taikText", taikText);

        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_talk;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);


        talkId = getIntent().getIntExtra("taikId", 0);

        bgImage = findViewById(R.id.bg);
        avatarView = findViewById(R.id.avatar);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        numView = findViewById(R.id.tv_num);

        // A placeholder header title taken from the intent; updateTalkInfo later replaces it with
        // the title it is given.
        titleView.setText("#" + getIntent().getStringExtra("taikText"));

        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        pageLayouts = new ArrayList<>();

        // Two hosts, one per tab; this count must agree with the talkPages length and the two
        // titles, because positions index all three.
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
        }
        talkPages = new DynamicTalkView[2];
        // With only two pages, a limit of 1 keeps both hosts attached once they exist, so swiping
        // back does not destroy a page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs even if the page already exists, so its data reloads on every selection.
                // Only the selected page is then marked visible, for example position 1 makes
                // talkPages[0] invisible and talkPages[1] visible.
                loadPage(position);
                int size = talkPages.length;
                for (int i = 0; i < size; i++) {
                    DynamicTalkView homeView = talkPages[i];
                    if (homeView != null) {
                        homeView.setUserVisible(position == i);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Index 0 is the hot tab and index 1 the newest tab; loadPage passes the same index as the
        // page type.
        String[] titles = {ResUtil.getString(R.string.hotspot), ResUtil.getString(R.string.newest)};

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(
                new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return titles.length;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ScaleTransitionPagerTitleView scaleTransitionPagerTitleView =
                                new ScaleTransitionPagerTitleView(context);
                        // Resolves the color against the activity's context field, not against the
                        // context parameter the navigator passes in.
                        scaleTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(DynamicTalkActivity.this.context, R.color.gray));
                        scaleTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                        scaleTransitionPagerTitleView.setText(titles[index]);
                        scaleTransitionPagerTitleView.setTextSize(16);
                        scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (viewPager != null) {
                                    // Changing the item fires onPageSelected, which loads and
                                    // shows that page just as a swipe would.
                                    viewPager.setCurrentItem(index);
                                }
                            }
                        });
                        return scaleTransitionPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                        indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                        indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                        indicator.setIndicatorDrawable(DynamicTalkActivity.this.context.getResources().getDrawable(R.mipmap.icon_indicator));
                        indicator.setMode(2);
                        return indicator;
                    }
                }
        );
        indicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator, so the title highlight
        // follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);

        // ViewPager does not call onPageSelected for the initial item, so the first page must be
        // loaded here.
        loadPage(0);
    }


    /**
     * Creates the page view for a position at most once, stores it in talkPages, and loads its
     * first page of data. loadData runs on every call, including for pages that already
     * exist. The position must be 0 or 1, or indexing talkPages throws.
     */
    private void loadPage(int position) {
        if (talkPages == null) {
            return;
        }
        DynamicTalkView dynamicTalkView = talkPages[position];
        if (dynamicTalkView == null) {
            if (pageLayouts != null && position < pageLayouts.size()) {

                FrameLayout frameLayout = pageLayouts.get(position);
                if (frameLayout == null) {
                    return;
                }
                // The position doubles as the page type passed to DynamicTalkView: 0 for the hot
                // tab and 1 for the newest tab.
                if (position == 0) {
                    lastPage = new DynamicTalkView(context, frameLayout, 0, talkId);
                    dynamicTalkView = lastPage;
                } else if (position == 1) {
                    lastPage = new DynamicTalkView(context, frameLayout, 1, talkId);
                    dynamicTalkView = lastPage;
                }
                if (dynamicTalkView == null) {
                    return;
                }
                // Storing the view before the later calls means later selections reuse this
                // instance instead of creating another one.
                talkPages[position] = dynamicTalkView;
                dynamicTalkView.addToParent();
                dynamicTalkView.subscribeActivityLifeCycle();

            }
        }
        if (dynamicTalkView != null) {
            dynamicTalkView.loadData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged "getDynamicTalkList" when the screen is destroyed.
        DynamicApi.cancelRequest("getDynamicTalkList");

    }

    /**
     * Dispatches by the clicked view's id; any id other than the publish and share buttons does
     * nothing.
     */
    public void onTalkClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_publish) {
            startActivity(new Intent(context, DynamicPublishActivity.class));

        } else if (id == R.id.btn_share) {
            showShareDialog();

        }
    }

    private void showShareDialog() {
        CommonShareDialogFragment fragment = new CommonShareDialogFragment();
        fragment.setShareChannelCallback(new CommonShareDialogFragment.ShareChannelCallback() {
            @Override
            public void onChannelSelected(String channel) {
                // The config is read when a channel is picked, and the shared link is the site URL
                // from it, not a link specific to this talk.
                ConfigBean configBean = AppState.getInstance().getConfig();

                ShareData data = new ShareData();
                data.setTitle(talkTitle);
                data.setDescription(talkDesc);
                data.setThumbUrl(talkAvatar);
                data.setUrl(configBean.getSite_url());
                // Created on the first share and reused for later shares from this screen.
                if (shareHelper == null) {
                    shareHelper = new ShareHelper();
                }
                shareHelper.share2(context, channel, data, null);
            }
        });
        fragment.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }


    public void updateTalkInfo(String talkTitle, String talkDesc, String talkAvatar, String bgImg, String num) {
        this.talkTitle = talkTitle;
        this.talkDesc = talkDesc;
        this.talkAvatar = talkAvatar;
        titleView.setText("#" + talkTitle);
        tipView.setText(talkDesc);
        // An empty or null avatar or background URL leaves the image already shown unchanged
        // instead of clearing it.
        if (!TextUtils.isEmpty(talkAvatar)) {
            ImageLoader.loadImage(context, talkAvatar, avatarView);
        }
        if (!TextUtils.isEmpty(bgImg)) {
            ImageLoader.loadImage(context, bgImg, bgImage);
        }
        // The count string is inserted into the talk_num format resource, so that resource needs a
        // string placeholder.
        numView.setText(String.format(ResUtil.getString(R.string.talk_num), num));
    }


}
