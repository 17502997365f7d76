/*
 * Collects package and device helpers. It reads integer and boolean meta-data from installed
 * packages through PackageManager, checks card sizes, resolves labels and intent handlers, and
 * starts activities or settings screens with custom transitions. Most lookups catch the expected
 * failure, log it through Logger and return a neutral value such as 0, false or an empty string
 * instead of throwing. Some values are cached: the navigation bar height at object initialization,
 * the own-package feature code and the smart clustering flag on first read, and the service-center
 * feature code once a nonzero value is found. Gesture navigation changes run through
 * ThreadUtils.launchWithOneThread, and padding adjustment hands each view to a one-shot
 * PaddingLayoutListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat

import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.invokeStaticFun
import com.hihonor.servicecore.utils.setBooleanFiled

object AndroidUtil2 {
    /**
     * Plain mutable value with no guard; isStateThree and stateOf read it, and any caller may
     * assign it.
     */
    var state = 0
    /**
     * Read once when the object is first initialized, so later bar changes are not picked up
     * unless a caller assigns a new value.
     */
    var navigationBarHeight =
        BarUtils.getNavigationBarHeight(AppContext.getGlobalContext())
    /**
     * Reads the integer app_feature_code meta-data of this app's own package on first access and
     * caches it; a package lookup failure is logged and yields 0.
     */
    val hiBoardFeatureCode by lazy {
        var featureCode = 0
        try {
            featureCode = AppContext.getGlobalContext().packageManager
                .getApplicationInfo(
                    AppContext.getGlobalContext().packageName,
                    PackageManager.GET_META_DATA
                ).metaData.getInt(APP_FEATURE_CODE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "hiBoardAppFeatureCode NameNotFoundException")
        }
        featureCode
    }
    var serviceCenterFeatureCode = 0
        get() {
            // 0 doubles as the not-yet-read marker, so a package that is absent or reports 0 is
            // queried again on every read, while any nonzero code is kept for good.
            if (field == 0) {
                var featureCode = 0
                try {
                    featureCode = AppContext.getGlobalContext().packageManager.getApplicationInfo(
                        "com.hihonor.servicecenter",
                        PackageManager.GET_META_DATA
                    ).metaData.getInt(APP_FEATURE_CODE, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.e(TAG, "serviceCenterAppFeatureCode NameNotFoundException")
                }
                field = featureCode
            }
            return field
        }
    /**
     * Also true for the 0 that a missing package produces; for example 999 counts as legacy and
     * 1000 does not.
     */
    val isLegacyFeatureCode: Boolean
        get() = serviceCenterFeatureCode < 1000

    /**
     * Compares on each read, so it follows later assignments to state.
     */
    val isStateThree
        get() = 3 == state

    // The call forms of the values above that callers use.
    @JvmName("stateThreeOf")
    fun isStateThree(): Boolean = isStateThree

    /**
     * Each JvmName gives the function its own JVM name, since a function called getState would
     * otherwise collide with the getter generated for the state property; the same holds for the
     * other three functions here.
     */
    @JvmName("stateOf")
    fun getState(): Int = state

    @JvmName("navigationBarHeightOf")
    fun getNavigationBarHeight(): Int = navigationBarHeight

    @JvmName("serviceCenterFeatureCodeOf")
    fun getServiceCenterFeatureCode(): Int = serviceCenterFeatureCode
    private const val TAG = "AndroidUtil"
    private const val APP_FEATURE_CODE = "app_feature_code"

    /** The health app's switch, read by the quick-app search filter (ContentProviderUtils.getBooleanValue). */
    const val HEALTH_STATE_URI = "content://com.hihonor.health.switch/state"
    const val HEALTH_STATE_SWITCH = "health_switch"

    /** The life-tag switch ("on", "off" or unset), read by the same filter. */
    const val LIFE_TAG_STATE_URI = "content://com.hihonor.lifetag.switch/state"
    const val LIFE_STATE_SWITCH = "life_tag_switch"

    /**
     * Resolved once on first read by a reflective static call that reads a cloud-config boolean; a
     * non-Boolean result or any exception leaves the cached value false.
     */
    val smartClusteringSupport by lazy {
        try {
            invokeStaticFun(
                "com.hihonor.android.cust.HwCfgFilePolicy",
                "getCloudCfgBoolValue",
                arrayOf(
                    String::class.java,
                    String::class.java,
                    Boolean::class.java
                ), arrayOf<Any>("/smartvideocreation/", "smart_video_creation", false)
            ) as? Boolean ?: false
        } catch (e: Exception) {
            Logger.e(TAG, "isSupportSmartClustering exception")
            false
        }
    }

    fun supportsSmartClustering(): Boolean = smartClusteringSupport

    fun openGestureBack() {
        // The mode change runs through ThreadUtils.launchWithOneThread rather than directly in the
        // caller.
        ThreadUtils.launchWithOneThread {
            BarUtils.setGestureNavMode(
                AppContext.getApplication(),
                1,
                1,
                0
            )
        }
    }

    fun closeGestureBack() {
        // When any of these four account, child-mode or toggle checks holds, nothing is launched
        // and the current gesture mode stays as it is.
        if (AccountFacade.isChild() || AccountFacade.isCountryRestricted() || ChildModeSettings.isRestricted() || ServiceToggle.enabled) {
            Logger.i(TAG, "child or countryRestricted or parentControl is not need closeGestureBack")
            return
        }
        ThreadUtils.launchWithOneThread {
            BarUtils.setGestureNavMode(
                AppContext.getApplication(),
                2,
                2,
                0
            )
        }
    }

    /**
     * get app label
     */
    fun getAppLabel(mContext: Context?, packageName: String?) = if (mContext == null || packageName == null) {
        // A null context or package name returns an empty string rather than throwing, matching
        // the failure path below.
        Logger.i(TAG, "getLabel context or pkgName is empty $packageName")
        ""
    } else {
        try {
            // Any Throwable from here, including an unknown package or a null applicationInfo
            // reaching the !! operator, is caught and becomes an empty string.
            mContext.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).applicationInfo!!.loadLabel(mContext.packageManager).toString()
        } catch (e: Throwable) {
            Logger.e(TAG, "getLabel Exception " + e.message)
            ""
        }
    }

    /**
     * 判断服务卡片是否扩展支持对应size
     * @param mContext
     * @param packageName
     */

    fun isCardSizeSupported(mContext: Context, packageName: String?, meteDataKey: String, cardSize:String): Boolean {
        return try {
            val applicationInfo = packageName?.let { mContext.packageManager.getApplicationInfo(it, PackageManager.GET_META_DATA) }
            // A null package name, absent meta-data or missing key leaves widgetExtends null,
            // which falls through to the else branch and returns false.
            val widgetExtends = applicationInfo?.metaData?.getString(meteDataKey)
            // Each declared size accepts three spellings of the requested size; for example
            // widgetExtends L_M with cardSize 2 matches the M group and returns true, while
            // widgetExtends M with cardSize 004 returns false.
            when {
            ( widgetExtends == "L" && (cardSize == "L" || cardSize == "3" || cardSize == "004")) -> true
            ( widgetExtends == "M" && (cardSize == "M" || cardSize == "2" || cardSize == "003")) -> true
            ( widgetExtends == "L_M" && (cardSize == "M" || cardSize == "2" || cardSize == "003" || cardSize == "L" || cardSize == "3" || cardSize == "004")) -> true
            else -> false
            }
        } catch (e: PackageManager.NameNotFoundException) { Logger.e(TAG, "get metaData failed! The reason is $e")
            false
        }
    }

    fun getMetaDataInt(mContext: Context?, packageName: String?, key: String) =
        if (mContext == null || packageName == null) {
            Logger.i(TAG, "context or packageName is null")
            0
        } else {
            // Once the null checks pass, the result is getXmlId's, so 0 also comes back for a
            // package with no meta-data or no such key.
            getXmlId(mContext, packageName, key)
        }

    fun getXmlId(context: Context, packageName: String, key: String): Int {
        var xmlId = 0
        try {
            val info = context.packageManager.getApplicationInfo(packageName,
                PackageManager.GET_META_DATA)
            if (info.metaData == null) {
                Logger.i(TAG, "meta data is null: $packageName")
                return 0
            }
            // Bundle.getInt gives 0 when the key is absent or not an int, so a stored 0 cannot be
            // told apart from a missing entry.
            xmlId = info.metaData.getInt(key)
            Logger.i(TAG, "getXmlId xmlId is: $xmlId")
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "getXmlId xml package not found")
        }
        return xmlId
    }

    fun getPackageNamesForIntent(intent: Intent): String {
        val manager = AppContext.getGlobalContext().packageManager
        // Flags 0 asks for all matching activities, so a package owning several of them appears
        // once for each.
        val list = manager.queryIntentActivities(intent, 0).map {
            it.activityInfo.packageName
        }
        // No match gives an empty string; otherwise the names are joined with commas and no
        // spaces.
        return list.joinToString(",")
    }

    /** Get the boolean data from the meta-data tag of the application **/
    fun hasBooleanMetaData(mContext: Context, packageName: String?, meteDataKey: String): Boolean {
        return try {
            val info = packageName?.let {
                mContext.packageManager.getApplicationInfo(
                    it,
                    PackageManager.GET_META_DATA)
                }
            // A missing key or a non-boolean value reads as false through Bundle.getBoolean, the
            // same as a null package or absent meta-data.
            info?.metaData?.getBoolean(meteDataKey)?: false
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "get metaData failed! The reason is $e")
            false
        }
    }

    fun isLauncherSupportJump(): Boolean {
        // True only when the launcher package declares supportJump as the integer 1; an absent
        // launcher or key reads as 0 and gives false.
        return getMetaDataInt(
            AppContext.getGlobalContext(),
            "com.hihonor.android.launcher",
            "supportJump"
        ) == 1
    }

    /**
     * 任务栈级别跳转入场动画
     */
    fun makeTaskTransitionOptions(context: Context, enterResId: Int, exitResId: Int): ActivityOptions {
        val activityOptions = ActivityOptions.makeCustomAnimation(context, enterResId, exitResId)
        // If the reflective write fails the error is only logged, and the returned options still
        // carry the custom enter and exit animations.
        try {
            // mOverrideTaskTransition is set by reflection
            setBooleanFiled(activityOptions, ActivityOptions::class.java, "mOverrideTaskTransition", true)
        } catch (exception: Throwable) {
            Logger.e(TAG, exception)
        }
        return activityOptions
    }

    /**
     * 启动指定Activity
     * @param context
     * @param intent
     * @param enterResId 入场动画
     * @param exitResId 出场动画
     */
    fun startActivityWithOptions(context: Context?, intent: Intent?, enterResId: Int, exitResId: Int, options: ActivityOptions? = null): Boolean {
        //launchTaskTransition图标动画过渡
        return if (context != null && intent != null) {
            // Any exception while building the options or starting the activity is logged and
            // reported as false; true means only that the start call returned without throwing.
            runCatching {
                val activityOptions = makeTaskTransitionOptions(context, enterResId, exitResId)
                val bundle = activityOptions.toBundle()
                // The caller's options are merged after the transition bundle, so any key both
                // share takes the caller's value.
                options?.let { bundle.putAll(it.toBundle()) }
                ContextCompat.startActivity(context, intent, bundle)
            }
                .onFailure { exception -> Logger.e(TAG, exception) }
                .isSuccess
        } else false
    }

    @SuppressLint("ActivityDetector")
    fun openWirelessSettings(context: Context?) {
        try {
            // The sensitive-info log entry is written before the intent is built, so it is
            // recorded even when context is null and nothing is started.
            SensInfoLogUtils.printSensLog(
                0xd00190b,
                "HiBoard",
                "\u8363\u8000\u8d1f\u4e00\u5c4f",
                "hiboard",
                "com.hihonor.hiboard",
                "networkSettingDialog",
                "\u5f00\u542f\u79fb\u52a8\u6570\u636e\u548cWLAN\u5f00\u5173",
                ""
            )
            val intent = Intent()
            intent.action = Settings.ACTION_WIRELESS_SETTINGS
            intent.putExtra("use_magic_ui", true)
            // A null context skips the start silently; only ActivityNotFoundException is caught,
            // so other exceptions reach the caller.
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, e.message)
        }
    }

    fun registerObserver(mCR: ContentResolver?, uri: Uri?, notifyForDescendants: Boolean, observer: ContentObserver?) {
        // Null arguments return without registering or logging, so the caller cannot tell a
        // skipped registration from a successful one.
        if (mCR == null || uri == null || observer == null) {
            return
        }

        // Failures are logged and swallowed, and the observer then simply gets no change
        // notifications.
        try {
            mCR.registerContentObserver(uri, notifyForDescendants, observer)
        } catch (se: SecurityException) {
            Logger.e(TAG, "registerContentObserver failed. uri:$uri")
        } catch (exception: Exception) {
            Logger.e(TAG, "registerContentObserver failed for exception, uri:$uri")
        }
    }

    fun applyPaddingOnLayout(
        activity: Activity,
        autoConfigResID: IntArray,
        mode: Int,
    ) {
        // Modes 1 and 3 get zero padding; every other mode uses 8 dp converted to pixels by dpToPx
        // for this activity.
        val minimumPadding = if (mode == 1 || mode == 3) 0 else dpToPx(activity, 8f)

        autoConfigResID.forEach {
            val view = activity.findViewById<View>(it)
            // Each id must resolve to a view in the activity's layout, otherwise the !! throws a
            // NullPointerException and the remaining ids are not handled.
            val viewTreeObserver = view!!.viewTreeObserver
            val listener = PaddingLayoutListener(view!!, activity, mode, minimumPadding)
            // The listener removes itself after its first callback, so the width check runs once
            // per view per call of this method.
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }
}
