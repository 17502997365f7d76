package unnamed

import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.intelligent.base.data.hos.FreqCtrFilterParam
import com.hihonor.intelligent.base.data.hos.FreqCtrlTriggerResult
import com.hihonor.intelligent.base.data.hos.FrequencyCtrlInfo
import com.hihonor.intelligent.base.data.hos.RequestFreControlInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.fromJson
import com.hihonor.servicecore.utils.toJson

/**
 * The frequency control of the mixed quick-app list: the items whose operation resource carries
 * frequency-control ids are asked about once through the HOS service, as FreqCtrlFilterUseCase asks
 * for the rapid list; each item that it reports as triggered gets the frequency flag (1) and no
 * longer shows. filter is false when any item was flagged.
 */
class MixFreFilter {
    fun filter(list: List<FastAppMix>?): Boolean {
        if (list.isNullOrEmpty()) return true
        val params = list.mapNotNull { mix ->
            val resource = mix.operationResource ?: return@mapNotNull null
            val infoList = resource.launchInfo.frequencyCtrlInfoList?.filterNotNull()?.map {
                FrequencyCtrlInfo(frequencyCtrlId = it.frequencyCtrlId, frequencyCtrlFlag = it.frequencyCtrlFlag)
            }
            if (infoList.isNullOrEmpty()) null
            else FreqCtrFilterParam(identifies = resource.hashCode().toString(), frequencyCtrlInfoList = infoList.toMutableList())
        }
        if (params.isEmpty()) return true
        val triggered: List<FreqCtrlTriggerResult> = try {
            val request = HosRequest.Builder()
                .setMethod("remoteReachFreqCtrl")
                .setParams(RequestFreControlInfo(freqCtrFilterParam = params.toMutableList()).toJson())
                .build()
            val response = HosCallClient.getInstance().newCall(request).execute()
            if (!response.isSuccess()) {
                Logger.d(TAG, "freqCtrl request failure, code = ${response.code}")
                return true
            }
            response.data?.fromJson<List<FreqCtrlTriggerResult>>().orEmpty().filter { it.trigger == true }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return true
        }
        var passed = true
        list.forEach { mix ->
            val key = mix.operationResource?.hashCode()?.toString() ?: return@forEach
            if (triggered.any { it.identifies == key }) {
                Logger.d(TAG, "freqCtrl triggered: %s", mix.name())
                mix.setInvalidFlag(1)
                passed = false
            }
        }
        return passed
    }

    companion object {
        private const val TAG = "MixFreFilter"
    }
}
