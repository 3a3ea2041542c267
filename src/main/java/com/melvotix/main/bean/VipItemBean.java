/*
 * Holds one privilege row. icon is an Android resource id, so 0 means no icon was set; the two
 * tips are plain strings.
 */
package com.melvotix.main.bean;

/**
 * One VIP privilege row, built locally: icon resource and two tip lines.
 */
public class VipItemBean {

    private int icon;
    private String tip1;
    private String tip2;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTip1() {
        return tip1;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }
}

