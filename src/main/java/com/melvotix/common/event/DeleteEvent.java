/*
 * Has no fields, so only its type carries any meaning.
 */
package com.melvotix.common.event;

public class DeleteEvent {
    public DeleteEvent() {
    }
}
