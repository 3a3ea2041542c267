/*
 * Maps raw profile keys to the Chinese labels shown for them, and nobility levels to string
 * resources. Both are stateless static lookups.
 */
package com.melvotix.main.e;

import com.melvotix.main.R;

/**
 * 个人资料标签映射工具类
 * 用于将标签key映射为中文显示文本
 */
public class ProfileLabels {

    /**
     * 获取标签对应的中文显示文本
     * @param key 标签key
     * @return 对应的中文文本，未找到返回null
     */
    public static String getProfileLabel(String key) {
        // The chained ternaries compare in order and return the first match. key must be non-null
        // because equals is called on it. Matching is case-sensitive, so "id" returns "ID" while
        // "ID" returns null.
        return key.equals("id") ? "ID" :
                key.equals("sex") ? "性别" :
                        key.equals("isauth") ? "实名认证" :
                                key.equals("realauth") ? "真人认证" :
                                        key.equals("constellation") ? "星座" :
                                                key.equals("location") ? "所在地" :
                                                        key.equals("height") ? "身高" :
                                                                key.equals("weight") ? "体重" :
                                                                        key.equals("education") ? "学历" :
                                                                                key.equals("occupation") ? "职业" :
                                                                                        key.equals("emotion") ? "情感状态" :
                                                                                                key.equals("salary") ? "收入" :
                                                                                                        key.equals("age") ? "年龄" :
                                                                                                                key.equals("homelocation") ? "家乡" : null;
    }


    /**
     * 根据等级获取爵位名称字符串资源ID
     * @param level 爵位等级
     * @return 对应的字符串资源ID
     */
    public static int getNobilityStringRes(int level) {
        // Resource names are shifted by one from the level, so level 2 gives noblity_no3. Every
        // level outside 0 to 4, including negatives and 5 or more, falls to noblity_no6, so level
        // -1 and level 9 both give noblity_no6.
        if (level == 0) {
            return R.string.noblity_no1;
        } else if (level == 1) {
            return R.string.noblity_no2;
        } else if (level == 2) {
            return R.string.noblity_no3;
        } else if (level == 3) {
            return R.string.noblity_no4;
        } else if (level == 4) {
            return R.string.noblity_no5;
        } else {
            return R.string.noblity_no6;
        }
    }

}
