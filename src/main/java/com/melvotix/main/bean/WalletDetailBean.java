/*
 * Holds one wallet row with snake_case names matching the reply keys. coin and addtime stay
 * strings, so formatting and sign are left to whatever shows the row.
 */
package com.melvotix.main.bean;

/**
 * One income/expense row of Record.getIncomeList; type 2 = income.
 */
public class WalletDetailBean {

    private String action;
    private String user_nickname;
    /**
     * Only 2 marks income. A missing type reads as 0 and therefore counts as not income.
     */
    private int type;
    private String coin;
    private String addtime;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}

