/*
 * Runs the "my" page: it shows the current user's profile, balances and role, and routes each tile
 * tap to another screen. initViews makes this class the click listener for every tile and caches
 * the text views. A pause followed by a resume while enabled calls onReset, which fetches the
 * current user from ServerApi. showUserInfo then fills the views and switches the auth tile
 * between three states based on the auth and isanchor fields. onClick dispatches on the view id,
 * and the auth tile and video entry read the last loaded user. release cancels the page's pending
 * server requests by tag.
 */
package com.melvotix.main.views;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.AvatarFrameView;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.common.custom.PeerageIconView;
import com.melvotix.common.util.AmountFormatter;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.ResUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.StringUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.family.activity.FamilyActivity;
import com.melvotix.main.R;
import com.melvotix.main.activity.AudioAuthActivity;
import com.melvotix.main.activity.AuthActivity;
import com.melvotix.main.activity.BackPackActivity;
import com.melvotix.main.activity.BindWeChatActivity;
import com.melvotix.main.activity.CampaignActivity;
import com.melvotix.main.activity.CarMallActivity;
import com.melvotix.main.activity.FansAndFollowActivity;
import com.melvotix.main.activity.InviteFriendsActivity;
import com.melvotix.main.activity.MainActivity;
import com.melvotix.main.activity.MyBalanceActivity;
import com.melvotix.main.activity.MyFanListActivity;
import com.melvotix.main.activity.MyFriendsListActivity;
import com.melvotix.main.activity.MyDynamicActivity;
import com.melvotix.main.activity.MyGradeActivity;
import com.melvotix.main.activity.MyPeerageActivity;
import com.melvotix.main.activity.MyPurpleDiamondActivity;
import com.melvotix.main.activity.MyWallActivity;
import com.melvotix.main.activity.MyYuanBaoActivity;
import com.melvotix.main.activity.PriceSettingActivity;
import com.melvotix.main.activity.RoomManagementActivity;
import com.melvotix.main.activity.SettingActivity;
import com.melvotix.main.activity.SkillInfoActivity;
import com.melvotix.main.activity.TitleActivity;
import com.melvotix.main.activity.VideoActivity;
import com.melvotix.main.api.ServerApi;

/**
 * 页面-我的
 */

public class MeView extends ToggleView implements View.OnClickListener {

    /**
     * The last user passed to showUserInfo. It stays null until the first non-null result arrives,
     * and onClick reads it for the auth tile and the video page.
     */
    private UserBean userInfo;
    /**
     * Set in onPause and cleared in onResume, so a reload happens only when returning from a
     * pause.
     */
    private boolean needsRefresh;
    /**
     * Used in this class only to ask for the record-audio permission before audio auth.
     */
    private ImagePicker permissionRequester;
    /**
     * The container that holds the purple value. showUserInfo shows it only for users whose auth
     * is 1 and isanchor is 1.
     */
    private View anchorLayout;
    private AvatarFrameView avatarView;
    private TextView nameView;
    private PeerageIconView peerageView;
    private TextView idView;
    private TextView diamondView;
    private TextView yuanbaoView;
    private TextView cashView;
    private TextView cash2View;
    private TextView purpleView;
    private TextView levelView;
    private DrawableTextView authView;

    /**
     * Created once in onReset and reused for every later fetch.
     */
    private ValueCallback2<UserBean> userCallback;

