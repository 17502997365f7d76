/*
 * Reports push-message analytics events through AnalyticsDelegate from one shared instance. Each
 * track method fills an ordered string map with a stage or code, message ids, batch, source,
 * report info and extra. It sends the map with type 0 and a fixed event id. It then launches a
 * coroutine on the default dispatcher that waits a random 0 to 14 seconds before calling
 * setTypeFilter(listOf(0), true). The funnel and focus methods share event id 880501129, while
 * dispatch results and failures each use their own id.
 */
package unnamed

import com.hihonor.intelligent.feature.minepage.push.model.MineNotificationInfo
import com.hihonor.intelligent.feature.minepage.push.model.PushMessage
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.random.Random

class MineTrackHelper {

    companion object {
        /**
         * Returns the single instance held by SingletonHolder, which is created when that object
         * is first accessed.
         */
        fun getInstance(): MineTrackHelper {

            return SingletonHolder.getInstance()
        }
    }

    private object SingletonHolder {
        private val helper = MineTrackHelper()

        fun getInstance(): MineTrackHelper {
            return helper
        }
    }

    /**
     * Each field is taken from info first, then from message, then defaults to an empty string, so
     * info wins when both are given. msg_id falls back to message.getMessageText() rather than to
     * an id.
     */
    fun trackMinePushFunnelEvent(
        stage: String,
        extra: String? = null,
        message: PushMessage? = null,
        info: MineNotificationInfo? = null
    ) {
        val map = LinkedHashMap<String, String>().apply {
            put("stage", stage)
            put(
                "msg_src",
                info?.messageSource ?: message?.messageSource ?: ""
            )
            put(
                "msg_id",
                info?.messageInstanceId ?: message?.getMessageText() ?: ""
            )
            put("batch_id", info?.batchId ?: message?.batchId ?: "")
            put("type", "0")
            put("report_info", info?.reportInfo ?: message?.reportInfo ?: "")
            put("extra", extra ?: "")
        }

        // The log line reads only message, so it shows nulls for calls that pass info alone.
        Logger.d(
            "MineTrackHelper",
            "880501129:{stage=$stage,messageInstanceId=${message?.message?.messageInstanceId},type=0,messageSource=${message?.messageSource},reportInfo=${message?.reportInfo}"
        )

        AnalyticsDelegate.trackEvent(
            0,
            "880501129",
            map
        )
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            // nextInt(0, 15) yields 0..14, so the wait is 0 to 14000 ms. The scope is not stored,
            // so nothing here can cancel this job.
            delay(Random.nextInt(0, 15) * 1000L)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    /**
     * Sends the dispatch code in place of a stage, under its own event id, and takes the instance
     * id from pushMessage.message.
     */
    fun trackEventPushDispatchResult(code: String, pushMessage: PushMessage, extra: String?) {
        val map = LinkedHashMap<String, String>().apply {
            put("code", code)
            put("msg_id", pushMessage.message?.messageInstanceId ?: "")
            put("batch_id", pushMessage.batchId ?: "")
            put("msg_src", pushMessage.messageSource ?: "")
            put("type", "0")
            put("report_info", pushMessage.reportInfo ?: "")
            put("extra", extra ?: "")
        }
        AnalyticsDelegate.trackEvent(0, "880501153", map)
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    fun trackMinePushFocusResult(
        stage: String,
        jumpParam: JumpTrackParams,
        extra: String?
    ) {
        // extra is kept only for stage "12", wrapped as JSON, so "500" becomes
        // {"error_code":"500"}. In every other case the extra key is left out of the map.
        val finalExtra = if (stage == "12" && extra != null) {
            runCatching {
                JSONObject().apply {
                    put("error_code", extra)
                }.toString()
            }.onFailure {
                Logger.e(
                    "MineTrackHelper",
                    "trackMinePushFocusResult generate extra fail, e=$it"
                )
            }.getOrNull()
        } else {
            null
        }
        val map = LinkedHashMap<String, String?>().apply {
            put("stage", stage)
            put(
                "msg_src",
                jumpParam.messageSource
            )
            put(
                "msg_id",
                jumpParam.messageInstanceId
            )
            put("type", "0")
            put(
                "report_info",
                jumpParam.reportInfo
            )
            // batch_id falls back to an empty string when pushPenetrateParams or its batchId is
            // null.
            put("batch_id", jumpParam.pushPenetrateParams?.batchId ?: "")
            if (finalExtra != null) {
                put("extra", finalExtra)
            }
        }
        Logger.d("MineTrackHelper", "trackMinePushFocusResult, eventMap=$map")

        // The cast is unchecked at runtime, so whatever values the map holds, null included, reach
        // trackEvent unchanged.
        @Suppress("UNCHECKED_CAST")
        AnalyticsDelegate.trackEvent(0, "880501129", map as LinkedHashMap<String, String>)
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    /**
     * Unlike the funnel event, this event also carries error_code, taken from the bean's one
     * non-null field.
     */
    fun trackMinePushFailResult(
        dispatchInfoBean: PushDispatchInfoBean,
        extra: String?
    ) {
        val map = LinkedHashMap<String, String>().apply {
            put("stage", dispatchInfoBean.stage ?: "")
            put("error_code", dispatchInfoBean.errorCode)
            put("msg_src", dispatchInfoBean.messageSource ?: "")
            put("msg_id", dispatchInfoBean.messageInstanceId ?: "")
            put("batch_id", dispatchInfoBean.batchId ?: "")
            put("type", "0")
            put("report_info", dispatchInfoBean.reportInfo ?: "")
            put("extra", extra ?: "")
        }

        Logger.d(
            "MineTrackHelper",
            "880501133:{stage=${dispatchInfoBean.stage},messageSource=${dispatchInfoBean.messageSource},messageInstanceId=${dispatchInfoBean.messageInstanceId},error_code=${dispatchInfoBean.errorCode},type=0,reportInfo=${dispatchInfoBean.reportInfo}batchId=${dispatchInfoBean.batchId}"
        )
        AnalyticsDelegate.trackEvent(
            0,
            "880501133",
            map
        )
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    /**
     * Describes a failed dispatch. Only errorCode is required; the other fields become empty
     * strings when they are put into the map.
     */
    data class PushDispatchInfoBean(
        val stage: String?,
        val errorCode: String, val messageSource: String?,
        val messageInstanceId: String?,
        val reportInfo: String?,
        val batchId: String?
    )
}
