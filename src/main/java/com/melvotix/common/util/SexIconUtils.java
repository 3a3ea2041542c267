/*
 * Maps a sex code to its icon and a digit to its number image. The digit table is filled once when
 * the class loads.
 */
package com.melvotix.common.util;

import android.util.SparseIntArray;

import com.melvotix.common.R;

/**
 * 性别图标与数字图片
 */
public class SexIconUtils {

    private static SparseIntArray digitIcons = new SparseIntArray();

    static {
        digitIcons.put(0, R.mipmap.icon_num_0);
        digitIcons.put(1, R.mipmap.icon_num_1);
        digitIcons.put(2, R.mipmap.icon_num_2);
        digitIcons.put(3, R.mipmap.icon_num_3);
        digitIcons.put(4, R.mipmap.icon_num_4);
        digitIcons.put(5, R.mipmap.icon_num_5);
        digitIcons.put(6, R.mipmap.icon_num_6);
        digitIcons.put(7, R.mipmap.icon_num_7);
        digitIcons.put(8, R.mipmap.icon_num_8);
        digitIcons.put(9, R.mipmap.icon_num_9);
    }

    /**
     * 1 is male, anything else female.
     */
    public static int getSexIcon(int sex) {
        return sex == 1 ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female;
    }

    /**
     * The image of one digit 0-9; 0 for anything else.
     */
    public static int getDigitIcon(int digit) {
        // SparseIntArray.get returns 0 for a missing key, so 10 or -1 give 0, which is not a real
        // resource id.
        return digitIcons.get(digit);
    }
}
