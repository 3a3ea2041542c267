/*
 * Plain bean with one getter and one setter per field, and no logic or checks of its own.
 */
package com.melvotix.common.mob.bean;

/**
 * 第三方登录授权得到的用户资料。flag：1 QQ，2 微信。
 */
public class LoginData {

    private String nickName;
    private String avatar;
    private String openID;
    private String unionid;
    private String type;
    /**
     * Stays 0 until setFlag is called, which matches neither 1 nor 2; type is a separate string
     * and is not derived from flag.
     */
    private int flag;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
