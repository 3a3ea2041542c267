/*
 * Launches screens through ARouter. Each method builds a route path, attaches the extras the
 * target needs and calls navigation. The path strings and extra keys form the contract with the
 * activities registered under those paths, so a rename on either side only shows up at runtime,
 * not at compile time. Only navigateToAtFriend passes a calling Activity, so that a result can
 * come back.
 */
package com.melvotix.common.util;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ChatAnchorParam;
import com.melvotix.common.bean.ChatAudienceParam;
import com.melvotix.common.bean.LiveEnterBean;

public class RouteNavigator {

    /**
     * 打开登录失效
     */
    public static void navigateToLoginInvalid(String tip) {
        // The message is sent as the "tip" extra.
        ARouter.getInstance().build("/main/LoginInvalidActivity")
                .withString("tip", tip)
                .navigation();
    }

    /**
     * 打开用户主页
     */
    public static void navigateToUserHome(String toUid) {
        // The user id goes under "toUid", the same key used by the report, gift cabinet and title
        // launches.
        ARouter.getInstance().build("/main/UserHomeActivity")
                .withString("toUid", toUid)
                .navigation();
    }

    /**
     * 打开我的金币
     */
    public static void navigateToMyCoin() {
        ARouter.getInstance().build("/main/MyCoinActivity")
                .navigation();
    }

    /**
     * The audience parameter is sent as a Parcelable under "chatParamAud", the same key as the
     * NERtc audience launch below.
     */
    public static void navigateToChatAudience(ChatAudienceParam p) {
        ARouter.getInstance().build("/oneonone/ChatAudienceActivity")
                .withParcelable("chatParamAud", p)
                .navigation();
    }

    public static void navigateToNERtcAudience(ChatAudienceParam p) {
        ARouter.getInstance().build("/oneonone/NERtcAudienceActivity")
                .withParcelable("chatParamAud", p)
                .navigation();
    }

    /**
     * Anchor launches use "chatParamAnc" while audience launches use "chatParamAud", so each
     * screen gets its parameter under a different key.
     */
    public static void navigateToChatAnchor(ChatAnchorParam p) {
        ARouter.getInstance().build("/oneonone/ChatAnchorActivity")
                .withParcelable("chatParamAnc", p)
                .navigation();
    }

