package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's MiPushMessage (not served): a pushed message; the app reads
 * none of its fields.
 */
public class MiPushMessage {
}
