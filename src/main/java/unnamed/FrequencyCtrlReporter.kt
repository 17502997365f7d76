/*
 * Reports frequency-control entries as one event to a system service. Each entry is reduced to its
 * id and flag, and the list becomes one extra targeted at frequencyCtrl inside an event with the
 * given type and attached params. The event is serialized to JSON and sent as a reportEvent
 * request. The call is queued with a null callback, so no result is handled here. Null or empty
 * input, or a serialization failure, ends the method without sending anything.
 */
package unnamed

import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.intelligent.base.data.hos.FrequencyCtrlInfo
import com.hihonor.intelligent.base.data.hos.HosReportEvent
import com.hihonor.intelligent.base.data.hos.ReportEventExtra
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson

class FrequencyCtrlReporter {
    /**
     * Hos服务调用客户端
     */
    private val hosCallClient: HosCallClient by lazy {
        HosCallClient.getInstance()
    }

    fun reportFrequencyCtrl(
        eventType: String,
        frequencyCtrlList: List<FrequencyCtrlInfoModel>?,
        attachParams: String?
    ) {
        Logger.d("FreqCtrlEventReportUseCase", "start FreqCtrlEventReport")
        if (frequencyCtrlList.isNullOrEmpty()) {
            return
        }

        // 构建频控参数列表
        val freqCtrlParamList = frequencyCtrlList.map {
            FrequencyCtrlInfo(it.frequencyCtrlId, it.frequencyCtrlFlag)
        }

        // 构建上报事件参数
        val reportEventExtraList = mutableListOf(
            ReportEventExtra(
                target = "frequencyCtrl",
                params = freqCtrlParamList.toJson()
            )
        )

        val hosReportEvent = HosReportEvent(eventType, attachParams, reportEventExtraList)

        // A failure here is logged and becomes null, which stops the report a few lines below.
        val eventReportParams = try {
            hosReportEvent.toJson()
        } catch (e: Exception) {
            Logger.e(
                "FreqCtrlEventReportUseCase",
                "reportEvent2Hos,reportFreqCtrEvent toJson error,msg = ${e.message}"
            )
            null
        }
        Logger.d("FreqCtrlEventReportUseCase", "reportEvent2Hos,eventReportParams = $eventReportParams")
        if (eventReportParams == null) {
            return
        }

        // 构建HosRequest
        val hosRequest: HosRequest = HosRequest.Builder()
            .setMethod("reportEvent")
            .setParams(eventReportParams)
            .build()

        Logger.d("FreqCtrlEventReportUseCase", "reportEvent2Hos,start invoke")
        hosCallClient.newCall(hosRequest).enqueue(null)
    }
}
