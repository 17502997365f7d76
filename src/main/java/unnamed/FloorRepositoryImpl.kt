/*
 * Keeps floors in a local table that is refreshed from a remote app-config JSON entry. loadFloors
 * reads that table through the shared FloorDiModule DAO and uses the floor store's presets when
 * the read throws, yields null or is empty. refreshFloors parses the config with Moshi, replaces
 * the stored rows with the result and returns it as domain floors. Any failure in refreshFloors
 * yields null.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.floor.data.network.model.FloorItemJson
import com.hihonor.intelligent.feature.floor.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.floor.data.network.model.toEntity
import com.hihonor.intelligent.feature.floor.domain.model.Floor
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

internal class FloorRepositoryImpl : FloorRepository2 {
    override suspend fun loadFloors(): List<Floor>? {
        // A thrown read becomes null, and an empty list also becomes null, so a fresh empty table
        // still returns the presets.
        return runCatching {
            val floorStorageInfoList = FloorDiModule.instance.floorDao.getAll()
            floorStorageInfoList?.map { it.toFloor() }
        }.getOrElse {
            Logger.e(TAG, it)
            null
        }?.ifEmpty {
            null
        } ?: run {
            FloorDiModule.instance.floorStore.loadPresetFloors()
        }
    }

    override suspend fun refreshFloors(): List<Floor>? {
        return try {
            Logger.i(TAG, "remoteFloors")
            val floorsListPara = AppConfigManager.instance.getString(FLOOR_CONFIG_KEY)
            // A missing config is parsed as "null" and yields null
            val floorBeanList = try {
                MoshiUtils.moshiBuild.adapter<List<FloorItemJson>>(
                    object : TypeToken<List<FloorItemJson>>() {}.type
                ).fromJson(floorsListPara.toString())
            } catch (e: Throwable) {
                Logger.e("AppConfigManager", e)
                null
            }

            if (null == floorBeanList) {
                Logger.i(TAG, "config request err->null")
                return null
            } else {
                val floorStorageInfoList = floorBeanList.map {
                    it.toEntity()
                }
                // Deleting first keeps floors that were dropped from the new config from lingering
                // beside the inserted ones.
                FloorDiModule.instance.floorDao.deleteAll()
                FloorDiModule.instance.floorDao.insertFloors(floorStorageInfoList)
            }
            floorBeanList.map { it.toDomainModel() }
        } catch (e: Throwable) {
            Logger.e(TAG, "config exception->$e")
            null
        }
    }

    companion object {
        private const val TAG = "FloorRepositoryImpl"

        private const val FLOOR_CONFIG_KEY = "floorDataVoList"
    }
}
