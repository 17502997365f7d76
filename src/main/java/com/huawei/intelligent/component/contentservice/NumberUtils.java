package com.huawei.intelligent.component.contentservice;

/**
 * Number parsing of cloud configuration values.
 */
public class NumberUtils {
    /**
     * @return the decimal number in the text, or 0 where it holds none
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
