package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's ErrorCode (not served): only the success code.
 */
public class ErrorCode {

    public static final long SUCCESS = 0;
}
