/*
 * Copies the sender fields of an incoming V2TIMFriendApplication for display, reading sex out of
 * the wording JSON. accept and refuse are the only fields with setters, so the rest change only
 * through conversion.
 */
package com.melvotix.im.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMFriendApplication;

/**
 * An incoming friend request. The sender's sex travels in the request wording as the JSON of
 * AddFriendWordBean.
 */
public class ImFriendAddBean {
    private V2TIMFriendApplication friendApplication;
    private String userId;
    private String nickName;
    private String faceUrl;
    private String addWording;
    private int sex;
    private boolean accept;
    private boolean refuse;

    /**
     * Fills this bean in place and returns it, so new
     * ImFriendAddBean().convertFromTimFriendApplication(app) works as one expression. A null
     * application leaves every field at its default.
     */
    public ImFriendAddBean convertFromTimFriendApplication(V2TIMFriendApplication application) {
        if (application == null) {
            return this;
        }
        friendApplication = application;
        userId = application.getUserID();
        nickName = application.getNickname();
        faceUrl = application.getFaceUrl();
        addWording = application.getAddWording();
        // Example: wording {"sex":2} gives 2, and empty wording leaves sex as it was, 0 on a new
        // bean. Wording whose parse or read throws sets 0.
        if (!TextUtils.isEmpty(addWording)) {
            try {
                sex = JSON.parseObject(addWording, AddFriendWordBean.class).getSex();
            } catch (Exception e) {
                sex = 0;
            }
        }
        return this;
    }

    public V2TIMFriendApplication getFriendApplication() {
        return friendApplication;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public int getSex() {
        return sex;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public boolean isRefuse() {
        return refuse;
    }

    public void setRefuse(boolean refuse) {
        this.refuse = refuse;
    }
}
