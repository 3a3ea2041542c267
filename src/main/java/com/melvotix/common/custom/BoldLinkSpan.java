/*
 * Clickable span that draws its text in fake bold, opaque black and without underline, replacing
 * ClickableSpan's default link styling.
 */
package com.melvotix.common.custom;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BoldLinkSpan extends ClickableSpan {
    @Override
    public void onClick(@NonNull View widget) {

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setFakeBoldText(true);
        ds.setColor(0xFF000000);
        ds.setUnderlineText(false);
    }
}
