/*
 * Holds one cash-out rule: its id, coin amount and money as strings, plus a selection flag for the
 * list row.
 */
package com.melvotix.main.bean;

/**
 * One cash-out rule of Cash.GetCashDuiHuanConfig; checked is the row's selection state.
 */
public class CashBean {

    private String id;
    private String coin;
    private String money;
    /**
     * Starts false unless set, so a fresh list has no row selected.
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
