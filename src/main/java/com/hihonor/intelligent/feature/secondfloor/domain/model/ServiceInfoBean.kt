/*
 * Models one service entry decoded from JSON and exposes it through the IFastApp interface, mostly
 * by returning its own fields or fixed values. Its list of jump links, read from the "actionlist"
 * key, drives two methods. exposurePackageName looks only at the first link. moduleJump turns
 * every link into a ClickAction, dispatches them all in one call and reports the outcome to the
 * caller's listener with a Bundle.
 */
package com.hihonor.intelligent.feature.secondfloor.domain.model

import android.content.Context
import android.os.Bundle
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ClickActionDispatcher

@JsonClass(generateAdapter = true)
data class ServiceInfoBean(
    val serviceId: String?,
    val serviceName: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val brandName: String?,
    @field:Json(name = "actionlist")
    val skipUrls: List<SkipUrlsInfoBean>? = null,
    val id: String? = null,
    val weight: String? = null,
    val clientId: String? = null,
    val categoryId: String?,
    val pState: String? = null,
    val machineCodes: List<String>? = null
) : IFastApp {
    override fun serviceId(): String? {
        return serviceId
    }

    override fun icon(): String? {
        return picIconSmallUrl
    }

    override fun name(): String? {
        return serviceName
    }

    override fun brandName(): String? {
        return brandName
    }

    override fun category(): String {
        // A missing category becomes an empty string because this method's return type is
        // non-null.
        return categoryId ?: ""
    }

    /**
     * Reuses serviceId, so the identifier is null whenever serviceId is.
     */
    override fun uniqueIdentifier(): String? {
        return serviceId
    }

    override fun reqId(): String? {
        return null
    }

    override fun algoId(): String? {
        return null
    }

    override fun algoTraceId(): String? {
        return null
    }

    override fun recallChannel(): String? {
        // Returns a fixed "0" for every entry; unlike reqId and algoId, it is never null.
        return "0"
    }

    override fun cornerMarkIcon(): String? {
        return cornerMarkUrl
    }

    override fun isNeedShowDownloadIcon(): Boolean {
        return false
    }

    override fun isAppIconData(): Boolean {
        return false
    }

    /**
     * The result is non-empty only when the first link's package equals the literal compared
     * below; later links are never checked. Example: links with packages [another, that literal]
     * give "".
     */
    override fun exposurePackageName(): String {
        if (skipUrls.isNullOrEmpty()) {
            return ""
        }
        if (skipUrls[0].pkgName == "com.baidu.swan") {
            return "com.baidu.swan"
        }
        return ""
    }

    override fun moduleJump(context: Context?, listener: ((Boolean, Bundle) -> Unit)?) {
        // With no context or no links, nothing is dispatched and the listener still gets false
        // with an empty Bundle.
        if (context == null || skipUrls == null) {
            listener?.invoke(false, Bundle())
            return
        }

        // All links go to a single dispatch call in list order, labelled with serviceName; the
        // returned isSuccess code chooses the branch below.
        ClickActionDispatcher().dispatch(
            skipUrls.map { toClickAction(it) }.toMutableList() as ArrayList<ClickAction>,
            context,
            serviceName
        ).let { jumpResult ->
            // 0: success, 1 and 2: failure
            when (jumpResult.isSuccess) {
                0 -> {
                    Logger.d(TAG, "start other send page success")
                    // On success the Bundle carries this app's own package as media_pkg, plus the
                    // package and landing page reported in the dispatch result.
                    listener?.invoke(true, Bundle().apply {
                        putString("media_pkg", context.applicationContext.packageName)
                        putString("dist_pkg", jumpResult.packageName)
                        putString("landing_page", jumpResult.landingPage)
                    })
                }

                // Both failure codes give the same empty Bundle; a code other than 0, 1 or 2
                // matches no branch, so the listener is not called.
                1,
                2 -> {
                    Logger.d(TAG, "start other send page fail")
                    listener?.invoke(false, Bundle())
                }
            }
        }
    }

    override fun appName(): String? = null

    /**
     * The icon resource is the URL string itself, the same value icon() returns.
     */
    override fun getIconResource(): Any? = picIconSmallUrl

    override fun pkgName(): String? = null

    override fun multiChannel(): String? = null

    /** A featured service has no multi-channel source to reset. */
    override fun resetMultiChannel(param: String) {
    }

    override fun bannerUid(): String? = null

    override fun adId(): String? = null

    override fun resourceType(): String? = null

    override fun isDownloadRecommend(): Boolean = false

    override fun eventTime(): Long? = null

    companion object {
        private const val TAG = "ServiceInfoBean"
    }
}

/** The click action of one of the service's jump links. */
private fun toClickAction(skipUrl: SkipUrlsInfoBean): ClickAction = ClickAction(
    actionType = skipUrl.actionType,
    deeplink = skipUrl.deepLink,
    pkgName = skipUrl.pkgName,
    appName = skipUrl.appName,
    sdkAction = skipUrl.sdkAction,
)
