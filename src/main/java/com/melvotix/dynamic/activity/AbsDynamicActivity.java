package com.melvotix.dynamic.activity;

import com.melvotix.common.activity.AbsActivity;

/**
 * Base of the screens that host dynamics pages (main screen, user home). Pages ask the host to
 * refresh through refresh(); a host that has something to reload overrides it.
 */
public abstract class AbsDynamicActivity extends AbsActivity {

    public void refresh() {
    }
}
