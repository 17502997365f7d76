/*
 * Stand-in for the Volcengine video SDK's cache module log switch (com.bytedance.vcloud); the
 * stand-in has no log.
 */
package com.bytedance.vcloud.cacheModule.utils;

public class CmLog {
    public static void turnLogLevel(LogLevel level, boolean enable) {
    }

    public enum LogLevel {
        V, D, I, W, E
    }
}
