/*
 * Asks a remote service over HosCallClient which cards are under frequency control, and reports
 * frequency-control events back to it. queryCardIds builds one filter per card that has
 * frequency-control entries and sends them all in a single remoteReachFreqCtrl call. It keeps only
 * results whose trigger is true, sets the isFrequencyControl flag on every passed card and returns
 * the ids of the triggered ones. saveFrequencyControl runs on a new Default-dispatcher coroutine,
 * wraps the entries as a JSON extra named frequencyCtrl and enqueues a reportEvent call without a
 * callback.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.intelligent.base.data.hos.FreqCtrFilterParam
import com.hihonor.intelligent.base.data.hos.FreqCtrlTriggerResult
import com.hihonor.intelligent.base.data.hos.FrequencyCtrlInfo
import com.hihonor.intelligent.base.data.hos.HosReportEvent
import com.hihonor.intelligent.base.data.hos.ReportEventExtra
import com.hihonor.intelligent.base.data.hos.RequestFreControlInfo
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CardFreqCtrlRepositoryImpl : CardFreqCtrlRepository {

    companion object {
        private const val TAG = "CardFreqCtrlRepositoryImpl"
    }

    /**
     * The client is obtained once on first use and then shared by both calls through the client
     * getter.
     */
    private val hosClient by lazy { HosCallClient.getInstance() }

    private val client: HosCallClient
        get() = hosClient

    /**
     * Captures the generic List<FreqCtrlTriggerResult> type so that Moshi parses the response
     * array with its element type intact.
     */
    internal class FreqCtrlTriggerResultListType : TypeToken<List<FreqCtrlTriggerResult>>()

    /**
     * 调用频控服务判断卡片是否处于被频控状态
     * param:[cards]卡片列表，频控结果通过 cardId 跟这个列表数据关联
     * return [MutableList]：请求频控服务后，处于频控状态的所有卡片的卡片ID
     */
    @WorkerThread
    override suspend fun queryCardIds(cards: List<IPermanent>): MutableList<String> {
        Logger.d(TAG, "queryCardIds, cards.size = ${cards.size}, cards = $cards")
        val filters = mutableListOf<FreqCtrFilterParam>()
        for (cardPermanent in cards) {
            if (cardPermanent.frequencyCtrlInfoList().isNotEmpty()) {
                val infoList = cardPermanent.frequencyCtrlInfoList()
                    .map { FrequencyCtrlInfo(it.frequencyCtrlId(), it.frequencyCtrlFlag()) }
                    .toMutableList()
                if(infoList.isNotEmpty()) {
                    filters.add(FreqCtrFilterParam(cardPermanent.cardId(), infoList))
                }
            }
        }
        /**
         * When no card has frequency-control entries there is nothing to ask, so no IPC call is
         * made and the result is empty.
         */
        if (filters.isEmpty()) {
            return mutableListOf()
        }

        val requestParams = RequestFreControlInfo(filters)
        val request =
            HosRequest.Builder().setMethod("remoteReachFreqCtrl").setParams(requestParams.toJson())
                .setTimeout(CardRefreshUtils.freqCtrlTimeout).build()

        val response = client.newCall(request).execute()
        if (!response.isSuccess()) { //不支持频控处理
            response.message
            response.code

            return mutableListOf()
        }

        //频控结果
        val freqCtrlTriggerResultList: List<FreqCtrlTriggerResult> = try {
            // Null data, JSON that parses to null, or a parse exception all give an empty list, so
            // every card is then marked as not controlled.
            val _data = response.data
            val rawData: List<FreqCtrlTriggerResult> =
                if (_data != null) MoshiUtils.fromJson(_data, FreqCtrlTriggerResultListType().type)
                    ?: emptyList() else emptyList()
            rawData.filter { it.trigger == true }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            emptyList()
        }
        Logger.d(TAG, "query freqCtrlTriggeredList by ui tags by card size: ${freqCtrlTriggerResultList.size}")

        val triggeredList = mutableListOf<IPermanent>()
        for (card in cards) {
            // Matching compares identifies with cardId; for example, results for A and C with
            // cards A, B and C mark A and C true and B false, and return [A, C].
            val triggered = freqCtrlTriggerResultList.find { it.identifies == card.cardId() } != null
            // The flag is written on every card, so a card that was controlled before is reset to
            // false once it no longer triggers.
            card.isFrequencyControl = triggered
            if (triggered) {
                triggeredList.add(card)
            }
        }
        return triggeredList.map { it.cardId() }.toMutableList()
    }

    override fun saveFrequencyControl(
    eventName: String,
    freqCtrlInfoModelList: List<FrequencyCtrlInfoModel>?,
    param: String?
    ) {
         CoroutineScope(Dispatchers.Default).launch {
             Logger.d(TAG, "saveFrequencyControl freqCtrlInfoModelList size : ${freqCtrlInfoModelList?.size}")
             // A null or empty list sends no report at all.
             if (freqCtrlInfoModelList.isNullOrEmpty()) {
                 return@launch
            }
            val freqCtrlInfoList = freqCtrlInfoModelList.map {
                FrequencyCtrlInfo(frequencyCtrlId = it.frequencyCtrlId, frequencyCtrlFlag = it.frequencyCtrlFlag)
            }.toMutableList()
            val extraList = mutableListOf<ReportEventExtra>()
            // The explicit MutableList<FrequencyCtrlInfo> type lets the list be serialized with
            // its element type.
            val freqCtrlInfoType = Types.newParameterizedType(MutableList::class.java, FrequencyCtrlInfo::class.java)
            val freqCtrlInfoStr = freqCtrlInfoList.toJson(freqCtrlInfoType)
            Logger.d(TAG, "saveFrequencyControl freqCtrlInfoStr: $freqCtrlInfoStr")
            extraList.add(ReportEventExtra("frequencyCtrl", freqCtrlInfoStr))

            val reportEvent =  HosReportEvent(eventName, param, extraList).toJson()
            val request = HosRequest.Builder().setMethod("reportEvent").setParams(reportEvent).build()
            client.newCall(request).enqueue(null)
        }
    }
}
