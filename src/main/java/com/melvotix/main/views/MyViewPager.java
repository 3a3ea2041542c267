/*
 * ViewPager whose swiping can be switched off. While isScroll is false, touch events are neither
 * intercepted nor handled, so drags do not change pages.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    //禁止滑动
    private boolean isScroll = true;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
             return super.onTouchEvent(ev);
        }
        // Returning false leaves the touch unconsumed, so the pager does not move; setCurrentItem
        // still changes pages.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        // Not intercepting lets child views keep receiving the whole gesture.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

}
