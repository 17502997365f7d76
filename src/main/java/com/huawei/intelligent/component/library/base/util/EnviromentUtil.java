/*
 * Holds process-wide static state and reads device settings. The setters fill the context fields,
 * and setAppContext also builds the themed context. initProcessInfo sets the four process flags
 * together. Until those calls run, the getters return null or false. The other methods read live
 * values: font scale and orientation from a passed Context, and network, locale, night mode and
 * package name from the context held by HiBoardAppUtils.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.ContextThemeWrapper;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.constant.BaseConstant;
import com.huawei.intelligent.component.library.platform.utils.PlatFormResourcesUtil;

import java.util.Locale;
import java.util.Optional;

import unnamed.LogFormatter2;

/**
 * EnviromentUtil
 */
@Keep
public class EnviromentUtil {
    // 超大字号的字体缩放阈值
    public static final float SUPER_LARGE_FONT = 1.75f;
    public static final String TAG = "EnviromentUtil";

    /**
     * Theme.Emui 主题标识
     */
    public static final String THEME_IDENIFIER = "androidhwext:style/Theme.Emui";

    /**
     * Font scale returned when the resources or their configuration are missing.
     */
    public static final float DEFAULT_FONT_SCALE = 1.0f;
    /**
     * Only initThemeContext writes this field, so it stays null until setAppContext or
     * initThemeContext runs.
     */
    public static Context sThemeContext;
    /**
     * The four process flags stay false until initProcessInfo sets them from the current process
     * name.
     */
    public static boolean sIsServiceProcess = false;
    public static boolean sIsUIProcess = false;
    public static boolean sIsWebActivityProcess = false;
    public static boolean sIsPlayerProcess = false;
    public static Context sAppContext;
    /**
     * getProviderContext returns this context whenever no provider context has been set.
     */
    public static Context sPackageContext;
    public static Context sProviderContext;

    /**
     * 获取系统字体大小缩放比
     *
     * @param context Context
     * @return systemFontScale
     */
    public static float getSystemFontScale(Context context) {
        // e.g. a configured fontScale of 1.75 is returned as 1.75, which isSuperLargeFont counts
        // as super large because its test is >=.
        float systemFontScale = DEFAULT_FONT_SCALE;
        Resources res = context.getResources();
        if (res == null) {
            return systemFontScale;
        }
        Configuration configuration = res.getConfiguration();
        if (configuration == null) {
            return systemFontScale;
        }
        systemFontScale = configuration.fontScale;
        return systemFontScale;
    }

    /**
     * 判断系统是否开启超大字号
     *
     * @param context Context
     * @return isSuperLargeFont
     */
    public static boolean isSuperLargeFont(Context context) {
        return getSystemFontScale(context) >= SUPER_LARGE_FONT;
    }

    /**
     * 设置全局的ApplicationContext
     *
     * @param context Context
     */
    public static void setAppContext(Context context) {
        sAppContext = context;
        // The theme context is rebuilt from each new app context, so getThemeContext follows the
        // latest value.
        initThemeContext(sAppContext);
    }

    /**
     * 初始化带有主题的Context
     *
     * @param themeContext ThemeContext
     */
    public static void initThemeContext(Context themeContext) {
        int themeId = 0;
        // The lookup runs only when the context has resources; otherwise themeId stays 0.
        if (themeContext.getResources() != null) {
            themeId = PlatFormResourcesUtil.getIdentifier(THEME_IDENIFIER);
        }
        // A zero id leaves the context unwrapped; any other id wraps it in a ContextThemeWrapper
        // carrying that theme.
        if (themeId == 0) {
            sThemeContext = themeContext;
        } else {
            sThemeContext = new ContextThemeWrapper(themeContext, themeId);
        }
    }

    /**
     * 获取包含了资源的context
     *
     * @return packageContext
     */
    public static Context getPackageContext() {
        return sPackageContext;
    }

    /**
     * 设置包含了资源的context
     *
     * @param context Context
     */
    public static void setPackageContext(Context context) {
        sPackageContext = context;
    }

    /**
     * 获取providerContext
     *
     * @return Context
     */
    public static Context getProviderContext() {
        // Falls back to the package context, so callers get null only when neither context has
        // been set.
        return sProviderContext == null ? sPackageContext : sProviderContext;
    }

