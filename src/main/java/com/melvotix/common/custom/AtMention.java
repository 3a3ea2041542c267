/*
 * Holds one @-mention: the user id, the display name, the inserted text and the half-open range
 * [start, end) it covers. shift moves that range, and isIntact checks it against the text length.
 */
package com.melvotix.common.custom;

public class AtMention {

    private String uid;
    private String name;
    private String text;
    private int start;
    private int end;

    public AtMention() {
    }

    public AtMention(String uid, String name, String text, int start) {
        this.uid = uid;
        this.name = name;
        this.text = text;
        this.start = start;
        // For start 3 and text "@Ann " (5 chars), end is 8.
        this.end = this.start + text.length();
    }

    public void shift(int offset) {
        this.start += offset;
        this.end += offset;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public boolean isIntact() {
        return (end > start) && (end - start == text.length());
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

}
