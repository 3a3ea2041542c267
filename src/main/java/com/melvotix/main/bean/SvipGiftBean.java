/*
 * Groups five display Strings, a car thumb and name, a noble thumb and name, and a tip, which are
 * set together through the constructor and can be changed later by setters.
 */
package com.melvotix.main.bean;

public class SvipGiftBean {
    private String car_thumb;
    private String car_name;
    private String noble_thumb;
    private String noble_name;
    private String tip;

    /**
     * The only constructor takes all five values in a fixed order: car thumb, car name, noble
     * thumb, noble name, tip. Because every argument is a String, swapping two of them still
     * compiles and silently shows the wrong text.
     */
    public SvipGiftBean(String car_thumb, String car_name, String noble_thumb, String noble_name, String tip) {
        this.car_thumb = car_thumb;
        this.car_name = car_name;
        this.noble_thumb = noble_thumb;
        this.noble_name = noble_name;
        this.tip = tip;
    }

    public String getCar_thumb() {
        return car_thumb;
    }

    public void setCar_thumb(String car_thumb) {
        this.car_thumb = car_thumb;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getNoble_thumb() {
        return noble_thumb;
    }

    public void setNoble_thumb(String noble_thumb) {
        this.noble_thumb = noble_thumb;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
