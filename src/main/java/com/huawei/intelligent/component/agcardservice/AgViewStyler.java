package com.huawei.intelligent.component.agcardservice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.bean.QuickApp;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppOpenHelper;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The jumps of the AG app cards: into an installed app by its deep link, or into a quick app.
 */
public final class AgViewStyler {
    private static final String TAG = "AgViewStyler";

    private AgViewStyler() {
    }

    /**
     * Opens the deep link in the given app when that app is installed at minVersion or later
     * (an empty minVersion asks for none). False when the app is missing, too old, or does not
     * take the link.
     */
    public static boolean openDeepLink(Context context, String url, String packageName, String minVersion) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isAvailable = TextUtils.isEmpty(minVersion)
                ? AppOpenHelper.checkApp(context, packageName)
                : AppOpenHelper.checkAppAndVersion(context, packageName, minVersion);
        if (!isAvailable) {
            LogUtil.i(TAG, "openDeepLink: app missing or too old " + packageName);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.w(TAG, "openDeepLink failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean openQuickApp(QuickApp quickApp, Context context) {
        return quickApp != null && QuickAppLauncher.SingletonHolder.INSTANCE.launch(context, quickApp.getUrl());
    }
}
