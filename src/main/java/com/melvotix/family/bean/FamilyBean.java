/*
 * Holds one family's data as parsed from JSON by fastjson, with each field bound to a snake_case
 * key through @JSONField. It exposes that data through plain getters and setters with no logic or
 * validation. Flags, counts, level and points all stay as the raw strings received, except the
 * male label, which is an int.
 */
package com.melvotix.family.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FamilyBean {
    /**
     * The JSON key comes from this annotation, so renaming a field or its accessors does not
     * change which key fills it.
     */
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "is_apply")
    private String isApply;
    /**
     * Unlike the other flags this is an int, so a missing key leaves it 0 rather than null.
     */
    @JSONField(name = "is_male_label")
    private int isMaleLabel;
    @JSONField(name = "is_my_family")
    private String isMyFamily;
    @JSONField(name = "is_not_approve_join")
    private String isNotApproveJoin;
    /**
     * Kept as a string, so callers that need a number must parse it themselves, and an absent key
     * leaves it null.
     */
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "male_mem_num")
    private String maleMemNum;
    /**
     * The limit and the current count are separate strings, and nothing here checks that the count
     * stays within the limit.
     */
    @JSONField(name = "member_limit")
    private String memberLimit;
    @JSONField(name = "member_num")
    private String memberNum;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "notice")
    private String notice;
    /**
     * Stored exactly as received, and nothing in this class converts or sums points.
     */
    @JSONField(name = "respect_point")
    private String respectPoint;
    @JSONField(name = "uid")
    private String uid;

    /**
     * Getters return the stored references directly, and setters overwrite them, including with
     * null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public int getIsMaleLabel() {
        return isMaleLabel;
    }

    public void setIsMaleLabel(int isMaleLabel) {
        this.isMaleLabel = isMaleLabel;
    }

    public String getIsMyFamily() {
        return isMyFamily;
    }

    public void setIsMyFamily(String isMyFamily) {
        this.isMyFamily = isMyFamily;
    }

    public String getIsNotApproveJoin() {
        return isNotApproveJoin;
    }

    public void setIsNotApproveJoin(String isNotApproveJoin) {
        this.isNotApproveJoin = isNotApproveJoin;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMaleMemNum() {
        return maleMemNum;
    }

    public void setMaleMemNum(String maleMemNum) {
        this.maleMemNum = maleMemNum;
    }

    public String getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(String memberLimit) {
        this.memberLimit = memberLimit;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRespectPoint() {
        return respectPoint;
    }

    public void setRespectPoint(String respectPoint) {
        this.respectPoint = respectPoint;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
