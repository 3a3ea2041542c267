/*
 * Single-method listener that receives an int status and an HttpCallback.
 */
package com.melvotix.video.b;

import com.melvotix.common.http.HttpCallback;

public interface ResponseCallback {

    void onResult(int success, HttpCallback response);
}
