/*
 * Fetches the energy-saving configuration for an environment, preferring a cached database entry
 * no older than one day, otherwise calling the remote service and caching its body. When the
 * cache, network or parsing yields nothing, it falls back to a preset JSON. getSyncBatteryConfig
 * drives this path and hands every fallback to getLocalBatteryConfig, which turns a missing or
 * unparseable preset into Result.Error. The repository is resolved through the injected Provider
 * on each access, so injection must happen before any call.
 */
package com.hihonor.batterycore.services.biz.config.domain.usecase

import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest
import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository
import com.hihonor.batterycore.services.utils.L
import com.hihonor.servicecore.utils.MoshiUtils
import javax.inject.Inject
import javax.inject.Provider

/**
 * 此类用作通用的节能策略配置拉取
 */

class BatteryConfigUseCase {

    companion object {
        const val TAG = "BatteryConfigUseCase"
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val MAX_UPDATE_DURATION = 1 * 24 * 60 * 60 * 1000L
    }

    @Inject
    lateinit var batteryConfigRepository: Provider<IBatteryConfigRepository>


    /**
     * 获取配置的返回结果
     */
    sealed class Result {
        /**
         * 失败结果
         * @property error Throwable  失败阐释
         */
        data class Error(val error: Throwable) : Result()

        /**
         * 成功返回的结果，但来自于远程返回的结果
         * @property code String?响应码
         * @property data BatteryConfigBean节能配置
         */
        data class RemoteSuccess(val code: String?, val data: BatteryConfigBean) : Result()

        /**
         * 成功返回的结果，但来自于本地返回的结果
         * @property data BatteryConfigBean节能配置
         */

        data class LocalSuccess(val data: BatteryConfigBean) : Result()
    }

    /**
     * 此接口为同步方式的请求获取相关节能配置的逻辑
     * 1.先进行数据库查询相关缓存数据，若有数据且未超时，则直接返回缓存数据
     * 2.走网络请求远程相关数据，并对返回结果进行解析，若解析失败则直接返回默认预置的数据
     * 3.数据不为空，则进行入库缓存处理，并返回返回结果；若错误，则直接返回默认预置的数据
     * 4.若请求远程相关数据错误，则直接返回默认预置的数据
     * @param request BatteryConfigRequest
     * @return Result  最终的返回结果
     */
    suspend fun getSyncBatteryConfig(request: BatteryConfigRequest): Result {
        L.d("BatteryConfigUseCase->getSyncBatteryConfig" + " start")
        return try {
            // Only the first cached row is used; a null or empty list both give null here.
            val batteryEntity = batteryConfigRepository.get().queryBatteryConfigs(
                env = request.env,
            )?.getOrNull(0)

            val curTimeStamp = System.currentTimeMillis()
            // Example: an entry stamped 90,000,000 ms ago exceeds the limit, so the remote path
            // runs; an age exactly equal to the limit still counts as fresh.
            val isTimeOut = (batteryEntity == null
                    || curTimeStamp - batteryEntity.timeStamp > MAX_UPDATE_DURATION)
            L.i(
                "BatteryConfigUseCase->getSyncBatteryConfig needRemote:" + isTimeOut + ",localConfig:" + (batteryEntity != null)
                        + ",curTimeStamp:" + curTimeStamp
            )

            if (isTimeOut) {
                val response = batteryConfigRepository.get().getContentRemoteBatteryConfig()
                val data = response.body()
                L.d("getSyncBatteryConfig data=$data")
                data?.let {
                    // If toEntity gives null, nothing is cached but the remote data is still
                    // returned; the stored entry carries curTimeStamp, so the next freshness check
                    // measures from this fetch.
                    it.toEntity(request.env, curTimeStamp)?.let { batteryEntity ->
                        batteryConfigRepository.get().insertBatteryConfig(batteryEntity)
                    }
                    Result.RemoteSuccess(response.code().toString(), data)
                } ?: getLocalBatteryConfig(request.env)
            } else {
                // A fresh entry that fails to convert falls back to the preset without trying the
                // network.
                batteryEntity?.toModel()?.let { data ->
                    Result.LocalSuccess(data)
                } ?: getLocalBatteryConfig(request.env)
            }

        } catch (e: Throwable) {
            L.e("getSyncBatteryConfig exception: $e")
            // Query, network and insert failures all end here, so Error is returned only when the
            // preset also fails.
            getLocalBatteryConfig(request.env)
        }
    }

    /**
     * 读取本地预置的默认配置
     * @param env String
     * @return Result 返回结果
     */
    private suspend fun getLocalBatteryConfig(env: String): Result {
        return try {
            val jsonStr = batteryConfigRepository.get().getPresetBatteryConfig(env)
            if (jsonStr.isNullOrEmpty()) {
                throw Throwable("Empty data")
            }
            val config = MoshiUtils.fromJson(jsonStr, BatteryConfigBean::class.java)
            // A null result from fromJson is reported through the same Error path as empty preset
            // text.
            config?.let { Result.LocalSuccess(config) } ?: throw Throwable("Empty data")
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }


}
