/*
 * Holds one campaign as parsed by fastjson. Image and title map by field name; the page address
 * has its own key mapping.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One campaign of Activity.getActList: banner image, title and the h5 page it opens.
 */
public class CampaignBean {

    private String image;
    private String title;
    /**
     * The reply key "h5_url" is mapped onto this camel-case field.
     */
    @JSONField(name = "h5_url")
    private String h5Url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}

