package com.melvotix.im.api;

import android.text.TextUtils;

import com.melvotix.common.AppState;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.HttpManager;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.common.util.StringUtil;

public class ImApi {

    /**
     * Takes the same strings passed as the second argument to requestGet/requestPost below, such
     * as "getGiftList".
     */
    public static void cancelByTag(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    public static void getImUserInfos(String uids,HttpCallback callback){
        // The only request in this class sent with requestPost; all the others use requestGet.
        com.c.a.k.b_2 post = HttpManager.getInstance().requestPost("Im.GetMultiInfo5", "getImUserInfo3");
        post.a("uid", AppState.getInstance().getUid());
        post.a("uids",uids);
        post.a(callback);
    }

    /**
     * 获取系统消息
     * */
    public static void getSystemMessages(int page, HttpCallback callback){
        // p is the page number the caller asks for, passed through unchanged.
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Im.GetSysNotice", "getSystemMessageList");
        get.a("uid",AppState.getInstance().getUid());
        get.a("token",AppState.getInstance().getToken());
        get.a("p",page);
        get.a(callback);
    }

    /**
     * 获取礼物列表
     * */
    public static void getGiftList(String type,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Gift.getGiftList","getGiftList");
        get.a("type",type);
        get.a(callback);
    }

    /**
     * 发送礼物
     * */
    public static void sendGift(String liveUid,String showID,int giftID,String  num,int isPack,int packID,int price_type,String room_id,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Gift.SendGift","sendGift");
        get.a("uid",AppState.getInstance().getUid());
        get.a("token",AppState.getInstance().getToken());
        get.a("liveuid",liveUid);
        get.a("showid",showID);
        get.a("giftid",giftID);
        get.a("nums",num);
        get.a("ispack",isPack);
        get.a("packid",packID);
        get.a("price_type",price_type);
        get.a("room_id",room_id);
        get.a(callback);
    }
    //打招呼
    public static void sayHi(String liveUid,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Gift.sayHi","sayHi");
        get.a("uid",AppState.getInstance().getUid());
        get.a("token",AppState.getInstance().getToken());
        get.a("liveuid",liveUid);
        get.a(callback);
    }

    /**
     * 获取聊天个人信息
     * */
    public static void getUserChat(String liveUid,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("User.getUserChat","getUserChat");
        get.a("uid",AppState.getInstance().getUid());
        get.a("token",AppState.getInstance().getToken());
        get.a("liveuid",liveUid);
        get.a(callback);
    }
    /*
    * 检查会话
    * */
    public static void checkChatStatus(String to_uid,HttpCallback callback){
        // uid and token are read once, so the signature and the values sent with it come from the
        // same snapshot.
        String uid=AppState.getInstance().getUid();
        String token=AppState.getInstance().getToken();
        String hash = "SIGN_KEY_PLACEHOLDER";
        // Keys go in alphabetical order (token, touid, uid), and the fixed key string goes last
        // after a bare "&". For example, token=abc, touid=7, uid=5 gives
        // "token=abc&touid=7&uid=5&" followed by that key. Reordering or renaming a key changes
        // the digest.
        String sign = StringUtil.concat("token=", token, "&touid=", to_uid, "&uid=", uid, "&", hash);
        // The MD5 digest replaces the plain string, so the fixed key itself is never sent.
        sign= Md5Utils.md5(sign);
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Live.Checkstatus","checkChatStatus");
        get.a("uid",uid);
        get.a("token",token);
        get.a("touid",to_uid);
        get.a("sign",sign);
        get.a(callback);
    }
    /*
     * 检测聊天状态
     * */
    public static void checkLive(String touid,int type,HttpCallback callback){
        String uid=AppState.getInstance().getUid();
        String token=AppState.getInstance().getToken();
        // Same scheme as checkChatStatus but with four keys in alphabetical order: liveuid, token,
        // type, uid. type goes in as its decimal text, e.g. 2 becomes "type=2".
        String sign =(StringUtil.concat("liveuid=", touid, "&token=", token, "&type=", String.valueOf(type), "&uid=", uid, "&", "SIGN_KEY_PLACEHOLDER"));
        sign=Md5Utils.md5(sign);
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Live.Checklive","chatAudToAncStart");
        get.a("uid",uid);
        get.a("token",token);
        get.a("liveuid",touid);
        get.a("type",type);
        get.a("sign",sign);
        get.a(callback);
    }
    /*
      * 开启聊天
      * */
    public static void  startAnchorChat(String to_uid,int type,HttpCallback callback){
        String uid=AppState.getInstance().getUid();
        String token=AppState.getInstance().getToken();
        // Keys in alphabetical order: token, touid, type, uid. This must match the values sent
        // below exactly, or the digest describes a different request.
        String sign =(StringUtil.concat("token=", token, "&touid=", to_uid, "&type=", String.valueOf(type), "&uid=", uid, "&", "SIGN_KEY_PLACEHOLDER"));
        sign=Md5Utils.md5(sign);
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Live.AnchorLaunch","chatAncToAudStart2");
        get.a("uid",uid);
        get.a("token",token);
        get.a("touid",to_uid);
        get.a("type",type);
        get.a("sign",sign);
        get.a(callback);
    }
    /**
     * 获取微信号
     * */
    public static void getWechatInfo(String to_uid,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Im.buyWechat", "getWxInfo");
        get.a("touid",to_uid);
        get.a(callback);
    }
    /**
     * 设置备注
     * */
    public static void setRemarkName(String to_uid,String name,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Im.setRemark","setRemarkName");
        get.a("touid",to_uid);
        get.a("remark",name);
        get.a(callback);
    }

    public static void getMsgList(int sex,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Im.GetMsgList","Im.GetMsgList");
        get.a("sex",sex);
        get.a(callback);
    }

    /**
     * 获取座驾列表
     * */
    public static void getCarList(int CAT,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Car.GetList","Car.GetList");
        get.a("category",CAT);
        get.a(callback);
    }
    /**
     * 赠送座驾
     * */
    public static void giveCar(String ID,String TUID,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Car.Give","Car.Give");
        get.a("id",ID);
        get.a("touid",TUID);
        get.a(callback);
    }

    /**
     * 设置拉黑
     * */
    public static void setBlack(String TUID,HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("User.SetBlack","User.SetBlack");
        get.a("touid",TUID);
        get.a(callback);
    }


    /**
     * 获取pk技能信息
     */
    public static void getPkShowInfo(String touid, HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Skill.PkShowInfo","Skill.PkShowInfo");
        get.a("touid",touid);
        get.a(callback);
    }

    /**
     * 发起pk技能
     */
    public static void skillPk(String touid, int skillId, int type, String num, String room_id, HttpCallback callback){
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Skill.SkillPK","Skill.SkillPK");
        get.a("touid",touid);
        get.a("skill_id",skillId);
        get.a("type",type);
        get.a("num",num);
        get.a("room_id",room_id);
        get.a(callback);
    }

    /**
     * Every amount is a string passed through as given; this method does no numeric checks.
     */
    public static void takeSystemReward(String lowStone, String highStone, String fangbaoStone, String coin, String score, String coupons, String giftId1, String giftNum1, String giftId2, String giftNum2, HttpCallback callback) {
        com.c.a.k.a_2 get = HttpManager.getInstance().requestGet("Red.TakeSystemReward", "Red.TakeSystemReward");
        get.a("low_stone", lowStone);
        get.a("high_stone", highStone);
        get.a("fangbao_stone", fangbaoStone);
        get.a("coin", coin);
        get.a("score", score);
        get.a("coupons", coupons);
        get.a("gift_id_1", giftId1);
        // A gift count is sent only with its gift id. If giftId1 is null or empty, null goes in
        // place of giftNum1.
        get.a("gift_num_1", TextUtils.isEmpty(giftId1) ? null : giftNum1);
        get.a("gift_id_2", giftId2);
        // Same pairing rule for the second gift.
        get.a("gift_num_2", TextUtils.isEmpty(giftId2) ? null : giftNum2);
        get.a(callback);
    }
}
