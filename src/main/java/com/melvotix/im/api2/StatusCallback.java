/*
 * Reports connection state as a flag plus an error code.
 */
package com.melvotix.im.api2;

public interface StatusCallback {
    void onStatusChanged(boolean isConnected, int errCode);
}
