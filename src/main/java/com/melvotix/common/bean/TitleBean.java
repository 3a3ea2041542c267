/*
 * Holds one title entry parsed by fastjson: text fields, two image fields and two integer values,
 * each bound to a JSON key by annotation.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 头衔（配置中的 allDesignations）。
 */
public class TitleBean {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "des")
    private String des;
    /**
     * days is text: a JSON number 30 is stored as "30" and must be parsed before it is used as a
     * number.
     */
    @JSONField(name = "days")
    private String days;
    @JSONField(name = "quality")
    private String quality;
    /**
     * The light and dark image variants come from separate keys, and either may be null if its key
     * is absent.
     */
    @JSONField(name = "img_light")
    private String imgLight;
    @JSONField(name = "img_dark")
    private String imgDark;
    /**
     * hava and show are ints, so an absent key leaves 0. Only the raw numbers are stored, and no
     * helper here interprets them.
     */
    @JSONField(name = "hava")
    private int hava;
    @JSONField(name = "show")
    private int show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getImgLight() {
        return imgLight;
    }

    public void setImgLight(String imgLight) {
        this.imgLight = imgLight;
    }

    public String getImgDark() {
        return imgDark;
    }

    public void setImgDark(String imgDark) {
        this.imgDark = imgDark;
    }

    public int getHava() {
        return hava;
    }

    public void setHava(int hava) {
        this.hava = hava;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
