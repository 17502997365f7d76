/*
 * Decides whether a content URI's provider belongs to an app that is accepted: one signed like
 * this app, one signed like a fixed second package, or a system app. The Context and URI-only
 * overloads each get a PackageManager (from the given Context, or from OrientationUtil's app
 * context) and then hand off to the PackageManager overload. Any null input or manager makes them
 * log and return false. This app's own package name comes from HiBoardAppUtils, not
 * OrientationUtil, so a missing HiBoardAppUtils context makes every check false.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.OrientationUtil;

import unnamed.LogFormatter2;
import unnamed.LogMessageBuilder;
import unnamed.LogPrinter;

/**
 * PackageUtils
 *
 */
@Keep
public class PackageUtils {
    /**
     * 日志TAG
     */
    public static final String TAG = "PackageUtils";

    /**
     * Returns null rather than throwing when no app context is set, so callers must null-check the
     * result.
     */
    public static PackageManager getPackageManager() {
        if (OrientationUtil.getAppContext() == null) {
            LogUtil.i(TAG, "getAppContext null");
            return null;
        }
        return OrientationUtil.getAppContext().getPackageManager();
    }

    /**
     * Reads HiBoardAppUtils' context, not OrientationUtil's as getPackageManager does, and returns
     * null when that context is missing.
     */
    public static String getPackageName() {
        if (HiBoardAppUtils.getInstance().getAppContext() == null) {
            LogUtil.i(TAG, "getPackageContext null");
            return null;
        }
        return HiBoardAppUtils.getInstance().getAppContext().getPackageName();
    }

    /**
     * 检查Uri的合法性
     *
     * @param uri     Uri
     * @param context Context
     * @return boolean
     */
    public static boolean isValid(Uri uri, Context context) {
        if (uri == null || context == null) {
            // Logs which of the two arguments was null before rejecting.
            LogPrinter.print(LogMessageBuilder.create("uri ").append(uri == null ? "null" : "not null")
                .append(", context "), context != null ? "not null" : "null", TAG);
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.i(TAG, "packageManager null");
            return false;
        }
        return isValid(uri, pm);
    }

    /**
     * 检查Uri的合法性
     *
     * @param uri uri
     * @return boolean
     */
    public static boolean isValid(Uri uri) {
        if (uri == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        if (pm == null) {
            LogUtil.i(TAG, "packageManager null");
            return false;
        }
        return isValid(uri, pm);
    }

    /**
     * 检查Uri的合法性
     *
     * @param uri uri
     * @param pm  pm
     * @return boolean
     */
    public static boolean isValid(Uri uri, PackageManager pm) {
        // This overload does no null checks, so uri and pm must be non-null.
        // resolveContentProvider gives null when no installed provider claims the authority.
        String authority = uri.getAuthority();
        final ProviderInfo providerInfo = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (providerInfo == null) {
            LogUtil.i(TAG, "providerInfo null");
            return false;
        }
        ApplicationInfo applicationInfo = providerInfo.applicationInfo;
        if (applicationInfo == null) {
            LogUtil.e(TAG, "Invalid param");
            return false;
        }
        String packageName = applicationInfo.packageName;
        LogFormatter2.logJoined("Target provider service's package name is : ", packageName, TAG);
        // The null checks come first so checkSignatures never gets a null name. The provider is
        // accepted if any one of three tests holds: same signature as this app, same signature as
        // the fixed package, or the FLAG_SYSTEM bit set on its ApplicationInfo.
        return packageName != null
            && getPackageName() != null
            && (pm.checkSignatures(getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH
            || pm.checkSignatures("com.huawei.homevision.settings", packageName) == PackageManager.SIGNATURE_MATCH
            || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
    }
}
