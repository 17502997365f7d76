/*
 * Supplies floor lists from the local database, falling back to a bundled JSON file, and fetches
 * remote config that refreshes both the floors and several app-wide settings. Dependencies are
 * resolved from the application's DI container through Kodein instance() delegates. remoteFloors
 * saves the info-flow, fast service, hot word and blacklist settings to shared preferences, pushes
 * them to the switch and config managers' LiveData, then replaces the stored floor rows that
 * localFloors reads back. On a failed response or a thrown error, remoteFloors re-posts the
 * current info-flow switch and returns null.
 */
package com.hihonor.intelligent.feature.floor.data

import com.hihonor.intelligent.contract.config.IConfigManager
import com.hihonor.intelligent.contract.config.IFastServices
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.feature.floor.data.database.FloorDao
import com.hihonor.intelligent.feature.floor.data.network.model.ConfigRequest
import com.hihonor.intelligent.feature.floor.data.network.service.FloorRetrofitService
import com.hihonor.intelligent.feature.floor.data.preset.FloorPresetService
import com.hihonor.intelligent.feature.floor.domain.model.Floor
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.toJson
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.DIContextHolder
import unnamed.FloorEntity
import unnamed.FloorIdMap
import unnamed.FloorRepository
import unnamed.toFloor

class FloorRepositoryImpl : FloorRepository,DIAware {

    /**
     * Resolved lazily, on first dependency access, by casting the application context to DIAware;
     * the cast throws if it does not implement it.
     */
    override val di: DI by lazy { (AppContext.get() as DIAware).di }
    override val diContext: DIContext<*>
        get() = DIContextHolder.context

    private val floorRetrofitService: FloorRetrofitService by instance()
    private val floorDao: FloorDao by instance()

    private val floorPreset: FloorPresetService by instance()
    private val configManager: IConfigManager by instance()
    private val switchesManager: ISwitchesManager by instance()


    /**
     * Maps each stored row to a Floor, swapping its id for the FloorIdMap entry when one exists; a
     * database error is logged and treated like an empty table.
     */
    override suspend fun localFloors(): List<Floor>? {
        var floors:  List<Floor>?=null
        try {
            floors = floorDao.getAll()?.map {
                val floorId = FloorIdMap[it.floorId] ?: it.floorId
                Floor(
                    floorId = floorId,
                    title = it.title,
                    type = it.type
                )
            }
        }catch (e: Throwable){
            LogUtils.e(e)
        }
        // Both null and empty fall back to the preset file, e.g. before remoteFloors has ever
        // stored rows.
        return if (floors.isNullOrEmpty()) {
            floorPreset.loadPresetFloors("presetFloors.json")
        } else floors
    }

    override suspend fun remoteFloors(): List<Floor>? {
        try {
            val response =
                floorRetrofitService.getConfig(ConfigRequest())
            // Any code other than the string "1" counts as failure; the current info-flow switch
            // is still posted so observers get a value.
            if (response.code != "1") {
                switchesManager.showInfoFlowLiveData()
                    .postValue(switchesManager.isShowInfoFlow())
                LogUtils.i("config request err->$response")
                return null
            }
            // A success response without data also returns null, but posts nothing.
            val config = response.data ?: return null
            // 刷新配置到本地
            // 信息流配置
            SPUtils.save(
                AppContext.get(), "config", "infoFlow_slide",
                config.infoFlow?.slide ?: "on"
            )
            SPUtils.save(
                AppContext.get(), "config", "infoFlow_second",
                config.infoFlow?.second ?: "on"
            )
            // 快捷服务配置
            SPUtils.save(
                AppContext.get(), "config", "fastServices",
                config.fastServices?.toJson()
            )
            // 搜索热词配置
            SPUtils.save(
                AppContext.get(), "config", "searchHotWord",
                config.searchHotWord?.toJson()
            )
            SPUtils.save(
                AppContext.get(), "config", "agCardAppBlacklist",
                config.agCardAppBlacklist?.toJson()
            )

            switchesManager.showInfoFlowLiveData().postValue(switchesManager.isShowInfoFlow())
            switchesManager.updateSecondPageSwitch()
          // 推送到配置管理器
            configManager.fastServicesSwitches().postValue(config.fastServices?.map { fastServiceItem ->
                object : IFastServices {
                    // Each config item is wrapped so the manager sees only its owner and position;
                    // a null fastServices list is posted as null.
                    override fun owner(): String? {
                        return fastServiceItem.owner
                    }

                    override fun position(): String? {
                        return fastServiceItem.position
                    }

                }
            })
            configManager.searchHotWordSwitches().postValue(config.searchHotWord?.status)
            configManager.agCardAppBlacklist().postValue(config.agCardAppBlacklist)

            // Missing floors return null after the settings above are already saved and posted,
            // leaving the stored rows unchanged.
            val floors = config.floors ?: return null
            // Rows keep the server's raw floorId; the FloorIdMap translation happens only when
            // localFloors reads them back.
            val floorEntities = floors.map {
                FloorEntity(
                    floorId = it.floorId,
                    title = it.title,
                    type = it.type
                )
            }
            // 清理数据并将配置存储到本地数据库
            floorDao.deleteAll()
            // deleteAll runs as a separate call before this, so if insertAll throws the table is
            // left empty, the catch returns null, and localFloors then serves the preset file.
            floorDao.insertAll(floorEntities)
            // 返回卡片元数据
            return floors.map { it.toFloor() }
        } catch (throwable: Throwable) {
            // Catches every Throwable, including network, parsing and database errors; as with a
            // non-"1" code, it re-posts the info-flow switch and returns null.
            switchesManager.showInfoFlowLiveData()
                .postValue(switchesManager.isShowInfoFlow())
            LogUtils.e("config exception->$throwable")
            return null
        }
    }
}
