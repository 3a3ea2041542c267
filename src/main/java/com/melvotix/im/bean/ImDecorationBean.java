/*
 * Holds a car or headwear carried in a chat message; caricon, name and days are kept as text and
 * never parsed here.
 */
package com.melvotix.im.bean;

/**
 * A car or headwear given in a chat message ("sendDress").
 */
public class ImDecorationBean {
    private String caricon;
    private String name;
    /**
     * Text; parse before any arithmetic.
     */
    private String days;

    public String getCaricon() {
        return caricon;
    }

    public void setCaricon(String caricon) {
        this.caricon = caricon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
