/*
 * Models one family member row, which fastjson binds through the @JSONField names, plus a
 * client-only tag. getPositionInt gives the position as an int, treating a missing position as an
 * ordinary member. The computed getter is excluded from serialization, so writing the bean out
 * adds no extra key.
 */
package com.melvotix.family.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One family member (Family.GetUserList). Position is "1" leader, "2" vice leader, "3" elder or
 * "4" member.
 */
public class FamilyMemberBean {
    /**
     * Null or empty position falls back to 4. Any other value must be an integer, or
     * Integer.parseInt throws NumberFormatException.
     */
    @JSONField(serialize = false)
    public int getPositionInt() {
        // Example: position "1" gives 1, and null or "" both give 4, the plain member value.
        if (TextUtils.isEmpty(position)) {
            return 4;
        }
        return Integer.parseInt(position);
    }

    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "user_nickname")
    private String userNickname;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * The Java names keep the key's underscores, and so do the getters getHead_frame and
     * getRec_7_point.
     */
    @JSONField(name = "head_frame")
    private String head_frame;
    @JSONField(name = "age")
    private String age;
    /**
     * An int that defaults to 0 when absent; the String fields stay null instead.
     */
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "respect_point")
    private String respectPoint;
    @JSONField(name = "rec_7_point")
    private String rec_7_point;
    /**
     * Raw text; no time parsing happens here.
     */
    @JSONField(name = "last_login_time")
    private String lastLoginTime;
    /**
     * Parsed on every getPositionInt call, not when the JSON is bound.
     */
    @JSONField(name = "position")
    private String position;
    /**
     * Section title shown above the first member of each position. Set on the client, not sent
     * by the server.
     */
    private String tag;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRespectPoint() {
        return respectPoint;
    }

    public void setRespectPoint(String respectPoint) {
        this.respectPoint = respectPoint;
    }

    public String getRec_7_point() {
        return rec_7_point;
    }

    public void setRec_7_point(String rec_7_point) {
        this.rec_7_point = rec_7_point;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
