/*
 * Image span that centers its drawable on the text line. getSize widens the line's font metrics so
 * the line is tall enough for the icon, and draw places the icon midway between the line's top and
 * bottom.
 */
package com.melvotix.common.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    private Drawable drawable;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable draw = getDrawable();
        if (draw == null) draw = drawable;
        Rect rect = draw.getBounds();
        if (fontMetricsInt != null) {
            // Center the icon vertically against the font metrics
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.bottom - font.top;
            // Example: font height 40 and icon height 60 give half 30 and reserve 10. Ascent
            // becomes -40 and descent 20, which spans exactly the 60 px icon.
            int halfIconHeight = (rect.bottom - rect.top) / 2;
            int reserve = fontHeight / 4;
            int top = halfIconHeight - reserve;
            int bottom = top;
            fontMetricsInt.top = fontMetricsInt.ascent = -(halfIconHeight + reserve);
            fontMetricsInt.bottom = bottom;
            fontMetricsInt.descent = bottom;
        }
        // The width is the right edge of the bounds, which equals the width only when the bounds
        // start at x 0.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable draw = getDrawable();
        // Example: a line from 0 to 80 and an icon bottom at 60 give padding 10, so the icon is
        // drawn from y 10 to 70.
        int paddingTop = (bottom - top - draw.getBounds().bottom) / 2;
        canvas.save();
        canvas.translate(x, paddingTop + top);
        draw.draw(canvas);
        canvas.restore();
    }

}
