/*
 * A RelativeLayout that adds only its two constructors, so it lays out exactly like
 * RelativeLayout.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Plain RelativeLayout used by layouts under this name.
 */
public class MyRelativeLayout3 extends RelativeLayout {

    public MyRelativeLayout3(Context context) {
        super(context);
    }

    public MyRelativeLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
