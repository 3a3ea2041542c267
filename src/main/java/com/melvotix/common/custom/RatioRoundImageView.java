/*
 * Gives a rounded image view a height tied to its width by a ratio, defaulting to 1 for a square.
 * The ratio comes from the same ri_ratio attribute the plain ratio view uses. It is read once in
 * the three-argument constructor, which the others reach through this(), and onMeasure applies it
 * on each pass.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.R;

public class RatioRoundImageView extends RoundedImageView {
    private float ratio;

    public RatioRoundImageView(Context context) {
        this(context, null);
    }

    public RatioRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This reads the RatioImageView styleable, so layouts set ri_ratio the same way on both
        // views.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = ta.getFloat(R.styleable.RatioImageView_ri_ratio, 1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The result is width times ratio, truncated: ratio 1.5 with width 200 gives 300.
        int height = (int) (ratio * width);

        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The exact height spec replaces the parent's offer before RoundedImageView does its own
        // measuring.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
