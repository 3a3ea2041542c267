/*
 * ViewFlipper that cycles its children every 3000 ms, sliding them with the marquee in and out
 * animations. The only constructor takes AttributeSet, so the view is built from a layout.
 * setViews replaces all children with the given views and gives each a click listener that reports
 * its index to the OnItemClickListener. It then starts flipping.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.melvotix.common.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Stays false, so the animation durations come from the animation resources and animDuration
     * is not applied.
     */
    private boolean customDuration = false;
    private int flipInterval = 3000;
    private int animDuration = 500;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        setFlipInterval(flipInterval);
        Animation animInRight = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (customDuration) animInRight.setDuration(animDuration);
        setInAnimation(animInRight);
        Animation animOutRight = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (customDuration) animOutRight.setDuration(animDuration);
        setOutAnimation(animOutRight);
    }

    public void setViews(final List<View> views) {
        // A null or empty list keeps the current children and flipping state.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int index = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setViews still receives
                    // clicks.
                    if (itemClickListener != null) itemClickListener.onItemClick(index, views.get(index));
                }
            });
            // A view can have only one parent, and addView throws if it already has one. The view
            // is detached first, which also removes every sibling from that old parent.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) parent.removeAllViews();
            addView(views.get(i));
        }

        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

}
