/*
 * Holds one giftable car or headwear; coin and days are strings and need parsing before
 * arithmetic.
 */
package com.melvotix.im.bean;

/**
 * A car or headwear that can be given in the chat room (Car.GetList).
 */
public class DecorationCarBean {
    private String id;
    private String thumb;
    private String name;
    /**
     * Text; "100" against "99" orders wrongly unless parsed.
     */
    private String coin;
    private String days;
    /**
     * Nothing here sets it, and it starts false, so a new list has nothing selected.
     */
    private boolean checked;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
