/*
 * Models one recruit post, which fastjson binds through the @JSONField names. Counts, level and
 * the apply flag are strings; only isMaleLabel is an int.
 */
package com.melvotix.family.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One family recruit post (Family.GetRecruitList). isApply "1" means the user has applied.
 */
public class FamilyRecruitBean {
    /**
     * Stored apart from uid; both are kept as sent.
     */
    @JSONField(name = "family_id")
    private String familyId;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * Example: memberNum "9" and memberLimit "10" compare the wrong way as text, since "9" sorts
     * after "1". Parse both before comparing.
     */
    @JSONField(name = "member_num")
    private String memberNum;
    @JSONField(name = "member_limit")
    private String memberLimit;
    /**
     * Defaults to 0 when the key is missing.
     */
    @JSONField(name = "is_male_label")
    private int isMaleLabel;
    /**
     * Plain text that may be null.
     */
    @JSONField(name = "notice")
    private String notice;
    /**
     * Raw text; nothing here parses it as a time.
     */
    @JSONField(name = "add_time")
    private String addTime;
    @JSONField(name = "level")
    private String level;
    /**
     * Compare with "1".equals(isApply), so a null value from an absent key simply reads as not
     * applied.
     */
    @JSONField(name = "is_apply")
    private String isApply;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(String memberLimit) {
        this.memberLimit = memberLimit;
    }

    public int getIsMaleLabel() {
        return isMaleLabel;
    }

    public void setIsMaleLabel(int isMaleLabel) {
        this.isMaleLabel = isMaleLabel;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }
}
