/*
 * Shows the family home screen: a card for the family the user belongs to, or a create button when
 * there is none, above a three-tab pager of family lists. initViews binds the views and builds the
 * pager, and each tab's list is created lazily the first time that tab is shown. onResume reloads
 * the joined-family info every time, and that info fills familyBean and familyId. The click
 * handlers read those two fields to open the more dialog, the info page or the chat room.
 * onDestroy releases the chat helper and every created list, then cancels the family requests.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.custom.CommonPagerIndicator;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.SimplePagerTitleView2;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.family.R;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyBean;
import com.melvotix.family.views.FamilyListView;
import com.melvotix.family.dialog.FamilyCheckCreateDialogFragment;
import com.melvotix.family.dialog.FamilyDialogs;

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
 * 家族首页
 */

@Route(path = "/family/FamilyActivity")
public class FamilyActivity extends AbsActivity implements View.OnClickListener {

    /**
     * One container per tab, in title order; each list view is attached into its matching
     * container.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Lazily filled, one slot per tab; a null slot means that tab has not been shown yet.
     */
    private ToggleView[] pagePresenters;
    private ViewPager viewPager;
    private RelativeLayout joinInfoLayout;
    private TextView createButton;
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView contentView;
    private TextView rateView;
    /**
     * The two background drawables and the two colors below are loaded once in initViews and
     * swapped on the rate label by the member-gender flag.
     */
    private Drawable manRateBackground;
    private Drawable womanRateBackground;
    private View recruitView;
    private int manColor;
    private int womanColor;
    private DrawableTextView memberNumView;
    /**
     * Set only by a successful joined-family response and cleared to null otherwise, so it and
     * familyId are null until onResume's request returns.
     */
    private FamilyBean familyBean;
    private String familyId;
    /**
     * Created on the first chat click and reused; released in onDestroy.
     */
    private ChatHelper chatHelper;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        // Resources are loaded before any request can start, so loadFamilyInfo's callback always
        // finds them ready.
        manRateBackground = context.getResources().getDrawable(R.drawable.bg_item_man_rate);
        womanRateBackground = context.getResources().getDrawable(R.drawable.bg_item_women_rate);
        manColor = Color.parseColor("#8489FF");
        womanColor = Color.parseColor("#FF8BE1");

