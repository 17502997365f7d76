/*
 * Turns card lifecycle events into frequency-control traffic, and marks cards that hit a frequency
 * trigger during a full update. insert, delete and updateTime each build a JSON report event from
 * the card's operationResource launch-info frequency list and queue it on the repository.
 * upsertAll instead collects one filter parameter per eligible card, suspends on
 * fetchTriggerResults, and sets filterReason on each card whose result triggered. Requests and
 * results are linked by the operationResource hashCode rendered as a string.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.FreqCtrFilterParam
import com.hihonor.intelligent.iconservicecard.model.FrequencyCtrlInfo
import com.hihonor.intelligent.iconservicecard.model.HosReportEvent
import com.hihonor.intelligent.iconservicecard.model.ReportEventExtra
import com.hihonor.intelligent.iconservicecard.model.RequestFreControlInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import kotlin.Lazy

/**
 * 频次控制业务处理 Usecase
 * 非 UI
 */
class FrequencyUsecase : NewsDataSink {
    /**
     * Lazy, so FrequencyRepositoryImpl is only built on the first call that actually reaches the
     * repository; a card with no frequency info never triggers its creation.
     */
    private val repository: Lazy<FrequencyRepository> = lazy { FrequencyRepositoryImpl() }

    /**
     * 存入新卡片时，上报到 HOS 频次控制
     * @param data card data
     */
    override fun insert(data: ServiceCard) {
        Logger.d(TAG, "insert")
        val reportEvent = buildReportEvent(REPORT_EVENT_TYPE_ADD, "", data)
        // An empty string means the card had no operationResource or no frequency list, so nothing
        // is queued.
        if (StringUtils2.isEmpty(reportEvent)) return

        repository.value.enqueueRequest(reportEvent)
    }

    /**
     * 移除卡片时，上报到 HOS 频次控制
     * @param data card data
     */
    override fun delete(data: ServiceCard) {
        Logger.d(TAG, "delete")
        val reportEvent = buildReportEvent(REPORT_EVENT_TYPE_DEL, "", data)
        if (StringUtils2.isEmpty(reportEvent)) return

        repository.value.enqueueRequest(reportEvent)
    }

    /**
     * 全量更新卡片时，调用 HOS 频次控制，获取过滤的结果
     * @param datas card datas
     */
    override suspend fun upsertAll(datas: List<ServiceCard>) {
        // 构建 fetch params
        val fetchParams = buildFilterParams(datas)
        if (fetchParams.isEmpty()) {
            Logger.d(TAG, "skipped, fetchParams is empty.");
            return
        }

        // 构建 RequestInfo
        val requestInfo = RequestFreControlInfo(fetchParams)
        // Suspends until the repository answers; one result is expected per identifier sent, but
        // only triggered ones are used below.
        val fetchResult = repository.value.fetchTriggerResults(requestInfo)
        Logger.d(TAG, "result size=${fetchResult.size}")

        // 如果都不命中，就跳过过滤
        val filtedResult = fetchResult.filter {
            it.trigger == true
        }
        if (filtedResult.isEmpty()) {
            Logger.d(TAG, "skipped, filtedResult is empty.");
            return
        }

        // 过滤 ServiceCard
        datas.forEach { card ->
            val foundResult = filtedResult.find { reason ->
                reason.identifies == card.extraInfo.operationResource?.hashCode().toString()
            }
            // The match key is the same hashCode string built in buildFilterParams. A card without
            // operationResource yields the text "null", which no request identifier can equal.
            // Cards whose resources are equal share a hash, so a hit marks all of them.
            if (foundResult != null) {
                // Cards are mutated in place and stay in the list; consumers must check
                // filterReason to drop them.
                card.filterReason = FilterReason.FILTER_FREQUENCY
                Logger.i(
                    TAG,
                    "freqCtrlFilter name is %s, uIdentifier is %s, channel: %s, type: %s",
                    card.name(),
                    card.subtitle,
                    card.multiChannel(),
                    card.extraInfo.operationResource?.baseInfo?.resourceType
                )
            }
        }
    }

