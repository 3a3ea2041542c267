/*
 * Turns AppBarLayout offset callbacks into three coarse states and calls onStateChanged only when
 * the state differs from the last one seen.
 */
package com.melvotix.main.listener;

import android.support.design.widget.AppBarLayout;

/* AppBarLayout 的折叠状态监听器 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int EXPANDED = 1;
    public static final int COLLAPSED = 3;
    public static final int INTERMEDIATE = 2;

    /**
     * Starts at 0, which matches none of the three constants, so the first offset callback always
     * reports a state.
     */
    private int state;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means fully expanded. Offsets are negative while scrolling, so their magnitude
        // is compared with the total scroll range; with a range of 300, an offset of -300 gives
        // COLLAPSED and -120 gives INTERMEDIATE.
        if (i == 0) {
            if (state != EXPANDED) {
                onStateChanged(appBarLayout, EXPANDED);
            }
            state = EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != COLLAPSED) {
                onStateChanged(appBarLayout, COLLAPSED);
            }
            state = COLLAPSED;
        } else {
            if (state != INTERMEDIATE) {
                onStateChanged(appBarLayout, INTERMEDIATE);
            }
            state = INTERMEDIATE;
        }
    }

    /*
     * @param state
     *            The new state of the listener 可能的值为: EXPANDED, COLLAPSED,
     *            or INTERMEDIATE
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
