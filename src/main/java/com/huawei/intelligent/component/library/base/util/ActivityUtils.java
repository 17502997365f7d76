/*
 * Static helpers that launch activities and inspect activity state. Most launch paths funnel into
 * the four-argument startActivity. It checks its inputs for null, optionally adds
 * FLAG_ACTIVITY_NEW_TASK, attaches ActivityOptions when given and swallows
 * ActivityNotFoundException. The animated variants go through ContextCompat.startActivity with a
 * custom-animation bundle, chosen by a ROM version check that gives newer ROMs the plain launch.
 * isFastClick keeps the last click time in one static field, so all callers share a single
 * debounce window. Other methods test whether an activity is finishing, whether a package resolves
 * an intent, how many activities the top running task holds, and wrap a context so it forces night
 * mode.
 */
package com.huawei.intelligent.component.library.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;

import java.util.List;

import unnamed.LogFormatter;
import unnamed.LogMessageBuilder;

/**
 * 系统APP启动相关接口
 */
@Keep
public class ActivityUtils {
    public static final String TAG = "ActivityUtils";

    /**
     * Debounce window in milliseconds for isFastClick; two calls closer together than this count
     * as a fast click.
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;

    /**
     * Wall-clock time of the previous isFastClick call, shared by every caller and written on each
     * call.
     */
    public static long sLastClickTime = 0;

    /**
     * 适配深色模式-启动三方应用
     *
     * @param context 入参
     * @return Context
     */
    public static Context adapterForceDarkMode(Context context) {
        // A null context gives a null result rather than a wrapped context, so callers must handle
        // null.
        if (context == null) {
            LogUtil.i(TAG, "adapterForceDarkMode newBase is  null");
            return null;
        }
        // 强制深色模式开关
        boolean isEnableForceDarkMode = ConfigManager.getInstance().getStartSettingBoolean("forceDarkMode");
        if (isEnableForceDarkMode) {
            // Works on a copy of the configuration, so the resources of the passed context are
            // left untouched.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            // Clears only the night bits and sets UI_MODE_NIGHT_YES, keeping the type bits; e.g.
            // UI_MODE_TYPE_NORMAL|UI_MODE_NIGHT_NO becomes UI_MODE_TYPE_NORMAL|UI_MODE_NIGHT_YES.
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | Configuration.UI_MODE_NIGHT_YES;
            // createConfigurationContext returns a new context, so the forced mode takes effect
            // only if the caller uses the returned value.
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 启动Activity，带动效
     *
     * @param context            入参
     * @param intent             跳转widget
     */
    public static void checkEmui11StartActivity(Context context, Intent intent) {
        // ROMs that pass the version check get the plain launch with the default transition; older
        // ones get the open/close animation pair.
        if (RomVersionUtil.isMoreThanOrEqualEMUI110()) {
            startActivity(context, intent);
        } else {
            startActivityWithAnimation(context, intent, R.anim.activity_open, R.anim.anim_activity_close);
        }
    }

    /**
     * 判断应用是否有Activity
     *
     * @param context     入参
     * @param packageName packageName
     * @param intent      intent
     * @return boolean
     */
    public static boolean findActivityByIntent(Context context, String packageName, Intent intent) {
        boolean hasActivity = false;
        try {
            // Flags 0 applies no extra filtering, so matches from every package come back and are
            // narrowed to packageName below.
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList == null || resolveInfoList.size() <= 0) {
                LogUtil.i(TAG, "findActivityByIntent queryIntentActivities error");
                return false;
            }

            int listSize = resolveInfoList.size();
            for (int i = 0; i < listSize; i++) {
                // Entries without activity or application info are skipped rather than ending the
                // search.
                if (resolveInfoList.get(i).activityInfo == null
                        || resolveInfoList.get(i).activityInfo.applicationInfo == null) {
                    continue;
                }

                // packageName is the receiver of equals, so it must be non-null; the loop stops at
                // the first match.
                if (packageName.equals(resolveInfoList.get(i).activityInfo.applicationInfo.packageName)) {
                    hasActivity = true;
                    break;
                }
            }
        } catch (IllegalArgumentException e) {
            // A failing query is logged and treated as no matching activity.
            LogUtil.e(TAG, "findActivityByIntent IllegalArgumentException");
        }
        if (hasActivity) {
            LogUtil.i(TAG, "findActivityByIntent has activity");
        } else {
            LogUtil.i(TAG, "findActivityByIntent has not activity");
        }
        return hasActivity;
    }

    /**
     * 通过app任务栈判断有没有启动页面
     *
     * @return 任务栈拥有的Activity数量
     */
    public static int getActivitySizeInTaskStack() {
        // Uses the application context held by HiBoardAppUtils, not one supplied by the caller.
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            LogUtil.w(TAG, "getActivitySizeInTaskStack context is null");
            return 0;
        }

        Object contextObj = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(contextObj instanceof ActivityManager)) {
            return 0;
        }

