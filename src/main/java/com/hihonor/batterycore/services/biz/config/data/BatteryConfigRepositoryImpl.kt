/*
 * Supplies battery configuration from a remote content endpoint, a remote operation endpoint and
 * preset data, and stores configs per source in a Room database. The Retrofit and preset services
 * come through Provider fields that must be assigned before any fetch method runs, and each call
 * asks the Provider for an instance again. Database access goes through a DAO that is built lazily
 * on first use. Database errors are logged and swallowed, so queries return an empty list and
 * writes do nothing.
 */
package com.hihonor.batterycore.services.biz.config.data

import androidx.room.Room

import com.hihonor.batterycore.services.biz.config.data.database.BatteryServicesDatabase
import com.hihonor.batterycore.services.biz.config.data.database.DBMigration
import com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity
import com.hihonor.batterycore.services.biz.config.data.network.BatteryConfigRetrofitService
import com.hihonor.batterycore.services.biz.config.data.network.model.ResponseTemplate
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest
import com.hihonor.batterycore.services.biz.config.data.preset.BatteryConfigPresetService
import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.application
import com.hihonor.batterycore.services.utils.globalSDKEnv

import retrofit2.Response

import javax.inject.Provider

class BatteryConfigRepositoryImpl : IBatteryConfigRepository {
    companion object {
        const val TAG = "BatteryConfigRepositoryImpl"
    }



    /**
     * Registers the migration from version 1 to 2; any other version change without a migration
     * recreates the database and drops the stored configs.
     */
    private val batteryServicesDao by lazy {
        L.i("BatteryConfigRepositoryImpl->lazy batteryServicesDao create")
        Room.databaseBuilder(
            application,
            BatteryServicesDatabase::class.java,
            "batteryServices.db"
        ).addMigrations(DBMigration.MIGRATION_1_2).fallbackToDestructiveMigration().build().doBatteryServicesDao()
    }

    /**
     * Reading either lateinit Provider before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var batteryConfigRetrofitService: Provider<BatteryConfigRetrofitService>

    lateinit var batteryConfigPresetService: Provider<BatteryConfigPresetService>

    override suspend fun getContentRemoteBatteryConfig(): Response<BatteryConfigBean> {

        // globalSDKEnv is only logged; the request itself takes no arguments.
        L.i("$TAG->getContentRemoteBatteryConfig start pathContent:${globalSDKEnv}")

        return batteryConfigRetrofitService.get().getBatteryConfigByContent()
    }

    override suspend fun getOperationRemoteBatteryConfig(batteryConfigRequest: BatteryConfigRequest): ResponseTemplate<BatteryConfigBean> {
        // The headers map is passed to the service empty.
        val headers = HashMap<String, String>()
        L.i("$TAG->getOperationRemoteBatteryConfig start pathContent:${batteryConfigRequest.pathContent}")

        return batteryConfigRetrofitService.get()
            .getRemoteBatteryConfigOperation(headers, batteryConfigRequest)
    }

    override suspend fun getPresetBatteryConfig(pathContent: String): String? {

        L.i("$TAG->getPresetBatteryConfig start")
        // pathContent is handed straight to the preset service; a null result is returned
        // unchanged.
        return batteryConfigPresetService.get().getAsyncPresetBatteryConfig(pathContent)

    }

    /**
     * Any Throwable is caught here, including one from building the database on first access, so
     * the caller gets no signal whether the delete happened.
     */
    override suspend fun deleteAllBatteryConfigs(source: String) {
        L.i("$TAG->deleteAllBatteryConfigs start")

        try {
            batteryServicesDao.deleteAllBatteryConfigs(source)
        } catch (throwable: Throwable) {
            L.e(TAG, throwable)
        }
    }

    override suspend fun insertBatteryConfig(batteryConfigEntity: BatteryConfigEntity) {
        L.i("$TAG->insertBatteryConfig start")

        try {
            // As with deletion, a failed insert is only logged and the caller returns normally.
            batteryServicesDao.insert(batteryConfigEntity)
        } catch (throwable: Throwable) {
            L.e(TAG, throwable)
        }
    }

    override suspend fun queryBatteryConfigs(
        source: String
    ): List<BatteryConfigEntity> {

        L.i("$TAG->queryBatteryConfigs start")

        // An empty list comes back both when no rows match the source and when the query or the
        // database setup fails.
        return try {
            batteryServicesDao.queryBatteryConfigs(source)
        } catch (throwable: Throwable) {
            L.e(TAG, throwable)
            emptyList()
        }
    }
}
