/*
 * Version checks against the installed package, all read through CommonAppContext.instance, which
 * must be set before any call.
 */
package com.melvotix.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvotix.common.CommonAppContext;

/**
 * 应用版本
 */
public class AppUtils {

    /**
     * The app's version name; every request sends it as "version".
     */
    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * True when the installed version code is at least the given one (the latest version code
     * from the config). An empty or non-numeric code counts as up to date.
     */
    public static boolean isVersionUpToDate(String versionCode) {
        if (!AmountFormatter.isNumeric(versionCode)) {
            return true;
        }
        // Compared as long values: installed code 12 against "15" gives false, and against "12"
        // gives true.
        return getPackageInfo().versionCode >= Long.parseLong(versionCode);
    }

    /**
     * The config's apk_disable_code: empty means this version is not disabled.
     */
    public static boolean isCodeEmpty(String code) {
        return TextUtils.isEmpty(code);
    }

    private static PackageInfo getPackageInfo() {
        try {
            return CommonAppContext.instance.getPackageManager().getPackageInfo(CommonAppContext.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so the checked exception is rethrown
            // unchecked rather than passed on to callers.
            throw new IllegalStateException(e);
        }
    }
}
