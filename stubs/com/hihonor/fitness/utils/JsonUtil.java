/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): JSON through Gson; text that does
 * not parse gives null.
 */
package com.hihonor.fitness.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
