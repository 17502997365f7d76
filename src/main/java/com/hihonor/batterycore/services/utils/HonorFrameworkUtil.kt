/*
 * Reads device system properties and Honor framework features through reflection, so callers get a
 * plain value or a fallback instead of a reflection error. Its class and method names live in
 * constants, and each helper hands them to invokeStaticFun or invokeInnerFun and wraps the call in
 * try/catch. Each failure is logged and turned into the caller's default, or -1 for the display
 * mode. Two init blocks run when the object is first used: the first picks which SystemProperties
 * class to call, and the second reads magicSdkInt through that class. initScreen hooks a window's
 * insets dispatch and reports rotation and screen type through two callbacks.
 */
package com.hihonor.batterycore.services.utils

import android.app.Activity
import android.graphics.Rect
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.getReflectConstructor
import com.hihonor.servicecore.utils.invokeInnerFun
import com.hihonor.servicecore.utils.invokeStaticFun
import java.lang.reflect.Method

//Honor framework system api
object HonorFrameworkUtil {
    //region Constant
    //SDK
    private var CLASS_NAME_SYSTEMPROPERTIESEX: String = "android.os.SystemProperties"

    init {
        // Use the Honor extension class when it is available, otherwise fall back to android.os.SystemProperties
        try {
            Class.forName("com.hihonor.android.os.SystemPropertiesEx")
            CLASS_NAME_SYSTEMPROPERTIESEX = "com.hihonor.android.os.SystemPropertiesEx"
        } catch (e: ClassNotFoundException) {
        }
    }

    private const val CLASS_NAME_BUILDEX = "com.hihonor.android.os.Build"
    private const val FILELD_NAME_MAGIC_SDK_INT = "ro.build.hw_magic_api_level"

    /**
     * Stays 0 when the property is missing, cannot be read, or the init block below throws.
     */
    var magicSdkInt: Int = 0
        private set

    /**
     * Kotlin runs object initializers in source order, so this block has to stay below the one
     * that picks CLASS_NAME_SYSTEMPROPERTIESEX. Otherwise the lookup would use an unset class name
     * and magicSdkInt would fall back to 0.
     */
    init {
        try {
            magicSdkInt = getSystemPropertyInt(FILELD_NAME_MAGIC_SDK_INT, 0)
            L.d("HonorFrameworkUtil->VERSION_CODES MAGIC_SDK_INT:%s", magicSdkInt)
        } catch (throwable: Throwable) {
            L.e(LOG_TAG, throwable, "VERSION_CODES init error")
        }
    }

    private const val METHOD_NAME_GETBOOLEAN = "getBoolean"
    private const val METHOD_NAME_GETINT = "getInt"
    private const val METHOD_NAME_GET = "get"

    //Vibrator Call
    private const val CLASS_NAME_VIBRATOREX = "com.hihonor.android.os.VibratorEx"
    private const val METHOD_NAME_SET_VIBRATOR = "setHwVibrator"
    const val HW_VIBRATOR_TYPE_COMMON_LONG_PRESS3 = "haptic.common.long_press3"

    private const val CLASS_NAME_WINDOW_MANAGEREX = "com.hihonor.android.view.WindowManagerEx"
    /**
     * The escaped dollar sign puts the JVM binary name of the nested LayoutParamsEx class in the
     * string, which is the form Class.forName in initScreen needs.
     */
    const val CLASS_NAME_LAYOUTPARAMSEX = "com.hihonor.android.view.WindowManagerEx\$LayoutParamsEx"
    private const val CLASS_NAME_APP_WINDOW_MANAGEREX = "com.hihonor.android.app.WindowManagerEx"
    private const val METHOD_NAME_ADDHWFLAGS = "addHwFlags"
    private const val METHOD_NAME_CLEARHWFLAGS = "clearHwFlags"
    private const val METHOD_NAME_SET_GESTURE_NAV_MODE = "setGestureNavMode"
    const val GESTURE_NAV_MODE_DEFAULT = 0
    const val GESTURE_NAV_MODE_FORCE_ENABLE = 1
    const val GESTURE_NAV_MODE_FORCE_DISABLE = 2

    const val CUST_TYPE_CONFIG = 0
    private const val METHOD_NAME_GETCFGFILE = "getCfgFile"
    private const val METHOD_NAME_GETCFGFILELIST = "getCfgFileList"
    private const val CLASS_NAME_HWCFGFILEPOLICY = "com.hihonor.android.cust.HwCfgFilePolicy"

