/*
 * Rounded image view forced square. onMeasure turns the offered width size into an exact height
 * before RoundedImageView measures, and the three constructors only pass their arguments through.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class SquareRoundedImageView extends RoundedImageView {
    public SquareRoundedImageView(Context context) {
        super(context);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保证控件为正方形，且宽度为match_parent时适用
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 设置高度=宽度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // For example, a width offer of 300 yields a height of exactly 300, whatever height the
        // layout asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
