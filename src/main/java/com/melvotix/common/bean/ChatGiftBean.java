/*
 * One gift in the gift panel, filled by fastjson from the id, giftname, gifticon, needcoin and
 * packid keys. The remaining fields, page, view and checked, have no @JSONField mapping and are
 * set on the client after parsing.
 */
package com.melvotix.common.bean;

import android.view.View;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 聊天礼物面板中的礼物。
 */
public class ChatGiftBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "giftname")
    private String name;
    @JSONField(name = "gifticon")
    private String icon;
    /**
     * needcoin is kept as the server's text, so any arithmetic on the price must parse it first.
     */
    @JSONField(name = "needcoin")
    private String price;
    @JSONField(name = "packid")
    private int packid;
    private int page;
    /**
     * Holds a View reference, so keeping this bean alive also keeps that View alive.
     */
    private View view;
    /**
     * False on every newly parsed bean until set.
     */
    private boolean checked;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPackid() {
        return packid;
    }

    public void setPackid(int packid) {
        this.packid = packid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
