package com.huawei.intelligent.component.library;

import android.content.Context;

/**
 * The maker's file security labels (a framework service that marks files and databases with a
 * data class). The service is not on this device: labels are named, and setting one reports
 * that it is not supported.
 */
public class FileLabelUtil {
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static final String LABEL_KEY = "security.label";

    private static final String DATABASE_LABEL = "S2";

    private static final int DEFAULT_LABEL_TYPE = 0;

    public static String getLabelKey() {
        return LABEL_KEY;
    }

    public static String getDatabaseLabel() {
        return DATABASE_LABEL;
    }

    public static int getDefaultLabelType() {
        return DEFAULT_LABEL_TYPE;
    }

    public static int setLabel(Context context, String path, String labelKey, String labelName, int labelType) {
        return ERROR_NOT_SUPPORTED;
    }
}
