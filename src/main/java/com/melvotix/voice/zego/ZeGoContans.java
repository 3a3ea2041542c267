package com.melvotix.voice.zego;

import com.melvotix.common.AppState;

/**
 * 即构常量
 */
public class ZeGoContans {
    //即构帐号APPID
    public static final long APP_ID = AppState.getInstance().getConfig().getJg_appid();
    //即构帐号秘钥
    public static final String APP_SIGN = AppState.getInstance().getConfig().getJg_appsign();
}
