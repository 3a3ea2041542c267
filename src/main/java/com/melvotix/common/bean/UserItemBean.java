/*
 * Plain data holder for one entry: fastjson fills id, name, thumb, subtitle and subtitlecolor from
 * the JSON keys named in their annotations, while priceText and radioBtnChecked carry no such
 * annotation and are otherwise reached only through their getters and setters.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * "我的"页的条目。
 */
public class UserItemBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "subtitle")
    private String subtitle;
    /**
     * Kept as the raw string from the JSON; nothing here parses or checks it.
     */
    @JSONField(name = "subtitlecolor")
    private String subtitlecolor;
    private String priceText;
    /**
     * Starts as false until setRadioBtnChecked is called.
     */
    private boolean radioBtnChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitlecolor() {
        return subtitlecolor;
    }

    public void setSubtitlecolor(String subtitlecolor) {
        this.subtitlecolor = subtitlecolor;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public boolean isRadioBtnChecked() {
        return radioBtnChecked;
    }

    public void setRadioBtnChecked(boolean radioBtnChecked) {
        this.radioBtnChecked = radioBtnChecked;
    }
}
