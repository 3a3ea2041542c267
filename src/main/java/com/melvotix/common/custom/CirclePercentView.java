/*
 * Draws a faint full ring and, over it, a round-capped arc of the same stroke width that starts at
 * the top and sweeps clockwise in proportion to the percentage; setPercentage clamps the value and
 * asks for a redraw, and onDraw derives all geometry from the current view size.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top, 0 to 100 percent.
 */
public class CirclePercentView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke is 3 dp in pixels, for example 9 px at density 3.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFF5980);
    }

    public void setPercentage(float percentage) {
        // Out-of-range input is pinned, so 150 becomes 100 and -5 becomes 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the view.
        float half = arcPaint.getStrokeWidth() / 2;
        arcRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(arcRect, backPaint);
        // -90 degrees is twelve o'clock; 25 percent gives a 90-degree sweep ending at three
        // o'clock.
        canvas.drawArc(arcRect, -90, 360 * percentage / 100, false, arcPaint);
    }
}
