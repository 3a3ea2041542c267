/*
 * Sizes an image view so its height equals its width times a ratio read from layout attributes.
 * The ratio defaults to 1, which gives a square. The shorter constructors chain through this() to
 * the three-argument one, which reads the ratio once, and onMeasure applies it on every measure
 * pass.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melvotix.common.R;

public class RatioImageView extends AppCompatImageView {
    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // The ratio is height divided by width. With ri_ratio 0.5, a 400 px wide view measures 200
        // px tall.
        ratio = ta.getFloat(R.styleable.RatioImageView_ri_ratio, 1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates, so 0.75 × 301 = 225.75 becomes 225. The width spec's mode is not
        // consulted, only its size.
        int height = (int) (ratio * width);

        // EXACTLY discards whatever height the parent offered, and super then measures with the
        // derived height.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
