/*
 * Mutable holder filled through setters. skillId identifies the skill, score and coin are its two
 * prices kept as text, nums is a count kept as text while haveNum is an int, and hitRate is text
 * as well. The two LevelBean objects, myLevel and toLevel, each wrap one int level. checked is a
 * plain flag that starts false and only changes through setChecked.
 */
package com.melvotix.im.bean;

/**
 * A skill that can be used on a user (Skill.PkShowInfo): its price in each currency, how many are
 * owned, the hit rate and both users' levels in it.
 */
public class SkillBean {
    private int skillId;
    private String name;
    private String nums;
    private int haveNum;
    private String score;
    private String coin;
    private String hitRate;
    /**
     * Either level may be null until its setter is called, so readers of getMyLevel or getToLevel
     * see null before that.
     */
    private LevelBean myLevel;
    private LevelBean toLevel;
    private boolean checked;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public int getHaveNum() {
        return haveNum;
    }

    public void setHaveNum(int haveNum) {
        this.haveNum = haveNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getHitRate() {
        return hitRate;
    }

    public void setHitRate(String hitRate) {
        this.hitRate = hitRate;
    }

    public LevelBean getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(LevelBean myLevel) {
        this.myLevel = myLevel;
    }

    public LevelBean getToLevel() {
        return toLevel;
    }

    public void setToLevel(LevelBean toLevel) {
        this.toLevel = toLevel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Wraps a single skill level as an int that is 0 until set.
     */
    public static class LevelBean {
        private int skillLevel;

        public int getSkillLevel() {
            return skillLevel;
        }

        public void setSkillLevel(int skillLevel) {
            this.skillLevel = skillLevel;
        }
    }
}
