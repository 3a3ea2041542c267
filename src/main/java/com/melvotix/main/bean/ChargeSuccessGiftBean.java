/*
 * Holds one first-charge gift: its name, its thumbnail and a flag telling whether it is a car.
 */
package com.melvotix.main.bean;

/**
 * One gift given with the first charge; iscar 1 marks a car.
 */
public class ChargeSuccessGiftBean {

    private String name;
    private String thumb;
    /**
     * An int, not a boolean, so callers compare it with 1.
     */
    private int iscar;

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

    public int getIscar() {
        return iscar;
    }

    public void setIscar(int iscar) {
        this.iscar = iscar;
    }
}

