/*
 * Draws a rounded background track and a rounded filled part over it, both starting at the left
 * edge. setProgress and setPWith store a value and invalidate, so onDraw repaints with it.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar, 0 to 100, drawn across the width given by setPWith (the view's own width until
 * then).
 */
public class NumberProgressBar extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int barWidth;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0xFFEEEEEE);
        barPaint.setColor(0xFFFF5980);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so -5 becomes 0 and 140 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setPWith(int width) {
        this.barWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A set width wider than the view is cut to the view's width. Zero or less means the full
        // width.
        int width = barWidth > 0 ? Math.min(barWidth, getWidth()) : getWidth();
        // Half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, width, getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // The filled width is the progress share of the track: a 200 px track at 35 gives 70 px.
        rect.set(0, 0, width * progress / 100f, getHeight());
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
