/*
 * Each setter reads the current compound drawables, replaces one slot and passes all four to
 * setSizedDrawables, which sizes any drawable that has no bounds yet before applying them. The
 * bottom drawable is carried over but has no setter of its own.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView whose left, top and right drawables can be set one at a time, each at its own size,
 * keeping the others.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftDrawable(Drawable drawable) {
        // getCompoundDrawables returns left, top, right, bottom in that order.
        Drawable[] drawables = getCompoundDrawables();
        setSizedDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    public void setTopDrawable(Drawable drawable) {
        Drawable[] drawables = getCompoundDrawables();
        setSizedDrawables(drawables[0], drawable, drawables[2], drawables[3]);
    }

    public void setRightDrawable(Drawable drawable) {
        Drawable[] drawables = getCompoundDrawables();
        setSizedDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    private void setSizedDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        for (Drawable d : new Drawable[]{left, top, right, bottom}) {
            // Only drawables with empty bounds get their intrinsic size, so a size the caller set
            // beforehand is kept; setCompoundDrawables uses the bounds as given, and empty bounds
            // would show nothing.
            if (d != null && d.getBounds().isEmpty()) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
        }
        setCompoundDrawables(left, top, right, bottom);
    }
}
