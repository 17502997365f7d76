package com.hihonor.hm.http.grs;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String BUILD_TYPE = "snapshot";
  public static final String LIBRARY_PACKAGE_NAME = "com.hihonor.hm.http.grs";
}
