/*
 * Holds one car item as parsed from the reply. Prices, durations and counts stay as the strings
 * the reply sends. Only endtime, category and check are numeric.
 */
package com.melvotix.main.bean;

/**
 * A mall or owned item of Car.getList / Car.my; endtime is in seconds, check 1 means equipped.
 */
public class CarMallBean {

    private String id;
    private String name;
    private String thumb;
    private String coin;
    private String days;
    private String needcoin;
    private String nums;
    private String type;
    private String swf;
    /**
     * Kept as a long so second counts past the int range still fit.
     */
    private long endtime;
    /**
     * The category number is read by callers; the car list screen asks for category 1.
     */
    private int category;
    /**
     * A plain int rather than a boolean, so values other than 0 and 1 pass through unchanged.
     */
    private int check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getNeedcoin() {
        return needcoin;
    }

    public void setNeedcoin(String needcoin) {
        this.needcoin = needcoin;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSwf() {
        return swf;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Returns the raw int despite the "is" prefix, so callers compare it with 1.
     */
    public int isCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
