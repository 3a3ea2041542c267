package com.melvotix.main.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.common.util.StringUtil;

public class ServerApi {


    public static void cancelRequest(String str) {
        HttpManager.getInstance().cancelTag(str);
    }

    public static void getSignInfo(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.GetSignInfo", "User.GetSignInfo").a(httpCallback);
    }

    public static void takeAddUpBonus(String str, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.TakeAddUpBonus", "User.TakeAddUpBonus").a("day", str, new boolean[0]).a(httpCallback);
    }

    public static void patchDaySign(String str, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.DayPatchSign", "User.DayPatchSign").a("day", str, new boolean[0]).a(httpCallback);
    }

    public static void setMinorsSwitch(String str, int i, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.SetMinorsSwitch", "User.SetMinorsSwitch").a("uid", AppState.getInstance().getUid(), new boolean[0]).a("token", AppState.getInstance().getToken(), new boolean[0]).a("pwd", str == null ? null : Md5Utils.md5(str), new boolean[0]).a("is_minors", i, new boolean[0]).a(httpCallback);
    }

    public static void getUserLabels(String str, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.GetUserLabels", "User.GetUserLabels").a("uid", AppState.getInstance().getUid(), new boolean[0]).a("token", AppState.getInstance().getToken(), new boolean[0]).a("touid", str, new boolean[0]).a(httpCallback);
    }

    public static void setUserShowLabelIds(String str, int i, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.SetUserShowLabelIds", "User.SetUserShowLabelIds").a("uid", AppState.getInstance().getUid(), new boolean[0]).a("token", AppState.getInstance().getToken(), new boolean[0]).a("label_ids", str, new boolean[0]).a("label_id", i, new boolean[0]).a(httpCallback);
    }

    public static void getUserTaskList(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Task.GetUserTaskList", "Task.GetUserTaskList").a(httpCallback);
    }

    public static void takeActiveBonus(int i, String str, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Task.TakeActiveBonus", "Task.TakeActiveBonus").a("is_day_week", i, new boolean[0]).a("activeId", str, new boolean[0]).a(httpCallback);
    }

    public static void getTaskReward(String str, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Task.GetTaskReward", "Task.GetTaskReward").a("taskid", str, new boolean[0]).a(httpCallback);
    }

    public static void getUserAgent(int i, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Agent.GetUserAgent", "Agent.GetUserAgent").a("p", i, new boolean[0]).a(httpCallback);
    }

    public static void getShutBlackList(int i, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Voiceroom.GetShutBlackList", "Voiceroom.GetShutBlackList").a("type", i, new boolean[0]).a(httpCallback);
    }

    public static void getYiDunCertifyResult(int i, String str, String str2, String str3, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("auth.getYiDunCertifyResult", "Auth.getYiDunCertifyResult").a("type", i, new boolean[0]).a("name", str, new boolean[0]).a("account", str2, new boolean[0]).a("yidun_token", str3, new boolean[0]).a(httpCallback);
    }

    public static void getActivityList(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Activity.getActList", "Activity.getActList").a(httpCallback);
    }

    public static void logoutUser(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.Logout_user", "User.Logout_user").a(httpCallback);
    }

    public static void activateBackpack(String str, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Backpack.activate", "Backpack.activate").a("pid", str, new boolean[0]).a(httpCallback);
    }


    public static void setPhoneWithDevice(String phone, String androidId, String sign, String codeId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("channel.setPhone", "setPhone")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("type", phone)
                .a("deviceid", androidId)
                .a("deviceid2", sign)
                .a("androidid", codeId)
                .a(callback);
    }

    public static void userLogin(String phone, String code, String phoneToken, String androidId, String pwd, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login/userLogin", "setLoginInfo")
                .a("user_login", phone)
                .a("code", code)
                .a("ydtoken", phoneToken)
                .a("access_token", androidId)
                .a("is_pwd_login", pwd == null ? "0" : "1")
                .a("pass", pwd == null ? null : Md5Utils.md5(pwd))
                .a("mac", AppState.getInstance().getDeviceBrand())
                .a(callback);
    }

