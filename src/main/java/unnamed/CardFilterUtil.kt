/*
 * Decides whether a card may be kept by checking that the app, widget provider or quick-engine
 * platform it needs is present on the device. filterCard picks a widget check or a quick-engine
 * check by card type. Widget checks on installed packages go through a ten-second cache of class
 * names that already passed. Recall cards are checked against scan-install archives, whose
 * package-to-path map is built when the object is first used. Parsed archive metadata is cached
 * per path and flag, so repeated checks do not parse the same APK again.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.utils.HosUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 卡片过滤工具类
 */
object CardFilterUtil : CardFilter {

    private val TAG = "CardFilterUtil"

    /**
     * Class names of widget providers that passed checkWidgetExist since the last reset. It stays
     * null until isWidgetAvailable first runs. Only successes are stored, so a failing class is
     * checked again on every call.
     */
    private var recentWidgetPackages: CopyOnWriteArrayList<String>? = null
    /**
     * elapsedRealtime, in milliseconds, of the last cache reset; it starts at 0.
     */
    private var lastCacheRefreshTime = 0L

    //缓存10s
    private val CACHE_EXPIRY_TIME = 10 * 1000
    /**
     * 0 means not read yet. getQuickEngineVersion also returns 0 when the engine or its meta-data
     * is missing, so in that case the version is read again on every quick-engine check.
     */
    private var localQuickEngineVersion: Long = 0 //本地版本号

    /**
     * The key is the archive path with the flag appended as text; for example, "/x/a.apk" with
     * flag 0 gives "/x/a.apk0". Null results are not stored, so an unreadable archive is parsed
     * again next time.
     */
    private val archivePackageInfoCache = HashMap<String, PackageInfo>()
    /**
     * Maps package name to scan-install archive path. scanInstallPathMap only gains entries,
     * except that it is cleared when the scan list comes back null or empty.
     */
    val scanInstallPathMap = HashMap<String, String?>()

    //初始化时扫描一次预置安装包
    init {
        // Runs on first access to the object. The map therefore reflects the scan list at that
        // moment, and later changes appear only when getInstallPathMap, or
        // isScanInstallWidgetAvailable with a null map, rescans.
        scanInstallPackages(AppContext.globalContext)
    }


    override fun filterCard(cardFilterModel: CardFilterModel): Boolean {
        // True keeps the card. Type 2 is checked as a widget and type 3 against the quick engine.
        return when (cardFilterModel.cardType) {
            2 -> {
                checkWidgetCard(cardFilterModel, cardFilterModel.refreshCache)
            }

            3 -> {
                checkQuickEngineCard(
                    cardFilterModel.recallType,
                    cardFilterModel.packageName,
                    cardFilterModel.minPlatformVersion,
                    cardFilterModel.isFilterRecall
                )
            }
            //目前支持以上两种类型
            else -> {
                true
            }
        }
    }

    /**
     * 快应用组件可用性检查
     *
     * @param packageName 包名
     */
    @WorkerThread
    private fun checkQuickEngineCard(
        recallType: Int?,
        packageName: String?,
        minPlatformVersion: String?,
        isFilterRecall: Boolean
    ): Boolean {
        val context = AppContext.globalContext
        if (localQuickEngineVersion == 0L) { //第一次初始化，调一次
            localQuickEngineVersion = getQuickEngineVersion(context)
        }
        // A null minPlatformVersion skips the version check. Text that cannot be parsed becomes 0,
        // which a non-negative local version never falls below. Example: local 1100 with "1200"
        // returns false.
        val platformVersion =
            if (minPlatformVersion == null) null else try {
                minPlatformVersion.toLong()
            } catch (e: Throwable) {
                0L
            }
        Logger.d(
            TAG,
            "localQuickEngineVersionCode = $localQuickEngineVersion，platformVersion = " +
                    platformVersion
        )
        if (platformVersion != null && localQuickEngineVersion < platformVersion) {
            Logger.d(TAG, "quickEngineVersionCode = $localQuickEngineVersion")
            return false
        }
        // A recall app here is any package found in the scan-install map.
        val isRecallApp =
            packageName != null && scanInstallPathMap.containsKey(packageName)
        Logger.d(
            TAG,
            "CardFilterUtil cardFilterHag isRecallApp=$isRecallApp,packageName=$packageName"
        )
        if (recallType == 1) { //召回应用
            // For recall-type cards, a package outside the scan map, or a recall app that is
            // installed, passes only when isFilterRecall is false. A recall app that is not
            // installed passes.
            if (!isRecallApp) {
                return !isFilterRecall
            } else {
                if (HonorCardUtils.isExistOfApp(context, packageName)) { //对应的包名已安装
                    return !isFilterRecall
                }
            }
            return true
        }
        // Other cards pass when there is no package name or the package is not a recall app. A
        // recall app that is not installed is rejected.
        return packageName.isNullOrEmpty() || !isRecallApp || HonorCardUtils.isExistOfApp(
            context,
            packageName!!
        )
    }

