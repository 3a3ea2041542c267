/*
 * Callback reporting either success or an error code and message.
 */
package com.melvotix.im.api2;

public interface ActionCallback {
    void onFailure(int errCode, String errMsg);

    void onSuccess();
}
