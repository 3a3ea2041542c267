/*
 * Builds styled CharSequences for text views. Each method copies the text into a new
 * SpannableString and attaches spans over a range, leaving the input unchanged. Ranges follow the
 * Spannable rules, so 0 <= start <= end <= length must hold or setSpan throws.
 */
package com.melvotix.common.util;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

public class SpanUtils {

    /**
     * 变色并设置大小
     *
     * @param text     text
     * @param start    start
     * @param end      end
     * @param relSize  relSize
     * @param colorRes colorRes
     */
    public static CharSequence setRelativeSizeAndColor(CharSequence text, int start, int end, float relSize, int colorRes) {
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan span = new RelativeSizeSpan(relSize);
        // colorRes is used as the color value itself, not looked up as a resource id, so callers
        // must pass a resolved ARGB int.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorRes);
        // INCLUSIVE_EXCLUSIVE means text later inserted at start takes on the style and text
        // inserted at end does not; both spans cover the same range.
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 变色
     *
     * @param text     text
     * @param start    start
     * @param end      end
     * @param colorRes colorRes
     */
    public static CharSequence setColorSpan(CharSequence text, int start, int end, int colorRes) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(colorRes);
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置文本点击事件
     *
     * @param text         text
     * @param clickText    clickText
     * @param color        color
     * @param underline    underline
     * @param clickListner clickListner
     */
    public static CharSequence setClickableSpan(final String text, String clickText, final int color, final boolean underline, final OnSpanClickListener clickListner) {
        SpannableString spannableString = new SpannableString(text);
        // Only the first "@" followed by clickText is linked, and end adds 1 for the "@". For "hi
        // @Tom ok" with "Tom", start is 3 and end is 7, so the span covers "@Tom".
        final int start = text.indexOf("@" + clickText);
        // If the mention is not found, the text comes back with no span.
        if (start > -1) {
            final int end = start + clickText.length() + 1;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (clickListner != null) {
                        // The listener receives the mention with its leading "@", e.g. "@Tom".
                        clickListner.onSpanClick(text.subSequence(start, end));
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Replaces the default link styling. The text view needs a movement method
                    // such as LinkMovementMethod for onClick to fire.
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public interface OnSpanClickListener {
        void onSpanClick(CharSequence value);
    }
}
