/*
 * Shared single instance that does four things: it decides whether business material applies to a
 * package, wraps link item descriptions in typed link objects, picks a package name from those
 * items, and loads data source rules from an asset JSON file. initRules fills the shared rules map
 * only while it is empty, so later calls return the same cached map.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.magiclibrary.appmanager.domain.model.DataSourceRule
import com.hihonor.magiclibrary.appmanager.domain.model.Strategy
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkItemInfo
import com.hihonor.magiclibrary.utils.link.model.SDKParameters
import com.hihonor.servicecore.utils.Logger

/**
 * 策略推荐中转类
 */
class SuggestStrategyRuleUtils {

    /**
     * Filled by initRules and keyed by each rule's recallChannel, so a later rule with the same
     * channel replaces an earlier one.
     */
    val rules = HashMap<String, DataSourceRule>()

    companion object {
        @JvmStatic
        fun getInstance(): SuggestStrategyRuleUtils = instance

        // Java callers see this getter as instanceValue(), so it does not clash with the
        // getInstance() function above.
        @get:JvmName("instanceValue")
        val instance: SuggestStrategyRuleUtils
            get() = InstanceHolder.instance
    }

    /**
     * The holder object is initialized on first access, so the single instance is created lazily
     * by class initialization.
     */
    private object InstanceHolder {
        val instance = SuggestStrategyRuleUtils()
    }

    /**
     * 判断是否需要使用业务素材：partlyReplace时effectivePkgList包含packageName，partlyNotReplace时不包含
     */
    fun checkNeedUseBusinessMaterial(
        packageName: String,
        rangeAndPackages: Pair<String?, List<String?>?>?,
    ): Boolean {
        val effectiveRange = rangeAndPackages?.first
        // Null and empty package entries are dropped before any matching.
        val effectivePkgList =
            rangeAndPackages?.second?.filter { !it.isNullOrEmpty() }
        Logger.d(
            "SuggestStrategyRuleUtils",
            "checkNeedUseBusinessMaterial packageName=$packageName effectiveRange=$effectiveRange effectivePkgList=%s",
            effectivePkgList.toString(),
        )
        // With no usable packages the answer is false whatever the range is.
        if (effectivePkgList.isNullOrEmpty()) {
            Logger.d(
                "SuggestStrategyRuleUtils",
                "checkNeedUseBusinessMaterial effectivePkgList isNullOrEmpty default result false",
            )
            return false
        }
        // Example: with list [a, b], partlyNotReplace gives true for c and false for a, while
        // partlyReplace gives the opposite.
        return if ("partlyNotReplace" == effectiveRange) {
            val result = !effectivePkgList.contains(packageName)
            Logger.d(
                "SuggestStrategyRuleUtils",
                "checkNeedUseBusinessMaterial partlyNotReplace result=$result",
            )
            result
        } else if ("partlyReplace" == effectiveRange) {
            val result = effectivePkgList.contains(packageName)
            Logger.d(
                "SuggestStrategyRuleUtils",
                "checkNeedUseBusinessMaterial partlyReplace result=$result",
            )
            result
        } else {
            // Any other range value, including null, yields false.
            Logger.d(
                "SuggestStrategyRuleUtils",
                "checkNeedUseBusinessMaterial default result false",
            )
            false
        }
    }

    /**
     * Wraps each item by its linkType, and items with a null or unlisted type are skipped. A null
     * list gives an empty list. Only SDK items use operationResStr.
     */
    fun buildLinkItems(
        linkItems: List<LinkItemInfo>?,
        operationResStr: String,
    ): List<BusinessLabel> {
        return mutableListOf<BusinessLabel>().apply {
            linkItems?.forEach { linkItemInfo ->
                // 链接类型：1 H5，2 原生应用，3 快应用，4 SDK
                when (linkItemInfo.linkType) {
                    1 -> add(H5LinkItem(linkItemInfo))
                    2 -> add(NativeLinkItem(linkItemInfo))
                    3 -> add(QuickAppLinkItem(linkItemInfo))
                    4 -> add(SdkLinkItem(linkItemInfo, operationResStr))
                }
            }
        }
    }

