package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Objects (beans and lists of beans) as JSON text, by their fields, for the database and the
 * server.
 */
public final class ObjectToJson {
    private ObjectToJson() {
    }

    public static String toJsonString(Object value, boolean isSerializeNulls) {
        return toJsonStringIn(value, true, isSerializeNulls, Integer.MAX_VALUE);
    }

    /**
     * @param isDisableHtmlEscaping whether characters such as '<' and '=' stay as they are
     * @param isSerializeNulls whether null fields are written
     * @param maxCount how many items of a collection are written
     */
    public static String toJsonStringIn(Object value, boolean isDisableHtmlEscaping, boolean isSerializeNulls,
            int maxCount) {
        GsonBuilder builder = new GsonBuilder();
        if (isDisableHtmlEscaping) {
            builder.disableHtmlEscaping();
        }
        if (isSerializeNulls) {
            builder.serializeNulls();
        }
        Gson gson = builder.create();
        if (value instanceof Collection && ((Collection<?>) value).size() > maxCount) {
            return gson.toJson(new ArrayList<>((Collection<?>) value).subList(0, Math.max(0, maxCount)));
        }
        return gson.toJson(value);
    }
}
