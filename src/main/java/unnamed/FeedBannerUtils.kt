/*
 * Opens the target of a feed banner and reports how the jump went. openUrls tries a banner's
 * native, quick-app and H5 links in that order through jumpToTarget. jumpToTarget checks native
 * deeplinks, sends feed-scheme links for this app's own host to openDeepLinkInHiFeed, and passes
 * everything else to openUrl as an ACTION_VIEW intent. In-feed links are turned into a Bundle by
 * buildBundle, which then either pages the shared main feed ViewPager to a category found by
 * findGoToPagePosition, starts a detail activity, or goes to the main manager's channel dispatch;
 * handleBackToPage pages back afterwards. Outcomes go to the banner trackers as 0 for success, -1
 * for failure, or the negative error codes declared here.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.ui.dailynews.DailyNewsReportsActivity
import com.hihonor.feed.ui.olympics.OlympicsDetailActivity
import com.hihonor.feed.ui.page.base.FeedPageCallback
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

/**
 * FeedBannerUtils
 */
object FeedBannerUtils {
    private const val TAG = "FeedBannerUtils"
    /**
     * Status codes passed to FeedBannerTrackManager.reportDownloadProgress: -2 when a link is
     * missing or has no scheme or host, -3 when the target package is not installed.
     */
    private const val REPORT_ERROR_DEEPLINK_PARAM = -2
    private const val REPORT_ERROR_NOT_INSTALL = -3

    /**
     * 判断包名是否存在
     *
     * @param packageName
     * @return boolean
     */
    fun isPackageInstalled(packageName: String): Boolean {
        var installed = false
        try {
            val packageManager = getServiceCoreGlobalContext().packageManager
            Logger.d(TAG, "packageManager: $packageManager")
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next lines means the package exists; other exceptions are not caught here and reach
            // the caller.
            packageManager.getPackageInfo(packageName, 0)
            Logger.d(TAG, "packageManager getPackageInfo")
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }
        return installed
    }

    /**
     * Analyzes and extracts key parameters from the deeplinks url to construct parameters(Bundle) required for internal navigation.
     *
     * @param uri deeplinks url
     * @return Bundle
     */
    fun buildBundle(uri: Uri): Bundle {
        // Each value is copied from the deeplink query into the bundle under the same key. One try
        // wraps all the steps, so an exception (for example while decoding) is logged and the
        // bundle comes back with only the keys stored before it, and without isFromOutSide.
        val houye = Bundle()
        try {
            Logger.d(TAG, "buildBundle---$uri")
            Logger.d("buildBundle---" + uri)
            // 拿到来源渠道
            val channel = UriParamReader.getQueryParam(uri, "channel")
            // 根据渠道得到sessionStartMode
            val sessionStartMode = SessionStartHelper.normalizeChannel(channel)
            houye.putString("channel", channel)
            houye.putString("sessionStartMode", sessionStartMode)
            // 获取uri中url, cdn参数并解码
            val url = URLDecoder.decode(UriParamReader.getQueryParam(uri, "url"), "UTF-8")
            val cdn = URLDecoder.decode(UriParamReader.getQueryParam(uri, "cdn"), "UTF-8")
            houye.putString("url", url)

            houye.putString("honorInfoId", UriParamReader.getQueryParam(uri,"honorInfoId"))
            houye.putString("extInfo", UriParamReader.getQueryParam(uri, "extInfo"))
            houye.putString("cdn", cdn)
            // 获取返回时所在页面信息
            val backToPage = uri.getQueryParameter("backToPage")
            // A backToPage that is not an integer, such as abc, gives null and is left out of the
            // bundle, so handleBackToPage later finds no key and does nothing.
            val page = backToPage?.toIntOrNull()
            Logger.d(TAG, "buildBundle backToPage: $page")
            Logger.d(TAG, "buildBundle backToPage != null")
            page?.let { houye.putInt("backToPage", it) }
            Logger.d(TAG, "buildBundle backToPage: $page")
            // 获取data_path数据
            houye.putString("data_path", uri.path)
            // 获取跳转时所在页面信息
            val goToPage = uri.getQueryParameter("goToPage")
            Logger.d(TAG, "buildBundle goToPage: $goToPage")
            // goToPage is stored raw, still as the JSON text that isValidGoToPage and
            // openDeepLinkInHiFeed parse later.
            if (goToPage != null) {
                houye.putString("goToPage", goToPage)
            }
            // 表示是从外部进行跳转
            houye.putBoolean("isFromOutSide", true)
        } catch (e: Exception) {
            Logger.e(TAG, "deepLink URLDecoder error $e")
        }
        return houye
    }

