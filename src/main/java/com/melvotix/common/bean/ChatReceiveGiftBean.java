/*
 * Content of an incoming gift message as parsed by fastjson: the sender's avatar and nickname, the
 * gift icon and name, and the counts and values that came with it. Each field is bound to its
 * server key by @JSONField, and several keep the server's snake_case spelling in their Java names
 * and accessors (getLuck_title, getIs_pack, getPrice_type).
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 收到的礼物消息内容。
 */
public class ChatReceiveGiftBean {

    @JSONField(name = "avatar")
    private String avatar;
    /**
     * Same user_nickname to userNiceName mapping as ChatLiveBean, so both beans read the sender
     * name the same way.
     */
    @JSONField(name = "user_nickname")
    private String userNiceName;
    @JSONField(name = "gifticon")
    private String giftIcon;
    @JSONField(name = "giftname")
    private String giftName;
    @JSONField(name = "key")
    private String key;
    /**
     * luck_title keeps the JSON spelling in both its field and accessor names.
     */
    @JSONField(name = "luck_title")
    private String luck_title;
    /**
     * giftprice, exp and votes arrive as text; totals built from them need a parse, and a missing
     * key leaves null.
     */
    @JSONField(name = "giftprice")
    private String giftprice;
    @JSONField(name = "exp")
    private String exp;
    @JSONField(name = "votes")
    private String votes;
    /**
     * giftcount and liancount are separate ints; a missing key gives 0, so a zero count cannot be
     * told apart from an absent one.
     */
    @JSONField(name = "giftcount")
    private int giftCount;
    @JSONField(name = "liancount")
    private int lianCount;
    /**
     * Plain ints passed on as received; this bean gives their values no meaning and offers no
     * boolean helpers.
     */
    @JSONField(name = "is_pack")
    private int is_pack;
    @JSONField(name = "price_type")
    private int price_type;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLuck_title() {
        return luck_title;
    }

    public void setLuck_title(String luck_title) {
        this.luck_title = luck_title;
    }

    public String getGiftprice() {
        return giftprice;
    }

    public void setGiftprice(String giftprice) {
        this.giftprice = giftprice;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getLianCount() {
        return lianCount;
    }

    public void setLianCount(int lianCount) {
        this.lianCount = lianCount;
    }

    public int getIs_pack() {
        return is_pack;
    }

    public void setIs_pack(int is_pack) {
        this.is_pack = is_pack;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }
}
