/*
 * Holds nothing, so receivers can match it only by type.
 */
package com.melvotix.common.event;

public class ToOtherRoomEvent {
    public ToOtherRoomEvent() {
    }
}
