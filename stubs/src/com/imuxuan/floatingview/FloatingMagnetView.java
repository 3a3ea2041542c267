package com.imuxuan.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the FloatingView library (not served): a FrameLayout that can be dragged with a
 * finger and, when let go, snaps to the nearer side of its parent. A tap goes to the listener.
 */
public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener magnetViewListener;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children keep their own taps; a drag that starts on a child is taken over here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && movedBeyondSlop(event)) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || movedBeyondSlop(event)) {
                    dragging = true;
                    setX(downX + event.getRawX() - downRawX);
                    setY(downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else {
                    performClick();
                    if (magnetViewListener != null) {
                        magnetViewListener.onClick(this);
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean movedBeyondSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /**
     * Only x is animated, to the parent's very edge, while the library's view keeps a small margin
     * from the screen edge and also pulls y back inside the screen when it lets go.
     */
    private void moveToEdge() {
        if (!(getParent() instanceof View)) {
            return;
        }
        int parentWidth = ((View) getParent()).getWidth();
        float left = getX() + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth();
        animate().x(left).setDuration(200).start();
    }
}
