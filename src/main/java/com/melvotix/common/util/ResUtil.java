/*
 * Reads string resources through the shared application context, so no Context is needed.
 */
package com.melvotix.common.util;

import com.melvotix.common.CommonAppContext;

/**
 * 资源读取
 */
public class ResUtil {

    public static String getString(int resId) {
        return CommonAppContext.instance.getString(resId);
    }
}
