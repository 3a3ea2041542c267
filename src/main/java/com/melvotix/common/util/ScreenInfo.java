/*
 * Captures the display size once, from the application Resources, in a lazily created singleton.
 * The constructor reads width and height in pixels, derives the width in dp, and gets the status
 * bar height by reflection on Android's internal dimension class. The values are never refreshed
 * afterwards, for example after a rotation.
 */
package com.melvotix.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.melvotix.common.CommonAppContext;

import java.lang.reflect.Field;

public class ScreenInfo {

    private static ScreenInfo instance;

    private Resources resources;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;

    private int dpWidth;

    private int statusBarHeight;

    private int visibleHeight;

    private ScreenInfo() {
        resources = CommonAppContext.instance.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Integer division truncates: 1080 px at density 3.0 gives 360 dp, and at 2.75 it gives
        // 392.
        dpWidth = (int) (screenWidth / dm.density);

        try {

            // Looks up the internal status_bar_height dimension id. If any step throws,
            // statusBarHeight and visibleHeight stay 0 and the stack trace is only printed.
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = resources.getDimensionPixelSize(resId);

            visibleHeight = screenHeight - statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.log("--mScreenWdith---" + screenWidth + "---mScreenHeight-" + screenHeight);
    }

    public static ScreenInfo getInstance() {
        if (instance == null) {
            synchronized (ScreenInfo.class) {
                if (instance == null) {
                    instance = new ScreenInfo();
                }
            }
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }
}
