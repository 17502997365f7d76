/*
 * Fetches service-card data from a remote backend and turns each response into a ValidityResult, a
 * ServiceCardState or a Boolean. The Retrofit interface handles recent services, lookup by biz
 * code, uploads and the paged fast-app list. A plain OkHttp GET fetches an OBS JSON document. Both
 * clients are taken lazily from the ServiceCardHost presenter on first use. Errors from the remote
 * calls are caught and turned into failed or empty results. The optional listener gets analytics
 * only from the fast-app list path.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.BizIndexConditionStr
import com.hihonor.intelligent.iconservicecard.data.model.FastAppListResponse
import com.hihonor.intelligent.iconservicecard.data.model.Filter
import com.hihonor.intelligent.iconservicecard.data.model.IconServiceListRequest
import com.hihonor.intelligent.iconservicecard.data.model.ObsMessage
import com.hihonor.intelligent.iconservicecard.data.model.QueryResourceByBizCodeRequest
import com.hihonor.intelligent.iconservicecard.data.model.QueryResourceByBizCodeResponse
import com.hihonor.intelligent.iconservicecard.data.model.ResponseTemplate
import com.hihonor.intelligent.iconservicecard.data.model.SendServiceIdListRequest
import com.hihonor.intelligent.iconservicecard.data.model.Services
import com.hihonor.intelligent.iconservicecard.data.model.UploadServicesRequest
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RemoteRepository(
    private val listener: IconServiceAnalyticsReporter? = null
) : IRemoteRepository {

    /**
     * Built on first access from the presenter's Retrofit instance, so ServiceCardHost must
     * already be set up when any API method first runs.
     */
    private val apiService: ServiceIconRemoteApi by lazy {
        val host = ServiceCardHost.getInstance()
        host.presenter.retrofit.create(ServiceIconRemoteApi::class.java)
    }

    /**
     * Used only by requestObs, which needs a raw GET of an arbitrary URL rather than a Retrofit
     * endpoint.
     */
    private val httpClient: OkHttpClient by lazy {
        val host = ServiceCardHost.getInstance()
        host.presenter.okHttpClient
    }

    override suspend fun queryRecentServices(request: SendServiceIdListRequest): ValidityResult {
        val rg = ValidityResult()
        try {
            val res = apiService.sendServiceIdList(request)
            // A null data or serviceInfoList gives an empty list rather than a failure.
            val dataList = res.data?.serviceInfoList.orEmpty()
            val list = dataList.map { 
                IconServiceMapper.fromServices(it, RecommendSource.RECENTLY) 
            }.toMutableList()
            
            rg.services.addAll(list)
            rg.success = res.success
            rg.message = res.cnMessage
            rg.checkValid()
        } catch (e: Exception) {
            // Any exception, including one from mapping, leaves success false and message null.
            Logger.e(TAG, "searchRecentServices failed, error is $e")
            rg.success = false
            rg.message = null
        }
        return rg
    }

    override suspend fun queryResourceByBizCode(
        bizCode: String,
        fetchSize: Int,
        messageInstanceId: String
    ): ServiceCardState {
        // The message instance id is wrapped and serialised to a JSON string, which the request
        // carries as a string field.
        val bizCondition = BizIndexConditionStr(messageInstanceId).toJson(BizIndexConditionStr::class.java)
        // the third parameter keeps its default value
        val req = QueryResourceByBizCodeRequest(bizCode, fetchSize, bizIndexConditionStr = bizCondition)
        
        val rg = ServiceCardState(CardStateData())
        // A thrown call becomes an unsuccessful ResponseTemplate, so network failures and server
        // failures both reach the else branch below.
        val resp = try {
            apiService.fetchService(req)
        } catch (th: Throwable) {
            Logger.e(TAG, "queryResourceByBizCode -> failed error is: $th")
            // error response carrying the failure message
            ResponseTemplate<QueryResourceByBizCodeResponse>(null, th.message, null, false)
        }
        
        // A successful response with null resources leaves allCards empty and errorCode unset.
        if (resp.success) {
            val resources = resp.data?.resources
            if (resources != null) {
                val cards = resources.map { IconServiceMapper.fromResources(it) }
                rg.allCards.addAll(cards)
            }
        } else {
            rg.errorCode = resp.cnMessage
        }
        return rg
    }

    override suspend fun uploadServices(request: UploadServicesRequest): Boolean {
        return try {
            val res = apiService.uploadServices(request)
            res.success
        } catch (e: Exception) {
            e.toString()
            false
        }
    }

    override suspend fun getRemoteFastAppList(config: ServiceTabConfig): ServiceCardState {
        val req = IconServiceListRequest(
            config.pageIndex, config.pageToken,
            config.lastId, config.pageSize,
            Filter(config.iconServices, config.channelTypes), config.tabId
        )
        
        // Records how long passed between cache.startTime and sending the request.
        config.cache.preRequestCost = System.currentTimeMillis() - config.cache.startTime

        val succTmp: ResponseTemplate<FastAppListResponse>
        try {
            // On an exception the method returns a disabled state with errorCode "999" and reports
            // it. The service type and timings below are not written to the cache in that case.
            succTmp = apiService.syncCardData(req)
        } catch (e: Exception) {
            Logger.e(TAG, "getRemoteFastAppList -> failed error is: $e")
            val errorState = ServiceCardState(CardStateData())
            errorState.enabled = false
            errorState.errorCode = "999"
            listener?.reportResponse(errorState)
            return errorState
        }
        
        config.cache.setServiceType(ServiceType.REMOTE.code)
        // costTime covers the whole span from startTime to the reply, and responseStartTime marks
        // where response handling begins.
        config.cache.costTime = System.currentTimeMillis() - config.cache.startTime
        config.cache.responseStartTime = System.currentTimeMillis()
        
        listener?.reportRemoteSummary(ServiceType.REMOTE, config.cache)
        // Runs for a null or non-zero page index. For example, page 0 skips it and page 1 resets
        // the flag to 0.
        if (succTmp.success && (config.pageIndex == null || config.pageIndex != 0)) {
            ConfigManager2.getInstance().setFirstGetFastAppList(0)
        }
        
        // The state shares config.cache, so the timing values written above travel with it.
        val rg = ServiceCardState(config.cache)
        val respData = succTmp.data
        rg.abTestRule = respData?.abtestExpRule
        rg.enabled = succTmp.success
        // A failure without a cnMessage falls back to "999", and any success gives "100".
        rg.errorCode = if (!succTmp.success) succTmp.cnMessage ?: "999" else "100"
        
        if (respData != null) {
            val coldServices = convertServices(respData.coldServices, RecommendSource.COLD)
            val operationRecommends = convertServices(respData.operationRecommendPos, RecommendSource.OPERATION_RECOMMEND)
            val diyServices = convertServices(respData.diyServices, RecommendSource.DIY)
            
            // The lists as RemoteUsecase and OperationListManager read them: cards the DIY list,
            // newCards the cold one, removedCards the operation recommendations.
            if (coldServices != null) {
                rg.newCards.addAll(coldServices)
            }
            if (operationRecommends != null) {
                rg.removedCards.addAll(operationRecommends)
            }
            if (diyServices != null) {
                rg.cards.addAll(diyServices)
            }

            groupServices(rg, respData.recommendServices)
        }
        listener?.reportResponse(rg)
        // Set after reportResponse, so the reported state does not carry this total.
        rg.timeRecord.totalCost = System.currentTimeMillis() - rg.timeRecord.createTime
        return rg
    }

    override suspend fun requestObs(url: String): ServiceCardState {
        val rg = ServiceCardState(CardStateData())
        if (url.isBlank()) {
            return rg
        }
        try {
            val request = Request.Builder().url(url).build()
            // After 15000 ms the timeout cancels the coroutine, and awaitBody then cancels the
            // OkHttp call. The exception is caught below and rg is returned as far as it was
            // filled. A null body or unparsable JSON leaves obsMessage null.
            withTimeout(15000) {
                val body = awaitBody(httpClient.newCall(request))
                body?.let {
                    val obsMessage = MoshiUtils.fromJson(it, ObsMessage::class.java)
                    rg.obsMessage = obsMessage
                    if (obsMessage != null) {
                        appendResources(obsMessage, rg)
                    }
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
        return rg
    }

    /**
     * Bridges OkHttp's callback API to a suspend call. It resumes with the body text, or null when
     * the response has no body. It resumes with the exception on an I/O failure.
     */
    private suspend fun awaitBody(call: Call): String? = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    // use closes the response even when reading the body fails.
                    response.use { it.body?.string() }
                } catch (e: IOException) {
                    cont.resumeWithException(e)
                    // Returning here stops a second resume of the same continuation, which would
                    // throw.
                    return
                }
                cont.resume(text)
            }
        })
    }

    /**
     * Each resource becomes one entry appended to allCards, and a null or empty list adds nothing.
     */
    private fun appendResources(obsMessage: ObsMessage, rg: ServiceCardState) {
        val resourceList = obsMessage.resourceList
        if (resourceList.isNullOrEmpty()) {
            return
        }
        resourceList.forEach {
            rg.allCards.add(IconServiceMapper.fromResources(it))
        }
    }

    /**
     * Every service is added to exposedCards and to the list stored under its serviceIndex. For
     * example, indexes 2, 2 and 5 give {2: [a, b], 5: [c]}. A null or empty list returns early, so
     * text keeps its previous value.
     */
    private fun groupServices(rg: ServiceCardState, servicesList: List<Services>?) {
        if (servicesList.isNullOrEmpty()) {
            return
        }
        servicesList.forEach { serviceItem ->
            val icon = IconServiceMapper.fromServices(serviceItem, RecommendSource.OPERATION_DISTRIBUTION)
            rg.exposedCards.add(icon)
            // cards are grouped by their expected position (the service's expectIndex), as AssemblerManager reads the map
            val cardKey = icon.serviceInfo.serviceIndex
            val cardMap = rg.cardsByKey
            if (cardMap.containsKey(cardKey)) {
                cardMap[cardKey]?.add(icon)
            } else {
                val mutableListOf = mutableListOf<ServiceCard>()
                mutableListOf.add(icon)
                cardMap[cardKey] = mutableListOf
            }
        }
        // text stores the raw service list as JSON, serialised with the mapper's list type.
        rg.text = servicesList.toJson(IconServiceMapper.frequencyListType)
    }

    /**
     * Null input yields null, which the caller skips, while an empty list maps to an empty list.
     */
    private fun convertServices(
        services: List<Services>?,
        recommendSource: RecommendSource
    ): List<ServiceCard>? {
        return services?.map { serviceItem ->
            IconServiceMapper.fromServices(serviceItem, recommendSource)
        }
    }

    companion object {
        private const val TAG = "RemoteRepository"
    }
}
