/*
 * Reaches device-vendor framework extension classes and hidden Android internals, such as
 * ViewRootImpl fields, system properties, fold-screen state, widget broadcasts and window layout
 * flags, through reflection. Each public function resolves a class name fixed when the object
 * initializes, calls one of the shared reflection helpers, and most catch every Throwable, log it
 * and return a fallback such as null, false, 0 or the caller's default. Many calls time themselves
 * with currentTimeMillis for the debug log. getViewRootImpl supplies the object that the
 * ViewRootImpl field readers and writers take. initScreen instead installs an insets listener that
 * reports rotation and screen type through callbacks on each insets pass.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

/**
 * 厂商特有功能工具类
 */
object HwFrameworkUtils {
    private const val TAG = "HwFrameworkUtils"

    const val LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1

    /**
     * 去除干扰字符后得到的标识串，用于拼接方法名与主题名
     */
    private val OTHER_E by lazy {
        "&&--##E--m@@u--^^i--&&".replace("[^a-zA-Z]".toRegex(), "")
    }

    /**
     * 去除干扰字符后得到的标识串，用于拼接方法名
     */
    private val OTHER_W by lazy {
        "&&--m@@H--^^w--&&".replace("[^a-zA-Z]".toRegex(), "")
    }

    /**
     * Evaluated once, when the object first initializes, so DeviceUtils.EM_VENDOR is read only at
     * that moment. Every vendor class name below is built the same way.
     */
    private var CLASS_NAME_WINDOW_MANAGEREX =
        "com.${DeviceUtils.EM_VENDOR}.android.view.WindowManagerEx"
    /**
     * Joining with "$" gives the binary name of the nested LayoutParamsEx class, which is the form
     * Class.forName needs; a "." separator would not resolve.
     */
    private var CLASS_NAME_LAYOUTPARAMSEX = CLASS_NAME_WINDOW_MANAGEREX + "$" + "LayoutParamsEx"
    /**
     * Built by putting the "setIs" prefix and the "Style" suffix around OTHER_E. Because this runs
     * during object initialization, it forces the lazy OTHER_E at that point.
     */
    private val METHOD_NAME_SETISMAGICSTYLE = "setIs$OTHER_E" + "Style"
    /**
     * Built by putting the "add" prefix and the "Flags" suffix around OTHER_W. addHwFlags calls
     * the method with this name on LayoutParamsEx.
     */
    private val METHOD_NAME_ADD_W_FLAGS = "add$OTHER_W" + "Flags"

    private const val METHOD_NAME_FLIP_FOLD = "isVerticalInwardFoldDevice"
    private const val METHOD_NAME_DISPLAY_MODE_FULL = "DISPLAY_MODE_FULL"
    private const val METHOD_NAME_GET_ISFOLDABLE = "isFoldable"
    private const val METHOD_NAME_GET_DISPLAYMODE = "getDisplayMode"
    private const val GET_VIEWROOTIMPL = "getViewRootImpl"
    private const val CLASS_NAME_ANDROID_VIEW = "android.view.View"
    private const val CLASS_NAME_ANDROID_VIEWROOTIMPL = "android.view.ViewRootImpl"
    /**
     * This and the next constant are private field names on ViewRootImpl and must match them
     * exactly. The accessors below catch any lookup failure and return null or only log.
     */
    private const val GET_FEILD_SURFACE = "mSurface"
    private const val GET_FEILD_WAIT_BLAS_SYNC = "mWaitForBlastSyncComplete"
    private const val METHOD_NAME_SETDISPLAYSIDEMODE = "setDisplaySideMode"
    private const val METHOD_NAME_ADD_HN_FLAGS = "addHnFlags"
    private const val METHOD_NAME_GET = "get"
    private const val METHOD_NAME_GETBITMAP = "getBitmap"
    private const val METHOD_NAME_GETBOOLEAN = "getBoolean"
    private const val METHOD_NAME_GETINT = "getInt"
    private const val METHOD_NAME_ISSUPPORTFEATURE = "isSupportFeature"
    private const val METHOD_NAME_IS_IN_MULTIWINDOWMODE = "isInMultiWindowMode"
    private const val METHOD_NAME_SEND_APPWIDGET_UPDATE_BROADCAST = "sendUpdateBroadcastWithInfo"
    private var CLASS_NAME_DISPLAYSIDEREGION =
        "com.${DeviceUtils.EM_VENDOR}.android.view.DisplaySideRegionEx"

