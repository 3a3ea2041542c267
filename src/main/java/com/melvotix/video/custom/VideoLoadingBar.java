/*
 * Draws a looping loading bar. A ValueAnimator drives progress from 0 to 1 every 500 ms, and
 * onDraw turns progress into a white bar that grows from the centre while it fades. setLoading
 * starts or stops the loop; release drops the animator.
 */
package com.melvotix.video.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频加载条：加载中时一条白线从中间向两边展开，循环播放。
 */
public class VideoLoadingBar extends View {

    private Paint paint;
    private ValueAnimator animator;
    /**
     * Lies in 0..1; it is written only by the animator and by setLoading(false).
     */
    private float progress;

    public VideoLoadingBar(Context context) {
        this(context, null);
    }

    public VideoLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            // The animator is built once and reused across start and stop, so repeated
            // setLoading(true) calls add no further update listeners.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(500);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            // Calling setLoading(true) again while the loop runs does not restart it from 0.
            if (!animator.isRunning()) {
                animator.start();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
            // Resetting to 0 gives a zero-width bar, so nothing visible stays on screen after
            // stopping.
            progress = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 400 and progress 0.5, half is 100 and center is 200. The bar spans
        // 100..300 with alpha (int)(255*0.5) = 127, and at progress 1 it is full width and fully
        // transparent.
        float half = getWidth() * progress / 2;
        float center = getWidth() / 2f;
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawRect(center - half, 0, center + half, getHeight(), paint);
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
        }
        // Once nulled, a later setLoading(true) builds a fresh animator.
        animator = null;
    }
}