    //ActionBar
    private const val CLASS_NAME_ACTIONBAREX = "com.hihonor.android.widget.ActionBarEx"
    private const val METHOD_NAME_SETCUSTOMTITLE = "setCustomTitle"
    private const val METHOD_NAME_SETENDICON = "setEndIcon"
    private const val METHOD_NAME_SETSTARTICON = "setStartIcon"

    //Blur
    private const val CLASS_NAME_HWBLURENGINE = "com.hihonor.android.widget.effect.engine.HwBlurEngine"
    private const val METHOD_NAME_BLUR = "blur"
    private const val METHOD_NAME_GETBLURFRATUREENABLED = "getBlurFeatureEnabled"
    private const val METHOD_NAME_SETBLURENABLED = "setBlurEnabled"
    private const val METHOD_NAME_SETBLURMODE = "setBlurMode"
    private const val METHOD_NAME_SETBLURPROGRESS = "setBlurProgress"
    private const val METHOD_NAME_SETBLURSTYLE = "setBlurStyle"
    private const val METHOD_NAME_SETISMAGICSTYLE = "setIsMagicStyle"

    //Wallpaper
    private const val CLASS_NAME_WALLPAPERMANAGEREX = "com.hihonor.android.app.WallpaperManagerEx"
    private const val CLASS_NAME_HWWALLPAPERMANAGEREX = "com.hihonor.android.app.HwWallpaperManagerEx"
    private const val CLASS_NAME_HWPICAVERAGENOISES =
        "com.hihonor.android.hwpicaveragenoises.HwPicAverageNoises"
    private const val METHOD_NAME_GETBITMAP = "getBitmap"
    private const val METHOD_NAME_SCREENSHOTLIVEWALLPAPER = "screenshotLiveWallpaper"
    private const val METHOD_NAME_ISAVERAGENOISESUPPORTED = "isAverageNoiseSupported"
    private const val METHOD_NAME_JNINOISEBITMAP = "jniNoiseBitmap"

    //User
    private const val CLASS_NAME_ACTIVITYMANAGEREX = "com.hihonor.android.app.ActivityManagerEx"
    private const val CLASS_NAME_USERMANAGEREX = "com.hihonor.android.os.UserManagerEx"
    private const val CLASS_NAME_USERINFOEX = "com.hihonor.android.content.pm.UserInfoEx"
    private const val METHOD_NAME_CREATEUSER = "createUser"
    private const val METHOD_NAME_REMOVEUSER = "removeUser"
    private const val METHOD_NAME_SWITCHUSER = "switchUser"
    private const val METHOD_NAME_GETCURRENTUSER = "getCurrentUser"
    private const val METHOD_NAME_GETUSERINFOEX = "getUserInfoEx"
    private const val METHOD_NAME_ISREPAIRMODE = "isRepairMode"
    private const val FIELD_NAME_FLAG_HW_REPAIR_MODE = "FLAG_HW_REPAIR_MODE"
    private const val METHOD_NAME_GETUDID = "getUDID"

    //Network
    private const val CLASS_NAME_CONNECTIVITYMANAGEREX = "com.hihonor.android.net.ConnectivityManagerEx"
    private const val METHOD_NAME_ISNETWORKSUPPORTED = "isNetworkSupported"

    //Locale
    private const val CLASS_NAME_LOCALEHELPE = "com.hihonor.android.app.LocaleHelperEx"
    private const val CLASS_NAME_LOCALE_STORE_EX = "com.hihonor.android.app.LocaleStoreEx"
    private const val METHOD_NAME_GETDISPLAYCOUNTRY = "getDisplayCountry"
    private const val METHOD_NAME_GET_REGION_LOCALES = "getRegionLocales"

    //Screen
    private const val CLASS_NAME_FOLD_SCREEN_MANAGER_EX =
        "com.hihonor.android.fsm.HwFoldScreenManagerEx"
    private const val METHOD_NAME_GET_DISPLAY_MODE = "getDisplayMode"
    private const val FILED_NAME_DISPLAY_MODE_FULL = "DISPLAY_MODE_FULL"
    private const val METHOD_NAME_GETBLACKREGIONS = "getBlackRegions"

    const val LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1
    const val MAGIC_3_0 = 7
    const val MAGIC_4_0 = 9
    const val MAGIC_5_0 = 11
    const val MAGIC_6_0 = 14
    const val MAGIC_8_0_1 = 15

