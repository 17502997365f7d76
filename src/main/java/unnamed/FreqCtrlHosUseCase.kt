/*
 * Sends frequency-control calls over the HOS IPC client: a query for an event code whose response
 * is returned to the caller, and a report that serializes frequency info and enqueues it without a
 * callback. Both build a HosRequest from a method name and a params value, then issue it through
 * one lazily obtained client.
 */
package unnamed

import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.hihonor.feed.data.bean.FreqCtrlReportExtraParams
import com.hihonor.feed.data.bean.FreqCtrlReportParams
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson

class FreqCtrlHosUseCase {
    /**
     * Resolved on the first call of either method, then reused by all later calls on this
     * instance.
     */
    private val client: HosCallClient by lazy {
        HosCallClient.getInstance()
    }

    fun remoteReachFreqCtrl(eventCode: String?): HosResponse {
        val request = HosRequest.Builder()
            .setMethod("remoteReachFreqCtrl")
            .setParams(eventCode)
            .build()
        val call = client.newCall(request)
        // Unlike reportFreqEvent, this runs the call with execute and hands the HosResponse back
        // rather than enqueueing it.
        return call.execute()
    }

    fun reportFreqEvent(
        eventType: String,
        freqInfoList: List<FreqCtrlInfo>?,
        eventCode: String?
    ) {
        // A null or empty list sends nothing, so no empty report ever reaches the remote side.
        if (freqInfoList.isNullOrEmpty()) {
            Logger.d(TAG, "freqInfoList is null or empty, do not report event")
            return
        }
        Logger.d(TAG, "ReportFreqEvent--> freqInfoList size: ${freqInfoList.size}, ")
        val extraParams: MutableList<FreqCtrlReportExtraParams> = mutableListOf()
        extraParams.add(FreqCtrlReportExtraParams("frequencyCtrl", toJson(freqInfoList)))
        val reportParams = FreqCtrlReportParams(
            eventType,
            eventCode,
            extraParams
        )
        // A serialization failure is logged and becomes null, so the method returns without
        // sending and without throwing.
        val eventParams = try {
            toJson(reportParams)
        } catch (e: Exception) {
            Logger.e(TAG, "ReportFreqEvent--> toJson error,msg = ${e.message}")
            null
        }
        if (eventParams != null) {
            val request = HosRequest.Builder()
                .setMethod("reportEvent")
                .setParams(eventParams)
                .build()
            Logger.d(TAG, "ReportFreqEvent--> start invoke")
            // A null callback is passed to enqueue, so the outcome of the report is never observed
            // here.
            client.newCall(request).enqueue(null)
        } else {
            Logger.d(TAG, "ReportFreqEvent--> eventParams is null")
        }
    }

    companion object {
        private const val TAG = "FreqCtrlHosUseCase"
    }
}
