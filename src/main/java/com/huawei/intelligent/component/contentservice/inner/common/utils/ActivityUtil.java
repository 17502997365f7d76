/*
 * Static helpers for a UI component, covering dp-to-pixel conversion, screen rotation,
 * orientation, size and font-scale checks, system setting and property reads, starting and
 * finishing activities, top-of-task checks, hiding the soft keyboard, version comparison and a
 * lifecycle broadcast. Most helpers fetch the application context from HiBoardAppUtils themselves
 * and return a fallback (0, false or "") when a context or system service is missing. Two static
 * flags hold process-wide state and are read and written only through their paired accessors.
 * isDidiTaxiInHwLivesAvailable relies on isAvailable, and getScreenType relies on getScreenInch.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Keep;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import unnamed.DebugLogger;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * Activity工具类
 *
 */
@Keep
public class ActivityUtil {
    /**
     * Upper bound on the count of "digits then dot" groups in the version regex, so accepted
     * versions have two to four numeric parts.
     */
    public static final int DIVIDE = 3;

    /**
     * Exponent used to square the width and height in inches when computing the screen diagonal.
     */
    public static final int LENGTH = 2;

    public static final int CARD_VIEW_COUNT = 6;

    /**
     * getRunningTasks lists the most recent task first, so index 0 is read as the foreground task.
     */
    public static final int RUNNING_TASK_INDEX = 0;

    /**
     * Added before the int cast in dp2Px so the cast rounds to nearest instead of truncating;
     * getScreenInch also adds it to the diagonal.
     */
    public static final float DP_TO_PX_ERROR_VALUE = 0.5f;

    public static final String TAG = "ActivityUtil";

    /**
     * APP市场包名
     */
    public static final String APP_MARKET_PACKAGE_NAME = "com.huawei.appmarket";

    /**
     * Process-wide flag written by setHomePressStatus and read by getHomePressStatus; nothing here
     * resets it, so it keeps the last value set.
     */
    public static boolean sIsHomePressed;

    /**
     * Written by setShowTermsActivity and read, with a log line, by isShowTermsActivity.
     */
    public static boolean isShowTermsActivity;

    /**
     * 获取到Home Key 点击状态
     *
     * @return 获取到Home Key 点击状态
     */
    public static boolean getHomePressStatus() {
        return sIsHomePressed;
    }

    /**
     * 设置Home的Key的点击状态
     *
     * @param pressStatus 点击状态
     */
    public static void setHomePressStatus(boolean pressStatus) {
        sIsHomePressed = pressStatus;
    }

    /**
     * 判断Rect是否有效
     *
     * @param rect Rect
     * @return 判断Rect是否有效
     */
    public static boolean isRectValid(Rect rect) {
        // Only the horizontal edges are checked against the real screen width; top and bottom are
        // ignored, and rect must be non-null. Example with width 1080: left 0, right 1080 gives
        // true; right 1100 gives false.
        if (rect.left >= 0 && rect.right <= ScreenUiUtils.getRealScreenWidth()) {
            return true;
        }
        return false;
    }

    /**
     * dp转像素
     *
     * @param dp  dp
     * @return dp转像素
     */
    public static int dp2Px(float dp) {
        // Unlike the Context overload, this one does not null-check the app context, so it needs
        // the application context to be set first.
        float scale = HiBoardAppUtils.getInstance().getAppContext().getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, cast to 28; at 27.4 the sum
        // 27.9 truncates to 27.
        return (int)(dp * scale + DP_TO_PX_ERROR_VALUE);
    }

    /**
     * dp转像素
     *
     * @param context 上下文
     * @param dp      dp
     * @return 转换后的像素值
     */
    public static int dp2Px(Context context, float dp) {
        // A null context yields 0 pixels rather than an exception.
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        return (int)(dp * scale + DP_TO_PX_ERROR_VALUE);
    }

    /**
     * 获取刘海屏显示状态
     *
     * @return 刘海屏显示状态，获取不到时为0
     */
    public static int getDisplayNotchStatus() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        if (context == null) {
            return 0;
        }