    /**
     * Recall-type widget cards are dropped when isFilterRecall is set and the app is already
     * installed; otherwise they are checked against the scan-install archive. All other widget
     * cards use the cached installed-package check, where isRefreshCache forces a cache reset.
     */
    @WorkerThread
    private fun checkWidgetCard(cardFilterModel: CardFilterModel, isRefreshCache: Boolean): Boolean {
        Logger.d(TAG, "CardFilterUtil cardFilterWidget")
        val packageName = cardFilterModel.packageName
        val widgetClassName = cardFilterModel.widgetClassName
        val minVersionCode = cardFilterModel.minVersionCode
        val recallType = cardFilterModel.recallType
//        需要过滤召回入驱卡片
        return if (recallType == 1) {
            if (cardFilterModel.isFilterRecall
                && HonorCardUtils.isExistOfApp(
                    AppContext.globalContext,
                    packageName
                )
            ) {
                false
            } else {
                isScanInstallWidgetAvailable(
                    packageName,
                    AppContext.globalContext,
                    widgetClassName,
                    minVersionCode,
                    scanInstallPathMap
                )
            }
        } else {
            isWidgetAvailable(
                packageName,
                widgetClassName,
                minVersionCode,
                isRefreshCache,
                cardFilterModel.resource,
                cardFilterModel.needReportResource
            )
        }
    }

    /**
     * Reads the installed package with its receivers. It fails, in this order, when the package or
     * its receivers are missing, the app is disabled, its version is below minVersionCode, or no
     * receiver name equals widgetClassName. Each failure reports a FAILED_EXPOSURE event with its
     * code, but only when needReportResource is set. Example: minVersionCode 500 against installed
     * 480 reports 20004 and returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    fun checkWidgetExist(
        context: Context, packageName: String,
        widgetClassName: String, minVersionCode: Long?,
        operationResource: OperationResource?, needReportResource: Boolean
    ): Boolean {
        // query primary packages and widgets
        Logger.d(TAG, "checkWidgetExist packageName -> $packageName")
        val reportBean: HosUtils.HosReportBean? =
            if (needReportResource) HosUtils.HosReportBean() else null
        var packageInfo: PackageInfo? = null
        // A lookup failure, such as a package that is not installed, is only logged. The null
        // packageInfo then takes the missing-receivers branch below.
        try {
            packageInfo = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_RECEIVERS
            )
        } catch (ne: Exception) {
            Logger.e(TAG, "getPackageInfo failed! The reason is $ne")
        }

        if (packageInfo?.receivers == null) {
            Logger.d(TAG, "isWidgetAvailable check -> no widget found!")
            if (reportBean != null) {
                reportBean.code = "1003"
                HosUtils.reportSpecialEvent(
                    operationResource, reportBean,
                    "FAILED_EXPOSURE"
                )
            }
            return false
        }
        //应用被禁用时返回false
        if (!packageInfo.applicationInfo!!.enabled) {
            if (reportBean != null) {
                reportBean.code = "1003"
                HosUtils.reportSpecialEvent(
                    operationResource, reportBean,
                    "FAILED_EXPOSURE"
                )
            }
            return false
        }
        if (minVersionCode != null && packageInfo.longVersionCode < minVersionCode) {
            Logger.d(TAG, "isWidgetAvailable check -> version low!")
            if (reportBean != null) {
                reportBean.code = "20004"
                HosUtils.reportSpecialEvent(
                    operationResource, reportBean,
                    "FAILED_EXPOSURE"
                )
            }
            return false
        }

        var widgetProviderInfo: ActivityInfo? = null
        for (activityInfo in packageInfo.receivers) {
            if (activityInfo.name == widgetClassName) {
                widgetProviderInfo = activityInfo
                break
            }
        }

        return if (widgetProviderInfo == null) {
            Logger.d(TAG, "isWidgetAvailable widget provider not exist!")
            if (reportBean != null) {
                reportBean.code = "20005"
                HosUtils.reportSpecialEvent(
                    operationResource, reportBean,
                    "FAILED_EXPOSURE"
                )
            }
            false
        } else {
            true
        }
    }

    /**
     * Returns the cached PackageInfo for this path and flag when present. Otherwise it parses the
     * archive with getPackageArchiveInfo and stores the result if it is non-null.
     */
    private fun getArchivePackageInfo(
        path: String,
        flag: Int,
        packageManager: PackageManager
    ): PackageInfo? {
        return if (archivePackageInfoCache.contains(path + flag)) {
            archivePackageInfoCache[path + flag]
        } else {
            val packageInfo = packageManager.getPackageArchiveInfo(path, flag)
            if (packageInfo != null) {
                archivePackageInfoCache[path + flag] = packageInfo
            }
            packageInfo
        }

    }

