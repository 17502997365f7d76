/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): string checks and log-safe forms
 * (a masked value keeps its first and last characters).
 */
package com.hihonor.fitness.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String toLogString(String text) {
        return text == null ? "null" : text;
    }

    public static String maskForLog(String text) {
        if (text == null || text.length() <= 2) {
            return "**";
        }
        StringBuilder masked = new StringBuilder().append(text.charAt(0));
        for (int i = 1; i < text.length() - 1; i++) {
            masked.append('*');
        }
        return masked.append(text.charAt(text.length() - 1)).toString();
    }
}
