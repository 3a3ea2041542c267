/*
 * Event holding one room-type int, set in the constructor and read by subscribers through getType.
 */
package com.melvotix.common.event;

/**
 * Asks the room list to open the first loaded room of the given type.
 */
public class ForwardRoomBeanEvent {

    private int type;

    public ForwardRoomBeanEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
