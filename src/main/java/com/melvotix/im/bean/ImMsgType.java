/*
 * Holds a message preview string and an int colour. They default to an empty string and 0, so
 * nothing is null until a setter stores null.
 */
package com.melvotix.im.bean;

public class ImMsgType {

    private String lastmsg = "";

    private int msgcolor = 0;


    public String getLastmsg() {
        return lastmsg;
    }

    public void setLastmsg(String lastmsg) {
        this.lastmsg = lastmsg;
    }

    public int getMsgcolor() {
        return msgcolor;
    }

    public void setMsgcolor(int msgcolor) {
        this.msgcolor = msgcolor;
    }
}
