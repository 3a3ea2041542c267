/*
 * Turns a server-given array of type keys into display items, each pairing the key with a
 * localised name and an icon resource. The constructor is private, so items only come from create.
 * create is reached through getTypeList, which the three public list methods call in the same way.
 */
package com.melvotix.common.mob.bean;

import com.melvotix.common.R;
import com.melvotix.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享/登录方式：type 为 SharePlatforms 的键（qq、qzone、wx、wchat），或 phone、link、save、delete、report。
 */
public class MobBean {

    private String type;
    private String name;
    private int icon1;

    private MobBean(String type, String name, int icon1) {
        this.type = type;
        this.name = name;
        this.icon1 = icon1;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIcon1() {
        return icon1;
    }

    /**
     * Unknown types are left out.
     */
    private static List<MobBean> getTypeList(String[] types) {
        // A null array gives an empty list, never null.
        List<MobBean> list = new ArrayList<>();
        if (types == null) {
            return list;
        }
        // Input order is kept, and so are duplicates: {"wx","wx"} gives two wx items.
        for (String type : types) {
            MobBean bean = create(type);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    private static MobBean create(String type) {
        // Checked first because switching on a null String throws NullPointerException.
        if (type == null) {
            return null;
        }
        switch (type) {
            case "qq":
                return new MobBean(type, ResUtil.getString(R.string.mob_qq), R.mipmap.icon_mob_qq);
            case "qzone":
                return new MobBean(type, ResUtil.getString(R.string.mob_qzone), R.mipmap.icon_mob_qzone);
            case "wx":
                return new MobBean(type, ResUtil.getString(R.string.mob_wx), R.mipmap.icon_mob_wx);
            case "wchat":
                return new MobBean(type, ResUtil.getString(R.string.mob_wchat), R.mipmap.icon_mob_wchat);
            case "phone":
                return new MobBean(type, ResUtil.getString(R.string.mob_phone), R.mipmap.icon_mob_phone);
            case "link":
                return new MobBean(type, ResUtil.getString(R.string.mob_link), R.mipmap.icon_mob_link);
            case "save":
                return new MobBean(type, ResUtil.getString(R.string.mob_save), R.mipmap.icon_mob_save);
            case "delete":
                return new MobBean(type, ResUtil.getString(R.string.mob_delete), R.mipmap.icon_mob_delete);
            case "report":
                return new MobBean(type, ResUtil.getString(R.string.mob_report), R.mipmap.icon_mob_report);
        }
        // Unknown keys, including different case such as "QQ", fall through to null and are
        // dropped: {"wx","foo",null,"qq"} yields [wx, qq].
        return null;
    }

    public static List<MobBean> getLiveShareTypeList(String[] types) {
        return getTypeList(types);
    }

    public static List<MobBean> getLoginTypeList(String[] types) {
        return getTypeList(types);
    }

    public static List<MobBean> getVideoShareTypeList(String[] types) {
        return getTypeList(types);
    }
}
