/*
 * Holds one leaderboard row as parsed by fastjson. Fields whose reply keys differ from Java names
 * are mapped with @JSONField; the rest match by name. The rank entries of the home list reuse this
 * type through a subclass.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One rank row of Home.profitList / consumeList / WarGodList; attention is the follow state of the row.
 */
public class ListBean {

    private String uid;
    /**
     * Filled from the reply key "avatar_thumb".
     */
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    /**
     * Filled from the reply key "user_nickname".
     */
    @JSONField(name = "user_nickname")
    private String userNiceName;
    /**
     * The totals stay strings exactly as the reply sends them; no arithmetic is done on them here.
     */
    private String totalvotes;
    private String totalcoins;
    private String totals;
    /**
     * Has no mapping, so the reply key must be exactly "totalCoinFormat".
     */
    private String totalCoinFormat;
    private int sex;
    private int level;
    /**
     * Filled from the reply key "level_anchor", kept apart from level.
     */
    @JSONField(name = "level_anchor")
    private int levelAnchor;
    /**
     * Filled from the reply key "isattention"; an int the list compares rather than a boolean.
     */
    @JSONField(name = "isattention")
    private int attention;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getTotalvotes() {
        return totalvotes;
    }

    public void setTotalvotes(String totalvotes) {
        this.totalvotes = totalvotes;
    }

    public String getTotalcoins() {
        return totalcoins;
    }

    public void setTotalcoins(String totalcoins) {
        this.totalcoins = totalcoins;
    }

    public String getTotals() {
        return totals;
    }

    public void setTotals(String totals) {
        this.totals = totals;
    }

    public String getTotalCoinFormat() {
        return totalCoinFormat;
    }

    public void setTotalCoinFormat(String totalCoinFormat) {
        this.totalCoinFormat = totalCoinFormat;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}

