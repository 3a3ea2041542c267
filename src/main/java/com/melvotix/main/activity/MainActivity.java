/*
 * Hosts the app's tabbed main screen: a five-slot ViewPager whose tab views are built lazily by
 * loadTabPage, plus search, rank, filter and start shortcuts. The first onResume after creation,
 * or after a new intent that leaves firstLoad true, logs the user into the crash reporter and IM,
 * loads the treasure box, connects the heartbeat socket and, only on first login, collects device
 * ids for setPhoneWithDevice. On Android 10 and later ids come from the MSA SDK via OnSupport;
 * below that READ_PHONE_STATE is asked and the IMEI is used. EventBus events drive the unread
 * badge and new-message banner; onDestroy undoes the registrations, requests and socket set up
 * earlier.
 */
package com.melvotix.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.common.AppState;
import com.melvotix.common.adapter.ViewPagerAdapter;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.TabButtonGroup;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.AppUtils;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.LocationHelper;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.common.util.ProcessFragmentHelper;
import com.melvotix.common.util.ScreenInfo;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.common.views.ToggleView;
import com.melvotix.dynamic.activity.AbsDynamicActivity;
import com.melvotix.im.chat2.BadgeUtil;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.event.ImMsgAvatarEvent;
import com.melvotix.im.event.ImUnReadCountEvent;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.dialog.MainFilterDialogFragment;
import com.melvotix.main.dialog.MainNewMessageDialogFragment;
import com.melvotix.main.dialog.MainStartDialogFragment;
import com.melvotix.main.listener.ShowHideListener;
import com.melvotix.main.socket.HeartBeatSocket;
import com.melvotix.main.views.FirstPageView;
import com.melvotix.main.views.MeView;
import com.melvotix.main.views.MsgTabView;
import com.melvotix.main.views.SecondPageView;
import com.melvotix.main.views.UpdateVersionView;
import com.melvotix.video.activity.VideoPublishActivity;
import com.melvotix.video.c.VideoCache;
import com.melvotix.voice.activity.EmceeCreateActivity;
import com.melvotix.voice.activity.PartyCreateActivity;
import com.melvotix.voice.utils.FloatWinManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/MainActivity")
public class MainActivity extends AbsDynamicActivity implements IIdentifierListener {

