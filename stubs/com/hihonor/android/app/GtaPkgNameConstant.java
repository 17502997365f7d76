/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the package names of the maker's
 * apps.
 */
package com.hihonor.android.app;

public class GtaPkgNameConstant {
    public static final String GTA_PACKAGE_NAME_APPMARKET = "com.hihonor.appmarket";
}
