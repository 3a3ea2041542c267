/*
 * Mutable holder for one privilege; the unlocking level stays a string, so it is never compared as
 * a number here, and isLock is 0 until setIsLock is called.
 */
package com.melvotix.im.bean;

/**
 * One intimacy privilege: its name, the level that unlocks it, and 1 while locked.
 */
public class IntimacyAuthorityBean {
    private int isLock;
    private String name;
    private String level;

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
