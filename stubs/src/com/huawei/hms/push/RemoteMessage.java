package com.huawei.hms.push;

/**
 * Stand-in for the Huawei HMS push SDK's RemoteMessage (not served): the app reads none of its
 * fields.
 */
public class RemoteMessage {
}
