/*
 * Pairs an image address from "thumb" with a "coin" amount for one line of the price explanation;
 * both stay as the server's strings.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 价格说明中的一项。
 */
public class ChatPriceTipBean {

    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "coin")
    private String coin;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
