/*
 * Base view giving subclasses a one-time check: takeFirstRun reports true once, then false, using
 * the shared firstRun flag.
 */
package com.melvotix.common.views;

import android.content.Context;
import android.view.ViewGroup;

public abstract class OneShotView extends BaseView {
    /**
     * Protected, so a subclass can set it back to true to make takeFirstRun succeed again.
     */
    protected boolean firstRun = true;

    /** Returns true only on the first call. */
    protected boolean takeFirstRun() {
        if (firstRun) {
            firstRun = false;
            return true;
        }
        return false;
    }

    public OneShotView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public OneShotView(Context context, ViewGroup parent, Object... params) {
        super(context, parent, params);
    }
}
