/*
 * Subclass of AbsProfitView that only supplies the type name "exchange"; everything else is
 * inherited from that base class.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 兑换收益
 */

public class ExchangeView extends AbsProfitView {

    public ExchangeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public String getTypeName() {
        return "exchange";
    }
}
