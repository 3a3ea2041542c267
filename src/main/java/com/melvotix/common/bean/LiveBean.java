/*
 * Carries one room list entry parsed by fastjson, with every field a String bound by annotation to
 * its JSON key.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 热门房间。
 */
public class LiveBean {

    @JSONField(name = "uid")
    private String uid;
    /**
     * room_id and uid come from separate keys, and nothing here derives one from the other.
     */
    @JSONField(name = "room_id")
    private String room_id;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "title")
    private String title;
    /**
     * This is text even for counts: fastjson turns a JSON number like 35 into "35". Parse it
     * before comparing, because as text "9" sorts above "35".
     */
    @JSONField(name = "nums")
    private String nums;
    /**
     * The field name userNiceName differs from the key user_nickname, and the annotation binds
     * them.
     */
    @JSONField(name = "user_nickname")
    private String userNiceName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }
}