    /**
     * 设置providerContext
     *
     * @param context Context
     */
    public static void setProviderContext(Context context) {
        sProviderContext = context;
    }

    /**
     * 获取带有主题的Context
     *
     * @return ThemeContext
     */
    public static Context getThemeContext() {
        return sThemeContext;
    }

    /**
     * 屏幕是否为横屏
     *
     * @param context Context
     * @return  true when is horizontal screen
     */
    public static boolean isScreenLand(Context context) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * checkNetStatues
     *
     * @return boolean
     */
    public static boolean checkNetStatue() {
        boolean netStatue = false;
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        Object service = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device is reported offline.
        if (!(service instanceof ConnectivityManager)) {
            return netStatue;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) service;
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifi = false;
        if (null != mobNetInfo) {
            wifi = mobNetInfo.isConnectedOrConnecting();
        }
        mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobile = false;
        if (null != mobNetInfo) {
            mobile = mobNetInfo.isConnectedOrConnecting();
        }
        // Being connected or still connecting on Wi-Fi or mobile data counts as online; other
        // network types are not checked.
        if (wifi | mobile) {
            netStatue = true;
        }
        return netStatue;
    }

    /**
     * 获取当前进程是否是主进程
     *
     * @return boolean
     */
    public static boolean isInUiProcess() {
        return sIsUIProcess;
    }

    /**
     * 获取当前进程是否是播放进程
     *
     * @return boolean
     */
    public static boolean isInPlayerProcess() {
        return sIsPlayerProcess;
    }

    /**
     * 获取当前进程是否是WebActivity进程
     *
     * @return boolean
     */
    public static boolean isInWebActivityProcess() {
        return sIsWebActivityProcess;
    }

    /**
     * 获取当前进程是否是服务进程
     *
     * @return boolean
     */
    public static boolean isInServiceProcess() {
        return sIsServiceProcess;
    }

    /**
     * initProcessInfo
     *
     * @param context Context
     */
    public static void initProcessInfo(Context context) {
        int pid = Process.myPid();
        Optional<String> optProcess = OrientationUtil.getProcessName(context, pid);
        // When no name is found, processName is null, and equals(null) makes every flag false.
        String processName = optProcess.orElse(null);
        // 获取当前进程名字，与各进程名做比较
        sIsUIProcess = BaseConstant.HIBOARD_PAKAGENAME.equals(processName);
        sIsServiceProcess = BaseConstant.SERVICE_PROCESS_NAME.equals(processName);
        sIsWebActivityProcess = BaseConstant.WEB_ACTIVITY_PROCESS_NAME.equals(processName);
        sIsPlayerProcess = BaseConstant.PLAYER_PROCESS_NAME.equals(processName);
        LogFormatter2.logConcat("current processName=", processName, TAG);
    }

    /**
     * 检查进程来源
     *
     * @return boolean
     */
    public static boolean checkProcessOrigin() {
        boolean ret = false;
        String packageName = HiBoardAppUtils.getInstance().getAppContext().getPackageName();
        // Compares the package name against the same constant that initProcessInfo uses for the UI
        // process name.
        if (BaseConstant.HIBOARD_PAKAGENAME.equals(packageName)) {
            ret = true;
        }
        return ret;
    }


    /**
     * 判断当前环境阿拉伯语或者希伯来文，为阿拉伯文和希伯来文时表明为RTL兼容
     *
     * @return boolean
     */
    public static boolean isRtl() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        // Matches language codes ending in ar or iw; e.g. ar gives true and en gives false.
        if (language.endsWith("ar") || language.endsWith("iw")) {
            LogUtil.d(TAG, "got rtl");
            return true;
        }
        return false;
    }


    /**
     * 当前是否是夜间模式
     *
     * @return boolean
     */
    public static boolean isNightMode() {
        boolean isNight = false;
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        // Without an app context, day mode is assumed.
        if (context == null) {
            return isNight;
        }
        int currentNightMode = HiBoardAppUtils.getInstance()
                .getAppContext()
                .getResources()
                .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES returns true; an undefined night setting falls to default and
        // stays false.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                isNight = false;
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                isNight = true;
                break;
            default:
                break;
        }
        return isNight;
    }
}
