/*
 * Maps small integer codes to drawable ids using static SparseIntArray tables that are filled once
 * when the class loads. Only the home, cash and empty tables have getters here.
 */
package com.melvotix.common.util;

import android.util.SparseIntArray;

import com.melvotix.common.R;

// 状态图标映射
public class StatusIconMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so each getter yields 0 for an unknown code,
     * such as getHomeIcon(4) or getCashIcon(0).
     */
    private static SparseIntArray homeIcons = new SparseIntArray();
    private static SparseIntArray cashIcons;
    private static SparseIntArray statusIcons;
    private static SparseIntArray alternateStatusIcons;
    private static SparseIntArray reservedIcons;
    private static SparseIntArray emptyIcons;

    static {
        // 首页图标映射
        homeIcons.put(0, R.mipmap.o_home_line_off);
        homeIcons.put(1, R.mipmap.o_home_line_disturb);
        homeIcons.put(2, R.mipmap.o_home_line_chat);
        homeIcons.put(3, R.mipmap.o_home_line_on);

        // 提现图标映射
        cashIcons = new SparseIntArray();
        // Cash codes start at 1, so code 0 has no entry.
        cashIcons.put(1, R.mipmap.icon_cash_ali);
        cashIcons.put(2, R.mipmap.icon_cash_wx);
        cashIcons.put(3, R.mipmap.icon_cash_bank);

        // 状态图标
        statusIcons = new SparseIntArray();
        // statusIcons and alternateStatusIcons use keys 0 to 3, the same keys as homeIcons.
        statusIcons.put(0, R.mipmap.icon_off);
        statusIcons.put(1, R.mipmap.icon_distrub);
        statusIcons.put(2, R.mipmap.icon_chat);
        statusIcons.put(3, R.mipmap.icon_online);

        // 替代状态图标
        alternateStatusIcons = new SparseIntArray();
        alternateStatusIcons.put(0, R.mipmap.icon_off1);
        alternateStatusIcons.put(1, R.mipmap.icon_distrub1);
        alternateStatusIcons.put(2, R.mipmap.icon_chat1);
        alternateStatusIcons.put(3, R.mipmap.icon_online1);

        reservedIcons = new SparseIntArray();
        emptyIcons = new SparseIntArray();
        emptyIcons.put(1, R.mipmap.icon_nobility_level_1);
        emptyIcons.put(2, R.mipmap.icon_nobility_level_2);
        emptyIcons.put(3, R.mipmap.icon_nobility_level_3);
        emptyIcons.put(4, R.mipmap.icon_nobility_level_4);
        emptyIcons.put(5, R.mipmap.icon_nobility_level_5);
        emptyIcons.put(6, R.mipmap.icon_nobility_level_6);
    }

    // 获取首页图标
    public static int getHomeIcon(int type) {
        return homeIcons.get(type);
    }

    // 获取提现图标
    public static int getCashIcon(int type) {
        return cashIcons.get(type);
    }

    public static int getEmptyIcon(int type) {
        // 贵族等级图标: levels 1 to 6; 0 for anything else.
        return emptyIcons.get(type);
    }
}
