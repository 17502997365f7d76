/*
 * Decides whether a widget card or a JS card can be shown, and reports the reason as a FilterType
 * value. isWidgetAvailable can remap a service-center package/provider pair through
 * getCorrectPackageOrClassName. It then uses an in-memory list of keys that already passed, which
 * is reset at most every 10,000 ms. Otherwise it asks PackageManager through checkWidgetExist and
 * stores only Valid results. deleteAppProviders drops stored keys for a package. jsCardFilter runs
 * ordered field checks, the first of which compares against the quick engine's platformVersion
 * metadata.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock

import androidx.annotation.RequiresApi

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object HonorCardUtils {

    private const val TAG = "HonorCardUtils"

    const val EXPRESS_WIDGET_PATH = "com.hihonor.servicecardcenter.feature.express.presentation.widget."

    const val JS_TYPE = "3"
    const val PACKAGE_SERVICE_CENTER = "com.hihonor.servicecenter"

    /**
     * Lifetime of the provider list in milliseconds (10 * 1000 = 10,000), compared with
     * differences of SystemClock.elapsedRealtime.
     */
    private const val CACHE_TIME_LONG = 10 * 1000

    /**
     * Holds "package/provider/versionCode" keys (joined with File.separator) for widgets that passed
     * checkWidgetExist. It stays null until the first isWidgetAvailable call.
     */
    private var installedProviders: CopyOnWriteArrayList<String>? = null

    /**
     * Set only when the list is reset, not when keys are added, so every stored key expires
     * together.
     */
    private var lastUpdateProvidersTime: Long = 0

    const val NORMAL_PROVIDER_NAME = "ExpressNormalAppWidgetProvider"
    const val QUICKENGINE_PACKAGE = "com.hihonor.quickengine"
    const val NORMAL_WIDGET_PROVIDER = "com.hihonor.express.presentation.widget.$NORMAL_PROVIDER_NAME"
    private const val BIGGER_WIDGET_PROVIDER = "com.hihonor.express.presentation.widget.ExpressBiggerAppWidgetProvider"

    /**
     * For package com.hihonor.servicecenter with a provider containing EXPRESS_WIDGET_PATH, the
     * package becomes context.packageName. The provider becomes NORMAL_WIDGET_PROVIDER if it
     * contains ExpressNormalAppWidgetProvider, or BIGGER_WIDGET_PROVIDER for any other class under
     * that path. Every other input is returned unchanged.
     */
    private fun getCorrectPackageOrClassName(
            context: Context,
            packageName: String,
            providerName: String,
            isPackageName: Boolean
    ): String {
        val isValidExpressHiboardProvider = packageName == PACKAGE_SERVICE_CENTER &&
                providerName.contains(EXPRESS_WIDGET_PATH)
        // The flag selects one half of the mapped pair, so callers invoke this twice to get both.
        if (isPackageName) {
            return if (isValidExpressHiboardProvider) context.packageName else packageName
        }
        if (!isValidExpressHiboardProvider) return providerName
        return when {
            providerName.contains(NORMAL_PROVIDER_NAME) -> NORMAL_WIDGET_PROVIDER
            else -> BIGGER_WIDGET_PROVIDER
        }
    }

    /**
     * Checks run in a fixed order and the first failure is returned: empty package, no receivers,
     * disabled app, installed version below versionCode, then no receiver whose name equals
     * providerName exactly. An uninstalled package makes getPackageInfo throw instead of returning
     * a FilterType.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkWidgetExist(
            context: Context,
            packageName: String?,
            providerName: String,
            versionCode: Long?
    ): FilterType {
        Logger.d(TAG,"checkWidgetExist packageName -> $packageName")

        if (packageName.isNullOrEmpty()) {
            return FilterType.NullOrEmptyPackageName
        }

        val packageInfo = context.packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_RECEIVERS
        )

        // receivers is null when the package declares no receivers, so the app is treated as
        // having no widget.
        if (packageInfo.receivers == null) {
            Logger.i(TAG,"CardFilter isWidgetAvailable check -> no widget found!")
            return FilterType.AppNotExist
        }

        val isEnabled = packageInfo.applicationInfo!!.enabled

        if (!isEnabled) {
            return FilterType.AppNotEnable
        }

        // A null versionCode skips this gate, and equal versions pass: installed 5 against a
        // required 5 is accepted.
        if (versionCode != null && packageInfo.longVersionCode < versionCode) {
            Logger.i(TAG,"CardFilter isWidgetAvailable check -> version low!")
            return FilterType.VersionCodeLow
        }

        val widget = packageInfo.receivers!!.find {
            it.name == providerName
        }

        if (widget == null) {
            Logger.i(TAG,"CardFilter isWidgetAvailable widget provider not exist!")
            return FilterType.ProviderNotExist
        }

        return FilterType.Valid
    }

    /**
     * Removes every stored key that starts with the package name, covering all of that package's
     * providers and versions. Nothing happens if the list was never created.
     */
    fun deleteAppProviders(packageName: String?) {
        if (packageName.isNullOrEmpty()) {
            Logger.i(TAG, "PACKAGE REMOVED deleteAppProviders packageName is null or empty")
            return
        }
        installedProviders?.removeIf { it.startsWith(packageName) }
    }

    /**
     * Yields -1 when the package lookup fails, which is logged and swallowed, or when there is no
     * metadata bundle. If metadata exists without a platformVersion key, Bundle.getInt gives 0, so
     * the result is 0.
     */
    fun getQuickEnginePlatformVersion(context: Context): Long {
        var platformVersion = -1L
        try {
            val applicationInfo = context.packageManager?.getApplicationInfo(
                QUICKENGINE_PACKAGE,
                PackageManager.GET_META_DATA
            )
            val version = applicationInfo?.metaData?.getInt("platformVersion")?.toLong()
            Logger.d(TAG,"CardFilter QuickEngine ->platformVersion $version")
            if (version != null) {
                platformVersion = version
            }
        } catch (e: Exception) {
            Logger.e(TAG,e)
        }
        return platformVersion
    }

    /**
     * Valid is the only passing value. MinVersion through NullOrEmptyShowUrl come from
     * jsCardFilter, AppNotExist through ProviderNotExist from checkWidgetExist, and Invalid from
     * isWidgetAvailable when a check throws.
     */
    enum class FilterType {
        Valid,
        Invalid,

        MinVersion,
        WrongType,
        NullOrEmptyPackageName,
        NullOrEmptyVersionCode,
        NullOrEmptyShowUrl,

        AppNotExist,
        AppNotEnable,
        VersionCodeLow,
        ProviderNotExist,
    }

    /**
     * True only if the package is installed and, when versionCode is given, its longVersionCode is
     * at least that value. A null context, an empty name or NameNotFoundException gives false.
     */
    @SuppressLint("NewApi")
    fun isExistOfApp(context: Context?, packageName: String?, versionCode: Long? = null): Boolean {
        var result = false
        if (packageName.isNullOrEmpty() || context == null) {
            Logger.i(TAG,"CardFilter isExistOfApp, $packageName not found")
            return result
        }
        try {
            val pm: PackageInfo =
                context.packageManager.getPackageInfo(packageName, 0)
            Logger.d(TAG,"CardFilter isExistOfApp, $packageName found")
            result = if (versionCode == null) true else pm.longVersionCode >= versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG,"CardFilter isExistOfApp, $packageName not found")
        }
        return result
    }

    /**
     * A reset happens on the first call, when the list is older than 10,000 ms, or when
     * refreshCache is set. A call that resets never reads the list, so it always queries
     * checkWidgetExist.
     */
    @SuppressLint("NewApi")
    fun isWidgetAvailable(
            context: Context,
            packageName: String?,
            providerName: String?,
            versionCode: Long?,
            refreshCache: Boolean = false,
            isSupportHiBoardExpress: Boolean = false
    ): FilterType {
        if (packageName.isNullOrEmpty() || providerName.isNullOrEmpty()) {
            Logger.i(TAG,"CardFilter isWidgetAvailable false, " +
                    "packageName:$packageName, providerName:$providerName")
            return FilterType.NullOrEmptyPackageName
        }
        val realPkg: String
        val realProv: String
        if (isSupportHiBoardExpress) {
            realPkg = getCorrectPackageOrClassName(context, packageName, providerName, true)
            realProv = getCorrectPackageOrClassName(context, packageName, providerName, false)
        } else {
            realPkg = packageName
            realProv = providerName
        }
        val currentTime = SystemClock.elapsedRealtime()
        val offset = currentTime - lastUpdateProvidersTime
        // Example: a reset at 5,000 ms and a call at 16,000 ms give an offset of 11,000, which
        // exceeds 10,000, so the list is emptied.
        if (installedProviders == null || offset > CACHE_TIME_LONG || refreshCache) {
            Logger.d(TAG, "CardFilter isWidgetAvailable cached expired, refresh..." +
                "$refreshCache")
            if (installedProviders != null) {
                installedProviders!!.clear()
            } else {
                installedProviders = CopyOnWriteArrayList()
            }
            lastUpdateProvidersTime = SystemClock.elapsedRealtime()
        } else {
            // The key joins package, provider and versionCode, for example pkg/Prov/12, or
            // pkg/Prov/null for a null versionCode. A stored Valid for one versionCode therefore
            // never answers a query with another.
            if (installedProviders?.contains(realPkg + File.separator + realProv + File.separator + versionCode) == true) {
                Logger.i(TAG,"CardFilter isWidgetAvailable cached hit $realProv!")
                return FilterType.Valid
            }
        }
        return try {
            val result = checkWidgetExist(
                context,
                realPkg,
                realProv,
                versionCode
            )
            if (result == FilterType.Valid) {
                // Failures are not stored, so they are checked again on every call.
                installedProviders?.add(realPkg + File.separator + realProv + File.separator + versionCode)
            }
            result
        } catch (e: Exception) {
            // Any exception, including NameNotFoundException for an uninstalled package, is logged
            // and reported as Invalid.
            Logger.e(TAG,"CardFilter isWidgetAvailable false: ${realProv} not found, " +
                "versionCode:$versionCode ")
            FilterType.Invalid
        }
    }

    /**
     * Only the earliest failing check is reported. type must equal the string "3". versionCode and
     * showUrl are only tested for emptiness, never parsed.
     */
    fun jsCardFilter(
        context: Context,
        version: Long?,
        type: String,
        packageName: String?,
        versionCode: String?,
        showUrl: String?
    ): HonorCardUtils.FilterType {
        // 1 check platformVersion
        if (!jsCardPlatformVersionIsSatisfy(context, version)) {
            return HonorCardUtils.FilterType.MinVersion
        }

        // 2 check type
        if (type != JS_TYPE) {
            return HonorCardUtils.FilterType.WrongType
        }

        // 3 check packageName
        if (packageName.isNullOrEmpty()) {
            return HonorCardUtils.FilterType.NullOrEmptyPackageName
        }

        // 4 check versionCode
        if (versionCode.isNullOrEmpty()) {
            return HonorCardUtils.FilterType.NullOrEmptyVersionCode
        }

        // 5 check showUrl
        if (showUrl.isNullOrEmpty()) {
            return HonorCardUtils.FilterType.NullOrEmptyShowUrl
        }
        return HonorCardUtils.FilterType.Valid
    }

    /**
     * A null minimum imposes no requirement. Otherwise the minimum must not exceed the quick
     * engine version: a minimum of 1070 against platform 1080 passes, and equal values pass.
     */
    fun jsCardPlatformVersionIsSatisfy(context: Context, cardMinPlatformVersion: Long?): Boolean {
        if (cardMinPlatformVersion == null) {
            return true
        }

        val versionCode = getQuickEnginePlatformVersion(context)
        // 平台没提供，就当服务中心手机不用限制版本
        if (versionCode == -1L) {
            return true
        }
        return cardMinPlatformVersion <= versionCode
    }
}
