/*
 * Carries a single isGet flag, which is false when built with the no-argument constructor and can
 * be set through either the constructor or the setter.
 */
package com.melvotix.im.bean;

public class ImSystemCustomBean {

    public ImSystemCustomBean(){}

    public ImSystemCustomBean(boolean isGet){
        this.isGet = isGet;
    }

    private boolean isGet;

    public boolean getIsGet() {
        return isGet;
    }

    public void setIsGet(boolean isGet) {
        this.isGet = isGet;
    }
}
