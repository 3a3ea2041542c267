/*
 * Callback contract the login and share helpers use to report results.
 */
package com.melvotix.common.mob;

public interface AuthCallback {
    void onSuccess(Object obj);

    void onFailure();

    void onCancel();

    void onFinish();
}
