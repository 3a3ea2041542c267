/*
 * Turns a JSON array text into a list of clazz with fastjson's parseArray.
 */
package com.melvotix.common.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