        ActivityManager activityManager = (ActivityManager) contextObj;
        int defaultSize = 0;
        try {
            // Asks for every running task but reads only the first entry, the most recent one, so
            // the count is for the top task.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (taskInfo == null || taskInfo.isEmpty()) {
                return 0;
            }
            ActivityManager.RunningTaskInfo taskInfoZero = taskInfo.get(0);
            if (taskInfoZero == null) {
                return 0;
            }
            // If a SecurityException is thrown, defaultSize stays 0. So a result of 0 can mean no
            // task, no permission or an unavailable service.
            defaultSize = taskInfoZero.numActivities;
        } catch (SecurityException e) {
            LogUtil.e(TAG, "getActivitySizeInTaskStack SecurityException");
        }
        LogFormatter.logWithValue("getActivitySizeInTaskStack defaultSize = ", defaultSize, TAG);
        return defaultSize;
    }

    /**
     * 通过Activity判断页面是否已经销毁
     *
     * @param activity 入参
     * @return 是否destroy
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // Null counts as destroyed, so one check lets callers skip UI work on a missing or closing
        // activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtil.w(TAG, "isActivityDestroyed activity has bean finished, cannot instance");
            return true;
        }
        return false;
    }

    /**
     * 判断是否快速点击
     *
     * @return boolean
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - sLastClickTime;
        boolean isFastClick;
        // Fast only for a gap strictly between 0 and 800 ms. Example: calls at t=1000 and t=1500
        // give 500, which is fast, while t=2400 gives 900, which is not. A gap of 0 or a clock set
        // backwards is never fast.
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        // Updated even on a fast click. So a rapid series is rejected as long as each gap from the
        // previous call, accepted or not, stays under 800 ms.
        sLastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * startActivity
     *
     * @param context 上下文
     * @param intent  startActivity对应的intent
     */
    public static void startActivity(Context context, Intent intent) {
        // Adds no FLAG_ACTIVITY_NEW_TASK, so a non-activity context depends on the intent already
        // carrying that flag.
        startActivity(context, intent, false);
    }

    /**
     * startActivity
     *
     * @param context 上下文
     * @param url     startActivity对应的url
     */
    public static void startActivityByUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "startActivity context or url is null");
            return;
        }

        try {
            // Builds a fresh ACTION_VIEW intent with no flags and launches it from context
            // directly, bypassing the shared startActivity path.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "failed to startActivity, ActivityNotFoundException");
        }
    }

    /**
     * startActivityForResult
     *
     * @param context     上下文
     * @param intent      startActivityForResult对应的intent
     * @param requestCode int
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context == null || intent == null) {
            LogUtil.e(TAG, "startActivity context or intent is null");
            return;
        }

        try {
            // Only an Activity can deliver a result; for any other context nothing is launched and
            // nothing is logged.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "startActivity failed to startActivity, ActivityNotFoundException");
        }
    }

    /**
     * 从hag正常形态启动页面
     *
     * @param context 上下文
     * @param intent  startActivity对应的intent
     * @param url     目标网址
     */
    public static void startActivityFromHagByUri(Context context, Intent intent, String url) {
        if (context == null || intent == null || TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "startActivityFromHagByUri context or intent or url is null");
            return;
        }

        try {
            // Replaces any action and data already set on the caller's intent, while its flags and
            // extras are kept.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "startActivityFromHagByUri ActivityNotFoundException");
        }
    }

    /**
     * 带动画效果启动页面
     *
     * @param context 入参
     * @param intent  入参
     * @param in      入参
     * @param out     入参
     */
    public static void startActivityWithAnimation(Context context, Intent intent, int in, int out) {
        if (context == null || intent == null) {
            LogUtil.e(TAG, "startActivityWithAnimation context or intent is null");
            return;
        }

        try {
            LogUtil.i(TAG, "startActivityWithAnimation start activity with animation resource id");
            // in and out are animation resource ids; the bundle from makeCustomAnimation carries
            // the enter and exit transitions for this launch.
            ContextCompat.startActivity(context, intent,
                    ActivityOptionsCompat.makeCustomAnimation(context, in, out).toBundle());
        } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException
                | NullPointerException e) {
            // Catches more types than the plain launcher, so a bad resource id or a permission
            // failure is logged rather than thrown.
            LogMessageBuilder.logError(e,
                    LogMessageBuilder.startMessage("startActivityWithAnimation error: "), TAG);
        }
    }

    /**
     * 跳转应用管理页面
     *
     * @param context Context
     */
    public static void startAppManageActivity(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // Explicit component plus a custom action, launched in a new task so that a
            // non-activity context can start it.
            intent.setComponent(new ComponentName("com.huawei.parentcontrol",
                    "com.huawei.parentcontrol.ui.activity.AppManageActivity"));
            intent.setAction("huawei.intent.action.ENTER_PHONE_USE_DETAILS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity already swallows ActivityNotFoundException, so this catch only sees
            // the other listed types.
            startActivity(context, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.startMessage("start AppManageActivity Exception: "), TAG);
        }
    }

    /**
     * 跳转荣耀搜索引擎
     *
     * @param context Context
     * @param displayWord 搜索关键字
     * @return 启动成功或快速点击时返回true，启动失败返回false
     */
    public static boolean startHonorSearchActivity(Context context, String displayWord) {
        LogUtil.i(TAG, "startHonorSearchActivity in");
        if (context == null) {
            return false;
        }

        try {
            // A fast click returns true as if the launch succeeded, matching the documented
            // contract, and it also advances the shared click time.
            if (isFastClick()) {
                LogUtil.i(TAG, "startHonorSearchActivity return, fast click");
                return true;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("honorsearch://com.hihonor.search/home"));
            // NEW_TASK combined with CLEAR_TASK clears any existing task of the target before the
            // new activity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("from", "hiboard");
            // The search word extra is added only when it is non-empty; otherwise the key is
            // absent.
            if (!StringUtil.isEmptyString(displayWord)) {
                intent.putExtra("displayWord", displayWord);
            }

            if (RomVersionUtil.isMoreThanOrEqualEMUI110()) {
                context.startActivity(intent);
            } else {
                ContextCompat.startActivity(
                        context,
                        intent,
                        ActivityOptionsCompat
                                .makeCustomAnimation(context, R.anim.anim_open_search, R.anim.anim_close_search)
                                .toBundle());
            }
            return true;
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.startMessage("startHonorSearchActivity: "), TAG);
            return false;
        }
    }

    /**
     * 跳转搜索页面
     *
     * @param context Context
     * @param field   Uri
     */
    public static void startSearchActivity(Context context, Uri field) {
        LogUtil.i(TAG, "startSearchActivity in");

        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without data, the explicit component starts with only the integer extra.
        if (field != null) {
            intent.setData(field);
        }
        intent.putExtra("HiBoard", 1);
        intent.setComponent(
                new ComponentName("com.huawei.search", "com.huawei.search.MainActivity"));
        if (RomVersionUtil.isMoreThanOrEqualEMUI110()) {
            startActivity(context, intent);
        } else {
            startActivityWithAnimation(context, intent, R.anim.anim_open_search, R.anim.anim_close_search);
        }
    }

    /**
     * 跳转系统蓝牙设置页面
     *
     * @param context Context
     */
    public static void startSystemBluetooth(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An ActivityNotFoundException is already caught inside startActivity and never
            // reaches this catch.
            startActivity(context, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.startMessage("start AppManageActivity Exception: "), TAG);
        }
    }

    /**
     * startActivity
     * 注意：没有转场动画！！
     *
     * @param context    上下文
     * @param intent     startActivity对应的intent
     * @param newTaskSrc boolean 是否需要添加newTask标识
     */
    public static void startActivity(Context context, Intent intent, boolean newTaskSrc) {
        startActivity(context, intent, newTaskSrc, null);
    }

    /**
     * startActivity
     *
     * @param context 上下文
     * @param intent  startActivity对应的intent
     * @param options 转场动画
     */
    public static void startActivity(Context context, Intent intent, ActivityOptions options) {
        startActivity(context, intent, false, options);
    }

    /**
     * startActivity
     *
     * @param context    上下文
     * @param intent     startActivity对应的intent
     * @param newTaskSrc boolean 是否需要添加newTask标识
     * @param options    转场动画
     */
    public static void startActivity(Context context, Intent intent, boolean newTaskSrc, ActivityOptions options) {
        if (context == null || intent == null) {
            LogUtil.e(TAG, "startActivity context or intent is null");
            return;
        }

        try {
            // The flag is added to the caller's intent object itself, so it stays set if that
            // intent is reused.
            if (newTaskSrc) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Null options means the default transition and no options bundle.
            if (options == null) {
                context.startActivity(intent);
            } else {
                context.startActivity(intent, options.toBundle());
            }
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "startActivity failed to startActivity, ActivityNotFoundException");
        }
    }
}
