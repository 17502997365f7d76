package com.huawei.wisevideo;

/** A string array for a log line: its items joined by commas ("null" for none). */
public final class StringArrayFormatter {
    private StringArrayFormatter() {
    }

    public static String join(String[] items) {
        return items == null ? "null" : String.join(",", items);
    }
}
