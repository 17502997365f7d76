package com.huawei.intelligent.component.library;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

/**
 * The package name of the app that runs the content service: the app context's once
 * HiBoardAppUtils holds one, else the content service's own package.
 */
public class PackageNameUtil {
    public static String getPackageName() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        return context != null ? context.getPackageName() : HiBoardAppUtils.SELF_PACKAGE;
    }
}
