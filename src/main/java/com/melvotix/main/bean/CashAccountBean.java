/*
 * Holds one cash-out account as parsed by fastjson. The type number selects the kind of account.
 * Two fields are mapped from reply keys that differ from their names.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One cash-out account (Cash.GetUserAccountList). type: 1 支付宝, 2 微信, 3 银行卡; userName is the holder's name.
 */
public class CashAccountBean {

    private String id;
    private int type;
    private String account;
    /**
     * Filled from the reply key "name".
     */
    @JSONField(name = "name")
    private String userName;
    /**
     * Filled from the reply key "account_bank", so the field keeps a camel-case name.
     */
    @JSONField(name = "account_bank")
    private String accountBank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }
}

