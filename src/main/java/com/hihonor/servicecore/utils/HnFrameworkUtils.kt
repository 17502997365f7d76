/*
 * Reaches vendor framework extension classes and hidden platform members through reflection, so
 * callers can use them with ordinary Android types and handle no reflection errors themselves.
 * Class names are strings built while the object initializes, mostly from DeviceUtils.EM_VENDOR
 * plus a package path, and the init block picks the system-properties class once, falling back to
 * the platform one. Each public method names one class and one method or field, hands the call to
 * the vararg forwarders or the shared reflection helpers, and casts the result. On a caught
 * failure it logs and returns a fixed fallback such as false, 0, -1, null, an empty list or the
 * caller's default. getViewRootImpl supplies the untyped object that getViewRootImplSurface and
 * the wait-for-sync pair read or write, while initScreen and initScreenByRootView install insets
 * listeners that report rotation and a screen type through callbacks.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.WallpaperManager
import android.app.admin.DevicePolicyManager
import android.app.usage.UsageStats
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.UserHandle
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.PopupWindow

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList

/**
 * As a Kotlin object, its property initializers and its init block run top to bottom on the first
 * access to any member. Every vendor class name below therefore takes the DeviceUtils.EM_VENDOR
 * value seen at that moment, and later changes to it are not picked up.
 */
object HnFrameworkUtils {
    private const val TAG = "HnFrameworkUtils"

    // The calls below pass their arguments one by one; the reflection helpers take them as arrays.
    private fun invokeStaticFun(className: String, funName: String, paramsType: Array<Class<*>>, vararg params: Any?) =
        com.hihonor.servicecore.utils.invokeStaticFun(className, funName, paramsType, arrayOf(*params))

    /**
     * Forwards to the shared invokeInnerFun, with the receiver object placed before the parameter
     * types. setIsMagicStyle, setBlurStyle, setDisplaySideMode and the LayoutParams form of
     * addHwFlags all use it, with params as that receiver.
     */
    private fun invokeInnerFun(className: String, funName: String, inner: Any?, paramsType: Array<Class<*>>, vararg params: Any?) =
        com.hihonor.servicecore.utils.invokeInnerFun(className, funName, inner, paramsType, arrayOf(*params))

    /**
     * This invokeFun overload takes an explicit receiver instance. getViewRootImpl,
     * getUserProfiles and transliterate use it to call a method on an object they already hold.
     */
    private fun invokeFun(className: String, instance: Any?, funName: String, paramsType: Array<Class<*>>, vararg params: Any?) =
        com.hihonor.servicecore.utils.invokeFun(className, instance, funName, paramsType, arrayOf(*params))

    /**
     * This invokeFun overload takes only a class name and no receiver. getSystemPropInt is its
     * only caller here.
     */
    private fun invokeFun(className: String, funName: String, paramsType: Array<Class<*>>, vararg params: Any?) =
        com.hihonor.servicecore.utils.invokeFun(className, funName, paramsType, arrayOf(*params))

    /**
     * The vendor class names all follow the same pattern: the string "com.", then EM_VENDOR, then
     * a fixed package path and class name. Each string is built once, at object initialization.
     */
    private var CLASS_NAME_WINDOW_MANAGEREX = "com." + DeviceUtils.EM_VENDOR + ".android.view.WindowManagerEx"

    /**
     * The escaped '$' produces the binary name of the nested class LayoutParamsEx, which is the
     * form Class.forName needs for a nested class. A dot here would make the lookup fail.
     */
    private var CLASS_NAME_LAYOUTPARAMSEX = CLASS_NAME_WINDOW_MANAGEREX + "\$LayoutParamsEx"

    /**
     * Although lazy, this is read during object initialization by METHOD_NAME_SETISMAGICSTYLE,
     * NO_ACTIONBAR and TRANSLUCENT_NO_ACTIONBAR, so HnFrameworkUtils_OTHER_E_2 runs as soon as this object is first
     * touched.
     */
    private val OTHER_E: String by lazy(HnFrameworkUtils_OTHER_E_2)

    /**
     * Only setIsEUIStyle uses this name. setIsMagicStyle passes a literal method name instead.
     */
    private val METHOD_NAME_SETISMAGICSTYLE = "setIs" + OTHER_E + "Style"

    private var CLASS_NAME_DISPLAYSIDEREGION = "com." + DeviceUtils.EM_VENDOR + ".android.view.DisplaySideRegionEx"

    private var CLASS_NAME_WALLPAPERMANAGEREX = "com." + DeviceUtils.EM_VENDOR + ".android.app.WallpaperManagerEx"

    private var CLASS_NAME_INTENTEXEX = "com." + DeviceUtils.EM_VENDOR + ".android.content.IntentExEx"
    /**
     * These platform class names are used to reach members hidden from the public SDK: the user
     * profile list, ViewRootImpl's private fields and View.getViewRootImpl.
     */
    private const val CLASS_NAME_USER_MANAGER = "android.os.UserManager"
    private const val CLASS_NAME_ANDROID_VIEWROOTIMPL = "android.view.ViewRootImpl"
    private const val CLASS_NAME_ANDROID_VIEW = "android.view.View"

    /**
     * getAppLaunchCount reads the launch count through this UsageStatsEx class.
     */
    private val CLASS_NAME_LAUNCHCOUNT = "com." + DeviceUtils.EM_VENDOR + ".android.app.usage.UsageStatsEx"

    /**
     * These two theme names are built from OTHER_E during initialization, so they are fixed before
     * any caller can read them.
     */
    val NO_ACTIONBAR = "Theme.$OTHER_E.NoActionBar"
    val TRANSLUCENT_NO_ACTIONBAR = "Theme.$OTHER_E.Translucent.NoActionBar"
    const val STYLE = "style"
    const val PACKAGE = "androidhwext"

    private var CLASS_NAME_MULTIWINDOWEX = "com." + DeviceUtils.EM_VENDOR + ".android.app.HwMultiWindowEx"
    private var CLASS_NAME_FOLDSCREEN = "com." + DeviceUtils.EM_VENDOR + ".android.fsm.HwFoldScreenManagerEx"
    private var CLASS_NAME_FOLDSCREEN_MANAGER = "com." + DeviceUtils.EM_VENDOR + ".android.fsm.FoldScreenManagerEx"

