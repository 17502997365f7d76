package com.huawei.wisevideo;

/** String checks of the player classes. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The last segment of a qualified class name split at the separator (the name that logs show). */
    public static String formatClassName(String className, String separator) {
        if (isEmpty(className) || isEmpty(separator)) {
            return className;
        }
        int index = className.lastIndexOf(separator);
        return index < 0 ? className : className.substring(index + separator.length());
    }
}
