/*
 * Has no fields, so receivers can react only to its type.
 */
package com.melvotix.common.event;

public class ChangTagEvent {
    public ChangTagEvent() {
    }
}
