/*
 * Holds two int and two string values under gg_ names, read and written through plain accessors
 * with no checks; the ints default to 0 and the strings to null until set.
 */
package com.melvotix.common.bean;

public class GgInfoBean {
    private int gg_time;
    private String gg_thumb;
    private String gg_url;
    private int gg_tip;

    public int getGg_time() {
        return gg_time;
    }

    public void setGg_time(int gg_time) {
        this.gg_time = gg_time;
    }

    public String getGg_thumb() {
        return gg_thumb;
    }

    public void setGg_thumb(String gg_thumb) {
        this.gg_thumb = gg_thumb;
    }

    public String getGg_url() {
        return gg_url;
    }

    public void setGg_url(String gg_url) {
        this.gg_url = gg_url;
    }

    public int getGg_tip() {
        return gg_tip;
    }

    public void setGg_tip(int gg_tip) {
        this.gg_tip = gg_tip;
    }
}
