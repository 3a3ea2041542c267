/*
 * Turns runtime permission checks and activity-for-result launches into one-shot callbacks.
 * checkAndRequest answers true at once when every permission is held. Otherwise it shows a
 * DialogUtils dialog, and only after the user confirms does it store the callback and request the
 * permissions; the outcome arrives in onRequestPermissionsResult.
 * startActivityForResultWithCallback stores an IntentCallback that onActivityResult later calls.
 * The context used for checks comes from the attached activity, or from setFallbackContext before
 * onCreate has run.
 */
package com.melvotix.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ToastUtil;

public class ProcessFragment extends Fragment {

    /**
     * Set only when the user confirms the dialog, and cleared once the permission result has been
     * delivered, so each request answers once.
     */
    private ValueCallback2<Boolean> permissionCallback;
    private ValueCallback2<String> deniedMessageCallback;
    private IntentCallback activityResultCallback;
    /**
     * Taken from getActivity in onCreate. If it is still null at check time it is replaced by
     * fallbackContext, so set that first when checks can run before onCreate.
     */
    private Context activityContext;
    private Context fallbackContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
    }

    public void setFallbackContext(Context context) {
        this.fallbackContext = context;
    }

    /**
     * Returns true only if every listed permission is held, stopping at the first missing one. An
     * empty array yields true, so checkAndRequest then answers true without a dialog.
     */
    private boolean checkPermissions(String[] perms) {

        if (activityContext == null) {
            activityContext = fallbackContext;
        }

        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activityContext, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request code is not checked, so any permission result reaching this fragment goes to the
     * pending callbacks. Both are then cleared so that a later result cannot reach a stale caller.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionCallback != null) {
            permissionCallback.onValue(allGranted(permissions, grantResults));
        }
        if (deniedMessageCallback != null) {
            deniedMessageCallback.onValue(buildDeniedMessage(permissions, grantResults));
        }
        permissionCallback = null;
        deniedMessageCallback = null;
    }

    private boolean allGranted(String[] permissions, int[] grantResults) {
        // Stops at the first denial, so only that permission's toast is shown. An empty result
        // array counts as not granted.
        boolean granted = grantResults.length > 0;
        // Example: results GRANTED, DENIED, DENIED give false, with a toast only for
        // permissions[1].
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                showRefusedToast(permissions[i]);
                break;
            }
        }
        return granted;
    }

    /**
     * Starts from "true" and prepends the short name of each denied permission it knows. CAMERA
     * then RECORD_AUDIO denied gives "RECORD_AUDIO,CAMERA,true"; with no known denial the result
     * stays "true".
     */
    private String buildDeniedMessage(String[] permissions, int[] grantResults) {
        String message = "true";
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String msg = permissionName(permissions[i]);
                if (msg != null) {
                    message = msg + "," + message;
                }
            }
        }
        return message;
    }

    /**
     * Permissions outside the listed cases show no toast. A denied coarse location also clears the
     * location held in AppState.
     */
    private void showRefusedToast(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                ToastUtil.showToast(R.string.permission_camera_refused);
                break;

            case Manifest.permission.RECORD_AUDIO:
                ToastUtil.showToast(R.string.permission_record_audio_refused);
                break;

            case Manifest.permission.READ_PHONE_STATE:
                ToastUtil.showToast(R.string.permission_read_phone_state_refused);
                break;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                ToastUtil.showToast(R.string.permission_storage_refused);
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ToastUtil.showToast(R.string.permission_location_refused);
                AppState.getInstance().clearLocation();
                break;
        }
    }

    /**
     * Returns null for any unlisted permission, and buildDeniedMessage skips those. Both storage
     * permissions map to "STORAGE", and the location case clears the stored location again.
     */
    private String permissionName(String p) {
        switch (p) {
            case Manifest.permission.CAMERA:
                return "CAMERA";

            case Manifest.permission.RECORD_AUDIO:
                return "RECORD_AUDIO";

            case Manifest.permission.READ_PHONE_STATE:
                return "READ_PHONE_STATE";

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "STORAGE";

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                AppState.getInstance().clearLocation();
                return "ACCESS_COARSE_LOCATION";
        }
        return null;
    }

    /**
     * A null callback makes the call a no-op. Cancelling the dialog answers false without asking
     * the system. Confirming stores the callback and then requests the permissions with code 0.
     */
    public void checkAndRequest(final String[] p, final ValueCallback2<Boolean> callback) {
        if (callback == null) return;
        if (checkPermissions(p)) {
            callback.onValue(true);
        } else {
            if (activityContext == null) {
                activityContext = fallbackContext;
            }
            DialogUtils.showPermissionDialog(activityContext, p, new DialogUtils.ActionListener() {
                @Override
                public  void onCancel() {
                    callback.onValue(false);
                }

                @Override
                public  void onConfirm(Dialog dialog, String message) {
                    // Must be stored before requestPermissions, so that the later result on this
                    // fragment finds the callback.
                    permissionCallback = callback;
                    requestPermissions(p, 0);
                }
            });

        }
    }

    /**
     * Only one result callback is held, so a second launch before the first returns replaces it.
     * Requests use code 0.
     */
    public void startActivityForResultWithCallback(Intent intent, IntentCallback callback) {
        this.activityResultCallback = callback;
        super.startActivityForResult(intent, 0);
    }

    /**
     * The request code is ignored. RESULT_OK passes the data Intent to onResult, and any other
     * result calls onCancel. The callback stays set afterwards until it is replaced or
     * clearCallbacks runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                activityResultCallback.onResult(data);
            } else {
                activityResultCallback.onCancel();
            }
        }
    }

    /**
     * Drops every pending callback, so results that arrive afterwards are ignored.
     */
    public void clearCallbacks() {
        permissionCallback = null;
        activityResultCallback = null;
        deniedMessageCallback = null;
    }

}
