/*
 * Gathers process-wide UI and system helpers in one singleton. It holds flags and navigation state
 * set from outside and checks package labels and installs. It also hides the soft keyboard, starts
 * activities with custom animations, opens network settings, pads views around the ring area,
 * reads the privacy status from MMKV and switches the navigation mode. The mutable fields keep
 * whatever their setters last wrote. startActivityWithAnimation builds its options through
 * createCustomAnimationOptions, and isOldApi computes its answer once on first read.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.setBooleanFiled
import com.hihonor.servicecore.utils.startActivitySafely
import com.tencent.mmkv.MMKV

object SystemUiHelper {
    /**
     * Gives Java callers a static accessor that returns the object itself.
     */
    @JvmStatic
    val instance: SystemUiHelper
        get() = this

 private var enabled = false

    // 导航模式，3 为纯手势
    private var navigationMode = 0
    /**
     * Read from the global context when the object is first initialized; setNavigationBarHeight
     * can replace it later.
     */
    private var navigationBarHeight =
        BarUtils.getNavigationBarHeight(serviceCoreGlobalContext)

    /**
     * The flag is only stored here; isEnabled reads it back, and nothing in this object acts on
     * it.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setNavigationBarHeight(navigationBarHeight: Int) {
        this.navigationBarHeight = navigationBarHeight
    }

    fun getNavigationBarHeight(): Int {
        return navigationBarHeight
    }

    fun setNavigationMode(navigationMode: Int) {
        this.navigationMode = navigationMode
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    val isGestureNavigation: Boolean
        get() = 3 == navigationMode


    /**
     * Returns an empty string when either argument is null or when the package cannot be looked up
     * or labelled; any Throwable is caught and logged.
     */
    fun getAppLabel(context: Context?, pkg: String?): String {
        return if (context == null || pkg == null) {
            Logger.i("getLabel context or pkgName is empty $pkg")
            ""
        } else {
            try {
                val info = context.packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                info.applicationInfo.loadLabel(context.packageManager).toString()
            } catch (throwable: Throwable) {
                Logger.e("getLabel Exception " + throwable.message)
                ""
            }
        }
    }

    /**
     * 判断指定包名的应用是否存在
     */
    fun isPackageInstalled(
        packageName: String?,
    ): Boolean {
        return AppUtils.isExistOfPackage(packageName)
    }

    /**
     * A function object whose invoke compares the reported device API level with a fixed
     * threshold; oldApiCheck uses its single shared instance.
     */
    private class OldApiCheck private constructor() : Function0<Boolean> {
        override fun invoke(): Boolean {
            return DeviceUtils.getMagicApiLevel() < 36
        }

        companion object {
            val instance = OldApiCheck()
        }
    }

    /**
     * Computed once on first read and kept for the object's lifetime, so a later change in the
     * reported level is not picked up.
     */
    private val oldApiCheck: Boolean by lazy {
        OldApiCheck.instance.invoke()
    }

    val isOldApi: Boolean
        get() = oldApiCheck

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput(view: View) {
        view.context.getSystemService(WindowManager::class.java)
        view.context.getSystemService(InputMethodManager::class.java)
            .hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 创建带自定义进出动画的 ActivityOptions
     */
    fun createCustomAnimationOptions(
        context: Context,
        enterResId: Int,
        exitResId: Int,
    ): ActivityOptions {
        // The reflective write below is best effort: if it throws, the error is logged and the
        // returned options still carry the animations.
        val options = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId)
        try {
            // 反射设置 ActivityOptions.mOverrideTaskTransition 字段
            setBooleanFiled(options, ActivityOptions::class.java, "mOverrideTaskTransition", true,)
        } catch (throwable: Throwable) {
            Logger.e(throwable.toString())
        }
        return options
    }

    /**
     * 打开网络设置页面
     */
    fun showNetworkSettingDialog(context: Context?) {
        try {
            Logger.i("networkSettingDialog  context= $context")
            // An Activity is used directly. Any other context falls back to the activity held by
            // SdkStateHolder's listener, and if neither is available the settings page is not
            // opened.
            var tmpContext = if (context is Activity) context else null
            if (tmpContext == null) {
                tmpContext = SdkStateHolder.listener?.activity
                Logger.i("AndroidUtil","networkSettingDialog  tmpContext= $tmpContext",)
            }
            val intent = Intent()
            intent.action = Settings.ACTION_WIRELESS_SETTINGS
            intent.putExtra("use_magic_ui", true)
            if (tmpContext != null) {
                tmpContext.startActivitySafely(intent)
            } else {
                Logger.e("networkSettingDialog context is null")
            }
        } catch (e: ActivityNotFoundException) {
            Logger.e(e.message)
        }
    }

    /**
     * rotation 不为 1 和 3 时左右 padding 为 8dp，否则为 0。
     * 在 view 宽度等于窗口宽度或 rotation 为 1、3 时设置左右 padding。
     * @param activity
     * @param autoConfigResID 需要设置的 view 的 id
     * @param rotation  Surface.ROTATION_90  Surface.ROTATION_270
     */
    fun setForRingPadding(activity: Activity, autoConfigResID: IntArray, rotation: Int) {
        // Example: rotation 0 gives 8dp of horizontal padding, while ROTATION_90 or ROTATION_270
        // keep it at 0.
        var paddingHSize = 0
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            paddingHSize = activity.dp2px(8f)
        }
        Logger.d("setForRing_paddingH $paddingHSize")
        Logger.d("setForRing_activity rotation= $rotation")
        // Waits for the view's first layout so its width can be compared with the window's decor
        // view. The listener removes itself after that first pass, whether or not padding was
        // applied.
        class OnGlobalLayoutListener(
            private val view: View,
            private val paddingHSize: Int,
        ) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 只处理一次布局，处理后移除监听
                if (view.width == activity.window.decorView.width || rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
                ) {
                    view.setPadding(
                        paddingHSize,
                        view.paddingTop,
                        paddingHSize,
                        view.paddingBottom,
                    )
                    Logger.d("ifSetForRing_paddingH $paddingHSize")
                }
                view.viewTreeObserver.removeOnGlobalLayoutListener(
                    this,
                )
            }
        }
        // Each id gets its own listener, and every id must resolve to a view in the activity's
        // current layout.
        autoConfigResID.forEach {
            val v = activity.findViewById<View>(it)
            v.viewTreeObserver.addOnGlobalLayoutListener(
                OnGlobalLayoutListener(
                    v,
                    paddingHSize,
                ),
            )
        }
    }

    /**
     * 启动activity 动画
     * @param intent 要启动的 Activity Intent
     * @param enterResId enterAnim 资源 id。
     * @param exitResId exitAnim 资源 id。
     *
     * @return true, if activity start succeeded.
     */
    fun startActivityWithAnimation(
        context: Context?,
        intent: Intent?,
        enterResId: Int,
        exitResId: Int,
    ): Boolean {
        // Returns false when either argument is null or when no start attempt succeeds.
        var isStartOk = false
        if (context != null && intent != null) {
            try {
                val options: ActivityOptions =
                    createCustomAnimationOptions(context, enterResId, exitResId)
                // The animation bundle is passed along with the intent; a SecurityException here
                // leads to the plain retry below.
                ContextCompat.startActivity(
                    context,
                    intent,
                    options.toBundle(),
                )
                isStartOk = true
            } catch (e: ActivityNotFoundException) {
                Logger.e(e.toString())
            } catch (e: SecurityException) {
                // After a SecurityException the start is retried without animation. true is
                // returned only when that retry succeeds.
                try {
                    context.startActivity(intent)
                    isStartOk = true
                } catch (ex: ActivityNotFoundException) {
                    Logger.e(ex.toString())
                } catch (ex: SecurityException) {
                    Logger.e(ex.toString())
                }
            }
        }
        return isStartOk
    }

    /**
     * 获取用户是否已经签署隐私声明
     */
    fun isPrivacySigned(): Boolean {
        // The store is opened in multi-process mode so writes from other processes are visible.
        // The user counts as signed if either key is true, and a missing key reads as false.
        val kv: MMKV = MMKV.mmkvWithID(
            "privacy_status",
            MMKV.MULTI_PROCESS_MODE,
        )
        val isSigned = kv.decodeBool("tms_status") || kv.decodeBool("isAgree")
        Logger.d("querySignStatus $isSigned ")
        return isSigned
    }

    /**
     * 启用手势导航模式
     */
    fun enableGestureNavigation(context: Context) {
        BarUtils.setGestureNavMode(context, 1, 1, 0, )
    }

    /**
     * 启用按钮导航模式
     */
    fun enableButtonNavigation(context: Context) {
        BarUtils.setGestureNavMode(context, 2, 2, 0, )
    }
}