    /**
     * 根据分类type或id从已有的一级页面中找到目标页面
     *
     * @param feedPages  页面列表
     * @param goToPage   跳转的页面信息
     * @param goToPageId 要跳转的页面id或type
     * @return 页面位置
     */
    fun findGoToPagePosition(
        feedPages: List<FeedPageCallback>,
        goToPage: String,
        goToPageId: String
    ): Int {
        Logger.d(TAG, "findGoToPagePosition: goToPage: $goToPage")
        // Only the two lookup modes are supported; any other goToPageId returns -1 without
        // scanning the pages.
        if (goToPageId != "categoryCode" && goToPageId != "categoryType") {
            return -1
        }
        // 只保存第一次找到的目标页面位置
        var jumpPosition = -1
        //如果是分类ID
        if (goToPageId == "categoryCode") {
            // 遍历所有页面，找到要跳转到的页面位置
            for ((index, feedPage) in feedPages.withIndex()) {
                // The loop visits every page even after a hit, and the jumpPosition == -1 check
                // keeps the first match, so with category ids [a, b, b] and goToPage b the result
                // is 1.
                Logger.d(TAG, "findGoToPagePosition categoryCode index: $index")
                // 目标页面没找到时，并且该页面为要找的页面则保存当前位置
                if (jumpPosition == -1 && feedPage.getCategoryId() == goToPage) {
                    jumpPosition = index
                    Logger.d(TAG, "findBackToPagePosition categoryCode jumpPosition: $index")
                }
            }
            //如果是分类类型
        } else if (goToPageId == "categoryType") {
            // Here goToPage is parsed as an Int and compared with each page's category type, e.g.
            // 5 against types [1, 5, 5] gives 1; an empty page list gives -1.
            for ((index, feedPage) in feedPages.withIndex()) {
                Logger.d(TAG, "findGoToPagePosition categoryType index: $index")
                // 目标页面没找到时，并且该页面为要找的页面则保存当前位置
                if (jumpPosition == -1 && feedPage.getCategoryType() == goToPage.toIntOrNull()) {
                    jumpPosition = index
                    Logger.d(TAG, "findBackToPagePosition categoryType jumpPosition: $index")
                }
            }
        }
        return jumpPosition
    }

    /**
     * 判断uri中goToPage参数是否有效
     *
     * @param goToPage 要跳转的页面信息
     * @return boolean
     */
    fun isValidGoToPage(goToPage: String?): Boolean {
        Logger.d(TAG, "isValidGoToPage,goToPage:$goToPage")
        // Null or empty text is rejected before parsing, and malformed JSON turns into false
        // through the JSONException catch below.
        if (goToPage.isNullOrEmpty()) return false

        return try {
            val json = JSONObject(goToPage)
            // 如果goToPage字段中包含type和value字段
            val hasType = json.has("type")
            val hasValue = json.has("value")
            if (!hasType || !hasValue) {
                return false
            }
            // For categoryCode, value must itself be a string holding a JSON object with a
            // categoryId key, e.g. {"categoryId":"12"}. For categoryType any non-empty value
            // passes, even one that is not a number.
            when (json.getString("type")) {
                // 目前仅支持分类代码和分类类型两种
                "categoryCode" -> {
                    val categoryInfo = JSONObject(json.getString("value"))
                    return categoryInfo.has("categoryId")
                }

                "categoryType" -> return json.getString("value").isNotEmpty()
                else -> return false
            }
        } catch (e: JSONException) {
            false
        }
    }