    public MeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_me;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_to_home).setOnClickListener(this);
        findViewById(R.id.avatar).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.img_set).setOnClickListener(this);
        findViewById(R.id.iv_skill).setOnClickListener(this);
        findViewById(R.id.iv_task).setOnClickListener(this);
        findViewById(R.id.family).setOnClickListener(this);
        findViewById(R.id.shop).setOnClickListener(this);
        findViewById(R.id.backpack).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_diamond).setOnClickListener(this);
        findViewById(R.id.tv_yuanbao).setOnClickListener(this);
        findViewById(R.id.tv_cash).setOnClickListener(this);
        findViewById(R.id.tv_cash2).setOnClickListener(this);
        findViewById(R.id.tv_purple).setOnClickListener(this);
        findViewById(R.id.wallet).setOnClickListener(this);
        findViewById(R.id.profit).setOnClickListener(this);
        findViewById(R.id.sliver).setOnClickListener(this);
        findViewById(R.id.noble).setOnClickListener(this);
        findViewById(R.id.grade).setOnClickListener(this);
        findViewById(R.id.nobility).setOnClickListener(this);
        findViewById(R.id.auth).setOnClickListener(this);
        findViewById(R.id.invite).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.auth_center).setOnClickListener(this);
        findViewById(R.id.price_setting).setOnClickListener(this);
        findViewById(R.id.campaign).setOnClickListener(this);
        findViewById(R.id.bind_wechat).setOnClickListener(this);
        findViewById(R.id.fans_follow).setOnClickListener(this);
        findViewById(R.id.my_fans).setOnClickListener(this);
        findViewById(R.id.my_friends).setOnClickListener(this);
        findViewById(R.id.my_wall).setOnClickListener(this);
        findViewById(R.id.my_dynamic).setOnClickListener(this);
        findViewById(R.id.my_video).setOnClickListener(this);
        // The avatar view is both a click target registered above and the display for the avatar
        // and head frame.
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        peerageView = findViewById(R.id.peerage);
        idView = findViewById(R.id.id_val);
        anchorLayout = findViewById(R.id.ll_purple);
        diamondView = findViewById(R.id.tv_diamond);
        yuanbaoView = findViewById(R.id.tv_yuanbao);
        cashView = findViewById(R.id.tv_cash);
        cash2View = findViewById(R.id.tv_cash2);
        purpleView = findViewById(R.id.tv_purple);
        levelView = findViewById(R.id.tv_level);
        authView = findViewById(R.id.tv_auth);
        // The cast requires this view to be hosted by MainActivity; any other Context type throws
        // ClassCastException here.
        permissionRequester = new ImagePicker((MainActivity) mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first resume with no earlier pause does not reload. The flag is cleared even when the
        // view is disabled, so a disabled resume drops the pending reload.
        if (isEnabled() && needsRefresh) {
            onReset();
        }
        needsRefresh=false;
    }

    @Override
    public void onReset() {
        if (userCallback == null) {
            // The callback ignores null results, which leaves the values already on screen in
            // place.
            userCallback = new ValueCallback2<UserBean>() {
                @Override
                public void onValue(UserBean info) {
                    if (info != null) {
                        showUserInfo(info);
                    }
                }
            };
        }
        // Each reset issues a new request, with results going through the shared callback to
        // showUserInfo.
        ServerApi.getCurrentUserInfo(userCallback);
    }

    private void showUserInfo(UserBean info) {
        // The user is stored before the views are updated, so later clicks act on the data that
        // was displayed.
        userInfo = info;
        avatarView.setAvatar(info.getAvatar(), info.getHead_frame());
        nameView.setText(info.getUserNiceName());
        // For example, an id of 1234 is shown as "ID: 1234". The copy handler relies on this
        // prefix.
        idView.setText(StringUtil.concat("ID: ", info.getId()));
        peerageView.setLevel2(info.getPeerage());
        diamondView.setText(AmountFormatter.formatAmount(info.getCoin()));
        yuanbaoView.setText(AmountFormatter.formatAmount(info.getScore()));
        // Both cash views show the same balance. For anchors, the branch below hides this one and
        // shows the purple container instead.
        cashView.setText(AmountFormatter.formatAmount(info.getBalance()));
        cash2View.setText(AmountFormatter.formatAmount(info.getBalance()));
        purpleView.setText(AmountFormatter.formatAmount(info.getPurpleVal()));
        // For example, level 5 is shown as "Lv.5".
        levelView.setText("Lv." + info.getLevel());
        // Only three combinations change the tile. Any other auth or isanchor value leaves the
        // icon, label and visibility as they were before. For example, auth 1 with isanchor 1
        // gives the room-management label, hides this cash view and shows the purple container.
        if (info.getAuth() == 0) {
            authView.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_auth));
            authView.setText("实名认证");
            cashView.setVisibility(View.VISIBLE);
            anchorLayout.setVisibility(View.GONE);
        } else if (info.getAuth() == 1 && info.getIsanchor() == 0) {
            authView.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_anchor));
            authView.setText("申请主持");
            cashView.setVisibility(View.VISIBLE);
            anchorLayout.setVisibility(View.GONE);
        } else if (info.getAuth() == 1 && info.getIsanchor() == 1) {
            authView.setLeftDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_room_management));
            authView.setText("房间管理");
            cashView.setVisibility(View.GONE);
            anchorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar || id == R.id.btn_to_home) {
            openHomePage();

        } else if (id == R.id.tv_copy) {
            if (idView != null) {
                // Reads the ID back from the label text written in showUserInfo and drops its
                // first four characters ("ID: "). Before the first load, this is the layout's own text.
                copyText(idView.getText().toString().substring(4));

                // The success toast is shown after the clip has been set.
                ToastUtil.showToast(ResUtil.getString(R.string.copy_success));
            }
        } else if (id == R.id.img_set) {
            openSettings();
        } else if (id == R.id.iv_skill) {
            SkillInfoActivity.start(mContext);
        } else if (id == R.id.iv_task) {
            RouteNavigator.navigateToTaskList();
        } else if (id == R.id.family) {
            FamilyActivity.start(mContext);
        } else if (id == R.id.shop) {
            CarMallActivity.launch(mContext);
        } else if (id == R.id.backpack) {
            BackPackActivity.start(mContext);
        } else if (id == R.id.title) {
            // The title screen is opened for the logged-in user's id from AppState.
            TitleActivity.start(mContext, AppState.getInstance().getUid());
        } else if (id == R.id.tv_recharge) {
            // The recharge tile and the diamond value both lead to the same coin screen.
            RouteNavigator.navigateToMyCoin();
        } else if (id == R.id.tv_diamond) {
            RouteNavigator.navigateToMyCoin();
        } else if (id == R.id.tv_yuanbao) {
            MyYuanBaoActivity.start(mContext);
        } else if (id == R.id.tv_cash || id == R.id.tv_cash2) {
            MyBalanceActivity.start(mContext);
        } else if (id == R.id.tv_purple) {
            MyPurpleDiamondActivity.start(mContext);
        } else if (id == R.id.wallet) {
            // ARouter looks up the target by this path string, so it has to match the route
            // registered by the destination screen.
            ARouter.getInstance().build("/main/WalletActivity").navigation(mContext);
        } else if (id == R.id.profit) {
            ARouter.getInstance().build("/main/MyProfitActivity").navigation(mContext);
        } else if (id == R.id.sliver) {
            ARouter.getInstance().build("/main/MySliverActivity").navigation(mContext);
        } else if (id == R.id.noble) {
            ARouter.getInstance().build("/main/Nobility").navigation(mContext);
        } else if (id == R.id.grade) {
            MyGradeActivity.start(mContext);
        } else if (id == R.id.nobility) {
            MyPeerageActivity.start(mContext);
        } else if (id == R.id.auth) {
            // These branches mirror showUserInfo, so the action matches the label the user saw.
            // Both use the last loaded userInfo; before the first load nothing happens.
            if (userInfo == null) {
                return;
            }
            if (userInfo.getAuth() == 0) {
                openAuth();
            } else if (userInfo.getAuth() == 1 && userInfo.getIsanchor() == 0) {
                // The audio auth screen opens only when the permission result is true. A denial
                // does nothing.
                permissionRequester.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new ValueCallback2<Boolean>() {
                    @Override
                    public void onValue(Boolean param) {
                        if (param) {

                            AudioAuthActivity.forward(mContext);
                        }
                    }
                });
            } else if (userInfo.getAuth() == 1 && userInfo.getIsanchor() == 1) {
                RoomManagementActivity.start(mContext);
            }
        } else if (id == R.id.invite) {
            InviteFriendsActivity.start(mContext);
        } else if (id == R.id.help) {
            WebViewActivity.openUrlWithUserInfo(mContext, "https://h5.app.example/appapi/Help/index");
        } else if (id == R.id.auth_center) {
            ARouter.getInstance().build("/main/AuthCenter").navigation();
        } else if (id == R.id.price_setting) {
            mContext.startActivity(new Intent(mContext, PriceSettingActivity.class));
        } else if (id == R.id.campaign) {
            CampaignActivity.start(mContext);
        } else if (id == R.id.bind_wechat) {
            mContext.startActivity(new Intent(mContext, BindWeChatActivity.class));
        } else if (id == R.id.fans_follow) {
            // The logged-in user's id is passed under the "toUid" extra.
            mContext.startActivity(new Intent(mContext, FansAndFollowActivity.class).putExtra("toUid", AppState.getInstance().getUid()));
        } else if (id == R.id.my_fans) {
            mContext.startActivity(new Intent(mContext, MyFanListActivity.class));
        } else if (id == R.id.my_friends) {
            mContext.startActivity(new Intent(mContext, MyFriendsListActivity.class));
        } else if (id == R.id.my_wall) {
            MyWallActivity.start(mContext);
        } else if (id == R.id.my_dynamic) {
            mContext.startActivity(new Intent(mContext, MyDynamicActivity.class));
        } else if (id == R.id.my_video) {
            // The last loaded user is passed along and can still be null if no load has finished.
            VideoActivity.start(mContext, AppState.getInstance().getUid(), userInfo);
        }
    }


    /**
     * 复制
     */
    public void copyText(String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", text);
        // 将ClipData内容放到系统剪贴板里。
        assert cm != null;
        // The text is placed on the system clipboard as a plain-text clip labelled "text",
        // replacing whatever was there.
        cm.setPrimaryClip(mClipData);
    }

    private void openHomePage() {
        // The analytics event is recorded before navigating to the user's own home page.
        EventTracker.trackEventWithValue(mContext, "my_event", "进入自己首页");
        RouteNavigator.navigateToUserHome(AppState.getInstance().getUid());
    }

    private void openAuth() {
        // The status is read from the global AppState user, not from the userInfo field that chose
        // this branch. Status 1 shows a tip and stops. Status 3 shows a different tip and still
        // opens AuthActivity. Any other status opens it directly. For example, status 3 shows
        // auth_tip_35 and then starts AuthActivity with 3.
        int authstatus = AppState.getInstance().getUser().getAuth();
        if (authstatus == 1) {
            ToastUtil.showToast(R.string.auth_tip_34);
            return;
        }
        if (authstatus == 3) {
            ToastUtil.showToast(R.string.auth_tip_35);
        }
        AuthActivity.start(mContext, authstatus);
    }

    private void openSettings() {
        // A plain explicit intent from the view's context, with no extras.
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void release() {
        super.release();
        // Pending requests are cancelled by their tag names so that responses arriving after
        // release are dropped.
        ServerApi.cancelRequest("getBaseInfo");
        ServerApi.cancelRequest("setDisturbSwitch");
        ServerApi.cancelRequest("setVideoSwitch");
        ServerApi.cancelRequest("setVoiceSwitch");
        ServerApi.cancelRequest("setVideoPrice");
        ServerApi.cancelRequest("setVoicePrice");
    }
}
