package com.hihonor.intelligent.feature.agcard.presentation;

/**
 * 构建
 *
 */
public final class BuildConfig {
    /**
     * 包名
     */
    public static final String APPLICATION_ID = "com.hihonor.hiboard";
    /**
     * build类型
     */
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
