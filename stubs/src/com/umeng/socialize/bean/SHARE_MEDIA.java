/*
 * Only four platforms here; Umeng's SHARE_MEDIA has many more.
 */
package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (not served): the share and login platforms.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
