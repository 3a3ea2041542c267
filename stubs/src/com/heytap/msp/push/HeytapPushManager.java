package com.heytap.msp.push;

import android.content.Context;

/**
 * Stand-in for the OPPO/Heytap push SDK's HeytapPushManager (not served). There is no push
 * service here, so initialising does nothing.
 */
public class HeytapPushManager {

    public static void init(Context context, boolean needLog) {
    }
}
