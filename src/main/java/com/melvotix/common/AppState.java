/*
 * Holds process-wide runtime state: static storage paths and manifest meta-data values fixed when
 * the class loads, plus a lazily created singleton that caches login, location, config, user,
 * switch, price and bubble-style values. Most getters return a cached field and, when it is null,
 * empty or zero, read PrefsStore and cache what they find. Most setters write PrefsStore first and
 * then the field, so later reads stay in memory. Level and title lookups are SparseArrays filled
 * from JSON, either by the parse methods or from the persisted "config" JSON on first lookup.
 * Static initialization reads CommonAppContext.instance, so it must already be set.
 */
package com.melvotix.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.LevelBean;
import com.melvotix.common.bean.MainMeTabBean;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.bean.UserItemBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.AppUtils;
import com.melvotix.common.util.DeviceNetworkUtils;
import com.melvotix.common.util.LogUtils;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行状态
 */
public class AppState {
    public final static Map<String, String> extras = new HashMap<>();
    /**
     * Read once at class initialization through readMetaData; null when the manifest meta-data has
     * no such key or the package lookup fails.
     */
    public final static String umengAppKey = readMetaData("UMENG_APPKEY");//友盟key
    public final static String umengChannel = readMetaData("UMENG_CHANNEL");//友盟channel
    public final static String serverHost = readMetaData("SERVER_HOST");
    public final static String mallServerHost = readMetaData("MALL_SERVER_HOST");
    public final static String mallH5Host = readMetaData("MALL_H5_HOST");

    /**
     * Paths are joined by plain string concatenation, so trailing slashes matter: videoDir ends
     * with "/", giving recordPartsDir as ".../lingka/video/recordParts" with no trailing slash,
     * and callers must add "/" before a file name there.
     */
    public final static String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * Evaluated during class initialization, so touching AppState before CommonAppContext.onCreate
     * assigns instance fails here.
     */
    public final static String filesDir = CommonAppContext.instance.getFilesDir().getAbsolutePath();//app专属存储地址
    public final static String cacheDir = resolveCacheDir();
    public final static String videoDir = dcimDir + "/lingka/video/";
    public final static String recordPartsDir = videoDir + "recordParts";
    public final static String stickerDir = dcimDir + "/lingka/tieZhi/";
    /**
     * Built on cacheDir, so it follows whichever location resolveCacheDir picked, either the app
     * cache path or the fallback under the storage root.
     */
    public final static String audioDir = cacheDir + "/audio/";
    public final static String cameraDir = dcimDir + "/lingka/camera/";
    public final static String imageDir = cacheDir + "/image/";
    public final static String logDir = dcimDir + "/lingka/log/";
    public final static String gifDir = filesDir + "/gif/";
    public final static String voiceDir = filesDir + "/voice/";
    public final static String imagesDir = filesDir + "/images/";
    public final static String targetName = readMetaData("targetName");
    /**
     * Created once by getInstance; the constructor is private, so this is the only way to obtain
     * the state object.
     */
    private static AppState instance;
    public String versionName;
    public String deviceModel;//设备型号
    public String osVersion;//操作系统版本
    public String macAddress;
    public String networkType;
    /**
     * Starts true and changes only through setEnabledFlag; it is memory only and resets on each
     * process start.
     */
    private boolean enabledFlag = true;
    private String pendingText;
    private List<String> blockList;
    private String uid;//用户id
    private String token;//用户token
    private ConfigBean config;
    private double locationLng;//定位经度
    private double locationLat;//定位纬度
    private String locationProvince;//定位省级行政区域
    private String locationCity;//定位城市
    private String locationDistrict;//定位区县
    private String recSetting;
    private String priceSettingTip;//设定价格文案提示
    private UserBean user;//用户信息
    private String appVersion;//应用版本
    private String appName;//应用名称
    private int launcherIconRes;
    private String tencentMapKey;//腾讯地图key
    private String tencentMapSecret;//腾讯地图secret
    /**
     * Boxed so null can mean "not yet read from PrefsStore"; isAppLaunched fills it on first call.
     */
    private Boolean appLaunched;//app是否已经启动过
    private boolean imLoggedIn;//用户是否已经登录腾讯IM
    private List<UserItemBean> userItems;//用户条目
    private List<MainMeTabBean> mainMeTabs;//mainMetabs
    private SparseArray<LevelBean> levelMap;//用户等级
    private SparseArray<LevelBean> levelAnchorMap;//主播等级
    private boolean foreground;//应用是否处于前台
    //开关
    private Boolean switchDisturb;//自定义免打扰
    private Boolean switchVideo;//接受视频聊
    private Boolean switchWx;//微信私聊
    private Boolean switchVoice;//接受语音聊
    private Boolean switchMatch;//紧急匹配
    private Boolean switchPstn;//电话接通
    //价格
    private String priceVideo;//视频价格
    private String priceVoice;//语音价格
    private String priceWx;//微信私聊
    private String priceMsg;//私信
    //消息气泡
    private String msgPopLeft;
    private String msgPopRight;
    private String msgTextColor;//消息气泡文字颜色
    /**
     * Memory only, 0 until setUserLevel runs; nothing here reads it back from PrefsStore.
     */
    private int userLevel;
    private Boolean userUsedText;
    private String nobility;//贵族
    private Boolean vipSwitch;//vip开关 true vip
    private Boolean dynamicBonus;//发表动态是否领取红包
    private Boolean editBonus;//编辑资料是否领取红包
    private Boolean chargeBonus;//充值是否领取红包

