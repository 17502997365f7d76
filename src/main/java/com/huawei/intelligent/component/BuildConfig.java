package com.huawei.intelligent.component;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.intelligent.component";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 100000200;

    public static final String VERSION_NAME = "1.0.2.325";

    public static final boolean ENABLE_DEBUG_PRIVACY_LOG = false;
}
