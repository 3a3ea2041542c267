/*
 * Pager tab title that scales between minScale and full size as its page enters or leaves. This
 * runs on top of the parent's colour fade. It switches the paint to fake bold once the page is at
 * least half in. onEnter and onLeave receive a 0–1 fraction, and setBlod touches the paint only
 * when the bold state actually flips.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.8f;
    private boolean bold;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变
        // The scale runs linearly from minScale to 1. With 0.8 and enterPercent 0.25, the scale is
        // 0.8 + 0.2 × 0.25 = 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);

        // Bold turns on at exactly half entered.
        setBlod(enterPercent >= 0.5);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);   // 实现颜色渐变
        // This mirrors onEnter: a leavePercent of 0 keeps full size, and 1 returns to minScale.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);

        // Bold stays on until the page is half gone.
        setBlod(leavePercent < 0.5);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        // A new value only takes effect on the next onEnter or onLeave, because the current scale
        // is left as it is.
        this.minScale = minScale;
    }

    private void setBlod(boolean blod) {
        // Comparing with the stored flag skips repeated paint changes across scroll frames.
        if (this.bold != blod) {
            this.bold = blod;
            TextPaint paint = getPaint();
            paint.setFakeBoldText(blod);
        }
    }

}
