/*
 * Reads the ro.build.magic_api_level system property through SystemUtil with 0 as the fallback, so
 * callers compare the result to the level constants, e.g. 17 or more meets MAGIC_9_0.
 */
package com.hihonor.shortplay.common.util;

public class MagicVersionHelper {

    public static final int MAGIC_10_0 = 21;
    public static final int MAGIC_5_0 = 11;
    public static final int MAGIC_8_0 = 14;
    public static final int MAGIC_8_1 = 15;
    public static final int MAGIC_8_2 = 16;
    public static final int MAGIC_9_0 = 17;
    private static final String MAGIC_API_LEVEL = "ro.build.magic_api_level";
    private static final String TAG = "MAGICVersionHelper";

    public static int getMagicVersion() {
        return SystemUtil.SYSTEM_PROPERTIES.getInt(MAGIC_API_LEVEL, 0);
    }
}
