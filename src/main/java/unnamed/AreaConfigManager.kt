/*
 * Keeps an in-memory map from area code to its parsed area entry, and turns an entry into a
 * SpaceInfo list on request. The map is filled either by setAreaList, which callers push in, or by
 * loadConfigData, which reads the "areaList" config string from SdkStateHolder.processor and keeps
 * only codes found in spaceTypes. getSpaceInfoList falls back to loadConfigData only while the map
 * is empty and setAreaList has never run.
 */
package unnamed

import com.hihonor.feed.data.bean.AreaListJson
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

object AreaConfigManager {
    private val spaceTypes = listOf(
        "INFO_STREAM_CHANNEL",
        "INFO_STREAM_DETAIL_RECOMMEND",
        "INFO_STREAM_TEXT_DETAIL_BOTTOM",
        "INFO_STREAM_VIDEO_DETAIL_BOTTOM",
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_WEATHERAPP",
        "INFO_STREAM_DETAIL_RECOMMEND_WEATHERAPP",
        "CALENDAR_ALMANAC_LANDINGPAGE",
        "CALENDAR_CONSTELLATION_LANDINGPAGE",
        "CALENDAR_FESTICAL_SOLARTERM_LANDINGPAGE",
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_ALMANAC",
        "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_ALMANAC",
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_CONSTELLATION",
        "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_CONSTELLATION",
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_FESTICAL_SOLARTERM",
        "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_FESTICAL_SOLARTERM",
        "WEATHERAPP_LANDINGPAGE_FIX"
    )
    /**
     * Set by setAreaList even when it receives an empty list, which stops getSpaceInfoList from
     * loading config into an empty map afterwards.
     */
    private var initialized = false
    private val areaListByCode = mutableMapOf<String, AreaListJson>()

    /** The area codes that the feed's ad spaces use; other areas of the remote list are dropped. */
    fun supportedAreas(): List<String> = spaceTypes

    /**
     * Returns an empty list for an unknown code, and returns null only when loading, lookup or
     * conversion throws; the caught Throwable is logged.
     */
    fun getSpaceInfoList(code: String): List<SpaceInfo>? {
        var spaceInfoList: MutableList<SpaceInfo>? = null
        try {
            // loadConfigData never sets initialized, so a load that leaves the map empty lets
            // later calls load again.
            if (areaListByCode.isEmpty()) {
                if (!initialized) {
                    Logger.e("---OperationManager areaList has not been set refreshConfigData")
                    loadConfigData()
                }
            }
            spaceInfoList = ArrayList()
            if (areaListByCode.containsKey(code)) {
                // An entry whose spaceInfos is null yields an empty list.
                areaListByCode[code]?.spaceInfos?.forEach { it->
                    spaceInfoList?.add(it.toSpaceInfo())
                }
            } else {
                Logger.e("---OperationManager don't contain the area code:$code")
            }
        } catch (t: Throwable) {
            Logger.e("OperationManager getSpaceInfoList error=$t")
            spaceInfoList = null
        }
        return spaceInfoList
    }

    fun loadConfigData() {
        // Cleared first, so a missing processor or config string leaves the map empty rather than
        // holding stale entries.
        areaListByCode.clear()
        val processor = SdkStateHolder.processor
        if (processor != null) {
            val configData = processor.getConfigString("areaList")
            if (configData != null) {
                Logger.i("---OperationManager HiFeed getConfig areaList success ")
                val listType = Types.newParameterizedType(
                    MutableList::class.java,
                    AreaListJson::class.java
                )
                var areaList: MutableList<AreaListJson>? =
                    MoshiUtils.fromJson<MutableList<AreaListJson>?>(configData, listType)
                // A null parse result is replaced by an empty list, which leaves the map empty.
                if (areaList == null) {
                    areaList = ArrayList<AreaListJson>()
                }
                val spaceInfo = ArrayList<AreaListJson>()
                for (areaListJson in areaList) {
                    val areaCode = areaListJson.areaCode
                    // Example: an entry with areaCode "INFO_STREAM_CHANNEL" is kept, while a null
                    // code or any code not in spaceTypes is dropped here.
                    if (spaceTypes.contains(areaCode)) {
                        spaceInfo.add(areaListJson)
                    }
                }

                for (data in spaceInfo) {
                    val areaCode = data.areaCode
                    if (areaCode != null) {
                        // If two entries share a code, the later one overwrites the earlier one.
                        areaListByCode[areaCode] = data
                        Logger.d("---OperationManager", " configData: %s", data)
                    }
                }
                Logger.d("---OperationManager areaList: ${areaListByCode.size}")
            }
        }
    }

    fun setAreaList(areaList: List<AreaListJson>?) {
        initialized = true
        // A null or empty list returns before the map is cleared, so earlier entries remain while
        // initialized still becomes true.
        if (areaList == null || areaList.isEmpty()) {
            return
        }
        areaListByCode.clear()
        // Unlike loadConfigData, codes are not checked against spaceTypes; null codes are skipped,
        // and a repeated code keeps its last entry.
        for (data in areaList) {
            val areaCode = data.areaCode
            if (areaCode != null) {
                areaListByCode[areaCode] = data
                Logger.d("---OperationManager", " configData: %s", data)
            }
        }
        Logger.i("---OperationManager areaList: ${areaListByCode.size}")
    }
}