    /**
     * Pages the main feed ViewPager to the first page whose category type equals the Int
     * backToPage extra, e.g. 3 selects the first page of type 3. Nothing happens when the key is
     * absent, no page matches, or the ViewPager is null.
     */
    fun handleBackToPage(intent: Intent) {
        // 如果需要返回时页面信息不为空，则获取当前页面位置，并直接将翻页到目标位置
        val backToPage = intent.extras?.takeIf { it.containsKey("backToPage") }?.getInt("backToPage")
        if (backToPage != null) {
            Logger.d(TAG, "openDeepLinkInHiFeed backToPage: $backToPage")
            val mainManager = AppSettings.mainManager
            // 返回的页面按分类类型查找
            val jumpPosition = findGoToPagePosition(mainManager.feedPages, "$backToPage", "categoryType")
            Logger.d(TAG, "openDeepLinkInHiFeed goToPage:" + "categoryType")
            if (jumpPosition != -1) {
                Logger.d(TAG, "findGoToPagePosition jumpPosition:$jumpPosition")
                mainManager.feedViewPager?.setCurrentItem(jumpPosition)
            }
        }
    }

    /**
     * Jumps to the target link and reports the result
     *
     * @param context Link jump context
     * @param url Links to jump to
     * @param pkgName Package name of the target application
     * @param linkType Hyperlink type：  h5：1，native：2，quickApp：3
     * @param item Banner item to report for
     * @return is jump success
     */
    @Throws(JSONException::class)
    fun jumpToTarget(
        context: Context,
        url: String?,
        pkgName: String?,
        linkType: Int,
        item: FeedBannerItem
    ): Boolean {
        if (!url.isNullOrEmpty()) {
            // Only native links (linkType 2) are checked for scheme, host and installed package;
            // H5 and quick-app links go straight to openUrl.
            if (linkType == 2) {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host
                // A link without a scheme or host, such as a bare path, is reported with -2 before
                // any jump is tried.
                if (scheme == null || host == null) {
                    Logger.d(TAG, "deeplink: $url is invalid")
                    FeedBannerTrackManager
                        .reportDownloadProgress(item, linkType, REPORT_ERROR_DEEPLINK_PARAM)
                    return false
                } else if (scheme == "feed" && host == "com.hihonor.hiboard") {
                    // 本应用的deeplink在信息流内打开
                    val flag = openDeepLinkInHiFeed(uri, item.infoClass)
                    // Feed-scheme links for this app's own host were handled inside the app by the
                    // call above, so their result is tracked here and the package check and
                    // openUrl below are skipped.
                    if (flag) {
                        TrackEventManager.trackBannerDeeplink(item, linkType, 0)
                        return true
                    } else {
                        TrackEventManager.trackBannerDeeplink(item, linkType, -1)
                        return false
                    }
                }
                // A null pkgName counts as installed, so the link opens without a package check,
                // and openUrl then gets an empty name and sets no package.
                val installed = pkgName?.let { isPackageInstalled(pkgName) } ?: true
                Logger.d(TAG, "pkgInstalled: $installed")
                if (!installed) {
                    Logger.d(TAG, "app $linkType is not installed")
                    FeedBannerTrackManager
                        .reportDownloadProgress(item, linkType, REPORT_ERROR_NOT_INSTALL)
                    return false
                }
            }
            // The deeplink track gets 0 for success and -1 for failure, the same codes as the in-feed
            // branch.
            val jumpResult = openUrl(context, url, linkType, pkgName.orEmpty())
            Logger.d(TAG, "success: $jumpResult")
            if (jumpResult) {
                Logger.d(TAG, "Jump to $linkType Url successfully")
                TrackEventManager.trackBannerDeeplink(item, linkType, 0)
            } else {
                Logger.d(TAG, "Jump to $linkType Url failed")
                TrackEventManager.trackBannerDeeplink(item, linkType, -1)
            }
            return jumpResult
        } else {
            return false
        }
    }

