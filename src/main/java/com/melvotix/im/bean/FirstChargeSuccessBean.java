/*
 * Holds ten string properties that fastjson reads from or writes to JSON. Each getter and setter
 * carries a @JSONField whose name fixes the JSON key. There is no logic here, so every value is
 * exactly what was parsed or set, and a key missing from the input leaves its property null.
 */
package com.melvotix.im.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FirstChargeSuccessBean {

    /**
     * Every field is a String, including giftlist, so any structure inside it stays as raw text
     * that callers must parse themselves.
     */
    private String id;
    private String pop_tip;
    private String tip;
    private String title;
    private String lastmsg;
    private String giftlist;
    private String content;
    private String method;
    private String agreementText;
    private String agreementUrl;

    @JSONField(name = "id")
    public String getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keys such as pop_tip keep their underscore because the annotation names the key outright
     * instead of deriving it from the accessor name.
     */
    @JSONField(name = "pop_tip")
    public String getPop_tip() {
        return pop_tip;
    }

    @JSONField(name = "pop_tip")
    public void setPop_tip(String pop_tip) {
        this.pop_tip = pop_tip;
    }

    @JSONField(name = "tip")
    public String getTip() {
        return tip;
    }

    @JSONField(name = "tip")
    public void setTip(String tip) {
        this.tip = tip;
    }

    @JSONField(name = "title")
    public String getTitle() {
        return title;
    }

    @JSONField(name = "title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "lastmsg")
    public String getLastmsg() {
        return lastmsg;
    }

    @JSONField(name = "lastmsg")
    public void setLastmsg(String lastmsg) {
        this.lastmsg = lastmsg;
    }

    @JSONField(name = "giftlist")
    public String getGiftlist() {
        return giftlist;
    }

    @JSONField(name = "giftlist")
    public void setGiftlist(String giftlist) {
        this.giftlist = giftlist;
    }

    @JSONField(name = "content")
    public String getContent() {
        return content;
    }

    @JSONField(name = "content")
    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "method")
    public String getMethod() {
        return method;
    }

    @JSONField(name = "method")
    public void setMethod(String method) {
        this.method = method;
    }

    @JSONField(name = "agreementText")
    public String getAgreementText() {
        return agreementText;
    }

    @JSONField(name = "agreementText")
    public void setAgreementText(String agreementText) {
        this.agreementText = agreementText;
    }

    @JSONField(name = "agreementUrl")
    public String getAgreementUrl() {
        return agreementUrl;
    }

    /**
     * The same annotation sits on both the setter and the getter, so parsing and serialising use
     * one key.
     */
    @JSONField(name = "agreementUrl")
    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