    /**
     * setLaunchWindowingMode and getCurrentUser both call static methods on this ActivityManagerEx
     * class.
     */
    private var CLASS_NAME_ACTIVITYMANAGEREX =
        "com." + DeviceUtils.EM_VENDOR + ".android.app.ActivityManagerEx"
    private var CLASS_NAME_SETTINGSEX = "com." + DeviceUtils.EM_VENDOR + ".android.provider.SettingsEx"
    /**
     * Binary name of the nested Secure class inside SettingsEx. getIntForUser calls its static
     * getIntForUser method.
     */
    private var CLASS_NAME_SECURE = CLASS_NAME_SETTINGSEX + "\$Secure"
    private val CLASS_NAME_RESOURCESEX = "com." + DeviceUtils.EM_VENDOR + ".android.content.res.ResourcesEx"
    const val DISPLAY_MODE_FULL = 1
    /**
     * These are screen-type codes handed to ScreenInitCallback.onScreenInit. The insets listeners
     * report only SCREEN_TYPE_NORMAL or SCREEN_TYPE_RING.
     */
    private const val SCREEN_TYPE_NORMAL = 1
    private const val SCREEN_TYPE_PUNCH = 2
    private const val SCREEN_TYPE_RING = 3
    private val CLASS_NAME_CONTEXT_EX = "com." + DeviceUtils.EM_VENDOR + ".android.content.ContextEx"
    private val CLASS_NAME_USER_MANAGER_EX = "com." + DeviceUtils.EM_VENDOR + ".android.os.UserManagerEx"
    /**
     * This name is public. transliterate passes it to invokeFun together with the caller's
     * transliterator object.
     */
    val CLASS_NAME_TRANSLITERATOR_EX = "com." + DeviceUtils.EM_VENDOR + ".android.icu.text.TransliteratorEx"
    private val CLASS_NAME_H_POPUPWINDOW = "com." + DeviceUtils.EM_VENDOR + ".android.widget.HwPopupWindow"
    private val CLASS_NAME_PACKAGE_PARSER_EX = "com." + DeviceUtils.EM_VENDOR + ".android.content.pm.PackageParserEx"
    private val CLASS_NAME_APPLICATION_INFO_EX = "com." + DeviceUtils.EM_VENDOR + ".android.content.pm.ApplicationInfoEx"
    /**
     * This is the content.pm PackageManagerEx, used by getBlockUninstallForUser.
     * CLASS_NAME_PACKAGE_MANAGEREX further down names a different class under android.app.
     */
    private val CLASS_NAME_PACKAGE_MANAGER_EX = "com." + DeviceUtils.EM_VENDOR + ".android.content.pm.PackageManagerEx"
    private val CLASS_NAME_DEVICE_POLICY_MANAGER_EX = "com." + DeviceUtils.EM_VENDOR + ".android.app.admin.DevicePolicyManagerEx"
    /**
     * getDisabledDeactivateMdmPackageList and getDisallowedUninstallPackageList each build a new
     * instance of this class on every call.
     */
    private val CLASS_NAME_DEVICE_PACKAGE_MANAGER = "com." + DeviceUtils.EM_VENDOR + ".android.app.admin.DevicePackageManager"
    private val CLASS_NAME_PC_MANAGER_EX = "com." + DeviceUtils.EM_VENDOR + ".android.pc.HwPCManagerEx"
    /**
     * getUseHandleByUserId, getUserIdByUseHandle and getUserOwner all work through this
     * UserHandleEx class.
     */
    val CLASS_NAME_USER_HANDLE_EX = "com." + DeviceUtils.EM_VENDOR + ".android.os.UserHandleEx"
    val CLASS_NAME_HNIMMERSIVE_UTILS = "com." + DeviceUtils.EM_VENDOR + ".android.widget.HnImmersiveUtils"
    /**
     * The bucket methods at the end of this object do not use this name. They look up methods on
     * the runtime class of the object passed to them.
     */
    val CLASS_ALPHABETIC_INDEX_EX = "com." + DeviceUtils.EM_VENDOR + ".android.icu.text.AlphabeticIndexEx"

    /**
     * Read during initialization by METHOD_NAME_ADD_W_FLAGS, so HnFrameworkUtils_OTHER_W_2 also runs when this
     * object is first touched.
     */
    private val OTHER_W: String by lazy(HnFrameworkUtils_OTHER_W_2)

    /**
     * Both addHwFlags overloads use this name, one on LayoutParamsEx and one on IntentExEx, so
     * OTHER_W decides which method they reach.
     */
    private val METHOD_NAME_ADD_W_FLAGS = "add" + OTHER_W + "Flags"

    /**
     * getApplicationInfoExFlag calls this no-argument method on an ApplicationInfoEx instance.
     */
    private const val METHOD_GET_FLAGS = "getHwFlags"
    private const val METHOD_GET_PC_DISPLAY_ID = "getPCDisplayId"

    private const val METHOD_GET_USER_PROFILES = "getUserProfiles"
    private const val METHOD_START_ACT_AS_USER = "startActivityAsUser"
    private const val METHOD_NAME_GET_LAUNCHOUNT = "getAppLaunchCount"
    private const val METHOD_PACKAGE_HAS_ACTIVE_ADMINS = "packageHasActiveAdmins"
    private const val METHOD_GET_DISABLED_DEACTIVATE_MDM_PACKAGE_LIST = "getDisabledDeactivateMdmPackageList"
    private const val METHOD_GET_DISALLOWED_UNINSTALL_PACKAGE_LIST = "getDisallowedUninstallPackageList"
    private const val METHOD_GET_BLOCK_UNINSTALL_FOR_USER = "getBlockUninstallForUser"
    private const val METHOD_TRANSLITERATE = "transliterate"
    private const val METHOD_GET_BUCKET_COUNT = "getBucketCount"
    private const val METHOD_GET_BUCKET_INDEX = "getBucketIndex"
    private const val METHOD_GET_BUCKET_LABEL = "getBucketLabel"

    /**
     * Periodic-update support is queried on AppWidgetManagerEx. The update broadcasts go through
     * AppWidgetHostEx, named just below.
     */
    private var CLASS_NAME_APPWIDGET_MANAGEREX =
        "com." + DeviceUtils.EM_VENDOR + ".android.appwidget.AppWidgetManagerEx"

    private var CLASS_NAME_APPWIDGET_HOSTEX = "com." + DeviceUtils.EM_VENDOR + ".android.appwidget.AppWidgetHostEx"

    /**
     * Despite the METHOD_NAME prefix, these two constants are names of static int fields on the
     * fold-screen class. getDisplayModeFull and getDisplayModeMain read them as fields.
     */
    private const val METHOD_NAME_DISPLAY_MODE_FULL = "DISPLAY_MODE_FULL"
    private const val METHOD_NAME_DISPLAY_MODE_MAIN = "DISPLAY_MODE_MAIN"
    private const val METHOD_NAME_GET_DISPLAYMODE = "getDisplayMode"
    private const val METHOD_NAME_FOLD_TYPE = "getFoldScreenType"
    private const val METHOD_NAME_FLIP_FOLD = "isVerticalInwardFoldDevice"
    private const val METHOD_NAME_GET_ISFOLDABLE = "isFoldable"
    private const val METHOD_NAME_IS_IN_MULTIWINDOWMODE = "isInMultiWindowMode"
    private const val METHOD_NAME_ISSUPPORTFEATURE = "isSupportFeature"
    private const val METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST = "sendUpdateBroadcastWithInfo"
    private const val LANDSCAPE_EXTRAVERT_FOLD = "VERTICAL_INWARD_FOLD"

    const val LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1

    const val WINDOWING_MODE_FULLSCREEN = 1

    /**
     * This property has no initializer. The init block below assigns it exactly once, and it must
     * do so before any method reads it.
     */
    private var CLASS_NAME_SYSTEM_PROPERTIES_EX: String

