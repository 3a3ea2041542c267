/*
 * Binds one followed room from JSON with fastjson. Two fields need @JSONField because their Java
 * names differ from the reply keys.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A followed room of User.AttentionRoomList; atten is the follow state shown on the row.
 */
public class RoomAttenBean {

    private String id;
    private String liveuid;
    private String avatar;
    private String title;
    /**
     * Reads the user_nickname key. Without the annotation, fastjson would look for a userNickname
     * key and leave this field null.
     */
    @JSONField(name = "user_nickname")
    private String userNickname;
    /**
     * Reads isattent into a boolean that defaults to false when the key is absent. setAtten
     * changes only this local copy.
     */
    @JSONField(name = "isattent")
    private boolean atten;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public boolean isAtten() {
        return atten;
    }

    public void setAtten(boolean atten) {
        this.atten = atten;
    }
}
