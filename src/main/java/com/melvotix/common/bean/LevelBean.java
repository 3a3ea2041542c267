/*
 * Maps one level entry from JSON. The key levelid is bound to the field level, so the annotation,
 * not the Java name, decides which key fills it.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 等级（配置中的 levellist / levelanchorlist）。
 */
public class LevelBean {

    @JSONField(name = "levelid")
    private int level;
    @JSONField(name = "thumb")
    private String thumb;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