    /**
     * These are the type values passed to ScreenInitCallback.onScreenInit; initScreen reports only
     * screentype_normal or screentype_ring.
     */
    private const val screentype_normal: Int = 0x1
    private const val screentype_punch: Int = 0x2
    private const val screentype_ring: Int = 0x3

    const val CLASS_NAME_DISPLAYSIDEREGION = "com.hihonor.android.view.DisplaySideRegionEx"
    private const val METHOD_NAME_SETDISPLAYSIDEMODE = "setDisplaySideMode"

    /**
     * Called from initScreen's insets listener with a screentype value and a Surface rotation
     * constant, once for every insets dispatch that gets through the reflection step.
     */
    interface ScreenInitCallback {
        fun onScreenInit(type: Int, rotation: Int)
    }

    /**
     * Receives the rotation on every insets dispatch, before the screen type is worked out, so it
     * still fires when the type lookup fails.
     */
    interface ScreenRotationCallback {
        fun onScreenRotationInit(rotation: Int)
    }

    private const val LOG_TAG = "HonorFrameworkUtil"
    //endregion

    //region common
    fun getSystemProperty(propertyName: String?, defaultValue: String? = null): String? {
        return try {
            val startTime = System.currentTimeMillis()
            val result =
                invokeStaticFun(
                    CLASS_NAME_SYSTEMPROPERTIESEX,
                    METHOD_NAME_GET,
                    arrayOf(String::class.java, String::class.java),
                    arrayOf(propertyName, defaultValue)
                ) as String?
            try {
                val endTime = System.currentTimeMillis()
                L.d(
                    "getSystemProperty propertyName:%s, time:%s", propertyName, endTime - startTime
                )
            } catch (throwable: Throwable) {
                L.e(throwable, "getSystemProperty propertyName:%s", propertyName)
            }
            result
        } catch (throwable: Throwable) {
            L.e(throwable, "getSystemProperty propertyName:%s", propertyName)
            defaultValue
        }
    }

    /**
     * The primitive boolean class is needed to match a getBoolean(String, boolean) signature. The
     * cast to Boolean throws if the call returns null, and that lands in the outer catch, which
     * returns defaultValue.
     */
    fun getSystemPropertyBoolean(propertyName: String?, defaultValue: Boolean): Boolean {
        return try {
            val startTime = System.currentTimeMillis()
            val result = invokeStaticFun(
                CLASS_NAME_SYSTEMPROPERTIESEX,
                METHOD_NAME_GETBOOLEAN,
                arrayOf(String::class.java, Boolean::class.javaPrimitiveType as Class<*>),
                arrayOf<Any?>(propertyName, defaultValue)
            ) as Boolean
            try {
                val endTime = System.currentTimeMillis()
                L.d(
                    "HonorFrameworkUtil getSystemPropertyBoolean propertyName:%s , %s, time:%s",
                    propertyName,
                    result,
                    (endTime - startTime)
                )
            } catch (throwable: Throwable) {
                L.e(LOG_TAG, throwable, "getSystemPropertyBoolean propertyName:%s", propertyName)
            }
            result
        } catch (throwable: Throwable) {
            L.e(LOG_TAG, throwable, "getSystemPropertyBoolean propertyName:%s", propertyName)
            defaultValue
        }
    }

    /**
     * Same pattern as getSystemPropertyBoolean but with getInt(String, int). The init block uses
     * it to fill magicSdkInt, so it only depends on CLASS_NAME_SYSTEMPROPERTIESEX being set first.
     */
    fun getSystemPropertyInt(propertyName: String?, defaultValue: Int): Int {
        return try {
            val startTime = System.currentTimeMillis()
            val result = invokeStaticFun(
                CLASS_NAME_SYSTEMPROPERTIESEX,
                METHOD_NAME_GETINT,
                arrayOf(String::class.java, Int::class.javaPrimitiveType as Class<*>),
                arrayOf<Any?>(propertyName, defaultValue)
            ) as Int
            try {
                val endTime = System.currentTimeMillis()
                L.d(
                    "HonorFrameworkUtil->getSystemPropertyInt propertyName:%s , %s, time:%s",
                    propertyName,
                    result,
                    (endTime - startTime)
                )
            } catch (throwable: Throwable) {
                Logger.e(LOG_TAG, throwable, "getSystemPropertyInt propertyName:%s", propertyName)
            }
            result
        } catch (throwable: Throwable) {
            Logger.e(LOG_TAG, throwable, "getSystemPropertyInt propertyName:%s", propertyName)
            defaultValue
        }
    }

