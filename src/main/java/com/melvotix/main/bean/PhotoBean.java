/*
 * Carries one album photo between Android components as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so both must always change together.
 * Status, privacy and visibility stay as the server's ints. isPrivate and isCanSee turn the 0/1
 * flags into booleans for callers.
 */
package com.melvotix.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album photo (Photo.MyPhoto, Photo.GetHomePhoto). status: 0 审核中, 1 通过, 其他 未通过;
 * isprivate / cansee are 0 or 1; checked is the row's selection state, add marks the local "add" cell.
 */
public class PhotoBean implements Parcelable {

    private String id;
    private String uid;
    private String thumb;
    private String views;
    private String coin;
    private int status;
    private int isprivate;
    private int cansee;
    private boolean checked;
    private boolean add;

    public PhotoBean() {
    }

    /**
     * Reads five strings, three ints and two bytes in the same order writeToParcel uses. Adding,
     * removing or reordering a field on only one side shifts every later read and corrupts the
     * object.
     */
    protected PhotoBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        thumb = in.readString();
        views = in.readString();
        coin = in.readString();
        status = in.readInt();
        isprivate = in.readInt();
        cansee = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true. A written 1
        // returns true and a written 0 returns false.
        checked = in.readByte() != 0;
        add = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(thumb);
        dest.writeString(views);
        dest.writeString(coin);
        dest.writeInt(status);
        dest.writeInt(isprivate);
        dest.writeInt(cansee);
        // checked and add are parceled too. A row selection or the add-cell marker set before the
        // bean is passed survives the trip.
        dest.writeByte((byte) (checked ? 1 : 0));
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
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(int isprivate) {
        this.isprivate = isprivate;
    }

    /**
     * True only for exactly 1. The value 0, or any other value the server sends, counts as not
     * private.
     */
    public boolean isPrivate() {
        return isprivate == 1;
    }

    public int getCansee() {
        return cansee;
    }

    public void setCansee(int cansee) {
        this.cansee = cansee;
    }

    /**
     * Same rule as isPrivate: only cansee == 1 gives true.
     */
    public boolean isCanSee() {
        return cansee == 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
