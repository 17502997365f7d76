package com.hihonor.express;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);

  public static final String LIBRARY_PACKAGE_NAME = "com.hihonor.express";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "Hiboard";

  public static final String PRODUCT_CHANNEL = "product_hiboard";

  public static final int VERSION_CODE = 95002201;

  public static final String VERSION_NAME = "9.5.2.201";

  public static final Boolean isSupportGoogleScan=true;

  public static final Boolean isSupportHonorScan=isSupportGoogleScan;

  public static final String FLAVOR_PACKAGE_NAME = "com.hihonor.hiboard";
}
