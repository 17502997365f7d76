/*
 * Stand-in for JsonUtil of the Honor ad SDK (com.hihonor.adsdk): JSON over Gson.
 */
package com.hihonor.adsdk.base.tools;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        try {
            return GSON.toJson(value);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
