/*
 * A single callback that receives the expanded flag whenever a toggle is reported.
 */
package com.melvotix.main.listener;

public interface ToggleListener {
    void onToggle(boolean isExpanded);
}
