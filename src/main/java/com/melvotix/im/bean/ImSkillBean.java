/*
 * Holds one skill result between two users, with the names kept in snake_case. skillid,
 * skill_level and iswin are ints that default to 0 when unset; the rest are strings that stay
 * null. Only getters and setters live here.
 */
package com.melvotix.im.bean;

/**
 * The result of a skill used on a user ("sendPKResult").
 */
public class ImSkillBean {
    private String uid;
    /**
     * Stored apart from uid; nothing here checks that the two differ.
     */
    private String touid;
    private String avatar;
    /**
     * Names such as user_nickname keep their underscores in the getters too, e.g.
     * getUser_nickname.
     */
    private String user_nickname;
    private int skillid;
    private String skill_name;
    private int skill_level;
    private int iswin;
    /**
     * action_desc and to_action_desc are two separate texts, and neither is derived from the other
     * here.
     */
    private String action_desc;
    private String to_action_desc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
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

    public int getSkillid() {
        return skillid;
    }

    public void setSkillid(int skillid) {
        this.skillid = skillid;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public int getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(int skill_level) {
        this.skill_level = skill_level;
    }

    /**
     * 1 when the skill hit.
     */
    public int getIswin() {
        return iswin;
    }

    public void setIswin(int iswin) {
        this.iswin = iswin;
    }

    public String getAction_desc() {
        return action_desc;
    }

    public void setAction_desc(String action_desc) {
        this.action_desc = action_desc;
    }

    public String getTo_action_desc() {
        return to_action_desc;
    }

    public void setTo_action_desc(String to_action_desc) {
        this.to_action_desc = to_action_desc;
    }
}
