/*
 * Turns chat text into styled text for a TextView by drawing images over parts of it.
 * buildIconSpan overlays one drawable on an entire prefix string. buildEmojiSpan scans for
 * bracketed tokens and replaces each token that EmojiResolver maps to a resource id with that
 * drawable. Both methods size images to the same square iconSize and bottom-align them with the
 * text.
 */
package com.melvotix.im.chat2;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.EmojiResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtils {
    private static ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(0xFFC8C8C8);
    private static AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
    /**
     * Converted from dp once, when the class loads, so images scale with screen density; both
     * methods use this square size.
     */
    private static final int iconSize = DisplayUtils.dpToPx(20);

    private static final int emojiSize = DisplayUtils.dpToPx(16);
    /**
     * Matches '[' then one or more CJK ideographs in U+4E00–U+9FA5 or word characters, then ']',
     * for example "[ok]"; "[]" and tokens with spaces or punctuation inside do not match.
     */
    private static final Pattern emojiPattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]");

    /**
     * The span covers every character of prefix, so those characters act only as a placeholder and
     * the icon is drawn in their place.
     */
    public static CharSequence buildIconSpan(String prefix, int resId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        Drawable drawable = ContextCompat.getDrawable(CommonAppContext.instance, resId);
        // An ImageSpan draws a drawable within its bounds, so bounds must be set here; without
        // them the icon would not have the intended size.
        drawable.setBounds(0, 0, iconSize, iconSize);
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        builder.setSpan(imageSpan, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Returns the original String when no token resolves, so no copy is made; otherwise it returns
     * a builder copy of the text with one span per resolved token.
     */
    public static CharSequence buildEmojiSpan(String text) {
        Matcher matcher = emojiPattern.matcher(text);
        SpannableStringBuilder formatedStringBuilder = null;
        boolean hasChanged = false;
        while (matcher.find()) {
            String emoji = matcher.group();
            Integer emojiResourceId = EmojiResolver.getFaceImageRes(emoji); // 根据表情匹配资源id
            // Tokens that match the pattern but have no resource (null or 0) stay as plain text.
            if (emojiResourceId == null || emojiResourceId == 0) {
                continue;
            }
            hasChanged = true;
            // The builder is created lazily on the first resolved token; its indices equal the
            // matcher's because it copies the same text and spans never change the characters.
            if (formatedStringBuilder == null) {
                formatedStringBuilder = new SpannableStringBuilder(text);
            }
            Drawable drawable = ContextCompat.getDrawable(CommonAppContext.instance, emojiResourceId);
            if (drawable != null) {
                drawable.setBounds(0, 0, iconSize, iconSize); // 设置图片大小
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM); // 创建span对象
                int start = matcher.start();
                // Example: in "hi[ok]" the match starts at 2 and has length 4, so the span covers
                // indices 2 to 6.
                formatedStringBuilder.setSpan(span, start, emoji.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 在指定位置设置span对象
            }
        }
        // If a token resolved but getDrawable returned null, hasChanged is still true and the
        // builder is returned without a span for that token.
        return hasChanged ? formatedStringBuilder : text;
    }
}
