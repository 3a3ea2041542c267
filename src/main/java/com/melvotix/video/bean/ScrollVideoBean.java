/*
 * Holds one feed card's fields as fastjson fills them through the setters. writeToParcel and the
 * Parcel constructor copy all fields to and from a Parcel in one fixed order. Integer flags from
 * the server are read through helpers: openVideo when isvideo is 1, downDisturb when isdisturb is
 * 0, and isFollowing when attent is 1. Counts such as views, likes and shares stay strings as
 * received. The feed adapter edits islike, likes, shares, views and attent in place when another
 * screen changes them.
 */
package com.melvotix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One card of the vertical video feed (fastjson): the video with its author's profile, call
 * price and online state. Passed to the share dialog as a Parcelable.
 */
public class ScrollVideoBean implements Parcelable {

    private String id;
    private String uid;
    private String href;
    private String avatar;
    private String thumb;
    private String title;
    private String age;
    private int sex;
    private String user_nickname;
    private int isauth;
    private int level_anchor;
    private String city;
    /**
     * Counts arrive as strings and are shown as given; this class parses no numbers.
     */
    private String views;
    private int isvideo;
    private int online;
    private int isdisturb;
    private String video_value;
    private int islike;
    private String likes;
    private String shares;
    /**
     * The JSON key isattent fills attent; isFollowing treats 1 as the viewer following the author.
     */
    @JSONField(name = "isattent")
    private int attent;

    public ScrollVideoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with strings and ints at fixed places. A
     * new field must be added at the same spot in both methods, or every later field receives
     * another field's value.
     */
    protected ScrollVideoBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        href = in.readString();
        avatar = in.readString();
        thumb = in.readString();
        title = in.readString();
        age = in.readString();
        sex = in.readInt();
        user_nickname = in.readString();
        isauth = in.readInt();
        level_anchor = in.readInt();
        city = in.readString();
        views = in.readString();
        isvideo = in.readInt();
        online = in.readInt();
        isdisturb = in.readInt();
        video_value = in.readString();
        islike = in.readInt();
        likes = in.readString();
        shares = in.readString();
        attent = in.readInt();
    }

    /**
     * Used by Android to rebuild the bean when an Intent or Bundle that carries it is read.
     */
    public static final Creator<ScrollVideoBean> CREATOR = new Creator<ScrollVideoBean>() {
        @Override
        public ScrollVideoBean createFromParcel(Parcel in) {
            return new ScrollVideoBean(in);
        }

        @Override
        public ScrollVideoBean[] newArray(int size) {
            return new ScrollVideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(href);
        dest.writeString(avatar);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeString(age);
        dest.writeInt(sex);
        dest.writeString(user_nickname);
        dest.writeInt(isauth);
        dest.writeInt(level_anchor);
        dest.writeString(city);
        dest.writeString(views);
        dest.writeInt(isvideo);
        dest.writeInt(online);
        dest.writeInt(isdisturb);
        dest.writeString(video_value);
        dest.writeInt(islike);
        dest.writeString(likes);
        dest.writeString(shares);
        dest.writeInt(attent);
    }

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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getLevel_anchor() {
        return level_anchor;
    }

    public void setLevel_anchor(int level_anchor) {
        this.level_anchor = level_anchor;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    /**
     * The author takes video calls.
     */
    public boolean openVideo() {
        return isvideo == 1;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setIsdisturb(int isdisturb) {
        this.isdisturb = isdisturb;
    }

    /**
     * Do-not-disturb is off.
     */
    public boolean downDisturb() {
        return isdisturb == 0;
    }

    public String getVideo_value() {
        return video_value;
    }

    public void setVideo_value(String video_value) {
        this.video_value = video_value;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public int getAttent() {
        return attent;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    /**
     * Any value other than 1, including the default 0, counts as not following.
     */
    public boolean isFollowing() {
        return attent == 1;
    }
}
