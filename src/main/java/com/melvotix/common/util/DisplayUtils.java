/*
 * Converts dp to pixels, using a density read once when the class loads.
 */
package com.melvotix.common.util;

import com.melvotix.common.CommonAppContext;

public class DisplayUtils {
	private static float density = CommonAppContext.instance.getResources().getDisplayMetrics().density;

	public static int dpToPx(int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) ((float) dp * density + 0.5F);
	}
}
