/*
 * Has no state; receivers can only respond to its type.
 */
package com.melvotix.common.event;

public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
