/*
 * Builds a user's home page from a server profile. initViews reads the "toUid" extra, binds views,
 * registers with EventBus and calls loadUserHome. Its callback keeps the first info element both
 * as raw JSON and as a UserHomeBean, and showUserInfo renders from both: header, photo wall, label
 * grid, media rows, playing-room row, follow and add buttons, and three lazily built tabs. Follow
 * and black events keep the buttons and the cached bean in step. onDestroy unregisters, cancels
 * tagged requests and releases the chat helper.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.PeerageIconView;
import com.melvotix.common.custom.ScaleTransitionPagerTitleView;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.event.BlackEvent;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.views.ToggleView;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.dynamic.bean.DynamicBean;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.im.dialog.UseSkillDialogFragment;
import com.melvotix.im.api.ImApi;
import com.melvotix.main.R;
import com.melvotix.main.adapter.PhotosAdapter;
import com.melvotix.main.adapter.UserHomeLabelAdapter;
import com.melvotix.main.bean.WallBean;
import com.melvotix.video.bean.VideoBean;
import com.melvotix.video.http.VideoApi;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.listener.AppBarStateListener;
import com.melvotix.main.views.FirstTabView;
import com.melvotix.main.views.SecondTabView;
import com.melvotix.main.views.ThirdTabView;
import com.melvotix.main.views.UserHomeWallView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/UserHomeActivity")
public class UserHomePageActivity extends AbsDynamicActivity implements AbsDialogFragment.DialogListener {

    /**
     * Read from the "toUid" extra; when it is empty, initViews returns before any view is bound or
     * the profile is requested.
     */
    private String targetUid;
    private ImageView backButton;
    private ImageView moreButton;
    private AppBarLayout appBar;

    private ViewPager photoPager;
    private RadioGroup indicatorGroup;
    /**
     * One wall view per photo, index-aligned with photoList and with the indicator buttons in
     * indicatorGroup.
     */
    private List<UserHomeWallView> pageViews;
    private AvatarFrameView avatarView;

    private TextView nameText;
    private TextView uidText;
    private TextView usernameText;
    private DrawableTextView ageView;
    private TextView levelText;
    private PeerageIconView peerageView;
    private View anchorView;
    private View toTopView;
    private View labelLayout;
    private RecyclerView labelRecycler;
    private TextView labelNumText;

    private View roomLayout;
    private TextView roomNameText;
    private ImageView roomImage;

    private ImageView emptyBgView;

    private MagicIndicator magicIndicator;
    private ViewPager tabPager;
    private FirstTabView firstTab;
    private SecondTabView secondTab;
    private ThirdTabView thirdTab;
    /**
     * Filled lazily by selectTab; a null slot means that tab's view has not been built yet. Its
     * length always equals tabTitles.length.
     */
    private ToggleView[] tabPages;
    private String[] tabTitles;
    /**
     * Empty FrameLayouts that the tab ViewPager pages through; each tab view is attached into the
     * container at its own index.
     */
    private List<FrameLayout> tabContainers;

    private List<WallBean> photoList;

    /**
     * Stays null until showUserInfo reads is_refuse_add, so the add button ignores taps before the
     * profile arrives.
     */
    private Boolean isAddRefused;

    private UserHomeBean userHome;//用户主页信息
    /**
     * Raw profile object. It is kept beside userHome because photos, isFriend, isattent and
     * is_refuse_add are read straight from the JSON.
     */
    private JSONObject userJson;
    private UserHomeBean.PlayRoomInfo playRoom;
    private Boolean isInitialized;
    private boolean isSelf;
    /**
     * Dialogs currently showing, kept up to date by the onDialogShow and onDialogDismiss
     * callbacks.
     */
    private HashSet<DialogFragment> shownDialogs;
    /**
     * Created on the first openChat, reused after that, and released in onDestroy.
     */
    private ChatHelper chatHelper;

    /**
     * Resolved once in initViews so the app bar listener can tint the back and more icons without
     * looking colours up on every offset change.
     */
    private int blackColor;
    private int whiteColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_page;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setLightStatusBar(true);
        isInitialized = false;
        targetUid = getIntent().getStringExtra("toUid");
        // Without a target uid nothing else is bound, registered or loaded.
        if (TextUtils.isEmpty(targetUid)) return;
        // isSelf picks the edit icon over the more icon and hides the bottom bar. It also later
        // decides what showMoreMenu opens and which mode PhotosAdapter gets.
        isSelf = AppState.getInstance().getUid().equals(targetUid);
        moreButton = findViewById(R.id.btn_more);
        if (isSelf) {
            moreButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_userhome_edit));

            // Only the own-page edit icon gets 3dp of padding on every side.
            int padding = DisplayUtils.dpToPx(3);
            moreButton.setPadding(padding, padding, padding, padding);

            findViewById(R.id.btn_bottom).setVisibility(View.GONE);
        } else {
            moreButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_more_home));

            findViewById(R.id.btn_bottom).setVisibility(View.VISIBLE);
        }

        blackColor = context.getResources().getColor(R.color.black);
        whiteColor = context.getResources().getColor(R.color.white);

        shownDialogs = new HashSet<>();
        backButton = findViewById(R.id.btn_back);
        avatarView = findViewById(R.id.avatar);
        usernameText = findViewById(R.id.tv_username);
        appBar = findViewById(R.id.toolbar);
        photoPager = findViewById(R.id.viewPager);
        indicatorGroup = findViewById(R.id.radio_group);

        nameText = findViewById(R.id.tv_name);
        uidText = findViewById(R.id.tv_uid);

        ageView = findViewById(R.id.tv_age);

        levelText = findViewById(R.id.tv_level);
        peerageView = findViewById(R.id.iv_peerage);
        anchorView = findViewById(R.id.iv_anchor);
        toTopView = findViewById(R.id.iv_to_top);
        labelLayout = findViewById(R.id.ll_label);
        labelRecycler = findViewById(R.id.rv_label);
        labelNumText = findViewById(R.id.tv_label_num);

        emptyBgView = findViewById(R.id.bg_none);

        roomLayout = findViewById(R.id.ll_room);
        roomNameText = findViewById(R.id.tv_room_name);
        roomImage = findViewById(R.id.iv_room);

        // Switches the header between two looks. Collapsed shows the username with black icons;
        // every other state hides it and uses white icons. The status bar flag flips with it.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // state 3: toolbar collapsed
                if (state == 3) {
                    setLightStatusBar(false);
                    usernameText.setVisibility(View.VISIBLE);
                    backButton.setColorFilter(blackColor);
                    moreButton.setColorFilter(blackColor);
                } else {
                    setLightStatusBar(true);
                    usernameText.setVisibility(View.GONE);
                    backButton.setColorFilter(whiteColor);
                    moreButton.setColorFilter(whiteColor);
                }

            }
        });

        magicIndicator = findViewById(R.id.indicator);
        tabPager = findViewById(R.id.userviewPager);
        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The enabled flag marks the selected tab. For example, selecting position 1
                // leaves tabPages[1] enabled and slots 0 and 2 disabled. Null slots for tabs that
                // were never built are skipped.
                for (int i = 0, length = tabPages.length; i < length; i++) {
                    ToggleView toggleView = tabPages[i];
                    if (toggleView != null) {
                        toggleView.setEnabled(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Registered before the request, so follow and black events that arrive while loading are
        // still caught; both handlers check userHome for null.
        EventBus.getDefault().register(this);
        // The own page never shows the add button, and updateFollowState returns early for the own
        // uid, so it stays hidden.
        if (targetUid.equals(AppState.getInstance().getUid())) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
        loadUserHome();
    }

    /**
     * Dispatches taps by view id. Most branches open another screen for targetUid; the rest act on
     * the loaded profile.
     */
    public void onUserHomePageClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            super.onBackPressed();
        } else if (id == R.id.btn_more) {
            showMoreMenu();
        } else if (id == R.id.btn_gift_cab) {
            GiftCabActivity.start(context, targetUid);
        } else if (id == R.id.ll_room) {
            // The room row only acts once showUserInfo has set playRoom.
            if (playRoom != null) {
                openChat(playRoom.getUid(), playRoom.getId());
            }
        } else if (id == R.id.btn_add) {
            // Taps before the profile loads do nothing. When the user refuses additions, a toast
            // shows instead of sending the friend request.
            if (isAddRefused == null) return;
            if (isAddRefused) {
                ToastUtil.showToast("对方已开启拒绝添加好友");
            } else {
                FriendManager.getInstance().addFriend2(targetUid);
            }
        } else if (id == R.id.btn_msg) {
            // The chat screen needs the avatar, nickname and frame from the loaded profile, so the
            // tap is ignored until then.
            if (userHome == null) return;
            NewChatRoomActivity.start(context, targetUid, userHome.getAvatar(), userHome.getUserNickname(), userHome.getHead_frame());
        } else if (id == R.id.btn_gift) {
            showGiftDialog();
        } else if (id == R.id.btn_skill) {
            showSkillDialog();
        } else if (id == R.id.ll_gift) {
            GiftCabActivity.start(context, targetUid);
        } else if (id == R.id.ll_car) {
            UserHomeCarActivity.start(context, targetUid);
        } else if (id == R.id.ll_fan) {
            UserHomeMyFansActivity.start(context, targetUid);
        } else if (id == R.id.ll_achieve) {
            UserHomeAchieveActivity.start(context, targetUid);
        } else if (id == R.id.ll_label) {
            TitleActivity.start(context, targetUid);
        } else if (id == R.id.btn_follow) {
            // No callback is passed, and the button text is not changed here. It changes in
            // onFollowEvent when a FollowEvent for this uid arrives.
            com.melvotix.common.http.ServerApi.setAttention(targetUid, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Only events for this page's user count. They keep the cached isattent in step with the
        // button, so later reads of the bean match what is shown.
        if (!TextUtils.isEmpty(targetUid) && targetUid.equals(e.getToUid())) {
            // A follow state of 1 also hides the add button through updateFollowState, unless this
            // is the own page.
            updateFollowState(e.getIsAttention() == 1);
            showFollow(e.getIsAttention());
            if (userHome != null)
                userHome.setIsattent(e.getIsAttention());
        }
    }

    /**
     * Updates the cached isblack so that showMoreMenu shows the matching label the next time it
     * opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(BlackEvent e) {
        if (!TextUtils.isEmpty(targetUid) && targetUid.equals(e.getToUid())) {
            if (userHome != null)
                userHome.setIsblack(e.getIsBlack());
        }
    }

    private void loadUserHome() {
        ServerApi.getUserHome(targetUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info element counts as success. Anything else
                // shows the server message and closes the page.
                if (code == 0 && info.length > 0) {
                    // Both forms are kept: the bean for typed getters, the JSON for fields read by
                    // key further down.
                    userJson = JSON.parseObject(info[0]);
                    userHome = JSON.toJavaObject(userJson, UserHomeBean.class);
                    showUserInfo();
                } else {
                    ToastUtil.showToast(msg);
                    finish();
                }
            }

        });
    }

    /**
     * Returns null until the profile response has been parsed.
     */
    public UserHomeBean getUserHome() {
        return userHome;
    }

    private void showUserInfo() {

        if (userHome == null || userJson == null) return;

        avatarView.setAvatar(userHome.getAvatar(), userHome.getHead_frame());
        nameText.setText(userHome.getUserNickname());
        uidText.setText("ID:" + userHome.getId());
        usernameText.setText(userHome.getUserNickname());
        ageView.setText(userHome.getAge());
        // Sex 1 selects the first colour, background and icon set. Any other value, including 0,
        // gets the second set.
        ageView.setTextColor(Color.parseColor(userHome.getSex() == 1 ? "#80C4F8" : "#FF8DDE"));
        ageView.setBackground(userHome.getSex() == 1 ? context.getResources().getDrawable(R.drawable.bg_userhome_man) : context.getResources().getDrawable(R.drawable.bg_userhome_women));
        ageView.setLeftDrawable(userHome.getSex() == 1 ? context.getResources().getDrawable(R.mipmap.icon_userhome_man) : context.getResources().getDrawable(R.mipmap.icon_userhome_women));
        levelText.setText("LV." + userHome.getLevel());
        peerageView.setLevel(userHome.getPeerage());
        // The anchor and top-up badges are only ever made visible here and never hidden, so
        // otherwise their layout default stays.
        if (!TextUtils.isEmpty(userHome.getRealauth()) && userHome.getRealauth().equals("1")) {
            anchorView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(userHome.getIstopup()) && userHome.getIstopup().equals("1")) {
            toTopView.setVisibility(View.VISIBLE);
        }

        List<String> list = userHome.getLabel_list();
        if (list != null && list.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            // Four columns; for example, six labels fill two rows, of four and two.
            labelRecycler.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
            UserHomeLabelAdapter adapter = new UserHomeLabelAdapter(context, list);
            labelRecycler.setAdapter(adapter);
            labelNumText.setText(userHome.getLabel_num());
        } else {
            labelLayout.setVisibility(View.GONE);
        }

        // A missing or empty photos array shows the default background. loadPhotos then returns
        // early, leaving the pager without an adapter.
        photoList = JSON.parseArray(userJson.getString("photos"), WallBean.class);
        if (photoList == null || photoList.size() == 0) {
            ImageLoader.loadImageRes(context, R.mipmap.bg_userhome_normal, emptyBgView);
        }
        loadPhotos(photoList);
        // loadMedia reads photoList, so it has to run after the parse above.
        loadMedia();

        playRoom = userHome.getPlaying_room();
        if (playRoom != null && roomLayout != null) {
            roomLayout.setVisibility(View.VISIBLE);
            // Types 1, 2 and 3 each pick a gif. Any other type still shows the row and title but
            // leaves the image unset.
            switch (playRoom.getType()) {
                case 3:
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_yellow, roomImage);
                    break;
                case 2:
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pruple, roomImage);
                    break;
                case 1:
                    ImageLoader.loadGifRes(context, R.mipmap.icon_voice_pink, roomImage);
                    break;
            }
            roomNameText.setText(userHome.getPlaying_room().getTitle());
        }

        // getIntValue reads a missing key as 0, so an absent isFriend leaves the add button
        // visible and an absent isattent shows the follow label.
        updateFollowState(userJson.getIntValue("isFriend") == 1);
        showFollow(userJson.getIntValue("isattent"));
        isAddRefused = userJson.getIntValue("is_refuse_add") == 1;

        // One empty container per title. The tab views themselves are created only when selectTab
        // first visits each position.
        tabTitles = getTabTitles();
        tabContainers = new ArrayList<>();
        for (int i = 0, length = tabTitles.length; i < length; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tabContainers.add(frameLayout);

        }
        tabPages = new ToggleView[tabTitles.length];

        // With three titles the limit is 2, so all three containers stay attached while swiping
        // and built tabs are never torn down.
        if (tabTitles.length > 1)
            tabPager.setOffscreenPageLimit(tabTitles.length - 1);
        tabPager.setAdapter(new ViewPagerAdapter(tabContainers));

        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(UserHomePageActivity.this.context, R.color.gray));
                titleView.setSelectedColor(ContextCompat.getColor(UserHomePageActivity.this.context, R.color.textColor1));
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(18);
                // Tapping a title only moves the pager; the bound indicator then follows the page
                // change.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabPager != null) {
                            tabPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The indicator drawable is drawn at 28dp by 10dp.
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(getResources().getDrawable(com.melvotix.voice.R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }

        });

        magicIndicator.setNavigator(commonNavigator);
        //最后关联起来
        ViewPagerHelper.bind(magicIndicator, tabPager);

        // setAdapter does not call onPageSelected for the initial page, so the first tab is built
        // here explicitly.
        selectTab(0);

    }

    /**
     * 相册, 视频 and 动态 rows: a tap opens the user's list of that kind (PhotosAdapter).
     */
    private void loadMedia() {
        // The same profile JSON is also read as a UserBean, which is passed to every media row's
        // adapter.
        final UserBean user = JSON.toJavaObject(userJson, UserBean.class);
        // The photo row is filled at once from the parsed wall list. The video and dynamic rows
        // come from two more requests for page 1, and each fills its own row when answered. A
        // non-zero code leaves that row without an adapter.
        List<String> photos = new ArrayList<>();
        if (photoList != null) {
            for (WallBean wall : photoList) {
                photos.add(wall.getThumb());
            }
        }
        showMedia(R.id.rv_photos, "photos", photos, user);
        VideoApi.getHomeVideo(targetUid, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<String> thumbs = new ArrayList<>();
                    // Arrays.toString joins the info elements into array text; for example, two
                    // object strings become "[{...}, {...}]", and an empty info gives "[]", an
                    // empty row.
                    for (VideoBean bean : JSON.parseArray(Arrays.toString(info), VideoBean.class)) {
                        thumbs.add(bean.getThumb());
                    }
                    showMedia(R.id.rv_videos, "videos", thumbs, user);
                }
            }
        });
        ServerApi.getHomeDynamic(targetUid, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<String> thumbs = new ArrayList<>();
                    for (DynamicBean bean : JSON.parseArray(Arrays.toString(info), DynamicBean.class)) {
                        // A dynamic shows its first image thumbnail, or its video thumbnail when
                        // it has no images.
                        thumbs.add(bean.getThumbs() != null && bean.getThumbs().size() > 0 ? bean.getThumbs().get(0) : bean.getVideo_thumb());
                    }
                    showMedia(R.id.rv_dynamics, "dynamics", thumbs, user);
                }
            }
        });
    }

    /**
     * Each call replaces the row's layout manager and adapter with a fresh horizontal list.
     */
    private void showMedia(int viewId, String mediaType, List<String> urls, UserBean user) {
        RecyclerView recyclerView = findViewById(viewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new PhotosAdapter(context, urls, isSelf, mediaType, targetUid, user));
    }

    /**
     * Builds one indicator button and one wall view per photo, then a pager adapter that hands out
     * those same views by position.
     */
    private void loadPhotos(final List<WallBean> wallList) {
        if (wallList == null || indicatorGroup == null || photoPager == null) return;
        final int count = wallList.size();
        if (count == 0) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_user_indicator, indicatorGroup, false);
            // Gives each dot a distinct id inside the group, which RadioGroup uses to track its
            // single checked child; for example, the third dot gets 10002.
            radioButton.setId(i + 10000);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            indicatorGroup.addView(radioButton);
        }
        pageViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            UserHomeWallView view = new UserHomeWallView(context, photoPager);
            pageViews.add(view);
        }

        // Keeps every photo page alive: with 4 photos the limit is 3, so no page leaves the pager
        // while swiping.
        if (count > 1)
            photoPager.setOffscreenPageLimit(count - 1);
        photoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The wall view attaches itself to the pager it was built with, is bound to the
                // photo at the same index, and returns its content view. isViewFromObject then
                // compares against that view by identity.
                UserHomeWallView view = pageViews.get(position);
                view.addToParent();
                view.bindWall(wallList.get(position));
                return view.getContentView();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the dot whose index matches the page; RadioGroup unchecks the previous
                // dot.
                for (int i = 0; i < wallList.size(); i++) {
                    RadioButton radioButton = (RadioButton) indicatorGroup.getChildAt(position);
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The title count sets the sizes of tabContainers, tabPages and the navigator. selectTab only
     * builds positions 0 to 2, so a fourth title would get a page with no view.
     */
    public String[] getTabTitles() {
        return new String[]{
                ResUtil.getString(R.string.userhome_tab_1),
                ResUtil.getString(R.string.userhome_tab_2),
                ResUtil.getString(R.string.userhome_tab_3)
        };
    }

    /**
     * Returns until showUserInfo has created tabPages. On first visit it builds the view for that
     * position into its container, stores it, attaches it and hooks it to the activity lifecycle.
     * Every call, new or existing, ends with onReset.
     */
    private void selectTab(int position) {
        if (tabPages == null) {
            return;
        }
        ToggleView userInfo = tabPages[position];
        if (userInfo == null) {
            if (tabContainers != null && position < tabContainers.size()) {
                FrameLayout container = tabContainers.get(position);
                if (container == null) {
                    return;
                }
                if (position == 0) {
                    userInfo = firstTab = new FirstTabView(context, container, targetUid);
                } else if (position == 1) {
                    userInfo = secondTab = new SecondTabView(context, container, targetUid);
                } else if (position == 2) {
                    userInfo = thirdTab = new ThirdTabView(context, container, targetUid, DisplayUtils.dpToPx(65), 0);
                }
                if (userInfo == null) {
                    return;
                }
                tabPages[position] = userInfo;
                userInfo.addToParent();
                userInfo.subscribeActivityLifeCycle();
            }
        }
        if (userInfo != null)
            userInfo.onReset();
    }

    /**
     * Nothing happens until the profile has loaded. The own page opens the edit screen with the
     * photo list. Other users get a two-item menu: report, or a block item whose label follows the
     * cached isblack.
     */
    private void showMoreMenu() {
        if (userHome == null)
            return;
        if (isSelf) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("imageList", (Serializable) photoList);
            context.startActivity(intent);
        } else {
            DialogUtils.showStringArrayDialog(context, new Integer[]{userHome.getIsblack() == 1 ? R.string.black_ing : R.string.black, R.string.report}, new DialogUtils.ItemClickListener() {
                @Override
                public void onItemSelected(String text, int stringId) {
                    if (stringId == R.string.report) {
                        UserReportActivity.start(context, targetUid);
                    } else {
                        // Both black labels lead here, so the same call runs whether or not the
                        // user is already blocked.
                        com.melvotix.common.http.ServerApi.setBlack(targetUid);
                    }
                }
            });
        }

    }

    /**
     * Returns early on the own page, so the add button stays hidden there. Otherwise the button is
     * hidden while isFollow is true.
     */
    public void updateFollowState(boolean isFollow) {
        if (targetUid.equals(AppState.getInstance().getUid())) {
            return;
        }
        findViewById(R.id.btn_add).setVisibility(isFollow ? View.GONE : View.VISIBLE);
    }

    /**
     * 1 shows the cancel label; any other value shows the add label.
     */
    private void showFollow(int isAttention) {
        ((TextView) findViewById(R.id.btn_follow)).setText(isAttention == 1 ? R.string.follow_cancel : R.string.follow_add);
    }

    @Override
    public void onDialogShow(AbsDialogFragment dialogFragment) {
        // Null checks let these callbacks come in before initViews has created the set, or with no
        // dialog.
        if (shownDialogs != null && dialogFragment != null) {
            shownDialogs.add(dialogFragment);
        }
    }

    @Override
    public void onDialogDismiss(AbsDialogFragment dialogFragment) {
        if (shownDialogs != null && dialogFragment != null) {
            shownDialogs.remove(dialogFragment);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and cancels the tagged requests, so no callback writes to views after the
        // page is gone. The chat helper is released before the superclass tears down.
        EventBus.getDefault().unregister(this);
        ServerApi.cancelRequest("getUserHome");
        com.melvotix.common.http.ServerApi.cancelByTag("setBlack");
        ImApi.cancelByTag("sayHi");
        if (chatHelper != null) {
            chatHelper.release();
        }
        super.onDestroy();
    }

    public void reload() {
        // refresh is only called when the context is an AbsDynamicActivity.
        if (context instanceof AbsDynamicActivity) {
            refresh();
        }
    }

    public void showGiftDialog() {
        GiftDialogFragment dialogFragment = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        // The target uid is passed under the "liveUid" key.
        bundle.putString("liveUid", targetUid);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");

    }

    public void showSkillDialog() {
        // The skill dialog needs the profile avatar, so it is not shown before loading.
        if (userHome == null) return;
        UseSkillDialogFragment dialogFragment = new UseSkillDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", targetUid);
        bundle.putString("avatar", userHome.getAvatar());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "UseSkillDialogFragment");
    }

    public void openChat(String toUid, String roomId) {
        // One helper is created on demand and reused for every room entry from this page.
        if (chatHelper == null)
            chatHelper = new ChatHelper(context);
        chatHelper.enterRoom(toUid, roomId);
    }
}
