package com.hihonor.intelligent;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.hihonor.hiboard";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 95004302;

    public static final String VERSION_NAME = "9.5.4.302";

    public static final boolean ANON_LOG = true;

    public static final int LOG_LEVEL_CONSOLE = 4;

    public static final boolean ENABLE_SSL = true;

    public static final String COMMIT_INFO = "br_release_market_9.5.4.300_1d0df7fa4c";

    public static final boolean SCENE_SWITCH_SG = true;
}
