package com.hihonor.intelligent.feature.privacyprotocol;

/**
 * Build config.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.hihonor.hiboard";
    public static final String BUILD_TYPE = "release";
}
