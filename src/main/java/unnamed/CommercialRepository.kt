/*
 * Suspends a coroutine until a grouped resource loader answers, turning each item of the
 * CardStateHolder into a booth request and resuming with a TimeRecordState. The private
 * ResourceLoadListener is the bridge. On failure it builds a fresh, disabled state. On success it
 * first stamps timings on the holder's shared state, then calls buildResponse to group the mapped
 * ServiceCards. Both paths report the response to ReportManager before resuming. The remaining
 * override methods hand exposure, click and special-event records to the IO thread through
 * ThreadUtil and return at once.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.GroupResourceLoader
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.BoothInfo
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume

/**
 * 营销 -- 服务卡片接口数据仓库
 *
 */
class CommercialRepository constructor(private val requestLinkCallback: ReportManager) :
    OperationService2 {
    /**
     * 查询营销数据
     */
    override suspend fun queryOperation(v: CardStateHolder): TimeRecordState {
        // The block itself never resumes; only the listener's resume calls end the suspension.
        return suspendCancellableCoroutine { continuation ->
            val requestId = HosGlobal.getRequestId()
            // The same id goes into the bundle, the listener and the response label, so a response
            // can be matched to its request.
            v.title = requestId
            // 1. build the request
            val bundle = Bundle()
            bundle.putString("reqId", requestId)

            // One BoothInfo per item, in item order; an empty items list still builds and starts a
            // loader with no booths.
            val spaceCodeList = ArrayList<BoothInfo>()
            v.items.forEach {
                val boothInfo = BoothInfo(it.spaceCode)
                spaceCodeList.add(boothInfo)
                Logger.d(TAG,
                    "requestOperationResource spaceCode: ${it.spaceCode}, appType: ${it.type}")
            }

            // Both personalization flags are switched on, and the feature code is the holder's
            // position in string form.
            val resourceReqParam =
                ResourceReqParam.Builder().setPersonalizedAd(true)
                    .setPersonalizedRecommend(true)
                    .setExtraData(bundle).setFeatureCode(v.position.toString()).build()


            val groupResourceLoadedListener =
                ResourceLoadListener(requestId, v, this, continuation)

            // 2. request the operation resource
            // 3. callback when get the operation resource
            val builder = GroupResourceLoader.Builder()
                .setResourceLoadedListener(
                    groupResourceLoadedListener
                ).build(spaceCodeList)
            builder.loadResource(resourceReqParam)

            // Recorded once loadResource returns, measured from the state's startTime.
            v.state.setRequestDuration(System.currentTimeMillis() - v.state.startTime)
        }
    }

    /**
     * build cards into response
     */
    private fun buildResponse(
        requestId: String,
        state: CardStateData,
        resourceList: List<GroupResourceModel>,
        items: List<SpaceInfo2>
    ): TimeRecordState {
        Logger.d(TAG, "建立响应")
        // The response wraps the caller's state, so timings already set on it carry into the
        // result.
        val response = TimeRecordState(state)
        val size = resourceList.size
        Logger.d(TAG, "解析 Size : $size")
        val cardList = ArrayList<ServiceCard>()
        val itemMap = LinkedHashMap<String, List<ServiceCard>>()
        for (operationResource in resourceList) {
            val operationResources = operationResource.resources
            // Groups with null or no resources add nothing to either the flat list or the map.
            if (operationResources.isNullOrEmpty()) {
                continue
            }
            val operationCards = operationResources.map {
                IconServiceMapper.fromOperationData(it, requestId, items)
            }

            cardList.addAll(operationCards)
            if (operationCards.isNotEmpty()) {
                val operationCard = operationCards.first()

                // The group is keyed by the booth id of its first card only.
                val extraData = operationCard.extraInfo.operationResource
                val boothId = extraData?.baseInfo?.boothId ?: ""
                // A missing or blank id keeps the cards in the flat list but out of the map. A
                // repeated id overwrites: two groups with id "A" leave both groups in cardList but
                // only the second in itemMap.
                if (boothId.isNotBlank()) {
                    itemMap[boothId] = operationCards.toList()
                }
                Logger.d(TAG, "${operationCard.name()}解析：${boothId}，${operationCards.map { it.name() }}")
            }

        }
        Logger.d(TAG, "Success 解析：${cardList.size}")
        // Appends to whatever items and map entries the response already holds.
        response.apply {
            this.items.addAll(cardList)
            this.itemMap.putAll(itemMap)
        }

        return response
    }

    /**
     * 资源上报接口
     */
    override fun onOperationRemoved(
        timestamp: Long,
        resource: OperationResource
    ) {
        // Sends custom exposure code "0", with the given timestamp as the end time.
        reportCustomExposure("0", timestamp, resource)
    }

    /**
     * 特殊事件上报接口
     */
    override fun onOperationEvent(
        uniqueId: String,
        needClickEventCheck: Boolean,
        specialEvent: Bundle?
    ) {
        // Fire-and-forget; nothing is returned or awaited.
        ThreadUtil.launchInIOThread {
            HosGlobal.recordSpecialEvent(uniqueId, needClickEventCheck, specialEvent)
        }
    }

    /**
     * 点击事件上报接口
     */
    override fun onOperationShown(
        resource: OperationResource,
        bundle: Bundle
    ) {
        ThreadUtil.launchInIOThread {
            resource.recordClickEvent(bundle)
        }
    }

    /**
     * 曝光上报接口
     */
    override fun onOperationClicked(resource: OperationResource) {
        // Sends custom exposure code "-1" with an end time of 0.
        reportCustomExposure("-1", 0, resource)
    }

    override fun onOperationUpdated(resource: OperationResource,
        bundle: Bundle) {
        ThreadUtil.launchInIOThread {
            resource.recordSpecialEvent(bundle)
        }
    }

    /**
     * 自定义曝光事件上报
     *
     */
    private fun reportCustomExposure(exposureCode: String, endTime: Long,
        operationResource: OperationResource) {
        ThreadUtil.launchInIOThread {
            // A random UUID plus the current millis, joined by "_", so each call gets a distinct
            // exposure id.
            val exposureId = UUID.randomUUID().toString() + "_" + System.currentTimeMillis()
            // The start time is taken when the IO job runs, and endTime is passed through
            // unchanged.
            val startTime = System.currentTimeMillis()
            val exposureData = ExposureData(exposureId, exposureCode, startTime, endTime)
            operationResource.recordCustomExposureEvent(exposureData)
        }
    }

    /**
     * 通过实现GroupResourceLoadedListener获取资源加载结果回调
     */
    private class ResourceLoadListener(
        private val requestId: String,
        private val request: CardStateHolder,
        private val repository: CommercialRepository,
        private val continuation: CancellableContinuation<TimeRecordState>,
    ) : GroupResourceLoadedListener {
        override fun onResourceFailed(errorCode: Int) {
            Logger.e(TAG,
                "get operationResource failed and the errorCode is: %s",
                errorCode)
            // Uses a new CardStateData rather than the holder's state, so timings recorded on the
            // holder are not part of this response.
            val response = TimeRecordState(CardStateData())
            response.label = requestId
            response.enabled = false
            response.errorCode = errorCode.toString()
            response.records = request.items

            repository.requestLinkCallback.reportResponse(response)

            // Resuming an already-resumed continuation throws IllegalStateException, so a second
            // callback is only logged instead of crashing.
            try {
                continuation.resume(response)
            } catch (e: Throwable) {
                Logger.e(TAG,
                    "get operationResource failed, unknown error: $e")
            }
        }

        /**
         * The order matters: load timing is set and reported first, and the parse start is stamped
         * before buildResponse, so the parse duration covers only the mapping.
         */
        override fun onResourceLoaded(resourceList: List<GroupResourceModel>) {
            Logger.d(TAG, "onResourceLoaded: $resourceList")

            val data = request.state
            data.setServiceType(ServiceType.COMMERCIAL.code)
            data.setLoadDuration(System.currentTimeMillis() - data.startTime)

            repository.requestLinkCallback.reportRecordTime(ServiceType.COMMERCIAL, request.state)

            request.state.setParseStartTime(System.currentTimeMillis())

            val response =
                repository.buildResponse(requestId, data, resourceList, request.items)
            // The parse start is read back through response.timeRecord.
            response.timeRecord.setParseDuration(System.currentTimeMillis() - response.timeRecord.getParseStartTime())

            response.label = requestId
            // The success path stores "200" as the error code, where the failure path stores the
            // loader's code.
            response.errorCode = "200"
            response.records = request.items

            repository.requestLinkCallback.reportResponse(response)

            try {
                continuation.resume(response)
            } catch (e: Throwable) {
                Logger.e(TAG,
                    "get operationResource success, but has unknown error: $e")
            }
        }

    }

    companion object {
        private const val TAG = "CommercialRepository"
    }
}
