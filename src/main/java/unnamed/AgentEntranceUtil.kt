/*
 * Decides whether an agent entrance card can be shown, using a link read from preset app config.
 * getPresetSpaceInfos finds the configMeta JSON string for one space code and config type.
 * getMaterialLink parses that string into LinkInfo and picks from its native links. isCanShow then
 * checks that link's native launch parameters and the brain package. Each step logs and returns
 * null or false at the first missing value, so callers get a simple pass or fail.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Brain
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.data.uniformmodel.nodes.LinkInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.NativeParam
import com.hihonor.intelligent.base.data.uniformmodel.nodes.VersionCode
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils

object AgentEntranceUtil {
    private const val TAG = "AgentEntranceUtil"

    /**
     * 从预置配置中取出第一个原生类型的链接
     */
    fun getMaterialLink(): Link? {
        val linkInfo: LinkInfo =
            MoshiUtils.fromJson(getPresetSpaceInfos(), LinkInfo::class.java) ?: run {
                Logger.e(TAG, "getMaterialLink linkInfo is null")
                return null
            }
        // Only a null linkList stops here. An empty list goes on and is filtered.
        val linkList = linkInfo.linkList ?: run {
            Logger.i(TAG, "No links with linkType is native")
            return null
        }
        // linkType 为 2 表示原生链接
        val nativeLinks = linkList.filter { it.linkType == 2 }
        Logger.d(TAG, "linkList = $nativeLinks")
        // Which native link is returned, and what an empty filtered list gives, is left to
        // ListUtils.getTopMostValueOrNull.
        return ListUtils.getTopMostValueOrNull(nativeLinks)
    }

    @SuppressLint("LogDetector")
    fun getPresetSpaceInfos(): String {
        // 读取应用配置中的预置空间信息，读取或解析失败时为 null
        val presetSpaceInfos: List<PresetSpaceInfoListJson>? = AppConfigManager.getConfig<List<PresetSpaceInfoListJson>>("presetSpaceInfos")
        // Only the first space with code SC_HIBOARD_INFOSTREAM is used. A missing config list or a
        // missing space gives an empty list rather than null.
        val configListJson = presetSpaceInfos?.firstOrNull {
            it.presetSpaceCode == "SC_HIBOARD_INFOSTREAM"
        }?.configs ?: emptyList()

        // Takes configMeta from the first config of the matching type; later configs of the same
        // type are ignored.
        val configMeta = configListJson.firstOrNull {
            it.configType ==
                "honorboard_infostream_assistant_agent_entrance"
        }?.configMeta
        // Null and empty configMeta both return an empty string, so callers never receive null.
        if (configMeta.isNullOrEmpty()) {
            Logger.i(TAG, "getPresetSpaceInfos configMeta IS NULL")
            return  ""
        }
        Logger.d(TAG, "getPresetSpaceInfos configListJson: $configMeta")
        return configMeta
    }

    /**
     * 判断卡片是否显示
     * @param link link数据
     */
    fun isCanShow(link: Link?): Boolean {
        // Safe calls let a null link fall through to the nativeParam check, which returns false.
        val nativeParam = link?.nativeParam
        val brain = link?.extParam?.brain
        if (nativeParam == null) {
            Logger.e(TAG, " isCanShow nativeParam IS NULL.")
            return false
        }
        if (brain == null) {
            Logger.e(TAG, " isCanShow brain IS NULL.")
            return false
        }
        // && short-circuits, so the installed-package check for brain runs only if the native
        // parameter checks pass.
        val isCanShow :Boolean = isCanShowByNativeParam(nativeParam) && isPackageExist(brain)
        Logger.d(TAG, " isCanShow: $isCanShow")
        return isCanShow
    }

    fun isPackageExist(brain: Brain): Boolean {
        val minVersionCode = brain.minVersionCode
        val packageName = brain.pkgName
        // The result comes straight from AppUtils.isExistOfPackage, called with the brain's
        // package name and minVersionCode.
        val isExist = AppUtils.isExistOfPackage(packageName, minVersionCode)
        Logger.d(TAG, "urlProto isExist = $isExist")
        return isExist
    }

    fun isCanShowByNativeParam(nativeParam: NativeParam): Boolean {
        val versionCodeList = nativeParam.versionCode //启动项的版本号
        // Checks run in a fixed order: version list, then deep link, then package name. The first
        // missing value logs and returns false.
        if (versionCodeList.isNullOrEmpty()) {
            Logger.e(TAG, " isCanShowByNativeParam versionCodeList is null or empty.")
            return false
        }

        val packageName = nativeParam.pkgName
        // A null deep link is mapped to an empty string, so one isEmpty test covers both cases.
        val deepLink = nativeParam.deepLink ?: ""
        if (deepLink.isEmpty()) {
            Logger.e(TAG, " isCanShowByNativeParam deepLink IS NULL.")
            return false
        } else if (packageName.isNullOrEmpty()){
            Logger.e(TAG, " isCanShowByNativeParam pkgName IS NULL.")
            return false
        }else {
            // Both checks are evaluated before they are combined, so the URI resolution query runs
            // even when the version is out of range.
            val isVersionOfRange = isVersionInRange(versionCodeList,packageName)
            val isUriHasResolve = AppUtils.isUriHasResolve(deepLink,packageName)
            return isVersionOfRange && isUriHasResolve
        }
    }

    /**
     * Returns true as soon as any entry's range contains the installed version of packageName, and
     * false if none does.
     */
    fun isVersionInRange(versionCodeList: List<VersionCode>, packageName: String): Boolean {
        // Read once and compared against every entry.
        val versionCode = AppUtils.getVersionCodeByPackageName (packageName) //动态项的版本号
        Logger.d(TAG, " isVersionInRange  versionCodeList size= ${versionCodeList.size}")
        for (versionCodeItem in versionCodeList) {
            // Null results from toLongSafely count as 0. A zero min makes the entry fail, and a
            // zero max means there is no upper bound.
            val minValueCode = NumberUtils.toLongSafely(versionCodeItem.minVersionCode) ?: 0L
            val maxVersionCode = NumberUtils.toLongSafely(versionCodeItem.maxVersionCode) ?: 0L
            Logger.d(TAG, " isVersionInRange minValueCode=$minValueCode,  maxValueCode=$maxVersionCode")
            // Example: min 100 and max 200 accept installed versions 100 to 199 but not 200,
            // because the upper bound is exclusive. Min 100 with max 0 accepts anything from 100
            // up. Min 0, or a nonzero max below min, fails the entry.
            val isVersionInRange = if(minValueCode != 0L && maxVersionCode >= minValueCode){
                versionCode >= minValueCode && versionCode < maxVersionCode
            }else if(minValueCode != 0L && maxVersionCode == 0L){
                versionCode >= minValueCode
            }else{
                false
            }

            if (isVersionInRange) {
                return true
            }
        }
        return false
    }

}
