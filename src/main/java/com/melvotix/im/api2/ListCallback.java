/*
 * Delivers a list result on success, or an error code and description.
 */
package com.melvotix.im.api2;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> list);
    void onError(int code, String desc);
}
