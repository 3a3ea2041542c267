/*
 * Binds one subscriber entry with fastjson. Three annotations map reply keys to differently named
 * fields, and the rest match by name.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One user who subscribed to me (list of getSubcribeMeList); subscribeId is sent to start the call.
 */
public class SubcribeAncBean {

    private String uid;
    private String avatar;
    @JSONField(name = "user_nickname")
    private String userNiceName;
    private String coin;
    /**
     * An int, so it defaults to 0 when the reply omits it.
     */
    private int level;
    /**
     * Reads isvip into a boolean that stays false when the key is absent.
     */
    @JSONField(name = "isvip")
    private boolean vip;
    /**
     * Read from subscribe_id. An absent key leaves it at 0, and that 0 is what getSubscribeId
     * would return.
     */
    @JSONField(name = "subscribe_id")
    private int subscribeId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(int subscribeId) {
        this.subscribeId = subscribeId;
    }
}

