/*
 * One recharge option parsed from server JSON: id, coin, money and give stay as text and isfirst
 * is an int. checked carries no @JSONField and holds the client's selection.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 充值档位。
 */
public class CoinBean {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "coin")
    private String coin;
    @JSONField(name = "money")
    private String money;
    @JSONField(name = "give")
    private String give;
    /**
     * An int, so a missing key reads 0; this bean gives its values no meaning.
     */
    @JSONField(name = "isfirst")
    private int isfirst;
    /**
     * False on every parsed bean; clearing the other options when one is picked is up to whoever
     * calls setChecked.
     */
    private boolean checked;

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

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public int getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
