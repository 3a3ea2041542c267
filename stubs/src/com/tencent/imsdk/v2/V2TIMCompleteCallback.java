package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMCompleteCallback (not served): code 0 means success.
 */
public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
