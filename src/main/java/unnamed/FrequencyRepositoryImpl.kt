/*
 * Calls a remote service through a HosCallClient obtained lazily on first use. fetchTriggerResults
 * sends the request info as JSON to "remoteReachFreqCtrl" with a bounded timeout and parses the
 * reply into a list of trigger results. enqueueRequest sends a "reportEvent" call in the
 * background and never waits for a reply. A failed response or a null parse gives an empty list
 * instead of an exception.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.intelligent.iconservicecard.domain.model.FreqCtrlTriggerResult
import com.hihonor.intelligent.iconservicecard.model.RequestFreControlInfo
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FrequencyRepositoryImpl : FrequencyRepository {

    private val hosCallClient: HosCallClient by lazy {
        HosCallClient.getInstance()
    }

    override suspend fun fetchTriggerResults(info: RequestFreControlInfo): List<FreqCtrlTriggerResult> {
        val jo = info.toJson()
        val response = hosCallClient.newCall(
            HosRequest.Builder().setMethod("remoteReachFreqCtrl").setParams(jo)
                .setTimeout(getTimeoutMillis())
                .build()
        ).execute()
        if (!response.isSuccess()) {
            Logger.e(TAG, "freqResult request failed")
            return emptyList()
        }
        val moshi = MoshiUtils
        val clazzNew = Types.newParameterizedType(List::class.java, FreqCtrlTriggerResult::class.java)
        // A null parse result falls back to an empty list, so callers never receive null.
        val triggerResultList = moshi.fromJson<List<FreqCtrlTriggerResult>>(response.data, clazzNew) ?: mutableListOf()

        return triggerResultList
    }

    override fun enqueueRequest(params: String) {
        // Each call creates its own scope on the default dispatcher, so the method returns at once
        // and the launched work is not tied to any caller's lifecycle.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val request = HosRequest.Builder().setMethod("reportEvent").setParams(params).build()
            hosCallClient.newCall(request).enqueue(null)
        }
    }

    /**
     * The timeout is 200 ms unless a system property overrides it. For example, "350" gives 350,
     * while "abc" parses to null and keeps 200. When isSSLSafe1() is true, the property is never
     * read.
     */
    private fun getTimeoutMillis(): Long {
        var timeout = 200L
        if (BuildConfigEx.isSSLSafe1()) return timeout
        // If the property lookup throws, runCatching keeps the exception from propagating and the
        // 200 ms default stays in place.
        runCatching {
            val value = HnFrameworkUtils.getSystemProperty("hiboard.freqCtrlQueryTimeout", "200")
            value?.toLongOrNull()
        }.onSuccess {
            it?.let { timeout = it }
        }
        return timeout
    }

    companion object {
        private const val TAG = "FrequencyRepositoryImpl"
    }
}
