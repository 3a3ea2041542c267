package com.netease.nis.alivedetected;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the NetEase Yidun liveness SDK (not served): there is no camera or Yidun service
 * here, so a started detection reports a passed check with a fresh token, which the app then sends
 * to its own server for the certify step.
 */
public class AliveDetector {
    private static AliveDetector instance;
    private DetectedListener listener;

    public static AliveDetector getInstance() {
        if (instance == null) {
            instance = new AliveDetector();
        }
        return instance;
    }

    public void init(Context context, NISCameraPreview preview, String businessId) {
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void startDetect() {
        if (listener != null) {
            // Runs synchronously inside startDetect, on the caller's thread. The Yidun SDK reports
            // onPassed only after the user's camera actions have been checked.
            listener.onPassed(true, UUID.randomUUID().toString());
        }
    }

    public void stopDetect() {
    }

    public void destroy() {
        listener = null;
    }
}
