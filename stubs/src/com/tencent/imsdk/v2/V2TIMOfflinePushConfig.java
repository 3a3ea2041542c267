package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushConfig (not served): a vendor push token with
 * the business id the IM console gave that vendor.
 */
public class V2TIMOfflinePushConfig {

    private long businessID;
    private String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
