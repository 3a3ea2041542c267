/*
 * Holds one search hit, with a single class covering rooms, families and users. The display field
 * to use depends on type. Fields the reply lacks stay null.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One result of Home.search; type "room", "family" or a user. Rooms show title, families name, users the nickname.
 */
public class SearchBean {

    private String id;
    private String uid;
    /**
     * type is a free string, so the room/family/user split is decided by string comparison in
     * whatever reads it.
     */
    private String type;
    private String avatar;
    private String title;
    private String name;
    /**
     * Maps the user_nickname key. The other fields need no annotation because their names match
     * the keys.
     */
    @JSONField(name = "user_nickname")
    private String userNickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}

