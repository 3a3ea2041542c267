/*
 * Maps skill ids 1 to 5 to a plain icon and to a data-style icon, held in two SparseIntArrays that
 * are filled once.
 */
package com.melvotix.common.util;

import android.util.SparseIntArray;

import com.melvotix.common.R;

/**
 * 技能图标
 */

public class SkillIcons {

    private static SparseIntArray normalIcons;
    private static SparseIntArray dataIcons;

    static {
        normalIcons = new SparseIntArray();
        normalIcons.put(1, R.mipmap.icon_skill_1);
        normalIcons.put(2, R.mipmap.icon_skill_2);
        normalIcons.put(3, R.mipmap.icon_skill_3);
        normalIcons.put(4, R.mipmap.icon_skill_4);
        normalIcons.put(5, R.mipmap.icon_skill_5);

        dataIcons = new SparseIntArray();
        dataIcons.put(1, R.mipmap.icon_skill_1_data);
        dataIcons.put(2, R.mipmap.icon_skill_2_data);
        dataIcons.put(3, R.mipmap.icon_skill_3_data);
        dataIcons.put(4, R.mipmap.icon_skill_4_data);
        dataIcons.put(5, R.mipmap.icon_skill_5_data);
    }

    public static int getSkillIcon(int id) {
        // Id 0 is treated as 1. Any other id outside 1 to 5 returns 0, the SparseIntArray default
        // for a missing key.
        if (id == 0) {
            id = 1;
        }
        return normalIcons.get(id);
    }

    public static int getSkillDataIcon(int id) {
        // Uses the same id rule as getSkillIcon, against the data icon set.
        if (id == 0) {
            id = 1;
        }
        return dataIcons.get(id);
    }
}
