/*
 * Plain holder of one background-music entry: image URL, title, author, length and an int collect
 * flag, filled through setters and read through getters. expand has only a getter here and starts
 * false.
 */
package com.melvotix.video.bean;

/**
 * 背景音乐：封面、标题、作者、时长；collect 为 1 表示已收藏，expand 表示列表中展开了使用按钮。
 */
public class MusicBean {

    private String img_url;
    private String title;
    private String author;
    private String length;
    private int collect;
    private boolean expand;

    public String getImgUrl() {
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public boolean isExpand() {
        return expand;
    }
}
