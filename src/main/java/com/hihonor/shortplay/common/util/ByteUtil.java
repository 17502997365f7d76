/*
 * Formats a byte count as a whole number of the largest fitting binary unit, truncating instead of
 * rounding.
 */
package com.hihonor.shortplay.common.util;

import java.text.DecimalFormat;

public class ByteUtil {
    private static final int GB = 1024 * 1024 * 1024;

    private static final int KB = 1024;

    private static final int MB = 1024 * 1024;

    /**
     * Example: 1,572,864 bytes is under 1 GB but 1 whole MB, so it prints "1 M"; 512 prints "512
     * B"; zero or negative counts print "0 KB".
     */
    public static String getSpace(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("###");
        long gigabytes = bytes / GB;
        if (gigabytes >= 1) {
            return decimalFormat.format(gigabytes) + " GB";
        }
        long megabytes = bytes / MB;
        if (megabytes >= 1) {
            return decimalFormat.format(megabytes) + " M";
        }
        long kilobytes = bytes / KB;
        if (kilobytes >= 1) {
            return decimalFormat.format(kilobytes) + " KB";
        }
        if (bytes > 0) {
            return bytes + " B";
        }
        return "0 KB";
    }
}
