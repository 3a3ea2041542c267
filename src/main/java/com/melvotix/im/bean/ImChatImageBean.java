/*
 * Pairs an image message list with the tapped index; the constructor keeps the list reference, so
 * later changes to that list show here.
 */
package com.melvotix.im.bean;

import java.util.List;

/**
 * The image messages of a chat and the index of the one tapped.
 */
public class ImChatImageBean {
    private List<ImMessageBean> list;
    /**
     * An index into list; nothing here checks it against the list size.
     */
    private int position;

    public ImChatImageBean(List<ImMessageBean> list, int position) {
        this.list = list;
        this.position = position;
    }

    public List<ImMessageBean> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }
}
