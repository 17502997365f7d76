/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): bytes as UTF-8 text ("" for null).
 */
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
