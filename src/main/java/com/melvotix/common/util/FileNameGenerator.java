/*
 * Builds file names that sort by creation time; two calls in the same millisecond still collide 1
 * time in 10000.
 */
package com.melvotix.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 生成文件名: time to the millisecond plus 4 random digits, e.g. 20240105093015123_0427.
 */
public class FileNameGenerator {

    private static final Random random = new Random();

    public static String generateName() {
        // A new formatter per call, so no formatter is shared between threads.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + "_" + String.format(Locale.CHINA, "%04d", random.nextInt(10000));
    }
}
