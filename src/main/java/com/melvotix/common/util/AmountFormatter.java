/*
 * Turns a string of plain digits into a short display amount. Values below 10000 are shown as they
 * are. From 10000 up, the value is divided down to 万 or 亿, cut to two decimals and trimmed by
 * formatNumber. The blank, empty and digit checks are small helpers that formatAmount and
 * formatNumber rely on.
 */
package com.melvotix.common.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

// 金额格式化工具
public class AmountFormatter {

    // 格式化金额（大数以万/亿为单位显示）
    public static String formatAmount(String amount) {
        // Only strings made solely of digits pass this check, so "12.5", "-3", an empty string or
        // null come back unchanged.
        if (!isNumeric(amount)) {
            return amount;
        }
        String unit = "";
        String value = "";
        StringBuffer sb = new StringBuffer();

        BigDecimal wan = new BigDecimal("10000");
        BigDecimal yi = new BigDecimal("100000000");
        BigDecimal val = new BigDecimal(amount);

        // compareTo returns -1, 0 or 1, so these branches cover every value: under 10000, from
        // 10000 up to under 100000000, and everything above.
        if (val.compareTo(wan) == -1) {
            sb.append(val.toString());
        } else if ((val.compareTo(wan) == 0 || val.compareTo(wan) == 1)
                && val.compareTo(yi) == -1) {
            // Rounding mode 1 is ROUND_DOWN, so digits past the second decimal are dropped: 123456
            // becomes 12.3456, then 12.34, and is shown as 12.34万.
            value = val.divide(wan).setScale(2, 1).toString();
            unit = "万";
        } else if (val.compareTo(yi) == 0 || val.compareTo(yi) == 1) {
            value = val.divide(yi).setScale(2, 1).toString();
            unit = "亿";
        }

        if (isNotBlank(value)) {
            // formatNumber drops trailing zeros, so 100000000 gives 1.00 here and ends as 1亿.
            sb.append(formatNumber(value));
            sb.append(unit);
        }
        if (sb.length() == 0) {
            return "0";
        }
        return sb.toString();
    }

    // 格式化数字
    public static String formatNumber(String number) {
        if (isBlank(number)) {
            return BigDecimal.ZERO.toString();
        }
        // The default-locale instance keeps at most three fraction digits and uses that locale's
        // decimal sign. Grouping is turned off so that no thousands separators appear.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        double d = new BigDecimal(number).doubleValue();
        return String.valueOf(nf.format(d));
    }

    // 判断是否不为空白
    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    // 判断是否为数字
    public static boolean isNumeric(CharSequence cs) {
        if (isEmpty(cs)) {
            return false;
        }
        int sz = cs.length();
        for (int i = 0; i < sz; i++) {
            if (!Character.isDigit(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // 判断是否为空
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    // 判断是否为空白
    public static boolean isBlank(CharSequence cs) {
        int strLen = length(cs);
        if (strLen == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // 获取长度
    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }
}
