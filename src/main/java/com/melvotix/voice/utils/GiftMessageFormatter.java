/*
 * Renders a gift event into a TextView as coloured text: sender nickname, a fixed verb, receiver
 * nickname and gift name, then the gift icon when it loads, then an "x" count. The text is set
 * only from the image-load callbacks, with the icon in onLoadReady and without it in
 * onLoadCleared. buildGiftSpannable colours the names at fixed offsets into the joined string, so
 * the string layout and those offsets must change together.
 */
package com.melvotix.voice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melvotix.common.custom.VerticalImageSpan;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.im.bean.ImGroupVoiceEventBean;

public class GiftMessageFormatter {

    public static void bindGiftText(Context context, TextView content, ImGroupVoiceEventBean.GiftDTO gift) {
        if (gift == null) {
            return;
        }
        // A null gift returns before loading and leaves the view unchanged, and a null content
        // view makes both callbacks skip the update.
        ImageLoader.loadImageWithCallback(context, gift.getGifticon(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadReady(Drawable drawable) {
                if (content != null) {
                    SpannableStringBuilder builder = buildGiftSpannable(gift);
                    appendIcon(builder, drawable);
                    appendCount(builder, gift.getGiftcount());
                    content.setText(builder);
                }
            }

            @Override
            public void onLoadCleared() {
                if (content != null) {
                    SpannableStringBuilder builder = buildGiftSpannable(gift);
                    appendCount(builder, gift.getGiftcount());
                    content.setText(builder);
                }
            }
        });
    }

    public static SpannableStringBuilder buildGiftSpannable(ImGroupVoiceEventBean.GiftDTO gift) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String giftContent = gift.getUser_nickname() + " 赠送 " + gift.getTouser_nickname() + " " + gift.getGiftname();

        int fromNickLength = gift.getUser_nickname().length();
        int toNickLength = gift.getTouser_nickname().length();
        int giftNameLength = gift.getGiftname().length();
        builder.append(giftContent);
        builder.setSpan(new ForegroundColorSpan(0xFFFF8EAE), 0, fromNickLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets assume a four-character separator between the names and one space before the
        // gift name. With sender "Ann" (3) and receiver "Bo" (2), the receiver spans 7 to 9 and
        // the gift name starts at 10.
        builder.setSpan(new ForegroundColorSpan(0xFFFF8EAE), fromNickLength + 4, fromNickLength + toNickLength + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFFFCD7A), fromNickLength + toNickLength + 5, fromNickLength + toNickLength + 5 + giftNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static void appendIcon(SpannableStringBuilder builder, Drawable drawable) {
        int start = builder.length();
        if (drawable != null) {
            // The image span covers only the first of the two spaces, leaving the second as a gap
            // before the count, and the icon is drawn 23 dp square.
            builder.append("  ");
            drawable.setBounds(0, 0, DisplayUtils.dpToPx(23), DisplayUtils.dpToPx(23));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            builder.setSpan(imageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void appendCount(SpannableStringBuilder builder, int count) {
        int startIndex = builder.length();
        String content = "x" + count;
        builder.append(content);
        // The whole count text takes the gift-name colour, for example "x5" for a count of 5.
        builder.setSpan(new ForegroundColorSpan(0xFFFFCD7A), startIndex, startIndex + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
