/*
 * Compile-time constants for vendor push setup, grouped by vendor. Xiaomi, OPPO and Meizu each get
 * string credentials plus a long business id, while VIVO and Huawei get only the id. The five ids
 * are distinct values.
 */
package com.melvotix.im.IMLineCallBack;

/**
 * 类描述：厂商推送的 appId /appKey
 */

public class PushContants {
    /**
     * 小米推送
     */
    public static final String XM_PUSH_APPID = "YOUR_XIAOMI_APP_ID";
    public static final String XM_PUSH_APPKEY = "YOUR_XIAOMI_APP_KEY";
    public static final long XM_PUSH_BUZID = 30984;

    /**
     * oppo 推送
     */
    public static final String OP_PUSH_APPKEY = "YOUR_OPPO_APP_KEY";
    public static final String OP_PUSH_APPSECRET = "YOUR_OPPO_APP_SECRET";
    public static final long OP_PUSH_BUZID = 30985;

    /**
     * VIVO 推送
     */
    public static final long VV_PUSH_BUZID = 30986;



    /**
     * 华为 推送
     */
    public static final long HW_PUSH_BUZID = 30987;


    /**
     * 魅族 推送
     */
    public static final long MZ_PUSH_BUZID = 30988;
    public static final String MZ_PUSH_APPID = "YOUR_MEIZU_APP_ID";
    public static final String MZ_PUSH_APPKEY = "YOUR_MEIZU_APP_KEY";

}
