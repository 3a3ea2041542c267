package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's V2TIMGroupMemberFullInfo (not served): one member of a group,
 * with its custom fields as bytes.
 */
public class V2TIMGroupMemberFullInfo {
    /**
     * Nothing here sets these fields, so the getters give null and an empty map, unlike the SDK,
     * which fills them from the group's member data.
     */
    private String userID;
    private String nickName;
    private String faceUrl;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
