/*
 * Carries four strings, each set once in the constructor and read only through getters. The
 * constructor takes them in the order uid, faceUrl, username, lastmsg. Every call site must keep
 * that order: all four are Strings, so a swap still compiles.
 */
package com.melvotix.im.event;

/**
 * A new chat message for the top banner: the sender's uid, avatar and name, and the message text.
 */
public class ImMsgAvatarEvent {
    private String uid;
    private String faceUrl;
    private String username;
    private String lastmsg;

    public ImMsgAvatarEvent(String uid, String faceUrl, String username, String lastmsg) {
        this.uid = uid;
        this.faceUrl = faceUrl;
        this.username = username;
        this.lastmsg = lastmsg;
    }

    public String getUid() {
        return uid;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getLastmsg() {
        return lastmsg;
    }
}
