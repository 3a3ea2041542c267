/*
 * Mutable holder of one user's uid, avatar and user_nickname strings; each field stays null until
 * its setter runs, and the getters return whatever was last set without any checks.
 */
package com.melvotix.voice.bean;

/**
 * 房间关注用户（Voiceroom.GetRoomAttentionList 的 list 项）
 */
public class AttenUserBean {

    private String uid;
    private String avatar;
    private String user_nickname;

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

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
