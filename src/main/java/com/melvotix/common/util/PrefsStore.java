/*
 * Wraps one private SharedPreferences file named "SharedPreferences" behind a lazily created
 * process-wide singleton. Writers open an editor, stage their changes and call apply, which
 * updates the in-memory values at once and writes to disk in the background. Readers use fixed
 * defaults: an empty string for strings, and false or true for booleans. A missing key therefore
 * looks the same as one stored with that default.
 */
package com.melvotix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvotix.common.CommonAppContext;

import java.util.Map;

public class PrefsStore {

    private static PrefsStore instance;
    private SharedPreferences prefs;

    private PrefsStore() {
        // CommonAppContext.instance must already be set when getInstance is first called, or
        // construction fails.
        prefs = CommonAppContext.instance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * 存String
     *
     * @param key   key
     * @param value value
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取String
     *
     * @param key key
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * 批量存储string
     *
     * @param data data
     */
    public void putAll(Map<String, String> data) {
        // Null or empty input returns before an editor is opened.
        if (data == null || data.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Entries with an empty key or value are skipped, so passing "" does not clear an
            // existing value; removeKeys does that.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    /**
     * 批量获取stirng
     *
     * @param keys keys
     */
    public String[] getStrings(String... keys) {
        // Returns null rather than an empty array when no keys are given. Otherwise there is one
        // slot per key, in order: ("a", "", "b") gives [stored a, "", stored b].
        if (keys == null || keys.length == 0) {
            return null;
        }
        int len = keys.length;
        String[] values = new String[len];
        for (int i = 0; i < len; i++) {
            // An empty key is not looked up and yields "".
            String s = "";
            if (!TextUtils.isEmpty(keys[i])) {
                s = prefs.getString(keys[i], "");
            }
            values[i] = s;
        }
        return values;
    }

    /**
     * 存boolean
     *
     * @param key   key
     * @param value value
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获取boolean默认false
     *
     * @param key key
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
    /**
     * 获取boolean默认true
     *
     * @param key key
     */
    public boolean getBooleanDefaultTrue(String key) {
        // For flags that should read as enabled until they are first written.
        return prefs.getBoolean(key, true);
    }

    /**
     * 存 long
     *
     * @param key   key
     * @param value value
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void removeKeys(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        // All removals share one editor and one apply, so they are committed together.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
