/*
 * Stand-in for the Honor network framework's common helpers (com.hihonor.framework.common): locale-independent lower case
 * ("" for null).
 */
package com.hihonor.framework.common;

import java.util.Locale;

public class StringUtils {
    public static String toLowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
