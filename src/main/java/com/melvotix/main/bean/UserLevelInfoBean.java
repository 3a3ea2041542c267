/*
 * Holds a user's level profile: avatar, nickname, level, score, coupons, low_stone and the
 * experience figures need_up_exp and need_up_exp_total. JSONField on both the getter and the
 * setter maps each snake_case key, and the remaining properties bind by name.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserLevelInfoBean {
    private String avatar;
    private String score;
    private String coupons;
    private String lowStone;
    /**
     * level is a primitive int and reads 0 when absent, whereas the string fields stay null.
     */
    private int level;
    /**
     * The experience fields are long, but their setters take int, so only values in int range can
     * be set through them.
     */
    private long needUpExp;
    private long needUpExpTotal;
    private String userNickname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @JSONField(name="need_up_exp")
    public long getNeedUpExp() {
        return needUpExp;
    }

    @JSONField(name="need_up_exp")
    public void setNeedUpExp(int needUpExp) {
        this.needUpExp = needUpExp;
    }

    @JSONField(name="need_up_exp_total")
    public long getNeedUpExpTotal() {
        return needUpExpTotal;
    }

    @JSONField(name="need_up_exp_total")
    public void setNeedUpExpTotal(int needUpExpTotal) {
        this.needUpExpTotal = needUpExpTotal;
    }

    @JSONField(name="user_nickname")
    public String getUserNickname() {
        return userNickname;
    }

    @JSONField(name="user_nickname")
    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
    @JSONField(name="low_stone")
    public String getLowStone() {
        return lowStone;
    }
    @JSONField(name="low_stone")
    public void setLowStone(String lowStone) {
        this.lowStone = lowStone;
    }
    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }
}
