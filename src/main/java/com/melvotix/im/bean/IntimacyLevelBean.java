/*
 * Immutable holder for one level, since every field is set only in the constructor and read
 * through getters; level and needed intimacy are strings, while the reached flag is an int.
 */
package com.melvotix.im.bean;

/**
 * One intimacy level: its number, the intimacy it needs, its name, and 1 when reached.
 */
public class IntimacyLevelBean {
    private String level;
    private String num;
    private String name;
    private int isLight;

    public IntimacyLevelBean(String level, String num, String name, int isLight) {
        this.level = level;
        this.num = num;
        this.name = name;
        this.isLight = isLight;
    }

    public String getLevel() {
        return level;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public int getIsLight() {
        return isLight;
    }
}