        // Falls back to 0 when the secure setting has never been written.
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
    }

    /**
     * 获取屏幕旋转方向
     *
     * @param context 上下文对象
     * @return 屏幕旋转方向，获取不到时为0
     */
    public static int getDisplayRotate(Context context) {
        if (context != null) {
            // "window" is the value of Context.WINDOW_SERVICE; the instanceof check also rejects a
            // null service.
            Object object = context.getSystemService("window");
            if (object instanceof WindowManager) {
                // Returns one of the Surface.ROTATION_* values, 0 to 3.
                return ((WindowManager)object).getDefaultDisplay().getRotation();
            }
        }
        return 0;
    }

    /**
     * 判断activity是否存在
     *
     * @return true activity 存在  false 则不存在
     */
    public static boolean isExistActivity(Context context, String activityName) {
        Intent intent = new Intent();

        // Resolution is limited to the fixed package "com.huawei.intelligent", so activityName
        // must be a fully qualified class in that package; context must be non-null.
        intent.setClassName("com.huawei.intelligent", activityName);

        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * 判断NavigationBar是否显示
     *
     * @param context 上下文对象
     * @return true 显示  false 不显示
     */
    public static boolean getIsNavigationBarOpen(Context context) {
        if (context == null) {
            return false;
        }

        // The bar counts as open only when the global setting is 0; a missing setting defaults to
        // 1 and so reads as closed.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 1)
            == 0;
    }

    /**
     * 判断字体是否变大
     *
     * @return true 变大  false 不变大
     */
    public static boolean isLargeFontMode() {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return false;
        }
        Resources resources = appContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // The float scale is compared as text, so only a scale that prints exactly as "1.45"
        // matches; 1.4 or 1.5 gives false.
        return String.valueOf(configuration.fontScale).equals(String.valueOf(1.45));
    }

    /**
     * 判断字体缩放是否为1.15
     *
     * @return true 是1.15  false 不是
     */
    public static boolean isBigFontMode() {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return false;
        }
        Resources resources = appContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // Exact text match on "1.15"; any nearby scale such as 1.1 or 1.2 is not treated as big
        // font.
        return "1.15".equals(String.valueOf(configuration.fontScale));
    }

    /**
     * 判断字体缩放是否为1.3
     *
     * @return true 是1.3  false 不是
     */
    public static boolean isExtraLargeFontMode() {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return false;
        }
        Resources resources = appContext.getResources();
        Configuration configuration = resources.getConfiguration();
        return "1.3".equals(String.valueOf(configuration.fontScale));
    }

    /**
     * 是否在桌面主界面
     *
     * @return true 在主界面 false 不在
     */
    public static boolean isInHiBoardMainView() {
        // Delegates to NewsStatusManager's resume state, so the answer follows whatever that
        // manager last recorded.
        return NewsStatusManager.getInstance().isOnResume();
    }

    /**
     * 屏幕方向
     *
     * @param context 上下文对象
     * @return true 竖屏 false 横屏
     */
    public static boolean isPortrait(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // ORIENTATION_LANDSCAPE and ORIENTATION_UNDEFINED both lead to false.
        int ori = configuration.orientation; // 获取屏幕方向
        return ori == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取桌面包名
     *
     * @return 桌面包名
     */
    public static String getPageNameLaucher() {
        LogUtil.i(TAG, "getPageNameLaucher: isNewHonorApi " + RomVersionUtil.isNewHonorApi());
        // The launcher package is chosen solely by RomVersionUtil.isNewHonorApi; the method does
        // not check that the package is installed.
        if (!RomVersionUtil.isNewHonorApi()) {
            return "com.huawei.android.launcher";
        }
        return "com.hihonor.android.launcher";
    }

    /**
     * 获取底部导航 横竖屏适配
     *
     * @return true - ncm横屏 false - ncm竖屏
     */
    public static boolean isNaviBottomLand() {
        String naviBottomOrientation = "90";
        String panelOrientation = "ro.panel.hw_orientation";
        // True only when the panel orientation property is exactly "90"; an unset property comes
        // back from getProperty as "unknown" and gives false.
        return naviBottomOrientation.equals(getProperty(panelOrientation, ""));
    }

    /**
     * 反射实际调用 SystemProperties中的get方法
     *
     * @param property property
     * @param defaultValue defaultValue
     * @return Sting
     */
    @SuppressWarnings("unchecked")
    public static String getProperty(String property, String defaultValue) {
        // Stays as the caller's default whenever reflection fails or the call returns a
        // non-String.
        String value = defaultValue;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // 被反射的方法为公有open 修饰  可以直接反射
            Method method = cls.getMethod("get", String.class, String.class);
            // 因为方法是公有open 修饰所以直接传递类执行和获取方法的参数.
            Object propertyValue = method.invoke(cls, property, "unknown");
            // SystemProperties.get is passed "unknown" as its own fallback, so an unset property
            // returns "unknown", not defaultValue; the first invoke argument is ignored because
            // get is static.
            if (propertyValue instanceof String) {
                value = (String)propertyValue;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "Class NotFound Exception" + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "No Such Method Exception" + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "Illegal Argument Exception" + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "InvocationTarget Exception" + e.getMessage());
        } catch (Exception e) {
            // Catches anything else thrown by the reflective lookup or call, so callers never see
            // an exception from this method.
            LogMessageBuilder.logError(e, LogMessageBuilder.create("getProperty Exception"), TAG);
        }
        return value;
    }

    /**
     * 跳转到指定window
     *
     * @param context 上下文对象
     * @param intent  意图对象
     */
    public static void startActivity(Context context, Intent intent) {
        // With non-null arguments, the launch always uses the component's default open and close
        // animation resources.
        if (context == null || intent == null) {
            LogUtil.e(TAG, "startActivity context or intent is null");
            return;
        }
        startActivityWithAnimation(context, intent, R.anim.activity_open_with_animation,
            R.anim.activity_close_with_animation);
    }

    /**
     * Builds an options bundle from the two animation resource ids and starts through
     * ContextCompat; the listed launch failures are logged and swallowed, so the caller gets no
     * signal that nothing opened.
     */
    public static void startActivityWithAnimation(Context context,
        Intent intent, int enterAnimation, int exitAnimation) {
        try {
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, enterAnimation,
                    exitAnimation)
                .toBundle();
            ContextCompat.startActivity(context, intent, bundle);
        } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException |
                 NullPointerException e) {
            DebugLogger.logException(e, LogMessageBuilder.create("startActivityWithAnimation error: "), TAG);
        }
    }

    /**
     * 结束并移除顶部Activity类名以指定名称结尾的任务
     *
     * @param className 类名
     */
    public static void clearActivity(String className) {
        // Stops early on a null or empty suffix, because an empty suffix would make endsWith match
        // every task.
        if (TextUtils.isEmpty(className)) {
            LogUtil.w(TAG, "clearActivity className is null");
            return;
        }
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            LogUtil.w(TAG, "clearActivity appContext is null");
            return;
        }
        Object object = appContext.getSystemService("activity");
        if (!(object instanceof ActivityManager)) {
            return;
        }
        ActivityManager manager = (ActivityManager)object;
        try {
            // getAppTasks lists only this app's own tasks, and each task whose top activity
            // matches is finished, so several tasks can be removed in one call.
            List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {

                // Tasks with no info or no top activity are skipped rather than ending the loop.
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }

                ComponentName topActivity = taskInfo.topActivity;
                if (topActivity == null) {
                    continue;
                }

                String activityName = topActivity.getClassName();
                // Matching is by suffix: className "DetailActivity" also matches a top activity
                // "com.x.NewsDetailActivity".
                if (!TextUtils.isEmpty(activityName) && activityName.endsWith(className)) {
                    appTask.finishAndRemoveTask();
                    LogUtil.i(TAG, "finish And Remove Task");
                }
            }
        } catch (SecurityException e) {
            // SecurityException must be caught before RuntimeException, its supertype; the reverse
            // order does not compile.
            LogUtil.e(TAG, "clearActivity SecurityException");
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "clearActivity Exception");
        }
    }

    /**
     * Hide by SoftInput from Window
     *
     * @param context     上下文对象
     * @param windowToken windowToken
     */
    public static void hideSoftInputFromWindow(Context context, IBinder windowToken) {
        // Both arguments must be non-null; otherwise the call is logged and nothing is hidden.
        if (context == null || windowToken == null) {
            LogUtil.e(TAG, "hideSoftInputFromWindow context or windowToken is null");
            return;
        }
        InputMethodManager inputMethodManager = getInputMethodManager(context);
        if (inputMethodManager == null) {
            LogUtil.e(TAG, "hideSoftInputFromWindow inputMethodManager is null");
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取InputMethodManager
     *
     * @param context 上下文对象
     * @return InputMethodManager
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "getInputMethodManager context is null");
            return null;
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; anything other than an
        // InputMethodManager, including null, yields null.
        Object object = context.getSystemService("input_method");
        if (!(object instanceof InputMethodManager)) {
            return null;
        }
        return (InputMethodManager)object;
    }

    /**
     * 比较当前版本是否高于可用版本
     *
     * @param currentVersion   当前版本
     * @param availableVersion 号称可用的版本
     * @return 是否可用的结果
     */
    public static boolean isAvailable(String currentVersion, String availableVersion) {
        // Parts are compared numerically, not as text, so "10" beats "9"; the loop runs over
        // currentVersion's parts and indexes availableVersion alike, so availableVersion needs at
        // least as many parts, and a non-numeric part throws NumberFormatException.
        String[] versionsTemp = currentVersion.split("\\.");
        String[] availableVersionsTemp = availableVersion.split("\\.");
        if (CollectionUtil.isEmptyCollection(versionsTemp)) {
            return false;
        }
        if (CollectionUtil.isEmptyCollection(availableVersionsTemp)) {
            return false;
        }
        for (int i = 0; i < versionsTemp.length; i++) {
            if (Integer.parseInt(versionsTemp[i]) > Integer.parseInt(availableVersionsTemp[i])) {
                return true;
            }
            if (Integer.parseInt(versionsTemp[i]) < Integer.parseInt(availableVersionsTemp[i])) {
                return false;
            }
            LogUtil.i(TAG, "versionsTemp=availableVersionsTemp");
        }
        // Reached only when every compared part is equal, so equal versions count as not newer.
        return false;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文对象
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // The service is cast without a type check, and the result is the default display's width
        // in pixels as reported by Display.getWidth.
        Object object = context.getSystemService("window");
        WindowManager windowManager = (WindowManager)object;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    /**
     * 获取当前显示Activity的名称
     *
     * @return 当前显示Activity的名称
     */
    public static String getShowingActivity() {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            LogUtil.w(TAG, "getShowingActivityPackageName context is null");
            return "";
        }

        Object object = appContext.getSystemService("activity");
        if (!(object instanceof ActivityManager)) {
            return "";
        }
        ActivityManager activityManager = (ActivityManager)object;
        try {
            // On recent Android, getRunningTasks reports only the caller's own tasks, so the
            // answer is this app's top activity; "" is returned for an empty list, a missing top
            // activity or any exception.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (runningTasks.isEmpty()) {
                return "";
            }
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(RUNNING_TASK_INDEX);
            ComponentName topActivity = runningTaskInfo.topActivity;
            if (topActivity == null) {
                return "";
            }
            return topActivity.getClassName();
        } catch (SecurityException e) {
            LogUtil.e(TAG, "getShowingActivityPackageName SecurityException");
        } catch (Exception e) {
            LogUtil.e(TAG, "getShowingActivityPackageName Exception");
        }
        return "";
    }

    /**
     * 判断指定页面是否为前台当前页面
     *
     * @param specificActivity specificActivity
     * @return 指定页面是否为前台当前页面
     */
    public static boolean isInSpecificActivity(String specificActivity) {
        // A null or empty name returns false before any system service is queried.
        if (TextUtils.isEmpty(specificActivity)) {
            LogUtil.w(TAG, "isInSpecificActivity activityName is isEmpty");
            return false;
        }
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            LogUtil.w(TAG, "isInSpecificActivity appContext is null");
            return false;
        }
        Object object = appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(object instanceof ActivityManager)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)object;
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (runningTasks.isEmpty()) {
                return false;
            }
            ComponentName topActivity = runningTasks.get(RUNNING_TASK_INDEX).topActivity;
            if (topActivity == null) {
                return false;
            }
            String topActivityName = topActivity.getClassName();
            // Exact, fully qualified comparison, unlike the suffix match in clearActivity.
            return topActivityName.equals(specificActivity);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "isInSpecificActivity SecurityException");
        } catch (Exception e) {
            LogUtil.e(TAG, "isInSpecificActivity Exception");
        }
        return false;
    }

    /**
     * 判断指定包的版本是否满足可用版本要求
     *
     * @param context 上下文对象
     * @param narrowPackageName narrowPackageName
     * @return true 可用, false 不可用
     */
    public static boolean isDidiTaxiInHwLivesAvailable(Context context, String narrowPackageName) {
        // Checks the named package's versionName against the fixed minimum built below, with false
        // for a missing context, missing package, malformed version or any exception.
        if (context == null) {
            return false;
        }
        boolean isInstalled = false;
        int availableMajorVersion = 5;
        int availableMinorVersion = 0;
        int availableBugfixVersion = 0;
        int availableBuildVersion = 300;
        String availableVersion =
            availableMajorVersion + "." + availableMinorVersion + "." + availableBugfixVersion +
                "." + availableBuildVersion;
        try {
            // Throws NameNotFoundException when the package is not installed, which is caught
            // below and leaves the result false.
            String currentVersion = context.getPackageManager()
                .getPackageInfo(narrowPackageName, PackageManager.GET_CONFIGURATIONS)
                .versionName;
            if (StringUtil.isEmptyString(currentVersion)) {
                return false;
            }
            String regex = "^(\\d+\\.){1," + DIVIDE + "}\\d+$";
            if (!currentVersion.matches(regex)) {
                return false;
            }
            // Needed because isAvailable returns false for equal versions, while the minimum
            // itself counts as available.
            if (availableVersion.equals(currentVersion)) {
                return true;
            }
            // A shorter version that ties on every part it has, such as "5.0", ends the loop and
            // gives false.
            isInstalled = isAvailable(currentVersion, availableVersion);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "NameNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "isDidiTaxiInHwLivesAvailable Exception");
        }
        return isInstalled;
    }

    /**
     * 获取屏幕实际寸数
     *
     * @param context context
     * @return 屏幕实际寸数
     */
    public static double getScreenInch(Context context) {
        // A null context gives -1, whereas a missing window service gives 0.0; both map to screen
        // type 0.
        if (context == null) {
            return -1;
        }
        double screenInch = 0.0;
        Object object = context.getSystemService("window");
        if (!(object instanceof WindowManager)) {
            return screenInch;
        }
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics dispalyMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dispalyMetrics);
        // Pixel count divided by dots per inch gives the width in inches; the next line does the
        // same for height.
        double dpiX = dispalyMetrics.widthPixels / dispalyMetrics.xdpi;

        double dpiY = dispalyMetrics.heightPixels / dispalyMetrics.ydpi;

        // 获取设备的实际寸数
        screenInch = Math.sqrt(
            new BigDecimal(Math.pow(dpiX, LENGTH)).add(new BigDecimal(Math.pow(dpiY, LENGTH)))
                .doubleValue()) + DP_TO_PX_ERROR_VALUE;
        LogUtil.d(TAG, "getScreenInch: " + screenInch);
        return screenInch;
    }

    /**
     * 获取设备类型
     *
     * @param context 上下文
     * @return 设备类型
     */
    public static int getScreenType(Context context) {
        int screenType;
        // Under 8 inches is type 0, from 8 up to but not including 10 is type 1, and 10 or more is
        // type 2; the 6.94-inch example gives 0.
        double screenInch = getScreenInch(context);
        // 根据屏幕尺寸指定样式
        if (screenInch < 8.0) {
            screenType = 0;
        } else if (screenInch >= 8.0 && screenInch < 10.0) {
            screenType = 1;
        } else {
            screenType = 2;
        }
        LogUtil.d(TAG, "getScreenType: " + screenType);
        return screenType;
    }

    /**
     * 判断桌面显示条款页面
     *
     * @param status status
     */
    public static void setShowTermsActivity(boolean status) {
        // Only writes the shared flag; isShowTermsActivity reads it back.
        isShowTermsActivity = status;
    }

    /**
     * 判断桌面显示条款页面
     *
     * @return  判断桌面显示条款页面
     */
    public static boolean isShowTermsActivity() {
        // Each read logs the current value before returning it.
        MessageFormatter.appendAndLog(
            LogMessageBuilder.create("getIsShowTermsActivity isShowTermsActivity is "), isShowTermsActivity, TAG);
        return isShowTermsActivity;
    }

    /**
     * 发送详情页生命周期事件广播
     */
    public static void sendLifeEventToTabView(String lifeState){
        // The broadcast is restricted to the component's own package, and the app context is used
        // without a null check, so it must already be set.
        Intent intent = new Intent();
        intent.setAction("com.huawei.intelligent.action.NEWS_EVENT");
        intent.putExtra("detail_activity_life_key", lifeState);
        intent.setPackage(HiBoardConstants.HIBOARD_PAKAGENAME);
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        appContext.sendBroadcast(intent);
    }
}