    /**
     * Created only when linkType was 1; type() reads that value back from the item.
     */
    private class H5LinkItem(private val info: LinkItemInfo) : AppDeepLinkInfo {
        override fun type(): Int = info.linkType!!

        override fun appName(): String? = info.h5Param?.appName

        override fun deepLink(): String? = info.h5Param?.deepLink
    }

    private class NativeLinkItem(private val info: LinkItemInfo) : AppInfo2 {
        /**
         * Returns the constant 2, the linkType that selected this wrapper.
         */
        override fun type(): Int = 2

        override fun appName(): String? = info.nativeParam?.appName

        override fun deepLink(): String? = info.nativeParam?.deepLink

        override fun packageName(): String? = info.nativeParam?.packageName
    }

    private class QuickAppLinkItem(private val info: LinkItemInfo) : AppInfo2 {
        override fun type(): Int = info.linkType!!

        override fun appName(): String? = info.quickAppParam?.appName

        override fun deepLink(): String? = info.quickAppParam?.deepLink

        override fun packageName(): String? = info.quickAppParam?.packageName
    }

    private class SdkLinkItem(
        private val info: LinkItemInfo,
        private val operationResStr: String,
    ) : LinkParams {
        override fun type(): Int = info.linkType!!

        /**
         * The link URL is the operationResStr passed to buildLinkItems, not a field of the link
         * item.
         */
        override fun getLinkUrl(): String = operationResStr

        override fun packageName(): String? = info.sdkParam?.packageName

        override fun parameters(): SDKParameters? = info.sdkParam?.parameters
    }

    /**
     * 取第一个非空的包名，H5类型不参与
     */
    fun resolvePackageName(linkItems: List<LinkItemInfo>?): String? {
        // Walks the items in order and keeps the first non-empty package name from a native, quick
        // app or SDK item. H5 items and items with a missing or empty package are passed over.
        // Example: [H5, native with "", quick app "q"] returns "q". If no item qualifies, the
        // result may be null or an empty string.
        if (linkItems == null) return null
        var packageName: String? = null
        for (linkItem in linkItems) {
            // The check sits at the top of the next pass, so the loop ends right after the item
            // that supplied a name.
            if (!packageName.isNullOrEmpty()) break
            if (linkItem.linkType == 1) continue
            if (packageName.isNullOrEmpty() && linkItem.linkType == 2) {
                packageName = linkItem.nativeParam?.packageName
            }
            if (packageName.isNullOrEmpty() && linkItem.linkType == 3) {
                packageName = linkItem.quickAppParam?.packageName
            }
            if (packageName.isNullOrEmpty() && linkItem.linkType == 4) {
                packageName = linkItem.sdkParam?.packageName
            }
        }
        return packageName
    }

    @SuppressLint("MoshiDetector")
    suspend fun initRules(): HashMap<String, DataSourceRule> {
        // Loads only when the map is empty; if the asset yields no rules, the map stays empty and
        // the next call reads the asset again.
        if (rules.isEmpty()) {
            val readAssetText = FileUtils.readAssetText("suggest_folder_strategy.json")
            val sourceRuleList = Strategy.fromJsonString(readAssetText)
            val strategy = sourceRuleList?.strategy
            if (strategy != null) {
                // map is used only for its side effect of storing each rule under its
                // recallChannel.
                strategy.map {
                    rules.put(it.recallChannel, it)
                }
            } else {
                Logger.d("SuggestStrategyRuleUtils", "initRules sourceRuleList is null")
            }
        } else {
            Logger.d("SuggestStrategyRuleUtils", "initRules rules is exist, not need init,rules=$rules")
        }
        // Returns the shared map itself, so changes made by a caller affect later lookups.
        return rules
    }
}
