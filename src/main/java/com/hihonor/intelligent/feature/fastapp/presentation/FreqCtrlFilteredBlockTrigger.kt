/*
 * Reports one analytics event when a fast app's exposure is filtered by frequency control, sending
 * an insertion-ordered string map; the object is itself an (app, ctrlId, ctrlFlag) callback whose
 * invoke simply forwards to the tracking method.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.AlgoInfoModel
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger
import unnamed.AnalyticsDelegate
import java.util.LinkedHashMap

object FreqCtrlFilteredBlockTrigger : (FastApp, String?, String?) -> Unit {
    override fun invoke(p1: FastApp, p2: String?, p3: String?) {
        trackFreqCtrlFilteredBlock(p1, p2, p3)
    }

    /**
     * 曝光被过滤打点
     */
    fun trackFreqCtrlFilteredBlock(app: FastApp, ctrlId: String?, ctrlFlag: String?) {
        Logger.d("FastAppManager", "triggerFreqCtrlFilteredBlock invoke")
        val map = LinkedHashMap<String, String>()
        map["area"] = "0"
        // A non-empty service id is sent as service_id; otherwise banner_id carries the banner
        // uid, or an empty string when any link in that chain is null, so exactly one of the two
        // keys appears.
        if (app.serviceId != "") {
            map["service_id"] = app.serviceId
        } else {
            val serviceId = app.operationResource?.bannerInfo?.bannerUid
                ?: ""
            map["banner_id"] = serviceId
        }
        // Absent operation resource or algo info yields empty algo_id and algo_trace_id.
        val algoId = app.operationResource?.businessInfo?.algoInfo?.algoId ?: ""
        map["algo_id"] = algoId
        val algoTraceId = app.operationResource?.businessInfo?.algoInfo?.algoTraceId ?: ""
        map["algo_trace_id"] = algoTraceId
        // Null control values become empty strings, so these keys are always present.
        map["ctrl_id"] = ctrlId ?: ""
        map["ctrl_flag"] = ctrlFlag ?: ""
        // 埋点
        AnalyticsDelegate.trackEvent(0, "880501155", map)
    }
}
