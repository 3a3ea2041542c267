/*
 * Screen that only supplies its layout resource to the base activity.
 */
package com.melvotix.im.activity;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.im.R;

public class LocationActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }
}
