/*
 * Image view kept square by setting its height to exactly the width size its parent offers. Any
 * requested height is ignored, and the constructors only pass their arguments through.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保证控件为正方形，且宽度为match_parent时适用
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 设置高度=宽度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The width spec passes through unchanged, so the final width still follows its own mode,
        // while the height is pinned to that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
