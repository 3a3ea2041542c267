/*
 * Describes a friend who is currently in a room, as fastjson reads it from a JSON object. The flat
 * profile and room fields map one-to-one onto JSON keys, and the nested playing_room object
 * becomes a PlayRoom. Every value is kept as a String, so counts such as nums and hot_val reach
 * callers as text and must be parsed before any arithmetic. The setters exist so fastjson can fill
 * the fields, and nothing here validates or converts them.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 正在房间里玩的好友。
 */
public class FriendPlayingBean {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "liveuid")
    private String liveuid;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * The Java name differs from the JSON key, so the annotation alone binds user_nickname. If the
     * key in the annotation is changed, parsing leaves this field null without any error.
     */
    @JSONField(name = "user_nickname")
    private String userNickname;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "label")
    private String label;
    /**
     * This is a String even when the server sends a number: fastjson turns a JSON 1200 into the
     * text "1200".
     */
    @JSONField(name = "hot_val")
    private String hotVal;
    @JSONField(name = "nums")
    private String nums;
    @JSONField(name = "islive")
    private String islive;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "sex")
    private String sex;
    /**
     * This is null when the JSON omits playing_room or sends null, so callers must check it before
     * reading the room's fields.
     */
    @JSONField(name = "playing_room")
    private PlayRoom playing_room;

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

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public String getIslive() {
        return islive;
    }

    public void setIslive(String islive) {
        this.islive = islive;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public PlayRoom getPlaying_room() {
        return playing_room;
    }

    public void setPlaying_room(PlayRoom playing_room) {
        this.playing_room = playing_room;
    }

    /**
     * 好友正在玩的房间
     */
    public static class PlayRoom {

        /**
         * These are the nested room's fields. Its type is kept as a String here, unlike
         * UserHomeBean.PlayRoomInfo, where the same key is an int.
         */
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "uid")
        private String uid;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "type")
        private String type;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
