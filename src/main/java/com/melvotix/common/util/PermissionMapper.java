/*
 * Turns an array of Android permission names into a list of title and tip pairs for display. The
 * texts are loaded from resources once, when the class is first used.
 */
package com.melvotix.common.util;

import com.melvotix.common.R;
import com.melvotix.common.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

// 权限列表构建
public class PermissionMapper {
    /**
     * These strings are read once during class initialisation and are not refreshed afterwards.
     */
    private static String phoneStateTitle = ResUtil.getString(R.string.per_read_phone_state);
    private static String phoneStateTip = ResUtil.getString(R.string.per_read_phone_state_tip);
    private static String locationTitle = ResUtil.getString(R.string.per_location);
    private static String locationTip = ResUtil.getString(R.string.per_location_tip);
    private static String storageTitle = ResUtil.getString(R.string.per_read_and_write);
    private static String storageTip = ResUtil.getString(R.string.per_read_and_write_tip);
    private static String cameraTitle = ResUtil.getString(R.string.per_camera);
    private static String cameraTip = ResUtil.getString(R.string.per_camera_tip);
    private static String audioTitle = ResUtil.getString(R.string.per_audio);
    private static String audioTip = ResUtil.getString(R.string.per_audio_tip);

    public static List<PermissionBean> buildPermissions(String[] permissions) {
        List<PermissionBean> result = new ArrayList<>();
        if (permissions != null) {
            // The output follows the input order. Names not listed below are skipped, and a
            // repeated name gives a repeated entry. For example, {READ_EXTERNAL_STORAGE,
            // WRITE_EXTERNAL_STORAGE, CAMERA} yields two entries: storage, then camera.
            for (String permission : permissions) {
                // A switch on a String throws NullPointerException for a null element, while a
                // null array gives an empty list.
                switch (permission) {
                    case "android.permission.READ_PHONE_STATE":
                        result.add(new PermissionBean(phoneStateTitle, phoneStateTip));
                        break;
                    case "android.permission.ACCESS_COARSE_LOCATION":
                        result.add(new PermissionBean(locationTitle, locationTip));
                        break;
                    // Only the read permission adds the storage entry; WRITE_EXTERNAL_STORAGE adds
                    // none.
                    case "android.permission.READ_EXTERNAL_STORAGE":
                        result.add(new PermissionBean(storageTitle, storageTip));
                        break;
                    case "android.permission.CAMERA":
                        result.add(new PermissionBean(cameraTitle, cameraTip));
                        break;
                    case "android.permission.RECORD_AUDIO":
                        result.add(new PermissionBean(audioTitle, audioTip));
                        break;
                }
            }
        }
        return result;
    }
}
