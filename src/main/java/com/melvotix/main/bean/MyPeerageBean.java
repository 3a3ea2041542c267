/*
 * Holds a level record whose fastjson JSONField annotations on accessor pairs map the snake_case
 * keys level_up, need_up_exp and need_up_exp_total onto camel-case properties. The experience
 * amounts are longs and level is an int, so they read as 0 when a key is absent, while the String
 * fields stay null.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MyPeerageBean {

    private String carId;
    private String days;
    private String levelname;
    private String levelUp;
    /**
     * Primitive long: a missing key leaves 0, which callers cannot tell apart from a real zero;
     * the same holds for needUpExpTotal and level.
     */
    private long needUpExp;
    private long needUpExpTotal;
    private int level;


    /**
     * Getter and setter carry the same key so that parsing and serializing agree on level_up.
     */
    @JSONField(name = "level_up")
    public String getLevelUp() {
        return levelUp;
    }

    @JSONField(name = "level_up")
    public void setLevelUp(String levelUp) {
        this.levelUp = levelUp;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    @JSONField(name = "need_up_exp")
    public long getNeedUpExp() {
        return needUpExp;
    }

    @JSONField(name = "need_up_exp")
    public void setNeedUpExp(long needUpExp) {
        this.needUpExp = needUpExp;
    }

    @JSONField(name = "need_up_exp_total")
    public long getNeedUpExpTotal() {
        return needUpExpTotal;
    }

    @JSONField(name = "need_up_exp_total")
    public void setNeedUpExpTotal(long needUpExpTotal) {
        this.needUpExpTotal = needUpExpTotal;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