        findViewById(R.id.btn_family_create).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        recruitView = findViewById(R.id.btn_recruit);
        recruitView.setOnClickListener(this);
        joinInfoLayout = findViewById(R.id.rl_join_family_info);
        joinInfoLayout.setOnClickListener(this);
        // Same view that received this activity as click listener above; the reference lets
        // loadFamilyInfo hide it once a joined family is found.
        createButton = findViewById(R.id.btn_family_create);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_id);
        memberNumView = findViewById(R.id.tv_num);
        rateView = findViewById(R.id.tv_rate);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.to_chat).setOnClickListener(this);
        initViewPager();
    }

    private void initViewPager() {
        final String[] titles = getTitles();
        pageLayouts = new ArrayList<>();

        // The number of titles decides the number of pages, presenter slots and indicator tabs, so
        // these three stay the same length.
        int pageCount = titles.length;
        for (int i = 0; i < pageCount; i++) {
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(layout);
        }
        pagePresenters = new ToggleView[pageCount];
        viewPager = findViewById(R.id.viewPager);
        // With three tabs the limit is 2, so the pager keeps every page attached and a list
        // already loaded is not torn down when the user swipes away.
        if (pageCount > 1) {
            viewPager.setOffscreenPageLimit(pageCount - 1);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageLayouts);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab selection goes through showPage, which creates the list on first visit
                // and resets it on every visit.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        MagicIndicator indicator = findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode off lets the titles keep their own widths instead of sharing the bar width
        // equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView2 titleView = new SimplePagerTitleView2(context);
                titleView.setNormalColor(ContextCompat.getColor(FamilyActivity.this.context, R.color.textColor4));
                titleView.setSelectedColor(ContextCompat.getColor(FamilyActivity.this.context, R.color.textColor1));
                titleView.setText(titles[index]);
                titleView.setNormalTextsize(14);
                titleView.setSelectedTextsize(16);
                // Tapping a title moves the pager, which then fires onPageSelected and so
                // showPage.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);

                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setDrawableWidth(UIUtil.dip2px(context, 28));
                indicator.setIndicatorDrawable(FamilyActivity.this.context.getResources().getDrawable(R.mipmap.icon_indicator));
                indicator.setMode(2);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is an empty drawable that only reports a 10dp width, so SHOW_DIVIDER_MIDDLE
        // puts a 10dp gap between titles and none at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dpToPx(10);
            }
        });
        // Binding forwards pager scroll and selection events to the indicator so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        // The pager fires no selection callback for its starting page, so the first tab's list is
        // created here explicitly.
        showPage(0);
    }

    public String[] getTitles() {
        return new String[]{"热门", "日榜", "周榜"};
    }

    /**
     * Creates the list for a tab the first time it is shown, attaches it to the tab's container
     * and starts its first load, then calls onReset on every visit. Each guard returns quietly if
     * the arrays are not built yet or the index has no container.
     */
    private void showPage(int pos) {
        if (pagePresenters == null) {
            return;
        }
        ToggleView presenter = pagePresenters[pos];
        if (presenter == null) {
            if (pageLayouts == null || pos >= pageLayouts.size()) {
                return;
            }
            FrameLayout layout = pageLayouts.get(pos);
            if (layout == null) {
                return;
            }
            // The list type is the tab position plus one: position 0 gives type 1 and position 1
            // gives type 2, and any other position, here 2, gives type 3.
            if (pos == 0) {
                presenter = new FamilyListView(context,
                        layout, 1);
            } else if (pos == 1) {
                presenter = new FamilyListView(context,
                        layout, 2);
            } else {
                presenter = new FamilyListView(context,
                        layout, 3);
            }
            // The presenter is stored before it is attached and loaded, so a later visit to this
            // tab takes the reset-only path.
            pagePresenters[pos] = presenter;
            presenter.addToParent();
            presenter.loadData();
        }

        if (presenter != null) {
            presenter.onReset();
        }
    }

    private void showCreateDialog() {
        FamilyCheckCreateDialogFragment dialog = new FamilyCheckCreateDialogFragment();
        dialog.show(((FamilyActivity) context).getSupportFragmentManager(), "FamilyCheckCreateDialogFragment");
    }

    /**
     * Empty or null content returns early and leaves the recruit view's visibility unchanged;
     * otherwise the view is shown and the text is wrapped in brackets inside the fixed sentence.
     */
    public void showRecruitInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        recruitView.setVisibility(View.VISIBLE);
        contentView.setText("[" + content + "] 等热门家族正在招募中");
    }

    /**
     * Fills or clears the joined-family card depending on the server response; running from
     * onResume keeps the card current after the user returns from creating, joining or leaving a
     * family.
     */
    private void loadFamilyInfo() {
        FamilyApi.getJoinFamilyInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String[] info) {
                // A success code with at least one info entry means the user has a family; only
                // the first entry is parsed into FamilyBean.
                if (code == 0 && info.length > 0) {
                    joinInfoLayout.setVisibility(View.VISIBLE);
                    createButton.setVisibility(View.GONE);
                    JSONObject object = JSON.parseObject(info[0]);
                    familyBean = JSON.toJavaObject(object, FamilyBean.class);
                    ImageLoader.loadImage(context, familyBean.getAvatar(), avatarView);
                    nameView.setText(familyBean.getName());
                    idView.setText("ID：" + familyBean.getId());
                    memberNumView.setText(familyBean.getMemberNum() + "/" + familyBean.getMemberLimit());
                    // The flag value 1 selects the first label text, the man color and the man
                    // background; any other value, such as 0, selects the woman set.
                    rateView.setText(familyBean.getIsMaleLabel() == 1 ? "男生多" : "女生多");
                    rateView.setTextColor(familyBean.getIsMaleLabel() == 1 ? manColor : womanColor);
                    rateView.setBackground(familyBean.getIsMaleLabel() == 1 ? manRateBackground : womanRateBackground);
                    familyId = familyBean.getId();
                } else {
                    // Clearing both fields here makes the chat click return early and hands a null
                    // id to the more dialog and the info page.
                    familyBean = null;
                    familyId = null;
                    joinInfoLayout.setVisibility(View.GONE);
                    createButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFamilyInfo();
    }

    @Override
    public void onClick(View v) {
        // With no network every button on this screen does nothing.
        if (!isNetworkConnected()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_family_create) {
            FamilyApi.checkCanCreateFamily(new HttpCallback() {
                @Override
                public void onSuccess(int code, String message, String[] info) {
                    // The server decides whether the user may go straight to the create form: a
                    // value of "1" marks the cached user as a family user and opens the form, and
                    // any other value shows the check dialog.
                    if (code == 0 && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        String isOpen = object.getString("is_has_coin_up");
                        if (isOpen.equals("1")) {
                            AppState.getInstance().getUser().setIs_family_user(1);
                            FamilyCreateActivity.start(context);
                        } else {
                            showCreateDialog();
                        }
                    } else {
                        ToastUtil.showToast(message);
                    }
                }
            });

        } else if (id == R.id.btn_recruit) {
            FamilyRecruitActivity.start(context);
        } else if (id == R.id.btn_more) {
            // familyId is null until a joined-family response has arrived, and also when the user
            // has no family.
            FamilyDialogs.showMoreDialog(context, familyId);

        } else if (id == R.id.rl_join_family_info) {
            FamilyInfoActivity.start(context, familyId);
        } else if (id == R.id.to_chat) {
            if (familyBean == null) {
                return;
            }
            // Passes the family's uid and id, in that order, as startChat's uid and roomId.
            startChat(familyBean.getUid(),familyBean.getId());
        }
    }

    /**
     * Enters the chat room through one ChatHelper that is kept for the whole life of this
     * activity.
     */
    public void startChat(String uid,String roomId) {
        if (chatHelper == null) {
            chatHelper = new ChatHelper(context);
        }
        chatHelper.enterRoom(uid,roomId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chat helper exists only if a chat was started, so it is released only in that case.
        if (chatHelper != null) {
            chatHelper.release();
        }
        // Each page list stays registered with EventBus until it is released.
        for (ToggleView presenter : pagePresenters) {
            if (presenter != null) {
                presenter.release();
            }
        }
        // Cancels any pending request under each of these tags.
        FamilyApi.cancelRequest("Family.GetList");
        FamilyApi.cancelRequest("Family.CheckCreate");
        FamilyApi.cancelRequest("Family.Create");
        FamilyApi.cancelRequest("Family.CoinUpSubmit");
        FamilyApi.cancelRequest("Family.JoinFamilyInfo");
    }
}
