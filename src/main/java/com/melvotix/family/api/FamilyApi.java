package com.melvotix.family.api;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;

/**
 * Static wrappers over HttpManager GET requests. Each call passes an endpoint name twice.
 * cancelRequest hands its string straight to cancelTag.
 */
public class FamilyApi {

    public static void cancelRequest(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * Only the listing, create-check, coin-upgrade and create calls add uid and token here. The
     * other calls send only their own fields.
     */
    public static void getFamilyList(int page,int type, HttpCallback callback) {
        // Paging uses the key "page". getRecruitList and getUserList send "p" instead.
        HttpManager.getInstance().requestGet("Family.GetList", "Family.GetList")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("page", page)
                .a("type",type)
                .a(callback);
    }

    public static void checkCanCreateFamily(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.CheckCreate", "Family.CheckCreate")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    public static void submitCoinUpgrade(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.CoinUpSubmit", "Family.CoinUpSubmit")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a(callback);
    }

    /**
     * Argument names differ from the keys sent: cover goes out as "notice" and intro as "welcome".
     */
    public static void createFamily(String nickName, String avatar, String cover, String intro, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.Create", "Family.Create")
                .a("uid", AppState.getInstance().getUid())
                .a("token", AppState.getInstance().getToken())
                .a("nickname", nickName)
                .a("avatar", avatar)
                .a("notice", cover)
                .a("welcome", intro)
                .a(callback);
    }

    public static void getJoinFamilyInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.JoinFamilyInfo", "Family.JoinFamilyInfo")
                .a(callback);
    };

    public static void getRecruitList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetRecruitList", "Family.GetRecruitList")
                .a("p", page)
                .a(callback);
    }

    public static void getFamilyInfo(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetInfo", "Family.GetInfo")
                .a("familyid", familyId)
                .a(callback);
    }

    public static void getFamilyLevel(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetFamilyLevel", "Family.GetFamilyLevel")
                .a("familyid", familyId)
                .a(callback);
    }

    public static void getBuildList(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetBuildList", "Family.GetBuildList")
                .a("familyid", familyId)
                .a(callback);
    }

    public static void doBuild(String familyId, String buildId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.DoBuild", "Family.DoBuild")
                .a("familyid", familyId)
                .a("buildid", buildId)
                .a(callback);
    }

    /**
     * Settings, welcome text and join approval all hit Family.SetSetting. Each sends only its own
     * subset of fields plus familyid.
     */
    public static void setFamilySettings(String familyId, String avatar, String nickName, String cover, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetSetting", "Family.SetSetting")
                .a("familyid", familyId)
                .a("avatar", avatar)
                .a("nickname", nickName)
                .a("notice", cover)
                .a(callback);
    }

    public static void setFamilyWelcome(String familyId, String intro, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetSetting", "Family.SetSetting")
                .a("familyid", familyId)
                .a("welcome", intro)
                .a(callback);
    }

    /**
     * The int is forwarded unchanged under the key "is_not_approve_join".
     */
    public static void setJoinApprovalRequired(String familyId, int is_not_approve_join, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetSetting", "Family.SetSetting")
                .a("familyid", familyId)
                .a("is_not_approve_join", is_not_approve_join)
                .a(callback);
    }

    public static void getApplyList(String familyId, int p, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetApplyList", "Family.GetApplyList")
                .a("familyid", familyId)
                .a("page", p)
                .a(callback);
    }

    /**
     * The target user's id goes out as "touid". upUser does the same.
     */
    public static void upApply(String familyId, String uid, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.UpApply", "Family.UpApply")
                .a("familyid", familyId)
                .a("touid", uid)
                .a("type", type)
                .a(callback);
    }

    public static void dismissFamily(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.Dismiss", "Family.Dismiss")
                .a("familyid", familyId)
                .a(callback);
    }


    public static void getUserList(String familyId, int p, int sort_order, String userId, HttpCallback callback) {
        // The second string here is "Family.GetList", the same one getFamilyList uses, not the
        // endpoint name repeated.
        HttpManager.getInstance().requestGet("Family.GetUserList", "Family.GetList")
                .a("familyid", familyId)
                .a("p", p)
                .a("userId", userId)
                .a("sort_order", sort_order)
                .a(callback);
    }

    public static void upUser(String familyId, String uid, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.UpUser", "Family.UpUser")
                .a("familyid", familyId)
                .a("touid", uid)
                .a("type", type)
                .a(callback);
    }

    public static void setApply(String familyId, String inviteId, HttpCallback callback) {
        // Sex is read from the logged-in user at call time. AppState must hold a user, or
        // getUser().getSex() throws.
        HttpManager.getInstance().requestGet("Family.SetApply", "Family.SetApply")
                .a("familyid", familyId)
                .a("sex", AppState.getInstance().getUser().getSex())
                .a("inviteid", inviteId)
                .a(callback);
    }

    public static void getShopList(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetShopList", "Family.GetShopList")
                .a("familyid", familyId)
                .a(callback);
    }

    public static void exchangeShop(String familyId, String shopId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.ExchangeShop", "Family.ExchangeShop")
                .a("familyid", familyId)
                .a("shopid", shopId)
                .a(callback);
    }

    public static void getTaskList(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetTaskList", "Family.GetTaskList")
                .a("familyid", familyId)
                .a(callback);
    }

    public static void getTaskDayReward(String familyId, String taskId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetTaskDayReward", "Family.GetTaskDayReward")
                .a("familyid", familyId)
                .a("taskid", taskId)
                .a(callback);
    }

    /**
     * 发送招聘信息
     * @param roomId 房间 id
     */
    public static void sendFamilyRecruit(String roomId, String content, HttpCallback callback) {
        // This goes to a Voiceroom endpoint, and the room id is sent as "room_id".
        HttpManager.getInstance().requestGet("Voiceroom.SendFamilyRecruit", "Voiceroom.SendFamilyRecruit")
                .a("room_id", roomId)
                .a("content", content)
                .a(callback);
    }
}