    /**
     * Returns -1 in two cases: the fold-screen call throws, or it returns something other than an
     * Int. Any other value is passed back unchanged.
     */
    fun getDisplayMode(): Int {
        var displayMode = -1
        try {
            val startTime = System.currentTimeMillis()
            val mode = invokeStaticFun(
                CLASS_NAME_FOLD_SCREEN_MANAGER_EX,
                METHOD_NAME_GET_DISPLAY_MODE,
                arrayOf(),
                arrayOf()
            ) as? Int ?: -1
            val endTime = System.currentTimeMillis()
            L.d("getDisplayMode:$mode,time:${endTime - startTime}")
            displayMode = mode
        } catch (throwable: Throwable) {
            L.e(LOG_TAG, throwable, "getDisplayMode error")
        }
        return displayMode
    }

    /**
     * Calls setDisplaySideMode(int) on the LayoutParamsEx class through invokeInnerFun, passing
     * the given layout params and mode. Errors are logged and swallowed, so a failed call leaves
     * the params as they were and the caller is never told.
     */
    fun setDisplaySideMode(mAttrs: WindowManager.LayoutParams?, mode: Int) {
        try {
            val startTime = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETDISPLAYSIDEMODE,
                mAttrs,
                arrayOf(Int::class.javaPrimitiveType as Class<*>),
                arrayOf(mode)
            )
            val endTime = System.currentTimeMillis()
            L.d("HonorFrameworkUtil->setDisplaySideMode,time:%s", (endTime - startTime))
        } catch (throwable: Throwable) {
            L.e(LOG_TAG, throwable)
        }
    }

    fun initScreen(
        activity: Activity,
        screenInitCallback: ScreenInitCallback,
        screenRotationCallback: ScreenRotationCallback,
    ) {
        // A view keeps only one insets listener, so this replaces any earlier one. It runs on
        // every insets dispatch, such as a rotation, so both callbacks may fire many times for one
        // activity.
        activity.window.decorView.setOnApplyWindowInsetsListener { view: View, windowInsets: WindowInsets ->
            L.d("refreshUI initScreen")
            val rotation = activity.windowManager.defaultDisplay.rotation
            screenRotationCallback.onScreenRotationInit(rotation)
            try {
                val familyLayoutParamsEx: Class<*> = Class.forName(CLASS_NAME_LAYOUTPARAMSEX)
                val familyDisplaySideRegionEx: Class<*> =
                    Class.forName(CLASS_NAME_DISPLAYSIDEREGION)
                // Wraps the window's current attributes in a LayoutParamsEx via
                // getReflectConstructor. If that yields null, no screen type is reported for this
                // dispatch, since neither branch nor the catch runs.
                val familyObj: Any? =
                    getReflectConstructor(
                        familyLayoutParamsEx, activity.window.attributes
                    )
                if (familyObj != null) {
                    val mDisplaySideRegion: Method =
                        familyLayoutParamsEx.getMethod(
                            "getDisplaySideRegion", WindowInsets::class.java
                        )
                    val displaySideRegionExObj: Any? = mDisplaySideRegion.invoke(familyObj, windowInsets)
                    // A null side region is treated as a plain screen, with no cutout to check.
                    val isMatch: Boolean = (displaySideRegionExObj == null)
                    if (isMatch) {
                        screenInitCallback.onScreenInit(screentype_normal, rotation)
                    } else {
                        val mGetSafeInsets: Method = familyDisplaySideRegionEx.getMethod("getSafeInsets")
                        val rect: Rect = mGetSafeInsets.invoke(displaySideRegionExObj) as Rect
                        // In landscape the type is always normal whatever the insets are. In
                        // portrait, safe insets of left 40 and right 40 give ring, while left 0,
                        // top 80 and right 0 give normal.
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            screenInitCallback.onScreenInit(screentype_normal, rotation)
                        } else if (rect.left > 0 && rect.right > 0
                        ) { //屏幕挖圆形孔, 挖孔区域左右都大于0
                            screenInitCallback.onScreenInit(screentype_ring, rotation)
                        } else {
                            screenInitCallback.onScreenInit(screentype_normal, rotation)
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Any reflection failure, including a missing Honor class or a failed Rect cast,
                // still reports normal so the caller always gets a type.
                screenInitCallback.onScreenInit(screentype_normal, rotation)
                Logger.e(LOG_TAG, throwable)
            }
            // A set listener stops the view's own inset handling, so calling it here keeps the
            // default behaviour; its result is returned as the listener's result.
            view.onApplyWindowInsets(windowInsets)
        }
    }
    //endregion
}
