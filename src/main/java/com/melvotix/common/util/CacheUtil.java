/*
 * Measures and empties the app's internal and external cache folders. getCacheSize adds up both
 * trees with sizeOf and formats the total for display. clearCache walks the same trees with
 * deleteChildren. Both read the folders from CommonAppContext.instance, which must be set before
 * either is called.
 */
package com.melvotix.common.util;

import com.melvotix.common.CommonAppContext;

import java.io.File;
import java.util.Locale;

/**
 * 本地缓存: the app's internal and external cache folders.
 */
public class CacheUtil {

    private static CacheUtil instance;

    public static CacheUtil getInstance() {
        if (instance == null) {
            synchronized (CacheUtil.class) {
                if (instance == null) {
                    instance = new CacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * E.g. "0.0KB", "512.0KB", "3.25MB".
     */
    public String getCacheSize() {
        // getExternalCacheDir can return null when shared storage is unavailable; sizeOf counts
        // that folder as 0.
        long size = sizeOf(CommonAppContext.instance.getCacheDir()) + sizeOf(CommonAppContext.instance.getExternalCacheDir());
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        }
        // Example: 1572864 bytes is not below 1048576, so 1572864 / 1024 / 1024 gives "1.50MB".
        return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    public void clearCache() {
        deleteChildren(CommonAppContext.instance.getCacheDir());
        deleteChildren(CommonAppContext.instance.getExternalCacheDir());
    }

    private long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder that cannot be read, so that folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth first: a folder's contents go before the folder itself, because
                // File.delete leaves a folder that still holds files. For a plain file listFiles
                // gives null, so the recursion stops there.
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
