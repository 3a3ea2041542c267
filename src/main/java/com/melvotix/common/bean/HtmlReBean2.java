/*
 * A title and body pair set only through the constructor. With no setters, the fields never change
 * after creation.
 */
package com.melvotix.common.bean;

/**
 * H5 文章的标题与正文。
 */
public class HtmlReBean2 {

    private String title;
    private String content;

    public HtmlReBean2(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
