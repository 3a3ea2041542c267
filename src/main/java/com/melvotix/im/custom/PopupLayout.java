/*
 * Draws a rounded rectangle with a downward arrow centred on its bottom edge, filled and then
 * outlined, behind the layout's children. The body takes the whole view except the bottom
 * arrowHeight. Every edge is inset by half the stroke width so the outline stays within the view
 * bounds. onSizeChanged places the four corner rectangles, and dispatchDraw traces one path from
 * the arrow tip around the body. When either arrow dimension is zero, no background or outline is
 * drawn at all.
 */
package com.melvotix.im.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melvotix.im.R;

/*
*  带箭头，四个角是圆角的布局
*/
public class PopupLayout extends FrameLayout
{
	//背景填充Paint
	private Paint fillPaint;
	//描边Paint
	private Paint strokePaint;

	//背景色
	private int bgColor;
	//描边宽度
	private int strokeWidth;
	//描边颜色
	private int strokeColor;
	//四个角的圆角半径
	private float cornerRadius;
	//描边一半的大小
	private int halfStroke;
	//上下左右四个角，用于绘制圆角
	private RectF topLeftRect, topRightRect, bottomLeftRect, bottomRightRect;

	/**
	 * These are set in onSizeChanged and read by dispatchDraw, so drawing uses the latest laid-out
	 * size.
	 */
	private int viewWidth, viewHeight;
	private float arrowWidth, arrowHeight;
	private float cornerDiameter;


	public PopupLayout(Context context)
	{
		this(context, null);
	}

	public PopupLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PopupLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PopupLayout);
		bgColor = array.getColor(R.styleable.PopupLayout_pop_bg_color, 0);
		cornerRadius = array.getDimension(R.styleable.PopupLayout_pop_radius, 0);
		// The stroke width is truncated to int, and halfStroke uses integer division, so a 3px
		// stroke gives halfStroke 1.
		strokeWidth = (int) array.getDimension(R.styleable.PopupLayout_pop_stroke_width, 0);
		strokeColor = array.getColor(R.styleable.PopupLayout_pop_stroke_color, 0);
		arrowWidth = array.getDimension(R.styleable.PopupLayout_pop_arrow_width, 0);
		arrowHeight = array.getDimension(R.styleable.PopupLayout_pop_arrow_height, 0);
		array.recycle();

		initPaints();
		topLeftRect = new RectF();
		bottomLeftRect = new RectF();
		topRightRect = new RectF();
		bottomRightRect = new RectF();

		cornerDiameter = cornerRadius * 2;
		halfStroke = strokeWidth / 2;
	}

	private void initPaints()
	{
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(bgColor);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;

		// For example, with w=200, h=100, radius 10, halfStroke 1 and arrowHeight 12, topLeftRect
		// is (1,1,21,21), and both bottom rectangles end at y = 100-12-1 = 87 and start at 67.
		topLeftRect.left = halfStroke;
		topLeftRect.top = halfStroke;
		topLeftRect.right = topLeftRect.left + cornerDiameter;
		topLeftRect.bottom = topLeftRect.top + cornerDiameter;

		topRightRect.top = halfStroke;
		topRightRect.right = viewWidth - halfStroke;
		topRightRect.left = topRightRect.right - cornerDiameter;
		topRightRect.bottom = topRightRect.top + cornerDiameter;

		bottomLeftRect.left = halfStroke;
		bottomLeftRect.right = bottomLeftRect.left + cornerDiameter;
		bottomLeftRect.bottom = viewHeight - arrowHeight - halfStroke;
		bottomLeftRect.top = bottomLeftRect.bottom - cornerDiameter;

		bottomRightRect.right = viewWidth - halfStroke;
		bottomRightRect.left = bottomRightRect.right - cornerDiameter;
		bottomRightRect.bottom = viewHeight - arrowHeight - halfStroke;
		bottomRightRect.top = bottomRightRect.bottom - cornerDiameter;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// When either arrow dimension is zero, the whole background is skipped, not just the
		// arrow.
		if (arrowHeight > 0 && arrowWidth > 0)
		{
			Path path = new Path();

			// The tip is at the bottom centre, raised by halfStroke. viewWidth / 2 is integer
			// division, which matches the -viewWidth / 2 terms below so the offsets cancel
			// exactly.
			path.moveTo(viewWidth / 2, viewHeight - halfStroke);
			path.rLineTo(-arrowWidth / 2, -arrowHeight);
			// Starting from x = viewWidth/2 - arrowWidth/2, this ends at x = halfStroke +
			// cornerRadius, where the bottom-left arc begins.
			path.rLineTo(-viewWidth / 2 + cornerRadius + arrowWidth / 2 + halfStroke, 0);
			path.arcTo(bottomLeftRect, 90, 90);
			// The left edge rises by the body height less one diameter and both half strokes: h -
			// arrowHeight - 2r - 2·halfStroke.
			path.rLineTo(0, -viewHeight + arrowHeight + cornerDiameter + halfStroke * 2);
			path.arcTo(topLeftRect, 180, 90);
			path.rLineTo(viewWidth - cornerDiameter - halfStroke * 2, 0);
			path.arcTo(topRightRect, -90, 90);
			path.rLineTo(0, viewHeight - arrowHeight - cornerDiameter - halfStroke * 2);
			path.arcTo(bottomRightRect, 0, 90);
			// This stops at the right end of the arrow base; close then draws the arrow's right
			// side back to the tip.
			path.rLineTo(-viewWidth / 2 + cornerRadius + arrowWidth / 2 + halfStroke, 0);
			path.close();

			// Both paints draw the same path, with the stroke second so the outline sits over the
			// fill. Both come before super, so the children appear on top.
			canvas.drawPath(path, fillPaint);
			canvas.drawPath(path, strokePaint);
		}
		super.dispatchDraw(canvas);
	}

}
