/*
 * Decides whether service cards and their click actions can be shown, and marks a rejected card
 * with a filter reason rather than removing it from its list. validateResources sends each card,
 * by wrapper type, to one of three checks. Those checks look at name and icon fields first, then
 * at download or recall ability, and last fall back to asking whether any click action is usable.
 * The action checks ask AppResolveCache whether apps and deep links resolve, and ask
 * ConfigManager2 about media support. Each check stops at its first failure, so one pass gives a
 * card at most one reason.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.NumberUtils

object ClickResourceValidator {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ClickResourceValidator
        get() = this

    fun isValidClickAction(clickAction: ClickAction): Boolean {
        val versionCode = clickAction.minVersionCode
        // A blank, non-numeric or negative minimum version is ignored
        val minVersionCode = if (versionCode != null && versionCode.isBlank()) {
            null
        } else {
            versionCode.takeIf { (NumberUtils.toLongSafely(it) ?: -1L) >= 0L }
        }

        // The checks run in order and the first failure wins: the package, with its optional
        // minimum version, must resolve, then the deep link must be non-blank and must resolve as
        // well.
        return when {
            !AppResolveCache.instance.isAppExist(clickAction.pkgName, minVersionCode) -> {
                AppLogger.error("校验资源包名是否存在：false(${clickAction.pkgName})")
                false
            }

            clickAction.deepLink.isBlank() -> {
                AppLogger.error("deepLink为空")
                false
            }

            !AppResolveCache.instance.isAppExist(clickAction.deepLink) -> {
                AppLogger.error("校验资源dpi是否可用：false(${clickAction.deepLink})")
                false
            }

            else -> {
                true
            }
        }
    }


    fun validateAppName(ni: ServiceCard) {
        AppLogger.error("validateAppIcon: ${ni.name()}")
        // 校验应用名称
        if (ni.name().isBlank()) {
            AppLogger.error("应用名称为空 ${ni.subtitle}")
            ni.setExposeFailedReason(FilterReason.NAME_IS_BLANK)
            return
        }
        // Reached only with a non-blank name; if the package has no available deep link, the card
        // is treated as an app that is not installed.
        if (!AppResolveCache.instance.checkDpAvailable(ni.packageName())) {
            AppLogger.error("校验资源dpi是否可用：${ni.subtitle}")
            ni.setExposeFailedReason(FilterReason.APP_NOT_INSTALL)
            return
        }
    }

    //运营服务资源置空原因校验
    fun validateWebIcon(ni: ServiceCard) {
        // Runs the same name and icon checks as validateOperationIcon, without the distribution
        // index rule, then the same download and deep-link steps.
        AppLogger.error("validateOperatingAccount: ${ni.name()}")
        if (ni.name().isBlank()) {
            AppLogger.error("${ni.subtitle} 应用名称为空")
            ni.setExposeFailedReason(FilterReason.NAME_IS_BLANK)
            return
        }
        if (ni.logoUrl.isBlank()) {
            AppLogger.error("${ni.subtitle} 应用图标为空")
            ni.setExposeFailedReason(FilterReason.ICON_URL_IS_BLANK)
            return
        }
        if (checkDownloadRecall(ni)) return
        checkDeepLinkFallback(ni)
    }

    /**
     * Acts only when no click action passes hasValidActions. A card offering a PKG action on a
     * device without media support is then tagged as a compatibility failure, and any other card
     * as an unavailable deep link. A null media-support answer counts as unsupported here.
     */
    fun checkDeepLinkFallback(ni: ServiceCard) {
        if (!hasValidActions(ni.clickActions)) {
            AppLogger.error("${ni.subtitle} deepLink兜底")
            val hasMedia = ni.clickActions.firstOrNull {
                it.actionType == AppSourceType.PKG.code
            }?.let { true } ?: false
            val supportsMedia = ConfigManager2.getInstance().isMediaSupported() == true
            if (hasMedia && !supportsMedia) {
                AppLogger.error("不支持，过滤 ")
                ni.setExposeFailedReason(FilterReason.FILTER_COMPATIBILITY)
            } else {
                ni.setExposeFailedReason(FilterReason.DEEPLINK_UNAVAILABLE)
            }
            return
        }
    }


    fun isPackageActionValid(action: ClickAction): Boolean {
        return when {
            // Only an explicit false rejects here; a null answer moves on to the package check.
            ConfigManager2.getInstance().isMediaSupported() == false -> {
                AppLogger.error("不支持，过滤")
                return false
            }

            !AppResolveCache.instance.checkDpAvailable(
                action.pkgName
            ) -> false

            else -> true
        }
    }

    fun isRpkActionValid(action: ClickAction): Boolean {
        return when {
            action.deepLink.isBlank() -> {
                AppLogger.error("deepLink为空")
                false
            }

            !AppResolveCache.instance.isAppExist(action.deepLink) -> {
                AppLogger.error("校验RPK是否可用：${action.deepLink}")
                false
            }

            else -> true
        }
    }


    fun isWebActionValid(action: ClickAction): Boolean {
        return when {
            action.deepLink.isBlank() -> {
                AppLogger.error("deepLink为空")
                false
            }

            else -> true
        }
    }

    fun isSdkActionValid(action: ClickAction): Boolean {
        val type = action.parameters?.type
        // Rejecting a missing or empty type first means parameters is known to be non-null below,
        // which is what makes the !! there hold.
        if (type.isNullOrEmpty()) {
            AppLogger.error("服务元数SDK类型为空")
            return false
        }

        // SDK类型为0且appId为空时视为无效
        if (type.toIntOrNull() == 0 && action.parameters!!.appId.isBlank()) {
            AppLogger.error("SDK类型为0时，appId不能为空")
            return false
        }

        // 检查DP是否可用
        if (!AppResolveCache.instance.checkDpAvailable(action.pkgName)) {
            AppLogger.error("校验DP是否可用：${action.pkgName}")
            return false
        }

        return true
    }

    fun hasValidActions(list: List<ClickAction>): Boolean {
        AppLogger.error("hasValidActions=======> ")

        // Actions with a blank type are dropped first; if none remain, the list counts as having
        // no valid action.
        val validActions = list
            .filter { !it.actionType.isBlank() }

        if (validActions.isEmpty()) return false

        // One passing action is enough. Types outside the five listed, PRESET among them, never
        // count as valid here, even though ClickHandlerFactory builds a handler for PRESET.
        return validActions.any { action ->
            when (action.actionType) {
                AppSourceType.WEB.code -> isWebActionValid(action)
                AppSourceType.APK.code -> isValidClickAction(action)
                AppSourceType.RPK.code -> isRpkActionValid(action)
                AppSourceType.SDK.code -> isSdkActionValid(action)
                AppSourceType.PKG.code -> isPackageActionValid(action)
                else -> false // 处理未知类型动作
            }
        }
    }


    // 运营分发校验
    fun validateOperationIcon(ni: ServiceCard) {
        AppLogger.error("validateWeb: ${ni.multiChannel()}  ${ni.name()}")
        // 校验应用名称

        if (ni.name().isBlank()) {
            AppLogger.error("${ni.subtitle} 应用名称为空")
            ni.setExposeFailedReason(FilterReason.NAME_IS_BLANK)
            return
        }

        if (ni.logoUrl.isBlank()) {
            AppLogger.error("${ni.subtitle} 应用图标为空")
            ni.setExposeFailedReason(FilterReason.ICON_URL_IS_BLANK)
            return
        }
        // Only cards from operation distribution need a position index; cards from other sources
        // skip this check.
        if (ni.multiChannel() == RecommendSource.OPERATION_DISTRIBUTION) {
            if (ni.index.isBlank()) {
                AppLogger.error("运营分发顺序位为空 ${ni.subtitle}")
                ni.setExposeFailedReason(FilterReason.DISTRIBUTED_POSITION_EXPOSED)
                return
            }
        }


        // A download-recommended card is settled by checkDownloadRecall, so the deep-link fallback
        // is never reached for it.
        if (checkDownloadRecall(ni)) return
        checkDeepLinkFallback(ni)
    }

    /**
     * Returns true when the card is a download recommendation, telling the caller to stop; such a
     * card is tagged only if the ability check gives something other than 200. Cards without
     * operationResource, or that are not download recommendations, return false.
     */
    fun checkDownloadRecall(ni: ServiceCard): Boolean {
        val extInfo = ni.extraInfo.operationResource
        if (extInfo == null) return false
        if (extInfo.isDownloadRecommend()) {
            val canDownload =
                ni.extraInfo.operationResource?.checkAppDownOrRecallAbility()
            AppLogger.error("可下载资源: ${ni.name()}  ${ni.subtitle}  $canDownload")

            // 200 表示支持下载或召回
            if (canDownload != 200) {
                // 触发过滤
                ni.setExposeFailedReason(FilterReason.DOWNLOAD_OR_RECALL_NOT_SUPPORT)
            }
            return true
        }
        return false
    }


    fun validateResource(resource: ServiceCard) {
            // Cards whose wrapper is of any other type are left unchecked and keep whatever reason
            // they already had.
            when (resource.wrapper) {
                is ServiceIcon -> {
                    validateOperationIcon(resource) // 运营分发
                }

                is AppIconItem -> {
                    validateAppName(resource) // 常用应用
                }

                is BannerIcon -> {
                    validateWebIcon(resource) // 运营服务
                }
            }
    }

    fun validateResources(resourceList: List<ServiceCard>) {
        (resourceList.forEach {
            validateResource(it)
        })
    }

    /**
     * Tags each card whose package name matches a blacklist entry, and the card stays in the list;
     * with an empty blacklist nothing is touched.
     */
    fun filterBlacklistedApps(iconList: List<ServiceCard>) {
        val blacklist = ConfigManager2.getInstance().getAppBlackList()
        AppLogger.error("filterBlacklist=======>$blacklist")
        if (blacklist.isEmpty()) return

        iconList.forEach { resource ->
            blacklist.firstOrNull { it.pkgName == resource.packageName() }?.also { blackInfo ->
                AppLogger.error("服务元数据下架：，${blackInfo.pkgName}")
                resource.setExposeFailedReason(FilterReason.FILTER_APP_BLACKLIST)
            }
        }
    }


}
