package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushInfo (not served). There is no push service
 * here, so it carries nothing.
 */
public class V2TIMOfflinePushInfo {
}
