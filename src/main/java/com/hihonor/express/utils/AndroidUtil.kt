/*
 * Gathers app-wide helpers in one singleton: starting activities with custom transitions, string
 * checks, package and telephony queries, soft keyboard and navigation bar handling, padding for
 * one screen shape, and main-thread dispatch. Several helpers read the global globalContext
 * instead of taking a context. The shared state is screenDirection, isDarkMode and
 * navigationBarHeight, which callers read and write directly. navigationBarHeight is computed
 * once, when the object is first used, so globalContext must be ready by then or the value stays
 * 0.
 */
package com.hihonor.express.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.hihonor.express.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.setBooleanFiled
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.DebugLogger
import unnamed.AccountFacade
import unnamed.SharedIntHolder
import unnamed.globalContext

object AndroidUtil {

    /**
     * Starts with no value, so observers get nothing until a caller sets or posts one.
     */
    val screenDirection = MutableLiveData<Int>()

    var isDarkMode = false // 是否为暗黑模式

    // 该帮助方法在ActivityOptions.mOverrideTaskTransition起作用的情况下使作用生效
    private fun makeCustomAnimation(context: Context, enterResId: Int, exitResId: Int): ActivityOptions {
        // Any Throwable from the reflective field write is only logged, so the caller still gets
        // options carrying the enter and exit animations.
        val options = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId)
        try {
            setBooleanFiled(options, ActivityOptions::class.java, "mOverrideTaskTransition", true)
        }catch (e: Throwable){
            DebugLogger.error("makeCustomAnimation error:$e")
        }
        return options
    }

    // always true in this build
    fun isHiboardProduct(): Boolean {
        return "product_hiboard" == "product_hiboard"
    }

    fun startActivityWithAnimation(context: Context?, intent: Intent?, enterResId: Int, exitResId: Int): Boolean {
        if (context != null && intent != null) {
            // Returns false only for a null argument or a missing target activity.
            try {
                // 如果context不为Activity，需要添加Intent_FLAG_NEW_TASK
                ContextCompat.startActivity(context, intent, makeCustomAnimation(context, enterResId, exitResId).toBundle())
            } catch (e: android.content.ActivityNotFoundException) {
                DebugLogger.error("startActivityWithAnimation error:" + e)
                return false
            } catch (e: java.lang.SecurityException) {
                // A SecurityException retries without the animation bundle; anything that retry
                // throws reaches the caller, and on success the method still returns true.
                context.startActivity(intent)
            }
            return true
        }
        return false
    }

    fun isNotNullOrEmpty(str: String?): Boolean {
        return !isNullOrEmpty(str)
    }

    fun isNullOrEmpty(str: String?): Boolean {
        // The literal text "null" counts as empty, so "null" and "" give true while " " gives
        // false.
        return str == null || str.isEmpty() || "null" == str
    }

    fun getLabel(context: Context?, pkgName: String?): String {
        // Returns an empty string both when an argument is null and when the lookup throws, for
        // example for a package that is not installed.
        try {
            if (context != null && pkgName != null) {
                val pkgInfo = context.packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
                return pkgInfo.applicationInfo.loadLabel(context.packageManager).toString()
            }
            LogUtils.i("getLabel context or pkgName is empty " + pkgName)
        } catch (e: Throwable) {
            LogUtils.e("getLabel Exception " + e.message)
        }
        return ""
    }

    fun getPkgInfo(intent: Intent): String {
        val packageManager = globalContext.packageManager
        val resolveInfo = packageManager.queryIntentActivities(
            intent,
            0
        )

        // Lists the package of each activity that resolves the intent, comma-joined in query
        // order; a package with two matching activities appears twice, and no match gives an empty
        // string.
        return resolveInfo.map {
            it.activityInfo.packageName
        }.joinToString(",")
    }

    /**
     * 隐藏系统虚拟软键盘
     */
    fun hideIme(activity: Activity?) {
        if (activity == null) return

        // peekDecorView does not create the decor, so nothing happens before the window is set up;
        // a view not attached to a window has no token and is skipped too.
        val view = activity.window.peekDecorView()

        if (view != null && view.windowToken != null) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /** The height of the navigation bar of the app's display, 0 when it has none. */
    @JvmName("navigationBarHeightOf")
    fun getNavigationBarHeight(): Int {
        // @JvmName avoids a JVM clash with the getter generated for the navigationBarHeight
        // property; unlike that cached property, this asks BarUtils on every call.
        return BarUtils.getNavigationBarHeight(globalContext)
    }

    /**
     * 获取手机号隐私展示
     */
    fun hidePhone(phone: String): String {
        // Spaces are removed first and characters 4 to 7 are masked: "138 1234 5678" becomes
        // "13812345678" and returns "138 **** 5678". Input of seven characters or fewer yields an
        // empty string, not the input.
        val number = phone.replace(" ", "")

        return if (number.length > 7) {
            val start = number.substring(0, 3)
            val end = number.substring(7, number.length)
            "$start **** $end"
        } else {
            ""
        }
    }

    fun isSimDevice(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing telephony service counts as zero phone slots, so the result is false.
        val phoneCount = telephonyManager?.phoneCount ?: 0
        return phoneCount != 0
    }

    fun isSimSupported(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A phone type other than PHONE_TYPE_NONE is enough; otherwise the telephony system
        // feature decides.
        if (telephonyManager != null && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
            return true
        }
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }

    fun isRingScreen(): Boolean {
        return 3 == SharedIntHolder.cachedValue
    }

    /**
     * 跳转网络设置页
     */
    fun networkSettingDialog(context: Context?) {
        // The sensitive-info log entry is written before the settings page is opened, even when
        // context is null and nothing is started.
        SensInfoLogUtils.printSensLog(
            218110220, "servicecenter", "快服务",
            "servicecenter", "com.hihonor.servicecenter",
            "networkSettingDialog", "开启移动数据和WLAN开关"
        )
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_WIRELESS_SETTINGS
            intent.putExtra("use_magic_ui", true)
            // A null context skips the start silently; only ActivityNotFoundException is caught.
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            DebugLogger.error(e.message)
        }
    }

    /**
     * 隐私协议确认状态查询
     */
    fun querySignStatus(): Boolean {
        return try {
            // Multi-process mode shares the store across processes. Either flag being true counts
            // as signed, and any Throwable yields false.
            val kv = MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE)
            val tmsStatus = kv.decodeBool("tms_status") || kv.decodeBool("isAgree")
            DebugLogger.info("querySignStatus $tmsStatus ")
            return tmsStatus
        } catch (e: Throwable) {
            DebugLogger.error("should Call MMKV.initialize() first")
            return false
        }
    }

    fun setForRing(activity: Activity, autoConfigResID: IntArray, rotation: Int) {
        //设置横竖屏时padding的不同
        val paddingH: Int = if (rotation == 1 || rotation == 3) {//（横屏时）
            // In landscape the horizontal padding is cleared to 0; otherwise it is 8dp converted
            // to pixels.
            0
        } else {
            activity.dp2px(8F)
        }
        DebugLogger.info("setForRing_paddingH $paddingH")
        DebugLogger.info("setForRing_activity rotation= $rotation")
        for (ids in autoConfigResID) {
            val view = activity.findViewById<View>(ids)
            // Each listener runs once, removing itself after the first global layout, so later
            // layout changes leave the padding alone. Padding is set only when the view spans the
            // whole decor width or the screen is in landscape, and top and bottom padding are
            // kept; in portrait a narrower view keeps its padding.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (view.width == activity.window.decorView.width || rotation == 1 || rotation == 3) {
                        view?.setPadding(paddingH, view.paddingTop, paddingH, view.paddingBottom)
                        DebugLogger.info("ifSetForRing_paddingH $paddingH")
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    fun launch(block: () -> Unit) {
        // On the main thread the block runs before launch returns; from another thread it is
        // queued on a new MainScope and runs later, so callers cannot rely on its effects right
        // after the call.
        if (isMainThread()) {
            DebugLogger.info("MainThreadUtils launch in main looper")
            block()
        } else {
            DebugLogger.info("MainThreadUtils launch in io thread, relaunch in main scope")
            MainScope().launch { block() }
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun showNetErrToastOrNot() {
        // Each call registers a callback; the toast shows when the callback reports logged out or
        // when the facade says no user is logged in.
        AccountFacade.registerLoginStateCallback { isLogin ->
            if (!isLogin || !AccountFacade.isLoggedIn()) {
                ToastUtils.showMessage( globalContext, globalContext.getString(R.string.express_toast_net_error_content), Toast.LENGTH_SHORT )
            }
        }
    }

    var navigationBarHeight: Int = run {
        // Evaluated once when the object initializes; if globalContext is not ready, the error is
        // logged and the height stays 0 until a caller assigns it.
        var barHeight = 0
        try {
            barHeight = BarUtils.getNavigationBarHeight(globalContext)
        } catch (e: Throwable) {
            DebugLogger.error("globalContext has not been initialized")
        }
        barHeight
    }
}
