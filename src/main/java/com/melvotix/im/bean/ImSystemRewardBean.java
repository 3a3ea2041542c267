/*
 * Each constructor sets one image source and leaves the other at its default, so res stays 0 in
 * the URL form and url stays null in the resource form.
 */
package com.melvotix.im.bean;

/**
 * One reward of a system message: a local icon or an image URL, with its label.
 */
public class ImSystemRewardBean {
    private int res;
    private String url;
    private String name;

    public ImSystemRewardBean(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public ImSystemRewardBean(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
