/*
 * The navigator first hands over each title's position data through onPositionDataProvide, then
 * reports scroll progress through onPageScrolled. Each scroll step interpolates a start and end x
 * between the current title and the next one, using the mode to choose which edges count, stores
 * them in left and right, and invalidates. onDraw then stretches the drawable across that span
 * along the bottom of the view. Nothing is drawn until both position data and a first scroll have
 * arrived, and while no drawable is set.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Pager indicator that draws a drawable at the bottom of the current title and slides it to the
 * next one while the pager scrolls. Modes as LinePagerIndicator: MODE_MATCH_EDGE as wide as the
 * title, MODE_WRAP_CONTENT as wide as its text, MODE_EXACTLY the drawable width.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {

    /**
     * Compared against LinePagerIndicator's mode constants; any value other than wrap-content or
     * exactly falls through to the title's outer edges.
     */
    private int mode;
    private Drawable indicatorDrawable;
    /**
     * Only read in exactly mode.
     */
    private float drawableWidth;
    /**
     * 0 or less makes the drawable fill the full view height.
     */
    private float drawableHeight;
    private List<PositionData> positions;
    /**
     * Both start at 0, so onDraw skips drawing until the first onPageScrolled sets them.
     */
    private float left;
    private float right;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    private float startOf(PositionData data) {
        if (mode == LinePagerIndicator.MODE_WRAP_CONTENT) {
            return data.contentLeft;
        } else if (mode == LinePagerIndicator.MODE_EXACTLY) {
            // Centres a fixed width on the title; centre 200 with width 40 gives 180 to 220.
            return data.horizontalCenter() - drawableWidth / 2;
        }
        return data.left;
    }

    private float endOf(PositionData data) {
        if (mode == LinePagerIndicator.MODE_WRAP_CONTENT) {
            return data.contentRight;
        } else if (mode == LinePagerIndicator.MODE_EXACTLY) {
            return data.horizontalCenter() + drawableWidth / 2;
        }
        return data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Indexes are clamped, so on the last page next is the same title and the span stops
        // moving.
        PositionData current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        // Linear blend: start 0 on the current title, 100 on the next and offset 0.3 give left =
        // 30.
        left = startOf(current) + (startOf(next) - startOf(current)) * positionOffset;
        right = endOf(current) + (endOf(next) - endOf(current)) * positionOffset;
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
        // An empty or inverted span draws nothing.
        if (indicatorDrawable == null || right <= left) {
            return;
        }
        // Fractional heights are truncated by the int cast.
        int height = drawableHeight > 0 ? (int) drawableHeight : getHeight();
        indicatorDrawable.setBounds((int) left, getHeight() - height, (int) right, getHeight());
        indicatorDrawable.draw(canvas);
    }
}
