/*
 * ScrollView that takes a gesture away from its children only while the movement is mostly
 * vertical, and reports each scroll change to an optional listener. onInterceptTouchEvent adds up
 * absolute x and y movement from ACTION_DOWN onward, and it intercepts once the vertical total is
 * larger. Horizontal drags therefore stay with the children.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;
    /**
     * Null means no listener, and scroll changes are then not reported.
     */
    private ScrollListener scrollListener=null;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setScrollViewListener(ScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 横向拖动不拦截，纵向拖动时拦截子控件的事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals reset at each new gesture, so distance never carries over from an earlier
                // touch.
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Sums distance, not net displacement: moving 10px right and then 10px left adds
                // 20 to totalDx.
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Example: totalDx 12 and totalDy 5 returns false, leaving the gesture with the
                // children; a tie also goes to the children.
                if (totalDx >= totalDy) {
                    return false;
                }
                // Once this returns true, the ScrollView itself handles the rest of the gesture.
                return true;
        }
        // ACTION_DOWN falls through to the parent so the ScrollView records the start of the
        // gesture; other actions get the default behaviour.
        return super.onInterceptTouchEvent(ev);

    }
    public interface ScrollListener
    {
        void onScrollChanged2(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy);
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if(scrollListener != null)
        {
            // Called after super, so the view has already scrolled to x, y when the listener runs.
            scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }
}