    /**
     * 更新卡片挂件版本号时，上报到 HOS 频次控制
     * @param version Long 可以用来说明卡片大版本
     * @param data card data
     */
    override fun updateTime(version: Long, data: ServiceCard) {
        Logger.d(TAG, "updateTime")
        // The version is sent as the event value, while insert and delete send an empty value.
        val reportEvent = buildReportEvent(REPORT_EVENT_TYPE_UPDATE, "${version}", data)
        if (StringUtils2.isEmpty(reportEvent)) return

        repository.value.enqueueRequest(reportEvent)
    }

    /**
     * 构建一个 report event json String
     * @param eventType String 取值为 REPORT_EVENT_TYPE_ADD、REPORT_EVENT_TYPE_DEL、REPORT_EVENT_TYPE_UPDATE
     * @param eventValue String 取值版本号变化或为空字符串
     * @param data card data
     * @return String
     */
    private fun buildReportEvent(
        eventType: String,
        eventValue: String,
        data: ServiceCard
    ): String {
        val extraInfo = data.extraInfo
        val opResource = extraInfo.operationResource ?: return ""

        Logger.i(TAG, "upsertAll card=${data.name()}")

        // A null or empty list aborts with "". Null entries are dropped only afterwards, so a list
        // holding nothing but nulls still produces an event with an empty frequencyCtrl array.
        val frequencyCtrlInfoList = opResource.launchInfo.frequencyCtrlInfoList
            ?.takeIf { it.isNotEmpty() } ?: return ""
        val frequencyCtrInfos = frequencyCtrlInfoList.filterNotNull().map {
            FrequencyCtrlInfo(it.frequencyCtrlId, it.frequencyCtrlFlag)
        }

        // The single extra entry carries the frequency list as its own JSON string nested inside
        // the event JSON; orEmpty turns a null serialization into "".
        val localReportEvent = HosReportEvent(
            eventType,
            eventValue,
            listOf(
                ReportEventExtra("frequencyCtrl", frequencyCtrInfos.toJson(IconServiceMapper.frequencyListType).orEmpty())
            )
        )
        return localReportEvent.toJson(HosReportEvent::class.java)
    }

    /**
     * 构建用于频次控制的 fetch param 内容
     * @param datas List ServiceCard
     * @return List FreqCtrFilterParam
     */
    private fun buildFilterParams(datas: List<ServiceCard>): List<FreqCtrFilterParam> {
        // A card is skipped unless it has an operationResource, a launchInfo and at least one
        // frequency entry. The result may be empty, which upsertAll treats as
        // nothing to fetch.
        val fetchParams = datas.mapNotNull { card ->
            val opResource = card.extraInfo.operationResource
            val launchInfo = opResource?.launchInfo
            // Null entries are removed before the emptiness test below, so here a list of only
            // nulls skips the card, unlike buildReportEvent.
            val frequencyInfos = opResource?.launchInfo?.frequencyCtrlInfoList?.filterNotNull()?.map {
                Logger.d(TAG, "id=${it.frequencyCtrlId}, val=${it.frequencyCtrlFlag}")
                FrequencyCtrlInfo(it.frequencyCtrlId, it.frequencyCtrlFlag)
            }
            val reason: FreqCtrFilterParam? = if (opResource != null &&
                launchInfo != null &&
                frequencyInfos != null && frequencyInfos.isNotEmpty()
            ) {
                // The identifier is the resource hashCode as text, for example 12345 becomes
                // "12345"; upsertAll matches results on exactly this string.
                val param = FreqCtrFilterParam(opResource.hashCode().toString(), frequencyInfos)
                Logger.i(TAG, "name=${card.name()}, appID=${param.identifies}")
                param
            } else null

            reason
        }

        return fetchParams
    }

    companion object {
        private const val TAG: String = "FrequencyUsecase"

        // event type for report
        private const val REPORT_EVENT_TYPE_ADD: String = "1"
        private const val REPORT_EVENT_TYPE_DEL: String = "-1"
        private const val REPORT_EVENT_TYPE_UPDATE: String = "0"
    }
}
