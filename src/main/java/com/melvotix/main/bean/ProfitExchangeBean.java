/*
 * Holds one cash-out or exchange record as the server's strings plus an int status. Both record
 * lists share this shape, and any field a list does not send stays null.
 */
package com.melvotix.main.bean;

/**
 * One cash-out (Record.GetCashList) or exchange (Record.GetExchangeList) record. status: 1 成功, 2 失败, 其他 处理中.
 */
public class ProfitExchangeBean {

    private String money;
    private String votes;
    private String coin;
    private String rate;
    private String addtime;
    private String reason_info;
    /**
     * Because status is an int, a missing status parses as 0. Under the status rule above, 0 falls
     * into the processing case.
     */
    private int status;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

