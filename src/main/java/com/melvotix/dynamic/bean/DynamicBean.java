/*
 * Holds one dynamic as parsed from server data, plus two fields the list sets itself. Every field
 * is plain storage with a getter and setter, and nothing here validates or derives values.
 * Renderers choose by type and read voice, href or thumbs accordingly. new_title and likes_list
 * stay as raw JSON text that callers parse themselves.
 */
package com.melvotix.dynamic.bean;

import com.melvotix.common.bean.FriendPlayingBean;
import com.melvotix.common.bean.UserBean;

import java.util.List;

/**
 * 动态. type: 0 文字, 1 图片, 2 视频, 3 语音, 4 列表里的"发布"格子. new_title and likes_list hold
 * JSON lists (DynamicTitleBean, LikesUserBean). voicePlaying and position are list state only.
 */
public class DynamicBean {
    /**
     * Server id of the dynamic; DynamicApi sends it as dynamicid when liking, deleting, commenting
     * and reporting.
     */
    private String id;
    /**
     * Poster's uid; the matching profile is in userinfo.
     */
    private String uid;
    private UserBean userinfo;
    private FriendPlayingBean playingRoom;
    private String labelId;
    private String title;
    private String new_title;
    private String city;
    /**
     * No default is set, so missing data reads as 0, the text type.
     */
    private int type;
    /**
     * May be null, since no default list is created here.
     */
    private List<String> thumbs;
    private String video_thumb;
    /**
     * Video address; VideoPlayView.play passes it to setVideoPath and does nothing when it is null
     * or empty.
     */
    private String href;
    /**
     * Voice address, paired with length; both match the voice and length parameters of
     * DynamicApi.publishDynamic.
     */
    private String voice;
    private int length;
    /**
     * Like count kept as text, so callers that change it locally must parse and format it
     * themselves.
     */
    private String likes;
    /**
     * Like flag as an int, defaulting to 0 when absent.
     */
    private int islike;
    private String likes_list;
    private String comments;
    /**
     * Defaults to false, so a freshly loaded item always shows as stopped.
     */
    private boolean voicePlaying;
    /**
     * Defaults to 0 until the list assigns the row index.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    public FriendPlayingBean getPlayingRoom() {
        return playingRoom;
    }

    public void setPlayingRoom(FriendPlayingBean playingRoom) {
        this.playingRoom = playingRoom;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNew_title() {
        return new_title;
    }

    public void setNew_title(String new_title) {
        this.new_title = new_title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public String getLikes_list() {
        return likes_list;
    }

    public void setLikes_list(String likes_list) {
        this.likes_list = likes_list;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
