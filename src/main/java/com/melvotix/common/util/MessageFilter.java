package com.melvotix.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 敏感词过滤: each sensitive word in a text is replaced by as many "*" as it has characters.
 * The words come from the config's sensitive_words.
 */
public class MessageFilter {

    private static MessageFilter instance;
    private List<String> words = new ArrayList<>();

    public static MessageFilter getInstance() {
        if (instance == null) {
            synchronized (MessageFilter.class) {
                if (instance == null) {
                    instance = new MessageFilter();
                }
            }
        }
        return instance;
    }

    public void setSensitiveWords(List<String> sensitiveWords) {
        words = sensitiveWords == null ? new ArrayList<String>() : sensitiveWords;
    }

    /**
     * E.g. with the word "坏蛋", "你是坏蛋" gives "你是**".
     */
    public String filter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String result = text;
        for (String word : words) {
            if (!TextUtils.isEmpty(word)) {
                result = result.replace(word, TextUtils.join("", Collections.nCopies(word.length(), "*")));
            }
        }
        return result;
    }
}
