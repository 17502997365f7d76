/*
 * Wraps a FastAppDataSource2 in suspend methods that turn each repository call into a RapidResult,
 * so callers branch on the result type instead of catching exceptions. Most methods log, make one
 * repository call and map any thrown Throwable to RapidResult.Error. Some list reads are capped at
 * 5000 ms with withTimeout, and several list reads drop entries whose serviceId is empty.
 * searchRapid adjusts the cloud category for logged-out users, and freqCtrlFilter hands off to a
 * lazily built FreqCtrlFilterUseCase. isRapidEnabled, cleanRapidCache and searchFromYOYONative
 * have no try block, so their exceptions reach the caller.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.RapidCategory
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.withTimeout

/**
 * The only state kept here is the repository and the frequency filter below; all stored data is
 * read and written through rapidServiceRepository.
 */
class RapidFastAppUseCase constructor(private val rapidServiceRepository: FastAppDataSource2) {

    /**
     * Built on the first freqCtrlFilter call and reused by every later call on this instance.
     */
    private val freqCtrl: FreqCtrlFilterUseCase by lazy { FreqCtrlFilterUseCase() }

    /**
     * Each public method that returns RapidResult yields exactly one of these variants. Callers
     * must match on the concrete type, because the list-carrying variants differ only in which
     * method produced them.
     */
    sealed class RapidResult {
        data class Success(val boolean: Boolean) : RapidResult()
        data class Error(val error: Throwable) : RapidResult()
        data class CloudSuccess(val data: RapidCategory) : RapidResult()
        data class YOYOSuccess(val data: List<FastApp>) : RapidResult()
        data class LocalSuccess(val data: List<FastApp>) : RapidResult()
        data class LocalSuccessWithTime(val data: List<RapidTimeEntity>) : RapidResult()
        data class LocalExpRule(val data: AbTestExpRule?) : RapidResult()
        data class FreqCtrlSuccess(val data: List<FastApp>) : RapidResult()
    }

    /**
     * 结合训练数据和重打标识进行类别筛选
     */
    suspend fun searchRapid(userStatus: Boolean, requestParams: String, currentPackageName: String, mTimeRecord: TimeRecordForFastTrack?): RapidResult {
        return try {
            Logger.d(TAG, "network connect success")
            val jsonString = rapidServiceRepository.searchRapid(requestParams, currentPackageName, mTimeRecord)
            Logger.d(TAG, "searchRapid end")
            // A response equal to a RapidCategory built from seven nulls counts as an empty or
            // unparsable reply and becomes Error("searchFail"), not CloudSuccess.
            if (jsonString == RapidCategory(null, null, null, null, null, null, null)) {
                Logger.d(TAG, "searchRapid fail in Json code")
                return RapidResult.Error(Throwable("searchFail"))
            }
            // Both branches return the same object as CloudSuccess; only the logged-out branch
            // mutates switchState first.
            if (userStatus) {
                Logger.d(TAG, "searchRapid isLogin true")
                return RapidResult.CloudSuccess(jsonString)
            } else {
                Logger.d(TAG, "searchRapid isLogin false")
                // 未登录，默认使用本地开关
                jsonString.switchState = SPUtils.getString(
                    AppContext.application,
                    "fastAppSwitchState", "localState", "1")
                return RapidResult.CloudSuccess(jsonString)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "searchRapid end Throwable")
            RapidResult.Error(e)
        }
    }

    /**
     * 获取YOYO SDK组装的服务
     */
    suspend fun searchFromYOYONative(mActivityTrack: TimeRecordForFastTrack?): RapidResult {
        // Runs before the query and regardless of its outcome, and sits outside any try, so a
        // failure here skips the query and propagates.
        FastAppTrackHelper.getInstance().reportNotExposed()
        Logger.d(TAG, "searchFromYOYONative start")
        // A null list from the repository becomes Error; an exception thrown here is not caught
        // and reaches the caller.
        val yoyoNativeApp = rapidServiceRepository.getRapidFastAppsByRecord(mActivityTrack) ?: return RapidResult.Error(Throwable("yoyoNativeApp is error"))
        return RapidResult.YOYOSuccess(yoyoNativeApp)
    }

