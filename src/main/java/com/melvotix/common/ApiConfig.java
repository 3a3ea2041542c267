package com.melvotix.common;

/**
 * Fixed H5 pages and request names.
 */
public class ApiConfig {
    //首充奖励说明页
    public static final String BONUS_URL = AppState.serverHost + "/appapi/bonus/index";
    //订单号参数名
    public static final String ORDER_NO = "orderno";
}
