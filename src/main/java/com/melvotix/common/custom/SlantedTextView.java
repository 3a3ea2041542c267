/*
 * Draws a corner or edge badge: a filled shape in a background colour with one line of text
 * rotated by 45° one way or the other, both configured from layout attributes. init reads the
 * attributes and builds two paints. onDraw builds a Path for the current mode and fills it, then
 * computes where the text goes and how to rotate it. The view must be square when drawn, or
 * drawBackground throws. Mode is fixed after construction, and only the text can change, through
 * setText, which requests a redraw.
 */
package com.melvotix.common.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.melvotix.common.R;

/**
 * 左上角、右下角、左下角角标文本
 */
public class SlantedTextView extends View {
    /**
     * This fill paint draws the background shape in backgroundColor.
     */
    private Paint paint;
    private TextPaint textPaint;

    // 斜边长度
    private float slantedLength = 40;

    /**
     * Field defaults are raw pixel values. Attributes replace them with converted dimensions.
     */
    private float textSize = 16;

    /**
     * The colour int 0 is fully transparent, so without slantedBackgroundColor the shape is
     * invisible.
     */
    private int backgroundColor = 0;

    private int textColor = Color.WHITE;

    private String text = "";

    // 放置的位置，默认放置在左上
    private int mode = 0;

    /** 放置在左上 */
    private static final int LEFT_TOP = 0;

    /** 放置在右下 */
    private static final int RIGHT_BOTTOM = 1;

    /** 放置在左下 */
    private static final int LEFT_BOTTOM = 2;

    /** 左下角的延边 */
    private static final int LEFT_BOTTOM_EDGE = 3;

    /** 放置在对角线上*/
    private static final int DIAGONAL = 4;

    /** 右边的延边 */
    private static final int RIGHT_EDGE = 5;

    /** 放置在底部的延边 */
    private static final int BOTTOM_EDGE = 6;

