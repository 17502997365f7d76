package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.bean.OpenAppInfo;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.FileUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.ActivityManagerExUtil;
import com.huawei.intelligent.component.library.platform.utils.UserHandleExUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Optional;

import unnamed.LogMessageBuilder;

@Keep
public class AppOpenHelper {
    public static final String PACKAGE_NAME_HEALTH = "com.huawei.health";

    public static final String APP_PACKAGENAME_TAG = "APP_PACKAGENAME";

    public static final long DEFAULT_VERSION_CODE = 1L;

    public static final String TAG = "AppOpenHelper";

    public static final String HUAWEI_APP_MARKET_ACTION = "com.huawei.appmarket.intent.action.AppDetail";

    public static final String PACKAGE_NAME_APP_MARKET = "com.huawei.appmarket";

    public static final String HIBOARD_APP_ID = "4017198";

    public static final String PACKAGE_NAME_HMS = "com.huawei.hwid";

    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";

    public static final String APPSTORE_URL_KEY = "appstore_url";

    /**
     * Computed once when the class is initialized, so later changes to the value read by
     * initUrlFromLocal do not reach this constant.
     */
    public static final String WEB_URL_WECHAT = FileUtil.initUrlFromLocal(APPSTORE_URL_KEY)
            + "/app/C5683";

    /**
     * Checks that some activity handles the market action before building the intent, adds no task
     * flags and has no web fallback; any exception from startActivity is logged and swallowed.
     */
    public static void callAppDetailAppMarketForJaveScript(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil.w(TAG, "callAppDetailAppMarket context is null or pkgName is null");
            return;
        }

        // This check is on the action alone; the restriction to PACKAGE_NAME_APP_MARKET is applied
        // only to the intent built below.
        if (!isIntentExisting(context, HUAWEI_APP_MARKET_ACTION)) {
            LogUtil.w(TAG, "callAppDetailAppMarket action is not exist");
            return;
        }