    // 屏幕类型
    private const val SCREEN_TYPE_NORMAL = 1
    /**
     * These values are handed to ScreenInitCallback.onScreenInit by initScreen.
     */
    private const val SCREEN_TYPE_PUNCH = 2
    private const val SCREEN_TYPE_RING = 3
    private var CLASS_NAME_WALLPAPERMANAGEREX =
        "com.${DeviceUtils.EM_VENDOR}.android.app.WallpaperManagerEx"

    /**
     * 局份名map前缀
     */
    const val PACKAGE = "androidhwext"

    /**
     * 局份名map后缀
     */
    const val STYLE = "style"

    /**
     * Holds the class whose static method addHnFlags calls with an Intent and a long.
     */
    private var CLASS_NAME_INTENTEXEX =
        "com.${DeviceUtils.EM_VENDOR}.android.content.IntentExEx"

    /**
     * 局份NoActionBar名称
     */
    val NO_ACTIONBAR: String = "Theme.$OTHER_E.NoActionBar"

    /**
     * 局份TRANSLUCENT_NO_ACTIONBAR名称
     */
    val TRANSLUCENT_NO_ACTIONBAR: String = "Theme.$OTHER_E.Translucent.NoActionBar"

    /**
     * Holds the class whose static isInMultiWindowMode the function of the same name calls.
     */
    private var CLASS_NAME_MULTIWINDOWEX =
        "com.${DeviceUtils.EM_VENDOR}.android.app.HwMultiWindowEx"

    /**
     * 折叠屏管理相关的
     */
    private var CLASS_NAME_FOLDSCREEN =
        "com.${DeviceUtils.EM_VENDOR}.android.fsm.HwFoldScreenManagerEx"

    // 系统属性读取类名
    private var CLASS_NAME_SYSTEM_PROPERTIES_EX = try {
        // 先判断是否有厂商专属SystemPropertiesEx类，如果没有，就使用系统的SystemProperties类
        Class.forName("com.${DeviceUtils.EM_VENDOR}.android.os.SystemPropertiesEx")
        // 如果没有抛出异常，就返回厂商专属类名
        "com.${DeviceUtils.EM_VENDOR}.android.os.SystemPropertiesEx"
    } catch (e: ClassNotFoundException) {
        // Reaching this point means the vendor class is absent. The name falls back to the
        // platform android.os.SystemProperties, so all three property getters use that class for
        // the life of the object.
        Logger.e(TAG, e)
        "android.os.SystemProperties"
    }

    /**
     * This class serves both getScanInstallList and scanInstallApk. The next two names serve the
     * widget feature check and the widget update broadcast.
     */
    private var CLASS_NAME_PACKAGE_MANAGEREX =
        "com.${DeviceUtils.EM_VENDOR}.android.app.PackageManagerEx"
    private var CLASS_NAME_APPWIDGET_MANAGEREX =
        "com.${DeviceUtils.EM_VENDOR}.android.appwidget.AppWidgetManagerEx"
    private var CLASS_NAME_APPWIDGET_HOSTEX =
        "com.${DeviceUtils.EM_VENDOR}.android.appwidget.AppWidgetHostEx"

    /**
     * 使用反射调用IntentExEx的静态方法addHnFlags
     *
     * @param intent Intent
     * @param hnFlag Long
     */
    fun addHnFlags(intent: Intent, hnFlag: Long) {
        try {
            val startTime = System.currentTimeMillis()
            val clazz = CLASS_NAME_INTENTEXEX
            val paramsType = arrayOf<Class<*>>(Intent::class.java, Long::class.java)
            // Long::class.java is the primitive long type, so the lookup targets an (Intent, long)
            // signature. hnFlag is boxed in the argument array.
            invokeStaticFun(clazz, "addHnFlags", paramsType, arrayOf(intent, hnFlag))
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "addHnFlags by IntentExEx,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            // Failure is only logged and nothing is returned, so callers cannot tell whether the
            // flag was applied.
            Logger.e(TAG, e, "addHnFlags by IntentExEx error")
        }
    }

