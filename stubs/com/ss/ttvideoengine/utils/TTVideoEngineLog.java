/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): its log switch; the stand-in has no log.
 */
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {
    public static void turnOn(int level, int enable) {
    }
}
