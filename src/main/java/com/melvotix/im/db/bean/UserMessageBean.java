/*
 * Holds one user's display data as plain fields with getters and setters and no other logic. Both
 * filling constructors copy every field from their arguments, but only the eight-argument one sets
 * id. The no-argument constructor leaves every field at its default (null, 0 or false).
 */
package com.melvotix.im.db.bean;

public class UserMessageBean {
    /**
     * Boxed Long so it can stay null until it is set through the eight-argument constructor or
     * setId.
     */
    private Long id;
    private String uid;
    private String user_nickname;
    private int isvip;
    private String avatar;
    private boolean anchorItem;
    private boolean isfollow;
    private String headframe;


    /**
     * Leaves id null; every other field is copied from the arguments.
     */
    public UserMessageBean( String uid, String user_nickname, int isvip, String avatar, boolean anchorItem,boolean isfollow,String headframe) {
        this.uid = uid;
        this.user_nickname = user_nickname;
        this.isvip = isvip;
        this.avatar = avatar;
        this.anchorItem = anchorItem;
        this.isfollow = isfollow;
        this.headframe = headframe;

    }


    public UserMessageBean(Long id, String uid, String user_nickname, int isvip,
            String avatar, boolean anchorItem, boolean isfollow,
            String headframe) {
        this.id = id;
        this.uid = uid;
        this.user_nickname = user_nickname;
        this.isvip = isvip;
        this.avatar = avatar;
        this.anchorItem = anchorItem;
        this.isfollow = isfollow;
        this.headframe = headframe;
    }

    public UserMessageBean() {
    }



    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * isAnchorItem and getAnchorItem read the same field, so either accessor name returns the same
     * value.
     */
    public boolean isAnchorItem() {
        return anchorItem;
    }

    public void setAnchorItem(boolean anchorItem) {
        this.anchorItem = anchorItem;
    }

    public boolean getAnchorItem() {
        return this.anchorItem;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsfollow() {
        return isfollow;
    }

    /**
     * The parameter is spelled infollow but assigns isfollow, which getIsfollow returns.
     */
    public void setIsfollow(boolean infollow) {
        this.isfollow = infollow;
    }

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }
}
