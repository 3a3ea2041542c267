/*
 * Radio button whose checked state can be driven from code through setActive.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * RadioButton whose checked look can be set from code as "active", e.g. a send button that lights
 * up once there is text to send.
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActive(boolean active) {
        // Uses the ordinary checked state, so the active look comes from the button's
        // checked-state styling, and checked-change listeners fire too.
        setChecked(active);
    }
}
