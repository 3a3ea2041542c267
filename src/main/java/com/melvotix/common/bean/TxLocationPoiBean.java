/*
 * Holds one nearby place parsed from a location JSON result: title and address are bound by
 * annotation, and an extra checked flag sits alongside them.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 腾讯地图周边地点。
 */
public class TxLocationPoiBean {

    @JSONField(name = "title")
    private String title;
    @JSONField(name = "address")
    private String address;
    /**
     * This field has no annotation, so fastjson fills it only from a key named checked. It starts
     * false until setChecked changes it.
     */
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
