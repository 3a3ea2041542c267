/*
 * Resolves string item codes to drawable resource ids for icons. Three maps are filled once in the
 * static block and only read afterwards. Every getter looks a code up in one map and falls back to
 * that map's entry for "1" when the code is empty or absent, so each getter returns a non-null id.
 * getTypeIcon and getPackIcon take a type first and only read their second argument for some
 * types.
 */
package com.melvotix.common.util;

import android.text.TextUtils;

import com.melvotix.common.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class IconMaps {

    /**
     * Maps item codes to icons. The bare type codes "1" to "3" are stored here too, so getTypeIcon
     * can answer them directly.
     */
    private static final Map<String, Integer> mainIcons = new LinkedHashMap<>();
    private static final Map<String, Integer> secondaryIcons;
    private static final Map<String, Integer> packIcons;
    
    static {
        mainIcons.put("1001", R.mipmap.icon_stuff_moon);
        mainIcons.put("1002", R.mipmap.icon_stuff_sun);
        mainIcons.put("1003", R.mipmap.icon_stuff);
        mainIcons.put("3001", R.mipmap.icon_skill_1_data);
        mainIcons.put("3002", R.mipmap.icon_skill_2_data);
        mainIcons.put("3003", R.mipmap.icon_skill_3_data);
        mainIcons.put("3004", R.mipmap.icon_skill_4_data);
        mainIcons.put("3005", R.mipmap.icon_skill_5_data);
        mainIcons.put("5001", R.mipmap.icon_family_data_copper);
        mainIcons.put("5002", R.mipmap.icon_family_data_silver);

        mainIcons.put("10001", R.mipmap.icon_exp_book);
        mainIcons.put("1", R.mipmap.icon_ticket);
        mainIcons.put("2", R.mipmap.icon_yuanbao);
        mainIcons.put("3", R.mipmap.icon_exp);

        // Has its own code space, which includes "4" to "7"; only getSecondaryIcon reads it.
        secondaryIcons = new LinkedHashMap<>();
        secondaryIcons.put("1", R.mipmap.icon_ticket);
        secondaryIcons.put("2", R.mipmap.icon_yuanbao);
        secondaryIcons.put("3", R.mipmap.icon_exp);
        secondaryIcons.put("4", R.mipmap.icon_stuff_moon);
        secondaryIcons.put("5", R.mipmap.icon_stuff_sun);
        secondaryIcons.put("6", R.mipmap.icon_skill_1);
        secondaryIcons.put("7", R.mipmap.icon_cash);


        // Holds type codes and gift ids together so getPackIcon needs only one map; entry "1" is
        // its fallback.
        packIcons = new LinkedHashMap<>();
        //类型优先
        packIcons.put("1", R.mipmap.icon_yuanbao);
        packIcons.put("2", R.mipmap.icon_stuff_moon);
        //3类型的
        packIcons.put("23001", R.mipmap.icon_pack_gift1);
        packIcons.put("23002", R.mipmap.icon_pack_gift2);
        packIcons.put("23003", R.mipmap.icon_pack_gift3);
        packIcons.put("23004", R.mipmap.icon_pack_gift4);
        packIcons.put("23005", R.mipmap.icon_pack_gift5);
        packIcons.put("23006", R.mipmap.icon_pack_gift6);
    }
    /**
     * Types "1" to "3" ignore key. Any other non-empty type resolves key instead: type "5" with
     * key "3002" gives icon_skill_2_data, and key "9999" falls back to icon_ticket.
     */
    public static Integer getTypeIcon(String type, String key) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                case "2":
                case "3":
                    return mainIcons.get(type);
                default:
                    if (!TextUtils.isEmpty(key) && mainIcons.get(key) != null) {
                        return mainIcons.get(key);
                    }
                    return mainIcons.get("1");
            }
        } else {
            return mainIcons.get("1");
        }
    }

    public static Integer getIcon(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (mainIcons.get(key) != null) {
                return mainIcons.get(key);
            }
            return mainIcons.get("1");
        } else {
            return mainIcons.get("1");
        }
    }
    public static Integer getPackIcon(String type, String giftId) {
        if (!TextUtils.isEmpty(type)) {
            // Type "3" resolves by gift id, so "23004" gives icon_pack_gift4. Other types resolve
            // by the type itself, so "2" gives icon_stuff_moon and "4" falls back to icon_yuanbao.
            if (type.equals("3")) {
                if (packIcons.get(giftId) != null) {
                    return packIcons.get(giftId);
                }
                return packIcons.get("1");
            } else {
                if (packIcons.get(type) != null) {
                    return packIcons.get(type);
                }
                return packIcons.get("1");
            }
        } else {
            return packIcons.get("1");
        }
    }


    /**
     * An unknown key such as "8", or an empty one, yields icon_ticket.
     */
    public static Integer getSecondaryIcon(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (secondaryIcons.get(key) != null) {
                return secondaryIcons.get(key);
            }
            return secondaryIcons.get("1");
        } else {
            return secondaryIcons.get("1");
        }
    }


}
