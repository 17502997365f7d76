/*
 * Fetches sport data from a remote repository and turns it into a SportResult for the business
 * layer. Both fetch methods follow the same path: a null response or a non-200 code becomes Error,
 * the data string is parsed into a list of MySportsResponse, and entries with mapping code 101 are
 * mapped to FlagConfig. Any entry with mapping code 103, 104 or 105 ends the whole call with that
 * code as the Error. The two methods differ only in the repository call and in the mapper they
 * apply.
 */
package com.hihonor.contentcard.myhealth.domain.usecase

import androidx.annotation.Keep
import com.hihonor.contentcard.myhealth.domain.model.sport.MySportsResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import kotlin.coroutines.cancellation.CancellationException
import unnamed.FlagConfig
import unnamed.MySportRemoteRepository
import unnamed.SportsResponseMapper.toSportsData
import unnamed.SportsResponseMapper.toSportsList

@Keep
class MySportUseCase {
    companion object {
        private const val TAG = "MySportUseCase"
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses share one instance.
         */
        val instance: MySportUseCase by lazy {
            MySportUseCase()
        }
    }

    /**
     * The repository is created on the first fetch, not when the use case is built.
     */
    private val honorRemoteRepo by lazy {
        MySportRemoteRepository()
    }

    /**
     * Error carries a non-200 response code, a health error mapping code, or -1 for a null
     * response or an exception; Success may hold an empty list.
     */
    sealed class SportResult {
        data class Success(val sportLists: List<FlagConfig>) : SportResult()
        data class Error(val code: Int) : SportResult()
    }

    /**
     * 获取运动数据，返回业务层可理解的SportResult结果
     */
    suspend fun getSportDataFromRemote(): SportResult {
        // Any exception thrown below, other than cancellation, becomes Error(-1).
        try {
            val response = honorRemoteRepo.fetchHealthData()
            if (response == null) {
                return SportResult.Error(code = -1)
            }
            if (response.code != 200) {
                Logger.e(TAG,"MY_SPORT getSportDataFromRemote error: ${response.message}")
                return SportResult.Error(code = response.code)
            }
            // If parsing yields null, forEach is skipped and Success with an empty list is
            // returned.
            val sportJsonList = MoshiUtils.fromJson(response.data,
                Types.newParameterizedType(List::class.java, MySportsResponse::class.java))
                as List<MySportsResponse>?
            Logger.d("getHealthDataFromRemote healthResList size ${sportJsonList?.size}")
            val list = mutableListOf<FlagConfig>()


            sportJsonList?.forEach{flagConfigResponse ->
                if (isHealthError(flagConfigResponse.mappingCode)) {
                    // Because forEach is inline, this return leaves the whole function and drops
                    // entries already collected; for example, mapping codes [101, 104] yield
                    // Error(104).
                    return SportResult.Error(code = flagConfigResponse.mappingCode)
                }
                // Other codes, such as 102, are skipped without error, and a mapper result of null
                // also drops the entry.
                if (flagConfigResponse.mappingCode == 101) {
                    flagConfigResponse.toSportsData()?.let {
                        list.add(it)
                    }
                }
            }
            return SportResult.Success(list)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.e(TAG,"MY_SPORT getSportDataFromRemote error, e=$e")
            return SportResult.Error(-1)
        }
    }

    // Mapping codes that the health service reports as errors
    private fun isHealthError(mappingCode: Int): Boolean {
        return mappingCode == 104
                || mappingCode == 105
                || mappingCode == 103
    }

    @Keep
    suspend fun getSummaryDataFromRemote(params:Map<String, Any?>, api:String): SportResult {
        try {
            // The cast only changes the static type, so null values in params are passed on
            // unchanged.
            @Suppress("UNCHECKED_CAST")
            val response = honorRemoteRepo.fetchSportDataWithRequestId(params as Map<String, Any>, api)
            if (response == null) {
                return SportResult.Error(code = -1)
            }
            if (response.code != 200) {
                Logger.e(TAG,"MY_SPORT getSportDataFromRemote error: ${response.message}")
                return SportResult.Error(code = response.code)
            }
            val sportJsonList = MoshiUtils.fromJson(response.data,
                Types.newParameterizedType(List::class.java, MySportsResponse::class.java))
            as List<MySportsResponse>?
            Logger.d("getHealthDataFromRemote healthResList size ${sportJsonList?.size}")
            val list = mutableListOf<FlagConfig>()

            sportJsonList?.forEach{flagConfigResponse ->
                if (isHealthError(flagConfigResponse.mappingCode)) {
                    return SportResult.Error(code = flagConfigResponse.mappingCode)
                }
                if (flagConfigResponse.mappingCode == 101) {
                    // This uses toSportsList where getSportDataFromRemote uses toSportsData; the
                    // rest of the handling is the same.
                    flagConfigResponse.toSportsList()?.let {
                        list.add(it)
                    }
                }
            }
            return SportResult.Success(list)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.e(TAG,"MY_SPORT getSportDataFromRemote error, e=$e")
            return SportResult.Error(-1)
        }
    }

    fun deleteData() {
    }
}
