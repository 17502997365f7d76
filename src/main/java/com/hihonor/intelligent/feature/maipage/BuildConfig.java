package com.hihonor.intelligent.feature.maipage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.hihonor.hiboard";

  public static final String BUILD_TYPE = "release";
}
