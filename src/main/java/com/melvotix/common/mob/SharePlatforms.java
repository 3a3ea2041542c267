/*
 * Maps the string keys callers pass to login and share2 onto SDK platform constants; an absent key
 * makes those methods return early.
 */
package com.melvotix.common.mob;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class SharePlatforms {

    public static final Map<String, SHARE_MEDIA> platforms = new HashMap<>();

    static {
        platforms.put("qq", SHARE_MEDIA.QQ);
        platforms.put("qzone", SHARE_MEDIA.QZONE);
        platforms.put("wx", SHARE_MEDIA.WEIXIN);
        platforms.put("wchat", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

}
