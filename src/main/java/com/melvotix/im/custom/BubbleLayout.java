/*
 * Draws a filled rounded-rectangle bubble with a triangular arrow on its left or right side,
 * behind the layout's children. onSizeChanged places four square rectangles at the body's corners
 * for the arcs, moving the body inward by arrowHeight on the arrow side. dispatchDraw traces the
 * outline from those arcs and relative lines, fills it with the paint built once in the
 * constructor, and only then lets FrameLayout draw the children on top. The attributes are read
 * once, so changing them needs a new view.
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

public class BubbleLayout extends FrameLayout
{
	private Paint paint;
	private int bubbleColor;//气泡背景颜色
	private float density;//当前屏幕像素密度
	/**
	 * arrowWidth is the length of the arrow's base along the side, and arrowHeight is how far its
	 * tip sticks out horizontally, which is also the body's inset on that side.
	 */
	private float arrowWidth, arrowHeight;//箭头宽度，高度
	private float cornerRadius;//气泡四个顶点采用圆弧过渡，该值为圆弧半径
	private float cornerDiameter;//气泡四个顶点圆直径
	/**
	 * This is the y of the arrow tip, measured from the top; the base spans arrowWidth/2 above and
	 * below it.
	 */
	private float arrowPositionY;//箭头在y坐标上的位置

	private int arrowDirection;//箭头方向，0表示箭头在左边，其他值表示箭头在右边

	private int viewWidth, viewHeight;

	private RectF topLeftRect, bottomLeftRect, topRightRect, bottomRightRect;

	public BubbleLayout(Context context)
	{
		this(context, null);
	}

	public BubbleLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
		// 0xffffff has a zero alpha byte, so the bubble is fully transparent when the attribute is
		// missing.
		bubbleColor = array.getColor(R.styleable.BubbleLayout_bubbleBgColor, 0xffffff);
		cornerRadius = array.getDimension(R.styleable.BubbleLayout_bubbleRadius, 0);
		arrowWidth = array.getDimension(R.styleable.BubbleLayout_arrowWidth, 0);
		arrowHeight = array.getDimension(R.styleable.BubbleLayout_arrowHeight, 0);
		arrowPositionY = array.getDimension(R.styleable.BubbleLayout_arrowPositionY, 0);
		arrowDirection = array.getInt(R.styleable.BubbleLayout_arrowDirecrion, 0);
		array.recycle();
		initPaint();
		// This must follow the attribute reads, because cornerRadius is 0 until then.
		cornerDiameter = cornerRadius * 2;
		topLeftRect = new RectF();
		bottomLeftRect = new RectF();
		topRightRect = new RectF();
		bottomRightRect = new RectF();
	}


	/**
	 * 初始化画笔
	 */
	private void initPaint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(bubbleColor);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;

		// Arrow on the left: the body spans x from arrowHeight to viewWidth. For example, with
		// w=200, h=80, arrowHeight=10 and radius 8, topLeftRect is (10,0,26,16) and
		// bottomRightRect is (184,64,200,80).
		if (arrowDirection == 0)
		{
			topLeftRect.left = arrowHeight;
			topLeftRect.top = 0;
			topLeftRect.right = arrowHeight + cornerDiameter;
			topLeftRect.bottom = cornerDiameter;

			bottomLeftRect.left = arrowHeight;
			bottomLeftRect.top = viewHeight - cornerDiameter;
			bottomLeftRect.right = arrowHeight + cornerDiameter;
			bottomLeftRect.bottom = viewHeight;

			topRightRect.left = viewWidth - cornerDiameter;
			topRightRect.top = 0;
			topRightRect.right = viewWidth;
			topRightRect.bottom = cornerDiameter;

			bottomRightRect.left = viewWidth - cornerDiameter;
			bottomRightRect.top = viewHeight - cornerDiameter;
			bottomRightRect.right = viewWidth;
			bottomRightRect.bottom = viewHeight;
		}
		else
		{
			// Arrow on the right: the mirror case, where the body spans x from 0 to viewWidth -
			// arrowHeight.
			topLeftRect.left = 0;
			topLeftRect.top = 0;
			topLeftRect.right = cornerDiameter;
			topLeftRect.bottom = cornerDiameter;

			bottomLeftRect.left = 0;
			bottomLeftRect.top = viewHeight - cornerDiameter;
			bottomLeftRect.right = cornerDiameter;
			bottomLeftRect.bottom = viewHeight;

			topRightRect.left = viewWidth - arrowHeight - cornerDiameter;
			topRightRect.top = 0;
			topRightRect.right = viewWidth - arrowHeight;
			topRightRect.bottom = cornerDiameter;

			bottomRightRect.left = viewWidth - arrowHeight - cornerDiameter;
			bottomRightRect.top = viewHeight - cornerDiameter;
			bottomRightRect.right = viewWidth - arrowHeight;
			bottomRightRect.bottom = viewHeight;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		Path path = new Path();
		if (arrowDirection == 0)
		{
			//箭头在左
			path.moveTo(arrowHeight, cornerRadius);
			// The pen already sits at this arc's start point, so arcTo adds no joining segment.
			// Each rLineTo then covers an edge length of body size minus one diameter.
			path.arcTo(topLeftRect, 180, 90);
			path.rLineTo(viewWidth - arrowHeight - cornerDiameter, 0);
			path.arcTo(topRightRect, -90, 90);
			path.rLineTo(0, viewHeight - cornerDiameter);
			path.arcTo(bottomRightRect, 0, 90);
			path.rLineTo(-viewWidth + cornerDiameter + arrowHeight, 0);
			path.arcTo(bottomLeftRect, 90, 90);
			// After the bottom-left arc the pen is at y = viewHeight - cornerRadius, so this
			// climbs to y = arrowPositionY + arrowWidth/2. For example, with arrowPositionY=30 and
			// arrowWidth=20 it stops at 40, the next step reaches the tip at (0,30), and the third
			// returns to y=20.
			path.rLineTo(0, -viewHeight + arrowPositionY + arrowWidth / 2 + cornerRadius);
			path.rLineTo(-arrowHeight, -arrowWidth / 2);
			path.rLineTo(arrowHeight, -arrowWidth / 2);
		}
		else
		{
			//箭头在右
			path.moveTo(viewWidth - arrowHeight, cornerRadius);
			// Negative sweeps trace the outline counter-clockwise from the top right, the mirror
			// of the left-arrow path.
			path.arcTo(topRightRect, 0, -90);
			path.rLineTo(-viewWidth + arrowHeight + cornerDiameter, 0);
			path.arcTo(topLeftRect, 270, -90);
			path.rLineTo(0, viewHeight - cornerDiameter);
			path.arcTo(bottomLeftRect, 180, -90);
			path.rLineTo(viewWidth - arrowHeight - cornerDiameter, 0);
			path.arcTo(bottomRightRect, 90, -90);
			path.rLineTo(0, -viewHeight + arrowPositionY + arrowWidth / 2 + cornerRadius);
			path.rLineTo(arrowHeight, -arrowWidth / 2);
			path.rLineTo(-arrowHeight, -arrowWidth / 2);
		}
		// close draws the last straight segment from the arrow's upper base corner back to the
		// start point at y = cornerRadius.
		path.close();

		canvas.drawPath(path, paint);

		// The fill is drawn first so the children paint over the bubble.
		super.dispatchDraw(canvas);
	}

}
