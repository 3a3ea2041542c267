/*
 * The top-level result is parsed by fastjson. code falls back to 0 if the key is missing, and data
 * is held as raw text, so nothing inside it is parsed here.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * H5 文章接口的返回：code 与 data（文章 JSON）。
 */
public class HtmlReBean {

    @JSONField(name = "code")
    private int code;
    @JSONField(name = "data")
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
