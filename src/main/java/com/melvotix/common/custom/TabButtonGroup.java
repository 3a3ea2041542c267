/*
 * Strip of TabButtons that keeps exactly one of them checked. onFinishInflate casts every child to
 * TabButton, so every child must be one. It tags each child with its index and routes clicks to
 * onClick, which feeds setCurPosition. That method unchecks the old button, checks the new one
 * and, if a ViewPager is attached, jumps the pager to the same page.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabButtonGroup extends LinearLayout implements View.OnClickListener {

    private TabButton[] tabButtons;
    /**
     * Starts at 0, so the first child is taken as the checked tab until a click moves it.
     */
    private int curPosition;
    private ViewPager viewPager;

    public TabButtonGroup(Context context) {
        this(context, null);
    }

    public TabButtonGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButtonGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int buttonCount = getChildCount();
        if (buttonCount > 0) {
            tabButtons = new TabButton[buttonCount];
            int index = 0;
            while (index < buttonCount) {
                View tabButton = getChildAt(index);
                tabButton.setTag(index);
                tabButton.setOnClickListener(this);
                tabButtons[index] = (TabButton) tabButton;
                index++;
            }
        }
    }

    public void setCurPosition(int position) {
        // Re-selecting the current tab returns early, leaving the buttons and the pager untouched.
        if (position == curPosition) return;
        tabButtons[curPosition].setChecked(false);
        tabButtons[position].setChecked(true);
        curPosition = position;
        // false jumps straight to the page without a scroll animation.
        if (viewPager != null) viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onClick(View v) {
        Object num = v.getTag();
        // The tag is the Integer set in onFinishInflate, unboxed here to the child's index.
        if (num != null) setCurPosition((int) num);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void release() {
        if (tabButtons != null) {
            for (TabButton tabButton : tabButtons) {
                if (tabButton != null) tabButton.release();
            }
        }
    }

}