    public static void navigateToNERtcAnchor(ChatAnchorParam p) {
        ARouter.getInstance().build("/oneonone/NERtcAnchorActivity")
                .withParcelable("chatParamAnc", p)
                .navigation();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP finishes any activities above an existing MainActivity and
     * delivers these extras to it through onNewIntent instead of creating a new instance. NEW_TASK
     * allows the launch from a non-Activity context. firstload is always false here, and mainPage
     * travels under "mainpage".
     */
    public static void navigateToMainPage(int mainPage) {
        ARouter.getInstance().build("/main/MainActivity")
                .withBoolean("firstload", false)
                .withInt("mainpage", mainPage)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * Sends chatParamType 2 with the anchor parameter, where navigateToMainChatAudience sends 1.
     * No intent flags are set, unlike navigateToMainPage, so MainActivity's own launch mode
     * decides whether a new instance appears.
     */
    public static void navigateToMainChatAnchor(ChatAnchorParam p) {
        ARouter.getInstance().build("/main/MainActivity")
                .withInt("chatParamType", 2)
                .withParcelable("chatParamAnc", p)
                .navigation();
    }

    public static void navigateToMainChatAudience(ChatAudienceParam p) {
        ARouter.getInstance().build("/main/MainActivity")
                .withInt("chatParamType", 1)
                .withParcelable("chatParamAud", p)
                .navigation();
    }

    /**
     * VIP
     */
    public static void navigateToVip() {
        ARouter.getInstance().build("/main/VipActivity").navigation();
    }
	
	/**
     * 打开家族
     */
    public static void navigateToFamily() {
        ARouter.getInstance().build("/family/FamilyActivity")
                .navigation();
    }

    /**
     * 打开创建家族
     */
    public static void navigateToFamilyBuild(String fid) {
        // The family id goes under "toId", which every family launch that takes an id shares.
        ARouter.getInstance().build("/family/FamilyBuildActivity")
                .withString("toId", fid)
                .navigation();
    }

    /**
     * 打开家族详情
     */
    public static void navigateToFamilyInfo(String fid, boolean isManager) {
        // isManager is sent under the key "from", a name that differs from the parameter's.
        ARouter.getInstance().build("/family/FamilyInfoActivity")
                .withString("toId", fid)
                .withBoolean("from", isManager)
                .navigation();
    }

    /**
     * 打开家族商城
     */
    public static void navigateToFamilyMall(String fid) {
        ARouter.getInstance().build("/family/FamilyMallActivity")
                .withString("toId", fid)
                .navigation();
    }

    /**
     * 打开家族人员管理
     */
    public static void navigateToFamilyManager(String fid) {
        ARouter.getInstance().build("/family/FamilyManagerActivity")
                .withString("toId", fid)
                .navigation();
    }

    /**
     * 打开 @
     */
    public static void navigateToAtFriend(AbsActivity activity, int requestCode) {
        // Passing the activity and request code makes ARouter start the screen for a result, which
        // returns to that activity's onActivityResult with requestCode.
        ARouter.getInstance().build("/main/AtFriendActivity")
                .navigation(activity, requestCode);
    }

    /**
     * 打开 修改资料
     */
    public static void navigateToEditPersonInfo() {
        ARouter.getInstance().build("/main/EditPersonInfoActivity")
                .navigation();
    }

    /**
     * 打开 账号认证
     */
    public static void navigateToAuth() {
        ARouter.getInstance().build("/main/AuthActivity")
                .navigation();
    }

    /**
     * 打开 举报
     */
    public static void navigateToUserReport(String toUid) {
        ARouter.getInstance().build("/main/UserReportActivity")
                .withString("toUid", toUid)
                .navigation();
    }

    /**
     * 打开 点赞数 列表
     */
    public static void navigateToDynamicLikes(String toDynamicId) {
        // The dynamic id is sent under "toDynamicId".
        ARouter.getInstance().build("/main/DynamicLikesActivity")
                .withString("toDynamicId", toDynamicId)
                .navigation();
    }

    /**
     * 打开 手机认证
     */
    public static void navigateToPhoneAuth() {
        ARouter.getInstance().build("/main/PhoneAuthActivity")
                .navigation();
    }

    /**
     * 打开 我的座驾
     */
    public static void navigateToMyCar() {
        ARouter.getInstance().build("/main/MyCarActivity")
                .navigation();
    }

    /**
     * 打开 任务列表
     */
    public static void navigateToTaskList() {
        ARouter.getInstance().build("/main/TaskListActivity")
                .navigation();
    }

    /**
     * 打开 背包
     */
    public static void navigateToBackPack() {
        ARouter.getInstance().build("/main/BackPackActivity")
                .navigation();
    }

    /**
     * 打开 技能信息
     */
    public static void navigateToSkillInfo() {
        ARouter.getInstance().build("/main/SkillInfoActivity")
                .navigation();
    }

    /**
     * 打开 添加好友
     */
    public static void navigateToAddFriend() {
        ARouter.getInstance().build("/main/AddFriendActivity")
                .navigation();
    }

    /**
     * 打开 新朋友
     */
    public static void navigateToNewFriend() {
        ARouter.getInstance().build("/main/NewFriendActivity")
                .navigation();
    }

    /**
     * 打开 谁看过我
     */
    public static void navigateToVisitorList() {
        ARouter.getInstance().build("/main/VisitorListActivity")
                .navigation();
    }

    /**
     * 打开 我的等级
     */
    public static void navigateToMyGrade() {
        ARouter.getInstance().build("/main/MyGradeActivity")
                .navigation();
    }

    /**
     * 打开 未成年人保护
     */
    public static void navigateToMinorityProtect() {
        ARouter.getInstance().build("/main/MinorityProtectActivity")
                .navigation();
    }

    /**
     * 打开 礼物珍奇柜
     */
    public static void navigateToGiftCab(String toUid) {
        ARouter.getInstance().build("/main/GiftCabActivity")
                .withString("toUid", toUid)
                .navigation();
    }

    /**
     * 打开 头衔
     */
    public static void navigateToTitle(String toUid) {
        ARouter.getInstance().build("/main/TitleActivity")
                .withString("toUid", toUid)
                .navigation();
    }

    /**
     * 打开 座驾商城
     */
    public static void navigateToCarMall() {
        ARouter.getInstance().build("/main/CarMallActivity")
                .navigation();
    }

    /**
     * 打开主播直播
     */
    public static void navigateToAnchorLive(LiveEnterBean liveEnterBean) {
        // The whole LiveEnterBean travels as a Parcelable under "live_enter_bean".
        ARouter.getInstance().build("/voice/AnchorActivity")
                .withParcelable("live_enter_bean", liveEnterBean)
                .navigation();
    }

    /**
     * 打开观众直播间
     */
    public static void navigateToAudienceLive(String userId, String stream, String anchorId) {
        // anchorId travels under the key "room_id" and userId under "uid", names that differ from
        // the parameters.
        ARouter.getInstance().build("/voice/AudienceActivity")
                .withString("uid", userId)
                .withString("stream", stream)
                .withString("room_id", anchorId)
                .navigation();
    }
}
