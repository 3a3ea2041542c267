/*
 * Masks sensitive words in messages. setSensitiveWords replaces the whole list at once, and filter
 * scans the text for each word in turn. The list is kept as given, not copied, so later changes to
 * it affect filtering.
 */
package com.melvotix.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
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
        // null clears the list, so filter then returns the text unchanged.
        words = sensitiveWords == null ? new ArrayList<String>() : sensitiveWords;
    }

    /**
     * E.g. with the word "坏蛋", "你是坏蛋" gives "你是**".
     */
    public String filter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Occurrences are found in the original text, so words that overlap are masked whole.
        char[] result = text.toCharArray();
        for (String word : words) {
            // Empty words are skipped; indexOf would match one at every position.
            if (!TextUtils.isEmpty(word)) {
                // Each search restarts one character past the last hit, so overlapping hits count:
                // "aa" in "aaa" masks all three characters.
                for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) {
                    Arrays.fill(result, i, i + word.length(), '*');
                }
            }
        }
        return new String(result);
    }
}