    public static void setUserPassword(String pwd, String phone, String code, boolean isPhone, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login/SetUserPass", "setLoginInfo")
                .a("user_login", pwd)
                .a("code", phone)
                .a("is_pwd_login", code == null ? "1" : "0")
                .a("pass", code == null ? null : Md5Utils.md5(code))
                .a("mac", AppState.getInstance().getDeviceBrand())
                .a("mobile", pwd)
                .a("is_tel", isPhone ? "1" : "0")
                .a(callback);
    }

    public static void sendLoginCode(String pwd, boolean isPhone, HttpCallback callback) {
        String sign = Md5Utils.md5(StringUtil.join("mobile=", pwd, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Login/sendCode", "getLoginCode")
                .a("mobile", pwd)
                .a("sign", sign)
                .a("isband", isPhone ? "1" : "0")
                .a(callback);
    }

    public static void bindMobile(String pwd, String phone, HttpCallback callback) {
        HttpManager.getInstance().requestGet("auth.setMobile", "setMobile")
                .a("mobile", pwd)
                .a("code", phone)
                .a(callback);
    }

    public static void getMobileVerifyCode(String pwd, HttpCallback callback) {
        String sign = Md5Utils.md5(StringUtil.join("mobile=", pwd, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("auth.getMobileVerifyCode", "getLoginCode")
                .a("mobile", pwd)
                .a("sign", sign)
                .a(callback);
    }

    public static void loginByThirdParty(String str, String str2, String str3, String str4, int i, HttpCallback callback) {
        String sign = Md5Utils.md5(StringUtil.join("openid=", str, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Login.userLoginByThird", "loginByThird")
                .a("openid", str)
                .a("unionid", str2)
                .a("nicename", str3)
                .a("avatar", str4)
                .a("type", i)
                .a("source", 1)
                .a("sign", sign)
                .a("mac", AppState.getInstance().getDeviceBrand())
                .a(callback);
    }


    public static void getHotVoiceRooms(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Voiceroom.GetList", "getHot")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }


    public static void getUserBaseInfo(String uid, String token, String pwd, ValueCallback2<UserBean> valueCallback2) {
        HttpManager.getInstance().requestGet("User.getBaseInfo", "getBaseInfo")
                .a("uid", uid)
                .a("token", token)
                .a("mac", pwd)
                .a(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            JSONObject object = JSON.parseObject(info[0]);
                            UserBean userBean = JSON.toJavaObject(object, UserBean.class);
                            AppState instance = AppState.getInstance();
                            instance.setUser(userBean);
                            instance.setPriceMsg(object.getString("chat_value"));
                            instance.setPriceVideo(object.getString("video_value"));
                            instance.setPriceVoice(object.getString("voice_value"));
                            instance.setPriceWx(object.getString("wechat_value"));
                            instance.setSwitchDisturb(object.getIntValue("isdisturb") == 1);
                            instance.setSwitchVideo(object.getIntValue("isvideo") == 1);
                            instance.setSwitchWx(object.getIntValue("iswechat") == 1);
                            instance.setSwitchVoice(object.getIntValue("isvoice") == 1);
                            instance.setSwitchMatch(object.getIntValue("ismatch") == 1);
                            instance.setSwitchPstn(object.getIntValue("ispstn") == 1);
                            instance.setDynamicBonus(object.getIntValue("dynamic_bonus") == 1);
                            instance.setEditBonus(object.getIntValue("profile_bonus") == 1);
                            instance.setChargeBonus(object.getIntValue("isfirstcharge") == 1);
                            instance.parseUserItems(object.getString("list"));
                            instance.parseMainMeTabs(object.getString("mainmelist"));
                            instance.setUserUsedText(object.getIntValue("star_user") == 1);
                            instance.setNobility(object.getString("nobility_type"));
                            instance.setVipSwitch(object.getIntValue("mainmevip") == 1);
                            instance.setMsgPopLeft(object.getString("chat_bubble_left"));
                            instance.setMsgPopRight(object.getString("chat_bubble_right"));
                            instance.setMsgTextColor(object.getString("chat_bubble_color"));
                            instance.setHeadFrame(object.getString("head_frame"));
                            instance.setRecSetting(object.getString("rec_setting_tip"));
                            instance.setPriceSettingTip(object.getString("price_setting_tip"));
                            PrefsStore.getInstance().putString("userInfo", info[0]);
                            if (valueCallback2 != null) {
                                valueCallback2.onCallback(userBean);
                            }
                        }

                    }

                    @Override
                    public void onError() {
                        if (valueCallback2 != null) {
                            valueCallback2.onCallback(null);
                        }
                    }

                });
    }

    public static void getCurrentUserInfo(ValueCallback2<UserBean> valueCallback2) {
        getUserBaseInfo(AppState.getInstance().getUid(), AppState.getInstance().getToken(), null, valueCallback2);
    }

    /**
     * get user home info
     * @param uid
     * @param callback
     */
    public static void getUserHome(String uid, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getUserHome", "getUserHome")
                .a("uid", AppState.getInstance().getUid())
                .a("liveuid", uid)
                .a(callback);
    }

    /**
     * search user
     *
     * @param name
     * @param page
     * @param callback
     */
    public static void searchById(String name, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.search", "search")
                .a("uid", AppState.getInstance().getUid())
                .a("id", name)
                .a("p", page)
                .a(callback);
    }

    /**
     * get user follow list
     *
     * @param uid
     * @param page
     * @param callback
     */
    public static void getFollowList(String uid, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getFollowsList", "getFollowList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("touid", uid)
                .a("p", page)
                .a(callback);
    }

    /**
     * get user fans list
     *
     * @param uid
     * @param page
     * @param callback
     */
    public static void getFansList(String uid, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getFansList", "getFansList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("touid", uid)
                .a("p", page)
                .a(callback);
    }

    /**
     * update user avatar and name
     *
     * @param avatar
     * @param name
     * @param callback
     */
    public static void updateUserInfo(String avatar, String name, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.UpUserInfo", "updateUserInfo")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("avatar", avatar)
                .a("name", name)
                .a(callback);
    }


    public static void getProfit(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.getProfit", "getProfit")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    public static void getBalance(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Duihuan.getBalance", "getBalance")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    public static void exchangeVotes(String votes, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Duihuan.exchange", "exchange")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("votes", votes)
                .a(callback);
    }

    public static void getUserAccountList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.GetUserAccountList", "GetUserAccountList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    public static void addCashAccount(String account, String name, String accountBank, int type, String accountId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.SetUserAccount", "addCashAccount")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("account", account)
                .a("name", name)
                .a("account_bank", accountBank)
                .a("type", type)
                .a("account_id", accountId)
                .a(callback);
    }

    public static void doCash(int accountid, int ruleid, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.setCash", "doCash")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("accountid", accountid)
                .a("ruleid", ruleid)
                .a(callback);
    }

    public static void setVideoSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVideoSwitch", "setVideoSwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("isvideo", status ? 1 : 0)
                .a(callback);
    }

    public static void setVoiceSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVoiceSwitch", "setVoiceSwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("isvoice", status ? 1 : 0)
                .a(callback);
    }

    public static void setWechatSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setWechatSwitch", "setWXSwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("iswechat", status ? 1 : 0)
                .a(callback);
    }

    public static void setMatchSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetMatchSwitch", "setMatchSwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("ismatch", status ? 1 : 0)
                .a(callback);
    }

