/*
 * Builds styled text for gift displays: either a localized prefix followed by yellow-highlighted
 * text, or a number drawn as one image per digit.
 */
package com.melvotix.common.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.R;

public class GiftTextBuilder {

	/**
	 * A single span instance is shared by every builder that buildGiftText returns.
	 */
	private static ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFFDD00);

	public static SpannableStringBuilder buildGiftText(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String prefix = ResUtil.getString(R.string.live_send_gift_1);
		String s = prefix + " " + text;
		// The highlight starts where the prefix ends, so the joining space and the text are
		// colored. For example, prefix "ab" and text "x" give "ab x", highlighted from index 2 to
		// 4.
		int index = prefix.length();
		builder.append(s);
		builder.setSpan(highlightSpan, index, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	public static SpannableStringBuilder buildNumberSpans(int n) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String s = String.valueOf(n);
		builder.append(s);
		// Each digit character keeps its text but is covered by an image span for that digit. A
		// character that fails the numeric check stays plain text.
		for (int i = 0, len = s.length(); i < len; i++) {
			String t = String.valueOf(s.charAt(i));
			if (AmountFormatter.isNumeric(t)) {
				int resId = SexIconUtils.getDigitIcon(Integer.parseInt(t));
				Drawable drawable = ContextCompat.getDrawable(CommonAppContext.instance, resId);
				if (drawable != null) {
					// Every digit icon gets the same pixel size, 24 by 32 dp, before the span uses
					// it.
					drawable.setBounds(0, 0, DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(32));
					ImageSpan span = new ImageSpan(drawable);
					builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return builder;
	}
}
