/*
 * Builds the family and recruitment server requests as static GET calls through the HttpManager
 * singleton, and returns each result only through the given HttpCallback. Every call passes the
 * same service string as both arguments of requestGet. cancelRequest cancels pending work by tag
 * through HttpManager.cancelTag. Only the family-list, create-check, coin-upgrade and create calls
 * add uid and token from AppState, and the rest send only their own fields.
 */
package com.melvotix.family.api;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;

public class FamilyApi {

    /**
     * The tag must match the string a request was created with, for example "Family.GetList" for
     * getFamilyList.
     */
    public static void cancelRequest(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * This endpoint takes the page as "page", while getRecruitList and getUserList send "p". Each
     * name must stay as the server expects it.
     */
    public static void getFamilyList(int page,int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetList", "Family.GetList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("page", page)
                .params("type",type)
                .execute(callback);
    }

    public static void checkCanCreateFamily(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.CheckCreate", "Family.CheckCreate")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    public static void submitCoinUpgrade(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.CoinUpSubmit", "Family.CoinUpSubmit")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    public static void createFamily(String nickName, String avatar, String notice, String welcome, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.Create", "Family.Create")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("nickname", nickName)
                .params("avatar", avatar)
                .params("notice", notice)
                .params("welcome", welcome)
                .execute(callback);
    }

    /**
     * Sends no parameters at all, not even the user's uid or token.
     */
    public static void getJoinFamilyInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.JoinFamilyInfo", "Family.JoinFamilyInfo")
                .execute(callback);
    };

    public static void getRecruitList(int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetRecruitList", "Family.GetRecruitList")
                .params("p", page)
                .execute(callback);
    }

    public static void getFamilyInfo(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetInfo", "Family.GetInfo")
                .params("familyid", familyId)
                .execute(callback);
    }

    public static void getFamilyLevel(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetFamilyLevel", "Family.GetFamilyLevel")
                .params("familyid", familyId)
                .execute(callback);
    }

    public static void getBuildList(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetBuildList", "Family.GetBuildList")
                .params("familyid", familyId)
                .execute(callback);
    }

    public static void doBuild(String familyId, String buildId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.DoBuild", "Family.DoBuild")
                .params("familyid", familyId)
                .params("buildid", buildId)
                .execute(callback);
    }

    /**
     * setFamilySettings, setFamilyWelcome and setJoinApprovalRequired all call Family.SetSetting,
     * and each sends only its own subset of fields along with familyid.
     */
    public static void setFamilySettings(String familyId, String avatar, String nickName, String notice, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetSetting", "Family.SetSetting")
                .params("familyid", familyId)
                .params("avatar", avatar)
                .params("nickname", nickName)
                .params("notice", notice)
                .execute(callback);
    }

    public static void setFamilyWelcome(String familyId, String welcome, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetSetting", "Family.SetSetting")
                .params("familyid", familyId)
                .params("welcome", welcome)
                .execute(callback);
    }

    /**
     * The flag is passed through as the given int, and the caller chooses its value.
     */
    public static void setJoinApprovalRequired(String familyId, int is_not_approve_join, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetSetting", "Family.SetSetting")
                .params("familyid", familyId)
                .params("is_not_approve_join", is_not_approve_join)
                .execute(callback);
    }

    public static void getApplyList(String familyId, int page, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetApplyList", "Family.GetApplyList")
                .params("familyid", familyId)
                .params("page", page)
                .execute(callback);
    }

    /**
     * The target member's uid goes out as "touid", and type is passed through unchanged; upUser
     * below uses the same layout.
     */
    public static void upApply(String familyId, String uid, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.UpApply", "Family.UpApply")
                .params("familyid", familyId)
                .params("touid", uid)
                .params("type", type)
                .execute(callback);
    }

    public static void dismissFamily(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.Dismiss", "Family.Dismiss")
                .params("familyid", familyId)
                .execute(callback);
    }


    /**
     * userId and sort_order are sent on every page request, so a caller paging through results
     * must keep them the same across pages.
     */
    public static void getUserList(String familyId, int p, int sort_order, String userId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetUserList", "Family.GetUserList")
                .params("familyid", familyId)
                .params("p", p)
                .params("userId", userId)
                .params("sort_order", sort_order)
                .execute(callback);
    }

    public static void upUser(String familyId, String uid, int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.UpUser", "Family.UpUser")
                .params("familyid", familyId)
                .params("touid", uid)
                .params("type", type)
                .execute(callback);
    }

    /**
     * Reads the current user's sex from AppState when the request is built, so AppState must
     * already hold a user or this call throws before any request is sent.
     */
    public static void setApply(String familyId, String inviteId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.SetApply", "Family.SetApply")
                .params("familyid", familyId)
                .params("sex", AppState.getInstance().getUser().getSex())
                .params("inviteid", inviteId)
                .execute(callback);
    }

    public static void getShopList(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetShopList", "Family.GetShopList")
                .params("familyid", familyId)
                .execute(callback);
    }

    public static void exchangeShop(String familyId, String shopId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.ExchangeShop", "Family.ExchangeShop")
                .params("familyid", familyId)
                .params("shopid", shopId)
                .execute(callback);
    }

    public static void getTaskList(String familyId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetTaskList", "Family.GetTaskList")
                .params("familyid", familyId)
                .execute(callback);
    }

    public static void getTaskDayReward(String familyId, String taskId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Family.GetTaskDayReward", "Family.GetTaskDayReward")
                .params("familyid", familyId)
                .params("taskid", taskId)
                .execute(callback);
    }

    /**
     * 发送招聘信息
     * @param roomId 房间 id
     */
    public static void sendFamilyRecruit(String roomId, String content, HttpCallback callback) {
        // This request goes to a Voiceroom service rather than a Family one, and it identifies the
        // room by room_id, not familyid.
        HttpManager.getInstance().requestGet("Voiceroom.SendFamilyRecruit", "Voiceroom.SendFamilyRecruit")
                .params("room_id", roomId)
                .params("content", content)
                .execute(callback);
    }
}
