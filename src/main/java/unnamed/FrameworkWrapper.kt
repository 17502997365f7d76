/*
 * Puts framework-level calls behind one object. Most functions forward straight to the framework
 * utility objects, while the user-handle, user-profile and start-as-user functions reach vendor
 * classes by reflection through invokeStaticFun and invokeFun. Those reflective functions catch
 * failures, log them under the FrameworkUtils tag and return a fallback of 0, an empty list or
 * false instead of throwing. contextExClassName is built from DeviceUtils.EM_VENDOR when the
 * object is initialized, before any of its functions can run.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.UserHandle
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowManager

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.invokeFun
import com.hihonor.servicecore.utils.invokeStaticFun

/**
 * 框架适配
 */
object FrameworkWrapper {

    fun setDisplaySideMode(params: WindowManager.LayoutParams?, sideMode: Int) {
        FrameworkUtils.setDisplaySideMode(params, sideMode)
    }

    /**
     * defaultValue is passed through untouched, so how a missing property is handled rests with
     * FrameworkUtils.
     */
    fun getSystemProperty(property: String?, defaultValue: String? = null): String? {
        return FrameworkUtils.getSystemProperty(property, defaultValue)
    }

    fun getSystemPropertyBoolean(key: String?, defaultValue: Boolean): Boolean {
        return FrameworkUtils.getSystemPropertyBoolean(key, defaultValue)}
    fun getSystemPropertyInt(key: String?, defaultValue: Int): Int {
        return FrameworkUtils.getSystemPropertyInt(key, defaultValue)
    }

    fun initScreen(
        activity: Activity,
        screenInitCallback: FrameworkUtils.ScreenInitCallback,
        screenRotationCallback: FrameworkUtils.ScreenRotationCallback,
        baseActivity: FrameworkUtils.ScreenWindowInsetsCallback?
    ) {
        FrameworkUtils.initScreen(activity, screenInitCallback, screenRotationCallback, baseActivity)
    }

    fun setMagicStyle(params: WindowManager.LayoutParams?, style: Int) {
        FrameworkUtils.setIsMagicStyle(params, style)
    }

    fun getWallpaperBitmap(manager: WallpaperManager): Bitmap? {
        return FrameworkUtils.getBitmap(manager)
    }
    /**
     * The cast sits inside runCatching, so a null or non-Int result is caught like a reflection
     * error and yields 0.
     */
    fun getUserHandleIdentifier(userHandle: UserHandle) = runCatching {
        invokeStaticFun(
            "com.hihonor.android.os.UserHandleEx",
            "getIdentifier",
            arrayOf(UserHandle::class.java),
            arrayOf(userHandle)
        ) as Int
    }.onFailure {
        Log.e("FrameworkUtils", "getUserHandleIdentifier error", it)
    }.getOrDefault(0)

    fun getUserProfiles(context: Context): List<UserHandle> {
        var result: List<UserHandle> = ArrayList<UserHandle>()
        runCatching {
            // Two reflective steps: the static get returns the manager object for this context,
            // then getUserProfiles is invoked on it; a failure in either keeps the empty list
            // assigned above.
            result = invokeFun(
                "android.os.UserManager", invokeStaticFun("com.hihonor.android.os.UserManagerEx",
                    "get",
                    arrayOf(Context::class.java),
                    arrayOf(context)), "getUserProfiles", arrayOf(), arrayOf()
            ) as List<UserHandle>
        }.onFailure {
            Log.e("FrameworkUtils", "getUserProfiles error", it)
        }
        return result
    }

    fun getViewRootImpl(view: View): Any? {
        return HonorFrameworkUtils.getViewRootImpl(view)
    }

    @SuppressLint("PrivateApi")
    fun isViewRootImplWaitForBlasSync(viewRootImpl: Any): Boolean? {
        return HonorFrameworkUtils.isViewRootImplWaitForBlasSync(viewRootImpl)
    }

    @SuppressLint("PrivateApi")
    fun getViewRootImplSurface(viewRootImpl: Any): Surface? {
        return HonorFrameworkUtils.getViewRootImplSurface(viewRootImpl)
    }
    fun startActivityAsUser(
        context: Context,
        intent: Intent,
        options: Bundle,
        userId: UserHandle
    ): Boolean {
        var result = true
        // The windowing-mode key is written into the caller's bundle before the call, so it stays
        // set even when the start fails.
        options.putInt("android.activity.windowingMode", 1)
        try {
            invokeStaticFun(
                contextExClassName,
                "startActivityAsUser",
                arrayOf(
                    Context::class.java,
                    Intent::class.java,
                    Bundle::class.java,
                    UserHandle::class.java
                ),
                arrayOf(context, intent, options, userId)
            )
        } catch (th: Throwable) {
            Log.e("FrameworkUtils", "startActivityAsUser error", th)
            // false means the reflective call threw; true only means it returned, not that an
            // activity was shown.
            result = false
        }
        return result
    }

    /**
     * Set during object initialization from the vendor constant, so startActivityAsUser always
     * sees the composed class name.
     */
    private var contextExClassName = "com." + DeviceUtils.EM_VENDOR + ".android.content.ContextEx"

}