    /**
     * 任务快开推荐ab实验
     */
    suspend fun localExpRule(): RapidResult {
        return try {
            // A null rule is still wrapped as LocalExpRule(null), so callers must handle a missing
            // rule inside the success variant.
            val result: AbTestExpRule? = rapidServiceRepository.getAbTestRule()
            RapidResult.LocalExpRule(result)
        } catch (e: Throwable) {
            Logger.e(TAG, "local localExpRule fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 任务快开获取商家版本SDK组装的快服务
     */
    suspend fun localHosData(): RapidResult {
        return try {
            // If the read runs past 5000 ms, withTimeout throws TimeoutCancellationException. The
            // Throwable catch turns that into Error instead of letting it escape.
            withTimeout(5000L) {
                Logger.d(TAG, "local localHosData start")
                val hosData = rapidServiceRepository.localHosData()
                RapidResult.LocalSuccess(hosData)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "local localHosData fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 本地获取推荐任务快服务--更多
     */
    suspend fun localRapidCold(): RapidResult {
        return try {
            Logger.d(TAG, "local localRapidCold start")
            val rapidCold =
                rapidServiceRepository.localRapidCold().filter { it.serviceId.isNotEmpty() }
            RapidResult.LocalSuccess(rapidCold)
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidCold fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 本地获取最近任务快服务-- 时间重打
     */
    suspend fun localRapidRecentWithTime(): RapidResult {
        return try {
            withTimeout(5000L) {
                Logger.d(TAG, "local localRapidRecent start")
                // Same 5000 ms cap and empty-id filter as localRapidRecent, but the result keeps
                // the raw RapidTimeEntity rows and is wrapped as LocalSuccessWithTime.
                val result = rapidServiceRepository.getRapidTimeRecords().filter { it.serviceId.isNotEmpty() }
                RapidResult.LocalSuccessWithTime(result)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidRecent fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 本地获取cold位置任务快服务
     */
    suspend fun localRapidCtr(): RapidResult {
        return try {
            Logger.d(TAG, "local localRapidCtr start")
            val mCtrData = rapidServiceRepository.localRapidCtr().filter { it.serviceId.isNotEmpty() }
            RapidResult.LocalSuccess(mCtrData)
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidCtr fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 获取DIY任务快服务
     */
    suspend fun localRapidDiy(): RapidResult {
        return try {
            Logger.d(TAG, "local localRapidDiy start")
            val diyApps = rapidServiceRepository.localRapidDiy()
            // The filter runs after the full list is fetched, so an exception from the fetch
            // becomes Error before any filtering.
            RapidResult.LocalSuccess(diyApps.filter { it.serviceId.isNotEmpty() })
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidDiy fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 本地获取最近任务快服务-- 重打
     */
    suspend fun localRapidRecent(): RapidResult {
        return try {
            withTimeout(5000L) {
                Logger.d(TAG, "local localRapidRecent start")
                val recentApps = rapidServiceRepository.localRapidRecent().filter { it.serviceId.isNotEmpty() }
                RapidResult.LocalSuccess(recentApps)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidRecent fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 本地获取云侧推荐任务快服务
     */
    suspend fun localRapidRecommend(): RapidResult {
        return try {
            Logger.d(TAG, "local localRapidRecommend start")
            val defaultFastApps = rapidServiceRepository.localRapidRecommend().filter { it.serviceId.isNotEmpty() }
            RapidResult.LocalSuccess(defaultFastApps)
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidRecommend fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 本地获取任务快服务推荐位
     */
    suspend fun localRapidRecommendPos(): RapidResult {
        return try {
            withTimeout(5000L) {
                Logger.d(TAG, "local localRapidRecommendPos start")
                // Timed out and filtered in the same way as the other capped reads; a timeout or
                // any repository exception becomes Error.
                val allFastApps = rapidServiceRepository.localRapidRecommendPos().filter { it.serviceId.isNotEmpty() }
                RapidResult.LocalSuccess(allFastApps)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "local localRapidRecommendPos fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 更新快服务
     */
    suspend fun refreshRecentFastApp(appInfos: List<FastApp>): RapidResult {
        return try {
            Logger.d(TAG, "network connect refreshRecentFastApp start")
            // The repository's boolean is passed through unchanged, so a false return still
            // arrives as Success(false), not Error.
            val success = rapidServiceRepository.refreshRecentFastApp(appInfos)
            Logger.d(TAG, "refreshRecentFastApp end")
            RapidResult.Success(success)
        } catch (e: Throwable) {
            Logger.e(TAG, "refreshRecentFastApp end Throwable")
            RapidResult.Error(e)
        }
    }

    /**
     * Returns the repository answer directly; any exception it throws goes straight to the caller.
     */
    suspend fun isRapidEnabled(): Boolean {
        // Enabled once the local cold table holds at least one row.
        return rapidServiceRepository.isLocalFastAppReady()
    }

    /**
     * 保存快服务
     */
    suspend fun saveFastApps(fastApps: List<FastAppEntity>?): RapidResult {
        return try {
            // A null list is forwarded to the repository as-is; whatever it does with null decides
            // the Success value.
            val result = rapidServiceRepository.saveFastApps(fastApps)
            RapidResult.Success(result)
        } catch (e: Throwable) {
            Logger.e(TAG, "saveFastApps fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 上报商家服务
     */
    suspend fun uploadMyFastApp(fastApp: List<String>, status: Int): RapidResult {
        return try {
            Logger.d(TAG, "network connect uploadMyFastApp start")
            val success = rapidServiceRepository.uploadMyFastApp(fastApp, status)
            RapidResult.Success(success)
        } catch (e: Throwable) {
            Logger.e(TAG, "uploadMyFastApp fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 保存快服务
     */
    suspend fun saveRapidRecent(fast: IFastApp, currentPackageName: String): RapidResult {
        return try {
            Logger.d(TAG, "local saveRapidRecent start")
            // The current package name travels with the record, so the repository can store it
            // alongside the service.
            val result = rapidServiceRepository.saveRapidRecent(fast, currentPackageName)
            RapidResult.Success(result)
        } catch (e: Throwable) {
            Logger.e(TAG, "saveRapidRecent fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 按服务ID删除最近快服务
     */
    suspend fun deleteRapidRecentByServiceId(serviceId: String): RapidResult {
        return try {
            Logger.d(TAG, "local saveRapidRecent start")
            // Returns Success with the repository's boolean, so an id that matches nothing is
            // reported by that value, not as Error.
            val result = rapidServiceRepository.deleteRapidRecentByServiceId(serviceId)
            RapidResult.Success(result)
        } catch (e: Throwable) {
            Logger.e(TAG, "saveRapidRecent fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 保存DIY快服务
     */
    suspend fun saveRapidDiy(diyInfos: List<FastApp>?): RapidResult {
        return try {
            Logger.d(TAG, "local saveRapidDiy start")
            val result = rapidServiceRepository.saveRapidDiy(diyInfos)
            RapidResult.Success(result)
        } catch (e: Throwable) {
            Logger.e(TAG, "saveRapidDiy fail")
            RapidResult.Error(e)
        }
    }

    /**
     * 清除快服务缓存
     */
    suspend fun cleanRapidCache() {
        // Returns nothing and catches nothing, so the caller learns of a failure only through an
        // exception.
        rapidServiceRepository.clearLocalCache()
    }

    /**
     * 快服务曝光记录上报
     */
    suspend fun exposeServiceToYOYOSdk(lastServiceId: String, deleteTime: String?, appInfo: FastApp): RapidResult {
        return try {
            // A null deleteTime is passed on as null. A numeric string such as "123" becomes 123L,
            // while a non-numeric one throws NumberFormatException, which is caught below so the
            // repository is never called.
            val longTime = deleteTime?.toLong()
            rapidServiceRepository.exposeServiceToYOYOSdk(lastServiceId, longTime, appInfo)
            // The repository's return value is ignored; reaching this line always yields
            // Success(true).
            RapidResult.Success(boolean = true)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "exposeServiceToYOYOSdk end Throwable")
            RapidResult.Error(throwable)
        }
    }

    /**
     * 快服务频控
     */
    suspend fun freqCtrlFilter(rapidResults: List<FastApp>, callback: ((FastApp, String, String) -> Unit)?): RapidResult {
        return try {
            Logger.d(TAG, "freqCtrlFilter start")
            // When the filter's result reports failure, getOrElse falls back to the unfiltered
            // input. For example, five inputs then give a five-item FreqCtrlSuccess. The optional
            // callback is handed to the filter unchanged.
            val allowFastCtrl = freqCtrl.freqCtrlFilter(rapidResults, callback).getOrElse { rapidResults }
            RapidResult.FreqCtrlSuccess(allowFastCtrl)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "freqCtrlFilter end Throwable " + throwable.toString())
            RapidResult.Error(throwable)
        }
    }

    /**
     * 根据快服务轨迹表获取赋能类服务
     */
    suspend fun getSpaceResource(spaceServiceId: String, hisServiceIdList: List<String>, timeRecord: TimeRecordForFastTrack): RapidResult {
        return try {
            // Unlike the local list reads above, this result is not filtered by empty serviceId.
            val spaceResource = rapidServiceRepository.getFastAppsByTimeRecord(spaceServiceId, hisServiceIdList, timeRecord)
            RapidResult.LocalSuccess(spaceResource)
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getSpaceResource fail")
            RapidResult.Error(throwable)
        }
    }

    companion object {
        /**
         * Log tag shared by every message in this class.
         */
        private const val TAG = "RapidFastAppUseCase"
    }
}