    public static void setVideoPrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVideoValue", "setVideoPrice")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("value", value)
                .a(callback);
    }

    public static void setVoicePrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVoiceValue", "setVoicePrice")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("value", value)
                .a(callback);
    }

    public static void setWechatPrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setWechatValue", "setWxPrice")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("value", value)
                .a(callback);
    }

    public static void setMessagePrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setChatValue", "setMsgPrice")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("value", value)
                .a(callback);
    }

    /**
     * get gift cabinet list
     *
     * @param uid
     * @param callback
     */
    public static void getGiftCabinet(String uid, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetGiftCab", "getGiftCabList")
                .a("liveuid", uid)
                .a(callback);
    }

    /**
     * get my album list
     *
     * @param page
     * @param callback
     */
    public static void getMyAlbum(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.MyPhoto", "getMyAlbum")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }

    /**
     * get album fee
     *
     * @param callback
     */
    public static void getAlbumFee(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.GetFee", "getAlbumFee")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    /**
     * add item to album
     *
     * @param photoUrl
     * @param isPrivate
     * @param coin
     * @param callback
     */
    public static void setPhoto(String photoUrl, int isPrivate, String coin, HttpCallback callback) {
        String uid = AppState.getInstance().getUid();
        String sign = Md5Utils.md5(StringUtil.join(
                "isprivate=", String.valueOf(isPrivate), "&thumb=", photoUrl, "&uid=", uid, "&", "YOUR_API_SIGN_KEY"));

        HttpManager.getInstance().requestGet("Photo.SetPhoto", "setPhoto")
                .a("uid", uid)
                .a("token", AppState.getInstance().getToken())
                .a("thumb", photoUrl)
                .a("isprivate", isPrivate)
                .a("coin", coin)
                .a("sign", sign)
                .a("lat", AppState.getInstance().getLocationLat())
                .a("lng", AppState.getInstance().getLocationLng())
                .a("city", AppState.getInstance().getLocationCity())
                .a(callback);
    }

    /**
     * delete album item
     *
     * @param photoId
     * @param callback
     */
    public static void deletePhoto(String photoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.DelPhoto", "deletePhoto")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("photoid", photoId)
                .a(callback);
    }

    public static void getPhotoReport(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.getReport", "getPhotoReport").a(callback);
    }

    public static void reportPhoto(String photoId, String reason, String desc, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.ReportPhoto", "reportPhoto")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("photoid", photoId)
                .a("touid", reason)
                .a("content", desc)
                .a(callback);
    }

    /**
     * publish album photo
     *
     * @param photoId
     * @param callback
     */
    public static void publishPhoto(String photoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.SetPublic", "publicPhoto")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("photoid", photoId)
                .a(callback);
    }

    /**
     * set wall cover
     *
     * @param coverUrl
     * @param callback
     */
    public static void setWallCover(String coverUrl, HttpCallback callback) {
        String uid = AppState.getInstance().getUid();
        String sign = Md5Utils.md5(StringUtil.join("thumb=", coverUrl, "&uid=", uid, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Wall.SetCover", "setWallCover")
                .a("uid", uid)
                .a("token", AppState.getInstance().getToken())
                .a("thumb", coverUrl)
                .a("sign", sign)
                .a(callback);
    }

    public static void getHomePhoto(String uid, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.GetHomePhoto", "getHomePhoto")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("liveuid", uid)
                .a("p", page)
                .a(callback);
    }

    public static void buyPhoto(String photoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.BuyPhoto", "buyPhoto")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("photoid", photoId)
                .a(callback);
    }

    public static void addPhotoView(String photoId, HttpCallback callback) {
        String uid = AppState.getInstance().getUid();
        String sign = Md5Utils.md5(StringUtil.join("photoid=", photoId, "&uid=", uid, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Photo.AddView", "photoAddView")
                .a("uid", uid)
                .a("token", AppState.getInstance().getToken())
                .a("photoid", photoId)
                .a("sign", sign)
                .a(callback);
    }

    public static void getMyVip(int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.MyVip", "getMyVip")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("type", type)
                .a(callback);
    }

    public static void buyVipWithCoin(String vipId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.BuyVip", "buyVipWithCoin")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("vipid", vipId)
                .a(callback);
    }

    /**
     * get my wall list
     *
     * @param callback
     */
    public static void getMyWall(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Wall.MyWall", "getMyWall")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    /**
     * delete wall item
     *
     * @param wallId
     * @param callback
     */
    public static void deleteWall(String wallId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Wall.DelWall", "deleteWall")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("wallid", wallId)
                .a(callback);
    }

    /**
     * set wall item
     *
     * @param action
     * @param type
     * @param oldId
     * @param newId
     * @param callback
     */
    public static void setWall(int action, int type, String oldId, String newId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Wall.SetWall", "setWall")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("action", action)
                .a("type", type)
                .a("oldid", oldId)
                .a("newid", newId)
                .a(callback);
    }

    /**
     * check agent
     *
     * @param code
     * @param callback
     */
    public static void checkAgent(String code, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Agent.SetAgent", "checkAgent")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("code", code)
                .a(callback);
    }

    /**
     * search user
     * @param key
     * @param page
     * @param callback
     */
    public static void searchUser(String key, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.search", "searchUser")
                .a("uid", AppState.getInstance().getUid())
                .a("key", key)
                .a("p", page)
                .a(callback);
    }


    /**
     * get profit list
     * @param week
     * @param page
     * @param callback
     */
    public static void getProfitList(int week, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.profitList", "profitList")
                .a("uid", AppState.getInstance().getUid())
                .a("p", page)
                .a("isWeek", week)
                .a(callback);
    }


    /**
     * get consume list
     * @param week
     * @param page
     * @param callback
     */
    public static void getConsumeList(int week, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.consumeList", "consumeList")
                .a("uid", AppState.getInstance().getUid())
                .a("p", page)
                .a("isWeek", week)
                .a(callback);
    }


    /**
     * get war god list
     * @param week
     * @param page
     * @param callback
     */
    public static void getWarGodList(int week, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.WarGodList", "Home.WarGodList")
                .a("uid", AppState.getInstance().getUid())
                .a("p", page)
                .a("isWeek", week)
                .a(callback);
    }


    /**
     * get user vip status
     * @param callback
     */
    public static void getUserVip(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getUservip", "getUservip")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    /**
     * hide location
     * @param isHide
     * @param callback
     */
    public static void setVipPosition(int isHide, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.setPosition", "setPosition")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("isposition", isHide)
                .a(callback);
    }

    /**
     * set vip evaluate switch
     * @param isHide
     * @param callback
     */
    public static void setVipEvaluate(int isHide, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.setEvaluate", "setEvaluate")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("isevaluate", isHide)
                .a(callback);
    }

    /**
     * set vip contribute switch
     * @param isHide
     * @param callback
     */
    public static void setVipContribute(int isHide, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.setContribute", "setContribute")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("iscontribute", isHide)
                .a(callback);
    }


    /**
     * set user foot print switch
     * @param isHide
     * @param callback
     */
    public static void setVipFootprint(int isHide, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.setZuji", "setZuji")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("iszuji", isHide)
                .a(callback);
    }


    /**
     * hide user guard
     * @param isHide
     * @param callback
     */
    public static void setHideGuard(int isHide, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.setGuard", "setHideGuard")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("isguard", isHide)
                .a(callback);
    }

    /**
     * edit user information
     * @param avatar
     * @param nickName
     * @param sex
     * @param inviteCode
     * @param callback
     */
    public static void editUserInfo(String avatar, String nickName, int sex, String inviteCode, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login.SetUserInitInfo", "edituserinfo")
                .a("avatar", avatar)
                .a("nickname", nickName)
                .a("sex", sex)
                .a("invite_code", inviteCode)
                .a(callback);
    }


    /**
     * get visitor list
     * @param page
     * @param callback
     */
    public static void getVisitorList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getVisitorList", "getUserAuth")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }


    /**
     * get foot print list
     * @param callback
     */
    public static void getFootPrintList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getFootPrintList", "getUserAuth")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    /**
     * get fans list
     * @param page
     * @param callback
     */
    public static void getAuthFansList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetFansList", "getUserAuth")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }

    /**
     * get friend list
     * @param page
     * @param callback
     */
    public static void getFriendList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetFriendList", "getUserAuth")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }

    /**
     * get user profile message
     * @param callback
     */
    public static void getUserMessage(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getUserMessage", "getusermessage")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    /**
     * edit user profile message
     * @param avatar
     * @param signature
     * @param experience
     * @param profession
     * @param photoWall
     * @param callback
     */
    public static void setUserMessage(String avatar, String signature, String experience, String profession
            , String photoWall, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setUserMessage", "setusermessage")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("thumb", avatar)
                .a("nickname", signature)
                .a("birthday", experience)
                .a("signature", profession)
                .a("photo_wall", photoWall)
                .a(callback);
    }

    /**
     * get slide list
     * @param type
     * @param callback
     */
    public static void getSlide(String type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.GetSlide", "Home.GetSlide")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("slideid", type)
                .a(callback);
    }


    /**
     * get auth center information
     * @param callback
     */
    public static void getAuthCenter(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Auth.getAuthCenter", "getauthcenter")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }


    /**
     * set voice sign authentication
     * @param audioPath
     * @param during
     * @param callback
     */
    public static void setVoiceSignAuth(String audioPath, int during, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Auth.setVoiceSignAuth", "setaudio")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("voicepath", audioPath)
                .a("voicelength", during)
                .a(callback);
    }


    /**
     * get voice sign authentication result
     * @param callback
     */
    public static void getVoiceSignAuth(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Auth.GetVoiceSignAuth", "Auth.GetVoiceSignAuth")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }


    /**
     * get new user profit
     * @param callback
     */
    public static void getNewProfit(HttpCallback callback) {
        HttpManager.getInstance().requestGet("cash.getMyProfit", "getNewProfit")
                .a(callback);
    }

    /**
     * exchange by rule
     * @param type
     * @param callback
     */
    public static void setExchange(int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("duihuan.setExchange", "duihuan.setExchage")
                .a("ruleid", type)
                .a(callback);
    }


    /**
     * get cash list
     * @param page
     * @param callback
     */
    public static void getCashList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.GetCashList", "getCashList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }


    /**
     * get exchange list
     * @param page
     * @param callback
     */
    public static void getExchangeList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.GetExchangeList", "getExchangeList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }

    /**
     * get coin log list
     * @param page
     * @param type
     * @param callback
     */
    public static void getCoinLogList(int page, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.GetCoinLogList", "getCoinList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a("type", type)
                .a(callback);
    }


    /**
     * get income list
     * @param page
     * @param callback
     */
    public static void getIncomeList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.getIncomeList", "getCoinList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a(callback);
    }


    /**
     * get label list
     * @param isMatch
     * @param callback
     */
    public static void getLabel(int isMatch, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Label.getLabel", "getLabel")
                .a("isedit", isMatch)
                .a(callback);
    }


    /**
     * set user labels
     * @param labels
     * @param signature
     * @param callback
     */
    public static void setLabel(String labels, String signature, int isMatch,
            HttpCallback callback) {
        HttpManager.getInstance().requestGet("Label.setLabel", "setLabel")
                .a("image", labels)
                .a("interest", signature)
                .a("isedit", isMatch)
                .a(callback);
    }


    /**
     * get noble list
     * @param callback
     */
    public static void getNobleList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Noble.getList", "getNobleList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }


    /**
     * buy noble
     * @param coin
     * @param id
     * @param callback
     */
    public static void buyNoble(String coin, int id, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Noble.buy", "buyNoble")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("id", coin)
                .a("cid", id)
                .a(callback);
    }


    /**
     * get my noble information
     * @param callback
     */
    public static void getMyNoble(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Noble.my", "getMyBloble")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }


    /**
     * set noble switch
     * @param key
     * @param value
     * @param callback
     */
    public static void setNobleSwitch(int key, int value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Noble.setSwitch", "setNobleSwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("key", key)
                .a("switch", value)
                .a(callback);
    }


    /**
     * get car list
     * @param page
     * @param callback
     */
    public static void getCarList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Car.getList", "getCarList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("category", page)
                .a(callback);
    }


    /**
     * get my car information
     * @param page
     * @param callback
     */
    public static void getMyCar(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Car.my", "getMyCar")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("category", page)
                .a(callback);
    }


    /**
     * get user car information
     * @param page
     * @param callback
     */
    public static void getUserCar(int uid, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Car.GetUserCar", "Car.GetUserCar")
                .a("touid", uid)
                .a("category", page)
                .a(callback);
    }


    /**
     * set car switch
     * @param id
     * @param callback
     */
    public static void setCarSwitch(String id, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Car.setSwitch", "setCarSwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("id", id)
                .a(callback);
    }


    /**
     * buy car
     * @param id
     * @param category
     * @param isScore
     * @param callback
     */
    public static void buyCar(String id, int category, int isScore, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Car.buy", "buyCar")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("id", id)
                .a("category", category)
                .a("is_score", isScore)
                .a(callback);
    }


    /**
     * set wechat authentication
     * @param wechat
     * @param callback
     */
    public static void setWechatAuth(String wechat, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Auth.setWechatAuth", "wx_auth")
                .a("wechat", wechat)
                .a(callback);
    }


    /**
     * get recommend list
     * @param callback
     */
    public static void getRecommendList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.RecommendList", "User.RecommendList")
                .a(callback);
    }


    /**
     * search for add
     * @param id
     * @param callback
     */
    public static void searchForAdd(String id, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SearchForAdd", "User.SearchForAdd")
                .a("id", id)
                .a(callback);
    }


    /**
     * get attention room list
     * @param page
     * @param isPlaying
     * @param callback
     */
    public static void getAttentionRoomList(int page, int isPlaying, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.AttentionRoomList", "User.AttentionRoomList")
                .a("p", page)
                .a("isPlaying", isPlaying)
                .a(callback);
    }

    /**
     * set attention room
     * @param roomId
     * @param callback
     */
    public static void setAttentRoom(String roomId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetAttentRoom", "User.SetAttentRoom")
                .a("room_id", roomId)
                .a(callback);
    }


    /**
     * get skill level information
     * @param callback
     */
    public static void getSkillLevelInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Skill.SkillLevelInfo", "Skill.SkillLevelInfo")
                .a(callback);
    }


    /**
     * up skill level
     * @param type
     * @param level
     * @param cate
     * @param callback
     */
    public static void upgradeSkillLevel(String type, int level, int cate, int id, boolean isUse,
            HttpCallback callback) {
        HttpManager.getInstance().requestGet("Skill.SkillLevelUp", "Skill.SkillLevelUp")
                .a("skill_id", type)
                .a("low_or_high", level)
                .a("score_or_coin", cate)
                .a("cur_level", id)
                .a("is_fangbao_Stone", isUse ? 1 : 0)
                .a(callback);
    }


    /**
     * get user level information
     * @param callback
     */
    public static void getUserLevelInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetUserLevelInfo", "User.GetUserLevelInfo")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }


    /**
     * get user peerage information
     * @param callback
     */
    public static void getUserPeerageInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetUserLevelPeerageInfo", "User.GetUserLevelPeerageInfo")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }



    /**
     * get score log list
     * @param page
     * @param type
     * @param callback
     */
    public static void getScoreLogList(int page, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.GetScoreLogList", "Record.GetScoreLogList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a("type", type)
                .a(callback);
    }


    /**
     * get balance log list
     * @param page
     * @param type
     * @param callback
     */
    public static void getBalanceLogList(int page, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.GetBalanceLogList", "Record.GetBalanceLogList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a("type", type)
                .a(callback);
    }

    /**
     * get purple log list
     * @param page
     * @param roomId
     * @param type
     * @param callback
     */
    public static void getPurpleLogList(int page, int roomId, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Record.GetPurpleLogList", "Record.GetPurpleLogList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("p", page)
                .a("room_id", roomId)
                .a("type", type)
                .a(callback);
    }


    /**
     * get cash exchange config
     * @param type
     * @param callback
     */
    public static void getCashExchangeConfig(int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.GetCashDuiHuanConfig", "Cash.GetCashDuiHuanConfig")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("type", type)
                .a(callback);
    }


    /**
     * get user success wall
     * @param type
     * @param callback
     */
    public static void getUserSuccessWall(int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetUserSuccessWall", "User.GetUserSuccessWall")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("touid", type)
                .a(callback);
    }


    /**
     * set privacy switch
     *
     * @param friend
     * @param notify
     */
    public static void setPrivacySwitch(int friend, int notify, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetPrivacySwitch", "User.SetPrivacySwitch")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("is_refuse_add", friend)
                .a("is_refuse_chat_stranger", notify)
                .a(callback);
    }


    /**
     * set verify phone
     *
     * @param code
     * @param phone
     * @param callback
     */
    public static void setVerifyPhone(String code, String phone, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login.SetVerifyPhone", "Login.SetVerifyPhone")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("code", code)
                .a("mobile", phone)
                .a(callback);
    }


    /**
     * change user phone
     *
     * @param code
     * @param phone
     */
    public static void changeUserPhone(String code, String phone, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login.ChangeUserPhone", "Login.ChangeUserPhone")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("code", code)
                .a("mobile", phone)
                .a(callback);
    }


    /**
     * change user password
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public static void changeUserPassword(String oldPwd, String newPwd, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login.ChangeUserPwd", "Login.ChangeUserPwd")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("old_pass", oldPwd == null ? null : Md5Utils.md5(oldPwd))
                .a("new_pass", newPwd == null ? null : Md5Utils.md5(newPwd))
                .a(callback);
    }

}