    @Throws(JSONException::class)
    fun openDeepLinkInHiFeed(uri: Uri, infoClass: String?): Boolean {
        // The same deeplink bundle fills both the in-feed intent used for dispatch and backToPage
        // handling and the detail activity intents; OriginalInfoClass is only added to the in-feed
        // intent.
        val bundle = buildBundle(uri)
        val intent = Intent()
        intent.putExtras(bundle)
        if (infoClass != null) {
            intent.putExtra("OriginalInfoClass", infoClass)
        }
        Logger.d(TAG, "openDeepLinkInHiFeed goToPage: " + intent.extras?.getString("goToPage"))
        Logger.d(TAG, "openDeepLinkInHiFeed backToPage: " + intent.extras?.getInt("backToPage"))
        // 主页面时根据goToPage翻页到目标位置
        if (uri.path == "/main") {
            // On the /main path the result depends only on paging: it is true only when goToPage
            // is valid and names a loaded page, and neither handleDispatchChannel nor
            // handleBackToPage is reached.
            val goToPage = intent.extras?.getString("goToPage")
            if (isValidGoToPage(goToPage)) {
                val jsonObject = JSONObject(goToPage)
                val type = jsonObject.getString("type")
                var value = jsonObject.getString("value")
                // For categoryCode the value is a nested JSON string, so categoryId is taken out
                // of it, e.g. {"categoryId":"12"} becomes 12 and is matched against page category
                // ids.
                if (type == "categoryCode") {
                    value = JSONObject(value).getString("categoryId")
                }
                if (!value.isNullOrEmpty()) {
                    val mainManager = AppSettings.mainManager
                    val jumpPosition = findGoToPagePosition(mainManager.feedPages, value, type)
                    Logger.d(TAG, "openDeepLinkInHiFeed goToPage:$value,jumpPosition:$jumpPosition")
                    if (jumpPosition != -1) {
                        Logger.d(TAG, "findGoToPagePosition jumpPosition:$jumpPosition")
                        mainManager.feedViewPager?.setCurrentItem(jumpPosition)
                        return true
                    }
                }
            }
            return false
        } else {
            // The two detail paths start their activity from the global context with
            // FLAG_ACTIVITY_NEW_TASK, apply backToPage, and report success without waiting for the
            // activity; any other path falls through this when.
            when (uri.path) {
                "/olympics" -> {
                    val activityIntent = Intent(getServiceCoreGlobalContext(), OlympicsDetailActivity::class.java)
                    activityIntent.putExtras(bundle)
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    SystemUiHelper.startActivityWithAnimation(getServiceCoreGlobalContext(),
                        activityIntent, 0x020A0008, 0x020A0010
                    )
                    handleBackToPage(intent)
                    return true
                }
                "/dailyNewsV1" -> {
                    val activityIntent = Intent(getServiceCoreGlobalContext(), DailyNewsReportsActivity::class.java)
                    activityIntent.putExtras(bundle)
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    SystemUiHelper.startActivityWithAnimation(getServiceCoreGlobalContext(),
                        activityIntent, 0x020A0008, 0x020A0010
                    )
                    handleBackToPage(intent)
                    return true
                }
            }
        }
        // Paths other than /main, /olympics and /dailyNewsV1 are handed to the main manager's
        // channel dispatch with the whole intent, and its return value becomes the jump result.
        val intentFlag = AppSettings.mainManager.handleDispatchChannel(intent, true)
        handleBackToPage(intent)
        return intentFlag
    }

