/*
 * Holds one user row for the add-friend search and the recommendations. Fields keep the reply's
 * snake_case names, so name-matching JSON binding fills them without annotations.
 */
package com.melvotix.main.bean;

/**
 * A user of User.SearchForAdd / User.RecommendList; check marks a row whose request was sent.
 */
public class SearchUserBean {

    private String id;
    private String avatar;
    private String user_nickname;
    /**
     * sex and is_friend are ints, so a missing key reads as 0.
     */
    private int sex;
    private int is_friend;
    /**
     * Row state; setCheck changes only this copy of the row.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
