/*
 * Attached as an OnItemTouchListener, every event goes to a GestureDetector. onDown clears the
 * sliding holder; onScroll, once a drag step is more horizontal than vertical, takes the holder
 * under the gesture's start and shifts its itemView by the finger's distance from the down point,
 * held at zero against the allowed direction. On up or cancel releaseSlide animates the item back
 * and clears the holder. While a holder slides, onInterceptTouchEvent returns true so the
 * RecyclerView sends the events to onTouchEvent instead of scrolling.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helper for a RecyclerView: a single tap on an item is passed to the listener's
 * stopPlayback, and, when the listener enables sliding, a sideways drag in the item's slide
 * direction (1 to the right, -1 to the left) moves it and lets it spring back on release.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    private final ItemSlideListener listener;
    private final GestureDetectorCompat gestureDetector;
    /**
     * Non-null from the first horizontal scroll step of a gesture until up or cancel.
     */
    private RecyclerView.ViewHolder slidingHolder;

    public ItemSlideHelper(Context context, ItemSlideListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                slidingHolder = null;
                // Returning true keeps the detector tracking the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = ItemSlideHelper.this.listener.findViewUnder(e.getX(), e.getY());
                if (view != null) {
                    ItemSlideHelper.this.listener.stopPlayback(ItemSlideHelper.this.listener.getViewHolder(view));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The start event can be null, in which case no slide starts.
                if (!ItemSlideHelper.this.listener.isSlideEnabled() || e1 == null) {
                    return false;
                }
                if (slidingHolder == null) {
                    View view = ItemSlideHelper.this.listener.findViewUnder(e1.getX(), e1.getY());
                    // Tested on each step until one is more horizontal than vertical, so a drag
                    // that begins vertically can still turn into a slide.
                    if (view == null || Math.abs(distanceX) <= Math.abs(distanceY)) {
                        return false;
                    }
                    slidingHolder = ItemSlideHelper.this.listener.getViewHolder(view);
                }
                // getViewHolder may hand back null, and then nothing moves.
                if (slidingHolder == null) {
                    return false;
                }
                int direction = ItemSlideHelper.this.listener.getSlideDirection(slidingHolder);
                // Measured from the down point rather than summing distanceX, so the item follows
                // the finger exactly.
                float dx = e2.getX() - e1.getX();
                // With direction -1, moving right 30 px gives dx * direction = -30 and the item
                // stays at 0, while moving left gives -30; direction 0 pins it.
                if (direction == 0 || dx * direction < 0) {
                    dx = 0;
                }
                slidingHolder.itemView.setTranslationX(dx);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Runs after the detector so an up in this same event still resets the item.
        releaseSlide(e);
        return slidingHolder != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        releaseSlide(e);
    }

    private void releaseSlide(MotionEvent e) {
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && slidingHolder != null) {
            // Springs back over 200 ms.
            slidingHolder.itemView.animate().translationX(0).setDuration(200).start();
            slidingHolder = null;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ItemSlideListener {
        RecyclerView.ViewHolder getViewHolder(View childView);

        View findViewUnder(float x, float y);

        boolean isSlideEnabled();

        /**
         * 1 allows a slide to the right, -1 to the left and 0 none.
         */
        int getSlideDirection(RecyclerView.ViewHolder holder);

        /**
         * Called for a single tap on the item.
         */
        void stopPlayback(RecyclerView.ViewHolder holder);
    }
}
