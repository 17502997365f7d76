/*
 * Fetches a card's app list from a remote service, reports the progress of each fetch as events,
 * and caches card data in a local database keyed by card id. update builds a request body from the
 * privacy switch, advertising id, device details and media details, adds a nonce header carrying
 * the request id, and maps a successful response to AgCardBizInfo. store, load, getStoredSize,
 * remove and clearAll go through the database DAO and log failures instead of throwing, so callers
 * get null, 0 or nothing; load and update still rethrow coroutine cancellation. Both lateinit Lazy
 * fields must be assigned before any method runs, and each service or database is only obtained on
 * its first get().
 */
package unnamed

import dagger.Lazy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.agcard.data.database.AgCardDatabase
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardAppsRequest
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardBizRequestParam
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardDeviceInfoRequestParam
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardMediaExtRequestParam
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardMediaExtTrackRequestParam
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardMediaRequestParam
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.getCountry
import com.hihonor.servicecore.utils.getLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AgCardRepositoryImpl: JsonStore {

    /**
     * Must be assigned before update is called; dagger's Lazy creates the service on the first
     * get() and returns the same instance afterwards.
     */
    lateinit var agCardRetrofitService: Lazy<AgCardService>

    lateinit var agCardDatabase: Lazy<AgCardDatabase>

    companion object {
        private const val TAG = "AgCardRepositoryImpl"
    }

    override suspend fun update(formatSize: String, cardInfo: CardInfo4?): AgCardBizInfo? {

        // One request id ties together every event of this call and is also sent as the nonce
        // header, so events and the server request can be matched.
        val requestId = HosGlobal.getRequestId()
        // Sent before any network work; every later path except cancellation sends a second event
        // with status "1".
        AgCardEventReporter.reportCardResult(requestId, "0", formatSize)

        return try {

            val apiService = agCardRetrofitService.get()
            val request = buildParamsForRequest(formatSize, cardInfo)
            val requestHeaders = buildRequestHeaders(requestId)
            val response = apiService.queryPopularAppsCard(request, requestHeaders)
            Logger.i(TAG, "remoteAgCardApps response code ${response?.code}")
            if ("1" == response?.code) {
                // A "1" code counts as success even when the payload is missing or maps to null; the
                // success event is still sent, without app infos.
                val agCard = response?.data?.let { apps ->
                    apps.toAgCard(requestId)
                }
                if (agCard == null) {
                    val sourceType = response?.data?.aggBizBody?.sourceType
                    AgCardEventReporter.reportCardResult(requestId, "1", formatSize,
                        "1", trackId = sourceType)
                } else {
                    val sourceType = response?.data?.aggBizBody?.sourceType
                    AgCardEventReporter.reportCardResult(requestId, "1", formatSize,
                        "1", trackId = sourceType, data = agCard.agCardAppInfos)
                }
                return agCard
            } else {
                // Also taken when the response itself is null, in which case the reported code is
                // null too.
                AgCardEventReporter.reportCardResult(requestId, "1", formatSize, "0", response?.code)
                null
            }

        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine is neither logged nor reported as a failed
            // fetch.
            throw e
        } catch (t: Throwable) {
            Logger.e(TAG, "remoteAgCards: error ${t.message}")
            // Covers failures while building parameters or headers as well as network errors, all
            // reported with the same "error" code.
            AgCardEventReporter.reportCardResult(requestId, "1", formatSize, "0", "error")

            null
        }
    }

    private fun buildDeviceInfoParam(
        honorOaid: String?,
        isLimitAdTracking: Int,
        cardInfo: CardInfo4?
    ): AgCardDeviceInfoRequestParam {
        // The version is only read when cardInfo also implements IPermanent; otherwise null is
        // handed to toIntSafely.
        val versionCode = NumberUtils.toIntSafely((cardInfo as? IPermanent)?.versionCode())
        val appName = cardInfo?.appName().orEmpty()
        val appVersionName = AppUtils.APP_VERSION_NAME
        val packageName = cardInfo?.packageName().orEmpty()
        val osType = 2
        val hnDeviceInfo = DeviceParams
        val osFullNameString = hnDeviceInfo.getSystemVersion()
        val emuiVersion = DeviceUtils.ROM_BUILD_VERSION
        val country = getCountry()
        val language = getLanguage()
        val deviceModel = hnDeviceInfo.getDeviceModeCached()
        val detectby = isLimitAdTracking
        val mediaLmt = isLimitAdTracking
        val screenOrientation = hnDeviceInfo.getOrientationCode().toString()
        // A null or blank carrier name is sent as "Unknown".
        val carrierName = hnDeviceInfo.getCarrierName().takeIf { !it.isNullOrBlank() } ?: "Unknown"
        val connectionType = hnDeviceInfo.getConnectionType()
        val ppi = hnDeviceInfo.getPpi().toString()
        val minScreenSide = hnDeviceInfo.getMinScreenSide().toString()
        val maxScreenSide = hnDeviceInfo.getMaxScreenSide().toString()
        // A pad sends "2"; any other device sends "1".
        val deviceType = when(DeviceUtils.isPad()) {
            true -> "2"
            false -> "1"
        }
        // The same ext value fills the first, third and fourth constructor arguments; every
        // argument is positional, so a change in the constructor's parameter order would silently
        // shift values.
        val ext = ""

        return AgCardDeviceInfoRequestParam(ext, honorOaid, ext, ext, versionCode, appName, appVersionName,
            packageName, osType, osFullNameString, emuiVersion, country, language, deviceModel, detectby, mediaLmt,
            screenOrientation, carrierName, connectionType, ppi, minScreenSide, maxScreenSide, deviceType)
    }

    private fun buildMediaParam(isLimitAdTracking: Int, cardInfo: CardInfo4?): AgCardMediaRequestParam {
        val isMarket = AppUtils.isAppInstalled("com.hihonor.appmarket")
        // Installed gives 1, not installed gives 2.
        val honorMarketInstalled = when(isMarket) {
            true -> 1
            false -> 2
        }
        val hasInstallerSdk = 1
        val cpPackageName = AppUtils.getPackageInfo().packageName
        val mediaLmt = isLimitAdTracking

        // Stays null unless cardInfo is IPermanent and has an AB test rule.
        val expConfCode = (cardInfo as? IPermanent)?.cardAbTestExpRule()?.expConfCode()

        val aggCardParamExt = AgCardMediaExtTrackRequestParam(expConfCode)

        val ext = AgCardMediaExtRequestParam(aggCardParamExt)

        return AgCardMediaRequestParam(honorMarketInstalled = honorMarketInstalled, hasInstallerSdk= hasInstallerSdk, cpPackageName = cpPackageName, mediaLmt = mediaLmt, ext = ext)
    }

    private suspend fun buildParamsForRequest(formatSize: String, cardInfo: CardInfo4?): AgCardAppsRequest {

        var honorOaid: String? = null
        // Defaults: no advertising id and a limit flag of 1, kept whenever the privacy switch is
        // anything other than 1.
        var isLimitAdTracking = 1
        val privacySwitch = AgCardConfigProvider.getRecommendSwitchStats()
        if (privacySwitch == 1) {
            // A null sync lookup falls back to a default info object; the id is only sent when the
            // info is not undefined, but the limit flag is read from the same info either way.
            val honorOaidInfo = HonorOaIdUtils.getHonorOaIdInfoForSync() ?: HonorOaIdInfo()
            honorOaid = honorOaidInfo.takeIf { !it.isUndefined() }?.honorOaId
            // with(DeviceParams) brings booleanToInt into scope; this one value becomes detectby
            // and mediaLmt in the device info and mediaLmt in the media param.
            isLimitAdTracking = with(DeviceParams) { honorOaidInfo.limit.booleanToInt() }
        }
        val areaId = AgCardConfigProvider.getSpaceCode(formatSize)
        val deviceInfoParam = buildDeviceInfoParam(honorOaid, isLimitAdTracking, cardInfo)

        val mediaExtParam = buildMediaParam(isLimitAdTracking, cardInfo)

        // Serialization failures are logged and an empty string is sent instead
        var mediaExt = ""
        try {
            // The media param is embedded in the biz param as a JSON string, not as a nested
            // object.
            MoshiUtils.getAdapter(AgCardMediaRequestParam::class.java).toJson(mediaExtParam)?.let { mediaExt = it }
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }

        val bizRequestParam = AgCardBizRequestParam(
            formatSize = formatSize,
            areaId = areaId,
            privacySwitch = privacySwitch,
            deviceInfo = deviceInfoParam,
            mediaExtParam = mediaExt
        )

        return AgCardAppsRequest(
            bizRequestParam
        )
    }

    override fun store(cardId: String, agCardBizInfo: AgCardBizInfo) {
        // Each call launches in a new IO scope that is not tied to the caller, so store returns
        // before the insert finishes and a load made right after may not see the row yet.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val entity = agCardBizInfo.toEntity(cardId)
                agCardDatabase.get().agCardDao().insert(entity)
            } catch (t: Throwable) {
                Logger.e(TAG, "insertAgCardBizInfo: error ${t.message}")
            }
        }
    }

    /*
     * 构建请求头的方法
     */
    private fun buildRequestHeaders(requestId: String): HashMap<String, String> {
        // The request id from update is the only header sent.
        return hashMapOf("x-request-nonce" to requestId)
    }

    override suspend fun getStoredSize(cardId: String): Long {
        return try {
            // A null result from toLongSafely and any database error both give 0.
            NumberUtils.toLongSafely(agCardDatabase.get().agCardDao().getRefreshTime(cardId)) ?: 0L
        } catch (t:Throwable) {
            Logger.e("AgCardRepositoryImpl", "getAgCardRefreshTimeByCardId: error ${t.message}")
            0L
        }
    }

    override suspend fun load(cardId: String): AgCardBizInfo? {
        return try {
            // A missing row gives null; unlike getStoredSize, remove and clearAll, this method
            // rethrows cancellation.
            agCardDatabase.get().agCardDao().getByCardId(cardId)?.toModel()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Logger.e(TAG, "localAgCards: error ${t.message}")
            null
        }
    }

    override suspend fun remove(cardId: String) {
        try {
            // Errors are only logged, so the caller cannot tell whether the row was deleted.
            agCardDatabase.get().agCardDao().deleteByCardId(cardId)
        } catch (t: Throwable) {
            Logger.e(TAG, "deleteAgCardBizInfoByCardId: error ${t.message}")
        }
    }

    override suspend fun clearAll() {
        try {
            // As with remove, a failure leaves the table unchanged and is only visible in the log.
            agCardDatabase.get().agCardDao().deleteAll()
        } catch (t: Throwable) {
            Logger.e(TAG, "deleteAllAgCardBizInfos: error ${t.message}")
        }
    }
}
