/*
 * Holds one backpack item: string ids, name, thumb, type and days, plus int counts. Nothing here
 * enforces the equipped rule, so callers compare getCheck() with 1 themselves.
 */
package com.melvotix.main.bean;

/**
 * A backpack item of Car.my; check 1 means equipped.
 */
public class PropGiftBean {

    private String id;
    private String packid;
    private String name;
    private String thumb;
    private String type;
    /**
     * nums and check are ints, so keys absent from the reply leave them at 0. That means a count
     * of zero and not equipped.
     */
    private int nums;
    private String days;
    private int check;
    /**
     * Stored as a plain string and never loaded or interpreted by this class.
     */
    private String swf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackid() {
        return packid;
    }

    public void setPackid(String packid) {
        this.packid = packid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getSwf() {
        return swf;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }
}
