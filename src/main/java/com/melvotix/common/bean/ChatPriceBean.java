/*
 * Holds one selectable chat price, the server's "coin" value kept as text.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 可选的聊天价格。
 */
public class ChatPriceBean {

    @JSONField(name = "coin")
    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
