package com.huawei.wisevideo;

import java.util.Arrays;

/** A property value for a log line: arrays item by item, anything else as its string. */
public final class ObjectStringifier {
    private ObjectStringifier() {
    }

    public static String toLogString(Object value) {
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.toString((long[]) value);
        }
        return String.valueOf(value);
    }
}