    private fun getArchivePackageName(apkPath: String?, packageManager: PackageManager?): String? {
        if (apkPath == null || apkPath.isBlank() || packageManager == null) {
            return null
        }
        // Uses flag 0, so it shares a cache entry with getArchiveVersionCode.
        return getArchivePackageInfo(apkPath, 0, packageManager)?.packageName
    }

    /**
     * Reads the integer meta-data platformVersion of com.hihonor.quickengine. A missing package,
     * missing meta-data or any exception gives 0.
     */
    private fun getQuickEngineVersion(context: Context): Long {
        return try {
            val pm = context.packageManager
            val platformVersion = pm?.getApplicationInfo(
                "com.hihonor.quickengine",
                PackageManager.GET_META_DATA
            )?.metaData?.getInt("platformVersion")?.toLong()
            Logger.d(TAG, "CardFilter QuickEngine ->platformVersion $platformVersion")
            platformVersion ?: 0
        } catch (ne: java.lang.Exception) {
            Logger.e(TAG, ne)
            0
        }
    }

    /**
     * Adds package-to-path entries for scan-install archives to the shared scanInstallPathMap and
     * returns that same instance. Paths already present as values are skipped, and blank or
     * unreadable archives add nothing. A null context leaves the map unchanged.
     */
    private fun scanInstallPackages(context: Context?): HashMap<String, String?> {
        val apkPaths = getScanInstallList()
        Logger.d(TAG, "getScanInstallPkgMap paths=$apkPaths")
        if (apkPaths.isNullOrEmpty()) {
            Logger.d(TAG, "getScanInstallPkgMap paths is empty")
            scanInstallPathMap.clear()
            return scanInstallPathMap
        }
        val pm = context?.packageManager ?: return scanInstallPathMap
        for (path in apkPaths) {
            if (!scanInstallPathMap.containsValue(path)) {
                val packageName = getArchivePackageName(path, pm)
                if (packageName != null && !packageName.isBlank()) {
                    scanInstallPathMap[packageName] = path
                }
            }
            Logger.d(TAG, "getScanInstallPkgMap packagePathMap=$scanInstallPathMap")
        }
        return scanInstallPathMap
    }

