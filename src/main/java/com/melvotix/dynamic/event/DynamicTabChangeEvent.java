/*
 * Immutable value for subscribers; the tab type is fixed at construction.
 */
package com.melvotix.dynamic.event;

/**
 * The dynamics tab now shown (its list type).
 */
public class DynamicTabChangeEvent {
    private int type;

    public DynamicTabChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