    /**
     * Jumps to the target link
     *
     * @param context Link jump context
     * @param url Links to jump to
     * @param linkType Hyperlink type：  h5：1，native：2，quickApp：3
     * @param pkgName The package name needs to be verified when the native application jumps
     * @return is jump success
     */
    @SuppressLint("ActivityDetector")
    fun openUrl(
        context: Context,
        url: String,
        linkType: Int,
        pkgName: String
    ): Boolean {
        var isSuccess = false
        try {
            // Any failure while building or starting the intent, such as no activity able to
            // handle the link, is caught and gives false.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            Logger.d(TAG, "intent: $intent, url: $url")
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // flag is set only when the caller passes the global context, and other contexts keep
            // the default flags.
            if (context == getServiceCoreGlobalContext()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // 原生应用跳转时限定包名
            if (linkType == 2) {
                Logger.d(TAG, "The package name needs to be verified when the native application jumps")
                // An empty pkgName becomes null, which leaves the intent unrestricted, so any app
                // that handles the link may open it.
                intent.setPackage(pkgName.ifEmpty { null })
                Logger.d(TAG, "pkgName: $pkgName")
            }
            context.startActivity(intent)
            isSuccess = true
        } catch (e: Exception) {
            isSuccess = false
            Logger.e(TAG, "openUrl Exception: $e")
        }
        return isSuccess
    }

    /**
     * Tries native (2), then quick-app (3), then H5 (1) links and returns at the first jump that
     * succeeds. A missing link is reported with -2 for its type and the next one is tried, so a
     * banner with only an H5 link reports two -2 codes before opening it. If every attempt fails,
     * the function just ends.
     */
    fun openUrls(context: Context, item: FeedBannerItem) {
        try {
            // The SDK session is stopped before leaving the feed unless the main page is in
            // full-screen state; a null state value counts as not full screen.
            val isFullScreen = AppSettings.mainManager.getFullScreenState().value == true
            Logger.d(TAG, "openUrls1,isFullScreen:$isFullScreen")
            if (!isFullScreen) {
                SdkStateHolder.sessionManager?.stop()
            }
            if (!item.nativeParamDeeplink.isNullOrEmpty()) {
                Logger.d(TAG, "nativeUrl is not NullOrEmpty")
                val nativeResult = jumpToTarget(
                    context, item.nativeParamDeeplink,
                    item.nativeParamPkgName, 2, item
                )
                if (nativeResult) {
                    Logger.d(TAG, "nativeUrl jump successfully")
                    return
                }
            } else {
                Logger.d(TAG, "nativeUrl is NullOrEmpty")
                FeedBannerTrackManager.reportDownloadProgress(
                    item, 2,
                    REPORT_ERROR_DEEPLINK_PARAM
                )
            }
            if (!item.quickAppParamDeeplink.isNullOrEmpty()) {
                Logger.d(TAG, "quickAppUrl is not NullOrEmpty")
                val quickAppResult = jumpToTarget(
                    context, item.quickAppParamDeeplink,
                    item.quickAppParamPkgName, 3, item
                )
                if (quickAppResult) {
                    Logger.d(TAG, "quickAppUrl jump successfully")
                    return
                }
            } else {
                Logger.d(TAG, "quickAppUrl is NullOrEmpty")
                FeedBannerTrackManager.reportDownloadProgress(
                    item, 3,
                    REPORT_ERROR_DEEPLINK_PARAM
                )
            }
            if (!item.h5ParamDeeplink.isNullOrEmpty()) {
                Logger.d(TAG, "h5Url is not NullOrEmpty")
                // H5 links pass an empty package name, which jumpToTarget and openUrl only use for
                // native links.
                val h5Result = jumpToTarget(
                    context, item.h5ParamDeeplink, "", 1, item
                )
                if (h5Result) {
                    Logger.d(TAG, "h5Url jump successfully")
                    return
                }
            } else {
                Logger.d(TAG, "h5Url is NullOrEmpty")
                FeedBannerTrackManager.reportDownloadProgress(
                    item, 1,
                    REPORT_ERROR_DEEPLINK_PARAM
                )
            }
        } catch (e: Exception) {
            // Any exception, including JSONException from jumpToTarget, ends the fallback chain
            // and is reported with -1 for both link type and status.
            Logger.e(TAG, "openUrls Exception:$e")
            FeedBannerTrackManager
                .reportDownloadProgress(item, -1, -1)
        }
    }
}
