/*
 * Plain holder of one music category, with its image URL and title set and read through matching
 * accessors.
 */
package com.melvotix.video.bean;

/**
 * 音乐分类：封面和标题。
 */
public class MusicClassBean {

    private String img_url;
    private String title;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
