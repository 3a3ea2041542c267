/*
 * Holds one exchange rule: id, coin amount, money, discount and the money before discount. All are
 * strings, as the reply sends them.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One exchange rule of Cash.GetCashDuiHuanConfig.
 */
public class MyBalanceBean {

    private String id;
    private String coin;
    private String money;
    /**
     * Kept as the text the reply sends; nothing here parses it.
     */
    private String discount;
    /**
     * Filled from the reply key "source_money".
     */
    @JSONField(name = "source_money")
    private String sourceMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSourceMoney() {
        return sourceMoney;
    }

    public void setSourceMoney(String sourceMoney) {
        this.sourceMoney = sourceMoney;
    }
}
