package com.hihonor.assistant.cardstack.utils;

/**
 * Starts a log message builder with its first part.
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static StringBuilder create(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder of(String first) {
        return new StringBuilder(first);
    }
}
