/*
 * A callback pair that an implementer provides to react to a show event and a hide event.
 */
package com.melvotix.main.listener;

public interface ShowHideListener {
    void onShow();
    void onHide();
}
