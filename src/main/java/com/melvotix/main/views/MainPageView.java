/*
 * Abstract base for main-screen pages that adds nothing to ToggleView; both constructors pass the
 * context, parent view and any extra arguments straight to it.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.melvotix.common.views.ToggleView;

public abstract class MainPageView extends ToggleView {

    public MainPageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public MainPageView(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

}
