/*
 * Finds and vets an agent entrance link from remote preset-space config, and opens deep links.
 * getPresetSpaceInfosMeta reads the presetSpaceInfos config string from SdkStateHolder.processor,
 * picks the space whose code is SPACE_CODE and, inside it, the config whose type is CONFIG_TYPE,
 * and returns that config's configMeta JSON. getMaterialLink parses that JSON as LinkInfo and
 * returns the first link whose linkType is 2. isCanShow accepts such a link only when its native
 * and brain parameters both pass installed-package checks, and jumpQuickEngineByDeeplink fires a
 * VIEW intent for a deep link. The object holds no mutable state.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import com.hihonor.feed.data.bean.ConfigListJson
import com.hihonor.feed.data.bean.PresetSpaceInfoListJson
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Brain
import com.hihonor.feed.net.model.LinkInfo
import com.hihonor.feed.net.model.MaterialLink
import com.hihonor.feed.net.model.NativeParam
import com.hihonor.feed.net.model.VersionCode
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

object AgentEntranceManager {
    fun getMaterialLink(): MaterialLink? {
        Logger.d(TAG, "getMaterialLink  start")
        // Null here covers a missing processor, a missing config string, no space with SPACE_CODE
        // and no config with CONFIG_TYPE.
        val configMeta = getPresetSpaceInfosMeta() ?: run {
            Logger.e(TAG, "getMaterialLink configMeta is null")
            return null
        }
        val info = MoshiUtils.fromJson(configMeta, LinkInfo::class.java)
        if (info == null) {
            Logger.e(TAG, "getMaterialLink linkInfo is null")
            return null
        }
        val linkList = info.linkList
        if (linkList != null) {
            val nativeLinks = ArrayList<MaterialLink>()
            for (link in linkList) {
                // linkType arrives as text and must convert to exactly 2; links whose value
                // doesn't convert are skipped rather than failing the whole list.
                val linkType = NumberUtils.toIntSafely(link.linkType)
                if (linkType != null && linkType == 2) {
                    nativeLinks.add(link)
                }
            }
            Logger.d(TAG, "getMaterialLink   nativeParam: $nativeLinks")
            // An empty or all-non-native linkList returns null from here; only an absent linkList
            // reaches the "No links" log below.
            return ListUtils.firstOrNull(nativeLinks)
        }
        Logger.i(TAG, "No links with linkType is native")
        return null
    }

    @SuppressLint("LogDetector")
    fun getPresetSpaceInfosMeta(): String? {
        var configMeta: String? = null
        val presetSpaceInfos = SdkStateHolder.processor?.getConfigString("presetSpaceInfos")
        if (presetSpaceInfos != null) {
            val type: ParameterizedType =
                Types.newParameterizedType(List::class.java, PresetSpaceInfoListJson::class.java)
            // The cast is unchecked, and a null parse result falls back to an empty list, so the
            // loops below just find nothing.
            val from = MoshiUtils.fromJson(presetSpaceInfos, type) as List<PresetSpaceInfoListJson>?
                ?: ArrayList<PresetSpaceInfoListJson>()
            var presetSpaceInfoListJson: PresetSpaceInfoListJson? = null
            for (item in from) {
                Logger.d(TAG, "getPresetSpaceInfos item: $item")
                // The first matching space wins; later entries with the same code are ignored. The
                // config search below follows the same first-match rule.
                if (item.presetSpaceCode == SPACE_CODE) {
                    presetSpaceInfoListJson = item
                    break
                }
            }
            val configs: List<ConfigListJson> =
                presetSpaceInfoListJson?.configs ?: emptyList()
            var entranceConfig: ConfigListJson? = null
            for (configListJson in configs) {
                if (configListJson.configType == CONFIG_TYPE) {
                    entranceConfig = configListJson
                    break
                }
            }
            configMeta = entranceConfig?.configMeta
        }
        // An empty configMeta is only logged; it is still returned as is and not turned into null.
        if (configMeta == null || configMeta.isEmpty()) {
            Logger.i(TAG, "getPresetSpaceInfos configMeta IS NULL")
        }
        Logger.d(TAG, "getPresetSpaceInfos configMeta: $configMeta")
        return configMeta
    }

    /**
     * A null link, a missing nativeParam or a missing extParam.brain all give false before any
     * package lookup happens.
     */
    fun isCanShow(link: MaterialLink?): Boolean {
        val param: NativeParam? = link?.nativeParam
        val brain: Brain? = link?.extParam?.brain
        if (param == null) {
            Logger.e(TAG, " isCanShow nativeParam IS NULL.")
            return false
        }
        if (brain == null) {
            Logger.e(TAG, " isCanShow brain IS NULL.")
            return false
        }
        // Because of the short-circuit, the brain check runs only after the native check has
        // passed.
        val isShow = isCanShowByNativeParam(param) && isCanShowByBrainParam(brain)
        Logger.d(TAG, "isCanShow   isShow: $isShow")
        return isShow
    }

    private fun isCanShowByBrainParam(brain: Brain): Boolean {
        val minVersionCode = brain.minVersionCode
        val pkgName = brain.pkgName
        val isExistOfPackage = AppUtils.isExistOfPackage(pkgName, minVersionCode)
        Logger.d(TAG, "isCanShowByBrainParam   versionFix: $isExistOfPackage")
        return isExistOfPackage
    }

    private fun isCanShowByNativeParam(param: NativeParam): Boolean {
        val versionCodeList = param.versionCode
        // The checks run in the order versions, deepLink, pkgName, and the first empty one rejects
        // the link.
        if (versionCodeList == null || versionCodeList.isEmpty()) {
            Logger.e(TAG, " isCanShowByNativeParam versionCodeList is null or empty.")
            return false
        }
        val pkgName = param.pkgName
        val deepLink = param.deepLink
        if (deepLink == null || deepLink.isEmpty()) {
            Logger.e(TAG, " isCanShowByNativeParam deepLink IS NULL.")
            return false
        }
        if (pkgName == null || pkgName.isEmpty()) {
            Logger.e(TAG, " isCanShowByNativeParam pkgName IS NULL.")
            return false
        }
        val isVersionFit = isCanShowByVersionCode(versionCodeList, pkgName)
        Logger.d(TAG, "isCanShowByNativeParam   versionFix: $isVersionFit")
        // Both the version result and the URI resolution are computed before combining, so both
        // package queries always run once the fields are present.
        val isUriHasResolve = AppUtils.isUriHasResolve(deepLink, pkgName)
        Logger.d(TAG, "isCanShowByNativeParam   isUriHasResolve: $isUriHasResolve")
        return isVersionFit && isUriHasResolve
    }

    private fun isCanShowByVersionCode(versionCodeList: List<VersionCode>, pkgName: String): Boolean {
        val versionCodeByPackageName = AppUtils.getVersionCodeByPackageName(pkgName)
        Logger.d(
            TAG,
            " isCanShowByVersionCode localVersionCode=" + versionCodeByPackageName + " ; versionCodeList=" + versionCodeList.size + " ;"
        )
        var isMatched = false
        for (versionCode in versionCodeList) {
            val minVersionCode = NumberUtils.toLongSafely(versionCode.minVersionCode) ?: 0L
            val maxVersionCode = NumberUtils.toLongSafely(versionCode.maxVersionCode) ?: 0L
            Logger.d(
                TAG,
                " isCanShowByVersionCode minVersionCode=" + minVersionCode + " ; localVersionCode=" + versionCodeByPackageName + " ; maxVersionCode=" + maxVersionCode + " ;"
            )
            // Bounds that don't parse become 0. A range matches min <= local < max when min is
            // non-zero and max >= min, e.g. min 100, max 200: local 150 matches, local 200 does
            // not. max 0 with min non-zero is open-ended (min 100, max 0, local 500 matches). min
            // 0 never matches, and neither does max equal to min.
            isMatched = if (minVersionCode == 0L || maxVersionCode < minVersionCode) {
                if (minVersionCode != 0L && maxVersionCode == 0L && versionCodeByPackageName >= minVersionCode) {
                    true
                } else {
                    false
                }
            } else if (minVersionCode <= versionCodeByPackageName && versionCodeByPackageName < maxVersionCode) {
                true
            } else {
                false
            }
            // The first matching range ends the search; later ranges are not evaluated.
            if (isMatched) {
                break
            }
        }
        return isMatched
    }

    /**
     * true only means no exception reached this catch. A null packageName leaves the intent unrestricted to
     * any package.
     */
    fun jumpQuickEngineByDeeplink(cardDeeplink: String, packageName: String?): Boolean {
        try {
            // The deep link and package are not checked beforehand; only an exception escaping the
            // start call yields false.
            val intent = Intent("android.intent.action.VIEW", Uri.parse(cardDeeplink))
            intent.setPackage(packageName)
            intent.addFlags(268435456)
            startActivitySafely(serviceCoreGlobalContext, intent)
            Logger.i(TAG, "jumpQuickEngineByDeeplink success")
            Logger.d(TAG, "cardDeeplink = $cardDeeplink")
            return true
        } catch (exc: Exception) {
            Logger.e(TAG, "jumpQuickEngineByDeeplink fail: $exc")
            Logger.d(TAG, "cardDeeplink = $cardDeeplink")
            return false
        }
    }

    private const val TAG = "AgentEntranceManager"
    /**
     * Selects which preset space getPresetSpaceInfosMeta reads; CONFIG_TYPE then selects the
     * config entry inside it.
     */
    private const val SPACE_CODE = "SC_HIBOARD_INFOSTREAM"
    private const val CONFIG_TYPE = "honorboard_infostream_assistant_agent_entrance"
}
