/*
 * Removes fast apps that hit frequency control by asking a remote HOS service through
 * HosCallClient. One request entry is built for each app whose operation resource has non-null
 * frequency-control entries, keyed by the string form of that resource's hashCode. Entries the
 * response marks as triggered are matched back to apps by the same key. Matched apps are dropped
 * and reported through onTriggered, with input order kept. When there are no entries, the call is
 * unsuccessful, or parsing fails, the input list comes back unchanged. Exceptions thrown
 * elsewhere, such as from execute, end up as a failed Result.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.intelligent.base.data.hos.FreqCtrFilterParam
import com.hihonor.intelligent.base.data.hos.FreqCtrlTriggerResult
import com.hihonor.intelligent.base.data.hos.FrequencyCtrlInfo
import com.hihonor.intelligent.base.data.hos.RequestFreControlInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.fromJson
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.Lazy

/**
 * 轻应用频控过滤
 */
class FreqCtrlFilterUseCase {
    /**
     * Resolved once per instance on first use, by either the request builder or the client
     * initializer.
     */
    private val queryTimeout: Long by lazy { readQueryTimeout() }

    /**
     * Reading queryTimeout here forces the timeout to be resolved and logged when the client is
     * first touched.
     */
    private val client: Lazy<HosCallClient> = lazy {
        val timeout = queryTimeout
        Logger.d(TAG, "freqCtrlQueryTimeout is $timeout")
        HosCallClient.getInstance()
    }

    private val callClient get() = client.value

    /**
     * When isSSLSafe1 is true the system property is never consulted and the timeout is fixed at
     * 200.
     */
    private fun readQueryTimeout(): Long =
        if (BuildConfigEx.isSSLSafe1()) {
            200L
        } else {
            // A throwing or null property read falls back to "200", and a non-numeric value such
            // as "abc" falls back to 200 through toLongOrNull.
            val freqCtrlQueryTimeout = try {
                FrameworkWrapper.getSystemProperty("hiboard.freqCtrlQueryTimeout", "200")
            } catch (throwable: Throwable) {
                null
            } ?: "200"

            freqCtrlQueryTimeout.toLongOrNull() ?: 200L
        }


    /**
     * 轻应用频控过滤
     * @return 通过频控的轻应用
     */
    suspend fun freqCtrlFilter(
        originFastAppList: List<FastApp>?,
        onTriggered: ((FastApp, String, String) -> Unit)?
    ): Result<List<FastApp>> = runCatching {
        withContext(Dispatchers.IO) {
            Logger.d(TAG, "start freqCtrlFilter originFastAppList = ${originFastAppList?.size}")
            // Apps with no operation resource, or whose frequency list is null, empty or all
            // nulls, add no entry and can never be filtered out.
            val freqCtrFilterParams = mutableListOf<FreqCtrFilterParam>().also {
                originFastAppList?.forEach { fastApp ->
                    fastApp.operationResource?.let { operationResource ->
                        val frequencyCtrlInfoList =
                            operationResource.launchInfo.frequencyCtrlInfoList?.filterNotNull()?.map { item ->
                                FrequencyCtrlInfo(
                                    frequencyCtrlId = item.frequencyCtrlId,
                                    frequencyCtrlFlag = item.frequencyCtrlFlag
                                )
                            }

                        if (!frequencyCtrlInfoList.isNullOrEmpty()) {
                            it.add(
                                FreqCtrFilterParam(
                                    identifies = operationResource.hashCode().toString(),
                                    frequencyCtrlInfoList = frequencyCtrlInfoList.toMutableList()
                                )
                            )
                        }
                    }

                }
            }
            // Skips the IPC call entirely; a null input list becomes an empty list.
            if (freqCtrFilterParams.isEmpty()) {
                Logger.d(TAG, "freqCtrFilterParams is empty")
                return@withContext originFastAppList.orEmpty()
            }
            val requestBean = RequestFreControlInfo(freqCtrFilterParam = freqCtrFilterParams)
            val request = HosRequest.Builder()
                .setMethod("remoteReachFreqCtrl")
                .setParams(requestBean.toJson())
                .setTimeout(queryTimeout)
                .build()
            // execute is a blocking call, which is why the whole body runs on Dispatchers.IO.
            val hosResponse: HosResponse = callClient.newCall(request).execute()
            return@withContext if (!hosResponse.isSuccess()) {
                Logger.d(
                    TAG,
                    "freqCtrlFilter request failure, msg = ${hosResponse.message} , code = ${hosResponse.code}"
                )
                originFastAppList.orEmpty()
            } else {
                // Only results with trigger == true count, and a parse error is treated the same
                // as nothing triggered.
                val triggerResultList: List<FreqCtrlTriggerResult> = try {
                    //筛选高频触发的轻应用
                    hosResponse.data?.fromJson<List<FreqCtrlTriggerResult>>().orEmpty()
                        .filter { it.trigger == true }
                } catch (ex: Exception) {
                    Logger.e(TAG, ex)
                    listOf()
                }
                if (triggerResultList.isEmpty()) {
                    return@withContext originFastAppList.orEmpty()
                }
                // Example: apps A, B, C where B's resource hashes to 42, and the response is
                // [{identifies:"42", trigger:true}]. The result is [A, C], and onTriggered gets B
                // with its id and flag, nulls becoming "".
                val fastAppList = mutableListOf<FastApp>().also {
                    originFastAppList?.forEach { fastApp ->
                        val triggeredFreqCtr = triggerResultList.firstOrNull { item ->
                            item.identifies == fastApp.operationResource?.hashCode().toString()
                        }
                        if (triggeredFreqCtr == null) {
                            it.add(fastApp)
                        } else {
                            Logger.d(
                                TAG,
                                "freqCtrlFilter ${fastApp.serviceName} triggeredFreqCtr"
                            )
                            onTriggered?.invoke(
                                fastApp,
                                triggeredFreqCtr.frequencyCtrlId.orEmpty(),
                                triggeredFreqCtr.frequencyCtrlFlag.orEmpty()
                            )
                        }
                    }
                }
                fastAppList
            }
        }
    }

    companion object {
        private const val TAG = "FreqCtrlFilterUseCase"
    }

}
