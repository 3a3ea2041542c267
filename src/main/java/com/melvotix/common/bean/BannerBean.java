/*
 * Holds one banner's image address and link; @JSONField pins the fields to the "image" and "link"
 * keys, so renaming a Java field does not change parsing.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 轮播图。
 */
public class BannerBean {

    @JSONField(name = "image")
    private String imageUrl;
    @JSONField(name = "link")
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
