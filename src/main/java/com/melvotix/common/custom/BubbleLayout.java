/*
 * Frame layout that paints a filled speech-bubble background under its children: a rounded
 * rectangle with a triangular arrow on its left or right side. Attributes give the colour, corner
 * radius, arrow width, arrow height, arrow position and side. onSizeChanged places four corner
 * squares, inset by the arrow height on the arrow's side, and dispatchDraw traces one path through
 * those corners and the arrow before drawing the children.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melvotix.common.R;

public class BubbleLayout extends FrameLayout {

    private Paint fillPaint;
    private int width, height;
    private float cornerDiameter;
    private RectF topLeftRect, bottomLeftRect, topRightRect, bottomRightRect;
    private float density;

    private int bubbleColor;
    private float bubbleRadius;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPositionY;
    /**
     * 0 puts the arrow on the left; any other value puts it on the right.
     */
    private int arrowDirection;
    // 0:靠左， 1:靠右

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        // The default 0xffffff has no alpha byte, so a bubble with no colour attribute draws fully
        // transparent.
        bubbleColor = typedArray.getColor(R.styleable.BubbleLayout_bubbleBgColor, 0xffffff);
        bubbleRadius = typedArray.getDimension(R.styleable.BubbleLayout_bubbleRadius, 0);
        arrowWidth = typedArray.getDimension(R.styleable.BubbleLayout_arrowWidth, 0);
        arrowHeight = typedArray.getDimension(R.styleable.BubbleLayout_arrowHeight, 0);
        arrowPositionY = typedArray.getDimension(R.styleable.BubbleLayout_arrowPositionY, 0);
        arrowDirection = typedArray.getInt(R.styleable.BubbleLayout_arrowDirecrion, 0);
        typedArray.recycle();

        initPaint();

        // Each corner arc is drawn inside a square whose side is twice the radius.
        cornerDiameter = 2 * bubbleRadius;
        topLeftRect = new RectF();
        bottomLeftRect = new RectF();
        topRightRect = new RectF();
        bottomRightRect = new RectF();
    }

    private void initPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(bubbleColor);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // On the arrow side the corner squares start at arrowHeight, leaving a strip for the
        // arrow; e.g. radius 10 and arrowHeight 8 put the top-left square at x 8 to 28, y 0 to 20.
        if (arrowDirection == 0) {
            topLeftRect.left = arrowHeight;
            topLeftRect.top = 0;
            topLeftRect.right = cornerDiameter + arrowHeight;
            topLeftRect.bottom = cornerDiameter;

            bottomLeftRect.left = arrowHeight;
            bottomLeftRect.top = height - cornerDiameter;
            bottomLeftRect.right = cornerDiameter + arrowHeight;
            bottomLeftRect.bottom = height;

            topRightRect.left = width - cornerDiameter;
            topRightRect.top = 0;
            topRightRect.right = width;
            topRightRect.bottom = cornerDiameter;

            bottomRightRect.left = width - cornerDiameter;
            bottomRightRect.top = height - cornerDiameter;
            bottomRightRect.right = width;
            bottomRightRect.bottom = height;
        } else {
            topLeftRect.left = 0;
            topLeftRect.top = 0;
            topLeftRect.right = cornerDiameter;
            topLeftRect.bottom = cornerDiameter;

            bottomLeftRect.left = 0;
            bottomLeftRect.top = height - cornerDiameter;
            bottomLeftRect.right = cornerDiameter;
            bottomLeftRect.bottom = height;

            // Mirror case: the right corner squares end at width - arrowHeight.
            topRightRect.left = width - arrowHeight - cornerDiameter;
            topRightRect.top = 0;
            topRightRect.right = width - arrowHeight;
            topRightRect.bottom = cornerDiameter;

            bottomRightRect.left = width - arrowHeight - cornerDiameter;
            bottomRightRect.top = height - cornerDiameter;
            bottomRightRect.right = width - arrowHeight;
            bottomRightRect.bottom = height;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        if (arrowDirection == 0) {
            // Runs clockwise from the top of the left edge; each rLineTo moves relative to the
            // previous arc's end, so the straight edges are given as lengths, not coordinates.
            path.moveTo(arrowHeight, bubbleRadius);
            path.arcTo(topLeftRect, 180, 90);// TopLeft Corner
            path.rLineTo(width - arrowHeight - cornerDiameter, 0); // Top Edge

            path.arcTo(topRightRect, -90, 90);// TopRightCorner
            path.rLineTo(0, height - cornerDiameter); // Right Edge

            path.arcTo(bottomRightRect, 0, 90);   // BottomRightCorner
            path.rLineTo(-width + cornerDiameter + arrowHeight, 0); // Bottom Edge

            path.arcTo(bottomLeftRect, 90, 90);   // BottomLeftCorner

            // Climbs the left edge from the bottom arc's end to the arrow, which then tips out to
            // x 0 at y = arrowPositionY. E.g. height 100, radius 10, position 30, arrow width 20:
            // from y 90 up 50 to y 40, out to the tip at y 30, and back in at y 20.
            path.rLineTo(0, -height + arrowPositionY + arrowWidth / 2 + bubbleRadius); // LeftBottom Edge
            path.rLineTo(-arrowHeight, -arrowWidth / 2);
            path.rLineTo(arrowHeight, -arrowWidth / 2);
        } else {
            // Mirror path, counter-clockwise from the top of the right edge, with the arrow
            // pointing right.
            path.moveTo(width - arrowHeight, bubbleRadius);
            path.arcTo(topRightRect, 0, -90); //Top Right Corner
            path.rLineTo(-width + arrowHeight + cornerDiameter, 0); // Top Edge

            path.arcTo(topLeftRect, 270, -90); //Top Left Corner
            path.rLineTo(0, height - cornerDiameter); // Left Edge

            path.arcTo(bottomLeftRect, 180, -90); //Bottom Left Corner
            path.rLineTo(width - arrowHeight - cornerDiameter, 0); // Bottom Edge

            path.arcTo(bottomRightRect, 90, -90); //Bottom Right Corner
            path.rLineTo(0, -height + arrowPositionY + arrowWidth / 2 + bubbleRadius); // Right Bottom Edge
            path.rLineTo(arrowHeight, -arrowWidth / 2);
            path.rLineTo(-arrowHeight, -arrowWidth / 2);
        }


        // Joins the arrow's upper corner straight back to the start point at y = bubbleRadius.
        path.close();
        canvas.drawPath(path, fillPaint);

        // Children are drawn after the bubble, so they sit on top of it.
        super.dispatchDraw(canvas);
    }


}
