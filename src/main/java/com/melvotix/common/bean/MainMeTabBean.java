/*
 * Describes one entry on the "me" page as read from JSON: a numeric id plus a name and a
 * thumbnail.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * "我的"页的功能入口。
 */
public class MainMeTabBean {

    /**
     * This is an int, so a missing id key leaves 0, which cannot be told apart from a real id of
     * 0.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "thumb")
    private String thumb;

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
}
