/*
 * Collects Android helpers for the battery card: package metadata and label lookups, checks that a
 * deeplink or action has a handler, hiding the soft keyboard, opening wireless settings, starting
 * activities with custom animations, ring-screen padding, and switching gesture navigation.
 * getMetaDataByPackageName and getXmlId work together to read an integer from an app's manifest
 * metadata, and isSupportPushJump is built on them. makeCustomAnimation supplies the base
 * animation bundle that startActivityWithAnimation starts from. Most helpers catch their
 * exceptions and return 0, false or an empty string instead of throwing.
 */
package com.hihonor.batterycard.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.hihonor.batterycard.presentation.utils.ThreadUtils
import com.hihonor.batterycard.presentation.utils.dp2px
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.setBooleanFiled
import com.hihonor.servicecore.utils.BarUtils
import unnamed.IntentHelper

/**
 * Android util
 *
 */
object AndroidUtil {
    /**
     * SCREENTYPE_RING
     */
    const val SCREENTYPE_RING = 3

    /**
     * Returns 0 without a lookup when globalContext or the package name is null, the same value
     * getXmlId returns on failure.
     */
    private fun getMetaDataByPackageName(packageName: String?, metaKey: String?): Int {
        val pkgContext = globalContext
        if (pkgContext == null || packageName == null) {
            LogUtils.i("context or packageName is null")
            return 0
        } else {
            return getXmlId(pkgContext, packageName, metaKey)
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 can mean no metadata, an unknown package, a
     * missing key, or a stored 0. Only NameNotFoundException is caught here.
     */
    private fun getXmlId(context: Context, packageName: String, metaKey: String?): Int {
        try {
            val info = context.packageManager.getApplicationInfo(
                packageName,
                android.content.pm.PackageManager.GET_META_DATA
            )
            val bundle: Bundle? = info.metaData
            if (bundle == null) {
                LogUtils.i("meta data is null: $packageName")
                return 0
            }
            val xmlId: Int = bundle.getInt(metaKey)
            LogUtils.i("getXmlId xmlId is: $xmlId")
            return xmlId
        } catch (ex: PackageManager.NameNotFoundException) {
            LogUtils.e("getXmlId xml package not found")
        }
        return 0
    }

    /**
     * After building the options with the two animation resources, it passes them to
     * setBooleanFiled with the field name mOverrideTaskTransition and true. Any Throwable from
     * that call is logged, and the options are still returned.
     */
    private fun makeCustomAnimation(
        context: Context, enterResId: Int,
        exitResId: Int
    ): ActivityOptions {
        val activityOption = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId)
        try {
            setBooleanFiled(
                activityOption,
                ActivityOptions::class.java,
                "mOverrideTaskTransition",
                true
            )
        } catch (ignore: Throwable) {
            LogUtils.e(ignore)
        }
        return activityOption
    }

    /**
     * getLabel
     *
     * @param context context
     * @param pkgName pkgName
     * @return String
     */
    fun getLabel(context: Context?, pkgName: String?): String {
        // Returns an empty string when either argument is null or when any Throwable is thrown
        // while reading the package or its label.
        if (context == null || pkgName == null) {
            LogUtils.i("getLabel context or pkgName is empty $pkgName")
            return ""
        }

        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                pkgName, android.content.pm.PackageManager.GET_ACTIVITIES
            )
            packageInfo.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (e: Throwable) {
            LogUtils.e("getLabel Exception ${e.message}")
            ""
        }
    }

