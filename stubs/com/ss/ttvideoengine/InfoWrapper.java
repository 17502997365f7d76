/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): the vendor's remote switches. None is
 * fetched here: hardware H.265 is off (0).
 */
package com.ss.ttvideoengine;

public class InfoWrapper {
    public static int geth265HardwareEnable() {
        return 0;
    }
}
