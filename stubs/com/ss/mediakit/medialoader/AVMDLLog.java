/*
 * Stand-in for the Volcengine video SDK's media loader log switch (com.ss.mediakit); the
 * stand-in has no log.
 */
package com.ss.mediakit.medialoader;

public class AVMDLLog {
    public static void turnOn(int level, int enable) {
    }
}
