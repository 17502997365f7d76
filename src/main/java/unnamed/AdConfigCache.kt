/*
 * Keeps the ad booth configuration as one JSON string under key "adConfig" in the
 * "magic_library_sp" store. saveBoothConfig parses incoming JSON as AreaListInfo, copies its area
 * list and preset space list into an AreaListCache stamped with the save time, and writes that
 * object back as JSON. Both getters read the same key and parse it into AreaListCache; one returns
 * the whole object and the other only its preset space list. The getters catch any exception and
 * return null, while saveBoothConfig lets parse and write errors propagate.
 */
package unnamed

import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListInfo
import com.hihonor.magiclibrary.appconfig.data.hos.PresetSpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

internal object AdConfigCache {
    /**
     * Returns null both when no value is stored and when reading or parsing throws, so callers
     * cannot tell the two apart.
     */
    fun getAllAdConfigCache(): AreaListCache? {
        return try {
            val value =
                SpHelper.getValue(
                    "magic_library_sp",
                    "adConfig",
                    null
                )
            if (value != null) {
                MoshiUtils.fromJson(value, AreaListCache::class.java)
            } else {
                null
            }.also {
                Logger.d("AdConfigCacheUtils", "getAllAdConfigCache:%s", it)
            }
        } catch (e: Exception) {
            Logger.e("AdConfigCacheUtils->getAllAdConfig->has Exception:${e.message}")
            null
        }
    }

    fun getPresetSpaceConfig(): List<PresetSpaceInfo>? {
        return try {
            val cacheDataStr = SpHelper
                .getValue("magic_library_sp", "adConfig", null)
            Logger.d(
                "AdConfigCacheUtils",
                "getPresentSpaceConfigCache cacheDataStr:%s",
                cacheDataStr
            )
            // Parses the whole cache although only its preset space list is returned; a stored
            // cache whose list is null also gives null.
            val sp = if (cacheDataStr != null) {
                MoshiUtils.fromJson(cacheDataStr, AreaListCache::class.java)
            } else {
                null
            }
            Logger.i(
                "AdConfigCacheUtils", "getPresentSpaceConfigCache->sp: %s",
                sp?.presetSpaceInfoList
            )
            sp?.presetSpaceInfoList
        } catch (e: Exception) {
            Logger.e(
                "AdConfigCacheUtils->getPresentSpaceConfigCache->has Exception:${e.message}"
            )
            null
        }
    }

    /**
     * If the input parses to null, the stored entry is removed, yet the returned cache still
     * carries the current time with both lists null.
     */
    fun saveBoothConfig(boothConfig: String): AreaListCache {
        Logger.i("AdConfigCacheUtils->setAllBoothConfig->start boothConfig:$boothConfig")
        val areaListInfo = MoshiUtils.fromJson(boothConfig, AreaListInfo::class.java)
        val areaListCache = AreaListCache(System.currentTimeMillis())
        areaListInfo?.let {
            Logger.i("AdConfigCacheUtils->setAllBoothConfig->areaList size:${it.areaList?.size}")
            areaListCache.areaList = it.areaList
            Logger.i(
                "AdConfigCacheUtils->setAllBoothConfig->presetSpaceInfoList size:${
                    it.presetSpaceInfos?.size
                }"
            )
            areaListCache.presetSpaceInfoList = it.presetSpaceInfos


            SpHelper.putValue(
                "magic_library_sp", "adConfig",
                toJson(areaListCache, AreaListCache::class.java)
            )
        } ?: run {
            SpHelper.removeValue("magic_library_sp", "adConfig")
        }
        return areaListCache
    }
}
