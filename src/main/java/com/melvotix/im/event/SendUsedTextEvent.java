/*
 * Carries the chosen phrase's text, fixed at construction, to the subscriber that sends it.
 */
package com.melvotix.im.event;

/**
 * Posted when a quick phrase was chosen; the chat room sends it.
 */
public class SendUsedTextEvent {
    private String content;

    public SendUsedTextEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
