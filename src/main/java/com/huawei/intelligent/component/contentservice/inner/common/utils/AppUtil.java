/*
 * Static helpers about the running app and about other installed packages: process-name lookup,
 * main-thread check, install and system-flag checks, this app's version and package name, and
 * launching apps by package or URL. Three public static fields cache values after their first read
 * and have no synchronization, so concurrent first calls may each compute them. Several methods
 * take their context from HiBoardAppUtils.getInstance().getAppContext() instead of a parameter.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

@Keep
public class AppUtil {
    public static final String TAG = "AppUtil";

    public static final HashSet<String> OPEN_APP_URL = new HashSet<String>() {
        {
            this.add("alipays:");
            this.add("weixin:");
            this.add("cmblife:");
            this.add("upwrp:");
        }
    };

    /**
     * Null means not read yet; getAppVersionName retries on every call while it stays null.
     */
    public static String sAppVersionName = null;

    public static String sAppPackageName = null;

    /**
     * Separate cache used only by getVersion; empty means not read yet.
     */
    public static String sVersionName = "";

    /**
     * Scans the running processes for the given pid and returns its name. The result is empty when
     * the manager or the list is null or no process matches.
     */
    public static Optional<String> getProcessName(Context ctx, int pid) {
        ActivityManager manager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            LogUtil.w(TAG, "get ActivityManager failed");
            return Optional.empty();
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            LogUtil.w(TAG, "get runningApps failed");
            return Optional.empty();
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                LogUtil.d(TAG,
                        "procInfo.processName = " + procInfo.processName + " ,procInfo.pid = "
                                + procInfo.pid);
                return Optional.ofNullable(procInfo.processName);
            }
        }
        return Optional.empty();
    }

    public static boolean isRunInMainThread() {
        // Compares thread ids to tell whether the caller runs on the main looper's thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * A null context or PackageManager, or an unknown package, gives false; any package
     * PackageManager knows gives true.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            if (context == null) {
                LogUtil.e(TAG, "isAppInstalled context is null");
                return false;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                LogUtil.e(TAG, "isAppInstalled packageManager is null");
                return false;
            }
            LogUtil.i(TAG, "isAppInstalled packgeName is " + packageName);
            pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(TAG, "isAppInstalled NameNotFoundException app is not install");
            return false;
        }
        return true;
    }

    /**
     * 获取版本信息
     *
     * @param ctx Context
     */
    public static String getVersion(@NonNull Context ctx) {
        // Reads this app's own package info through the caller's context. A null versionName
        // counts as empty, so the lookup repeats on the next call.
        if (TextUtils.isEmpty(sVersionName) && ctx != null) {
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                        16384);
                sVersionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.e(TAG, "getVersion NameNotFoundException: " + e.getMessage());
            }
        }

        return sVersionName;
    }

    /**
     * 获取APP版本名称
     *
     * @return 返回APP版本名称
     */
    public static String getAppVersionName() {
        if (sAppVersionName == null) {
            LogUtil.e(TAG, "getAppVersionName context is null");
            // The context comes from HiBoardAppUtils, not from a parameter, and the package name
            // comes from getAppPackageName.
            Context context = HiBoardAppUtils.getInstance().getAppContext();

            try {
                PackageInfo pi = context.getPackageManager()
                        .getPackageInfo(getAppPackageName(), 16384);
                sAppVersionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.e(TAG, "getAppVersionName Exception");
            }
        }
        return sAppVersionName;
    }

    /**
     * 获取APP包名称
     *
     * @return 返回APP包名称
     */
    public static String getAppPackageName() {
        if (sAppPackageName == null) {
            // Cached after the first call, so later changes to the context's package name are not
            // seen.
            sAppPackageName = HiBoardAppUtils.getInstance().getAppContext().getPackageName();
        }
        return sAppPackageName;
    }

    public static void launchApp(String pkgName) {
        try {
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            PackageManager pm = context.getPackageManager();
            // A null launch intent means the package is not installed or has no launcher entry;
            // both return without starting anything.
            Intent appIntent = pm.getLaunchIntentForPackage(pkgName);
            if (appIntent == null) {
                LogUtil.i(TAG, "launchApp failed, app may be not installed");
                return;
            }
            appIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(context, appIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "launchApp failed " + e.getClass().getSimpleName());
        }
        return;
    }

    public static String getPackageName(String pkgName1, String pkgName2) {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        // Returns pkgName1 when it is installed and otherwise returns pkgName2 unchecked; for
        // example, when neither is installed the result is pkgName2.
        if (checkApkExist(context, pkgName1)) {
            return pkgName1;
        }
        return pkgName2;
    }

    public static boolean checkApkExist(Context context, String packageName) {
        // Same lookup as AppOpenHelper.checkAppExist(Context, String), but an empty name gives
        // false instead of reaching getPackageInfo.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApplication(Context context, String packageName) {
        if (context == null) {
            LogUtil.w(TAG, "isSystemApplication context is null");
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtil.w(TAG, "isSystemApplication packageName isEmpty");
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    16384);
            if (packageInfo == null) {
                return false;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null) {
                return false;
            }
            // Tests the lowest bit of applicationInfo.flags; every lookup failure gives false.
            return (applicationInfo.flags & 1) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "isSystemApplication NameNotFoundException");
        }
        return false;
    }

    /**
     * 打开应用
     *
     * @param url 应用link
     */
    public static void openApp(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "open app but url is null");
            return;
        }
        if (context == null) {
            LogUtil.e(TAG, "open app but context is null");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Resolving before starting means a URL with no handler does nothing instead of
            // throwing; an Activity context needs no NEW_TASK flag.
            ComponentName cn = intent.resolveActivity(context.getPackageManager());
            if (cn != null) {
                context.startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "ActivityNotFoundException");
        }
    }

    /**
     * 判断url是否是open app url
     *
     * @param url 待跳转链接
     * @return true: 调用第三方打开
     */
    public static boolean isOpenAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The match is case-sensitive startsWith, so "alipays:pay" matches and "ALIPAYS:pay" does
        // not.
        for (String openAppUrl : OPEN_APP_URL) {
            if (url.startsWith(openAppUrl)) {
                return true;
            }
        }

        return false;
    }

    public static <T> T uncheckedCast(Object object) {
        // The cast is unchecked because of erasure; a wrong type fails with ClassCastException
        // where the caller uses the result, not here.
        return (T) object;
    }

    /**
     * 启动AGD应用，若不存在则不启动
     */
    public static void launchAppForAgd(String pkgName) {
        try {
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            PackageManager pm = context.getPackageManager();
            Intent appIntent = pm.getLaunchIntentForPackage(pkgName);
            // Same flow as launchApp, but a missing launch intent also shows a short toast with
            // the open_app_failed_toast_base string.
            if (appIntent == null) {
                LogUtil.i(TAG, "launchApp failed, app may be not installed");
                ToastUtils.toastShortMsg(HiBoardAppUtils.getInstance().getAppContext()
                        .getString(R.string.open_app_failed_toast_base));
                return;
            }
            appIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(context, appIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "launchApp failed " + e.getClass().getSimpleName());
        }
        return;
    }
}
