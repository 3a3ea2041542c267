/*
 * A RatioImageView whose setChecked(false) removes the shown image; setChecked(true) changes
 * nothing, so callers set the checked image themselves.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class BonusItemView extends RatioImageView {
    public BonusItemView(Context context) {
        super(context);
    }

    public BonusItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BonusItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean check) {
        if (!check) {
            setImageDrawable(null);
        }
    }
}
