package com.bun.miitmdid.content;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for the MSA OAID SDK (not served): hands out the running application as a Context. */
public class ContextKeeper {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
