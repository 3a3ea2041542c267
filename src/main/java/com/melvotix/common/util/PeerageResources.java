/*
 * Maps a peerage grade, given as a decimal string, to an icon, a rank name and a background
 * drawable. Every getter clamps grades above 20 down to 20. The getters differ in how they treat
 * empty input and grade 0. Text that is not a number makes Integer.parseInt throw
 * NumberFormatException, and no getter catches it.
 */
package com.melvotix.common.util;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.melvotix.common.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class PeerageResources {

	/**
	 * Holds grades 0 to 20. Icon 0 is reachable only through getIconResClamped, because getIconRes
	 * returns 0 for grade 0 before the lookup.
	 */
	private static SparseIntArray iconRes = new SparseIntArray();

	static {
		iconRes.put(0, R.mipmap.icon_peerage0);
		iconRes.put(1, R.mipmap.icon_peerage1);
		iconRes.put(2, R.mipmap.icon_peerage2);
		iconRes.put(3, R.mipmap.icon_peerage3);
		iconRes.put(4, R.mipmap.icon_peerage4);
		iconRes.put(5, R.mipmap.icon_peerage5);
		iconRes.put(6, R.mipmap.icon_peerage6);
		iconRes.put(7, R.mipmap.icon_peerage7);
		iconRes.put(8, R.mipmap.icon_peerage8);
		iconRes.put(9, R.mipmap.icon_peerage9);
		iconRes.put(10, R.mipmap.icon_peerage10);
		iconRes.put(11, R.mipmap.icon_peerage11);
		iconRes.put(12, R.mipmap.icon_peerage12);
		iconRes.put(13, R.mipmap.icon_peerage13);
		iconRes.put(14, R.mipmap.icon_peerage14);
		iconRes.put(15, R.mipmap.icon_peerage15);
		iconRes.put(16, R.mipmap.icon_peerage16);
		iconRes.put(17, R.mipmap.icon_peerage17);
		iconRes.put(18, R.mipmap.icon_peerage18);
		iconRes.put(19, R.mipmap.icon_peerage19);
		iconRes.put(20, R.mipmap.icon_peerage20);
	}

	/**
	 * Names start at grade 1 with no entry for 0. getName lifts both empty input and grade 0 to
	 * grade 1.
	 */
	private static final Map<Integer, String> names;
	static {
		names = new LinkedHashMap<>();
		names.put(1, "平民");
		names.put(2, "童生");
		names.put(3, "秀才");
		names.put(4, "举人");
		names.put(5, "解元");
		names.put(6, "贡生");
		names.put(7, "会元");
		names.put(8, "进士");
		names.put(9, "探花");
		names.put(10, "榜眼");
		names.put(11, "状元");
		names.put(12, "征士郎");
		names.put(13, "儒林郎");
		names.put(14, "奉直大夫");
		names.put(15, "朝议大夫");
		names.put(16, "中仪大夫");
		names.put(17, "通奉大夫");
		names.put(18, "光禄大夫");
		names.put(19, "荣耀侯爵");
		names.put(20, "至尊帝王");
	}

	/**
	 * Covers grades 0 to 20, the same range as iconRes.
	 */
	private static final Map<Integer, Integer> backgroundRes;
	static {
		backgroundRes = new LinkedHashMap<>();
		backgroundRes.put(0, R.drawable.bg_peerage_0);
		backgroundRes.put(1, R.drawable.bg_peerage_1);
		backgroundRes.put(2, R.drawable.bg_peerage_2);
		backgroundRes.put(3, R.drawable.bg_peerage_3);
		backgroundRes.put(4, R.drawable.bg_peerage_4);
		backgroundRes.put(5, R.drawable.bg_peerage_5);
		backgroundRes.put(6, R.drawable.bg_peerage_6);
		backgroundRes.put(7, R.drawable.bg_peerage_7);
		backgroundRes.put(8, R.drawable.bg_peerage_8);
		backgroundRes.put(9, R.drawable.bg_peerage_9);
		backgroundRes.put(10, R.drawable.bg_peerage_10);
		backgroundRes.put(11, R.drawable.bg_peerage_11);
		backgroundRes.put(12, R.drawable.bg_peerage_12);
		backgroundRes.put(13, R.drawable.bg_peerage_13);
		backgroundRes.put(14, R.drawable.bg_peerage_14);
		backgroundRes.put(15, R.drawable.bg_peerage_15);
		backgroundRes.put(16, R.drawable.bg_peerage_16);
		backgroundRes.put(17, R.drawable.bg_peerage_17);
		backgroundRes.put(18, R.drawable.bg_peerage_18);
		backgroundRes.put(19, R.drawable.bg_peerage_19);
		backgroundRes.put(20, R.drawable.bg_peerage_20);
	}

	/**
	 * Empty input and grade 0 both return 0, meaning no icon. For example, "0" gives 0 and "25" is
	 * clamped to icon 20.
	 */
	public static int getIconRes(String grade) {
		if (TextUtils.isEmpty(grade)) {
			return 0;
		} else {
			int g = Integer.parseInt(grade);
			if (g == 0) {
				return 0;
			}
			if (g > 20) {
				g = 20;
			}
			return iconRes.get(g);
		}
	}

	/**
	 * Unlike getIconRes, grade 0 returns icon_peerage0, and only empty input returns 0.
	 */
	public static int getIconResClamped(String grade) {
		if (TextUtils.isEmpty(grade)) {
			return 0;
		} else {
			int g = Integer.parseInt(grade);
			if (g > 20) {
				g = 20;
			}
			return iconRes.get(g);
		}
	}

	/**
	 * Both empty input and "0" give grade 1's name, while "25" gives grade 20's.
	 */
	public static String getName(String grade) {
		if (TextUtils.isEmpty(grade)) {
			return names.get(1);
		} else {
			int g = Integer.parseInt(grade);
			if (g == 0) {
				g = 1;
			} else if (g > 20) {
				g = 20;
			}
			return names.get(g);
		}
	}

	/**
	 * Empty input gives grade 1's background, but "0" gives bg_peerage_0, unlike getName, which
	 * lifts 0 to 1.
	 */
	public static int getBackgroundRes(String grade) {
		if (TextUtils.isEmpty(grade)) {
			return backgroundRes.get(1);
		} else {
			int g = Integer.parseInt(grade);
			if (g > 20) {
				g = 20;
			}
			return backgroundRes.get(g);
		}
	}
}
