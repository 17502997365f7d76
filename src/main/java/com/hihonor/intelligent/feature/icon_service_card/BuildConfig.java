package com.hihonor.intelligent.feature.icon_service_card;

/**
 * Build constant for feature
 *
 */
public final class BuildConfig {
    /**
     * APPLICATION_ID
     */
    public static final String APPLICATION_ID = "com.hihonor.hiboard";

    /**
     * buildType:debug/release
     */
    public static final String BUILD_TYPE = "release";

    /**
     * whether this is a debug build
     */
    public static final boolean DEBUG = false;
}