    init {
        // Fall back to the platform SystemProperties when the vendor extension is missing
        var systemPropertiesEx = "com." + DeviceUtils.EM_VENDOR + ".android.os.SystemPropertiesEx"
        try {
            Class.forName(systemPropertiesEx)
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, e)
            systemPropertiesEx = "android.os.SystemProperties"
        }
        // getSystemProperty, getSystemPropertyInt and getSystemPropertyBoolean read this choice.
        // When the vendor class failed to load, they call the platform SystemProperties instead.
        CLASS_NAME_SYSTEM_PROPERTIES_EX = systemPropertiesEx
    }

    /**
     * This is the same vendor name but without the fallback check. getSystemPropInt uses it, so on
     * a device without the vendor class that method returns its default.
     */
    private val CLASS_SYSTEM_PROPERTIES_EX = "com." + DeviceUtils.EM_VENDOR + ".android.os.SystemPropertiesEx"
    private const val METHOD_GET_INT = "getInt"

    const val METHOD_GET_IDENTIFIER = "getIdentifier"
    const val METHOD_GET_USERID = "getUserId"
    const val METHOD_GET_USER_HANDLE = "getUserHandle"
    const val METHOD_GET_INSTANCE = "getInstance"

    private const val CONSTANT_USER_OWNER = "USER_OWNER"
    private const val METHOD_NAME_ADD_HN_FLAGS = "addHnFlags"
    private const val METHOD_NAME_GET = "get"
    private const val METHOD_NAME_GETBITMAP = "getBitmap"
    private const val METHOD_NAME_GETBOOLEAN = "getBoolean"
    private const val METHOD_NAME_GETCURRENTUSER = "getCurrentUser"
    private const val METHOD_NAME_GETINT = "getInt"
    private const val METHOD_NAME_GETINTFORUSER = "getIntForUser"
    private const val METHOD_NAME_GETOPTIMIZATIONICON = "getOptimizationIcon"
    private const val METHOD_NAME_GETTHEMEDRAWABLEBYNAME = "getThemeDrawableByName"
    private const val METHOD_NAME_SETISMAGICSTYLE_MAGIC = "setIsMagicStyle"

    private const val METHOD_SET_IMMERSIVE = "setImmersive"
    private const val METHOD_NAME_SET_LAUNCH_WINDOWING_MODE = "setLaunchWindowingMode"
    /**
     * This PackageManagerEx lives under android.app and serves scanInstallApk and
     * getScanInstallList. It is a different class from CLASS_NAME_PACKAGE_MANAGER_EX.
     */
    private var CLASS_NAME_PACKAGE_MANAGEREX =
        "com." + DeviceUtils.EM_VENDOR + ".android.app.PackageManagerEx"

    private const val METHOD_NAME_SETBLURSTYLE = "setBlurStyle"
    private const val METHOD_NAME_SETBLURENABLED = "setBlurEnabled"

    const val FIELD_FLAG_UPDATED_REMOVEABLE_APP = "FLAG_UPDATED_REMOVEABLE_APP"
    const val FIELD_PARSE_IS_REMOVABLE_PREINSTALLED_APK = "PARSE_IS_REMOVABLE_PREINSTALLED_APK"

    private const val METHOD_NAME_SETDISPLAYSIDEMODE = "setDisplaySideMode"

    private const val GET_VIEWROOTIMPL = "getViewRootImpl"
    /**
     * These are names of private fields read or written on ViewRootImpl. The field lookups go
     * through the ViewRootImpl class, not through the object's runtime class.
     */
    private const val GET_FEILD_SURFACE = "mSurface"
    private const val GET_FEILD_WAIT_BLAS_SYNC = "mWaitForBlastSyncComplete"

    /**
     *--------------------------------------幻彩模式---------------------------------------------------------------------------------------------------------------
     */
    fun setIsMagicStyle(params: WindowManager.LayoutParams?, value: Int) {
        // The parameter type is given as Int::class.javaPrimitiveType, so the reflective lookup
        // matches a method taking a primitive int rather than java.lang.Integer. Every Throwable
        // is caught and logged, so callers cannot tell whether the style was applied.
        try {
            val startTime = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                "setIsMagicStyle",
                params,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                value
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "setIsMagicStyle,time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setIsMagicStyle error")
        }
    }

    /**
     * Follows the same path as setIsMagicStyle, but takes the method name from
     * METHOD_NAME_SETISMAGICSTYLE, which is built from OTHER_E. The log lines still use the
     * setIsMagicStyle label.
     */
    fun setIsEUIStyle(params: WindowManager.LayoutParams?, value: Int) {
        try {
            val startTime = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETISMAGICSTYLE,
                params,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                value
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "setIsMagicStyle,time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setIsMagicStyle error")
        }
    }

    /**
     *--------------------------------------set模糊窗开关---------------------------------------------------------------------------------------------------------------
     */
    fun setBlurEnabled(view: View, value: Boolean) {
        // This is a static call on WindowManagerEx with the view and a primitive boolean. Because
        // the flag's type is the primitive boolean, the lookup does not match a java.lang.Boolean
        // overload.
        try {
            val startTime = System.currentTimeMillis()
            invokeStaticFun(
                CLASS_NAME_WINDOW_MANAGEREX,
                METHOD_NAME_SETBLURENABLED,
                arrayOf<Class<*>>(View::class.java, Boolean::class.javaPrimitiveType!!),
                view,
                value
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, String.format("setBlurEnabled,time:%s", endTime - startTime))
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setBlurEnabled error")
        }
    }

    /**
     * Calls setBlurStyle on LayoutParamsEx with params as the receiver. A null params is forwarded
     * to invokeInnerFun as it is.
     */
    fun setBlurStyle(params: WindowManager.LayoutParams?, value: Int) {
        try {
            val startTime = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETBLURSTYLE,
                params,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                value
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, String.format("setBlurStyle,time:%s", endTime - startTime))
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setBlurStyle error")
        }
    }

    fun setLaunchWindowingMode(options: ActivityOptions, mode: Int, context: Context) {
        try {
            val startTime = System.currentTimeMillis()
            // The static call's return value is discarded and failures are only logged, so the
            // caller gets no signal about whether the mode reached the options.
            invokeStaticFun(
                CLASS_NAME_ACTIVITYMANAGEREX,
                METHOD_NAME_SET_LAUNCH_WINDOWING_MODE,
                arrayOf<Class<*>>(ActivityOptions::class.java, Int::class.javaPrimitiveType!!, Context::class.java),
                options,
                mode,
                context
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, String.format("setLaunchWindowingMode by ActivityManagerEx,time:%s", endTime - startTime))
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setLaunchWindowingMode by ActivityManagerEx error")
        }
    }

    fun setDisplaySideMode(params: WindowManager.LayoutParams?, value: Int) {
        try {
            val startTime = System.currentTimeMillis()
            // Calls setDisplaySideMode on LayoutParamsEx for params with the given int. Failures
            // are logged and swallowed in the same way as the other setters.
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETDISPLAYSIDEMODE,
                params,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                value
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "setDisplaySideMode,time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setDisplaySideMode error")
        }
    }

    fun packageHasActiveAdmins(dm: DevicePolicyManager, packageName: String, userId: Int): Boolean {
        var isActive = false
        try {
            // A null or non-Boolean result makes the `as Boolean` cast throw. The catch then
            // leaves isActive at false, so false covers both "no active admins" and "could not
            // ask".
            isActive = invokeStaticFun(
                CLASS_NAME_DEVICE_POLICY_MANAGER_EX,
                METHOD_PACKAGE_HAS_ACTIVE_ADMINS,
                arrayOf<Class<*>>(DevicePolicyManager::class.java, String::class.java, Int::class.javaPrimitiveType!!),
                dm,
                packageName,
                userId
            ) as Boolean
            Logger.d(TAG, "packageHasActiveAdmins packageName:%s ,result: %s", packageName, isActive)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "packageHasActiveAdmins error")
        }
        return isActive
    }

    fun sendAppWidgetUpdateBroadcast(
        appWidgetId: Int, context: Context, componentName: ComponentName, bundle: Bundle? = null
    ) {
        try {
            // bundle defaults to null and is still passed against the Bundle parameter type, so
            // the lookup matches the same four-argument method either way. The returned object is
            // only logged.
            val appWidgetUpdateBroadcast = invokeStaticFun(
                CLASS_NAME_APPWIDGET_HOSTEX,
                METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST,
                arrayOf<Class<*>>(
                    Context::class.java, Int::class.javaPrimitiveType!!, ComponentName::class.java, Bundle::class.java
                ),
                context,
                appWidgetId,
                componentName,
                bundle
            )
            Logger.d(TAG, "sendAppWidgetUpdateBroadcast object:%s", appWidgetUpdateBroadcast)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "sendAppWidgetUpdateBroadcast $throwable")
        }
    }

    fun sendAppWidgetUpdateBroadcastResult(
        appWidgetId: Int, context: Context, componentName: ComponentName, bundle: Bundle? = null
    ): Boolean {
        try {
            val appWidgetUpdateBroadcast = invokeStaticFun(
                CLASS_NAME_APPWIDGET_HOSTEX,
                METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST,
                arrayOf<Class<*>>(
                    Context::class.java, Int::class.javaPrimitiveType!!, ComponentName::class.java, Bundle::class.java
                ),
                context,
                appWidgetId,
                componentName,
                bundle
            )
            Logger.d(TAG, "sendAppWidgetUpdateBroadcastResult object:%s", appWidgetUpdateBroadcast)
            // The extension's answer is returned only when it is a Boolean. For example, a null or
            // Unit result gives false, just as an exception does.
            if (appWidgetUpdateBroadcast is Boolean) return appWidgetUpdateBroadcast
            return false
        } catch (throwable: Throwable) {
            Logger.e(TAG, "sendAppWidgetUpdateBroadcastResult $throwable")
        }
        return false
    }

    fun isSupportPeriodUpdateFeature(periodParam: String): Boolean {
        try {
            val isSupport = invokeStaticFun(
                CLASS_NAME_APPWIDGET_MANAGEREX,
                METHOD_NAME_ISSUPPORTFEATURE,
                arrayOf<Class<*>>(String::class.java),
                periodParam
            )
            // The `as?` cast turns any non-Boolean result, including null, into false without
            // throwing.
            val value = isSupport as? Boolean ?: false
            Logger.d(TAG, "isSupportPeriodUpdateFeature object:%s", value)
            return value
        } catch (throwable: Throwable) {
            Logger.e(TAG, "isSupportPeriodUpdateFeature $throwable")
        }
        return false
    }

    fun getPopupWindow(contentView: View, width: Int, height: Int): PopupWindow? {
        // Builds the vendor popup through getInstance with a public (View, int, int) constructor.
        // It is null when the class or constructor is missing, or when the created object is not a
        // PopupWindow.
        return getInstance(CLASS_NAME_H_POPUPWINDOW,
            arrayOf<Class<*>>(View::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
            contentView, width, height
        ) as? PopupWindow
    }

    fun getApplicationInfoExFlag(appInfo: ApplicationInfo, defValue: Int): Int {
        var value = defValue
        try {
            // Wraps appInfo in a new ApplicationInfoEx, then reads getHwFlags from that wrapper.
            // Any step failing, such as a missing class, a missing constructor or a non-Int
            // result, leaves value at defValue.
            val applicationInfoExClass = Class.forName(CLASS_NAME_APPLICATION_INFO_EX)
            val applicationInfoExConstructor: Constructor<*> = applicationInfoExClass.getDeclaredConstructor(
                ApplicationInfo::class.java
            )
            val applicationInfoEx = applicationInfoExConstructor.newInstance(appInfo)
            // getDeclaredMethod finds only a method declared on ApplicationInfoEx itself, not one
            // it inherits.
            val method: Method = applicationInfoExClass.getDeclaredMethod(METHOD_GET_FLAGS)
            val result = method.invoke(applicationInfoEx)
            value = result as Int
            Logger.d(TAG, "getApplicationInfoExFlag value:%s", value)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getApplicationInfoExFlag error: $throwable")
        }
        return value
    }

    fun getApplicationInfoExFiled(filedName: String, defValue: Int): Int {
        var value = defValue
        try {
            // Reads the static int field filedName from ApplicationInfoEx through getIntFiled,
            // passing defValue on to it. If the helper throws, this method still returns defValue.
            value = getIntFiled(CLASS_NAME_APPLICATION_INFO_EX, filedName, defValue)
            Logger.d(TAG, "getApplicationInfoExFiled propertyName:%s ,filedValue: %s", filedName, value)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getApplicationInfoExFiled error propertyName:%s", filedName)
        }
        return value
    }

    fun getPackageParserExFiled(filedName: String, defValue: Int): Int {
        var value = defValue
        try {
            // This is the same field read as getApplicationInfoExFiled, but on PackageParserEx.
            value = getIntFiled(CLASS_NAME_PACKAGE_PARSER_EX, filedName, defValue)
            Logger.d(TAG, "getPackageParserExFiled propertyName:%s ,filedValue: %s", filedName, value)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getPackageParserExFiled error propertyName:%s", filedName)
        }
        return value
    }

    fun getViewRootImpl(view: View): Any? {
        try {
            val startTime = System.currentTimeMillis()
            // Calls View.getViewRootImpl, which is hidden from the public SDK, with an empty
            // parameter list. The result stays untyped so it can be handed straight to the
            // ViewRootImpl field methods below.
            val viewRootImpl = invokeFun(CLASS_NAME_ANDROID_VIEW, view, GET_VIEWROOTIMPL, arrayOf<Class<*>>())
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "getViewRootImpl:%s , time:%s", viewRootImpl, endTime - startTime)
            return viewRootImpl
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getViewRootImpl object:%s", view)
        }
        return null
    }

    /**
     * Suppresses the lint private-API warning, because the method loads ViewRootImpl by name.
     */
    @SuppressLint("PrivateApi")
    fun getViewRootImplSurface(viewRootImpl: Any): Surface? {
        try {
            val startTime = System.currentTimeMillis()
            // viewRootImpl must be a ViewRootImpl, such as the result of getViewRootImpl. The private
            // mSurface field is read through that class, and anything that is not a Surface gives
            // null.
            val mPrivate: Class<*> = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            val surface = getObjectFiled(viewRootImpl, mPrivate, GET_FEILD_SURFACE) as? Surface
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "getViewRootImplSurface:%s , time:%s", surface, endTime - startTime)
            return surface
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getViewRootImplSurface object:%s", viewRootImpl)
        }
        return null
    }

    /**
     *--------------------------------------初始化窗口布局，整体的布局适配内容---------------------------------------------------------------------------------------------------------------
     */
    fun initScreen(activity: Activity,
                   screenInitCallback: ScreenInitCallback,
                   screenRotationCallback: ScreenRotationCallback,
                   callback: ScreenWindowInsetsCallback? = null) {
        // A View holds a single OnApplyWindowInsetsListener, so this replaces any listener already
        // set on the decor view. The lambda runs on every insets dispatch, not once, and reports
        // again after each rotation or insets change.
        activity.window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            Logger.d(TAG, "refreshUI initScreen")
            val defaultDisplay = activity.windowManager.defaultDisplay
            // Rotation is read and reported before the try. screenRotationCallback therefore
            // receives it even when everything reflective below fails.
            val rotation = defaultDisplay.rotation
            screenRotationCallback.onScreenRotationInit(rotation)
            try {
                // The optional insets callback runs inside the try. An exception it throws
                // therefore ends in the catch, which reports SCREEN_TYPE_NORMAL.
                callback?.onScreenWindowInsetsCallback(insets)
                val windowExClass = Class.forName(CLASS_NAME_LAYOUTPARAMSEX)
                val displaySideRegionExClass = Class.forName(CLASS_NAME_DISPLAYSIDEREGION)
                // Builds a LayoutParamsEx around the window's current attributes. When
                // getReflectConstructor gives null, this dispatch reports no screen type at all;
                // only the rotation callback has fired.
                val layoutParamsEx = getReflectConstructor(windowExClass, activity.window.attributes)
                if (layoutParamsEx != null) {
                    val method: Method = windowExClass.getMethod("getDisplaySideRegion", WindowInsets::class.java)
                    val displaySideRegionEx = method.invoke(layoutParamsEx, insets)
                    // When the display has no side region, the screen is reported as
                    // SCREEN_TYPE_NORMAL.
                    if (displaySideRegionEx == null) {
                        screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                    } else {
                        val safeInsetsObject = displaySideRegionExClass.getMethod("getSafeInsets").invoke(displaySideRegionEx)
                        // If getSafeInsets returns something other than a Rect, this cast throws
                        // and the catch reports SCREEN_TYPE_NORMAL.
                        val safeInsets = safeInsetsObject as Rect
                        // Landscape always reports SCREEN_TYPE_NORMAL. In portrait, only safe
                        // insets on both the left and the right report SCREEN_TYPE_RING. Other
                        // portrait insets, such as left 0 and right 80, report SCREEN_TYPE_NORMAL.
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        } else if (safeInsets.left > 0 && safeInsets.right > 0) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_RING, rotation)
                        } else {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure, such as a vendor class missing on the device, still gives the
                // callback one report, SCREEN_TYPE_NORMAL with the rotation already read.
                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                Logger.e(TAG, throwable)
            }
            // Setting a listener replaces the view's own insets handling. Calling
            // onApplyWindowInsets keeps the default behaviour, and returning its result lets
            // dispatch continue.
            v.onApplyWindowInsets(insets)
        }
    }


    /**
     * Uses the same classification as initScreen, but with the callback interfaces from
     * FrameworkUtils, not the ones declared in this object.
     */
    fun initScreenByRootView(activity: Activity,
                             screenInitCallback: FrameworkUtils.ScreenInitCallback,
                             screenRotationCallback: FrameworkUtils.ScreenRotationCallback,
                             callback: FrameworkUtils.ScreenWindowInsetsCallback? = null) {
        // The listener goes on the android.R.id.content view when it exists, with the decor view
        // as fallback. Only insets dispatched to that view trigger the callbacks.
        var view: View? = activity.window.decorView.findViewById<View>(android.R.id.content)
        if (view == null) {
            view = activity.window.decorView
        }
        view.setOnApplyWindowInsetsListener { v, insets ->
            Logger.d(TAG, "refreshUI initScreen")
            val defaultDisplay = activity.windowManager.defaultDisplay
            val rotation = defaultDisplay.rotation
            screenRotationCallback.onScreenRotationInit(rotation)
            try {
                callback?.onScreenWindowInsetsCallback(insets)
                val windowExClass = Class.forName(CLASS_NAME_LAYOUTPARAMSEX)
                val displaySideRegionExClass = Class.forName(CLASS_NAME_DISPLAYSIDEREGION)
                val layoutParamsEx = getReflectConstructor(windowExClass, activity.window.attributes)
                if (layoutParamsEx != null) {
                    val method: Method = windowExClass.getMethod("getDisplaySideRegion", WindowInsets::class.java)
                    val displaySideRegionEx = method.invoke(layoutParamsEx, insets)
                    if (displaySideRegionEx == null) {
                        screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                    } else {
                        val safeInsetsObject = displaySideRegionExClass.getMethod("getSafeInsets").invoke(displaySideRegionEx)
                        val safeInsets = safeInsetsObject as Rect
                        // For example, ROTATION_0 with safe insets of left 40 and right 40 reports
                        // SCREEN_TYPE_RING. ROTATION_90 with the same insets reports
                        // SCREEN_TYPE_NORMAL.
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        } else if (safeInsets.left > 0 && safeInsets.right > 0) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_RING, rotation)
                        } else {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        }
                    }
                }
            } catch (throwable: Throwable) {
                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                Logger.e(TAG, throwable)
            }
            v.onApplyWindowInsets(insets)
        }
    }

    fun isInMultiWindowMode(): Boolean {
        try {
            // The call takes no Activity or Context, so the answer comes only from the static
            // HwMultiWindowEx method. Failure or a non-Boolean result gives false.
            val isInMultiWindowMode = invokeStaticFun(
                CLASS_NAME_MULTIWINDOWEX,
                METHOD_NAME_IS_IN_MULTIWINDOWMODE,
                arrayOf<Class<*>>()
            )
            val value = isInMultiWindowMode as? Boolean ?: false
            Logger.d(TAG, "isInMultiWindowMode object:%s", value)
            return value
        } catch (throwable: Throwable) {
            Logger.e(TAG, "isInMultiWindowMode $throwable")
        }
        return false
    }

    fun isVerticalInwardFoldDevice(): Boolean {
        try {
            // Failures are swallowed without logging. A null or non-Boolean result fails the `is
            // Boolean` test, so it also gives false.
            val isVerticalInwardFoldDevice = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_FLIP_FOLD, arrayOf<Class<*>>()
            )
            return isVerticalInwardFoldDevice is Boolean && isVerticalInwardFoldDevice
        } catch (throwable: Throwable) {
        }
        return false
    }

    fun getAppLaunchCount(usageStats: UsageStats): Int? {
        try {
            // Because of the `as Int?` cast, a null result is returned as null. An exception,
            // including a cast failure on a non-Int result, returns 0 instead.
            return invokeStaticFun(
                CLASS_NAME_LAUNCHCOUNT,
                METHOD_NAME_GET_LAUNCHOUNT,
                arrayOf<Class<*>>(UsageStats::class.java),
                usageStats
            ) as Int?
        } catch (e: Throwable) {
            Log.e(TAG, "getAppLaunchCount $e")
        }
        return 0
    }

    fun getDisplayModeFull(): Int {
        try {
            // Reads the static int field DISPLAY_MODE_FULL of the fold-screen class, with 0 as the
            // default. Exceptions are swallowed silently and also give 0.
            return getIntFiled(CLASS_NAME_FOLDSCREEN, METHOD_NAME_DISPLAY_MODE_FULL, 0)
        } catch (throwable: Throwable) {
        }
        return 0
    }

    fun getDisplayModeMain(): Int {
        try {
            // This is the same field read for DISPLAY_MODE_MAIN. It can be compared with
            // getDisplayMode because both come from the same class.
            return getIntFiled(CLASS_NAME_FOLDSCREEN, METHOD_NAME_DISPLAY_MODE_MAIN, 0)
        } catch (throwable: Throwable) {
        }
        return 0
    }

    fun getDisplayMode(): Int {
        try {
            val displayMode = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_GET_DISPLAYMODE, arrayOf<Class<*>>()
            )
            // A null or non-Int result makes this cast throw. The empty catch then gives 0, which
            // is also the default of the two field readers above.
            return displayMode as Int
        } catch (throwable: Throwable) {
        }
        return 0
    }

    fun isFoldable(): Boolean {
        try {
            // A missing class or a non-Boolean result gives false, and nothing is logged.
            val isFoldable = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_GET_ISFOLDABLE, arrayOf<Class<*>>()
            )
            return isFoldable as? Boolean ?: false
        } catch (throwable: Throwable) {
        }
        return false
    }

    fun getFoldScreenType(): Int {
        try {
            // Unlike the other fold queries, this one calls FoldScreenManagerEx. Both a failed
            // call and a non-Int result give -1.
            val displayMode = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN_MANAGER,
                METHOD_NAME_FOLD_TYPE, arrayOf<Class<*>>()
            )
            return (displayMode as? Int) ?: -1
        } catch (throwable: Throwable) {
        }
        return -1
    }



    fun getCurrentUser(): Int {
        try {
            val startTime = System.currentTimeMillis()
            val method: String = METHOD_NAME_GETCURRENTUSER
            // The no-argument static call's result is cast to Int. A null result, a non-Int result
            // or any failure makes the method return -1.
            val currentUser = invokeStaticFun(CLASS_NAME_ACTIVITYMANAGEREX, method, arrayOf<Class<*>>()) as Int
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, String.format("getCurrentUser by ActivityManagerEx,time:%s", endTime - startTime))
            return currentUser
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getCurrentUser by ActivityManagerEx error")
        }
        return -1
    }

    /**
     * Receives SCREEN_TYPE_NORMAL (1) or SCREEN_TYPE_RING (3) from initScreen, together with the
     * Surface rotation constant read from the default display.
     */
    interface ScreenInitCallback {
        fun onScreenInit(screenType: Int, rotation: Int)
    }

    /**
     * On every insets dispatch, initScreen calls this first, before any classification.
     */
    interface ScreenRotationCallback {
        fun onScreenRotationInit(rotation: Int)
    }

    /**
     * Receives the raw insets before classification. Only initScreen uses this interface;
     * initScreenByRootView takes the FrameworkUtils one.
     */
    interface ScreenWindowInsetsCallback {
        fun onScreenWindowInsetsCallback(insets: WindowInsets)
    }

    fun scanInstallApk(path: String): Boolean {
        try {
            val packageManagerExClass = Class.forName(CLASS_NAME_PACKAGE_MANAGEREX)
            // getMethod finds only public methods and throws when the method is absent, so the
            // `?.` on the next line never short-circuits.
            val method = packageManagerExClass.getMethod("scanInstallApk", String::class.java)
            // The Class object is passed as the receiver. Method.invoke ignores the receiver for a
            // static method, so this works only while scanInstallApk is static.
            val result = method?.invoke(packageManagerExClass, path) as Boolean
            return result
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "scanInstallApk," + (e.message ?: ""))
        } catch (e: Throwable) {
            Logger.e(TAG, "scanInstallApk," + (e.message ?: ""))
        }
        return false
    }

    fun getScanInstallList(): List<String>? {
        try {
            val packageManagerExClass = Class.forName(CLASS_NAME_PACKAGE_MANAGEREX)
            val method = packageManagerExClass.getMethod("getScanInstallList")
            // The cast checks only that the result is a List, not the type of its elements. A null
            // result makes the cast throw, and the method then returns null.
            val result = method?.invoke(packageManagerExClass) as List<String>
            return result
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "getScanInstallList," + (e.message ?: ""))
        } catch (e: Throwable) {
            Logger.e(TAG, "getScanInstallList," + (e.message ?: ""))
        }
        return null
    }

    fun isRecallApp(context: Context?, pkg: String?): Boolean {
        // Each path in the scan list is parsed with getPackageArchiveInfo and flags 0 until one
        // matches. Cost therefore grows with the number of listed archives.
        val paths = getScanInstallList()
        Logger.d(TAG, "isRecallApp paths: $paths")
        if (paths.isNullOrEmpty()) return false
        // A null context ends the search with false, before any archive is parsed.
        val packageManager = context?.packageManager ?: return false
        for (path in paths) {
            // A blank entry is skipped, and later entries are still examined.
            if (path.isBlank()) continue
            // getPackageArchiveInfo returns null for a file it cannot parse. That gives a null
            // package name, which never equals pkg.
            val apkInfo = packageManager.getPackageArchiveInfo(path, 0)
            if (pkg != null && pkg == apkInfo?.packageName) {
                return true
            }
        }
        return false
    }

    fun getRecallAppPath(context: Context?, pkg: String?): String? {
        // A null pkg is rejected before the scan list is fetched. Unlike isRecallApp, this method
        // does not skip blank paths.
        if (pkg == null) return null
        val paths = getScanInstallList()
        Logger.d(TAG, "isRecallApp paths: $paths")
        if (paths.isNullOrEmpty()) return null
        val packageManager = context?.packageManager ?: return null
        for (path in paths) {
            val apkInfo = packageManager.getPackageArchiveInfo(path, 0)
            // Returns the first matching path. When several archives share the package name, later
            // ones are never examined.
            if (pkg == apkInfo?.packageName) {
                return path
            }
        }
        return null
    }

    fun getPCDisplayId(): Int {
        var pcDisplayId = 1
        try {
            val method: String = METHOD_GET_PC_DISPLAY_ID

            val result = invokeStaticFun(CLASS_NAME_PC_MANAGER_EX, method, arrayOf<Class<*>>())
            // A null or non-Int result makes the cast throw. The catch then leaves the default
            // display id of 1.
            pcDisplayId = result as Int
            Logger.d(TAG, "getPCDisplayId result: %s", pcDisplayId)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getPCDisplayId error")
        }
        return pcDisplayId
    }

    fun getIntForUser(cr: ContentResolver, name: String, def: Int, userHandle: Int): Int {
        try {
            val startTime = System.currentTimeMillis()
            val method: String = METHOD_NAME_GETINTFORUSER
            // def is forwarded to SettingsEx.Secure.getIntForUser, but a failed call returns -1,
            // not def. For example, def 0 with the class missing yields -1.
            val result = invokeStaticFun(
                CLASS_NAME_SECURE,
                method,
                arrayOf<Class<*>>(
                    ContentResolver::class.java, String::class.java,
                    Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
                ),
                cr, name, def, userHandle
            ) as Int
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, String.format("getIntForUser by SettingsEx.Secure,time:%s", endTime - startTime))
            return result
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getIntForUser by SettingsEx.Secure error")
        }
        return -1
    }

    fun getUserProfiles(context: Context): List<UserHandle> {
        try {
            // Works in two steps. The static UserManagerEx.get(context) returns an object, and
            // getUserProfiles is then invoked on it by way of the android.os.UserManager class
            // name.
            val userHandleEx = invokeStaticFun(
                CLASS_NAME_USER_MANAGER_EX,
                METHOD_NAME_GET,
                arrayOf<Class<*>>(Context::class.java),
                context
            )
            // A null list from the second call becomes a new empty ArrayList, so the return value
            // is never null.
            return invokeFun(
                CLASS_NAME_USER_MANAGER, userHandleEx, METHOD_GET_USER_PROFILES, arrayOf<Class<*>>()
            ) as List<UserHandle>? ?: ArrayList()
        } catch (throwable: Throwable) {
            Logger.e(TAG, "startActivityAsUser error " + throwable.message)
        }
        return ArrayList()
    }

    fun startActivityAsUser(context: Context, intent: Intent, options: Bundle, userId: UserHandle): Boolean {
        try {
            // The static call's return value is ignored. true only means the reflective call
            // returned without throwing.
            invokeStaticFun(
                CLASS_NAME_CONTEXT_EX,
                METHOD_START_ACT_AS_USER,
                arrayOf<Class<*>>(Context::class.java, Intent::class.java, Bundle::class.java, UserHandle::class.java),
                context,
                intent,
                options,
                userId
            )
            return true
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "startActivityAsUser error")
        }
        return false
    }

    fun addHwFlags(params: WindowManager.LayoutParams?, flags: Int) {
        try {
            val startTime = System.currentTimeMillis()
            // Calls the LayoutParamsEx method named by METHOD_NAME_ADD_W_FLAGS on params, with a
            // primitive int. Failures are only logged.
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_ADD_W_FLAGS,
                params,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                flags
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "addHnFlags,time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "addHnFlags error")
        }
    }

    fun addHwFlags(intent: Intent, flags: Int) {
        try {
            val startTime = System.currentTimeMillis()
            // This is the Intent overload: the same method name, called statically on IntentExEx
            // with (Intent, int).
            invokeStaticFun(
                CLASS_NAME_INTENTEXEX,
                METHOD_NAME_ADD_W_FLAGS,
                arrayOf<Class<*>>(Intent::class.java, Int::class.javaPrimitiveType!!),
                intent,
                flags
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, String.format("addHwFlags by IntentExEx,time:%s", endTime - startTime))
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "addHwFlags by IntentExEx error")
        }
    }

    fun addHnFlags(intent: Intent, flags: Long) {
        try {
            val startTime = System.currentTimeMillis()
            // Takes a primitive long, so the lookup matches addHnFlags(Intent, long) and not the
            // int-based method that addHwFlags reaches.
            invokeStaticFun(
                CLASS_NAME_INTENTEXEX,
                "addHnFlags",
                arrayOf<Class<*>>(Intent::class.java, Long::class.javaPrimitiveType!!),
                intent,
                flags
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "addHnFlags by IntentExEx,time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "addHnFlags by IntentExEx error")
        }
    }

    fun getBitmap(manager: WallpaperManager): Bitmap? {
        var value: Bitmap? = null
        try {
            val startTime = System.currentTimeMillis()
            val bitmap = invokeStaticFun(
                CLASS_NAME_WALLPAPERMANAGEREX,
                METHOD_NAME_GETBITMAP, arrayOf<Class<*>>(WallpaperManager::class.java), manager
            )
            // A result that is not a Bitmap, including null, yields null rather than an exception.
            value = bitmap as? Bitmap
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "getBitmap:$value,time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getBitmap error")
        }
        return value
    }

    fun getDefaultPreviewThemeIcon(resources: Resources, type: String): Drawable? {
        var drawable: Drawable? = null
        try {
            val startTime = System.currentTimeMillis()
            // Only Exception is caught here, so an Error thrown out of the reflective call reaches
            // the caller. A result that is not a Drawable leaves null.
            val result = invokeStaticFun(
                CLASS_NAME_RESOURCESEX,
                METHOD_NAME_GETTHEMEDRAWABLEBYNAME,
                arrayOf<Class<*>>(Resources::class.java, String::class.java),
                resources,
                type
            )
            if (result is Drawable) {
                drawable = result
            }
            Log.d(TAG, "getDefaultPreviewThemeIcon time = " + (System.currentTimeMillis() - startTime))
        } catch (e: Exception) {
            Log.e(TAG, "getDefaultPreviewThemeIcon Error: " + e.message)
        }
        return drawable
    }

    fun getOptimizationIcon(resources: Resources, source: Bitmap): Bitmap {
        try {
            val startTime = System.currentTimeMillis()
            // The `as Bitmap` cast throws on a null or non-Bitmap result. The catch then returns
            // the caller's source, so a Bitmap always comes back unless an Error escapes.
            val bitmap = invokeStaticFun(
                CLASS_NAME_RESOURCESEX,
                METHOD_NAME_GETOPTIMIZATIONICON,
                arrayOf<Class<*>>(Resources::class.java, Bitmap::class.java),
                resources,
                source
            ) as Bitmap
            Log.d(TAG, "getOptimizationIcon time = " + (System.currentTimeMillis() - startTime))
            return bitmap
        } catch (e: Exception) {
            Log.e(TAG, "getOptimizationIcon Error: " + e.message)
            return source
        }
    }

    fun getUseHandleByUserId(userId: Int): UserHandle? {
        try {
            val method: String = METHOD_GET_USER_HANDLE
            // In Kotlin, Int::class.java is the primitive int class, the same one
            // javaPrimitiveType gives elsewhere. The cast throws on null, which makes the method
            // return null.
            return invokeStaticFun(CLASS_NAME_USER_HANDLE_EX, method, arrayOf(Int::class.java), userId) as UserHandle
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getUserIdByUseHandle error")
        }
        return null
    }

    fun getUserIdByUseHandle(userHandle: UserHandle?): Int {
        var userId = 0
        try {
            val method: String = METHOD_GET_IDENTIFIER
            // A null handle returns 0 without any reflective call. A failure or a non-Int result
            // also gives 0.
            if (userHandle != null) {
                val result: Any? = invokeStaticFun(CLASS_NAME_USER_HANDLE_EX, method, arrayOf(UserHandle::class.java), userHandle)
                userId = result as Int
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getUserIdByUseHandle error")
        }
        return userId
    }

    fun getUserOwner(): Int {
        var userHandleOwner = 0
        try {
            val userHandle = CLASS_NAME_USER_HANDLE_EX

            // Reads the static int field USER_OWNER from UserHandleEx, with 0 both as the default
            // and on failure.
            userHandleOwner = getIntFiled(userHandle, "USER_OWNER", 0)
            Logger.d(TAG, "getUserOwner userOwner = $userHandleOwner")
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getUserOwner error")
        }
        return userHandleOwner
    }

    fun getPropertyName(className: String): String {
        var propertyFinalName = className
        try {
            // Class.forName also initializes the class, so a successful check here loads it. The
            // same fallback test as the init block runs again on every call.
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            Log.e(TAG, e.toString())
            propertyFinalName = "android.os.SystemProperties"
        }
        return propertyFinalName
    }

    fun getSystemPropInt(propKey: String, defaultDpi: Int): Int {
        var hiVersion = defaultDpi
        try {
            // Calls getInt(String, int) by class name, without a receiver, on
            // CLASS_SYSTEM_PROPERTIES_EX. That name has no fallback, so on failure defaultDpi is
            // returned as it is.
            val result = invokeFun(
                CLASS_SYSTEM_PROPERTIES_EX, METHOD_GET_INT,
                arrayOf<Class<*>>(String::class.java, Int::class.javaPrimitiveType!!),
                propKey, defaultDpi
            )
            hiVersion = result as Int
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getSystemPropInt error " + throwable.message)
        }
        return hiVersion
    }

    fun getSystemProperty(propertyName: String?, defValue: String? = null): String? {
        var value: String? = defValue
        try {
            val startTime = System.currentTimeMillis()
            // The `as String?` cast lets a null property value through as null. A non-String
            // result throws before the assignment, leaving defValue.
            value = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX,
                METHOD_NAME_GET, arrayOf<Class<*>>(String::class.java, String::class.java), propertyName, defValue
            ) as String?
            val endTime = System.currentTimeMillis()
            Log.d(TAG, String.format("getSystemProperty propertyName:%s , %s, time:%s", propertyName, value, endTime - startTime))
        } catch (throwable: Throwable) {
            Log.e(TAG, String.format("getSystemProperty propertyName:%s", propertyName))
        }
        return value
    }

    fun getSystemPropertyInt(propertyName: String?, defValue: Int): Int {
        var value = defValue
        try {
            val startTime = System.currentTimeMillis()
            // A null or non-Int result throws in the cast before value is overwritten, so defValue
            // is returned. For example, ("x", 5) with the call failing gives 5.
            value = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX,
                METHOD_NAME_GETINT, arrayOf<Class<*>>(String::class.java, Int::class.javaPrimitiveType!!), propertyName, defValue
            ) as Int
            val endTime = System.currentTimeMillis()
            Log.d(TAG, String.format("getSystemPropertyInt propertyName:%s , %s, time:%s", propertyName, value, endTime - startTime))
        } catch (throwable: Throwable) {
            Log.e(TAG, String.format("getSystemPropertyInt propertyName:%s", propertyName))
        }
        return value
    }

    fun getSystemPropertyBoolean(propertyName: String?, defValue: Boolean): Boolean {
        var value = defValue
        try {
            val startTime = System.currentTimeMillis()
            // The boolean variant follows the same rule: the caller's defValue survives any
            // failure, including a null result.
            value = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX,
                METHOD_NAME_GETBOOLEAN, arrayOf<Class<*>>(String::class.java, Boolean::class.javaPrimitiveType!!), propertyName, defValue
            ) as Boolean
            val endTime = System.currentTimeMillis()
            Log.d(TAG, String.format("getSystemPropertyBoolean propertyName:%s , %s, time:%s", propertyName, value, endTime - startTime))
        } catch (throwable: Throwable) {
            Log.e(TAG, String.format("getSystemPropertyBoolean propertyName:%s", propertyName))
        }
        return value
    }

    fun getSystemPropertyEx(propertyName: String?, defValue: String? = null): String? {
        var value: String? = defValue
        try {
            val startTime = System.currentTimeMillis()
            // The class name is resolved again on every call through getPropertyName instead of
            // reusing the name chosen in the init block.
            val className = getPropertyName("com." + DeviceUtils.EM_VENDOR + ".android.os.SystemPropertiesEx")
            value = invokeStaticFun(
                className, METHOD_NAME_GET, arrayOf<Class<*>>(String::class.java, String::class.java), propertyName, defValue
            ) as String?
            val endTime = System.currentTimeMillis()
            Log.d(TAG, "HwFrameworkUtils getSystemProperty propertyName: $propertyName , $value, time: ${ endTime - startTime }")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Log.e(TAG, "HwFrameworkUtils getSystemProperty propertyName: $propertyName e ${throwable.toString()}")
        }
        return value
    }

    fun getInstance(className: String, parameterTypes: Array<Class<*>>?, vararg initArgs: Any?): Any? {
        var instance: Any?
        try {
            val classEx = Class.forName(className)
            // With null parameterTypes, the public no-argument constructor is used and initArgs
            // are ignored. Otherwise getConstructor finds only a public constructor matching the
            // given types.
            instance = if (parameterTypes != null)
                classEx.getConstructor(*parameterTypes).newInstance(*initArgs)
            else
                classEx.getConstructor().newInstance()
        } catch (e: Exception) {
            // Only Exception is caught. Failures are logged at debug level and turn into a null
            // result; Errors from class initialization propagate.
            Logger.d(TAG, "RuntimeException in getInstance:className=$className", e)
            instance = null
        }

        return instance
    }

    @SuppressLint("PrivateApi")
    fun isViewRootImplWaitForBlasSync(viewRootImpl: Any): Boolean? {
        try {
            val startTime = System.currentTimeMillis()
            val mPrivate: Class<*> = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            // The private field is read through the ViewRootImpl class, so viewRootImpl must be an
            // instance of it, such as the result of getViewRootImpl.
            val fieldValue = getObjectFiled(viewRootImpl, mPrivate, GET_FEILD_WAIT_BLAS_SYNC)
            var flag: Boolean? = null
            // There are three outcomes: true or false from the field, or null when the field value
            // is not a Boolean or the read failed.
            if (fieldValue is Boolean) {
                flag = fieldValue
            }
            val endTime = System.currentTimeMillis()
            Logger.i(TAG, "isViewRootImplWaitForBlasSync:%s , time:%s", flag, endTime - startTime)
            return flag
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "isViewRootImplWaitForBlasSync object:%s", viewRootImpl)
        }

        return null
    }

    /**
     * Pairs with isViewRootImplWaitForBlasSync. Both address the same field name through the
     * ViewRootImpl class, so a successful write here is what that method reads back.
     */
    fun setViewRootImplWaitForBlasSync(viewRootImpl: Any, flag: Boolean) {
        try {
            val startTime = System.currentTimeMillis()
            val mPrivate: Class<*> = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            // Writes the private field directly, so viewRootImpl must be a ViewRootImpl. Failures are only
            // logged.
            setObjectFiled(viewRootImpl, mPrivate, GET_FEILD_WAIT_BLAS_SYNC, flag)
            val endTime = System.currentTimeMillis()
            Logger.i(TAG, "setViewRootImplWaitForBlasSync flag:$flag time:%s", endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setViewRootImplWaitForBlasSync object:%s", viewRootImpl)
        }
    }


    fun getDisabledDeactivateMdmPackageList(): List<String> {
        var value: List<String>
        try {
            val instance = Class.forName(CLASS_NAME_DEVICE_PACKAGE_MANAGER)
            // getDeclaredConstructor also finds a non-public constructor, but newInstance without
            // setAccessible works only on a constructor this code may access. A failure falls to
            // the catch.
            val constructor = instance.getDeclaredConstructor()
            val devicePackageManagerInstance = constructor.newInstance()

            val method = instance.getDeclaredMethod(
                METHOD_GET_DISABLED_DEACTIVATE_MDM_PACKAGE_LIST,
                ComponentName::class.java
            )
            // Kotlin passes this null as one vararg element, so the ComponentName argument is
            // null.
            val result = method.invoke(devicePackageManagerInstance, null)
            // A null result makes this cast throw. The catch then returns an empty list, so
            // callers never receive null.
            value = result as List<String>
            Logger.d(
                TAG,
                "getDisabledDeactivateMdmPackageList value:%s", value
            )
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getDisabledDeactivateMdmPackageList error: $throwable")
            value = emptyList()
        }
        return value
    }

    fun getDisallowedUninstallPackageList(): List<String> {
        var value: List<String>
        try {
            val instance = Class.forName(CLASS_NAME_DEVICE_PACKAGE_MANAGER)
            val constructor = instance.getDeclaredConstructor()
            val devicePackageManagerInstance = constructor.newInstance()

            val method = instance.getDeclaredMethod(
                METHOD_GET_DISALLOWED_UNINSTALL_PACKAGE_LIST,
                ComponentName::class.java
            )
            // A fresh DevicePackageManager is built for this call. The ComponentName argument is
            // again null, and a failure yields an empty list.
            val result = method.invoke(devicePackageManagerInstance, null)
            value = result as List<String>
            Logger.d(TAG, "getDisallowedUninstallPackageList value:%s", value)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "$METHOD_GET_DISALLOWED_UNINSTALL_PACKAGE_LIST error: $throwable")
            value = emptyList()
        }
        return value
    }

    fun getBlockUninstallForUser(packageName: String, userId: Int): Boolean {
        var value = false
        try {
            val result = invokeStaticFun(
                CLASS_NAME_PACKAGE_MANAGER_EX,
                METHOD_GET_BLOCK_UNINSTALL_FOR_USER,
                arrayOf<Class<*>>(String::class.java, Int::class.javaPrimitiveType!!),
                packageName,
                userId
            )
            // A null or non-Boolean result throws in the cast. The catch then keeps false.
            value = result as Boolean
            Logger.d(TAG, "getBlockUninstallForUser packageName:%s ,result: %s", packageName, value)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getBlockUninstallForUser error")
        }
        return value
    }

    fun transliterate(transliterator: Any, token: String?): String? {
        var value = ""
        try {
            // The method is called on the caller's transliterator object, looked up through the
            // TransliteratorEx name. A null token is forwarded as it is.
            val result = invokeFun(
                CLASS_NAME_TRANSLITERATOR_EX,
                transliterator,
                METHOD_TRANSLITERATE,
                arrayOf<Class<*>>(String::class.java),
                token
            )
            // Failure, or a null result, leaves the empty string. This method therefore never
            // returns null, although its type allows it.
            value = result as String
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "$METHOD_TRANSLITERATE error")
        }
        return value
    }

    fun getBucketCount(alphabeticIndexEx: Any?): Int {
        if (alphabeticIndexEx == null) {
            Logger.e(TAG, "alphabeticIndexEx instance is null")
            return 0
        }
        var method: Method? = null
        try {
            // getMethod runs on the runtime class of the passed object and also finds inherited
            // public methods. A missing method leaves method null, and 0 is returned.
            method = alphabeticIndexEx.javaClass.getMethod(METHOD_GET_BUCKET_COUNT)
        } catch (e: NoSuchMethodException) {
            Logger.e(TAG, "$METHOD_GET_BUCKET_COUNT error: $e")
        }
        var value = 0
        method?.let {
            try {
                val result = it.invoke(alphabeticIndexEx)
                // Only the three reflection exceptions are caught. A result that is not an Int
                // raises a cast exception that reaches the caller.
                value = result as Int
            } catch (e: IllegalAccessException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_COUNT error: $e")
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_COUNT error: $e")
            } catch (e: InvocationTargetException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_COUNT error: $e")
            }
        }
        return value
    }

    fun getBucketLabel(alphabeticIndexEx: Any?, methodParameter: Int): String? {
        if (alphabeticIndexEx == null) {
            Logger.e(TAG, "alphabeticIndexEx instance is null")
            return null
        }
        var method: Method? = null
        try {
            // The lookup asks for a primitive int parameter. A method declared with
            // java.lang.Integer would therefore not be found, and null is returned.
            method = alphabeticIndexEx.javaClass.getMethod(METHOD_GET_BUCKET_LABEL, Int::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            Logger.e(TAG, "$METHOD_GET_BUCKET_LABEL methodParameter=$methodParameter, error: ${e.message}")
        }
        var value: String? = null
        method?.let {
            try {
                val result = it.invoke(alphabeticIndexEx, methodParameter)
                // A null object, a missing method or a failed invocation all give null. A
                // non-String result throws a cast exception that these catches do not handle.
                value = result as String
            } catch (e: IllegalAccessException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_LABEL methodParameter=$methodParameter, error: ${e.message}")
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_LABEL methodParameter=$methodParameter, error: ${e.message}")
            } catch (e: InvocationTargetException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_LABEL methodParameter=$methodParameter, error: ${e.message}")
            }
        }
        return value
    }

    fun getBucketIndex(alphabeticIndexEx: Any?, methodParameter: CharSequence): Int {
        if (alphabeticIndexEx == null) {
            Logger.e(TAG, "alphabeticIndexEx instance is null")
            return -1
        }
        var method: Method? = null
        try {
            // The parameter type must be exactly CharSequence. A method declared with a String
            // parameter does not match, and the result stays -1.
            method = alphabeticIndexEx.javaClass.getMethod(METHOD_GET_BUCKET_INDEX, CharSequence::class.java)
        } catch (e: NoSuchMethodException) {
            Logger.e(TAG, "$METHOD_GET_BUCKET_INDEX methodParameter=$methodParameter, error: $e")
        }
        var value = -1
        method?.let {
            try {
                val result = it.invoke(alphabeticIndexEx, methodParameter)
                // -1 is the result when the object is null, the method is missing or the
                // invocation fails. A non-Int result throws past these catches.
                value = result as Int
            } catch (e: IllegalAccessException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_INDEX methodParameter=$methodParameter, error: $e")
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_INDEX methodParameter=$methodParameter, error: $e")
            } catch (e: InvocationTargetException) {
                Log.e(TAG, "$METHOD_GET_BUCKET_INDEX methodParameter=$methodParameter, error: $e")
            }
        }
        return value
    }

}