    private ViewPager viewPager;
    private TabButtonGroup tabButtonGroup;
    private TextView redPoint;
    private List<FrameLayout> pageLayouts;
    private FirstPageView firstPage;
    private SecondPageView secondPage;
    private MsgTabView thirdPage;
    private MeView fourthPage;
    /**
     * Lazily built tab views indexed by pager position; a null slot means that tab has not been
     * selected or loaded yet.
     */
    private ToggleView[] tabPages;
    private ProcessFragmentHelper permissionHelper;
    /**
     * Time of the last back press that showed the exit toast; 0 until then, so the first press
     * never exits.
     */
    private long lastBackPressTime;
    /**
     * Set in initViews and by onNewIntent; while true, the next onResume runs one-time session
     * setup and then clears it.
     */
    private boolean firstLoad;
    private boolean firstLogin;
    private int mainPageIndex;
    private RelativeLayout rootLayout;
    private HeartBeatSocket heartbeatTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLightStatusBar(false);
        rootLayout = findViewById(R.id.root);
        firstLogin = getIntent().getBooleanExtra("firstLogin", false);
        tabButtonGroup = findViewById(R.id.tab_group);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(5);
        pageLayouts = new ArrayList<>();
        // Five empty containers act as the pager pages; tab views are inflated into them later by
        // loadTabPage, so the pager never recreates them.
        for (int i = 0; i < 5; i++) {
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(layout);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Builds the tab on first visit, or calls onReset on an existing one, then enables
                // only the selected tab's view so the others can pause their work.
                loadTabPage(position, true);
                if (tabPages != null) {
                    int length = tabPages.length;
                    for (int i = 0; i < length; i++) {
                        ToggleView page = tabPages[i];
                        if (page != null) {
                            page.setEnabled(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabButtonGroup.setViewPager(viewPager);
        tabPages = new ToggleView[5];
        redPoint = findViewById(R.id.red_point);
        // Places the unread dot right of a tab's center; with a 1080 px screen at 3x density this
        // is 135 + 9 + 540 = 684 px from the left.
        int marginLeft = ScreenInfo.getInstance().getScreenWidth() / 8 + DisplayUtils.dpToPx(3) + ScreenInfo.getInstance().getScreenWidth() / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
        lp.setMargins(marginLeft, DisplayUtils.dpToPx(4), 0, 0);
        redPoint.setLayoutParams(lp);
        permissionHelper = new ProcessFragmentHelper(this);
        checkAppConfig();
        AppState.getInstance().setAppLaunched(true);
        AppState.getInstance().setAppLaunchTime(System.currentTimeMillis() / 1000);
        firstLoad = true;
        // Registered here and unregistered in onDestroy; both subscriber methods below depend on
        // this.
        EventBus.getDefault().register(this);
    }

    public void mainClick(View v) {
        // Every shortcut needs the network; with no connection the tap is ignored.
        if (!isNetworkConnected()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_search:
                SearchActivity.start(context);
                break;
            case R.id.btn_rank:
                RankActivity.start(context, 0);
                break;
            case R.id.btn_contribute:
                startActivity(new Intent(context, RankListActivity.class));
                break;
            case R.id.btn_match:
                ARouter.getInstance().build("/main/MainFindMatchActivity").navigation();
                break;
            case R.id.btn_filter:
                showFilterDialog();
                break;
            case R.id.btn_start:
                showStartDialog();
                break;
        }
    }

    /**
     * The home filter: the chosen sex and call type reload the home lists.
     */
    private void showFilterDialog() {
        // The filter reads and writes the home tab's state, so it does nothing until tab 0 has
        // been built.
        if (firstPage == null) {
            return;
        }
        MainFilterDialogFragment dialog = new MainFilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("mainHomeSex", firstPage.getSex());
        bundle.putByte("chatType", firstPage.getChatType());
        dialog.setArguments(bundle);
        dialog.setOnFilterChangeListener(new MainFilterDialogFragment.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(byte sexFilter, byte typeFilter) {
                if (firstPage != null) {
                    firstPage.setFilter(sexFilter, typeFilter);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "MainFilterDialogFragment");
    }

    /**
     * The start chooser: 开直播 creates a room (an emcee room for an anchor, else a party room),
     * 拍视频 publishes a video.
     */
    private void showStartDialog() {
        MainStartDialogFragment dialog = new MainStartDialogFragment();
        dialog.setListener(new ShowHideListener() {
            @Override
            public void onShow() {
                UserBean user = AppState.getInstance().getUser();
                // Anchors (isanchor == 1) get an emcee room; everyone else, including a missing
                // user, gets a party room.
                if (user != null && user.getIsanchor() == 1) {
                    EmceeCreateActivity.start(context);
                } else {
                    PartyCreateActivity.start(context);
                }
            }

            @Override
            public void onHide() {
                VideoPublishActivity.start(context, null, 3, 0);
            }
        });
        dialog.show(getSupportFragmentManager(), "MainStartDialogFragment");
    }

    /**
     * A new message: the banner shows who sent it, while the main screen is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMsgAvatarEvent(ImMsgAvatarEvent e) {
        // Showing a dialog after the state is saved would throw IllegalStateException, so a
        // message arriving while the screen is in the background shows no banner.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        MainNewMessageDialogFragment banner = new MainNewMessageDialogFragment();
        banner.setMessageEvent(e);
        banner.show(getSupportFragmentManager(), "MainNewMessageDialogFragment");
    }

    private void checkAppConfig() {
        AppState.getInstance().loadConfig(new ValueCallback2<ConfigBean>() {
            @Override
            public void onValue(ConfigBean configBean) {
                // A non-empty disable code takes priority and shows the "disable" view; only
                // otherwise is the version compared and the "update" view shown. A null config
                // shows nothing.
                if (configBean != null) {
                    if (!AppUtils.isCodeEmpty(configBean.getApk_disable_code())) {
                        UpdateVersionView updateVersionView = new UpdateVersionView(MainActivity.this.context, rootLayout);
                        updateVersionView.showUpdate("disable", configBean);
                        updateVersionView.attachView();
                    } else {
                        if (!AppUtils.isVersionUpToDate(configBean.getVersion_code())) {
                            UpdateVersionView updateVersionView = new UpdateVersionView(MainActivity.this.context, rootLayout);
                            updateVersionView.showUpdate("update", configBean);
                            updateVersionView.attachView();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            initUserSession();
            requestDeviceIds();
            if (heartbeatTask == null) {
                // The socket is created once with the configured heartbeat server and reused if
                // this block runs again after a new intent.
                heartbeatTask = new HeartBeatSocket(AppState.getInstance().getConfig().getHeartbeatserver());
            }
            heartbeatTask.connect();
            int startGo = AppState.getInstance().getConfig().getStart_go();
            // For tab 0 the pager already sits on item 0, so no page-selected callback would fire;
            // the tab is built here directly, without onReset.
            if (startGo == 0) {
                loadTabPage(0, false);
                if (firstPage != null) {
                    firstPage.setEnabled(true);
                }
                if (firstPage != null) {
                    firstPage.setCurrentIndex(0);
                }
            } else {
                // A non-zero start tab goes through the pager, whose page-selected callback builds
                // it and calls onReset.
                viewPager.setCurrentItem(startGo);
                tabButtonGroup.setCurPosition(startGo);
            }
        }
    }

    private void requestDeviceIds() {
        // Device ids are reported only when the intent marked this as a first login.
        if (firstLogin) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the IMEI is not readable by normal apps, so the advertising-id
                // SDK is asked directly and answers through OnSupport.
                MdidSdkHelper.InitSdk(getApplicationContext(), true, this);
            } else {
                permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, new ValueCallback2<Boolean>() {
                    @Override
                    public void onValue(Boolean granted) {
                        if (granted) {
                            handleReadPhoneState(granted);
                        } else {
                            // Without the phone permission the flow falls back to the SDK path,
                            // the same as on newer systems.
                            MdidSdkHelper.InitSdk(getApplicationContext(), true, MainActivity.this);
                        }
                    }
                });
            }
        }
    }

    private void handleReadPhoneState(boolean result) {
        if (result) {
            String imei = getImei(context);
            if (imei != null) {
                // The IMEI is lowercased, MD5-hashed and uppercased here, then sent with toMd5
                // false so reportDeviceId does not hash it again and leaves md5Imei null.
                reportDeviceId(Objects.requireNonNull(Md5Utils.md5(imei.toLowerCase())).toUpperCase(), false);
            }
        } else {
            reportDeviceId(null, false);
        }
    }

    /**
     * Calls TelephonyManager.getImei(int) through reflection for slot 0; if the method is missing,
     * the permission is refused or anything else throws, it returns the empty string, never null.
     */
    public String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            Class<?> clazz = manager.getClass();
            Method method = clazz.getMethod("getImei", int.class);
            imei = (String) method.invoke(manager, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }


    private void initUserSession() {
        String uid = AppState.getInstance().getUid();
        // Tags crash reports with the uid before the IM login so later crashes carry it.
        CrashReport.setUserId(AppState.getInstance().getUid());
        ImManager.getInstance().login(uid);
        loadTreasureBox();
    }

    /**
     * 当前宝箱和它的倒计时，房间、任务列表和家族任务由此打开宝箱
     */
    private void loadTreasureBox() {
        com.melvotix.common.http.ServerApi.getCurBoxInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a success code with at least one info element is used; the first element is
                // JSON for the box, and its left value starts the shared countdown.
                if (code == 0 && info.length > 0) {
                    CurBoxInfo boxInfo = JSON.parseObject(info[0], CurBoxInfo.class);
                    if (boxInfo != null && boxInfo.getBoxInfo() != null) {
                        TreasureManager.getInstance().setBoxInfo(boxInfo);
                        TreasureManager.getInstance().startCountdown(boxInfo.getLeft());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Tears down in roughly the reverse of setup; setAppLaunched(false) and the heartbeat
        // disconnect mirror initViews and the first onResume.
        if (tabButtonGroup != null) {
            tabButtonGroup.release();
        }
        EventBus.getDefault().unregister(this);
        ServerApi.cancelRequest("getConfig");
        ServerApi.cancelRequest("checkAgent");
        ServerApi.cancelRequest("setPhone");
        ServerApi.cancelRequest("setMatchSwitch");
        ServerApi.cancelRequest("Home.getTodayFateUserList");
        com.melvotix.common.http.ServerApi.cancelByTag("setLocaiton");
        com.melvotix.common.http.ServerApi.cancelByTag("Red.GetCurBoxInfo");
        LocationHelper.getInstance().stopLocation();
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        AppState.getInstance().setAppLaunched(false);
        VideoCache.getInstance().clearAll();
        if (heartbeatTask != null) {
            heartbeatTask.disconnect();
        }
        // Cleared so a later onResume in this instance would build a fresh socket instead of
        // reusing the disconnected one.
        heartbeatTask = null;
        super.onDestroy();
    }

    public static void launch(Context context) {
        launchWithFirstLogin(context, false);
    }

    /**
     * The firstLogin extra read in initViews gates the device-id reporting in requestDeviceIds.
     */
    public static void launchWithFirstLogin(Context context, boolean firstLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("firstLogin", firstLogin);
        context.startActivity(intent);
    }

    /**
     * 消息未读数改变的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnReadCountEvent(ImUnReadCountEvent e) {
        String unReadCount = e.getUnReadCount();
        // An empty or null count is ignored; any other string updates both the in-app dot and the
        // launcher badge.
        if (!TextUtils.isEmpty(unReadCount)) {
            updateRedPoint(unReadCount);
            BadgeUtil.updateBadgeCount(context, unReadCount);
        }
    }

    private void updateRedPoint(String unreadCount) {
        if (redPoint != null) {
            // "0" hides the dot with INVISIBLE, so it keeps its layout space; any other text, such
            // as "12", makes it visible. The text is set in both cases.
            if ("0".equals(unreadCount)) {
                if (redPoint.getVisibility() == View.VISIBLE) {
                    redPoint.setVisibility(View.INVISIBLE);
                }
            } else {
                if (redPoint.getVisibility() != View.VISIBLE) {
                    redPoint.setVisibility(View.VISIBLE);
                }
            }
            redPoint.setText(unreadCount);
        }
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Exiting needs two presses within 2000 ms: a press at 10000 ms shows the toast, one at
        // 11500 ms is 1500 ms later and exits, one at 12500 ms would restart the window.
        if ((curTime - lastBackPressTime) > (1000 * 2)) {
            lastBackPressTime = curTime;
            ToastUtil.showToast(R.string.main_click_next_exit);
        } else {
            // The floating window is released before the activity finishes so it does not outlive
            // the main screen.
            FloatWinManager.getInstance().release();
            super.onBackPressed();
        }
    }

    private void loadTabPage(int position, boolean refresh) {
        // position must be below 5, the size of tabPages; positions 0 to 3 map to fixed view
        // classes and position 4 builds nothing and returns.
        if (tabPages == null) {
            return;
        }
        ToggleView page = tabPages[position];
        if (page == null) {
            if (pageLayouts == null || position >= pageLayouts.size()) {
                return;
            }
            FrameLayout layout = pageLayouts.get(position);
            if (layout == null) {
                return;
            }
            if (position == 0) {
                firstPage = new FirstPageView(context, layout);
                page = firstPage;
            } else if (position == 1) {
                secondPage = new SecondPageView(context, layout);
                page = secondPage;
            } else if (position == 2) {
                thirdPage = new MsgTabView(context, layout);
                page = thirdPage;
            } else if (position == 3) {
                fourthPage = new MeView(context, layout);
                page = fourthPage;
            }
            if (page == null) {
                return;
            }
            // Stored before loading so later selections of this tab take the onReset path instead
            // of rebuilding the view.
            tabPages[position] = page;
            page.addToParent();
            page.subscribeActivityLifeCycle();
            page.loadData();
        }
        // refresh is false only for the direct first load of tab 0 from onResume; pager selections
        // always pass true.
        if (refresh && page != null) {
            page.onReset();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        Log.d("SdkDemo: ", "support: " + (_supplier.isSupported() ? "true" : "false") + "\n"
                + "OAID: " + oaid + "\n" + "VAID: " + vaid + "\n" + "AAID: " + aaid + "\n");
        if (!TextUtils.isEmpty(oaid)) {
            onOaidLoaded(oaid);
        } else {
            reportDeviceId(null, false);
        }
    }

    public void onOaidLoaded(@NonNull String oaid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OAID is uppercased and sent with toMd5 true, so the server gets both the raw
                // value and its uppercase MD5.
                reportDeviceId(oaid.toUpperCase(), true);
            }
        });
    }

    public void reportDeviceId(String imei, boolean toMd5) {
        String md5Imei = null;
        String androidId = null;
        // Hashing happens only when asked and the id is present; otherwise md5Imei stays null.
        if (toMd5 && imei != null) {
            md5Imei = Objects.requireNonNull(Md5Utils.md5(imei)).toUpperCase();
        }
        try {
            // Reading the Android ID is best effort; a failure leaves it null and the report is
            // still sent. The server's answer is ignored.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        ServerApi.setPhoneWithDevice(AppState.umengChannel, imei, md5Imei, androidId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The "firstload" extra defaults to true, so an intent without it makes the next onResume
        // repeat the session setup, including the heartbeat connect.
        firstLoad = intent.getBooleanExtra("firstload", true);
        if (!firstLoad) {
            mainPageIndex = intent.getIntExtra("mainpage", 0);
            // "mainpage" is 1-based with 0 meaning no change: a value of 3 selects pager item 2
            // and the matching tab button.
            if (mainPageIndex != 0) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(mainPageIndex - 1);
                }
                if (tabButtonGroup != null) {
                    tabButtonGroup.setCurPosition(mainPageIndex - 1);
                }
            }
        }
    }
}
