/*
 * Adds two integer flags, read from the keys "isPig" and "usertype", to the shared user home data.
 * A key that is absent leaves its field at Java's default of 0.
 */
package com.melvotix.voice.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.melvotix.common.bean.UserHomeBean;

public class VoiceUserHomeBean extends UserHomeBean {

    @JSONField(name = "isPig")
    private int isPig;//是否是小猪

    @JSONField(name = "usertype")
    private int usertype;

    public VoiceUserHomeBean() {
    }

    public int getIsPig() {
        return isPig;
    }

    public void setIsPig(int isPig) {
        this.isPig = isPig;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }
}
