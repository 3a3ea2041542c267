/*
 * Reports ringer mode changes to a single listener by registering a broadcast receiver for the
 * ringer-mode action. register and unregister must use the same context, and every step swallows
 * its own exceptions.
 */
package com.melvotix.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.melvotix.common.CommonAppContext;

// 铃声模式监听器
public class RingerModeMonitor {
    private RingerModeListener listener;
    private AudioManager audioManager;
    // 铃声模式变化广播接收器
    private BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                    // Fetched lazily from the application context on the first broadcast, and
                    // cleared again by unregister.
                    if (audioManager == null) {
                        audioManager = (AudioManager) CommonAppContext.instance.getSystemService(CommonAppContext.instance.AUDIO_SERVICE);
                    }
                    if (listener != null) {
                        // Reads the current mode from AudioManager instead of from the intent. The
                        // value is one of AudioManager's RINGER_MODE_SILENT, RINGER_MODE_VIBRATE
                        // or RINGER_MODE_NORMAL.
                        listener.onRingerModeChanged(audioManager.getRingerMode());
                    }
                }
            } catch (Exception i) {
            }
        }
    };
    // 注册监听器
    public void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(ringerReceiver, intentFilter);
        } catch (Exception i) {
        }
    }
    // 注销监听器
    public void unregister(Context context) {
        try {
            // The listener is cleared before unregisterReceiver, so it is dropped even when that
            // call throws, as it does for a receiver that was never registered. In that case
            // audioManager is left as it is.
            listener = null;
            context.unregisterReceiver(ringerReceiver);
            audioManager = null;
        } catch (Exception i) {
        }
    }
    // 设置变化监听
    public void setListener(RingerModeListener listener) {
        this.listener = listener;
    }
    // 定义变化接口
    public interface RingerModeListener {
        void onRingerModeChanged(int ringerMode);
    }
}
