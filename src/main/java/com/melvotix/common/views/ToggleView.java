/*
 * Base view that keeps an enabled flag and a one-time first-run flag, and offers empty hooks for
 * index changes, selection changes and resets that subclasses can override.
 */
package com.melvotix.common.views;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ToggleView extends BaseView {
    /**
     * False until setEnabled is called; nothing in this class reads it except isEnabled.
     */
    private boolean enabled;
    protected boolean firstRun = true;

    /** Returns true only on the first call. */
    protected boolean consumeFirstRun() {
        if (firstRun) {
            firstRun = false;
            return true;
        }
        return false;
    }

    public ToggleView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public ToggleView(Context context, ViewGroup parent,Object... params) {
        super(context, parent,params);
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Does nothing here; a subclass overrides it to react to a new position.
     */
    public void onIndexChanged(int position) {
    }

    public void onStateChanged(int position, boolean selected) {

    }

    public void onReset() {

    }

}
