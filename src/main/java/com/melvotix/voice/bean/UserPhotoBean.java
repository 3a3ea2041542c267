/*
 * Wraps a single thumb string, null until setThumb is called, with its getter.
 */
package com.melvotix.voice.bean;

/**
 * 用户资料卡里的一张照片（User.getUserHome 的 photos 项）
 */
public class UserPhotoBean {

    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
