/*
 * Holds a single user id, set once in the constructor and never changed.
 */
package com.melvotix.im.bean;

/**
 * A chat user, known by id.
 */
public class ImUserBean {
    private String id;

    public ImUserBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
