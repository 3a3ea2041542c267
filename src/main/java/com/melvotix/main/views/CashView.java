/*
 * Subclass of AbsProfitView that only supplies the type name "cash"; everything else is inherited
 * from that base class.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 现金收益
 */
public class CashView extends AbsProfitView {

    public CashView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public String getTypeName() {
        return "cash";
    }
}
