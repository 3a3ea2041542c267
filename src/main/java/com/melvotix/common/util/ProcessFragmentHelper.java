/*
 * Gives subclasses a way to request permissions and to launch activities for results. Both
 * requests are passed to a ProcessFragment that this helper adds, without a view, to the given
 * activity.
 */
package com.melvotix.common.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.fragment.ProcessFragment;

// 权限及Activity结果代理（无UI Fragment）
public class ProcessFragmentHelper {
    protected ProcessFragment processFragment;

    public ProcessFragmentHelper(FragmentActivity activity) {
        processFragment = new ProcessFragment();
        processFragment.setFallbackContext(activity);
        // commit() schedules the add rather than running it at once. Each helper adds its own
        // fragment under the same tag.
        activity.getSupportFragmentManager().beginTransaction().add(processFragment, "ProcessFragment").commit();
    }

    // 请求权限
    public void requestPermissions(String[] permissions, ValueCallback2<Boolean> callback) {
        processFragment.checkAndRequest(permissions, callback);
    }

    // 启动Activity并回调结果
    public void startIntentForResult(Intent intent, IntentCallback callback) {
        processFragment.startActivityForResultWithCallback(intent, callback);
    }

    // 资源释放
    public void release() {
        if (processFragment != null) {
            // Calls clearCallbacks on the fragment, which stays added to the activity.
            processFragment.clearCallbacks();
        }
    }
}
