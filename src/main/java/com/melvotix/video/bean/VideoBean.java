/*
 * Maps the server's video JSON onto fields through fastjson, renaming keys such as userinfo,
 * islike, likes, views, shares, comments and isattent to clearer field names. writeToParcel and
 * the Parcel constructor copy the sixteen server fields, including the nested UserBean, in one
 * fixed order. The add and checked flags are excluded from JSON in both directions and are not
 * parcelled, so they reset to false on every copy that goes through a Parcel.
 */
package com.melvotix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.melvotix.common.bean.UserBean;

/**
 * One short video as the server lists it (fastjson). Passed between screens as a Parcelable;
 * the list-only flags (add tile, checked) stay out of the Parcel.
 */
public class VideoBean implements Parcelable {

    private String id;
    private String uid;
    /**
     * The author's profile arrives nested under userinfo and is null when the key is absent.
     */
    @JSONField(name = "userinfo")
    private UserBean userBean;
    private String title;
    private String thumb;
    private String href;
    private String city;
    @JSONField(name = "islike")
    private int like;
    @JSONField(name = "likes")
    private String likeNum;
    @JSONField(name = "views")
    private String viewNum;
    @JSONField(name = "shares")
    private String shareNum;
    @JSONField(name = "comments")
    private String commentNum;
    @JSONField(name = "isattent")
    private int attent;
    private int isprivate;
    private int cansee;
    private int status;
    /**
     * Starts false on every bean fastjson builds, because the annotated accessors hide it from
     * JSON.
     */
    private boolean add;
    private boolean checked;

    public VideoBean() {
    }

    protected VideoBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        // The nested profile is read with UserBean's class loader so that its CREATOR can be
        // found, at the same place writeToParcel writes it.
        userBean = in.readParcelable(UserBean.class.getClassLoader());
        title = in.readString();
        thumb = in.readString();
        href = in.readString();
        city = in.readString();
        like = in.readInt();
        likeNum = in.readString();
        viewNum = in.readString();
        shareNum = in.readString();
        commentNum = in.readString();
        attent = in.readInt();
        isprivate = in.readInt();
        cansee = in.readInt();
        // The Parcel ends after status, so add and checked keep their false defaults on the copy.
        status = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeParcelable(userBean, flags);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(href);
        dest.writeString(city);
        dest.writeInt(like);
        dest.writeString(likeNum);
        dest.writeString(viewNum);
        dest.writeString(shareNum);
        dest.writeString(commentNum);
        dest.writeInt(attent);
        dest.writeInt(isprivate);
        dest.writeInt(cansee);
        dest.writeInt(status);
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

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public int getAttent() {
        return attent;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    public void setIsprivate(int isprivate) {
        this.isprivate = isprivate;
    }

    /**
     * Only 1 counts as private; 0 or any other value reads as not private.
     */
    public boolean isPrivate() {
        return isprivate == 1;
    }

    public void setCansee(int cansee) {
        this.cansee = cansee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * With serialize and deserialize both false, these flags are never written to JSON and server
     * data cannot set them.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isAdd() {
        return add;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setAdd(boolean add) {
        this.add = add;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isChecked() {
        return checked;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
