/*
 * Receives a result string paired with the key it belongs to.
 */
package com.melvotix.im.api2;

public interface ResultCallback {
    void onResult(String key, String result);
}
