/*
 * Holds one home-list room as parsed by fastjson. The type number selects how the room is shown.
 * Nickname and heat value come from snake_case reply keys.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A room of Voiceroom.GetList "list"; type 2 is a party room, 3 a family room, others normal.
 */
public class MainHomeRoomBean {

    private int type;
    private String uid;
    /**
     * Has no mapping, so the field keeps the reply's own key "room_id", and so do its accessors.
     */
    private String room_id;
    private String avatar;
    private String title;
    /**
     * Filled from the reply key "user_nickname".
     */
    @JSONField(name = "user_nickname")
    private String userNickname;
    /**
     * Filled from the reply key "hot_val"; kept as a string, as sent.
     */
    @JSONField(name = "hot_val")
    private String hotVal;
    /**
     * The count stays a string, as the reply sends it.
     */
    private String nums;
    private String label;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getHotVal() {
        return hotVal;
    }

    public void setHotVal(String hotVal) {
        this.hotVal = hotVal;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
