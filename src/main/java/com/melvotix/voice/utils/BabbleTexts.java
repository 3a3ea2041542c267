/*
 * Picks random short phrases for display, either from a fixed built-in list or from a list read
 * once from the app config when the class loads, with a fixed phrase as the fallback when that
 * list is missing.
 */
package com.melvotix.voice.utils;

import android.text.TextUtils;

import com.melvotix.common.AppState;

import java.util.Random;

public class BabbleTexts {
    private static final String[] defaultWords = {
            "抱团取暖",
            "划水摸鱼中",
            "有点想和你聊天",
            "失眠人士专属房",
            "深夜小酒馆",
            "寻找你的心动嘉宾",
            "长夜漫漫",
            "寻找同伴",
            "转角遇到爱",
            "牵着蜗牛去散步",
            "幼儿园车友会",
    };
    private static Random random = new Random();
    private static String[] babbleWords;

    static {
        String words = AppState.getInstance().getConfig().getBabble_words();
        if (!TextUtils.isEmpty(words)) {
            try {
                // The config value is pipe-separated, and the pipe is escaped because split takes
                // a regex; an empty value leaves the list null.
                babbleWords = words.split("\\|");
            } catch (Exception ignored) {
            }
        }
    }

    public static String randomDefaultWord() {
        return defaultWords[random.nextInt(defaultWords.length)];
    }

    public static String randomBabbleWord() {
        if (babbleWords == null || babbleWords.length == 0)
            return "胡言乱语中";
        return babbleWords[random.nextInt(babbleWords.length)];
    }
}
