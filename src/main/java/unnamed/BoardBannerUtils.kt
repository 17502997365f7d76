/*
 * Opens a feed banner's link by trying a native-app link, a quick-app link and an H5 link in turn,
 * stopping at the first one that starts, and records each outcome through TrackManager or
 * FeedBannerTrackManager. openBannerLinks sets the order, jumpToBannerUrl checks one link and
 * records its result, and openUrl fires the ACTION_VIEW intent. Native links (appType 2) get extra
 * checks: they need a scheme and a host, in-feed links go to FeedBannerUtils instead of an intent,
 * and a named package must be installed.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

object BoardBannerUtils {

    private const val TAG = "BoardBannerUtils"


    /**
     * Asks the package manager for the package with flags 0. A found package gives true and
     * NameNotFoundException gives false, while any other exception reaches the caller.
     */
    fun isPackageInstalled(packageName: String): Boolean {
        val installed = try {
            val packageManager = getServiceCoreGlobalContext().packageManager
            Logger.d(TAG, "packageManager: $packageManager")
            packageManager.getPackageInfo(packageName, 0)
            Logger.d(TAG, "packageManager getPackageInfo")
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return installed
    }

    @SuppressLint("ActivityDetector")
    fun openUrl(context: Context, url: String, appType: Int, pkgName: String): Boolean {
        val success = try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            Logger.d(TAG, "intent: $intent, url: $url")
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is set when the caller passes the global context. An activity context keeps
            // the launch in its own task.
            if (context == getServiceCoreGlobalContext()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // For appType 2 a non-empty pkgName binds the intent, so only that package can resolve it.
            if (appType == 2) {
                Logger.d(
                    TAG,
                    "The package name needs to be verified when the native application jumps"
                )
                intent.setPackage(pkgName.ifEmpty { null })
                Logger.d(TAG, "pkgName: $pkgName")
            }
            // Any exception here, such as no activity resolving the intent, is caught below and
            // becomes false instead of reaching jumpToBannerUrl.
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Logger.e(TAG, "openUrl Exception: $e")
            false
        }
        return success
    }


    /**
     * Tries one link, records the outcome and returns true only when the link was opened. A null
     * or empty url returns false with nothing recorded, because openBannerLinks records the empty
     * case itself. Example: a native link with no host records code -2 and returns false without
     * firing an intent.
     */
    fun jumpToBannerUrl(
        context: Context,
        url: String?,
        pkgName: String?,
        appType: Int,
        item: FeedBannerItem
    ): Boolean {
        if (!url.isNullOrEmpty()) {
            if (appType == 2) {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host
                if (scheme == null || host == null) {
                    TrackManager.getInstance().trackDeeplinkResult(item, appType, -2)
                    return false
                }
                // 一方APP跳转，走Hi卡片自己的跳转逻辑
                if (scheme == "feed" && host == "com.hihonor.hiboard") {
                    // In-feed links bypass openUrl and the install check, and their result goes to
                    // FeedBannerTrackManager with code 0 or -1.
                    val deeplinkSuccessed =
                        FeedBannerUtils.openDeepLinkInHiFeed(uri, item.infoClass)

                    if (deeplinkSuccessed) {
                        FeedBannerTrackManager
                            .trackDownloadResult(item, appType, 0, SuccessFeedbackReporter)
                        return true
                    } else {
                        FeedBannerTrackManager
                            .trackDownloadResult(item, appType, -1, FailureFeedbackReporter)
                        return false
                    }
                }
                // A null pkgName counts as installed, so the intent is tried without a package. A
                // named package that is missing records -3 and stops here.
                val pkgInstalled = pkgName?.let { isPackageInstalled(it) } ?: true
                Logger.d(TAG, "pkgInstalled: $pkgInstalled")
                if (!pkgInstalled) {
                    Logger.d(TAG, "app $appType is not installed")
                    TrackManager.getInstance().trackDeeplinkResult(item, appType, -3)
                    return false
                }
            }
            // Quick-app and H5 links (appType 3 and 1) skip the checks above and come straight
            // here. A null pkgName becomes empty, which openUrl leaves unbound.
            val success = openUrl(context, url, appType, pkgName.orEmpty())
            Logger.d(TAG, "success: $success")
            // Success and failure are reported with codes 0 and -1 through different reporter
            // objects, and each of them calls trackBannerClick.
            if (success) {
                Logger.d(TAG, "Jump to $appType Url successfully")
                FeedBannerTrackManager
                    .trackDownloadResult(item, appType, 0, JumpSuccessReporter)
            } else {
                Logger.d(TAG, "Jump to $appType Url failed")
                FeedBannerTrackManager
                    .trackDownloadResult(item, appType, -1, JumpFailureReporter)
            }
            return success
        } else {
            return false
        }
    }

    // 依次尝试原生应用、快应用、H5 链接
    fun openBannerLinks(context: Context, item: FeedBannerItem) {
        // A stage that fails falls through to the next one, so one click can record up to three
        // results; only a successful jump returns early. An empty link records -2 under its own
        // appType without being tried.
        try {
            // 是否跳转应用
            when {
                !item.nativeParamDeeplink.isNullOrEmpty() -> {
                    Logger.d(TAG, "nativeUrl is not NullOrEmpty")
                    val success = jumpToBannerUrl(
                        context,
                        item.nativeParamDeeplink,
                        item.nativeParamPkgName,
                        2,
                        item
                    )
                    if (success) {
                        Logger.d(TAG, "nativeUrl jump successfully")
                        return
                    }
                }

                else -> {
                    Logger.d(TAG, "nativeUrl is NullOrEmpty")
                    TrackManager.getInstance().trackDeeplinkResult(
                        item, 2, -2
                    )
                }
            }

            when {
                !item.quickAppParamDeeplink.isNullOrEmpty() -> {
                    Logger.d(TAG, "quickAppUrl is not NullOrEmpty")
                    val success = jumpToBannerUrl(
                        context,
                        item.quickAppParamDeeplink,
                        item.quickAppParamPkgName,
                        3,
                        item
                    )
                    if (success) {
                        Logger.d(TAG, "quickAppUrl jump successfully")
                        return
                    }
                }

                else -> {
                    Logger.d(TAG, "quickAppUrl is NullOrEmpty")
                    TrackManager.getInstance().trackDeeplinkResult(
                        item, 3, -2
                    )
                }
            }

            when {
                !item.h5ParamDeeplink.isNullOrEmpty() -> {
                    Logger.d(TAG, "h5Url is not NullOrEmpty")
                    // H5 links pass an empty package, so openUrl never binds their intent to a
                    // package.
                    val success = jumpToBannerUrl(
                        context,
                        item.h5ParamDeeplink,
                        "",
                        1,
                        item
                    )
                    if (success) {
                        Logger.d(TAG, "h5Url jump successfully")
                        return
                    }
                }

                else -> {
                    Logger.d(TAG, "h5Url is NullOrEmpty")
                    TrackManager.getInstance().trackDeeplinkResult(
                        item, 1, -2
                    )
                }
            }
        } catch (e: Exception) {
            // An exception from any stage ends the chain. It is recorded with appType -1 and code
            // -1 rather than under the stage's own appType.
            Logger.e(TAG, "openUrls Exception:$e")
            TrackManager.getInstance().trackDeeplinkResult(item,  -1, -1)
        }
    }
}