    /** 右上角的延边 */
    private static final int RIGHT_TOP_EDGE = 7;

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public void init(AttributeSet attrs) {
        // Each getter falls back to the field's current value, so the declared defaults apply to
        // any missing attribute.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SlantedTextView);
        textSize = typedArray.getDimension(R.styleable.SlantedTextView_slantedTextSize, textSize);
        textColor = typedArray.getColor(R.styleable.SlantedTextView_slantedTextColor, textColor);

        slantedLength = typedArray.getDimension(R.styleable.SlantedTextView_slantedLength, slantedLength);

        backgroundColor = typedArray.getColor(R.styleable.SlantedTextView_slantedBackgroundColor, backgroundColor);

        if (typedArray.hasValue(R.styleable.SlantedTextView_slantedText)) {
            text = typedArray.getString(R.styleable.SlantedTextView_slantedText);
        }

        if (typedArray.hasValue(R.styleable.SlantedTextView_slantedMode)) {
            // A value outside 0–7 matches no case in either switch. Then the path stays empty, and
            // the text is drawn unrotated with its baseline at the view's top edge.
            mode = typedArray.getInt(R.styleable.SlantedTextView_slantedMode, 0);
        }
        typedArray.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // SRC_OVER layers the fill over whatever is already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);

        // The text paint's size and colour are fixed here and not changed later.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so the text lands on top of it.
        drawBackground(canvas);
        drawText(canvas);
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {

        Path path = new Path();

        int width = getWidth();
        int height = getHeight();

        // The check runs on every draw, so the layout must give equal width and height before the
        // first draw.
        if (width != height) {
            throw new IllegalStateException("SlantedTextView's width must equal to height");
        }

        switch (mode) {
            case LEFT_TOP:
                path = buildPathTopLeft(path, width, height);
                break;

            case RIGHT_BOTTOM:
                path = buildPathBottomRight(path, width, height);
                break;

            case LEFT_BOTTOM:
                path = buildPathBottomLeft(path, width, height);
                break;

            case LEFT_BOTTOM_EDGE:
                path = buildPathBottomLeftEdge(path, width, height);
                break;

            case DIAGONAL:
                path = buildPathDiagonal(path, width, height);
                break;

            case RIGHT_EDGE:
                path = buildPathRightEdge(path, width, height);
                break;

            case BOTTOM_EDGE:
                path = buildPathBottomEdge(path, width, height);
                break;

            case RIGHT_TOP_EDGE:
                path = buildPathTopRightEdge(path, width, height);
                break;
        }

        // Closing joins the last point back to the start, completing each triangle or band.
        path.close();

        canvas.drawPath(path, paint);
        canvas.save();
    }

    /**
     * 创建左上角的Path
     */
    private Path buildPathTopLeft(Path path, int width, int height) {
        // This is a strip inside the top-left triangle. For side 100 and slant 40 it runs (100,0)
        // → (0,100) → (0,60) → (60,0), lying between the lines x+y=100 and x+y=60.
        path.moveTo(width, 0);
        path.lineTo(0, height);
        path.lineTo(0, height - slantedLength);
        path.lineTo(width - slantedLength, 0);
        return path;
    }

    /**
     * 创建右下角的Path
     */
    private Path buildPathBottomRight(Path path, int width, int height) {
        // There is no moveTo, so the path starts at (0,0). For side 100 and slant 40 it runs (0,0)
        // → (100,100) → (100,60) → (40,0), a strip above the main diagonal.
        path.lineTo(width, height);
        path.lineTo(width, height - slantedLength);
        path.lineTo(slantedLength, 0);
        return path;
    }

    /**
     * 创建左下角的Path
     */
    private Path buildPathBottomLeft(Path path, int width, int height) {
        // This also starts at (0,0): (0,0) → (w,h) → (w−s,h) → (0,s), a strip below the main
        // diagonal.
        path.lineTo(width, height);
        path.lineTo(width - slantedLength, height);
        path.lineTo(0, slantedLength);
        return path;
    }

    /**
     * 创建左边的Path
     */
    private Path buildPathBottomLeftEdge(Path path, int width, int height) {
        // This is a four-point band in the lower-right: (0,h) → (s,h) → (w,s) → (w,0).
        path.moveTo(0, height);
        path.lineTo(slantedLength, height);
        path.lineTo(width, slantedLength);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * 创建对角线的Path
     */
    private Path buildPathDiagonal(Path path, int width, int height) {
        // This is a triangle from (0,0) to (0,h) to (w,0), the half of the square above the
        // anti-diagonal.
        path.lineTo(0, height);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * 创建右边的Path
     */
    private Path buildPathRightEdge(Path path, int width, int height) {
        // This is a triangle from (0,0) to (w,0) to (w,h), the half above the main diagonal.
        path.lineTo(width, 0);
        path.lineTo(width, height);
        return path;
    }

    /**
     * 创建底部的Path
     */
    private Path buildPathBottomEdge(Path path, int width, int height) {
        // This is a triangle from (0,0) to (w,h) to (0,h), the half below the main diagonal.
        path.lineTo(width, height);
        path.lineTo(0, height);
        return path;
    }

    /**
     * 创建顶部右角的Path
     */
    private Path buildPathTopRightEdge(Path path, int width, int height) {
        // This is a triangle from (0,h) to (w,h) to (w,0), the half below the anti-diagonal.
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * 画文本
     */
    private void drawText(Canvas canvas) {
        // The text area is the canvas reduced by half the slant. A 100 px canvas with slant 40
        // gives 80 × 80.
        int maxWidth = (int) (canvas.getWidth() - slantedLength / 2);
        int maxHeight = (int) (canvas.getHeight() - slantedLength / 2);

        float[] xy = computeTextPosition(canvas, maxWidth, maxHeight);
        // The array holds the baseline origin at [0] and [1], the rotation pivot at [2] and [3],
        // and the angle in degrees at [4].
        float x = xy[0], y = xy[1], rx = xy[2], ry = xy[3], rotate = xy[4];

        canvas.rotate(rotate, rx, ry);
        canvas.drawText(text, x, y, textPaint);
    }

    private float[] computeTextPosition(Canvas canvas, int width, int height) {
        // Half the slant, truncated, shifts the text box and the pivot toward the band for the
        // shifted modes.
        int c = (int)(slantedLength / 2);
        float[] xy = new float[5];

        switch (mode) {
            case LEFT_TOP:
            case DIAGONAL:
                // The text box is centred in the reduced area. Take an area of 80 × 80 with text
                // 30 wide and 12 tall: left becomes 25 and top becomes 34. The text then rotates
                // −45° about (40,40).
                Rect bounds = new Rect(0, 0, width, height);
                RectF targetRect = new RectF(bounds);
                targetRect.right = textPaint.measureText(text, 0, text.length());
                targetRect.bottom = textPaint.descent() - textPaint.ascent();
                targetRect.left += (bounds.width() - targetRect.right) / 2.0f;
                targetRect.top += (bounds.height() - targetRect.bottom) / 2.0f;


                float x = targetRect.left;
                // Subtracting the negative ascent moves down from the box top to the text
                // baseline.
                float y = targetRect.top - textPaint.ascent();

                xy[0] = x;
                xy[1] = y;

                // 旋转点
                xy[2] = width/2;
                xy[3] = height/2;

                xy[4] = -45;
                break;

            case RIGHT_BOTTOM:
            case RIGHT_EDGE:
                // The box and pivot shift right by c, and the text turns +45°.
                bounds = new Rect(c, 0, width + c, height);
                targetRect = new RectF(bounds);
                targetRect.right = textPaint.measureText(text, 0, text.length());
                targetRect.bottom = textPaint.descent() - textPaint.ascent();
                targetRect.left += (bounds.width() - targetRect.right) / 2.0f;
                targetRect.top += (bounds.height() - targetRect.bottom) / 2.0f;

                x = targetRect.left;
                y = targetRect.top - textPaint.ascent();

                xy[0] = x;
                xy[1] = y;
                xy[2] = width/2 + c;
                xy[3] = height/2;
                xy[4] = 45;
                break;

            case LEFT_BOTTOM:
            case BOTTOM_EDGE:
                // Here they shift down by c instead, with the pivot at (w/2, h/2 + c), and the
                // text turns +45°.
                bounds = new Rect(0, c, width, height + c);
                targetRect = new RectF(bounds);
                targetRect.right = textPaint.measureText(text, 0, text.length());
                targetRect.bottom = textPaint.descent() - textPaint.ascent();
                targetRect.left += (bounds.width() - targetRect.right) / 2.0f;
                targetRect.top += (bounds.height() - targetRect.bottom) / 2.0f;

                x = targetRect.left;
                y = targetRect.top - textPaint.ascent();

                xy[0] = x;
                xy[1] = y;
                xy[2] = width/2;
                xy[3] = height/2 + c;
                xy[4] = 45;
                break;
            case LEFT_BOTTOM_EDGE:
            case RIGHT_TOP_EDGE:
                // Here they shift by c on both axes, and the text turns −45°.
                bounds = new Rect(c, c, width + c, height + c);
                targetRect = new RectF(bounds);
                targetRect.right = textPaint.measureText(text, 0, text.length());
                targetRect.bottom = textPaint.descent() - textPaint.ascent();
                targetRect.left += (bounds.width() - targetRect.right) / 2.0f;
                targetRect.top += (bounds.height() - targetRect.bottom) / 2.0f;

                x = targetRect.left;
                y = targetRect.top - textPaint.ascent();

                xy[0] = x;
                xy[1] = y;
                xy[2] = width/2 + c;
                xy[3] = height/2 + c;
                xy[4] = -45;
                break;
        }
        return xy;
    }

    /**
     * The method returns this so calls can be chained. postInvalidate may be called from any
     * thread.
     */
    public SlantedTextView setText(String text) {
        this.text = text;
        postInvalidate();
        return this;
    }

    public String getText() {return text;}

    public int getMode() {
        // The result is one of the mode constants, or any other int the attribute supplied.
        return mode;
    }
}
