/*
 * Static helpers that each build one HTTP request through HttpManager and hand the response to the
 * caller's HttpCallback. Many calls add the signed-in uid and token from AppState. The
 * chat-status, live-check and anchor-launch calls also add an MD5 sign, built from their
 * parameters in alphabetical key order followed by a fixed key string. getImUserInfos is the only
 * POST; the other requests are GETs.
 */
package com.melvotix.im.api;

import android.text.TextUtils;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.common.util.StringUtil;

public class ImApi {

    /**
     * Passes straight to HttpManager.cancelTag, so it cancels whatever requests HttpManager has
     * filed under that tag.
     */
    public static void cancelByTag(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    public static void getImUserInfos(String uids,HttpCallback callback){
        // uids goes out as a single string, so the caller must join the ids before calling.
        com.lzy.okgo.request.PostRequest post = HttpManager.getInstance().requestPost("Im.GetMultiInfo5", "getImUserInfo3");
        post.params("uid", AppState.getInstance().getUid());
        post.params("uids",uids);
        post.execute(callback);
    }

    /**
     * 获取系统消息
     * */
    public static void getSystemMessages(int page, HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Im.GetSysNotice", "getSystemMessageList");
        get.params("uid",AppState.getInstance().getUid());
        get.params("token",AppState.getInstance().getToken());
        // The caller's page number is sent unchanged as p.
        get.params("p",page);
        get.execute(callback);
    }

    /**
     * 获取礼物列表
     * */
    public static void getGiftList(String type,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Gift.getGiftList","getGiftList");
        get.params("type",type);
        get.execute(callback);
    }

    /**
     * 发送礼物
     * */
    public static void sendGift(String liveUid,String showID,int giftID,String  num,int isPack,int packID,int price_type,String room_id,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Gift.SendGift","sendGift");
        get.params("uid",AppState.getInstance().getUid());
        get.params("token",AppState.getInstance().getToken());
        get.params("liveuid",liveUid);
        get.params("showid",showID);
        get.params("giftid",giftID);
        // The count is passed as a String while ids and flags are ints; all of them are added as
        // request parameters.
        get.params("nums",num);
        get.params("ispack",isPack);
        get.params("packid",packID);
        get.params("price_type",price_type);
        get.params("room_id",room_id);
        get.execute(callback);
    }
    //打招呼
    public static void sayHi(String liveUid,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Gift.sayHi","sayHi");
        get.params("uid",AppState.getInstance().getUid());
        get.params("token",AppState.getInstance().getToken());
        get.params("liveuid",liveUid);
        get.execute(callback);
    }

    /**
     * 获取聊天个人信息
     * */
    public static void getUserChat(String liveUid,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("User.getUserChat","getUserChat");
        get.params("uid",AppState.getInstance().getUid());
        get.params("token",AppState.getInstance().getToken());
        get.params("liveuid",liveUid);
        get.execute(callback);
    }
    /*
    * 检查会话
    * */
    public static void checkChatStatus(String to_uid,HttpCallback callback){
        String uid=AppState.getInstance().getUid();
        String token=AppState.getInstance().getToken();
        String hash = "SIGN_KEY_PLACEHOLDER";
        // Keys appear in alphabetical order (token, touid, uid) followed by the key string, e.g.
        // token=T&touid=9&uid=5& and then the key; changing the order or any value changes the
        // hash.
        String sign = StringUtil.concat("token=", token, "&touid=", to_uid, "&uid=", uid, "&", hash);
        // The key string is used only inside the hash and is never sent as its own parameter.
        sign= Md5Utils.md5(sign);
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Live.Checkstatus","checkChatStatus");
        get.params("uid",uid);
        get.params("token",token);
        get.params("touid",to_uid);
        get.params("sign",sign);
        get.execute(callback);
    }
    /*
     * 检测聊天状态
     * */
    public static void checkLive(String touid,int type,HttpCallback callback){
        String uid=AppState.getInstance().getUid();
        String token=AppState.getInstance().getToken();
        // Here the keys run liveuid, token, type, uid; type is turned into its decimal text first,
        // so 2 becomes "2".
        String sign =(StringUtil.concat("liveuid=", touid, "&token=", token, "&type=", String.valueOf(type), "&uid=", uid, "&", "SIGN_KEY_PLACEHOLDER"));
        sign=Md5Utils.md5(sign);
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Live.Checklive","chatAudToAncStart");
        get.params("uid",uid);
        get.params("token",token);
        get.params("liveuid",touid);
        get.params("type",type);
        get.params("sign",sign);
        get.execute(callback);
    }
    /*
      * 开启聊天
      * */
    public static void  startAnchorChat(String to_uid,int type,HttpCallback callback){
        String uid=AppState.getInstance().getUid();
        String token=AppState.getInstance().getToken();
        // Same scheme as checkChatStatus, with type placed alphabetically between touid and uid.
        String sign =(StringUtil.concat("token=", token, "&touid=", to_uid, "&type=", String.valueOf(type), "&uid=", uid, "&", "SIGN_KEY_PLACEHOLDER"));
        sign=Md5Utils.md5(sign);
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Live.AnchorLaunch","chatAncToAudStart2");
        get.params("uid",uid);
        get.params("token",token);
        get.params("touid",to_uid);
        get.params("type",type);
        get.params("sign",sign);
        get.execute(callback);
    }
    /**
     * 获取微信号
     * */
    public static void getWechatInfo(String to_uid,HttpCallback callback){
        // Sends only touid; unlike the calls above, no uid or token is added here.
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Im.buyWechat", "getWxInfo");
        get.params("touid",to_uid);
        get.execute(callback);
    }
    /**
     * 设置备注
     * */
    public static void setRemarkName(String to_uid,String name,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Im.setRemark","setRemarkName");
        get.params("touid",to_uid);
        get.params("remark",name);
        get.execute(callback);
    }

    public static void getMsgList(int sex,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Im.GetMsgList","Im.GetMsgList");
        get.params("sex",sex);
        get.execute(callback);
    }

    /**
     * 获取座驾列表
     * */
    public static void getCarList(int category,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Car.GetList","Car.GetList");
        get.params("category",category);
        get.execute(callback);
    }
    /**
     * 赠送座驾
     * */
    public static void giveCar(String carId,String toUid,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Car.Give","Car.Give");
        get.params("id",carId);
        get.params("touid",toUid);
        get.execute(callback);
    }

    /**
     * 设置拉黑
     * */
    public static void setBlack(String toUid,HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("User.SetBlack","User.SetBlack");
        get.params("touid",toUid);
        get.execute(callback);
    }


    /**
     * 获取pk技能信息
     */
    public static void getPkShowInfo(String touid, HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Skill.PkShowInfo","Skill.PkShowInfo");
        get.params("touid",touid);
        get.execute(callback);
    }

    /**
     * 发起pk技能
     */
    public static void skillPk(String touid, int skillId, int type, String num, String room_id, HttpCallback callback){
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Skill.SkillPK","Skill.SkillPK");
        get.params("touid",touid);
        get.params("skill_id",skillId);
        get.params("type",type);
        get.params("num",num);
        get.params("room_id",room_id);
        get.execute(callback);
    }

    public static void takeSystemReward(String lowStone, String highStone, String fangbaoStone, String coin, String score, String coupons, String giftId1, String giftNum1, String giftId2, String giftNum2, HttpCallback callback) {
        com.lzy.okgo.request.GetRequest get = HttpManager.getInstance().requestGet("Red.TakeSystemReward", "Red.TakeSystemReward");
        get.params("low_stone", lowStone);
        get.params("high_stone", highStone);
        get.params("fangbao_stone", fangbaoStone);
        get.params("coin", coin);
        get.params("score", score);
        get.params("coupons", coupons);
        get.params("gift_id_1", giftId1);
        // A gift count is sent only when its gift id is non-empty; otherwise its value is null, so
        // giftId1 "" with giftNum1 "3" sends null for gift_num_1.
        get.params("gift_num_1", TextUtils.isEmpty(giftId1) ? null : giftNum1);
        get.params("gift_id_2", giftId2);
        get.params("gift_num_2", TextUtils.isEmpty(giftId2) ? null : giftNum2);
        get.execute(callback);
    }
}
