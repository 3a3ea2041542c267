/*
 * One payment method parsed from server JSON: id, name and thumb image address bound to their
 * keys, plus a checked flag for the current selection.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 支付方式，id 为 "ali" 或 "wx"。
 */
public class CoinPayBean {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "thumb")
    private String thumb;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
