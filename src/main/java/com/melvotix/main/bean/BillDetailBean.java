/*
 * Holds one bill row as received: the action text, the time it was added and the coin amount, all
 * kept as strings exactly as the reply sends them.
 */
package com.melvotix.main.bean;

/**
 * One row of a bill list (Record.Get*LogList "list").
 */
public class BillDetailBean {

    private String action;
    private String addtime;
    private String coin;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