        try {
            Intent intent = new SafeIntent(new Intent());
            intent.setAction(HUAWEI_APP_MARKET_ACTION);
            intent.putExtra(APP_PACKAGENAME_TAG, pkgName);
            intent.setPackage(PACKAGE_NAME_APP_MARKET);
            intent.putExtra("thirdId", HIBOARD_APP_ID);
            context.startActivity(intent);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("callAppDetailAppMarket error"), TAG);
        }
    }

    /**
     * 开启渠道
     *
     * @param context Context
     * @param pkgName APP的包名
     * @param appId   APP的ID
     * @param type    渠道ID
     */
    public static void callAppDetailChannel(Context context, String pkgName, String appId, int type) {
        // A null context or an empty package name returns without logging or opening anything.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        try {
            // pkgName becomes the uri value "package|<pkgName>" and type becomes channelId; for
            // example, pkgName "a.b" with type 3 ends in
            // ...\"value\":\"package|a.b\"}]}&channelId=3.
            String urls = String
                    .format(Locale.ENGLISH,
                            "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params="
                                    + "{\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"package|%s\"}]}&channelId=%s",
                            pkgName, type);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
            // NEW_TASK is added in both branches, because starting an activity from a non-Activity
            // context requires it; only an Activity context also gets CLEAR_TOP.
            if (context instanceof Activity) {
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The appId and thirdId extras are added together, and only when appId is non-empty.
            if (!TextUtils.isEmpty(appId)) {
                intent.putExtra("appId", appId);
                intent.putExtra("thirdId", HIBOARD_APP_ID);
            }

            // If no activity resolves the hiapp URI, control passes to callAppDetailWeb, which
            // opens a page only for PACKAGE_NAME_WECHAT; for any other package nothing is opened.
            if (checkAppExist(context, intent)) {
                ActivityUtil.startActivity(context, intent);
                LogUtil.i(TAG, "go to app market with channelId:" + type);
            } else {
                callAppDetailWeb(context, pkgName, appId);
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("callAppDetail error"), TAG);
        }
    }

    /**
     * Passes a null appId, so the appId and thirdId extras are never added.
     */
    public static void callAppDetail(Context context, String pkgName) {
        callAppDetail(context, pkgName, null);
    }

    /**
     * 唤起应用市场详情页
     *
     * @param context Context
     * @param pkgName target pkg name
     * @param appId APP的ID
     */
    public static void callAppDetail(Context context, String pkgName, String appId) {
        if (context == null) {
            LogUtil.w(TAG, "callAppDetail context is null");
            return;
        }
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.w(TAG, "callAppDetail pkgName is null");
            return;
        }

        try {
            // Uses the explicit market action and package instead of the hiapp URI. Because of
            // setPackage, checkAppExist succeeds only when PACKAGE_NAME_APP_MARKET itself handles
            // the action.
            Intent intent = new SafeIntent(new Intent());
            intent.setAction(HUAWEI_APP_MARKET_ACTION);
            intent.putExtra(APP_PACKAGENAME_TAG, pkgName);
            intent.setPackage(PACKAGE_NAME_APP_MARKET);
            if (context instanceof Activity) {
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!TextUtils.isEmpty(appId)) {
                intent.putExtra("appId", appId);
                intent.putExtra("thirdId", HIBOARD_APP_ID);
            }

            // Falls back to the web path when the market cannot handle the intent; exceptions from
            // either path, including those thrown inside callAppDetailWeb, are caught below.
            if (checkAppExist(context, intent)) {
                context.startActivity(intent);
            } else {
                callAppDetailWeb(context, pkgName, appId);
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("callAppDetail error"), TAG);
        }
    }

    /**
     * 在新任务中唤起应用市场详情页
     *
     * @param context Context
     * @param pkgName 需要下载的APP package name
     * @param channelId 渠道ID
     */
    public static void callAppDetailInNewTask(Context context, String pkgName,
            int channelId) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        try {
            String urls = String.format(Locale.ENGLISH,
                    "hiapp://com.huawei.appmarket?activityName=activityUri"
                            + "|appdetail.activity&params={\"params\":[{\"name\":\"uri\","
                            + "\"type\":\"String\",\"value\":\"package|%s\"}]}"
                            + "&channelId=%s", pkgName, channelId);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
            // Unlike the other openers, this always uses NEW_TASK with CLEAR_TASK whatever the
            // context type, so any existing task of the target activity is cleared before launch.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!checkAppExist(context, intent)) {
                // The web fallback gets a null appId, which callAppDetailWeb does not read.
                callAppDetailWeb(context, pkgName, null);
            } else {
                ActivityUtil.startActivity(context, intent);
                LogUtil.i(TAG, "go to app market with channelId:" + channelId);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "callAppDetailInNewTask error");
        }
    }

    /**
     * 唤起浏览器下载应用
     *
     * @param context Context
     * @param pkgName 需要下载的APP package name
     * @param appId APP的ID
     */
    public static void callAppDetailWeb(Context context, String pkgName, String appId) {
        // The null check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (pkgName == null || context == null) {
            LogUtil.e(TAG, "callAppDetailWeb context or pkgName is null");
            return;
        }

        // A String switch compares with equals, so only an exact match with PACKAGE_NAME_WECHAT
        // opens WEB_URL_WECHAT.
        switch (pkgName) {
            case PACKAGE_NAME_WECHAT:
                Uri uri = Uri.parse(WEB_URL_WECHAT);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // An Activity context can start the browser in its own task; any other context
                // needs NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Not wrapped in try: an ActivityNotFoundException reaches the caller, where
                // callAppDetail and callAppDetailChannel catch Exception and
                // callAppDetailInNewTask catches that type.
                context.startActivity(intent);
                break;
            default:
                LogUtil.w(TAG, "callAppDetailWeb invalid packageName=" + pkgName);
                break;
        }
    }

    /**
     * 检查应用是否安装，防止未安装时应用拉起失败 <br>
     * 使用此接口调用getPackageInfo接口, 每次调用大约50ms,请加缓存 <br>
     *
     * @return boolean, true:已安装, false:没有安装
     */
    public static boolean checkApp(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil.w(TAG, "checkApp invalid input: "
                    + " context=" + context + " pkgName=" + pkgName);
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager
                        .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null && packageInfo.applicationInfo.sourceDir != null) {
                    LogUtil.d(TAG, "apk path: " + packageInfo.applicationInfo.sourceDir);
                    return new File(packageInfo.applicationInfo.sourceDir).exists();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "checkApp NameNotFoundException: " + e.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "checkApp Exception");
        }

        return false;
    }

    /**
     * 检查应用是否安装，防止未安装时应用拉起失败<br>
     * 使用此接口调用getPackageInfo接口, 每次调用大约50ms,请加缓存 <br>
     *
     * @return boolean, true:已安装, false:没有安装
     */
    public static boolean checkAppAndVersion(Context context, String pkgName, String versionCode) {
        if (context == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(versionCode)) {
            LogUtil.w(TAG, "checkAppAndVersion invalid input: "
                    + " context=" + context + " pkgName=" + pkgName + "version=" + versionCode);
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager
                        .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null && packageInfo.applicationInfo.sourceDir != null) {
                    LogUtil.d(TAG, "apk path: " + packageInfo.applicationInfo.sourceDir);
                    File sourceFile = new File(packageInfo.applicationInfo.sourceDir);
                    // The int versionCode is widened to long for the comparison with the parsed
                    // string.
                    return packageInfo.versionCode >= Long
                            .parseLong(versionCode) && sourceFile.exists();
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            LogUtil.e(TAG, "checkAppAndVersion NameNotFoundException or NumberFormatException: "
                    + e.toString());
        }

        return false;
    }

    /**
     * 检查应用版本，防止应用拉起失败<br>
     * 使用此接口调用getPackageInfo接口, 每次调用大约50ms,请加缓存 <br>
     *
     * @return boolean, true:已安装, false:没有安装
     */
    public static boolean checkAppVersion(Context context, String pkgName, String versionCode) {
        if (context == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(versionCode)) {
            LogUtil.w(TAG, "checkAppAndVersion invalid input: "
                    + " context=" + context + " pkgName=" + pkgName + "version=" + versionCode);
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager
                        .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    return packageInfo.versionCode >= Long.parseLong(versionCode);
                }
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "checkAppAndVersion NumberFormatException: " + e.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "checkAppAndVersion Exception");
        }

        return false;
    }

    /**
     * 检查应用是否安装，不检查应用版本
     *
     * @return boolean, true:已安装, false:没有安装
     */
    public static boolean checkAppExist(Context context, String pkgName) {
        if (context == null) {
            return false;
        }

        try {
            context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断Intent是否存在
     *
     * @param context Context
     * @param intent Intent
     * @return boolean, true:存在, false:不存在
     */
    public static boolean checkAppExist(Context context, Intent intent) {
        if (context == null) {
            LogUtil.e(TAG, "checkAppExist context is null");
            return false;
        }
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    /**
     * @param context Content上下文
     * @param intent 对应intent
     * @param openAppInfo 应用信息
     * @param channelId 渠道ID
     */
    public static void checkInstallApk(Context context, Intent intent, OpenAppInfo openAppInfo,
            int channelId) {
        //检查参数
        if (context == null || openAppInfo == null || TextUtils
                .isEmpty(openAppInfo.getVersionCode()) || TextUtils
                .isEmpty(openAppInfo.getPackageName())) {
            // Missing context, info, version code or package name returns silently.
            return;
        }
        //检查app是否安装
        if (checkAppExist(context, intent)) {
            //检查支持的版本是否为1，若为1，任何版本都支持。
            if (Long.parseLong(openAppInfo.getVersionCode()) != DEFAULT_VERSION_CODE) {
                //检查APP版本
                if (checkAppVersion(context, openAppInfo.getPackageName(),
                        openAppInfo.getVersionCode())) {
                    // The intent is started as given, with no flags added, so the caller must
                    // supply any task flags its context needs.
                    context.startActivity(intent);
                } else {
                    AppOpenHelper.callAppDetail(context, openAppInfo.getPackageName(),
                            openAppInfo.getAppId());
                }
            } else {
                context.startActivity(intent);
            }
        } else {
            LogUtil.i(TAG, "app is not install");
            AppOpenHelper.callAppDetail(context, openAppInfo.getPackageName(),
                    openAppInfo.getAppId());
        }
    }

    /**
     * 检查是否支持IntentAction对应的Intent
     *
     * @param context Context
     * @param intentAction 要判断的IntentAction
     * @return 是否存在
     */
    public static boolean isIntentExisting(Context context, String intentAction) {
        // Builds an implicit intent from the action only; a non-empty resolve list means true, and
        // any exception while querying is logged and gives false.
        if (context == null) {
            LogUtil.e(TAG, "isIntentExisting context is null");
            return false;
        }

        try {
            Intent intent = new Intent(intentAction);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "isIntentExisting" + " error" + e.getMessage());
        }
        return false;

    }

    /**
     * 判断应用是否可以打开
     */
    public static boolean isAppCanBeInvoked(Context context, String pkgName) {
        // An app counts as invocable when getMainAcitivityClass finds a launcher activity; an
        // empty name covers both a missing package and a package with no launcher entry.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil.w(TAG, "startActivity invalid input param" + " isAppCanBeInvoked()");
            return false;
        }
        String className = getMainAcitivityClass(context, pkgName);

        return !TextUtils.isEmpty(className);
    }

    /**
     * 判断指定组件对应的应用是否已安装
     *
     * @param context Context
     * @param pkgName 包名
     * @param className 类名
     * @return boolean, true:已安装, false:没有安装
     */
    public static boolean isAppInstalled(Context context, String pkgName, String className) {
        // Uses an explicit component, so the result is true only when that exact activity class
        // resolves in that package.
        if (context == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(className)) {
            LogUtil.w(TAG, "isAppInstalled, params is invalid");
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, className));
        return checkAppExist(context, intent);
    }

    /**
     * 打开应用
     *
     * @param context Context
     * @param pkgName 需要打开的APP package name
     */
    public static void startActivity(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil.w(TAG, "startActivity invalid input param");
            return;
        }

        // An empty class name skips the launch entirely, with only the log line above as a trace.
        String className = getMainAcitivityClass(context, pkgName);
        LogUtil.w(TAG,
                "getMainAcitivityClass pkgName=" + pkgName + " Actitivity=" + className);
        if (!TextUtils.isEmpty(className)) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkgName, className));
                // The explicit intent, flagged NEW_TASK and LAUNCHED_FROM_HISTORY, is handed to
                // ActivityUtils.checkEmui11StartActivity to be started.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                ActivityUtils.checkEmui11StartActivity(context, intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.w(TAG, "startActivity ActivityNotFoundException: " + e.toString());
            }
        }
    }

    /**
     * Returns the application label as a string; an unknown package gives an empty Optional.
     */
    public static Optional<String> getAppName(Context ctx, String pkgName) {
        if (ctx == null) {
            LogUtil.e(TAG, "getAppName context is null");
            return Optional.empty();
        }
        try {
            PackageManager packageManger = ctx.getPackageManager();

            return Optional.of(packageManger
                    .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS)
                    .applicationInfo.loadLabel(packageManger).toString());
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppName() Get App name error : " + pkgName);
        }
        return Optional.empty();
    }

    /**
     * 根据包名构造Intent,获取第一个Activity类名
     *
     * @param ctx Context
     * @param pkgName 包名
     * @return 返回的类名
     */
    public static String getMainAcitivityClass(Context ctx, String pkgName) {
        // Starts as an empty string, which every failure path returns, so callers test with
        // TextUtils.isEmpty.
        String classname = "";
        if (ctx == null) {
            LogUtil.w(TAG, "getMainAcitivityClass context is null");
            return classname;
        }

        try {
            PackageManager pManager = ctx.getPackageManager();
            // Looking up the package first makes an unknown name throw NameNotFoundException here,
            // returning "" before any activity query.
            PackageInfo pinfo = pManager
                    .getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            SafeIntent mainIntent = new SafeIntent(new Intent(Intent.ACTION_MAIN, null));
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(pinfo.packageName);
            // MAIN plus LAUNCHER, limited to the package, lists its launcher entries; the first
            // entry in the order PackageManager returns is chosen when there are several.
            List<ResolveInfo> appList = pManager.queryIntentActivities(mainIntent, 0);
            // 通过查询，获取ResolveInfo对象
            if (!appList.isEmpty()) {
                Iterator<ResolveInfo> iter = appList.iterator();
                if (iter != null && iter.hasNext()) {
                    ResolveInfo resolveInfo = iter.next();
                    if (resolveInfo != null) {
                        classname = resolveInfo.activityInfo.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchElementException
                | IllegalArgumentException e) {
            LogUtil.w(TAG, "getClass Exception: " + e.toString());
        }

        return classname;
    }

    /**
     * Turns a URL into a VIEW intent that is limited to the given package and marked BROWSABLE,
     * then defers the install, version and launch choice to checkInstallApk.
     */
    public static void openByAppFromJaveScript(Context context, OpenAppInfo openAppInfo,
            int channelId) {
        if (context == null || openAppInfo == null || TextUtils.isEmpty(openAppInfo.getUrl())
                || TextUtils.isEmpty(openAppInfo.getPackageName())) {
            return;
        }
        try {
            Uri uri = Uri.parse(openAppInfo.getUrl());
            Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, uri));
            intent.setPackage(openAppInfo.getPackageName());
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves only the data, category and package to
            // decide which activity resolves.
            intent.setComponent(null);
            intent.setSelector(null);
            checkInstallApk(context, intent, openAppInfo, channelId);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG,
                    "openByAppJS error, packageName:" + openAppInfo.getPackageName() + ", exception:"
                            + e.toString());
        }
    }

    public static boolean isUserOwner() {
        // True when the current user id equals the owner user id reported by UserHandleExUtil.
        return ActivityManagerExUtil.getCurrentUser() == UserHandleExUtil.getUserOwner();
    }

}
