/*
 * Static logging wrapper over android.util.Log, with level flags set once by init from the static
 * initializer. deb and debug format their message with String.format under Locale.ENGLISH and fall
 * back to the raw text if formatting fails. err, warn and info log the message as given. init sets
 * every level flag to true except isDebugLogOn, which it derives from system properties, so only
 * debug can end up switched off.
 */
package com.hihonor.assistant.apprecommend.utils;

import android.util.Log;

import com.hihonor.android.os.SystemPropertiesEx;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 日志记录类
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    private static boolean isLogOn;

    private static boolean isLogV;

    private static boolean isLogDebbug;

    private static boolean isLogInfo;

    private static boolean isLogWarn;

    private static boolean isLogError;

    private static int usertype;

    private static boolean isDomesticBeta;

    /**
     * Field initializers run before the static block, so init overwrites this true before any
     * logging method can read it.
     */
    private static boolean isDebugLogOn = true;

    static {
        init();
    }

    private LogUtil() {
    }

    public static void deb(String tag, String msg, Object... args) {
        if (isLogDebbug) {
            Log.d(tag, getFormatStr(msg, args));
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (isDebugLogOn) {
            Log.d(tag, getFormatStr(msg, args));
        }
    }

    public static void err(String tag, String msg) {
        if (isLogError) {
            Log.e(tag, getFormatStr(msg));
        }
    }

    public static void err(String tag, String msg, Throwable throwable) {
        if (isLogError) {
            Log.e(tag, getFormatStr(msg), throwable);
        }
    }

    /**
     * 打印日志,对msg进行格式化
     *
     * @param msg  String
     * @param args Object
     * @return String格式化后的str
     */
    private static String getFormatStr(String msg, Object... args) {
        // With no args the message is returned unchanged, so a '%' in an err, warn or info message
        // is printed literally.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // On a bad pattern, such as "%d" given a String argument, the exception is logged
            // under this class's tag and the unformatted msg is used.
            msg = String.format(Locale.ENGLISH, msg, args);
        } catch (IllegalFormatException ex) {
            Log.e(TAG, "Print log format catch IllegalFormatException.");
        }
        return msg;
    }

    public static void info(String tag, String msg) {
        if (isLogInfo) {
            Log.i(tag, getFormatStr(msg));
        }
    }

    /**
     * 初始化日志开关，按区域和用户类型决定调试日志是否开启
     */
    private static void init() {
        isLogOn = true;
        isLogV = true;
        isLogDebbug = true;
        isLogInfo = true;
        isLogWarn = true;
        isLogError = true;
        // A missing region property defaults to "CN", so a device counts as overseas only when the
        // property holds some other value.
        boolean isOverseasDevice = !"CN".equals(SystemPropertiesEx.get("ro.product.locale.region", "CN"));
        usertype = SystemPropertiesEx.getInt("ro.logsystem.usertype", 0);
        isDomesticBeta = (usertype == 3);
        // Overseas devices enable debug only for usertype 5, all others only for usertype 3. For
        // example, region "CN" with usertype 3 gives true, while another region with usertype 3
        // gives false.
        isDebugLogOn = isOverseasDevice ? (isOverseasDevice && (usertype == 5)) : isDomesticBeta;
    }

    public static void warn(String tag, String msg) {
        if (isLogWarn) {
            Log.w(tag, getFormatStr(msg));
        }
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (isLogWarn) {
            Log.w(tag, getFormatStr(msg), t);
        }
    }
}
