/*
 * Shows short, centered toasts with a custom layout from anywhere through the application context,
 * and suppresses repeats. A shared Toast created in the static initializer is reused while
 * messages are spaced out. A different message that arrives within the window gets a fresh Toast.
 */
package com.melvotix.common.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.melvotix.common.CommonAppContext;
import com.melvotix.common.R;

public class ToastUtil {
    private static Toast toast;
    private static long lastShowTime;
    private static String lastMessage;

    static{
        toast = createToast();
    }

    private static Toast createToast() {
        Toast toast = new Toast(CommonAppContext.instance);
        //Toast.LENGTH_SHORT是2000ms,Toast.LENGTH_LONG是3500ms
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(LayoutInflater.from(CommonAppContext.instance).inflate(R.layout.view_toast, null));
        return toast;
    }

    public static void showToast(int stringId) {
        showToast(ResUtil.getString(stringId));
    }

    public static void showToast(String message) {
        if(TextUtils.isEmpty(message)) return;

        long nowTime = System.currentTimeMillis();
        // The 2000 ms window matches LENGTH_SHORT. "A" at 0 shows; "A" at 1500 is dropped; "B" at
        // 1800 shows on a new Toast and restarts the window; "B" at 3000 is dropped, since only
        // 1200 ms have passed.
        if (nowTime - lastShowTime > 2000) {
            lastShowTime = nowTime;
            lastMessage = message;
            toast.setText(message);
            toast.show();
        } else {
            if (!message.equals(lastMessage)) {
                lastShowTime = nowTime;
                lastMessage = message;
                // Replaces the shared Toast so the new text shows without waiting for the current
                // one. Later calls reuse this instance.
                toast = createToast();
                toast.setText(message);
                toast.show();
            }
        }
    }
}