    private fun getArchiveVersionCode(apkPath: String?, packageManager: PackageManager?): Long {
        if (apkPath == null || apkPath.isBlank() || packageManager == null) {
            return 0
        }
        // longVersionCode exists only from API 28; older releases fall back to the int
        // versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getArchivePackageInfo(apkPath, 0, packageManager)?.longVersionCode ?: 0
        } else {
            getArchivePackageInfo(apkPath, 0, packageManager)?.versionCode?.toLong() ?: 0
        }
    }

    private fun getArchiveReceivers(
        apkPath: String?,
        packageManager: PackageManager?
    ): Array<out ActivityInfo>? {
        // Uses GET_RECEIVERS, so its cache entry is separate from the flag-0 entry used for the
        // name and version.
        return if (apkPath == null || apkPath.isBlank() || packageManager == null) {
            null
        } else getArchivePackageInfo(apkPath, PackageManager.GET_RECEIVERS, packageManager)?.receivers
    }

    /**
     * Looks up the archive path for packageName in the given map and reports whether any receiver
     * in that archive has exactly className. No path, or an unreadable archive, gives false.
     */
    private fun isRecallAppContainsWidget(
        packageName: String?, context: Context?, className: String?,
        packagePathMap: HashMap<String, String?>
    ): Boolean {
        if (packageName == null
            || packageName.isBlank()
            || context == null
        ) {
            return false
        }
        val apkPath = packagePathMap[packageName]
        val pm = context.packageManager
        val receivers = getArchiveReceivers(apkPath, pm) ?: return false
        //查询receivers 中是否包含指定的类名
        for (receiver in receivers) {
            if (receiver.name == className) {
                return true
            }
        }
        return false
    }

    /**
     * A null map triggers a rescan. A package with no scan-install path is treated as an installed
     * app and must get FilterType.Valid from HonorCardUtils.isWidgetAvailable. A package with a
     * path passes only if the archive's version meets minVersionCode and the archive declares
     * className as a receiver.
     */
    fun isScanInstallWidgetAvailable(
        packageName: String?, context: Context?, className: String?, minVersionCode: String?,
        packagePathMap: HashMap<String, String?>?
    ): Boolean {
        if (packageName == null
            || packageName.isBlank()
            || context == null
        ) {
            return false
        }
        val pathMap = packagePathMap ?: scanInstallPackages(context)
        Logger.d(TAG, "isScanInstallApk pathMap=%s,packageName=%s", pathMap, packageName)
        val apkPath: String? = pathMap[packageName]
        return if (apkPath == null || apkPath.isBlank()) {
            val isInstallApp = HonorCardUtils.isWidgetAvailable(
                context, packageName,
                className, minVersionCode?.toLongOrNull()
            ) == HonorCardUtils.FilterType.Valid
            Logger.d(TAG, "isScanInstallApk is install app: $isInstallApp")
            isInstallApp
        } else {
            val versionCode = getArchiveVersionCode(apkPath, context.packageManager)
            // A non-numeric minVersionCode leaves the target at 0, so only the receiver check
            // matters. Example: "300" against an archive at 250 returns false.
            var targetVersionCode = 0L
            if (minVersionCode != null) {
                try {
                    targetVersionCode = minVersionCode.toLong()
                } catch (exception: NumberFormatException) {
                    Logger.d(TAG, "$minVersionCode is not num")
                }
            }
            if (targetVersionCode > versionCode) {
                return false
            }
            val isContaining =
                isRecallAppContainsWidget(packageName, context, className, pathMap)
            Logger.d(
                TAG,
                "isScanInstallApk recall app contain widget =$isContaining "
            )
            return isContaining
        }
    }

    /**
     * A cache hit returns true at once and reports nothing. On a miss it runs checkWidgetExist and
     * caches className on success. Empty package or class names fail at once with code 20014, and
     * an exception from the check fails with code 20015.
     */
    @SuppressLint("NewApi", "")
    fun isWidgetAvailable(
        packageName: String?,
        className: String?,
        minVersionCode: String?,
        flag: Boolean,
        operationResource: OperationResource?,
        needReportArgument: Boolean
    ): Boolean {
        val reportBean: HosUtils.HosReportBean? =
            if (needReportArgument) HosUtils.HosReportBean() else null
        if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
            if (reportBean != null) {
                reportBean.code = "20014"
                HosUtils.reportSpecialEvent(
                    operationResource, reportBean,
                    "FAILED_EXPOSURE"
                )
            }
            return false
        }
        val currentTime = SystemClock.elapsedRealtime()
        // The cache is reset when it is older than ten seconds, not yet created, or flag is true,
        // and a reset always leads to a full check. Example: after a reset at 0 s, the same class
        // hits at 4 s, and the first call after 10 s resets again.
        if (currentTime - lastCacheRefreshTime > CACHE_EXPIRY_TIME || recentWidgetPackages == null
            || flag
        ) {
            Logger.d(TAG, "isWidgetAvailable cached expired, refresh...$flag")
            if (recentWidgetPackages == null) {
                recentWidgetPackages = CopyOnWriteArrayList<String>()
            } else {
                recentWidgetPackages?.clear()
            }
            lastCacheRefreshTime = SystemClock.elapsedRealtime()
        } else {
            if (recentWidgetPackages?.contains(className) == true) {
                Logger.d(TAG, "isWidgetAvailable cached hit $className!")
                return true
            }
        }
        var minVersionCodeLong: Long? = null
        // A non-numeric value is dropped, and checkWidgetExist then applies no minimum version.
        if (minVersionCode != null) {
            try {
                val longValue = minVersionCode.toLong()
                minVersionCodeLong = longValue
            } catch (exception: NumberFormatException) {
                Logger.d(TAG, "$minVersionCode is not num")
            }
        }
        var checkWidgetExist = false
        try {
            checkWidgetExist = checkWidgetExist(
                AppContext.globalContext, packageName, className, minVersionCodeLong,
                operationResource, needReportArgument
            )
        } catch (ne: Exception) {
            Logger.e(TAG, "isWidgetAvailable false: $className not found ")
            if (reportBean != null) {
                reportBean.code = "20015"
                HosUtils.reportSpecialEvent(
                    operationResource, reportBean,
                    "FAILED_EXPOSURE"
                )
            }
        }
        if (checkWidgetExist) {
            recentWidgetPackages?.add(className)
        }
        return checkWidgetExist
    }

    /** The scan-installed packages with the paths of their archives (the search's recall filter). */
    fun getInstallPathMap(): HashMap<String, String?> = scanInstallPackages(AppContext.globalContext)

    /**
     * Entries may be null; scanInstallPackages skips them because getArchivePackageName returns
     * null for a null path.
     */
    fun getScanInstallList(): List<String?>? {
        return FrameworkUtils.getScanInstallList()
    }
}
