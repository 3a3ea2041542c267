/*
 * Adapts a Tencent IM friend record into a list item with user ID, nickname, avatar URL and
 * gender, and supplies the hooks its pinyin index base class asks for.
 * convertFromTimFriendApplication fills the fields from the SDK object and returns the same
 * instance, so the call can be chained after construction.
 */
package com.melvotix.im.bean;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.melvotix.common.custom.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class ImFriendBean extends BaseIndexPinyinBean implements Serializable {

    public static int MAN = 1;
    public static int WOMEN = 2;

    private String userId;
    private String nickName;
    private String faceUrl;
    private V2TIMFriendInfo friendInfo;
    private int sex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * A null info leaves the bean unchanged. Otherwise getUserProfile must return non-null, since
     * three of the four reads go through it.
     */
    public ImFriendBean convertFromTimFriendApplication(V2TIMFriendInfo info) {
        if (info == null)
            return this;
        setNickName(info.getUserProfile().getNickName());
        setUserId(info.getUserID());
        setFaceUrl(info.getUserProfile().getFaceUrl());
        setSex(info.getUserProfile().getGender());
        return this;
    }

    /**
     * Falls back to the user ID when the nickname is null or empty; for example, nickname "" and
     * userId "u1" give "u1".
     */
    @Override
    public String getTarget() {
        if (TextUtils.isEmpty(nickName))
            return userId;
        return nickName;
    }

    @Override
    public boolean isShowDivision() {
        return true;
    }

    @Override
    public boolean isNeedToPinyin() {
        return true;
    }
}
