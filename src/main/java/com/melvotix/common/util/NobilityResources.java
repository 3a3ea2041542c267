/*
 * Maps nobility levels to Android resource IDs for type names, badges, icons, titles and content
 * text. Each table is filled once in a static block. Each getter is a single SparseIntArray
 * lookup, so a level missing from its table returns 0 rather than throwing. The type table covers
 * levels 1 to 6, the badge and icon tables 1 to 15, and the title and content tables 1 to 14.
 */
package com.melvotix.common.util;

import android.util.SparseIntArray;

import com.melvotix.common.R;

public class NobilityResources {

	/**
	 * Holds string IDs for levels 1 to 6; level 0 and levels above 6 have no entry.
	 */
	private static SparseIntArray typeRes = new SparseIntArray();
	static {
		typeRes.put(1, R.string.nobility_type_1);
		typeRes.put(2, R.string.nobility_type_2);
		typeRes.put(3, R.string.nobility_type_3);
		typeRes.put(4, R.string.nobility_type_4);
		typeRes.put(5, R.string.nobility_type_5);
		typeRes.put(6, R.string.nobility_type_6);
	}

	/**
	 * Privileges 1 to 15: the badge shows a privilege the level does not include, the icon one it
	 * does. SparseIntArray.get returns 0 for any other key.
	 */
	private static SparseIntArray badgeRes = new SparseIntArray();
	static {
		badgeRes.put(1, R.mipmap.icon_nobility_badge_1);
		badgeRes.put(2, R.mipmap.icon_nobility_badge_2);
		badgeRes.put(3, R.mipmap.icon_nobility_badge_3);
		badgeRes.put(4, R.mipmap.icon_nobility_badge_4);
		badgeRes.put(5, R.mipmap.icon_nobility_badge_5);
		badgeRes.put(6, R.mipmap.icon_nobility_badge_6);
		badgeRes.put(7, R.mipmap.icon_nobility_badge_7);
		badgeRes.put(8, R.mipmap.icon_nobility_badge_8);
		badgeRes.put(9, R.mipmap.icon_nobility_badge_9);
		badgeRes.put(10, R.mipmap.icon_nobility_badge_10);
		badgeRes.put(11, R.mipmap.icon_nobility_badge_11);
		badgeRes.put(12, R.mipmap.icon_nobility_badge_12);
		badgeRes.put(13, R.mipmap.icon_nobility_badge_13);
		badgeRes.put(14, R.mipmap.icon_nobility_badge_14);
		badgeRes.put(15, R.mipmap.icon_nobility_badge_15);
	}

	/**
	 * Uses the same keys, 1 to 15, as badgeRes, so a level's badge and icon can be looked up with
	 * the same number.
	 */
	private static SparseIntArray iconRes = new SparseIntArray();
	static {
		iconRes.put(1, R.mipmap.icon_nobility_icon_1);
		iconRes.put(2, R.mipmap.icon_nobility_icon_2);
		iconRes.put(3, R.mipmap.icon_nobility_icon_3);
		iconRes.put(4, R.mipmap.icon_nobility_icon_4);
		iconRes.put(5, R.mipmap.icon_nobility_icon_5);
		iconRes.put(6, R.mipmap.icon_nobility_icon_6);
		iconRes.put(7, R.mipmap.icon_nobility_icon_7);
		iconRes.put(8, R.mipmap.icon_nobility_icon_8);
		iconRes.put(9, R.mipmap.icon_nobility_icon_9);
		iconRes.put(10, R.mipmap.icon_nobility_icon_10);
		iconRes.put(11, R.mipmap.icon_nobility_icon_11);
		iconRes.put(12, R.mipmap.icon_nobility_icon_12);
		iconRes.put(13, R.mipmap.icon_nobility_icon_13);
		iconRes.put(14, R.mipmap.icon_nobility_icon_14);
		iconRes.put(15, R.mipmap.icon_nobility_icon_15);
	}

	/**
	 * Keys do not match the resource suffixes. Key 1 maps to nobility_title_1, but from key 2 on
	 * each key is one below its suffix, so key 5 gives nobility_title_6. No key maps to
	 * nobility_title_2.
	 */
	private static SparseIntArray titleRes = new SparseIntArray();
	static {
		titleRes.put(1, R.string.nobility_title_1);
		titleRes.put(2, R.string.nobility_title_3);
		titleRes.put(3, R.string.nobility_title_4);
		titleRes.put(4, R.string.nobility_title_5);
		titleRes.put(5, R.string.nobility_title_6);
		titleRes.put(6, R.string.nobility_title_7);
		titleRes.put(7, R.string.nobility_title_8);
		titleRes.put(8, R.string.nobility_title_9);
		titleRes.put(9, R.string.nobility_title_10);
		titleRes.put(10, R.string.nobility_title_11);
		titleRes.put(11, R.string.nobility_title_12);
		titleRes.put(12, R.string.nobility_title_13);
		titleRes.put(13, R.string.nobility_title_14);
		titleRes.put(14, R.string.nobility_title_15);
	}

	/**
	 * Uses the same key shift as titleRes: key 2 gives nobility_content_3, and no key maps to
	 * nobility_content_2.
	 */
	private static SparseIntArray contentRes = new SparseIntArray();
	static {
		contentRes.put(1, R.string.nobility_content_1);
		contentRes.put(2, R.string.nobility_content_3);
		contentRes.put(3, R.string.nobility_content_4);
		contentRes.put(4, R.string.nobility_content_5);
		contentRes.put(5, R.string.nobility_content_6);
		contentRes.put(6, R.string.nobility_content_7);
		contentRes.put(7, R.string.nobility_content_8);
		contentRes.put(8, R.string.nobility_content_9);
		contentRes.put(9, R.string.nobility_content_10);
		contentRes.put(10, R.string.nobility_content_11);
		contentRes.put(11, R.string.nobility_content_12);
		contentRes.put(12, R.string.nobility_content_13);
		contentRes.put(13, R.string.nobility_content_14);
		contentRes.put(14, R.string.nobility_content_15);
	}

	/**
	 * Returns 0 for any level outside 1 to 6.
	 */
	public static int getTypeRes(int level) {
		return typeRes.get(level);
	}

	/**
	 * Returns 0 for any level outside 1 to 15.
	 */
	public static int getBadgeRes(int level) {
		return badgeRes.get(level);
	}

	/**
	 * Returns 0 for any level outside 1 to 15, the same range as getBadgeRes.
	 */
	public static int getIconRes(int level) {
		return iconRes.get(level);
	}

	/**
	 * Only keys 1 to 14 are set, so level 15 returns 0 even though it has a badge and an icon.
	 */
	public static int getTitleRes(int level) {
		return titleRes.get(level);
	}

	/**
	 * Has the same range as getTitleRes, so level 15 returns 0 here as well.
	 */
	public static int getContentRes(int level) {
		return contentRes.get(level);
	}
}
