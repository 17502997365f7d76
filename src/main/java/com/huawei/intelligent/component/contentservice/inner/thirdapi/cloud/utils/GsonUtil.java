package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Optional;

/**
 * JSON through Gson, with empty results in place of parse failures.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * @return the object the JSON text describes, or empty for null, blank or malformed text
     */
    public static <T> Optional<T> fromJson(String json, Class<T> clazz) {
        try {
            return Optional.ofNullable(GSON.fromJson(json, clazz));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    /**
     * @return the object of the token's full (generic) type, or empty as above
     */
    public static <T> Optional<T> fromJson(String json, TypeToken<T> typeToken) {
        try {
            return Optional.ofNullable(GSON.fromJson(json, typeToken.getType()));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    /**
     * @return the object as JSON text, or empty for null
     */
    public static Optional<String> toJson(Object object) {
        return object == null ? Optional.empty() : Optional.of(GSON.toJson(object));
    }
}
