/*
 * Builds every request this client sends to its server as a GET through the shared HttpManager,
 * with one static method per endpoint and the reply handed to the caller's HttpCallback. Most
 * methods read the signed-in uid and token from the AppState singleton at call time, so they need
 * login to have stored them first; others send no identity from here at all. Passwords are
 * MD5-hashed before they are sent. A few calls add a sign, which is the MD5 of fixed key=value
 * pairs plus a constant suffix. getUserBaseInfo is the only method that parses its own reply,
 * filling AppState and PrefsStore before it hands a UserBean on.
 */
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

/**
 * Holds no state of its own. Every method reads AppState afresh, so a changed token or uid is used
 * by the next request without any reconfiguration here.
 */
public class ServerApi {


    /**
     * Delegates to HttpManager.cancelTag with no checks of its own. What counts as a match, and
     * what happens with a null or unknown tag, is decided there.
     */
    public static void cancelRequest(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * Sends no uid, token or other parameter from this method, and the reply reaches httpCallback
     * unparsed.
     */
    public static void getSignInfo(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.GetSignInfo", "User.GetSignInfo").execute(httpCallback);
    }

    /**
     * Forwards day as the caller's string, with no local format or range check. Like the other
     * sign-in calls, it adds no uid or token here.
     */
    public static void takeAddUpBonus(String day, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.TakeAddUpBonus", "User.TakeAddUpBonus").params("day", day).execute(httpCallback);
    }

    /**
     * Has the same shape as takeAddUpBonus but targets User.DayPatchSign. day is forwarded
     * unvalidated under the same "day" key.
     */
    public static void patchDaySign(String day, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.DayPatchSign", "User.DayPatchSign").params("day", day).execute(httpCallback);
    }

    /**
     * Hashes pwd with MD5 before sending. A null pwd is sent as a null param and never passed to
     * the hasher. isMinors is forwarded as the given int, with no range check.
     */
    public static void setMinorsSwitch(String pwd, int isMinors, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.SetMinorsSwitch", "User.SetMinorsSwitch").params("uid", AppState.getInstance().getUid()).params("token", AppState.getInstance().getToken()).params("pwd", pwd == null ? null : Md5Utils.md5(pwd)).params("is_minors", isMinors).execute(httpCallback);
    }

    /**
     * touid names the user whose labels are fetched, while uid and token always identify the
     * signed-in user.
     */
    public static void getUserLabels(String touid, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.GetUserLabels", "User.GetUserLabels").params("uid", AppState.getInstance().getUid()).params("token", AppState.getInstance().getToken()).params("touid", touid).execute(httpCallback);
    }

    /**
     * Sends both the list labelIds and the single labelId. labelIds is passed through unchanged,
     * so the caller builds whatever separator format it needs.
     */
    public static void setUserShowLabelIds(String labelIds, int labelId, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.SetUserShowLabelIds", "User.SetUserShowLabelIds").params("uid", AppState.getInstance().getUid()).params("token", AppState.getInstance().getToken()).params("label_ids", labelIds).params("label_id", labelId).execute(httpCallback);
    }

    /**
     * Sends no parameters from this method.
     */
    public static void getUserTaskList(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Task.GetUserTaskList", "Task.GetUserTaskList").execute(httpCallback);
    }

    /**
     * Sends isDayWeek as "is_day_week" but activeId under the camel-case key "activeId". Unlike
     * most keys here it is not snake case, and renaming it would change the request the server
     * receives.
     */
    public static void takeActiveBonus(int isDayWeek, String activeId, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Task.TakeActiveBonus", "Task.TakeActiveBonus").params("is_day_week", isDayWeek).params("activeId", activeId).execute(httpCallback);
    }

    /**
     * Sends taskId under the lower-case key "taskid", with no uid or token added here.
     */
    public static void getTaskReward(String taskId, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Task.GetTaskReward", "Task.GetTaskReward").params("taskid", taskId).execute(httpCallback);
    }

    /**
     * Sends page as "p", the paging key that every paged call in this class uses.
     */
    public static void getUserAgent(int page, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Agent.GetUserAgent", "Agent.GetUserAgent").params("p", page).execute(httpCallback);
    }

    /**
     * Forwards type unchecked. No uid or token is added from here.
     */
    public static void getShutBlackList(int type, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Voiceroom.GetShutBlackList", "Voiceroom.GetShutBlackList").params("type", type).execute(httpCallback);
    }

    /**
     * The endpoint starts with lower-case "auth." while the second argument uses "Auth.", and both
     * pass through unchanged. yidunToken goes out as "yidun_token" beside type, name and account,
     * and none of them is validated locally.
     */
    public static void getYiDunCertifyResult(int type, String name, String account, String yidunToken, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("auth.getYiDunCertifyResult", "Auth.getYiDunCertifyResult").params("type", type).params("name", name).params("account", account).params("yidun_token", yidunToken).execute(httpCallback);
    }

    /**
     * Sends no parameters from this method.
     */
    public static void getActivityList(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Activity.getActList", "Activity.getActList").execute(httpCallback);
    }

    /**
     * Only sends the request. It clears nothing in AppState or PrefsStore, so the caller resets
     * any local login state itself.
     */
    public static void logoutUser(HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("User.Logout_user", "User.Logout_user").execute(httpCallback);
    }

    /**
     * Forwards pid as given, with no uid or token added here.
     */
    public static void activateBackpack(String pid, HttpCallback httpCallback) {
        HttpManager.getInstance().requestGet("Backpack.activate", "Backpack.activate").params("pid", pid).execute(httpCallback);
    }


    /**
     * Sends channel under the key "type". imei and md5Imei arrive already computed by the caller,
     * because this method hashes nothing itself.
     */
    public static void setPhoneWithDevice(String channel, String imei, String md5Imei, String androidId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("channel.setPhone", "setPhone")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("type", channel)
                .params("deviceid", imei)
                .params("deviceid2", md5Imei)
                .params("androidid", androidId)
                .execute(callback);
    }

    /**
     * Serves both code login and password login. A null pwd sends is_pwd_login "0" and a null
     * pass. A non-null pwd sends "1" and its MD5 hash, so for a login with code "1234" and pwd
     * null the pass param is null. phoneToken goes out as "ydtoken", and the MAC comes from
     * AppState.
     */
    public static void userLogin(String phone, String code, String phoneToken, String accessToken, String pwd, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login/userLogin", "setLoginInfo")
                .params("user_login", phone)
                .params("code", code)
                .params("ydtoken", phoneToken)
                .params("access_token", accessToken)
                .params("is_pwd_login", pwd == null ? "0" : "1")
                .params("pass", pwd == null ? null : Md5Utils.md5(pwd))
                .params("mac", AppState.getInstance().getMacAddress())
                .execute(callback);
    }

    /**
     * Sends phone twice, as "user_login" and as "mobile". Here is_pwd_login is "1" when pwd is
     * null and "0" otherwise. A non-null pwd is MD5-hashed as in userLogin. isPhone becomes is_tel
     * "1" or "0".
     */
    public static void setUserPassword(String phone, String code, String pwd, boolean isPhone, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Login/SetUserPass", "setLoginInfo")
                .params("user_login", phone)
                .params("code", code)
                .params("is_pwd_login", pwd == null ? "1" : "0")
                .params("pass", pwd == null ? null : Md5Utils.md5(pwd))
                .params("mac", AppState.getInstance().getMacAddress())
                .params("mobile", phone)
                .params("is_tel", isPhone ? "1" : "0")
                .execute(callback);
    }

    /**
     * The sign is the MD5 of "mobile=", the phone, "&" and a constant suffix. For phone
     * 13800000000 the hashed text is mobile=13800000000& followed by that suffix, so the phone
     * sent and the phone signed are always the same string. isPhone becomes "isband" 1 or 0.
     */
    public static void sendLoginCode(String phone, boolean isPhone, HttpCallback callback) {
        String sign = Md5Utils.md5(StringUtil.concat("mobile=", phone, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Login/sendCode", "getLoginCode")
                .params("mobile", phone)
                .params("sign", sign)
                .params("isband", isPhone ? "1" : "0")
                .execute(callback);
    }

    /**
     * Sends only mobile and code. No uid, token or sign is added here.
     */
    public static void bindMobile(String phone, String code, HttpCallback callback) {
        HttpManager.getInstance().requestGet("auth.setMobile", "setMobile")
                .params("mobile", phone)
                .params("code", code)
                .execute(callback);
    }

    /**
     * Signs exactly as sendLoginCode does, over mobile alone, but targets auth.getMobileVerifyCode
     * and sends no isband flag.
     */
    public static void getMobileVerifyCode(String phone, HttpCallback callback) {
        String sign = Md5Utils.md5(StringUtil.concat("mobile=", phone, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("auth.getMobileVerifyCode", "getLoginCode")
                .params("mobile", phone)
                .params("sign", sign)
                .execute(callback);
    }

    /**
     * The sign covers only openid plus the constant suffix, while unionid, nickname, avatar and
     * type travel unsigned. nickName goes out under the key "nicename", source is fixed at 1, and
     * the MAC is read from AppState.
     */
    public static void loginByThirdParty(String openid, String unionid, String nickName, String avatar, int type, HttpCallback callback) {
        String sign = Md5Utils.md5(StringUtil.concat("openid=", openid, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Login.userLoginByThird", "loginByThird")
                .params("openid", openid)
                .params("unionid", unionid)
                .params("nicename", nickName)
                .params("avatar", avatar)
                .params("type", type)
                .params("source", 1)
                .params("sign", sign)
                .params("mac", AppState.getInstance().getMacAddress())
                .execute(callback);
    }


    /**
     * Sends the signed-in uid and token with page as "p". No other filter is sent.
     */
    public static void getHotVoiceRooms(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Voiceroom.GetList", "getHot")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }


    /**
     * 附近 / 新人 users, filtered by sex (0 all, 1 male, 2 female) and call type (0 all, 1 video,
     * 2 voice).
     */
    public static void getNearbyUsers(int sex, int chatType, int page, HttpCallback callback) {
        // Sends chatType under the key "type". All three filters are forwarded unchecked, so
        // values outside the ranges listed above reach the server as given.
        HttpManager.getInstance().requestGet("Home.getNearby", "getNearby")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("sex", sex)
                .params("type", chatType)
                .params("p", page)
                .execute(callback);
    }


    /**
     * Uses the same filters and key mapping as getNearbyUsers, with chatType as "type" and page as
     * "p", but against Home.getNew.
     */
    public static void getNewUsers(int sex, int chatType, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Home.getNew", "getNew")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("sex", sex)
                .params("type", chatType)
                .params("p", page)
                .execute(callback);
    }


    /**
     * Fetches a user's base profile and, on success, makes it the app-wide current user. It
     * overwrites AppState and the stored "userInfo" JSON rather than only returning data, so
     * calling it with another user's uid replaces the signed-in user's state. uid, token and mac
     * are taken as given, and a null mac is sent as a null param.
     */
    public static void getUserBaseInfo(String uid, String token, String mac, ValueCallback2<UserBean> valueCallback2) {
        HttpManager.getInstance().requestGet("User.getBaseInfo", "getBaseInfo")
                .params("uid", uid)
                .params("token", token)
                .params("mac", mac)
                .execute(new HttpCallback() {
                    // Runs when HttpManager delivers a reply. A non-zero server code still lands
                    // here, so code is checked before info is read.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Success needs code 0 and at least one info element, and only info[0] is
                        // used. Any other code, or an empty info array, reports null to the caller
                        // without touching AppState or PrefsStore.
                        if (code == 0 && info.length > 0) {
                            // Parses info[0] once. The same JSONObject serves both the bean
                            // mapping and the extra fields below, which are read by key rather
                            // than through UserBean.
                            JSONObject object = JSON.parseObject(info[0]);
                            UserBean userBean = JSON.toJavaObject(object, UserBean.class);
                            AppState instance = AppState.getInstance();
                            // Stores the user first, then the prices, switches and display
                            // settings that come from the same reply object.
                            instance.setUser(userBean);
                            // Keeps prices as the raw strings from the reply, so a missing key
                            // stores null rather than a number.
                            instance.setPriceMsg(object.getString("chat_value"));
                            instance.setPriceVideo(object.getString("video_value"));
                            instance.setPriceVoice(object.getString("voice_value"));
                            instance.setPriceWx(object.getString("wechat_value"));
                            // getIntValue yields 0 for a missing or null key, so each switch is
                            // true only when the reply holds exactly 1. For example, "isvideo":1
                            // turns the video switch on, while 2 or an absent key turns it off.
                            instance.setSwitchDisturb(object.getIntValue("isdisturb") == 1);
                            instance.setSwitchVideo(object.getIntValue("isvideo") == 1);
                            instance.setSwitchWx(object.getIntValue("iswechat") == 1);
                            instance.setSwitchVoice(object.getIntValue("isvoice") == 1);
                            instance.setSwitchMatch(object.getIntValue("ismatch") == 1);
                            instance.setSwitchPstn(object.getIntValue("ispstn") == 1);
                            // The bonus and first-charge flags follow the same rule, so any value
                            // other than 1 clears them.
                            instance.setDynamicBonus(object.getIntValue("dynamic_bonus") == 1);
                            instance.setEditBonus(object.getIntValue("profile_bonus") == 1);
                            instance.setChargeBonus(object.getIntValue("isfirstcharge") == 1);
                            // The item list and the "mainmelist" tabs arrive as JSON strings and
                            // are handed to AppState unparsed. A missing key passes null to the
                            // parser.
                            instance.parseUserItems(object.getString("list"));
                            instance.parseMainMeTabs(object.getString("mainmelist"));
                            instance.setUserUsedText(object.getIntValue("star_user") == 1);
                            // Stores nobility as the raw string from "nobility_type", with no
                            // conversion here.
                            instance.setNobility(object.getString("nobility_type"));
                            instance.setVipSwitch(object.getIntValue("mainmevip") == 1);
                            // Stores the chat bubble images and text colour exactly as received.
                            instance.setMsgPopLeft(object.getString("chat_bubble_left"));
                            instance.setMsgPopRight(object.getString("chat_bubble_right"));
                            instance.setMsgTextColor(object.getString("chat_bubble_color"));
                            instance.setHeadFrame(object.getString("head_frame"));
                            instance.setRecSetting(object.getString("rec_setting_tip"));
                            instance.setPriceSettingTip(object.getString("price_setting_tip"));
                            // Persists the raw info[0] text, not the bean, under "userInfo", so a
                            // later read sees every server field, including those that only
                            // AppState keeps.
                            PrefsStore.getInstance().putString("userInfo", info[0]);
                            // The callback runs last, after AppState and PrefsStore are updated,
                            // so code reacting to the bean can already read the new state. A null
                            // callback is allowed on every path.
                            if (valueCallback2 != null) {
                                valueCallback2.onValue(userBean);
                            }
                        } else if (valueCallback2 != null) {
                            valueCallback2.onValue(null);
                        }

                    }

                    // A transport failure also reports null, so from the value alone a caller
                    // cannot tell a failed request from a rejected one.
                    @Override
                    public void onError() {
                        if (valueCallback2 != null) {
                            valueCallback2.onValue(null);
                        }
                    }

                });
    }

    /**
     * Reloads the signed-in user with the uid and token held in AppState. mac is passed as null.
     */
    public static void getCurrentUserInfo(ValueCallback2<UserBean> valueCallback2) {
        getUserBaseInfo(AppState.getInstance().getUid(), AppState.getInstance().getToken(), null, valueCallback2);
    }

    /**
     * get user home info
     * @param uid
     * @param callback
     */
    public static void getUserHome(String uid, HttpCallback callback) {
        // The "uid" param is always the signed-in user, while the uid argument is the profile
        // owner, sent as "liveuid". No token is sent.
        HttpManager.getInstance().requestGet("User.getUserHome", "getUserHome")
                .params("uid", AppState.getInstance().getUid())
                .params("liveuid", uid)
                .execute(callback);
    }

    /**
     * search user
     *
     * @param id
     * @param page
     * @param callback
     */
    public static void searchById(String id, int page, HttpCallback callback) {
        // Shares the Home.search endpoint with searchUser but sends the query as "id" instead of
        // "key". No token is sent.
        HttpManager.getInstance().requestGet("Home.search", "search")
                .params("uid", AppState.getInstance().getUid())
                .params("id", id)
                .params("p", page)
                .execute(callback);
    }

    /**
     * get user follow list
     *
     * @param uid
     * @param page
     * @param callback
     */
    public static void getFollowList(String uid, int page, HttpCallback callback) {
        // uid and token always identify the signed-in user. The uid argument is the list owner and
        // goes out as "touid", so passing one's own uid lists one's own follows.
        HttpManager.getInstance().requestGet("User.getFollowsList", "getFollowList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", uid)
                .params("p", page)
                .execute(callback);
    }

    /**
     * get user fans list
     *
     * @param uid
     * @param page
     * @param callback
     */
    public static void getFansList(String uid, int page, HttpCallback callback) {
        // Uses the same mapping as getFollowList: own uid and token, list owner as "touid", page
        // as "p".
        HttpManager.getInstance().requestGet("User.getFansList", "getFansList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", uid)
                .params("p", page)
                .execute(callback);
    }

    /**
     * update user avatar and name
     *
     * @param avatar
     * @param name
     * @param callback
     */
    public static void updateUserInfo(String avatar, String name, HttpCallback callback) {
        // Sends both avatar and name even when only one changed. A null value is handed to
        // HttpManager as is.
        HttpManager.getInstance().requestGet("User.UpUserInfo", "updateUserInfo")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("avatar", avatar)
                .params("name", name)
                .execute(callback);
    }


    /**
     * Sends only the signed-in uid and token.
     */
    public static void getProfit(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.getProfit", "getProfit")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * Sends only the signed-in uid and token, against the Duihuan endpoint rather than Cash.
     */
    public static void getBalance(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Duihuan.getBalance", "getBalance")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * Sends votes as a string with no local parsing or amount check.
     */
    public static void exchangeVotes(String votes, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Duihuan.exchange", "exchange")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("votes", votes)
                .execute(callback);
    }

    /**
     * Sends only the signed-in uid and token.
     */
    public static void getUserAccountList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.GetUserAccountList", "GetUserAccountList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * Sends accountBank as "account_bank" and accountId as "account_id". type is forwarded
     * unchecked.
     */
    public static void addCashAccount(String account, String name, String accountBank, int type, String accountId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.SetUserAccount", "addCashAccount")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("account", account)
                .params("name", name)
                .params("account_bank", accountBank)
                .params("type", type)
                .params("account_id", accountId)
                .execute(callback);
    }

    /**
     * Sends both ids as ints, unvalidated, alongside the signed-in uid and token.
     */
    public static void doCash(int accountid, int ruleid, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Cash.setCash", "doCash")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("accountid", accountid)
                .params("ruleid", ruleid)
                .execute(callback);
    }

    /**
     * Boolean switches in this class are sent as 1 for true and 0 for false. This one uses
     * "isvideo", the same key getUserBaseInfo reads into setSwitchVideo.
     */
    public static void setVideoSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVideoSwitch", "setVideoSwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("isvideo", status ? 1 : 0)
                .execute(callback);
    }

    /**
     * Sends "isvoice" as 1 or 0, the key getUserBaseInfo reads into setSwitchVoice.
     */
    public static void setVoiceSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVoiceSwitch", "setVoiceSwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("isvoice", status ? 1 : 0)
                .execute(callback);
    }

    /**
     * Sends "iswechat" as 1 or 0, the key getUserBaseInfo reads into setSwitchWx.
     */
    public static void setWechatSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setWechatSwitch", "setWXSwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("iswechat", status ? 1 : 0)
                .execute(callback);
    }

    /**
     * Sends "ismatch" as 1 or 0, the key getUserBaseInfo reads into setSwitchMatch.
     */
    public static void setMatchSwitch(boolean status, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetMatchSwitch", "setMatchSwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("ismatch", status ? 1 : 0)
                .execute(callback);
    }

    /**
     * Sends the price as a string that is not parsed or range-checked here. The field
     * getUserBaseInfo reads for it is "video_value".
     */
    public static void setVideoPrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVideoValue", "setVideoPrice")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("value", value)
                .execute(callback);
    }

    /**
     * Sends the price string unchecked. getUserBaseInfo reads the matching field from
     * "voice_value".
     */
    public static void setVoicePrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.SetVoiceValue", "setVoicePrice")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("value", value)
                .execute(callback);
    }

    /**
     * Sends the price string unchecked. getUserBaseInfo reads the matching field from
     * "wechat_value".
     */
    public static void setWechatPrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setWechatValue", "setWxPrice")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("value", value)
                .execute(callback);
    }

    /**
     * Sends the price string unchecked. getUserBaseInfo reads the matching field from
     * "chat_value".
     */
    public static void setMessagePrice(String value, HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.setChatValue", "setMsgPrice")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("value", value)
                .execute(callback);
    }

    /**
     * get gift cabinet list
     *
     * @param uid
     * @param callback
     */
    public static void getGiftCabinet(String uid, HttpCallback callback) {
        // Sends only the owner as "liveuid", without the viewer's uid or token.
        HttpManager.getInstance().requestGet("User.GetGiftCab", "getGiftCabList")
                .params("liveuid", uid)
                .execute(callback);
    }

    /**
     * get my album list
     *
     * @param page
     * @param callback
     */
    public static void getMyAlbum(int page, HttpCallback callback) {
        // Pages through the signed-in user's own album. There is no owner parameter, unlike
        // getHomePhoto.
        HttpManager.getInstance().requestGet("Photo.MyPhoto", "getMyAlbum")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }

    /**
     * get album fee
     *
     * @param callback
     */
    public static void getAlbumFee(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("Photo.GetFee", "getAlbumFee")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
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
        // Reads uid once and uses it both in the signature and in the request, so the signed uid
        // and the sent uid always match.
        String uid = AppState.getInstance().getUid();
        // The signed text lists isprivate, thumb and uid in that order, which is alphabetical by
        // key. For isPrivate 1, photoUrl a.jpg and uid 42 it is isprivate=1&thumb=a.jpg&uid=42&
        // followed by the constant suffix. coin, token and the location fields are sent outside
        // the signature.
        String sign = Md5Utils.md5(StringUtil.concat(
                "isprivate=", String.valueOf(isPrivate), "&thumb=", photoUrl, "&uid=", uid, "&", "YOUR_API_SIGN_KEY"));

        // Takes the location values from AppState as last recorded. Nothing here refreshes them
        // first.
        HttpManager.getInstance().requestGet("Photo.SetPhoto", "setPhoto")
                .params("uid", uid)
                .params("token", AppState.getInstance().getToken())
                .params("thumb", photoUrl)
                .params("isprivate", isPrivate)
                .params("coin", coin)
                .params("sign", sign)
                .params("lat", AppState.getInstance().getLocationLat())
                .params("lng", AppState.getInstance().getLocationLng())
                .params("city", AppState.getInstance().getLocationCity())
                .execute(callback);
    }

    /**
     * delete album item
     *
     * @param photoId
     * @param callback
     */
    public static void deletePhoto(String photoId, HttpCallback callback) {
        // Sends photoId as "photoid" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Photo.DelPhoto", "deletePhoto")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("photoid", photoId)
                .execute(callback);
    }

    /**
     * Sends no parameters from this method.
     */
    public static void getPhotoReport(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.getReport", "getPhotoReport").execute(callback);
    }

    /**
     * Sends reason as "content" and toUid as "touid", alongside the photo id and the reporter's
     * uid and token.
     */
    public static void reportPhoto(String photoId, String toUid, String reason, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.ReportPhoto", "reportPhoto")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("photoid", photoId)
                .params("touid", toUid)
                .params("content", reason)
                .execute(callback);
    }

    /**
     * publish album photo
     *
     * @param photoId
     * @param callback
     */
    public static void publishPhoto(String photoId, HttpCallback callback) {
        // Sends photoId as "photoid". The second argument is "publicPhoto", not the method name.
        HttpManager.getInstance().requestGet("Photo.SetPublic", "publicPhoto")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("photoid", photoId)
                .execute(callback);
    }

    /**
     * set wall cover
     *
     * @param coverUrl
     * @param callback
     */
    public static void setWallCover(String coverUrl, HttpCallback callback) {
        // Reads uid once, as setPhoto does, so the signed uid and the sent uid match.
        String uid = AppState.getInstance().getUid();
        // Signs thumb and then uid. For coverUrl c.jpg and uid 42, the hashed text is
        // thumb=c.jpg&uid=42& plus the constant suffix.
        String sign = Md5Utils.md5(StringUtil.concat("thumb=", coverUrl, "&uid=", uid, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Wall.SetCover", "setWallCover")
                .params("uid", uid)
                .params("token", AppState.getInstance().getToken())
                .params("thumb", coverUrl)
                .params("sign", sign)
                .execute(callback);
    }

    /**
     * The uid argument is the album owner, sent as "liveuid", while the uid and token params name
     * the viewer.
     */
    public static void getHomePhoto(String uid, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.GetHomePhoto", "getHomePhoto")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("liveuid", uid)
                .params("p", page)
                .execute(callback);
    }

    /**
     * Sends only the photo id with the buyer's uid and token.
     */
    public static void buyPhoto(String photoId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Photo.BuyPhoto", "buyPhoto")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("photoid", photoId)
                .execute(callback);
    }

    /**
     * Signs photoid and then uid. For photoid 7 and uid 42, the hashed text is photoid=7&uid=42&
     * plus the constant suffix, and uid is read once for both uses.
     */
    public static void addPhotoView(String photoId, HttpCallback callback) {
        String uid = AppState.getInstance().getUid();
        String sign = Md5Utils.md5(StringUtil.concat("photoid=", photoId, "&uid=", uid, "&", "YOUR_API_SIGN_KEY"));
        HttpManager.getInstance().requestGet("Photo.AddView", "photoAddView")
                .params("uid", uid)
                .params("token", AppState.getInstance().getToken())
                .params("photoid", photoId)
                .params("sign", sign)
                .execute(callback);
    }

    /**
     * Forwards type unchecked with the signed-in uid and token.
     */
    public static void getMyVip(int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.MyVip", "getMyVip")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("type", type)
                .execute(callback);
    }

    /**
     * Sends vipId under "vipid". Paying with coin is implied only by the endpoint chosen, as no
     * payment field is sent.
     */
    public static void buyVipWithCoin(String vipId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Vip.BuyVip", "buyVipWithCoin")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("vipid", vipId)
                .execute(callback);
    }

    /**
     * get my wall list
     *
     * @param callback
     */
    public static void getMyWall(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("Wall.MyWall", "getMyWall")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * delete wall item
     *
     * @param wallId
     * @param callback
     */
    public static void deleteWall(String wallId, HttpCallback callback) {
        // Sends wallId as "wallid".
        HttpManager.getInstance().requestGet("Wall.DelWall", "deleteWall")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("wallid", wallId)
                .execute(callback);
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
        // Forwards action and type as ints, with no local meaning attached. oldId and newId go out
        // as "oldid" and "newid".
        HttpManager.getInstance().requestGet("Wall.SetWall", "setWall")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("action", action)
                .params("type", type)
                .params("oldid", oldId)
                .params("newid", newId)
                .execute(callback);
    }

    /**
     * check agent
     *
     * @param code
     * @param callback
     */
    public static void checkAgent(String code, HttpCallback callback) {
        // Sends code with the signed-in uid and token to Agent.SetAgent.
        HttpManager.getInstance().requestGet("Agent.SetAgent", "checkAgent")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("code", code)
                .execute(callback);
    }

    /**
     * search user
     * @param key
     * @param page
     * @param callback
     */
    public static void searchUser(String key, int page, HttpCallback callback) {
        // Uses the same endpoint as searchById, but the query goes out as "key". No token is sent.
        HttpManager.getInstance().requestGet("Home.search", "searchUser")
                .params("uid", AppState.getInstance().getUid())
                .params("key", key)
                .params("p", page)
                .execute(callback);
    }


    /**
     * get profit list
     * @param week 1 this week, 2 last week (leaderboards)
     * @param type day, week, month or total (contribution lists)
     * @param page
     * @param callback
     */
    public static void getProfitList(int week, String type, int page, HttpCallback callback) {
        // Always sends both week (as "isWeek") and type. Neither is cleared here, so the caller
        // passes whatever the other list kind ignores.
        HttpManager.getInstance().requestGet("Home.profitList", "profitList")
                .params("uid", AppState.getInstance().getUid())
                .params("p", page)
                .params("isWeek", week)
                .params("type", type)
                .execute(callback);
    }


    /**
     * get consume list
     * @param week 1 this week, 2 last week (leaderboards)
     * @param type day, week, month or total (contribution lists)
     * @param page
     * @param callback
     */
    public static void getConsumeList(int week, String type, int page, HttpCallback callback) {
        // Sends the same parameter set as getProfitList, against Home.consumeList.
        HttpManager.getInstance().requestGet("Home.consumeList", "consumeList")
                .params("uid", AppState.getInstance().getUid())
                .params("p", page)
                .params("isWeek", week)
                .params("type", type)
                .execute(callback);
    }


    /**
     * get war god list
     * @param week
     * @param page
     * @param callback
     */
    public static void getWarGodList(int week, int page, HttpCallback callback) {
        // Like getProfitList but without type, so only isWeek and page vary.
        HttpManager.getInstance().requestGet("Home.WarGodList", "Home.WarGodList")
                .params("uid", AppState.getInstance().getUid())
                .params("p", page)
                .params("isWeek", week)
                .execute(callback);
    }


    /**
     * get user vip status
     * @param callback
     */
    public static void getUserVip(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("User.getUservip", "getUservip")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * hide location
     * @param isHide
     * @param callback
     */
    public static void setVipPosition(int isHide, HttpCallback callback) {
        // Forwards isHide unchanged under "isposition". No 0 or 1 check is made.
        HttpManager.getInstance().requestGet("Vip.setPosition", "setPosition")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("isposition", isHide)
                .execute(callback);
    }

    /**
     * set vip evaluate switch
     * @param isHide
     * @param callback
     */
    public static void setVipEvaluate(int isHide, HttpCallback callback) {
        // Forwards isHide unchanged under "isevaluate".
        HttpManager.getInstance().requestGet("Vip.setEvaluate", "setEvaluate")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("isevaluate", isHide)
                .execute(callback);
    }

    /**
     * set vip contribute switch
     * @param isHide
     * @param callback
     */
    public static void setVipContribute(int isHide, HttpCallback callback) {
        // Forwards isHide unchanged under "iscontribute".
        HttpManager.getInstance().requestGet("Vip.setContribute", "setContribute")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("iscontribute", isHide)
                .execute(callback);
    }


    /**
     * set user foot print switch
     * @param isHide
     * @param callback
     */
    public static void setVipFootprint(int isHide, HttpCallback callback) {
        // Forwards isHide unchanged under "iszuji".
        HttpManager.getInstance().requestGet("Vip.setZuji", "setZuji")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("iszuji", isHide)
                .execute(callback);
    }


    /**
     * hide user guard
     * @param isHide
     * @param callback
     */
    public static void setHideGuard(int isHide, HttpCallback callback) {
        // Forwards isHide unchanged under "isguard".
        HttpManager.getInstance().requestGet("Vip.setGuard", "setHideGuard")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("isguard", isHide)
                .execute(callback);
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
        // Sends no uid or token from here. sex is forwarded as an int and inviteCode as
        // "invite_code".
        HttpManager.getInstance().requestGet("Login.SetUserInitInfo", "edituserinfo")
                .params("avatar", avatar)
                .params("nickname", nickName)
                .params("sex", sex)
                .params("invite_code", inviteCode)
                .execute(callback);
    }


    /**
     * get visitor list
     * @param page
     * @param callback
     */
    public static void getVisitorList(int page, HttpCallback callback) {
        // Four list calls (visitors, footprints, fans and friends) pass the same second argument,
        // "getUserAuth", to requestGet, so that value alone does not tell them apart.
        HttpManager.getInstance().requestGet("User.getVisitorList", "getUserAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }


    /**
     * get foot print list
     * @param callback
     */
    public static void getFootPrintList(HttpCallback callback) {
        // The only one of those four lists that sends no page parameter.
        HttpManager.getInstance().requestGet("User.getFootPrintList", "getUserAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * get fans list
     * @param page
     * @param callback
     */
    public static void getAuthFansList(int page, HttpCallback callback) {
        // Targets User.GetFansList and sends no "touid", unlike getFansList, which targets
        // User.getFansList and takes an owner.
        HttpManager.getInstance().requestGet("User.GetFansList", "getUserAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }

    /**
     * get friend list
     * @param page
     * @param callback
     */
    public static void getFriendList(int page, HttpCallback callback) {
        // Sends page as "p" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("User.GetFriendList", "getUserAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }

    /**
     * get user profile message
     * @param callback
     */
    public static void getUserMessage(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("User.getUserMessage", "getusermessage")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * edit user profile message
     * @param avatar
     * @param nickname
     * @param birthday
     * @param signature
     * @param photoWall
     * @param callback
     */
    public static void setUserMessage(String avatar, String nickname, String birthday, String signature
            , String photoWall, HttpCallback callback) {
        // Sends avatar as "thumb" and photoWall as "photo_wall". All five fields are sent every
        // time, null ones included.
        HttpManager.getInstance().requestGet("User.setUserMessage", "setusermessage")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("thumb", avatar)
                .params("nickname", nickname)
                .params("birthday", birthday)
                .params("signature", signature)
                .params("photo_wall", photoWall)
                .execute(callback);
    }

    /**
     * get slide list
     * @param slideId
     * @param callback
     */
    public static void getSlide(String slideId, HttpCallback callback) {
        // Sends slideId as "slideid" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Home.GetSlide", "Home.GetSlide")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("slideid", slideId)
                .execute(callback);
    }


    /**
     * get auth center information
     * @param callback
     */
    public static void getAuthCenter(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("Auth.getAuthCenter", "getauthcenter")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }


    /**
     * set voice sign authentication
     * @param audioPath
     * @param during
     * @param callback
     */
    public static void setVoiceSignAuth(String audioPath, int during, HttpCallback callback) {
        // Sends audioPath as "voicepath" and during as "voicelength". Only the path string is
        // sent, no audio data.
        HttpManager.getInstance().requestGet("Auth.setVoiceSignAuth", "setaudio")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("voicepath", audioPath)
                .params("voicelength", during)
                .execute(callback);
    }


    /**
     * get voice sign authentication result
     * @param callback
     */
    public static void getVoiceSignAuth(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("Auth.GetVoiceSignAuth", "Auth.GetVoiceSignAuth")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }


    /**
     * get new user profit
     * @param callback
     */
    public static void getNewProfit(HttpCallback callback) {
        // Sends no parameters from this method.
        HttpManager.getInstance().requestGet("cash.getMyProfit", "getNewProfit")
                .execute(callback);
    }

    /**
     * exchange by rule
     * @param ruleId
     * @param callback
     */
    public static void setExchange(int ruleId, HttpCallback callback) {
        // Sends ruleId as "ruleid", with no uid or token added here.
        HttpManager.getInstance().requestGet("duihuan.setExchange", "duihuan.setExchage")
                .params("ruleid", ruleId)
                .execute(callback);
    }


    /**
     * get cash list
     * @param page
     * @param callback
     */
    public static void getCashList(int page, HttpCallback callback) {
        // Sends page as "p" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Record.GetCashList", "getCashList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }


    /**
     * get exchange list
     * @param page
     * @param callback
     */
    public static void getExchangeList(int page, HttpCallback callback) {
        // Sends page as "p" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Record.GetExchangeList", "getExchangeList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }

    /**
     * get coin log list
     * @param page
     * @param type
     * @param callback
     */
    public static void getCoinLogList(int page, int type, HttpCallback callback) {
        // Shares the second argument "getCoinList" with getIncomeList. Of the two, only this call
        // sends a type.
        HttpManager.getInstance().requestGet("Record.GetCoinLogList", "getCoinList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .params("type", type)
                .execute(callback);
    }


    /**
     * get income list
     * @param page
     * @param callback
     */
    public static void getIncomeList(int page, HttpCallback callback) {
        // Sends page alone, with no type, against Record.getIncomeList.
        HttpManager.getInstance().requestGet("Record.getIncomeList", "getCoinList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }


    /**
     * get label list
     * @param isEdit
     * @param callback
     */
    public static void getLabel(int isEdit, HttpCallback callback) {
        // Forwards isEdit unchanged under "isedit".
        HttpManager.getInstance().requestGet("Label.getLabel", "getLabel")
                .params("isedit", isEdit)
                .execute(callback);
    }


    /**
     * set user labels
     * @param imageLabels
     * @param interestLabels
     * @param callback
     */
    public static void setLabel(String imageLabels, String interestLabels, int isEdit,
            HttpCallback callback) {
        // Sends imageLabels as "image" and interestLabels as "interest". Both strings are passed
        // through unchanged, so the caller builds their separator format.
        HttpManager.getInstance().requestGet("Label.setLabel", "setLabel")
                .params("image", imageLabels)
                .params("interest", interestLabels)
                .params("isedit", isEdit)
                .execute(callback);
    }


    /**
     * get noble list
     * @param callback
     */
    public static void getNobleList(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("Noble.getList", "getNobleList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }


    /**
     * buy noble
     * @param id
     * @param coinId
     * @param callback
     */
    public static void buyNoble(String id, int coinId, HttpCallback callback) {
        // Sends coinId as "cid" and the noble id as "id".
        HttpManager.getInstance().requestGet("Noble.buy", "buyNoble")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("id", id)
                .params("cid", coinId)
                .execute(callback);
    }


    /**
     * get my noble information
     * @param callback
     */
    public static void getMyNoble(HttpCallback callback) {
        // Sends only the signed-in uid and token. The second argument is "getMyBloble".
        HttpManager.getInstance().requestGet("Noble.my", "getMyBloble")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }


    /**
     * set noble switch
     * @param key
     * @param value
     * @param callback
     */
    public static void setNobleSwitch(int key, int value, HttpCallback callback) {
        // key selects which noble switch to change, and value is sent under "switch". Both are
        // forwarded unchecked.
        HttpManager.getInstance().requestGet("Noble.setSwitch", "setNobleSwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("key", key)
                .params("switch", value)
                .execute(callback);
    }


    /**
     * get car list
     * @param category
     * @param callback
     */
    public static void getCarList(int category, HttpCallback callback) {
        // Forwards category unchecked with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Car.getList", "getCarList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("category", category)
                .execute(callback);
    }


    /**
     * get my car information
     * @param category
     * @param callback
     */
    public static void getMyCar(int category, HttpCallback callback) {
        // Sends the same category parameter as getCarList, against Car.my.
        HttpManager.getInstance().requestGet("Car.my", "getMyCar")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("category", category)
                .execute(callback);
    }


    /**
     * get user car information
     * @param category
     * @param callback
     */
    public static void getUserCar(int uid, int category, HttpCallback callback) {
        // Takes the target uid as an int and sends it as "touid". Unlike getMyCar, no viewer uid
        // or token is added.
        HttpManager.getInstance().requestGet("Car.GetUserCar", "Car.GetUserCar")
                .params("touid", uid)
                .params("category", category)
                .execute(callback);
    }


    /**
     * set car switch
     * @param id
     * @param callback
     */
    public static void setCarSwitch(String id, HttpCallback callback) {
        // Sends the car id as "id" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Car.setSwitch", "setCarSwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("id", id)
                .execute(callback);
    }


    /**
     * buy car
     * @param id
     * @param category
     * @param isScore
     * @param callback
     */
    public static void buyCar(String id, int category, int isScore, HttpCallback callback) {
        // Sends isScore as "is_score", forwarded unchecked beside id and category.
        HttpManager.getInstance().requestGet("Car.buy", "buyCar")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("id", id)
                .params("category", category)
                .params("is_score", isScore)
                .execute(callback);
    }


    /**
     * set wechat authentication
     * @param wechat
     * @param callback
     */
    public static void setWechatAuth(String wechat, HttpCallback callback) {
        // Sends only the wechat string, with no uid or token added here.
        HttpManager.getInstance().requestGet("Auth.setWechatAuth", "wx_auth")
                .params("wechat", wechat)
                .execute(callback);
    }


    /**
     * get recommend list
     * @param callback
     */
    public static void getRecommendList(HttpCallback callback) {
        // Sends no parameters from this method.
        HttpManager.getInstance().requestGet("User.RecommendList", "User.RecommendList")
                .execute(callback);
    }


    /**
     * search for add
     * @param id
     * @param callback
     */
    public static void searchForAdd(String id, HttpCallback callback) {
        // Sends id as given, with no uid or token added here.
        HttpManager.getInstance().requestGet("User.SearchForAdd", "User.SearchForAdd")
                .params("id", id)
                .execute(callback);
    }


    /**
     * get attention room list
     * @param page
     * @param isPlaying
     * @param callback
     */
    public static void getAttentionRoomList(int page, int isPlaying, HttpCallback callback) {
        // Sends page as "p" and isPlaying under the camel-case key "isPlaying".
        HttpManager.getInstance().requestGet("User.AttentionRoomList", "User.AttentionRoomList")
                .params("p", page)
                .params("isPlaying", isPlaying)
                .execute(callback);
    }

    /**
     * set attention room
     * @param roomId
     * @param callback
     */
    public static void setAttentRoom(String roomId, HttpCallback callback) {
        // Sends roomId as "room_id", with no uid or token added here.
        HttpManager.getInstance().requestGet("User.SetAttentRoom", "User.SetAttentRoom")
                .params("room_id", roomId)
                .execute(callback);
    }


    /**
     * get skill level information
     * @param callback
     */
    public static void getSkillLevelInfo(HttpCallback callback) {
        // Sends no parameters from this method.
        HttpManager.getInstance().requestGet("Skill.SkillLevelInfo", "Skill.SkillLevelInfo")
                .execute(callback);
    }


    /**
     * up skill level
     * @param skillId
     * @param stoneType
     * @param scoreType
     * @param callback
     */
    public static void upgradeSkillLevel(String skillId, int stoneType, int scoreType, int curLevel, boolean isUse,
            HttpCallback callback) {
        // Sends stoneType as "low_or_high", scoreType as "score_or_coin" and the caller's current
        // level as "cur_level". isUse becomes 1 or 0 for "is_fangbao_Stone". No uid or token is
        // added here.
        HttpManager.getInstance().requestGet("Skill.SkillLevelUp", "Skill.SkillLevelUp")
                .params("skill_id", skillId)
                .params("low_or_high", stoneType)
                .params("score_or_coin", scoreType)
                .params("cur_level", curLevel)
                .params("is_fangbao_Stone", isUse ? 1 : 0)
                .execute(callback);
    }


    /**
     * get user level information
     * @param callback
     */
    public static void getUserLevelInfo(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("User.GetUserLevelInfo", "User.GetUserLevelInfo")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }


    /**
     * get user peerage information
     * @param callback
     */
    public static void getUserPeerageInfo(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("User.GetUserLevelPeerageInfo", "User.GetUserLevelPeerageInfo")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }



    /**
     * get score log list
     * @param page
     * @param type
     * @param callback
     */
    public static void getScoreLogList(int page, int type, HttpCallback callback) {
        // Sends page as "p" and type unchecked.
        HttpManager.getInstance().requestGet("Record.GetScoreLogList", "Record.GetScoreLogList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .params("type", type)
                .execute(callback);
    }


    /**
     * get balance log list
     * @param page
     * @param type
     * @param callback
     */
    public static void getBalanceLogList(int page, int type, HttpCallback callback) {
        // Sends the same paging and type parameters as getScoreLogList, against the balance log.
        HttpManager.getInstance().requestGet("Record.GetBalanceLogList", "Record.GetBalanceLogList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .params("type", type)
                .execute(callback);
    }

    /**
     * get purple log list
     * @param page
     * @param roomId
     * @param type
     * @param callback
     */
    public static void getPurpleLogList(int page, int roomId, int type, HttpCallback callback) {
        // Sends roomId as an int under "room_id", beside page and type.
        HttpManager.getInstance().requestGet("Record.GetPurpleLogList", "Record.GetPurpleLogList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .params("room_id", roomId)
                .params("type", type)
                .execute(callback);
    }


    /**
     * get cash exchange config
     * @param type
     * @param callback
     */
    public static void getCashExchangeConfig(int type, HttpCallback callback) {
        // Forwards type unchecked with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Cash.GetCashDuiHuanConfig", "Cash.GetCashDuiHuanConfig")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("type", type)
                .execute(callback);
    }


    /**
     * get user success wall
     * @param touid
     * @param callback
     */
    public static void getUserSuccessWall(int touid, HttpCallback callback) {
        // Takes touid as an int, not a String as in getUserLabels.
        HttpManager.getInstance().requestGet("User.GetUserSuccessWall", "User.GetUserSuccessWall")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", touid)
                .execute(callback);
    }


    /**
     * set privacy switch
     *
     * @param refuseAdd
     * @param refuseChatStranger
     */
    public static void setPrivacySwitch(int refuseAdd, int refuseChatStranger, HttpCallback callback) {
        // Always sends both flags, so the caller passes the current value for whichever one is not
        // being changed.
        HttpManager.getInstance().requestGet("User.SetPrivacySwitch", "User.SetPrivacySwitch")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("is_refuse_add", refuseAdd)
                .params("is_refuse_chat_stranger", refuseChatStranger)
                .execute(callback);
    }


    /**
     * set verify phone
     *
     * @param code
     * @param phone
     * @param callback
     */
    public static void setVerifyPhone(String code, String phone, HttpCallback callback) {
        // Sends code and phone (as "mobile") with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Login.SetVerifyPhone", "Login.SetVerifyPhone")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("code", code)
                .params("mobile", phone)
                .execute(callback);
    }


    /**
     * change user phone
     *
     * @param code
     * @param phone
     */
    public static void changeUserPhone(String code, String phone, HttpCallback callback) {
        // Uses the same parameters as setVerifyPhone, against Login.ChangeUserPhone.
        HttpManager.getInstance().requestGet("Login.ChangeUserPhone", "Login.ChangeUserPhone")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("code", code)
                .params("mobile", phone)
                .execute(callback);
    }


    /**
     * change user password
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public static void changeUserPassword(String oldPwd, String newPwd, HttpCallback callback) {
        // Hashes both passwords with MD5 before sending. A null side is sent as null rather than
        // hashed.
        HttpManager.getInstance().requestGet("Login.ChangeUserPwd", "Login.ChangeUserPwd")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("old_pass", oldPwd == null ? null : Md5Utils.md5(oldPwd))
                .params("new_pass", newPwd == null ? null : Md5Utils.md5(newPwd))
                .execute(callback);
    }

    /**
     * today's recommended users (MainFindMatchActivity)
     * @param callback
     */
    public static void getTodayFateUserList(HttpCallback callback) {
        // Sends only the signed-in uid and token.
        HttpManager.getInstance().requestGet("Home.getTodayFateUserList", "Home.getTodayFateUserList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * one user's dynamics (DynamicListView)
     * @param touid
     * @param page
     * @param callback
     */
    public static void getHomeDynamic(String touid, int page, HttpCallback callback) {
        // Sends touid as the dynamics owner and page as "p", while uid and token name the viewer.
        HttpManager.getInstance().requestGet("Dynamic.getHomeDynamic", "getHomeDynamic")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", touid)
                .params("p", page)
                .execute(callback);
    }

    /**
     * users who subscribed to me (SubcribeAncView)
     * @param page
     * @param callback
     */
    public static void getSubcribeMeList(int page, HttpCallback callback) {
        // Sends page as "p" with the signed-in uid and token.
        HttpManager.getInstance().requestGet("Subcribe.GetSubcribeMeList", "getSubcribeMeList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }

    /**
     * anchors I subscribed to (SubcribeAudView)
     * @param page
     * @param callback
     */
    public static void getMySubcribeList(int page, HttpCallback callback) {
        // Uses the same parameters as getSubcribeMeList, against Subcribe.GetMySubcribeList.
        HttpManager.getInstance().requestGet("Subcribe.GetMySubcribeList", "getMySubcribeList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("p", page)
                .execute(callback);
    }

    /**
     * the anchor starts the call of one subscription; replies showid, pull, push, total, type
     * @param subscribeId
     * @param callback
     */
    public static void startSubcribeChat(int subscribeId, HttpCallback callback) {
        // Sends subscribeId as an int under "subscribeid". The reply fields listed above reach the
        // callback unparsed, since this class does not read them.
        HttpManager.getInstance().requestGet("Subcribe.StartSubcribeChat", "startSubcribeChat")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("subscribeid", subscribeId)
                .execute(callback);
    }

}
