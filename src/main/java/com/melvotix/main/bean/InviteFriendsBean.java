/*
 * Carries an invite summary of four String values, each with a getter and a setter and no checks.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class InviteFriendsBean {

    private String coin;
    private String leftdays;
    private String userNickname;
    private String code;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLeftdays() {
        return leftdays;
    }

    public void setLeftdays(String leftdays) {
        this.leftdays = leftdays;
    }

    /**
     * The annotation on both accessors binds this property to the JSON key user_nickname for
     * reading and writing; the other three properties use their own names as keys.
     */
    @JSONField(name = "user_nickname")
    public String getUserNickname() {
        return userNickname;
    }

    @JSONField(name = "user_nickname")
    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
