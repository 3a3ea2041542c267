package com.netease.nis.alivedetected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the NetEase Yidun liveness SDK (not served): the camera preview, an empty view here. */
public class NISCameraPreview extends View {
    public NISCameraPreview(Context context) {
        super(context);
    }

    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
