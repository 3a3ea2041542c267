/*
 * Builds styled CharSequences for display. One method covers a whole string with a single icon
 * image, and the other swaps bracketed emoji tokens for images and appends a grey, smaller suffix.
 * Sizes come from dp constants computed once at class load, and the color and size spans are
 * static instances shared by every call.
 */
package com.melvotix.video.c;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.EmojiResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpans {

    private static ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFC8C8C8);
    private static AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
    private static final int iconSize = DisplayUtils.dpToPx(20);
    private static final int emojiSize = DisplayUtils.dpToPx(16);
    /**
     * Matches a square-bracketed run of one or more CJK ideographs or word characters. For
     * example, in "hi[smile]" the match "[smile]" covers indices 2 to 9.
     */
    private static final Pattern emojiPattern = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]");

    /**
     * The image span covers the full text, so the text only acts as a placeholder for the icon and
     * never shows.
     */
    public static CharSequence buildIconText(String text, int res) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Drawable drawable = ContextCompat.getDrawable(CommonAppContext.instance, res);
        drawable.setBounds(0, 0, iconSize, iconSize);
        ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        builder.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static CharSequence buildEmojiText(String text, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String match = matcher.group();
            Integer res = EmojiResolver.getFaceImageRes(match);
            // Tokens that EmojiResolver does not know, or that map to resource 0, stay as plain
            // text.
            if (res != null && res != 0) {
                Drawable drawable = ContextCompat.getDrawable(CommonAppContext.instance, res);
                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    int start = matcher.start();
                    builder.setSpan(span, start, start + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The start is read before the append, so both spans cover exactly the suffix. For
        // example, text "ab" with suffix " 3m" gives spans from 2 to 5, and the suffix is shown at
        // 12dip.
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(colorSpan, start, start + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, start, start + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
