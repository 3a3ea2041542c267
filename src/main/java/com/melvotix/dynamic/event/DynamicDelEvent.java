/*
 * Carries one dynamic id, set once in the constructor.
 */
package com.melvotix.dynamic.event;

public class DynamicDelEvent {
    private String mDynamicId;
    public DynamicDelEvent(String dynamic) {
        this.mDynamicId = dynamic;
    }

    public String getDynamicId() {
        return mDynamicId;
    }
}
