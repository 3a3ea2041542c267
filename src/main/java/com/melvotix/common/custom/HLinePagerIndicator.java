/*
 * Title positions arrive through onPositionDataProvide; each onPageScrolled then interpolates the
 * line's horizontal span between the current and the next title, puts it along the bottom edge
 * lineHeight tall, rebuilds the paint's colour or gradient for that span and redraws. onDraw only
 * paints the stored rectangle with fully rounded ends, so nothing appears before the first scroll
 * callback.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Pager indicator drawing a rounded line whose colour runs left to right through the given colours.
 * Modes as LinePagerIndicator; in MODE_EXACTLY the line is lineWidth wide.
 */
public class HLinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Compared against LinePagerIndicator's constants; any other value uses the title's outer
     * edges.
     */
    private int mode;
    /**
     * Only read in exactly mode.
     */
    private float lineWidth;
    /**
     * Also sets the corner radius, half of this value.
     */
    private float lineHeight;
    /**
     * While null the paint keeps its default colour.
     */
    private int[] colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public HLinePagerIndicator(Context context) {
        super(context);
        // Default height of 3 dp in pixels, for example 9 px at density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Unboxed into a primitive array because LinearGradient takes int[].
     */
    public void setColors(Integer... colors) {
        this.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            this.colors[i] = colors[i];
        }
    }

    private float startOf(PositionData data) {
        if (mode == LinePagerIndicator.MODE_WRAP_CONTENT) {
            return data.contentLeft;
        } else if (mode == LinePagerIndicator.MODE_EXACTLY) {
            return data.horizontalCenter() - lineWidth / 2;
        }
        return data.left;
    }

    private float endOf(PositionData data) {
        if (mode == LinePagerIndicator.MODE_WRAP_CONTENT) {
            return data.contentRight;
        } else if (mode == LinePagerIndicator.MODE_EXACTLY) {
            return data.horizontalCenter() + lineWidth / 2;
        }
        return data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Indexes are clamped, so on the last page next equals current and the line stays put.
        PositionData current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        // Linear blend: start 40 on the current title, 140 on the next and offset 0.5 give 90.
        lineRect.left = startOf(current) + (startOf(next) - startOf(current)) * positionOffset;
        lineRect.right = endOf(current) + (endOf(next) - endOf(current)) * positionOffset;
        // Uses the view height at scroll time to pin the line to the bottom edge.
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        if (colors != null && colors.length > 1) {
            // Rebuilt on every scroll because the gradient is anchored to the line's current x
            // span, so the colours always run across the line itself rather than the whole view;
            // with null positions they are spaced evenly.
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, colors, null, Shader.TileMode.CLAMP));
        } else if (colors != null && colors.length == 1) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives semicircular ends, for example 4.5 px for a 9 px line.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
