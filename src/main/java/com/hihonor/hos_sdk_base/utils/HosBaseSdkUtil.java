/*
 * Picks which system backend the SDK talks to and reads a system property by reflection. The
 * static block fixes the properties class once: SystemPropertiesEx if it loads, else
 * android.os.SystemProperties; getSystemProperty calls its static get through invokeStaticFun, and
 * isApiLevel38 parses the result. actionAndPackageNamePair and getCommonProviderUri share one
 * choice: a preference order, then a PackageManager lookup of each candidate service, where "0"
 * means the MMS service in com.hihonor.id and "1" the service center.
 */
package com.hihonor.hos_sdk_base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HosBaseSdkUtil {
    private static final String TAG = "HosBaseSdkUtil";

    private static final String METHOD_NAME_GET = "get";
    private static final int API_LEVEL_38 = 38;
    /**
     * Not final because the static block assigns it only after probing which class loads.
     */
    private static String CLASS_NAME_SYSTEM_PROPERTIES_EX;

    static {
        try {
            Class.forName("com.hihonor.android.os.SystemPropertiesEx");
            CLASS_NAME_SYSTEM_PROPERTIES_EX = "com.hihonor.android.os.SystemPropertiesEx";
        } catch (ClassNotFoundException e) {
            Log.e(TAG, TAG + " " + e);
            CLASS_NAME_SYSTEM_PROPERTIES_EX = "android.os.SystemProperties";
        }
        Log.i(TAG, "static.." + CLASS_NAME_SYSTEM_PROPERTIES_EX);
    }

    /**
     * 根据hosManager的类型获取service的action和包名的键值对
     *
     * @param context 上下文
     * @return service的action和包名的键值对
     */
    public static Pair<String, String> actionAndPackageNamePair(Context context) {
        String chooseType = "";
        String serviceAction = "", servicePackageName = "";
        // getHosManagerType always returns "0", so the MMS-first order is taken and isApiLevel38
        // is never evaluated here because of short-circuiting.
        if ("0".equals(getHosManagerType()) || isApiLevel38()) {
            chooseType = chooseMMSFirst(context);
        } else {
            chooseType = chooseServiceCenterFirst(context);
        }
        Log.d(TAG, "actionAndPackageNamePair chooseType = :" + chooseType);
        // With neither service installed the choice is "-1" and the pair holds two empty strings.
        if ("0".equals(chooseType)) {
            serviceAction = "com.hihonor.mms.MMSHosManagerService";
            servicePackageName = "com.hihonor.id";
        } else if ("1".equals(chooseType)) {
            serviceAction = "com.hihonor.servicecenter.HosManagerService";
            servicePackageName = "com.hihonor.servicecenter";
        }
        return new Pair<>(serviceAction, servicePackageName);
    }

    /**
     * Returns "0" if the MMS service resolves, else "1" if the service center resolves, else "-1".
     */
    private static String chooseMMSFirst(Context context) {
        if (isServiceExist(context, "com.hihonor.mms.MMSHosManagerService", "com.hihonor.id")) {
            return "0";
        }
        if (isServiceExist(context, "com.hihonor.servicecenter.HosManagerService", "com.hihonor.servicecenter")) {
            return "1";
        }
        return "-1";
    }

    /**
     * Same checks as chooseMMSFirst in reverse order, so "1" wins when both services resolve.
     */
    private static String chooseServiceCenterFirst(Context context) {
        if (isServiceExist(context, "com.hihonor.servicecenter.HosManagerService", "com.hihonor.servicecenter")) {
            return "1";
        }
        if (isServiceExist(context, "com.hihonor.mms.MMSHosManagerService", "com.hihonor.id")) {
            return "0";
        }
        return "-1";
    }

    /**
     * 获取commonProvider的地址
     *
     * @param context 上下文
     * @return 获取commonProvider的地址
     */
    public static String getCommonProviderUri(Context context) {
        String buildType = "";
        String commonProviderUri = "";
        // A null context yields an empty URI; when neither service resolves, the URI also stays
        // empty.
        if (context == null) {
            Log.i(TAG, "getCommonProviderUri context is null");
            return commonProviderUri;
        }
        // Same rule as actionAndPackageNamePair, so for the same installed packages both pick the
        // same backend.
        if ("0".equals(getHosManagerType()) || isApiLevel38()) {
            buildType = chooseMMSFirst(context);
        } else {
            buildType = chooseServiceCenterFirst(context);
        }
        if ("0".equals(buildType)) {
            commonProviderUri = "content://com.hihonor.mms.provider.MMSHosCommonProvider/";
        } else if ("1".equals(buildType)) {
            commonProviderUri = "content://com.hihonor.hosmananger.provider.HosCommonProvider/";
        }
        return commonProviderUri;
    }

    /**
     * 检查对应包名和action的service是否存在
     */
    private static Boolean isServiceExist(Context context, String action, String packageName) {
        Log.i(TAG, "isServiceExist");
        if (context == null) {
            Log.i(TAG, "context is null");
            return false;
        }
        // Restricting the Intent to one package makes resolveService match only that app's service
        // for this action; a null ResolveInfo means no match.
        Intent checkIntent = new Intent(action);
        checkIntent.setPackage(packageName);
        ResolveInfo info = context.getPackageManager().resolveService(checkIntent, 0);
        if (info != null) {
            return true;
        }
        Log.i(TAG, "service is not exist packageName==" + packageName + "action==" + action);
        return false;
    }

    /**
     * 获取sdk的versionCode号
     *
     * @return 获取sdk的versionCode号
     */
    public static String getVersionCode() {
        // The same number that executeCommand passes as the last argument of callRemote.
        return String.valueOf(90018300);
    }

    /**
     * 获取hosManager的类型
     *
     * @return 获取hosManager的类型
     */
    private static String getHosManagerType() {
        return "0";
    }

    private static String getSystemProperty(String propertyName, String defaultValue) {
        String filesTmp = defaultValue;
        try {
            long start = System.currentTimeMillis();
            // invokeStaticFun catches its own reflection errors and returns null, so a failed
            // lookup yields null rather than defaultValue; the default survives only when
            // something in this block throws, such as a ClassCastException.
            filesTmp =
                    (String) invokeStaticFun(
                            CLASS_NAME_SYSTEM_PROPERTIES_EX,
                            METHOD_NAME_GET,
                            new Class[]{String.class, String.class},
                            new Object[]{propertyName, defaultValue});
            long time = System.currentTimeMillis() - start;
            Log.d(TAG,
                    "getSystemProperty propertyName: " + propertyName + "  filesTmp: " + filesTmp + " time: " + time);
        } catch (Throwable t) {
            Log.e(TAG, "propertyName: " + propertyName + "error: " + t
                    + "..." + filesTmp + "..." + "CLASS_NAME_SYSTEM_PROPERTIES_EX==" + CLASS_NAME_SYSTEM_PROPERTIES_EX + "..." + METHOD_NAME_GET);
        }
        return filesTmp;
    }

    private static Object invokeStaticFun(
            String className, String methodName, Class<?>[] classTypes, Object[] argsData) {
        Class<?> c = null;
        Method m = null;
        Object result = null;
        // Null or mismatched type and argument arrays return null; for example one parameter type
        // with two arguments never reaches reflection.
        if (classTypes == null
                || argsData == null
                || classTypes.length != argsData.length) {
            return null;
        }
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "invokeStaticFun " + e);
        }
        if (c == null) {
            return null;
        }
        try {
            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones.
            m = c.getDeclaredMethod(methodName, classTypes);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "invokeStaticFun " + e);
        }
        if (m == null) {
            return null;
        }
        try {
            // For a static method the receiver argument is ignored, so passing the Class object
            // has no effect.
            result = m.invoke(c, argsData);
        } catch (IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException e) {
            Log.e(TAG, "invokeStaticFun " + e);
        }
        return result;
    }

    /**
     * 判断MagicOs的api等级是否不低于38
     */
    public static Boolean isApiLevel38() {
        try {
            // For example "40" parses to 40, which is at least 38, so true; a missing property
            // gives the default "0", so false; a null or non-numeric value makes parseInt throw,
            // which is caught, so false.
            String systemPropertyValue = getSystemProperty("ro.build.magic_api_level", "0");
            Log.i(TAG, "isApiLevel38 = " + systemPropertyValue);
            if (Integer.parseInt(systemPropertyValue) >= API_LEVEL_38) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return false;
    }

}
