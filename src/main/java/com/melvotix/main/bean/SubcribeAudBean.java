/*
 * Binds one subscribed anchor with fastjson, mapping three reply keys through annotations. It
 * holds no local selection or state flags, only displayed values.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One anchor I subscribed to (list of getMySubcribeList).
 */
public class SubcribeAudBean {

    private String uid;
    private String avatar;
    @JSONField(name = "user_nickname")
    private String userNiceName;
    /**
     * Reads level_anchor, whereas SubcribeAncBean reads the plain level key.
     */
    @JSONField(name = "level_anchor")
    private int levelAnchor;
    @JSONField(name = "isvip")
    private boolean vip;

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

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}

