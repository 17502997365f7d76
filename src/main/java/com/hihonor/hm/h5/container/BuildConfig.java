package com.hihonor.hm.h5.container;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  
  public static final String CONTAINER_VERSION = "1.4.7";
  
  public static final boolean DEBUG = false;
  
  public static final String LIBRARY_PACKAGE_NAME = "com.hihonor.hm.h5.container";
}
