/*
 * Fetches hot list cards from a network service and keeps the last response for each type in a
 * Room cache. fetchItemSnapshot builds a request from switch, location and persisted MMKV values,
 * calls the service, caches the unfiltered body and returns a filtered result. fetchItem reads
 * that cache back, discards entries older than a day and filters again. Both report their outcome
 * as a string code in HotListData.
 */
package unnamed

import android.os.Build
import androidx.room.Room
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.hotlistcard.data.database.HotListDataBase
import com.hihonor.intelligent.feature.hotlistcard.data.manager.HotListPackageManager
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.AggBizParam
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.DeviceInfoJson
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.HotListRequest
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.toJson
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException

internal class HotListCardRepository : RepositoryProvider3 {

    private val hotListApi by lazy { AppDi.hotListService }

    /**
     * Built on first use; fallbackToDestructiveMigration makes Room drop and recreate the tables
     * on a schema version change without a migration, losing cached rows.
     */
    private val hotListDao by lazy {
        Room.databaseBuilder(
            serviceCoreGlobalContext,
            HotListDataBase::class.java,
            "hot_list.db"
        ).fallbackToDestructiveMigration().build().getHotListDao()
    }

    /**
     * Returns "4" without network and "5" on cancellation. It returns "2" on a non-"1" response
     * code or any other exception, and "3" when the body or its board list is missing or empty.
     * Otherwise it returns "1" with the filtered body, or "2" if filtering removed every board.
     */
    override suspend fun fetchItemSnapshot(type: Int): HotListData {
        if (!NetworkStateManager.isNetworkAvailable()) {
            return HotListData("4")
        }
        try {
            val recommendationSwitch = SwitchManager.fetchSwitchStatus(
                "hiboard_recommendationSwitch"
            ) == "on"

            // Sends 1 only when the switch value is exactly "on"; any other value gives 0.
            val cardAnalysisSwitch = if (recommendationSwitch) {
                1
            } else {
                0
            }
            val honorOaId = HonorOaIdUtils.getHonorOaIdInfoForSync()?.honorOaId
            // The region code is read from saved location preferences only while location is on;
            // otherwise null is sent.
            val weather =
                if (SwitchesManager.isLocationOn()) {
                    SPUtils.getString(
                        AppContext.globalContext,
                        "sp_location",
                        "cityCode", null
                    )
                } else {
                    null
                }
            val deviceInfo = DeviceInfoJson(Build.VERSION.RELEASE)
            // Values persisted in the shared MMKV store let each request carry the previous call
            // time, board id and rule.
            val lastInvokeTime = MMKV.mmkvWithID("HIBOARD_COMMON_PROP").decodeLong(
                "last_invoke_time", 0L
            )
            val aggType =
                if (type == 0) {
                    1
                } else {
                    2
                }
            val lastBoardId = MMKV.mmkvWithID(
                "HIBOARD_COMMON_PROP"
            ).decodeString("last_board_id")
            val lastRule = MMKV.mmkvWithID(
                "HIBOARD_COMMON_PROP"
            ).decodeString("current_rule")
            // A stored time of 0, the default when nothing was saved, is sent as null.
            val requestParam = AggBizParam(
                privacySwitch = cardAnalysisSwitch,
                honorOaid = honorOaId,
                lastInvokeTime = if (lastInvokeTime == 0L) null else lastInvokeTime,
                currentRule = lastRule,
                thirdPartyList = HotListPackageManager.installedHotListPackages,
                sourceType = aggType,
                lastBoardId = lastBoardId,
                regionCode = weather,
                deviceInfo = deviceInfo
            )
            val hotListRequest = HotListRequest(requestParam)
            val response = hotListApi.queryHotList(hotListRequest)
            // The invoke time is saved as soon as the call returns, even when the response code
            // then signals failure.
            MMKV.mmkvWithID("HIBOARD_COMMON_PROP").encode(
                "last_invoke_time",
                System.currentTimeMillis()
            )
            if (response.code != "1") {
                return HotListData("2")
            }
            // the serialized body is computed but not used
            response.data?.aggBizBody?.toJson()
            val aggBody = response.data?.aggBizBody
                ?: return HotListData("3")
            val currentRule = aggBody.rule
            if (currentRule != null) {
                MMKV.mmkvWithID("HIBOARD_COMMON_PROP").encode(
                    "current_rule",
                    currentRule
                )
            }
            if ((aggBody.boardList?.size ?: 0) <= 0) {
                return HotListData("3")
            }
            try {
                // The cache holds the body before filtering. fetchItem filters again on
                // read.
                hotListDao.insert(aggBody.toAggResponseWithCode(type))
            } catch (e: Exception) {
                // a failed cache write does not stop the request
            }

            // The board list is checked again after filtering, and an emptied list gives "2"
            // rather than "3".
            HotListFilter.filterAggBody(aggBody)
            return if ((aggBody.boardList?.size ?: 0) > 0) {
                aggBody.toAggResponse("1")
            } else {
                HotListData("2")
            }
        } catch (e: CancellationException) {
            Logger.e(
                "HotListCardRepository",
                "cancel requestCardData"
            )
            return HotListData("5")
        } catch (e: Exception) {
            Logger.e(
                "HotListCardRepository",
                "requestCardData error:" + e.message
            )
            return HotListData("2")
        }
    }

    /**
     * Reads only the cache. It returns "3" when the read fails, nothing is stored, the entry is
     * older than a day or it has no boards. It returns "2" when filtering removes every board, and
     * otherwise "1".
     */
    override suspend fun fetchItem(type: Int): HotListData {
        val cachedEntities = try {
            hotListDao.getByType(type)
        } catch (e: Exception) {
            null
        }
        if (cachedEntities.isNullOrEmpty()) {
            return HotListData("3")
        }
        val cachedEntity = cachedEntities.getOrNull(0)
            ?: return HotListData("3")
        if (cachedEntity.updateTime.isExpired()) {
            try {
                hotListDao.deleteByType(type)
            } catch (e: Exception) {
                // a failed delete is ignored
            }
            return HotListData("3")
        }

        if ((cachedEntity.boards?.size ?: 0) <= 0) {
            return HotListData("3")
        }
        HotListFilter.filterEntity(cachedEntity)
        return if ((cachedEntity.boards?.size ?: 0) > 0) {
            cachedEntity.mapToBoardResult("1")
        } else {
            HotListData("2")
        }
    }

    // cached data older than one day counts as expired
    private fun Long.isExpired(): Boolean {
        // For example, a timestamp set 25 hours ago gives 90,000,000 ms and is expired, while one
        // set 23 hours ago gives 82,800,000 ms and is not.
        return System.currentTimeMillis() - this > 86400000L
    }

    companion object
}
