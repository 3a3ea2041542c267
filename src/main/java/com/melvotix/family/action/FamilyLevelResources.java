/*
 * Maps a family level, given as a numeric string, to a drawable icon id and a string title id.
 * Both come from two static SparseIntArray tables for levels 1 to 6, and null or empty input falls
 * back to the level 1 entry.
 */
package com.melvotix.family.action;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.melvotix.family.R;

public class FamilyLevelResources {
    private static SparseIntArray levelIcons;
    private static SparseIntArray levelTitles;

    static {
        levelIcons = new SparseIntArray();
        levelIcons.put(1,R.mipmap.icon_family_level1);
        levelIcons.put(2,R.mipmap.icon_family_level2);
        levelIcons.put(3,R.mipmap.icon_family_level3);
        levelIcons.put(4,R.mipmap.icon_family_level4);
        levelIcons.put(5,R.mipmap.icon_family_level5);
        levelIcons.put(6,R.mipmap.icon_family_level6);
        levelTitles = new SparseIntArray();
        levelTitles.put(1,R.string.family_level1);
        levelTitles.put(2,R.string.family_level2);
        levelTitles.put(3,R.string.family_level3);
        levelTitles.put(4,R.string.family_level4);
        levelTitles.put(5,R.string.family_level5);
        levelTitles.put(6,R.string.family_level6);
    }

    public static int getLevelIcon(String level) {
        if (TextUtils.isEmpty(level)) {
            return levelIcons.get(1);
        }
        return levelIcons.get(Integer.parseInt(level));
    }

    public static int getLevelTitle(String level) {
        if (TextUtils.isEmpty(level)) {
            return levelTitles.get(1);
        }
        // The title key is the parsed level plus one, so "2" reads key 3. "6" reads key 7, which
        // is absent, so the result is 0, and a non-numeric string throws NumberFormatException.
        return levelTitles.get(Integer.parseInt(level) + 1);
    }
}
