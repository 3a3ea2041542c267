/*
 * Describes one person in the chat lists, parsed by fastjson with each field pinned to its server
 * key. Most values, numeric ones such as age, height and prices included, are kept as strings.
 * sex, both levels and the online status are ints that stay 0 when the key is missing. The video
 * and voice switches are read only through isOpenVideo and isOpenVoice.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 可聊天的主播/用户（附近、新人、好友、粉丝列表）。
 */
public class ChatLiveBean {

    @JSONField(name = "uid")
    private String uid;
    /**
     * user_nickname is held as userNiceName, and the getter and setter use that spelling.
     */
    @JSONField(name = "user_nickname")
    private String userNiceName;
    @JSONField(name = "thumb")
    private String thumb;
    /**
     * age and height are text, so numeric sorting needs a parse: as strings "9" sorts after "10".
     */
    @JSONField(name = "age")
    private String age;
    @JSONField(name = "city")
    private String city;
    @JSONField(name = "height")
    private String height;
    @JSONField(name = "professional")
    private String professional;
    @JSONField(name = "signature")
    private String signature;
    /**
     * isauth and isattention stay raw strings with no boolean helper, so callers compare the text
     * themselves.
     */
    @JSONField(name = "isauth")
    private String isauth;
    @JSONField(name = "isattention")
    private String isattention;
    /**
     * Prices stay as sent; a missing key leaves null rather than 0.
     */
    @JSONField(name = "video_value")
    private String priceVideo;
    @JSONField(name = "voice_value")
    private String priceVoice;
    /**
     * Raw switch values with setters only; they are read through isOpenVideo and isOpenVoice.
     */
    @JSONField(name = "isvideo")
    private String openVideo;
    @JSONField(name = "isvoice")
    private String openVoice;
    @JSONField(name = "sex")
    private int sex;
    /**
     * level and level_anchor are separate values, and neither is derived from the other.
     */
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "level_anchor")
    private int levelAnchor;
    /**
     * The online key maps to onLineStatus; a missing key leaves 0, the same as a sent 0.
     */
    @JSONField(name = "online")
    private int onLineStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    public String getPriceVideo() {
        return priceVideo;
    }

    public void setPriceVideo(String priceVideo) {
        this.priceVideo = priceVideo;
    }

    public String getPriceVoice() {
        return priceVoice;
    }

    public void setPriceVoice(String priceVoice) {
        this.priceVoice = priceVoice;
    }

    public void setOpenVideo(String openVideo) {
        this.openVideo = openVideo;
    }

    public void setOpenVoice(String openVoice) {
        this.openVoice = openVoice;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    //是否开启视频接听
    public boolean isOpenVideo() {
        // Only the exact string "1" counts as open, so null, "0", "" and " 1" all give false; the
        // literal is the receiver, so null never throws.
        return "1".equals(openVideo);
    }

    //是否开启语音接听
    public boolean isOpenVoice() {
        // Same rule as isOpenVideo, applied to the isvoice value.
        return "1".equals(openVoice);
    }
}