    private String headFrame;//头像框

    private List<TitleBean> titles;

    private SparseArray<TitleBean> titleMap; //头衔

    private String extraInfo;


    /**
     * Prefers the canonical path of the app's external cache directory. If that directory is null,
     * getCanonicalPath throws IOException, or the path comes back empty, it falls back to the
     * external storage root plus "/" plus the package name. getExternalCacheDir is called twice,
     * once for the null check and once for the path.
     */
    static String resolveCacheDir() {
        String cacheDirPath = null;
        try {
            if (CommonAppContext.instance.getExternalCacheDir() != null) {
                cacheDirPath = CommonAppContext.instance.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(cacheDirPath)
                ?
                Environment.getExternalStorageDirectory() + "/" + CommonAppContext.instance.getPackageName()
                : cacheDirPath;

    }

    /**
     * Queries AppUtils only while the cached value is empty, so an empty result is queried again
     * on the next call instead of being cached.
     */
    public String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            versionName = AppUtils.getVersionName();
        }
        return versionName;
    }

    public String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * Same lazy pattern as the other device getters: DeviceNetworkUtils is called again on every
     * call until it returns a non-empty string.
     */
    public String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceNetworkUtils.getMacAddress();
        }
        return macAddress;
    }

    public String getNetworkType() {
        if (TextUtils.isEmpty(networkType)) {
            networkType = DeviceNetworkUtils.getNetworkType();
        }
        return networkType;
    }

    private AppState() {
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the inner
     * check stops two racing threads from both constructing.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }


    /**
     * Uses the cached uid when present. Otherwise it reads "uid" and "token" from PrefsStore
     * together. A null array returns "-1", a value that matches no real user. If either stored
     * string is empty it returns the current uid (null or empty) and caches nothing. Only when
     * both are present are uid and token cached, which is why getToken returns a value only after
     * this has run once.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            String[] loginInfo = PrefsStore.getInstance().getStrings(new String[]{"uid", "token"});
            if (loginInfo == null) {
                return "-1";//一个不存在得值
            }
            if (TextUtils.isEmpty(loginInfo[0]) || TextUtils.isEmpty(loginInfo[1])) {
                return uid;
            }
            uid = loginInfo[0];
            token = loginInfo[1];
        }
        return uid;
    }

    /**
     * Has no PrefsStore fallback of its own; after a restart it stays null until getUid or
     * saveLogin fills it.
     */
    public String getToken() {
        return token;
    }

    /**
     * Falls back to a fixed name when no config is cached or persisted; getVotesName follows the
     * same rule.
     */
    public String getCoinName() {
        ConfigBean config = getConfig();
        if (config != null) {
            return config.getCoinName();
        }
        return "云币";
    }

    public String getVotesName() {
        ConfigBean config = getConfig();
        if (config != null) {
            return config.getVotesName();
        }
        return "映票";
    }

    /**
     * Parses the persisted "config" JSON only while the field is null. With nothing stored it
     * stays null and the next call reads PrefsStore again.
     */
    public ConfigBean getConfig() {
        if (config == null) {
            String configJson = PrefsStore.getInstance().getString("config");
            if (!TextUtils.isEmpty(configJson)) {
                config = JSON.parseObject(configJson, ConfigBean.class);
            }
        }
        return config;
    }

    /**
     * A null callback is ignored. A cached or persisted config is delivered synchronously.
     * Otherwise the callback is handed to ServerApi.fetchConfig.
     */
    public void loadConfig(final ValueCallback2<ConfigBean> cb) {
        if (cb == null) {
            return;
        }
        ConfigBean config = getConfig();
        if (config != null) {
            cb.onValue(config);
        } else {
            // This branch does not call setConfig, so the fetched config reaches this cache only
            // if something else stores it.
            ServerApi.fetchConfig(cb);
        }
    }

    /**
     * Memory only: it does not write PrefsStore, and getLevel, getLevelAnchor, getTitles and
     * getTitle read the persisted "config" string rather than this field.
     */
    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * 0 doubles as "unset", so a stored coordinate of exactly 0.0 is read and parsed again on
     * every call. A string that fails to parse is logged and leaves the value at 0.
     */
    public double getLocationLng() {
        if (locationLng == 0d) {
            String locationLngStr = PrefsStore.getInstance().getString("locationLng");
            if (!TextUtils.isEmpty(locationLngStr)) {
                try {
                    locationLng = Double.parseDouble(locationLngStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locationLng;
    }

    public double getLocationLat() {
        if (locationLat == 0d) {
            String locationLatStr = PrefsStore.getInstance().getString("locationLat");
            if (!TextUtils.isEmpty(locationLatStr)) {
                try {
                    locationLat = Double.parseDouble(locationLatStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locationLat;
    }

    /**
     * Persists under "rec_setting" before updating the field, the same write order as the other
     * persisted setters.
     */
    public void setRecSetting(String recSetting) {
        PrefsStore.getInstance().putString("rec_setting", recSetting);
        this.recSetting = recSetting;
    }

    /**
     * Never returns null: with nothing cached or stored the result is "", and an empty value is
     * looked up again on each call.
     */
    public String getPriceSettingTip() {
        if (TextUtils.isEmpty(priceSettingTip)) {
            priceSettingTip = PrefsStore.getInstance().getString("price_setting_tip");
        }
        return priceSettingTip == null ? "" : priceSettingTip;
    }

    public void setPriceSettingTip(String priceSettingTip) {
        PrefsStore.getInstance().putString("price_setting_tip", priceSettingTip);
        this.priceSettingTip = priceSettingTip;
    }

    /**
     * Reads the "locationCity" value written by saveLocation; returns "" instead of null when none
     * exists.
     */
    public String getLocationCity() {
        if (TextUtils.isEmpty(locationCity)) {
            locationCity = PrefsStore.getInstance().getString("locationCity");
        }
        return locationCity == null ? "" : locationCity;
    }

    /**
     * Memory only; getUser uses the "userInfo" PrefsStore entry only while this field is null.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        if (user == null) {
            String userStr = PrefsStore.getInstance().getString("userInfo");
            if (!TextUtils.isEmpty(userStr)) {
                user = JSON.parseObject(userStr, UserBean.class);
            }
        }
        return user;
    }

    /**
     * The fields are always updated, but uid and token are persisted only when authorizedForCrash
     * is true. Otherwise the login lasts for this process only, and after a restart getUid finds
     * nothing in PrefsStore.
     */
    public void saveLogin(String uid, String token, boolean authorizedForCrash) {
        //登录日志
        LogUtils.logIfEnabled("登录成功", "uid------>" + uid);
        this.uid = uid;
        this.token = token;

        if (authorizedForCrash) {
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("token", token);
            PrefsStore.getInstance().putAll(data);
        }
    }

    /**
     * Resets the memory login fields and the IM flag and removes five PrefsStore keys in one call;
     * location, config and the cached user field are left as they are.
     */
    public void clearLogin() {
        uid = null;
        token = null;
        imLoggedIn = false;
        PrefsStore.getInstance().removeKeys("uid", "token", "userInfo", "txImUserSign", "jimLogin");
    }

    /**
     * Keeps the values in memory and persists them as strings, for example lng 116.4 is stored as
     * "116.4", which getLocationLng and getLocationLat parse back after a restart.
     */
    public void saveLocation(double lng, double lat, String province, String city, String district) {
        locationLng = lng;
        locationLat = lat;
        locationProvince = province;
        locationCity = city;
        locationDistrict = district;

        Map<String, String> data = new HashMap<>();
        data.put("locationLng", String.valueOf(lng));
        data.put("locationLat", String.valueOf(lat));
        data.put("locationProvince", province);
        data.put("locationCity", city);
        data.put("locationDistrict", district);
        PrefsStore.getInstance().putAll(data);
    }

    /**
     * Zeroing the coordinates makes the getters consult PrefsStore again, and because the keys are
     * removed too, they keep returning 0.
     */
    public void clearLocation() {
        locationLng = 0;
        locationLat = 0;
        locationProvince = null;
        locationCity = null;
        locationDistrict = null;
        PrefsStore.getInstance().removeKeys("locationLng", "locationLat", "locationProvince", "locationCity", "locationDistrict");
    }

    public boolean isImLoggedIn() {
        return imLoggedIn;
    }

    public void setImLoggedIn(boolean imLoggedIn) {
        this.imLoggedIn = imLoggedIn;
    }

    /**
     * Reads versionName from the PackageManager for this package; any failure is logged, leaves
     * null, and is retried on the next call.
     */
    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            PackageManager packageManager = CommonAppContext.instance.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(CommonAppContext.instance.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            // The string is resolved by name in the running package at runtime, not through a
            // compile-time R reference.
            appName = ResUtil.getString(CommonAppContext.instance.getResources().getIdentifier("app_name", "string", CommonAppContext.instance.getPackageName()));
        }
        return appName;
    }

    /**
     * 0 means either "not looked up yet" or "not found", so a missing ic_launcher mipmap is
     * searched for again on every call.
     */
    public int getLauncherIconRes() {
        if (launcherIconRes == 0) {
            launcherIconRes = CommonAppContext.instance.getResources().getIdentifier("ic_launcher", "mipmap", CommonAppContext.instance.getPackageName());
        }
        return launcherIconRes;
    }

    public String getTencentMapKey() {
        // Checks null rather than empty, so once read even an empty meta-data value is cached and
        // never read again.
        if (tencentMapKey == null) {
            tencentMapKey = readMetaData("TencentMapSDK");
        }

        return tencentMapKey;
    }

    public String getTencentMapSecret() {
        if (tencentMapSecret == null) {
            tencentMapSecret = readMetaData("TencentMapAppSecret");
        }
        return tencentMapSecret;
    }

    /**
     * Reads the application meta-data bundle through the PackageManager on every call, with no
     * caching here. A NameNotFoundException is logged and yields null.
     */
    public static String readMetaData(String key) {
        String appKey = null;
        try {
            appKey = CommonAppContext.instance.getPackageManager()
                    .getApplicationInfo(CommonAppContext.instance.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    /**
     * Replaces userItems with the parsed list, then copies current state into three item ids: 8
     * gets the disturb switch, 6 the video switch and video price, and 7 the voice switch and
     * voice price. For example an item with id 6 ends up with isSwitchVideo() and getPriceVideo().
     * If parsing throws, the previous list is kept. Empty input does nothing.
     */
    public void parseUserItems(String itemsStr) {
        if (!TextUtils.isEmpty(itemsStr)) {
            try {
                userItems = JSON.parseArray(itemsStr, UserItemBean.class);
                for (UserItemBean item : userItems) {
                    int id = item.getId();
                    if (id == 8) {//免打扰
                        item.setRadioBtnChecked(isSwitchDisturb());
                    } else if (id == 6) {//视频接听的价格
                        item.setRadioBtnChecked(isSwitchVideo());
                        item.setPriceText(getPriceVideo());
                    } else if (id == 7) {//语音接听的价格
                        item.setRadioBtnChecked(isSwitchVoice());
                        item.setPriceText(getPriceVoice());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parse failures are logged and keep the previous tab list; empty input leaves it unchanged.
     */
    public void parseMainMeTabs(String itemStr) {
        if (!TextUtils.isEmpty(itemStr)) {
            try {
                mainMeTabs = JSON.parseArray(itemStr, MainMeTabBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input or an empty array leaves the existing map as it is. Otherwise the map is cleared
     * and rebuilt keyed by getLevel, and on duplicate levels the later bean wins. Parse errors are
     * not caught here and reach the caller.
     */
    public void parseLevels(String levelStr) {

        if (TextUtils.isEmpty(levelStr)) {
            return;
        }

        List<LevelBean> beans = JSON.parseArray(levelStr, LevelBean.class);
        if (beans == null || beans.size() == 0) {
            return;
        }
        if (levelMap == null) {
            levelMap = new SparseArray<>();
        }
        levelMap.clear();

        for (LevelBean bean : beans) {
            levelMap.put(bean.getLevel(), bean);
        }
    }

    public void parseLevelAnchors(String levelStr) {
        if (TextUtils.isEmpty(levelStr)) {
            return;
        }
        List<LevelBean> beans = JSON.parseArray(levelStr, LevelBean.class);
        if (beans == null || beans.size() == 0) {
            return;
        }
        if (levelAnchorMap == null) {
            levelAnchorMap = new SparseArray<>();
        }
        levelAnchorMap.clear();

        for (LevelBean bean : beans) {
            levelAnchorMap.put(bean.getLevel(), bean);
        }
    }

    /**
     * On first use it builds the map from the "levellist" field of the persisted config. If no
     * config is stored the map stays null and PrefsStore is read again on the next call. Returns
     * null for a missing or empty map and, through SparseArray.get, for a level with no entry.
     */
    public LevelBean getLevel(int level) {
        if (levelMap == null) {
            String configJson = PrefsStore.getInstance().getString("config");
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject json = JSON.parseObject(configJson);
                parseLevels(json.getString("levellist"));
            }
        }
        return levelMap == null || levelMap.size() == 0 ? null : levelMap.get(level);
    }

    /**
     * Same rules as getLevel, but uses the "levelanchorlist" field and the separate anchor map.
     */
    public LevelBean getLevelAnchor(int level) {
        if (levelAnchorMap == null) {
            String configJson = PrefsStore.getInstance().getString("config");
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject json = JSON.parseObject(configJson);
                parseLevelAnchors(json.getString("levelanchorlist"));
            }
        }
        return levelAnchorMap == null || levelAnchorMap.size() == 0 ? null : levelAnchorMap.get(level);
    }

    //通过包名判断是否安装了对应App
    public static boolean isPackageInstalled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager mPackageManager = CommonAppContext.instance.getPackageManager();
            List<PackageInfo> mInstalledPackages = mPackageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : mInstalledPackages) {
                if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the "appLaunched" flag from PrefsStore once, then returns the cached value;
     * setAppLaunched updates both copies.
     */
    public boolean isAppLaunched() {
        if (appLaunched == null) {
            appLaunched = PrefsStore.getInstance().getBoolean("appLaunched");
        }
        return appLaunched;
    }

    public void setAppLaunched(boolean appLaunched) {
        this.appLaunched = appLaunched;
        PrefsStore.getInstance().putBoolean("appLaunched", appLaunched);
    }

    /**
     * Writes PrefsStore first, then the memory copy declared just below.
     */
    public void setAppLaunchTime(Long appLaunchTime) {
        PrefsStore.getInstance().putLong("appLaunchTime", appLaunchTime);
        this.appLaunchTime = appLaunchTime;
    }

    private Long appLaunchTime;


    /**
     * Called by CommonAppContext's lifecycle callbacks when the started-activity count moves
     * between 0 and 1.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setUserUsedText(Boolean userUsedText) {
        PrefsStore.getInstance().putBoolean("userUsedText", userUsedText);
        this.userUsedText = userUsedText;
    }

    /**
     * Persists under "vipSwitch" and caches in memory; the same write-then-cache order is used by
     * the other bonus and profile setters below.
     */
    public void setVipSwitch(boolean isVip) {
        PrefsStore.getInstance().putBoolean("vipSwitch", isVip);
        this.vipSwitch = isVip;
    }

    public void setNobility(String nobility) {
        PrefsStore.getInstance().putString("nobility", nobility);
        this.nobility = nobility;
    }

    //自定义免打扰
    public boolean isSwitchDisturb() {
        if (switchDisturb == null) {
            switchDisturb = PrefsStore.getInstance().getBoolean("userSwitchDisturb");
        }
        return switchDisturb;
    }

    public void setSwitchDisturb(Boolean isChecked) {
        PrefsStore.getInstance().putBoolean("userSwitchDisturb", isChecked);
        this.switchDisturb = isChecked;
    }

    //微信私聊
    public boolean isSwitchWx() {
        if (switchWx == null) {
            switchWx = PrefsStore.getInstance().getBoolean("userSwitchWx");
        }
        return switchWx;
    }

    public void setSwitchWx(Boolean isChecked) {
        PrefsStore.getInstance().putBoolean("userSwitchWx", isChecked);
        this.switchWx = isChecked;
    }

    //视频接听
    public boolean isSwitchVideo() {
        // parseUserItems uses this for item id 6, together with getPriceVideo.
        if (switchVideo == null) {
            switchVideo = PrefsStore.getInstance().getBoolean("userSwitchVideo");
        }
        return switchVideo;
    }

    public void setSwitchVideo(Boolean isChecked) {
        PrefsStore.getInstance().putBoolean("userSwitchVideo", isChecked);
        this.switchVideo = isChecked;
    }

    //语音接听
    public boolean isSwitchVoice() {
        // parseUserItems uses this for item id 7, together with getPriceVoice.
        if (switchVoice == null) {
            switchVoice = PrefsStore.getInstance().getBoolean("userSwitchVoice");
        }
        return switchVoice;
    }

    //紧急匹配
    public boolean isSwitchMatch() {
        if (switchMatch == null) {
            switchMatch = PrefsStore.getInstance().getBoolean("userSwitchMatch");
        }
        return switchMatch;
    }

    public void setSwitchMatch(Boolean isChecked) {
        PrefsStore.getInstance().putBoolean("userSwitchMatch", isChecked);
        this.switchMatch = isChecked;
    }

    /**
     * Only writes the value; it is stored under "userSwitchPstn" and in memory.
     */
    public void setSwitchPstn(Boolean isChecked) {
        PrefsStore.getInstance().putBoolean("userSwitchPstn", isChecked);
        this.switchPstn = isChecked;
    }

    public void setSwitchVoice(Boolean isChecked) {
        PrefsStore.getInstance().putBoolean("userSwitchVoice", isChecked);
        this.switchVoice = isChecked;
    }

    //用户视频接听价格
    public String getPriceVideo() {
        if (TextUtils.isEmpty(priceVideo)) {
            priceVideo = PrefsStore.getInstance().getString("userPriceVideo");
        }
        return priceVideo;
    }

    public void setPriceVideo(String price) {
        PrefsStore.getInstance().putString("userPriceVideo", price);
        this.priceVideo = price;
    }

    //用户语音接听价格
    public String getPriceVoice() {
        if (TextUtils.isEmpty(priceVoice)) {
            priceVoice = PrefsStore.getInstance().getString("userPriceVoice");
        }
        return priceVoice;
    }

    public void setPriceVoice(String price) {
        PrefsStore.getInstance().putString("userPriceVoice", price);
        this.priceVoice = price;
    }

    //用户微信私聊
    public String getPriceWx() {
        if (TextUtils.isEmpty(priceWx)) {
            priceWx = PrefsStore.getInstance().getString("userPriceWx");
        }
        return priceWx;
    }

    public void setPriceWx(String price) {
        PrefsStore.getInstance().putString("userPriceWx", price);
        this.priceWx = price;
    }

    //用户私信
    public String getPriceMsg() {
        if (TextUtils.isEmpty(priceMsg)) {
            priceMsg = PrefsStore.getInstance().getString("userPriceMsg");
        }
        return priceMsg;
    }

    public void setPriceMsg(String price) {
        PrefsStore.getInstance().putString("userPriceMsg", price);
        this.priceMsg = price;
    }

    /**
     * Bubble style strings follow the price pattern: PrefsStore is read while the cached value is
     * empty, and null is possible when nothing is stored.
     */
    public String getMsgPopLeft() {
        if (TextUtils.isEmpty(msgPopLeft)) {
            msgPopLeft = PrefsStore.getInstance().getString("userMsgPopLeft");
        }
        return msgPopLeft;
    }

    public void setMsgPopLeft(String msgPopLeft) {
        PrefsStore.getInstance().putString("userMsgPopLeft", msgPopLeft);
        this.msgPopLeft = msgPopLeft;
    }

    public String getMsgPopRight() {
        if (TextUtils.isEmpty(msgPopRight)) {
            msgPopRight = PrefsStore.getInstance().getString("userMsgPopRight");
        }
        return msgPopRight;
    }

    public void setMsgPopRight(String msgPopRight) {
        PrefsStore.getInstance().putString("userMsgPopRight", msgPopRight);
        this.msgPopRight = msgPopRight;
    }

    public String getMsgTextColor() {
        if (TextUtils.isEmpty(msgTextColor)) {
            msgTextColor = PrefsStore.getInstance().getString("userMsgTextColor");
        }
        return msgTextColor;
    }

    public void setMsgTextColor(String msgTextColor) {
        PrefsStore.getInstance().putString("userMsgTextColor", msgTextColor);
        this.msgTextColor = msgTextColor;
    }

    /**
     * Reads "userHeadFrame" only while the cached value is empty; setHeadFrame writes the same
     * key.
     */
    public String getHeadFrame() {
        if (TextUtils.isEmpty(headFrame)) {
            headFrame = PrefsStore.getInstance().getString("userHeadFrame");
        }
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        PrefsStore.getInstance().putString("userHeadFrame", headFrame);
        this.headFrame = headFrame;
    }

    public void setDynamicBonus(Boolean dynamicBonus) {
        PrefsStore.getInstance().putBoolean("userDynamicBonus", dynamicBonus);
        this.dynamicBonus = dynamicBonus;
    }

    public void setEditBonus(Boolean editBonus) {
        PrefsStore.getInstance().putBoolean("userEditBonus", editBonus);
        this.editBonus = editBonus;
    }

    public void setChargeBonus(Boolean chargeBonus) {
        PrefsStore.getInstance().putBoolean("userChargeBonus", chargeBonus);
        this.chargeBonus = chargeBonus;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Memory only; the value is replaced on each call and lost when the process ends.
     */
    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public List<String> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<String> blockList) {
        this.blockList = blockList;
    }

    /**
     * If the package is present, it queries every launcher activity, sorts them by display label,
     * and starts each one whose package name contains "com.tencent.mm", so several matches mean
     * several launches. If the package is absent, it shows a toast instead.
     */
    public void openWechat() {
        if (isPackageInstalled("com.tencent.mm")) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager manager = CommonAppContext.instance.getApplicationContext().getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            Collections.sort(infos, new ResolveInfo.DisplayNameComparator(manager));
            for (ResolveInfo info : infos) {
                String packName = info.activityInfo.packageName;
                String className = info.activityInfo.name;
                //这里只指定微信的包
                if (packName.contains("com.tencent.mm")) {
                    ComponentName componetName = new ComponentName(packName, className);
                    Intent wechatIntent = new Intent();
                    wechatIntent.setComponent(componetName);
                    // Needed because the launch goes through the application context, not an
                    // Activity, and Android requires a new task in that case.
                    wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonAppContext.instance.startActivity(wechatIntent);
                }
            }
        } else {
            ToastUtil.showToast(R.string.coin_wx_not_install);
        }
    }


    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Stores the argument as given in memory; nothing persists it.
     */
    public void setExtraInfo(String roomId) {
        this.extraInfo = roomId;
    }


    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean flag) {
        this.enabledFlag = flag;
    }

    /**
     * A null or empty list is reloaded from the "allDesignations" field of the persisted config,
     * which is parsed twice here. With no config stored, the current null or empty list is
     * returned. This list is a separate cache from titleMap.
     */
    public List<TitleBean> getTitles() {
        if (titles == null || titles.size() == 0) {//为空时从sp中获取
            String configJson = PrefsStore.getInstance().getString("config");
            if (TextUtils.isEmpty(configJson) || JSON.parseObject(configJson) == null) {
                return titles;
            }
            titles = JSON.parseArray(JSON.parseObject(configJson).getString("allDesignations"), TitleBean.class);
        }
        return titles;
    }

    public void setTitles(List<TitleBean> titleBeans) {
        this.titles = titleBeans;
    }


    /**
     * Empty input or an empty array keeps the old map. Otherwise the map is rebuilt keyed by the
     * numeric id, so an id that is not numeric text throws NumberFormatException out of this
     * method.
     */
    public void parseTitles(String titlesStr) {

        if (TextUtils.isEmpty(titlesStr)) {
            return;
        }

        List<TitleBean> beans = JSON.parseArray(titlesStr, TitleBean.class);
        if (beans == null || beans.size() == 0) {
            return;
        }
        if (titleMap == null) {
            titleMap = new SparseArray<>();
        }
        titleMap.clear();

        for (TitleBean bean : beans) {
            titleMap.put(Integer.parseInt(bean.getId()), bean);
        }
    }

    /**
     * An empty id returns null before any lookup. On first use the map is filled from the config's
     * "allDesignations". titleId must also be numeric text, for example "12" looks up key 12.
     */
    public TitleBean getTitle(String titleId) {
        if (TextUtils.isEmpty(titleId)) {
            return null;
        }
        if (titleMap == null) {
            String configJson = PrefsStore.getInstance().getString("config");
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject json = JSON.parseObject(configJson);
                parseTitles(json.getString("allDesignations"));
            }
        }
        return titleMap == null || titleMap.size() == 0 ? null : titleMap.get(Integer.parseInt(titleId));
    }

}
