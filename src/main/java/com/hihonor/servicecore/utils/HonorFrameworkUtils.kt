/*
 * Wraps vendor framework classes and hidden platform APIs behind reflection, so callers get a
 * plain Kotlin result or a fallback instead of an exception. Most methods look up a class by name,
 * then call a method or read or write a field through helpers such as invokeStaticFun. They catch
 * any Throwable, log it with the elapsed milliseconds or the error, and return false, 0, null or
 * the caller's default. The only mutable state is the system-properties class name, chosen once at
 * initialization. Objects from getViewRootImpl feed the three ViewRootImpl accessors, and the two
 * initScreen variants install insets listeners that report rotation and a screen-type code on each
 * insets dispatch.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import java.lang.reflect.Method

object HonorFrameworkUtils {
    private const val TAG = "HonorFrameworkUtils"
    //移动设备上的程序
    private const val CLASS_NAME_PACKAGE_MANAGEREX = "com.hihonor.android.app.PackageManagerEx"
    private const val INTERFACE_SCAN_INSTALL_APK = "scanInstallApk"
    private const val INTERFACE_GET_SCAN_INSTALL_LIST = "getScanInstallList"

    // @formatter:off
    private const val CLASS_NAME_WINDOW_MANAGEREX = "com.hihonor.android.view.WindowManagerEx";
    /**
     * The '$' makes this the binary name of the nested class, the form Class.forName needs; a
     * dot-separated name would not resolve.
     */
    private const val CLASS_NAME_LAYOUTPARAMSEX = "com.hihonor.android.view.WindowManagerEx\$LayoutParamsEx";
    private const val CLASS_NAME_DISPLAYSIDEREGION = "com.hihonor.android.view.DisplaySideRegionEx";
    // @formatter:on
    private const val CLASS_NAME_APPWIDGET_MANAGEREX =
        "com.hihonor.android.appwidget.AppWidgetManagerEx"
    private const val CLASS_NAME_ANDROID_VIEW = "android.view.View"
    private const val CLASS_NAME_ANDROID_VIEWROOTIMPL = "android.view.ViewRootImpl"
    private const val CLASS_NAME_APPWIDGET_HOSTEX = "com.hihonor.android.appwidget.AppWidgetHostEx"
    private const val CLASS_NAME_FOLDSCREEN = "com.hihonor.android.fsm.HwFoldScreenManagerEx"
    private const val METHOD_NAME_GET_DISPLAYMODE = "getDisplayMode"
    /**
     * Read as a static int field by getDisplayModeFull through getIntFiled.
     */
    private const val METHOD_NAME_DISPLAY_MODE_FULL = "DISPLAY_MODE_FULL"
    private const val METHOD_NAME_GET_ISFOLDABLE = "isFoldable"
    private const val METHOD_NAME_FLIP_FOLD = "isVerticalInwardFoldDevice"

    // @formatter:off
    private const val CLASS_NAME_WALLPAPERMANAGEREX =
        "com.hihonor.android.app.WallpaperManagerEx";
    private const val CLASS_NAME_INTENTEXEX = "com.hihonor.android.content.IntentExEx";
    private const val CLASS_NAME_MULTIWINDOWEX = "com.hihonor.android.app.HwMultiWindowEx";
    private const val METHOD_NAME_IS_IN_MULTIWINDOWMODE = "isInMultiWindowMode";
    // @formatter:on
    private const val METHOD_NAME_ISSUPPORTFEATURE = "isSupportFeature"
    private const val METHOD_NAME_ADDHWFLAGS = "addHwFlags"
    private const val METHOD_NAME_ADD_HN_FLAGS = "addHnFlags"
    private const val METHOD_NAME_SETDISPLAYSIDEMODE = "setDisplaySideMode"
    private const val METHOD_NAME_SETISMAGICSTYLE = "setIsMagicStyle"
    private const val METHOD_NAME_GETBITMAP = "getBitmap"
    private const val METHOD_NAME_GETINT = "getInt"
    private const val METHOD_NAME_GETBOOLEAN = "getBoolean"
    private const val METHOD_NAME_GET = "get"
    private const val METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST = "sendUpdateBroadcastWithInfo"
    /**
     * Field names read or written on ViewRootImpl by the ViewRootImpl accessors below.
     */
    private const val GET_FEILD_WAIT_BLAS_SYNC = "mWaitForBlastSyncComplete"
    private const val GET_VIEWROOTIMPL = "getViewRootImpl"
    private const val GET_FEILD_SURFACE = "mSurface"
    /**
     * Screen-type codes passed to ScreenInitCallback.onScreenInit by initScreen and
     * initScreenByRootView.
     */
    private const val SCREEN_TYPE_NORMAL = 1
    private const val SCREEN_TYPE_RING = 3 //挖孔屏
    private const val SCREEN_TYPE_PUNCH = 2 //刘海屏


    const val LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1

    /**
     * Assigned exactly once by the init block, which runs when the object is first accessed, so it
     * is set before any property getter can read it.
     */
    private var CLASS_NAME_SYSTEM_PROPERTIES_EX: String

    init {
        // Probing with Class.forName picks the vendor properties class when it is present, and
        // otherwise falls back to the hidden platform android.os.SystemProperties. The getters
        // below look up get, getBoolean and getInt with the same signatures on whichever class was
        // chosen.
        CLASS_NAME_SYSTEM_PROPERTIES_EX = try {
            Class.forName("com.hihonor.android.os.SystemPropertiesEx")
            "com.hihonor.android.os.SystemPropertiesEx"
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, e)
            "android.os.SystemProperties"
        }
    }


    /**
     * 获取系统配置
     */
    fun getSystemProperty(propertyName: String?, defValue: String? = null): String? {
        // defaultValue holds the result. If the reflective call throws, it keeps defValue. A null
        // returned by the call replaces the default, because the cast is to a nullable String.
        var defaultValue = defValue
        try {
            val beginT = System.currentTimeMillis()
            // The caller's default is also passed to the underlying get, so that call can fall
            // back to it when the property is unset.
            defaultValue = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX, METHOD_NAME_GET, arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java
                ), arrayOf<Any?>(propertyName, defValue)
            ) as String?
            val endT = System.currentTimeMillis()
            // The log records the property name, the value returned and the lookup time in
            // milliseconds.
            Log.d(TAG, String.format("getSystemProperty propertyName:%s , %s, time:%s",propertyName,defaultValue,endT-beginT))
        } catch (e: Throwable) {
            Log.e(TAG, String.format("getSystemProperty propertyName:%s",propertyName))
        }
        return defaultValue
    }

    /**
     * 获取系统配置
     */
    fun getSystemPropertyBoolean(propertyName: String?, defValue: Boolean): Boolean {
        // defValue is returned unchanged when anything in the try block fails.
        var defaultValue = defValue
        try {
            val beginT = System.currentTimeMillis()
            // The primitive boolean type is declared so the lookup matches getBoolean(String,
            // boolean). A null or non-Boolean result makes the non-null cast throw; that is
            // caught, and defValue is kept.
            defaultValue = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX, METHOD_NAME_GETBOOLEAN, arrayOf<Class<*>>(
                    String::class.java,
                    Boolean::class.javaPrimitiveType!!
                ), arrayOf<Any?>(propertyName, defValue)
            ) as Boolean
            val endT = System.currentTimeMillis()
            Log.d(TAG, String.format("getSystemPropertyBoolean propertyName:%s , %s, time:%s",propertyName,defaultValue,endT-beginT))
        } catch (e: Throwable) {
            Log.e(TAG, String.format("getSystemPropertyBoolean propertyName:%s",propertyName))
        }
        return defaultValue
    }

    /**
     * 获取系统配置
     */
    fun getSystemPropertyInt(propertyName: String?, defValue: Int): Int {
        var defaultValue = defValue
        try {
            val beginT = System.currentTimeMillis()
            // Same pattern as the Boolean getter, matching getInt(String, int). A failed cast or a
            // missing class leaves defValue, so getSystemPropertyInt("x", -1) returns -1 whenever
            // the call cannot be made.
            defaultValue = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX, METHOD_NAME_GETINT, arrayOf<Class<*>>(
                    String::class.java,
                    Int::class.javaPrimitiveType!!
                ), arrayOf<Any?>(propertyName, defValue)
            ) as Int
            val endT = System.currentTimeMillis()
            Log.d(TAG, String.format("getSystemPropertyInt propertyName:%s , %s, time:%s",propertyName,defaultValue,endT-beginT))
        } catch (e: Throwable) {
            Log.e(TAG, String.format("getSystemPropertyInt propertyName:%s",propertyName))
        }
        return defaultValue
    }

    /**
     * 是否在分屏模式中
     */
    fun isInMultiWindowMode(): Boolean {
        var bResult = false
        try {
            // Takes no arguments. A null or non-Boolean result becomes false through the safe
            // cast, so only a real true reports multi-window mode.
            bResult = invokeStaticFun(
                CLASS_NAME_MULTIWINDOWEX,
                METHOD_NAME_IS_IN_MULTIWINDOWMODE,
                arrayOf(),
                arrayOf<Any>()
            ) as? Boolean ?: false
            Logger.d(TAG, "isInMultiWindowMode object:%s", bResult)
        } catch (e: Throwable) {
            bResult = false
            Logger.e(TAG, "isInMultiWindowMode $e")
        }
        return bResult
    }

    /**
     * Hands mParams and the int to invokeInnerFun together with the LayoutParamsEx class name and
     * method name, with the parameter declared as primitive int. Nothing is returned and failures
     * are only logged, so callers cannot tell whether the mode was applied.
     */
    fun setDisplaySideMode(mParams: WindowManager.LayoutParams?, displaySideMode: Int) {
        try {
            val beginT = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETDISPLAYSIDEMODE,
                mParams,
                arrayOf(Int::class.javaPrimitiveType as Class<*>),
                arrayOf(displaySideMode)
            )
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "setDisplaySideMode,time:%s", endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setDisplaySideMode error")
        }
    }

    /**
     * Calls a static method taking an Intent and a primitive long (java.lang.Long.TYPE). The
     * Kotlin Long argument is boxed and unboxed by reflection to match. Failures are logged and
     * otherwise ignored.
     */
    fun addHnFlags(intent: Intent, addFlags: Long) {
        try {
            val beginT = System.currentTimeMillis()
            invokeStaticFun(
                CLASS_NAME_INTENTEXEX,
                METHOD_NAME_ADD_HN_FLAGS,
                arrayOf(Intent::class.java, java.lang.Long.TYPE),
                arrayOf(intent, addFlags)
            )
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "addHnFlags by IntentExEx,time:%s", endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "addHnFlags by IntentExEx error")
        }
    }

    /**
     * Same invokeInnerFun pattern as setDisplaySideMode, passing the int flags to addHwFlags on
     * LayoutParamsEx.
     */
    fun addHwFlags(mParams: WindowManager.LayoutParams?, addFlags: Int) {
        try {
            val beginT = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_ADDHWFLAGS,
                mParams,
                arrayOf(Int::class.javaPrimitiveType as Class<*>),
                arrayOf(addFlags)
            )
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "addHnFlags,time:%s", endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "addHnFlags error")
        }
    }

    /**
     * Same pattern again, forwarding isMagicStyle as an int to setIsMagicStyle.
     */
    fun setIsMagicStyle(mParams: WindowManager.LayoutParams?, isMagicStyle: Int) {
        try {
            val beginT = System.currentTimeMillis()
            invokeInnerFun(
                CLASS_NAME_LAYOUTPARAMSEX,
                METHOD_NAME_SETISMAGICSTYLE,
                mParams,
                arrayOf(Int::class.javaPrimitiveType as Class<*>),
                arrayOf(isMagicStyle)
            )
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "setIsMagicStyle,time:%s", endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setIsMagicStyle error")
        }
    }

    /**
     * 判断是否是召回包应用
     */
    fun isRecallApp(context: Context?, pkgName: String?): Boolean {
        // A pkgName matches when some path from getScanInstallList parses, via
        // PackageManager.getPackageArchiveInfo with flags 0, to an archive with that package name.
        // A null list, an empty list or a null context gives false.
        val archiveFilePaths: List<String>? = getScanInstallList()
        Logger.d(TAG, "isRecallApp paths: $archiveFilePaths")
        if (null == archiveFilePaths || archiveFilePaths.isEmpty()) {
            return false
        }
        val packageManager = context?.packageManager ?: return false
        var packInfo: PackageInfo?
        for (filePath in archiveFilePaths) {
            // Blank entries are skipped. For paths ["", "/x/a.apk"], only "/x/a.apk" is parsed.
            if (filePath.isBlank()) {
                continue
            }
            packInfo = packageManager.getPackageArchiveInfo(filePath, 0)
            // An archive that cannot be parsed yields null packInfo and never matches. A null
            // pkgName also never matches, so the loop runs to the end and returns false.
            if (pkgName != null && pkgName == packInfo?.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 获取召回包路径
     */
    fun getRecallAppPath(context: Context?, pkgName: String?): String? {
        // Returns the first path, in list order, whose archive's package name equals pkgName. It
        // returns null for a null pkgName, a null or empty list, a null context, or no match.
        if (pkgName == null) {
            return null
        }
        val archiveFilePaths = getScanInstallList()
        Logger.d(TAG, "isRecallApp paths: $archiveFilePaths")
        if (archiveFilePaths.isNullOrEmpty()) {
            return null
        }
        val packageManager = context?.packageManager ?: return null
        for (filePath in archiveFilePaths) {
            // getPackageArchiveInfo reads the package file at that path. Unparsable files give
            // null and are passed over.
            val packInfo: PackageInfo? = packageManager.getPackageArchiveInfo(filePath, 0)
            if (pkgName == packInfo?.packageName) {
                return filePath
            }
        }
        return null
    }

    /**
     * 安装移动设备上的程序
     */
    fun scanInstallApk(path: String): Boolean {
        // Calls scanInstallApk(String) on the vendor package-manager class and returns its
        // Boolean. A missing class or method, an invoke failure, or a null result all end in a
        // caught exception and false.
        try {
            val cls = Class.forName(CLASS_NAME_PACKAGE_MANAGEREX)
            val method = cls.getMethod(
                INTERFACE_SCAN_INSTALL_APK, String::class.java
            )
            // The Class object is passed as the receiver, and reflection ignores the receiver when
            // the method is static.
            return method?.invoke(cls, path) as Boolean
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "scanInstallApk," + (e.message ?: ""))
        } catch (e: Throwable) {
            Logger.e(TAG, "scanInstallApk," + (e.message ?: ""))
        }
        return false
    }

    /**
     * scanInstallApk获取的安装包列表
     */
    fun getScanInstallList(): List<String>? {
        // Returns the list from getScanInstallList on the vendor package-manager class, or null
        // when the class, the method or the call fails. isRecallApp and getRecallAppPath treat
        // null as no candidates.
        try {
            val cls = Class.forName(
                CLASS_NAME_PACKAGE_MANAGEREX
            )
            val method = cls.getMethod(
                INTERFACE_GET_SCAN_INSTALL_LIST
            )
            // The cast checks only that the result is a List, because element types are erased. A
            // null result fails the non-null cast and lands in the catch, returning null.
            @Suppress("UNCHECKED_CAST")
            return method?.invoke(cls) as List<String>
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "getScanInstallList," + (e.message ?: ""))
            return null
        } catch (e: Throwable) {
            Logger.e(TAG, "getScanInstallList," + (e.message ?: ""))
            return null
        }
    }

    /**
     * Passes the WallpaperManager to the vendor class's static getBitmap. Any failure, or a result
     * that is not a Bitmap, gives null.
     */
    fun getBitmap(manager: WallpaperManager): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val beginT = System.currentTimeMillis()
            val result = invokeStaticFun(
                CLASS_NAME_WALLPAPERMANAGEREX,
                METHOD_NAME_GETBITMAP,
                arrayOf(WallpaperManager::class.java),
                arrayOf(manager)
            )
            bitmap = result as? Bitmap
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "getBitmap:$bitmap,time:%s", endT - beginT)
        } catch (e: Throwable) {
            bitmap = null
            Logger.e(TAG, e, "getBitmap error")
        }

        return bitmap
    }


    /**
     * Fire-and-forget: the vendor method's result is only logged. Use
     * sendAppWidgetUpdateBroadcastResult when the outcome matters.
     */
    fun sendAppWidgetUpdateBroadcast(
        appWidgetId: Int,
        context: Context,
        componentName: ComponentName,
        options: Bundle? = null
    ) {
        try {
            // The vendor method takes (Context, int, ComponentName, Bundle), an order that differs
            // from this function's parameters. Bundle is declared explicitly so a null options
            // value can still be passed.
            val result = invokeStaticFun(
                CLASS_NAME_APPWIDGET_HOSTEX,
                METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST,
                arrayOf(
                    Context::class.java,
                    Integer.TYPE,
                    ComponentName::class.java,
                    Bundle::class.java
                ),
                arrayOf(context, appWidgetId, componentName, options)
            )
            Logger.d(TAG, "sendAppWidgetUpdateBroadcast object:%s", result)
        } catch (e: Throwable) {
            Logger.e(TAG, "sendAppWidgetUpdateBroadcast $e")
        }
    }

    /**
     * Makes the same reflective call as sendAppWidgetUpdateBroadcast but returns true only when
     * the call returns Boolean true. A throw or any other result gives false.
     */
    fun sendAppWidgetUpdateBroadcastResult(
        appWidgetId: Int,
        context: Context,
        componentName: ComponentName,
        options: Bundle? = null
    ): Boolean {
        var bResult: Boolean? = false
        try {
            val result = invokeStaticFun(
                CLASS_NAME_APPWIDGET_HOSTEX,
                METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST,
                arrayOf(
                    Context::class.java,
                    Integer.TYPE,
                    ComponentName::class.java,
                    Bundle::class.java
                ),
                arrayOf(context, appWidgetId, componentName, options)
            )
            Logger.d(TAG, "sendAppWidgetUpdateBroadcastResult object:%s", result)
            bResult = result as? Boolean ?: false
        } catch (e: Throwable) {
            Logger.e(TAG, "sendAppWidgetUpdateBroadcastResult $e")
        }
        // bResult is only ever assigned non-null values (false at start, or the result of "?:
        // false"), so the !! cannot throw.
        return bResult!!
    }

    /**
     * Asks the vendor app-widget manager whether the feature named by periodParam is supported. A
     * missing class, a throw or a non-Boolean result all give false.
     */
    fun isSupportPeriodUpdateFeature(periodParam: String): Boolean {
        var bResult = false
        try {
            bResult = invokeStaticFun(
                CLASS_NAME_APPWIDGET_MANAGEREX,
                METHOD_NAME_ISSUPPORTFEATURE,
                arrayOf(String::class.java),
                arrayOf<Any>(periodParam)
            ) as? Boolean ?: false
            Logger.d(TAG, "isSupportPeriodUpdateFeature object:%s", bResult)
        } catch (e: Throwable) {
            bResult = false
            Logger.e(TAG, "isSupportPeriodUpdateFeature $e")
        }
        return bResult
    }


    /**
     * Calls View.getViewRootImpl on the given view reflectively and returns the result untyped.
     * That result is the object the ViewRootImpl accessors below expect, and it is null when the
     * call fails.
     */
    fun getViewRootImpl(view: View): Any? {
        var result: Any? = null
        try {
            val beginT = System.currentTimeMillis()
            result = invokeFun(
                CLASS_NAME_ANDROID_VIEW,
                view,
                GET_VIEWROOTIMPL,
                arrayOf(),
                arrayOf()
            )
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "getViewRootImpl:%s , time:%s", result, endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "getViewRootImpl object:%s", view)
            return null
        }
        return result
    }

    /**
     * Writes the mWaitForBlastSyncComplete field declared on ViewRootImpl. viewRootImpl must be a
     * ViewRootImpl instance, e.g. from getViewRootImpl; otherwise the write fails and is only
     * logged.
     */
    fun setViewRootImplWaitForBlasSync(viewRootImpl: Any, flag: Boolean) {
        try {
            val beginT = System.currentTimeMillis()
            // The field is resolved against the class loaded by name, not viewRootImpl's runtime
            // class.
            val objectClass = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            setObjectFiled(viewRootImpl, objectClass, GET_FEILD_WAIT_BLAS_SYNC, flag)
            val endT = System.currentTimeMillis()
            Logger.i(TAG, "setViewRootImplWaitForBlasSync flag:$flag time:%s", endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setViewRootImplWaitForBlasSync object:%s", viewRootImpl)
        }
    }


    @SuppressLint("PrivateApi")
    fun isViewRootImplWaitForBlasSync(viewRootImpl: Any): Boolean? {
        var result: Boolean? = null
        try {
            val beginT = System.currentTimeMillis()
            val objectClass = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            // getObjectFiled reads the field declared on ViewRootImpl. The safe cast turns any
            // non-Boolean value into null.
            result = getObjectFiled(viewRootImpl, objectClass, GET_FEILD_WAIT_BLAS_SYNC) as? Boolean
            val endT = System.currentTimeMillis()
            Logger.i(TAG, "isViewRootImplWaitForBlasSync:%s , time:%s", result, endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "isViewRootImplWaitForBlasSync object:%s", viewRootImpl)
            return null
        }
        return result
    }

    @SuppressLint("PrivateApi")
    fun getViewRootImplSurface(viewRootImpl: Any): Surface? {
        var result: Surface? = null
        try {
            val beginT = System.currentTimeMillis()
            val objectClass = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            result = getObjectFiled(viewRootImpl, objectClass, GET_FEILD_SURFACE) as? Surface
            val endT = System.currentTimeMillis()
            Logger.d(TAG, "getViewRootImplSurface:%s , time:%s", result, endT - beginT)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "getViewRootImplSurface object:%s", viewRootImpl)
            return null
        }
        return result
    }


    /**
     * Returns the value of the fold-screen class's static getDisplayMode, or 0 when the class is
     * absent, the call throws or the result is not an Int.
     */
    fun getDisplayMode(): Int {
        return try {
            invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_GET_DISPLAYMODE,
                arrayOf(),
                arrayOf<Any>()
            ) as? Int ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Reads the fold-screen class's static int constant through getIntFiled, passing 0 as the
     * third argument. Like getDisplayMode, it gives 0 on any failure.
     */
    fun getDisplayModeFull(): Int {
        return try {
            getIntFiled(CLASS_NAME_FOLDSCREEN, METHOD_NAME_DISPLAY_MODE_FULL, 0)
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Returns true only when the fold-screen class's static isFoldable returns true. Devices
     * without that class get false.
     */
    fun isFoldable():Boolean{
        return try {
            invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_GET_ISFOLDABLE,
                arrayOf(),
                arrayOf<Any>()
            ) as? Boolean ?: false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Same pattern as isFoldable for the vertical inward-fold check, with false on any failure.
     */
    fun isVerticalInwardFoldDevice():Boolean{
        return try {
            invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_FLIP_FOLD,
                arrayOf(),
                arrayOf<Any>()
            ) as? Boolean ?: false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Installs an insets listener on the decor view. Setting it replaces any listener already on
     * that view. On each dispatch the listener reports the current rotation, then the raw insets,
     * then a screen-type code. The code stays NORMAL (1) in landscape or without a side region,
     * and becomes RING (3) in portrait when both safe-inset sides are positive.
     */
    fun initScreen(
        activity: Activity,
        screenInitCallback: FrameworkUtils.ScreenInitCallback,
        screenRotationCallback: FrameworkUtils.ScreenRotationCallback,
        mScreenWindowInsetsCallback: FrameworkUtils.ScreenWindowInsetsCallback? = null
    ) {
        activity.window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            Logger.d(TAG, "refreshUI initScreen")
            // The rotation is read again on every dispatch, so a turn of the device that
            // re-dispatches insets reports the new Surface.ROTATION_* value.
            val mWmgr = activity.windowManager
            @Suppress("DEPRECATION")
            val rotation: Int = mWmgr.defaultDisplay.rotation
            // The rotation callback runs before the try block, so it fires even when the
            // reflective classification later fails.
            screenRotationCallback.onScreenRotationInit(rotation)
            try {
                // If this callback throws, the classification is skipped and the catch reports
                // NORMAL.
                mScreenWindowInsetsCallback?.onScreenWindowInsetsCallback(insets)
                val layoutParamsClass = Class.forName(CLASS_NAME_LAYOUTPARAMSEX)
                val mDisplaySideRegionClass = Class.forName(CLASS_NAME_DISPLAYSIDEREGION)
                // getReflectConstructor builds a LayoutParamsEx around the window's current
                // attributes. If it gives null, onScreenInit is not called for this dispatch.
                val mLayoutParamsEx =
                    getReflectConstructor(layoutParamsClass, activity.window.attributes)
                if (mLayoutParamsEx != null) {
                    val getDisplaySideRegion = layoutParamsClass.getMethod(
                        "getDisplaySideRegion",
                        WindowInsets::class.java
                    )
                    val mDisplaySideRegionEx: Any? =
                        getDisplaySideRegion.invoke(mLayoutParamsEx, insets)
                    // A null side region from getDisplaySideRegion(WindowInsets) is reported as
                    // NORMAL.
                    if (mDisplaySideRegionEx == null) {
                        screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                    } else {
                        val getSafeInsetsMethod = mDisplaySideRegionClass.getMethod("getSafeInsets")
                        val safeInsets = getSafeInsetsMethod.invoke(mDisplaySideRegionEx) as Rect
                        // Landscape rotations report NORMAL whatever the safe insets are.
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        } else {
                            // In portrait, safe insets of left=12 and right=12 report RING (3).
                            // Insets of left=0, right=12, or only a top inset, report NORMAL (1).
                            if (safeInsets.left > 0 && safeInsets.right > 0) {
                                //左右安全边距都大于0时按挖孔屏处理
                                screenInitCallback.onScreenInit(SCREEN_TYPE_RING, rotation)
                            } else {
                                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any reflection failure, including a missing vendor class, reports NORMAL with
                // the rotation already read.
                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                Logger.e(TAG, e)
            }
            // Returning the view's own onApplyWindowInsets result keeps the default insets
            // handling that the custom listener would otherwise replace.
            v.onApplyWindowInsets(insets)
        }
    }

    /**
     * Same listener logic as initScreen, but attached to the content view (android.R.id.content),
     * so it runs only when insets reach that view rather than the decor view.
     */
    fun initScreenByRootView(
        activity: Activity,
        screenInitCallback: FrameworkUtils.ScreenInitCallback,
        screenRotationCallback: FrameworkUtils.ScreenRotationCallback,
        mScreenWindowInsetsCallback: FrameworkUtils.ScreenWindowInsetsCallback? = null
    ) {
        val root: View? = activity.window.decorView.findViewById(android.R.id.content)
        // Falls back to the decor view when no content view is found, in which case this behaves
        // like initScreen.
        val contentView = root ?: activity.window.decorView
        contentView.setOnApplyWindowInsetsListener { v, insets ->
            Logger.d(TAG, "refreshUI initScreen")
            val mWmgr = activity.windowManager
            @Suppress("DEPRECATION")
            val rotation: Int = mWmgr.defaultDisplay.rotation
            screenRotationCallback.onScreenRotationInit(rotation)
            try {
                mScreenWindowInsetsCallback?.onScreenWindowInsetsCallback(insets)
                val layoutParamsClass = Class.forName(CLASS_NAME_LAYOUTPARAMSEX)
                val mDisplaySideRegionClass = Class.forName(CLASS_NAME_DISPLAYSIDEREGION)
                val mLayoutParamsEx =
                    getReflectConstructor(
                        layoutParamsClass,
                        activity.window.attributes
                    )
                if (mLayoutParamsEx != null) {
                    val getDisplaySideRegion: Method = layoutParamsClass.getMethod(
                        "getDisplaySideRegion",
                        WindowInsets::class.java
                    )
                    val mDisplaySideRegionEx: Any? =
                        getDisplaySideRegion.invoke(mLayoutParamsEx, insets)
                    if (mDisplaySideRegionEx == null) {
                        screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                    } else {
                        val getSafeInsetsMethod = mDisplaySideRegionClass.getMethod("getSafeInsets")
                        val safeInsets =
                            getSafeInsetsMethod.invoke(mDisplaySideRegionEx) as Rect
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        } else {
                            if (safeInsets.left > 0 && safeInsets.right > 0) {
                                //左右安全边距都大于0时按挖孔屏处理
                                screenInitCallback.onScreenInit(SCREEN_TYPE_RING, rotation)
                            } else {
                                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                Logger.e(TAG, e)
            }
            // As in initScreen, the view's default insets handling still runs and its result is
            // returned to the framework.
            v.onApplyWindowInsets(insets)
        }
    }
}
