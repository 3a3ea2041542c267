/*
 * Process-wide singleton that keeps video lists and ResponseCallback instances in two HashMaps,
 * both keyed by the same call id string. clearAll empties both maps together.
 */
package com.melvotix.video.c;

import com.melvotix.video.b.ResponseCallback;
import com.melvotix.video.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCache {

    private Map<String, List<VideoBean>> videoCache = new HashMap<>();
    private Map<String, ResponseCallback> callbackCache = new HashMap<>();
    private static VideoCache instance;

    private VideoCache() {
    }

    /**
     * The instance is created on first use, and the lock is taken only while the instance is still
     * null.
     */
    public static VideoCache getInstance() {
        if (instance == null) {
            synchronized (VideoCache.class) {
                if (instance == null) {
                    instance = new VideoCache();
                }
            }
        }
        return instance;
    }

    /**
     * A later put for the same id replaces the earlier list. The list is stored by reference, not
     * copied.
     */
    public void cacheVideos(String callId, List<VideoBean> list) {
        if (videoCache == null) {
            return;
        }
        videoCache.put(callId, list);
    }

    /**
     * Returns null for an id that has never been cached or that has been cleared.
     */
    public List<VideoBean> getCachedVideos(String callId) {
        if (videoCache == null) {
            return null;
        }
        return videoCache.get(callId);
    }

    public void clearAll() {
        if (videoCache != null) {
            videoCache.clear();
        }
        if (callbackCache != null) {
            callbackCache.clear();
        }
    }

    public ResponseCallback getCallback(String callId) {
        if (callbackCache != null) {
            return callbackCache.get(callId);
        }
        return null;
    }

    public void removeCallback(String callId) {
        if (callbackCache != null) {
            callbackCache.remove(callId);
        }
    }
}
