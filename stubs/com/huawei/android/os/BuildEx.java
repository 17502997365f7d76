/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): the maker's OS version. This is
 * no maker's system: the version is empty and its SDK level 0.
 */
package com.huawei.android.os;

public class BuildEx {
    public static final String EMUI_VERSION = "";

    public static String getUDID() {
        return "";
    }

    public static class VERSION {
        public static final int EMUI_SDK_INT = 0;
    }
}