    /**
     * 使用反射调用LayoutParamsEx的add…Flags方法
     *
     * @param hnFlags Int
     */
    fun addHwFlags(layoutParams: WindowManager.LayoutParams?, hnFlags: Int) {
        try {
            val startTime = System.currentTimeMillis()
            val clazz = CLASS_NAME_LAYOUTPARAMSEX
            val methodName = METHOD_NAME_ADD_W_FLAGS
            // This is a one-element array holding the primitive int type, matching a single int
            // parameter. layoutParams may be null and is forwarded unchanged.
            val paramsType = Array<Class<*>>(1) { Int::class.java }
            invokeInnerFun(
                clazz, methodName, layoutParams, paramsType,
                arrayOf<Any>(hnFlags)
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "addHnFlags,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "addHnFlags error")
        }
    }

    /**
     * 获取WallPaper，使用反射调用invokeStaticFun, 方法名：getBitmap
     */
    fun getBitmap(manager: WallpaperManager): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val startTime = System.currentTimeMillis()
            val object1 = invokeStaticFun(
                CLASS_NAME_WALLPAPERMANAGEREX,
                "getBitmap",
                arrayOf<Class<*>>(WallpaperManager::class.java),
                arrayOf<Any>(manager)
            )
            // as? gives null for a null or non-Bitmap result, so null comes back both for that
            // case and for any caught failure.
            bitmap = object1 as? Bitmap
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "getBitmap:$bitmap,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "getBitmap error")
        }
        return bitmap
    }

    /**
     * 获取displayMode
     */
    fun getDisplayMode(): Int {
        return try {
            // The hard cast to Int throws on a null or non-Int result. That exception, like a
            // missing fold-screen class, is caught and turned into 0.
            val mode = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_GET_DISPLAYMODE,
                arrayOf<Class<*>>(),
                arrayOf<Any>()
            ) as Int
            mode
        } catch (e: Throwable) {
            // getDisplayModeFull also returns 0 on failure, so callers that compare the two see 0
            // == 0 when the fold-screen class cannot be reached.
            0
        }
    }

    /**
     * displayMode的全屏显示模式
     */
    fun getDisplayModeFull(): Int {
        return try {
            // The constant holds a field name, which getIntFiled reads from the fold-screen class.
            getIntFiled(CLASS_NAME_FOLDSCREEN, METHOD_NAME_DISPLAY_MODE_FULL, 0)
        } catch (e: Throwable) {
            0
        }
    }

    /**
     *  在扫描安装列表中查找与包名匹配的安装包路径
     *
     */
    fun getRecallAppPath(context: Context?, packageName: String?): String? {
        // A null package name returns before the scan list is fetched. A null context is checked
        // only after the list, so the reflective call still runs.
        packageName ?: return null
        val paths = getScanInstallList()
        Logger.d(TAG, "isRecallApp paths: $paths")
        if (paths.isNullOrEmpty()) {
            return null
        }
        val packageManager = context?.packageManager ?: return null
        // Each path is parsed as an archive with flags 0, and the first match wins. For example,
        // with [a.apk (com.x), b.apk (com.y)] and packageName com.y, the result is b.apk. An
        // unparsable archive gives null info, which cannot match.
        for (path in paths) {
            val info = packageManager.getPackageArchiveInfo(path, 0)
            if (packageName == info?.packageName) {
                return path
            }
        }
        return null
    }

    /**
     *  获取扫描安装列表
     *
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun getScanInstallList(): List<String>? {
        try {
            val clazz = Class.forName(CLASS_NAME_PACKAGE_MANAGEREX)
            val methodName = "getScanInstallList"
            // With no parameter types, getMethod finds only a public method that takes no
            // arguments.
            val method = clazz.getMethod(methodName)
            // The Class object is passed as the receiver, which Method.invoke ignores when the
            // method is static.
            val `object` = method?.invoke(clazz)
            // The unchecked cast checks only that the result is a List. A null result makes the
            // cast throw, and the catch then leads to a null return.
            return `object` as List<String>
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "getScanInstallList," + (e.message ?: ""))
        } catch (e: Throwable) {
            Logger.e(TAG, "getScanInstallList," + (e.message ?: ""))
        }
        return null
    }

    /**
     * 获取系统属性
     */
    fun getSystemProperty(propertyName: String?, defaultValue: String? = null): String? {
        // Starting from defaultValue means any failure returns the default. The default is also
        // forwarded to the underlying get as its second argument.
        var returnValue: String? = defaultValue
        try {
            val startTime = System.currentTimeMillis()
            val className = CLASS_NAME_SYSTEM_PROPERTIES_EX
            val methodName = "get"
            val types = arrayOf<Class<*>>(String::class.java, String::class.java)
            returnValue = invokeStaticFun(
                className, methodName, types,
                arrayOf<Any?>(propertyName, defaultValue)
            ) as String?
            val endTime = System.currentTimeMillis()
            Logger.d(
                TAG, "getSystemProperty propertyName:%s , %s, time:%s", propertyName,
                returnValue, endTime - startTime
            )
        } catch (e: Throwable) {
            Logger.e(TAG, e, "getSystemProperty propertyName:%s", propertyName)
        }
        return returnValue
    }

    /**
     * 获取系统属性
     */
    fun getSystemPropertyBoolean(propertyName: String?, defaultValue: Boolean): Boolean {
        // Boolean::class.java is primitive boolean, matching getBoolean(String, boolean). If the
        // call fails or returns null, the cast throws, so getSystemPropertyBoolean("x", true) then
        // returns true.
        var returnValue = defaultValue
        try {
            val startTime = System.currentTimeMillis()
            returnValue = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX, "getBoolean",
                arrayOf(String::class.java, Boolean::class.java),
                arrayOf<Any?>(propertyName, defaultValue)
            ) as Boolean
            val endTime = System.currentTimeMillis()
            Logger.d(
                TAG, "getSystemPropertyBoolean propertyName:%s , %s, time:%s", propertyName,
                returnValue, endTime - startTime
            )
        } catch (e: Throwable) {
            Logger.e(TAG, e, "getSystemPropertyBoolean propertyName:%s", propertyName)
        }
        return returnValue
    }

    /**
     * 获取系统属性
     */
    fun getSystemPropertyInt(propertyName: String?, defaultValue: Int): Int {
        var returnValue = defaultValue
        try {
            val startTime = System.currentTimeMillis()
            // Integer.TYPE is the primitive int class, the same as Int::class.java, so the lookup
            // targets getInt(String, int).
            returnValue = invokeStaticFun(
                CLASS_NAME_SYSTEM_PROPERTIES_EX, "getInt",
                arrayOf(String::class.java, Integer.TYPE),
                arrayOf<Any?>(propertyName, defaultValue)
            ) as Int
            val endTime = System.currentTimeMillis()
            Logger.d(
                TAG, "getSystemPropertyInt propertyName:%s , %s, time:%s", propertyName,
                returnValue, endTime - startTime
            )
        } catch (e: Throwable) {
            Logger.e(TAG, e, "getSystemPropertyInt propertyName:%s", propertyName)
        }
        return returnValue
    }

    /**
     * 反射获取View的ViewRootImpl
     */
    fun getViewRootImpl(view: View): Any? {
        var `object`: Any? = null
        try {
            val startTime = System.currentTimeMillis()
            val methodName = GET_VIEWROOTIMPL
            // The result is typed Any? because ViewRootImpl is hidden. It is the value that
            // getViewRootImplSurface and the blast-sync accessors expect.
            `object` = invokeFun(
                CLASS_NAME_ANDROID_VIEW,
                view,
                methodName,
                arrayOf<Class<*>>(),
                arrayOf<Any>()
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "getViewRootImpl:%s , time:%s", `object`, endTime - startTime)
        } catch (e: Throwable) {
            // Only the view is logged, not the throwable, and the result stays null.
            Logger.e(TAG, "getViewRootImpl object:%s", view)
        }
        return `object`
    }

    /**
     * 获取ViewRootImpl对象的mSurface属性
     */
    @SuppressLint("PrivateApi")
    fun getViewRootImplSurface(viewRootImpl: Any): Surface? {
        val clazz: Class<out Any>
        var surface: Surface? = null
        try {
            val startTime = System.currentTimeMillis()
            clazz = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            // 被属性直接所在的类
            val objectFiled = getObjectFiled(viewRootImpl, clazz, GET_FEILD_SURFACE)
            // as? gives null for a null field value or a non-Surface, so null covers both that and
            // a failed lookup.
            surface = objectFiled as? Surface
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "getViewRootImplSurface:%s , time:%s", surface, endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "getViewRootImplSurface object:%s", viewRootImpl)
        }
        return surface
    }

    /**
     * 在回调方法onApplyWindowInsets里面回调屏幕旋转方向与屏幕类型
     *
     */
    fun initScreen(
        activity: Activity,
        screenInitCallback: FrameworkUtils.ScreenInitCallback,
        screenRotationCallback: FrameworkUtils.ScreenRotationCallback,
        windowInsetsCallback: FrameworkUtils.ScreenWindowInsetsCallback? = null
    ) {
        // A view holds one such listener, so this replaces any listener already set on the decor
        // view. The body runs on every insets dispatch, so both callbacks fire again, for example
        // after each rotation.
        activity.window.decorView.setOnApplyWindowInsetsListener { view: View, windowInsets: WindowInsets ->
            Logger.d(TAG, "refreshUI initScreen")
            val defaultDisplay = activity.windowManager.defaultDisplay
            val rotation = defaultDisplay.rotation
            // Rotation is read and reported before the try, so onScreenRotationInit runs even when
            // the vendor classes are missing.
            screenRotationCallback.onScreenRotationInit(rotation)
            try {
                windowInsetsCallback?.onScreenWindowInsetsCallback(windowInsets)
                // Both vendor classes are loaded first. If either is absent, the catch reports
                // SCREEN_TYPE_NORMAL.
                val layoutParamsExClass = Class.forName(CLASS_NAME_LAYOUTPARAMSEX)
                val displaySideRegionExClass = Class.forName(CLASS_NAME_DISPLAYSIDEREGION)
                // The LayoutParamsEx is built around the window's current attributes. When the
                // helper returns null, neither branch below runs and no screen type is reported on
                // that pass.
                val layoutParamsExObject =
                    getReflectConstructor(layoutParamsExClass, activity.window.attributes)
                if (layoutParamsExObject != null) {
                    val displaySideRegionExObject =
                        layoutParamsExClass.getMethod(
                            "getDisplaySideRegion", WindowInsets::class.java
                        )
                            .invoke(layoutParamsExObject, windowInsets)
                    // A null side region is reported as SCREEN_TYPE_NORMAL.
                    if (displaySideRegionExObject == null) {
                        screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                    } else {
                        val displaySideRegionExRect =
                            displaySideRegionExClass.getMethod("getSafeInsets").invoke(
                                displaySideRegionExObject
                            ) as Rect
                        // Landscape rotations always report normal. In portrait, the ring type
                        // needs positive safe insets on both sides: ROTATION_0 with left 80 and
                        // right 80 gives 3, while left 80 and right 0 gives 1.
                        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        } else if (displaySideRegionExRect.left > 0 && displaySideRegionExRect.right > 0) {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_RING, rotation)
                        } else {
                            screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure here, including a result that is not a Rect, reports normal with the
                // rotation already read, and is then logged.
                screenInitCallback.onScreenInit(SCREEN_TYPE_NORMAL, rotation)
                Logger.e(TAG, e)
            }
            // 交由View按默认方式处理insets
            view.onApplyWindowInsets(windowInsets)
        }
    }

    /**
     * 是否折叠屏
     *
     * @return true/false
     */
    fun isFoldable(): Boolean {
        return try {
            // This calls a static method on the fold-screen class. A null or non-Boolean result
            // and any exception all come out as false.
            val isSupport = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_GET_ISFOLDABLE,
                arrayOf<Class<*>>(),
                arrayOf<Any>()
            ) as? Boolean
            isSupport ?: false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 判断是否在多窗口模式
     *
     * @return Boolean
     */
    fun isInMultiWindowMode(): Boolean {
        return try {
            // This calls the vendor class's static method, not Activity.isInMultiWindowMode. A
            // missing class or a non-Boolean result gives false.
            val invokeStaticFun =
                invokeStaticFun(
                    CLASS_NAME_MULTIWINDOWEX,
                    "isInMultiWindowMode",
                    arrayOf<Class<*>>(),
                    arrayOf<Any>()
                )
            val isSupport = invokeStaticFun as? Boolean ?: false
            Logger.d(TAG, "isInMultiWindowMode object:%s", isSupport)
            isSupport
        } catch (e: Throwable) {
            Logger.e(TAG, "isInMultiWindowMode $e")
            false
        }
    }

    /**
     * 判定扫描安装列表中是否包含应用
     */
    fun isRecallApp(context: Context?, packageName: String?): Boolean {
        // A null packageName is not rejected up front: the list is still fetched and each
        // non-blank path parsed, and the null check in the loop then makes the result false.
        val paths = getScanInstallList()
        Logger.d(TAG, "isRecallApp paths: $paths")
        if (paths.isNullOrEmpty()) {
            return false
        }
        val packageManager = context?.packageManager ?: return false
        for (path in paths) {
            // Blank entries are skipped before parsing.
            if (path.isBlank()) {
                continue
            }
            val info = packageManager.getPackageArchiveInfo(path, 0)
            if (packageName != null && packageName == info?.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否支持卡片周期更新特性
     * */
    fun isSupportPeriodUpdateFeature(periodParam: String): Boolean {
        return try {
            // periodParam is passed as the single String argument to isSupportFeature on the
            // widget-manager extension class. Any failure gives false.
            val invokeStaticFun =
                invokeStaticFun(
                    CLASS_NAME_APPWIDGET_MANAGEREX,
                    "isSupportFeature",
                    arrayOf<Class<*>>(String::class.java),
                    arrayOf<Any?>(periodParam)
                )
            val isSupport = invokeStaticFun as? Boolean ?: false
            Logger.d(TAG, "isSupportPeriodUpdateFeature object:%s", isSupport)
            isSupport
        } catch (e: Throwable) {
            Logger.e(TAG, "isSupportPeriodUpdateFeature $e")
            false
        }
    }

    /**
     * 判断是否纵向内折类型的折叠机
     */
    fun isVerticalInwardFoldDevice(): Boolean {
        return try {
            // This follows the same pattern as isFoldable, using a different static method on the
            // fold-screen class.
            val isSupport = invokeStaticFun(
                CLASS_NAME_FOLDSCREEN,
                METHOD_NAME_FLIP_FOLD,
                arrayOf<Class<*>>(),
                arrayOf<Any>()
            ) as? Boolean
            isSupport ?: false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 判断ViewRootImpl 对象的mWaitForBlastSyncComplete属性
     */
    @SuppressLint("PrivateApi")
    fun isViewRootImplWaitForBlasSync(viewRootImpl: Any): Boolean? {
        val clazz: Class<out Any>
        var result: Boolean? = null
        try {
            val startTime = System.currentTimeMillis()
            clazz = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            // 被属性直接所在的类
            val objectFiled = getObjectFiled(viewRootImpl, clazz, GET_FEILD_WAIT_BLAS_SYNC)
            // A nullable Boolean is returned, and null means the field could not be read or did
            // not hold a Boolean. That differs from a read false.
            result = objectFiled as? Boolean
            val endTime = System.currentTimeMillis()
            Logger.i(
                TAG, "isViewRootImplWaitForBlasSync:%s , time:%s", result, endTime - startTime
            )
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "isViewRootImplWaitForBlasSync object:%s", viewRootImpl)
        }
        return result
    }

    /**
     * 扫描安装应用
     */
    fun scanInstallApk(path: String): Boolean {
        try {
            val clazz = Class.forName(CLASS_NAME_PACKAGE_MANAGEREX)
            val methodName = "scanInstallApk"
            val paramsType = String::class.java
            // This finds a public method taking one String, and the Class object is then passed as
            // the receiver.
            val method = clazz.getMethod(methodName, paramsType)
            val `object` = method?.invoke(clazz, path)
            // The hard cast throws on a null result, and the catch then returns false, so false
            // covers both a reported failure and a reflection failure.
            return `object` as Boolean
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, "scanInstallApk," + (e.message ?: ""))
        } catch (e: Throwable) {
            Logger.e(TAG, "scanInstallApk," + (e.message ?: ""))
        }
        return false
    }

    /**
     * 发送 appWidget 的更新广播通知卡片
     * */
    fun sendAppWidgetUpdateBroadcast(
        appWidgetId: Int,
        context: Context,
        componentName: ComponentName,
        options: Bundle? = null
    ) {
        try {
            // Integer.TYPE marks appWidgetId as a primitive int. Bundle is declared in the
            // signature even when options is null, so a null options is still passed to the
            // four-parameter method. The return value is only logged.
            val invokeStaticFun =
                invokeStaticFun(
                    CLASS_NAME_APPWIDGET_HOSTEX,
                    "sendUpdateBroadcastWithInfo",
                    arrayOf<Class<*>>(
                        Context::class.java,
                        Integer.TYPE,
                        ComponentName::class.java,
                        Bundle::class.java
                    ),
                    arrayOf<Any?>(context, appWidgetId, componentName, options)
                )
            Logger.d(TAG, "sendAppWidgetUpdateBroadcast object:%s", invokeStaticFun)
        } catch (e: Throwable) {
            Logger.e(TAG, "sendAppWidgetUpdateBroadcast $e")
        }
    }

    /**
     * 使用反射设置LayoutParamsEx的显示侧边模式
     * @param layoutParams WindowManager.LayoutParams
     * @param dispSidMode Int
     */
    fun setDisplaySideMode(layoutParams: WindowManager.LayoutParams?, dispSidMode: Int) {
        try {
            val startTime = System.currentTimeMillis()
            val clazz = CLASS_NAME_LAYOUTPARAMSEX
            val methodName = METHOD_NAME_SETDISPLAYSIDEMODE
            val paramsType = Array<Class<*>>(1) { Int::class.java }
            // This has the same shape as addHwFlags: one primitive int parameter on
            // LayoutParamsEx, with layoutParams forwarded even when null.
            invokeInnerFun(
                clazz, methodName, layoutParams, paramsType,
                arrayOf<Any>(dispSidMode)
            )
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "setDisplaySideMode,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setDisplaySideMode error")
        }
    }

    /**
     * 使用反射调用LayoutParamsEx的setIs…Style方法
     *
     * @param value Int
     */
    fun setIsMagicStyle(layoutParams: WindowManager.LayoutParams?, value: Int) {
        try {
            val startTime = System.currentTimeMillis()
            val clazz = CLASS_NAME_LAYOUTPARAMSEX
            val methodName = METHOD_NAME_SETISMAGICSTYLE
            val paramsType = Array<Class<*>>(1) { Int::class.java }
            // The method name comes from METHOD_NAME_SETISMAGICSTYLE, and value is the single int
            // argument.
            invokeInnerFun(clazz, methodName, layoutParams, paramsType, arrayOf<Any>(value))
            val endTime = System.currentTimeMillis()
            Logger.d(TAG, "setIsMagicStyle,time:%s", endTime - startTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setIsMagicStyle error")
        }
    }

    /**
     * 设置ViewRootImpl 对象的mWaitForBlastSyncComplete属性
     */
    @SuppressLint("PrivateApi")
    fun setViewRootImplWaitForBlasSync(viewRootImpl: Any, flag: Boolean) {
        try {
            val startTime = System.currentTimeMillis()
            val viewRootImplClass = Class.forName(CLASS_NAME_ANDROID_VIEWROOTIMPL)
            // 被属性直接所在的类
            setObjectFiled(viewRootImpl, viewRootImplClass, GET_FEILD_WAIT_BLAS_SYNC, flag)
            val endTime = System.currentTimeMillis()
            Logger.i(
                TAG,
                "setViewRootImplWaitForBlasSync flag:$flag time:%s",
                endTime - startTime
            )
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable, "setViewRootImplWaitForBlasSync object:%s", viewRootImpl)
        }
    }
}
