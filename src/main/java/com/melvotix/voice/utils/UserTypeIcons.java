/*
 * Maps user type codes 50 to 53 to their icon resources through a static lookup table.
 */
package com.melvotix.voice.utils;

import android.util.SparseIntArray;

import com.melvotix.voice.R;

public class UserTypeIcons {
    private static SparseIntArray iconByType = new SparseIntArray();

    static {
        iconByType.put(50, R.mipmap.icon_usertype_1);
        iconByType.put(51, R.mipmap.icon_usertype_2);
        iconByType.put(52, R.mipmap.icon_usertype_3);
        iconByType.put(53, R.mipmap.icon_usertype_4);
    }

    public static int getIconRes(int userType) {
        // type 0 is looked up as type 1
        if (userType == 0) userType = 1;
        // Types outside 50 to 53 return 0, the SparseIntArray default for a missing key.
        return iconByType.get(userType);
    }
}
