/*
 * Carries one photo-wall item and implements both Parcelable and Serializable, so it can go into
 * an Intent either way. The parcel constructor and writeToParcel must keep the same order: three
 * strings, an int, then a byte.
 */
package com.melvotix.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One photo-wall item (the "photos" list of User.getUserHome, Wall.MyWall). type 1 = video
 * (href is the video, thumb its cover), else an image; add marks the local "add" cell.
 */
public class WallBean implements Parcelable, Serializable {

    private String id;
    private String thumb;
    private String href;
    private int type;
    private boolean add;

    public WallBean() {
    }

    /**
     * Reads id, thumb, href, type and add in the order writeToParcel writes them. A mismatch
     * shifts every later read.
     */
    protected WallBean(Parcel in) {
        id = in.readString();
        thumb = in.readString();
        href = in.readString();
        type = in.readInt();
        // The add flag travels as one byte, and any nonzero value reads back as true.
        add = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeString(href);
        dest.writeInt(type);
        dest.writeByte((byte) (add ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this exact name, CREATOR. createFromParcel simply delegates to the
     * protected constructor.
     */
    public static final Creator<WallBean> CREATOR = new Creator<WallBean>() {
        @Override
        public WallBean createFromParcel(Parcel in) {
            return new WallBean(in);
        }

        @Override
        public WallBean[] newArray(int size) {
            return new WallBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only type 1 counts as video. The value 0, or any other, is treated as an image.
     */
    public boolean isVideo() {
        return type == 1;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
