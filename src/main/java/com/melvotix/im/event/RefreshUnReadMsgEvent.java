/*
 * Wraps the ImUserBean of the user whose messages should be marked read. The constructor stores
 * the reference it is given, not a copy.
 */
package com.melvotix.im.event;

import com.melvotix.im.bean.ImUserBean;

/**
 * Asks the conversation list to mark a user's messages as read.
 */
public class RefreshUnReadMsgEvent {
    private ImUserBean imUserBean;

    public RefreshUnReadMsgEvent(ImUserBean imUserBean) {
        this.imUserBean = imUserBean;
    }

    public ImUserBean getImUserBean() {
        return imUserBean;
    }
}