    /**
     * hide IME
     *
     * @param activity
     */
    fun hideIme(activity: Activity?) {
        if (activity == null) {
            return
        }
        // peekDecorView returns null instead of creating the decor view, and a decor view that is
        // not attached has no window token, so both checks skip the call on a window that is not
        // shown.
        val decorView: View? = activity.window.peekDecorView()
        if (decorView != null && decorView.windowToken != null) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                decorView.windowToken, 0
            )
        }
    }

    /**
     * check deeplink Schema exist, 判断deeplink目标页面是否存在
     *
     * @param context
     * @param deeplink
     * @return true if an activity can handle the deeplink
     */
    fun isDeeplinkReachable(context: Context, deeplink: String?): Boolean {
        // A null or empty deeplink returns false before any Uri is parsed.
        if (deeplink.isNullOrEmpty()) {
            LogUtils.d("deeplink is null or empty")
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        // MATCH_DEFAULT_ONLY limits the result to activities in the DEFAULT category, which are
        // the ones an implicit startActivity can reach.
        return context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        ).isNotEmpty()
    }

    /**
     * 判断该Action是否存在,判断界面是否存在
     *
     * @param context 上下文
     * @param action actionS
     * @return boolean
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun isExistOfAction(context: Context, action: String?): Boolean {
        LogUtils.d("isExistOfAction, $action not found")
        var isExist = false
        val manager = context?.packageManager
        // The result is true if at least one activity or at least one service matches the action.
        // The two lists are checked separately, and a match in either one is enough.
        val intent = Intent(action)
        val actList = manager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val serList = manager?.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY)
        actList?.size?.let { size ->
            if (size > 0) {
                isExist = true
            }
        }
        serList?.size?.let { size ->
            if (size > 0) {
                isExist = true
            }
        }
        return isExist
    }

    /**
     * 获取是否支持跳转
     *
     * @return boolean
     */
    fun isSupportPushJump(): Boolean {
        // Only a metadata value of exactly 1 counts as support, so a missing launcher package,
        // missing metadata or a null context all give false.
        val supportJump = getMetaDataByPackageName(
            "com.hihonor.android.launcher",
            "supportJump"
        )
        return supportJump == 1
    }

    /**
     * networkSettingDialog
     *
     * @param context context
     */
    fun networkSettingDialog(context: Context) {
        try {
            SensInfoLogUtils.printSensLog(
                218110219, "HiBoard", "示例负一屏",
                "hiboard", "com.hihonor.hiboard",
                "networkSettingDialog", "开启移动数据和WLAN开关", ""
            )
            val intent = Intent()
            intent.action = Settings.ACTION_WIRELESS_SETTINGS
            intent.putExtra("use_magic_ui", true)
            // Only ActivityNotFoundException is caught. Any other exception from the log call or
            // the start call reaches the caller.
            IntentHelper.startActivitySafe(context, intent, "ServiceCoreReflect")
        } catch (exception: ActivityNotFoundException) {
            LogUtils.e(exception.message)
        }
    }

    /**
     * 用于圆环兼容，为指定控件设置水平padding
     *
     * @param activity 控件所在的界面
     * @param autoConfigResID 需要设置水平padding的控件
     * @param rotation 屏幕旋转方向
     */
    fun setForRing(
        activity: Activity,
        autoConfigResID: IntArray,
        rotation: Int
    ) {
        // Landscape rotations (90 and 270) get no horizontal padding. Any other rotation gets 8dp,
        // converted to pixels by dp2px.
        var paddingH: Int = 0
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            paddingH = 0
        } else {
            paddingH = activity.dp2px(8f)
        }

        //layout布局圆环兼容方案
        for (viewId in autoConfigResID) {
            val view = activity.findViewById<View>(viewId)
            // Width is only known after layout, so the check runs in a global layout listener
            // instead of right away.
            view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Padding is applied only when the view is as wide as the decor view, or in
                    // landscape, where 0 removes any existing side padding. For example, in
                    // portrait a 1080px view in a 1080px window gets 8dp on each side, while a
                    // narrower view keeps its own padding. Top and bottom padding are kept.
                    if ((view.width == activity.window.decorView.width) || rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                        view?.setPadding(
                            paddingH,
                            view.paddingTop,
                            paddingH,
                            view.paddingBottom
                        )
                        LogUtils.d("ifsetforRing_paddingH ${paddingH}")
                    }
                    //只在第一次布局时执行
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * 自定义动画跳转
     *
     * @param context Context
     * @param intent Intent
     * @param enterId int
     * @param exitId int
     * @param options ActivityOptions
     * @return boolean
     */
    fun startActivityWithAnimation(
        context: Context?,
        intent: Intent?,
        enterId: Int,
        exitId: Int,
        options: ActivityOptions? = null
    ): Boolean {
        // Returns true only after the start call returns. A null context or intent, or any
        // Throwable, gives false.
        try {
            if (context != null && intent != null) {
                LogUtils.d("withAnimation")
                val buddle =
                    makeCustomAnimation(context, enterId, exitId).toBundle()

                // The caller's options are merged after the custom animation bundle, so on a key
                // clash Bundle.putAll lets the caller's value win.
                options?.let { options ->
                    buddle.putAll(options.toBundle())
                }
                ContextCompat.startActivity(context, intent, buddle)
                return true
            }
        } catch (ignore: Throwable) {
            LogUtils.e(ignore)
        }
        return false
    }

    /**
     * 关闭全面屏手势底部返回
     */
    fun closeGestureBack() {
        // The call runs through ThreadUtils.launchWithOneThread, not on the caller's thread. It
        // differs from openGestureBack only in its first two numeric arguments.
        ThreadUtils.launchWithOneThread {
            BarUtils.setGestureNavMode(
                application,
                2,
                2,
                0
            )
        }
    }

    /**
     * 打开全面屏手势底部返回
     */
    fun openGestureBack() {
        ThreadUtils.launchWithOneThread {
            BarUtils.setGestureNavMode(
                application,
                1,
                1,
                0
            )
        }
    }
}
