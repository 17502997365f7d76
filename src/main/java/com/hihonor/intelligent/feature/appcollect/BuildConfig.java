package com.hihonor.intelligent.feature.appcollect;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.hihonor.hiboard";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
