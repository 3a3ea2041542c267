/*
 * One selectable label with an int "id" and a display "name"; a missing id parses to 0.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 可选择的用户标签。
 */
public class ChooseLabelBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "name")
    private String name;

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
}
