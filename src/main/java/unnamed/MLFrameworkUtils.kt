/*
 * Reaches vendor framework extension classes by reflection to query users and profiles, detect
 * cloned apps, render themed icons and build popup windows; other calls forward to
 * HnFrameworkUtils. Each reflective method catches its failure, logs it and returns a fixed
 * fallback (true, false, -1, -10101, null or an empty list) instead of throwing. Clone detection
 * flows from getProfiles through isClonedProfile to getClonedId. Themed icons need an object from
 * newHnResExtProperties, which is then passed to getThemeIcon. LauncherApps and UserManager are
 * fetched from AppGlobals' context on first use and cached in private fields.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.UserHandle
import android.os.UserManager
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeFun
import com.hihonor.servicecore.utils.invokeStaticFun

internal object MLFrameworkUtils {
    /**
     * The getter is renamed because a property named instance would otherwise compile to a
     * getInstance() that clashes on the JVM with the explicit getInstance() below.
     */
    @get:JvmName("instanceValue")
    val instance: MLFrameworkUtils
        get() = this

    @JvmStatic
    fun getInstance(): MLFrameworkUtils = this

    private const val TAG = "MLFrameworkUtils"

    /**
     * These class names are interpolated from DeviceUtils.EM_VENDOR when the object initialises.
     * The var ones can be reassigned, and later reflective calls read the current value.
     */
    var contextExClassName = "com.${DeviceUtils.EM_VENDOR}.android.content.ContextEx"
    var userManagerExClassName = "com.${DeviceUtils.EM_VENDOR}.android.os.UserManagerEx"
    var transliteratorExClassName = HnFrameworkUtils.CLASS_NAME_TRANSLITERATOR_EX
    val hwPopupWindowClassName = "${DeviceUtils.EM_VENDOR}.android.widget.HwPopupWindow"
    val alphabeticIndexExClassName = HnFrameworkUtils.CLASS_ALPHABETIC_INDEX_EX
    var userInfoExClassName = "com.${DeviceUtils.EM_VENDOR}.android.content.pm.UserInfoEx"
    /**
     * 判断是否是主用户
     */
    val isMainUser by lazy {
        // Evaluated once, it falls back to true when UserManager is null, when the result is not a
        // Boolean, or when the call throws.
        try {
            (getUserManager()?.invokeFun("isMainUser") as? Boolean) ?: true
        } catch (e: Throwable) {
            Log.e(TAG, e.toString())
            true
        }
    }

    /**
     * Read once from the system property; it is false when the property is unset.
     */
    val cloneAppSupportFlag by lazy {
        getSystemPropertyBoolean("msc.config.support_clone_app", false)
    }

    /**
     * 根据包名获取分身标识
     */
    fun isCloneAppByPackage(packageName: String, userId: Int): Boolean {
        // This returns true only when LauncherApps lists at least one activity for the package
        // under that user's handle. A null service or list gives size null, which counts as 0, so
        // the result is false; an exception also gives false.
        return try {
            val size = getLauncherApps()?.getActivityList(
                packageName,
                getUserHandleByUserId(userId)
            )?.also {
                Logger.i(TAG, "isCloneAppByPkg packageName=$packageName, userid=$userId, size=${it.size}")
            }?.size
            if (size == null) {
                // This log only records whether the cached LauncherApps is null, as the cause of
                // the missing size.
                Logger.e(TAG, "isCloneAppByPkg launcherApps is null ${getLauncherApps() == null}")
            }
            (size ?: 0) > 0
        } catch (t: Throwable) {
            Logger.e(TAG, "isCloneAppByPkg error " + t.message)
            false
        }
    }

    /**
     *  判断分身是否关闭
     */
    val isCloneAppClosed: Boolean get() = try {
        // keeps the id of the last cloned profile; -10101 when none was found or it could not be read
        var clonedId = -10101
        // Only profiles that isClonedProfile accepts reach getClonedId. The list that map builds
        // is discarded, so clonedId ends as the id of the last matching profile.
        getProfiles().filter { isClonedProfile(it) }.map { userInfoEx ->
            clonedId = getClonedId(userInfoEx)
        }
        clonedId == -10101
    } catch (t: Throwable) {
        // An exception here reports the clone as open (false), not closed.
        Logger.e(TAG, "isCloneAppClosed error " + t.message)
        false
    }

    fun isClonedProfile(userInfoEx: Any): Boolean {
        return try {
            // A non-Boolean result throws in the cast and, like any reflection failure, yields
            // false.
            userInfoExClassName.invokeFun(userInfoEx, "isClonedProfile", arrayOf()) as Boolean
        } catch (t: Throwable) {
            Logger.e(TAG, "isClonedProfile error " + t.message)
            false
        }
    }

    fun isUserCloned(userId: Int): Boolean {
        // A null UserInfoEx, for example when the user is unknown or UserManager is missing,
        // counts as not cloned.
        return getUserInfoEx(userId)?.let { isClonedProfile(it) } ?: false
    }

    /**
     * Builds the properties object through its public no-argument constructor and then sets each
     * field by name. setFieldValue swallows its own errors, so a field that cannot be set keeps
     * its default and the object is still returned. Null comes back only when the class lookup or
     * construction fails.
     */
    @SuppressLint("PrivateApi")
    fun newHnResExtProperties(
        targetDrawable: Drawable,
        packageName: String,
        isNeedBorder: Boolean,
        needScaleIcon: Boolean,
        isAllowZip: Boolean,
        isAllowCubeRes: Boolean
    ): Any? {
        val hnResExtProperties = "android.content.res.HwResourcesImpl\$HnResExtProperties"
        return try {
            val value = Class.forName(hnResExtProperties).getConstructor().newInstance()
            setFieldValue(value, "targetDrawable", targetDrawable)
            setFieldValue(value, "packageName", packageName)
            setFieldValue(value, "isNeedBorder", isNeedBorder)
            setFieldValue(value, "needScaleIcon", needScaleIcon)
            setFieldValue(value, "isAllowZip", isAllowZip)
            setFieldValue(value, "isAllowCubeRes", isAllowCubeRes)
            value
        } catch (t: Throwable) {
            Logger.e(TAG, "newHnResExtProperties -> error = ${t.message}")
            null
        }
    }

    fun setFieldValue(target: Any, field: String, value: Any) {
        try {
            // getDeclaredField looks only at fields declared on the target's runtime class, not
            // inherited ones. A failure is logged and ignored, so the caller carries on.
            target::class.java.getDeclaredField(field).set(target, value)
        } catch (t: Throwable) {
            Logger.e(TAG, "setFiledValue -> set $field, ${t.localizedMessage}")
        }
    }

    fun getClonedId(userInfoEx: Any): Int {
        return try {
            // On failure this returns the same -10101 that isCloneAppClosed treats as meaning no
            // cloned profile, so an unreadable id counts toward closed.
            userInfoExClassName.invokeFun(userInfoEx, "getUserInfoId", arrayOf()) as Int
        } catch (t: Throwable) {
            Logger.e(TAG, "getClonedId error " + t.message)
            -10101
        }
    }

    private var launcherApps: LauncherApps? = null
    /**
     * The service is cached once a lookup returns a LauncherApps. While the result is null, every
     * call retries the lookup.
     */
    fun getLauncherApps(): LauncherApps? {
        if (launcherApps == null) {
            launcherApps = AppGlobals.getContext()
                .getSystemService(Context.LAUNCHER_APPS_SERVICE) as? LauncherApps
        }
        return launcherApps
    }

    fun createPopupWindow(contentView: View, width: Int, height: Int): PopupWindow? {
        // The popup class name comes from the EM_VENDOR-based field on low magic versions, and
        // from a fixed name otherwise. A null or non-PopupWindow instance yields null.
        val className = if (DeviceUtils.isLowMagicVersion()) {
            hwPopupWindowClassName
        } else {
            "com.hihonor.android.widget.HwPopupWindow"
        }
        return HnFrameworkUtils.getInstance(
            className,
            arrayOf(
                View::class.java,
                Integer.TYPE,
                Integer.TYPE
            ),
            contentView,
            width,
            height
        ) as? PopupWindow
    }

    fun getProfiles(): List<Any> {
        try {
            // The call passes the cached UserManager and the current user's id. On any failure the
            // empty list returned makes isCloneAppClosed report true.
            return userManagerExClassName.invokeFun(
                "getProfiles",
                arrayOf(UserManager::class.java, Integer.TYPE),
                getUserManager(),
                getUserId(AppGlobals.getContext())
            ) as List<Any>
        } catch (t: Throwable) {
            Logger.e(TAG, "getProfiles error " + t.message)
            return emptyList()
        }
    }

    @SuppressLint("PrivateApi")
    fun getThemeIcon(context: Context, haExtProperties: Any): Bitmap? {
        try {
            val resources = context.resources
            // The icon is resolved in four steps: wrap Resources in ResourcesImplEx, take its
            // HwResourcesImpl, look up the declared getThemeIcon(Resources, HnResExtProperties)
            // and make it accessible, then invoke it with the given properties. Only Exception is
            // caught, so an Error thrown during this reaches the caller.
            val resourcesImplClass = Class.forName("android.content.res.ResourcesImplEx")
            val resourcesImpl = resourcesImplClass.getConstructor(Resources::class.java)
                .newInstance(resources)

            val hwResourcesImpl = resourcesImplClass.getMethod("getHwResourcesImpl")
                .invoke(resourcesImpl)

            val hnResExtPropertiesClass = Class.forName(
                "android.content.res.HwResourcesImpl\$HnResExtProperties"
            )
            val themeIconMethod = Class.forName("android.content.res.HwResourcesImpl")
                .getDeclaredMethod(
                    "getThemeIcon",
                    Resources::class.java,
                    hnResExtPropertiesClass
                ).apply {
                    isAccessible = true
                }

            val result = themeIconMethod.invoke(hwResourcesImpl, resources, haExtProperties)
            // A null or non-Bitmap result falls through to the log and the null return below.
            if (result is Bitmap) {
                return result
            }
        } catch (t: Exception) {
            Logger.e(TAG, "getThemeIcon -> error = ${t.message}")
        }
        Logger.e(TAG, "getThemeIcon -> result is null")
        return null
    }

    fun getUserId(context: Context): Int {
        return try {
            // This calls a static getUserId(Context) on the ContextEx class and returns -1 if the
            // call or the Int cast fails.
            contextExClassName.invokeStaticFun(
                "getUserId",
                arrayOf(Context::class.java),
                context
            ) as Int
        } catch (t: Throwable) {
            Logger.e(TAG, "getUserId error " + t.message)
            -1
        }
    }

    fun getUserInfoEx(id: Int): Any? {
        // The early check gives a distinct log message. The second getUserManager call below
        // returns the cached instance.
        if (getUserManager() == null) {
            Logger.e(TAG, "getUserInfoEx user manager is null")
            return null
        }
        return try {
            userManagerExClassName.invokeFun(
                "getUserInfoEx",
                arrayOf(UserManager::class.java, Integer.TYPE),
                getUserManager(),
                id
            )
        } catch (t: Throwable) {
            Logger.e(TAG, "getUserInfoEx error " + t.message)
            null
        }
    }

    private var userManager: UserManager? = null
    fun getUserManager(): UserManager? {
        // Same caching rule as getLauncherApps: the lookup repeats until it yields a UserManager.
        if (userManager == null) {
            userManager =
                AppGlobals.getContext().getSystemService(Context.USER_SERVICE) as? UserManager
        }
        return userManager
    }

    /**
     * This and every method below forward their arguments unchanged to HnFrameworkUtils, so their
     * defaults and error handling are whatever it does.
     */
    fun hasActiveAdmins(dm: DevicePolicyManager, pkgName: String, userId: Int): Boolean {
        return HnFrameworkUtils.packageHasActiveAdmins(dm, pkgName, userId)
    }

    fun startActivityAsUser(
        context: Context,
        intent: Intent,
        options: Bundle,
        userId: UserHandle
    ): Boolean {
        return HnFrameworkUtils.startActivityAsUser(context, intent, options, userId)
    }

    fun transliterate(
        instance: Any,
        sourceText: String?
    ): String? = HnFrameworkUtils.transliterate(instance, sourceText)

    fun getApplicationInfoExField(filedName: String, defaultValue: Int): Int {
        return HnFrameworkUtils.getApplicationInfoExFiled(filedName, defaultValue)
    }

    fun getApplicationInfoExFlag(applicationInfo: ApplicationInfo, defaultValue: Int): Int {
        return HnFrameworkUtils.getApplicationInfoExFlag(applicationInfo, defaultValue)
    }

    fun getBlockUninstallForUser(packageName: String, userId: Int): Boolean {
        return HnFrameworkUtils.getBlockUninstallForUser(packageName, userId)
    }

    fun getBucketCount(instance: Any?): Int {
        return HnFrameworkUtils.getBucketCount(instance)
    }

    fun getBucketIndex(instance: Any?, input: CharSequence): Int {
        return HnFrameworkUtils.getBucketIndex(instance, input)
    }

    fun getBucketLabel(instance: Any?, bucketIndex: Int): String? {
        return HnFrameworkUtils.getBucketLabel(instance, bucketIndex)
    }

    fun getDefaultPreviewThemeIcon(resources: Resources, mLauncherIconName: String): Drawable? {
        return HnFrameworkUtils.getDefaultPreviewThemeIcon(resources, mLauncherIconName)
    }

    fun getDisabledDeactivateMdmPackageList(): List<String> {
        return HnFrameworkUtils.getDisabledDeactivateMdmPackageList()
    }

    fun getDisallowedUninstallPackageList(): List<String> {
        return HnFrameworkUtils.getDisallowedUninstallPackageList()
    }

    fun getOptimizationIcon(resources: Resources, icon: Bitmap): Bitmap {
        return HnFrameworkUtils.getOptimizationIcon(resources, icon)
    }

    fun getPCDisplayId(): Int {
        return HnFrameworkUtils.getPCDisplayId()
    }

    fun getPackageParserExField(filedName: String, defValue: Int): Int {
        return HnFrameworkUtils.getPackageParserExFiled(filedName, defValue)
    }

    fun getSystemPropInt(key: String, def: Int): Int {
        return HnFrameworkUtils.getSystemPropInt(key, def)
    }

    fun getSystemPropertyBoolean(key: String?, defaultValue: Boolean): Boolean {
        return HnFrameworkUtils.getSystemPropertyBoolean(key, defaultValue)
    }

    fun getUserHandleByUserId(userId: Int): UserHandle? {
        return HnFrameworkUtils.getUseHandleByUserId(userId)
    }

    fun getUserIdByUserHandle(userHandle: UserHandle?): Int {
        return HnFrameworkUtils.getUserIdByUseHandle(userHandle)
    }
}
