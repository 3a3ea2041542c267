package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's CacheMode (not served): the app only asks for no caching.
 */
public enum CacheMode {
    NO_CACHE
}
