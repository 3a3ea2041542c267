/*
 * Mutable holder for an achievement's name and count; the count is kept as text exactly as set,
 * with no parsing or checks.
 */
package com.melvotix.im.bean;

/**
 * One intimacy achievement: its name and count.
 */
public class IntimacyAchievementBean {
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
