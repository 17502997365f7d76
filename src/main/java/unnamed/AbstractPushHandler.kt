/*
 * Checks whether an incoming push message may be shown, reports its progress through a funnel, and
 * fetches the remote content it points to. isPushValid links a chain of filters and runs it from
 * the head; a rejection is reported as a stage "0" failure. exposurePushFunnel hands its
 * parameters to the callback at once and, for stage "0" only, also sends a common event after a
 * random delay. loadRemoteObsMessage needs pushUseCase set beforehand and delivers the finished
 * TemplateContent to onFinish on the main thread.
 */
package unnamed

import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.model.CommonReport
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessageReceiveMap
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractPushHandler {

    /**
     * Must be assigned before loadRemoteObsMessage runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pushUseCase: Provider5<PushUseCase>

    /**
     * javaClass is the runtime class, so each subclass logs under its own simple name.
     */
    val className: String = javaClass.simpleName

    companion object

    /**
     * Builds a fresh filter chain on every call, linked through parent and started at
     * hiboardPushFilter. The message is valid only when describe returns "filter_success"; any
     * other result is passed as the error code of a stage "0" failure report.
     */
    fun isPushValid(isExtreme: Boolean, cardSetId: String?, pushMessage: PushMessage?, type: String?, callback: IConditionsCallback?): Boolean {
        val hiboardPushFilter = HiboardPushFilter()
        val teenagePushFilter = TeenageModeFilter()
        val notificationPushFilter = NotificationPushFilter()
        val unsupportedJumpFilter = UnsupportedJumpFilter()
        val foregroundPushFilter = ForegroundPushFilter()
        hiboardPushFilter.parent = teenagePushFilter
        // A type of "NPS", in any letter case, stops the chain after the teenage filter; a null
        // type is not "NPS" and gets all five filters.
        if (!"NPS".equals(type, ignoreCase = true)) {
            teenagePushFilter.parent = notificationPushFilter
            notificationPushFilter.parent = unsupportedJumpFilter
            unsupportedJumpFilter.parent = foregroundPushFilter
        }
        val describe = hiboardPushFilter.describe(isExtreme, pushMessage, callback)
        Logger.i(className, "checkPushValid $describe")
        if (describe != "filter_success") {
            exposurePushFailFunnel("0", pushMessage, cardSetId, describe, type, callback)
        }
        return describe == "filter_success"
    }

    fun exposurePushFunnel(
        stage: String,
        type: String? = null,
        npsUrl: String? = null,
        cardSetId: String?,
        pushMessage: PushMessage,
        callback: IConditionsCallback?,
        reportInfo: String? = null
    ) {
        // LinkedHashMap keeps the keys in insertion order for the callback.
        val defaultParams = LinkedHashMap<String, String>()
        defaultParams["stage"] = stage
        defaultParams["msg_src"] = pushMessage.messageSource ?: ""
        defaultParams["msg_id"] = cardSetId ?: ""
        defaultParams["batch_id"] = pushMessage.batchId ?: ""
        if (!reportInfo.isNullOrEmpty()) {
            defaultParams["extra"] = reportInfo
        }
        if ("NPS".equals(type, true)) {
            defaultParams["nps_url"] = npsUrl ?: ""
        }
        // null gives "0", "nps" or "NPS" gives "1", and any other string such as "PUSH" gives
        // "-1".
        defaultParams["type"] = if (type != null) if ("NPS".equals(type, true)) "1" else "-1" else "0"
        defaultParams["report_info"] = pushMessage.reportInfo ?: ""
        if (stage == "0") {
            defaultParams["track_id"] = HosGlobal.getRequestId()
        }
        // The same map instance goes to the callback here and is read again later by the delayed
        // report.
        callback?.onPushFunnelCallback("880501129") {
            defaultParams
        }
        // Each call launches in its own new scope on the default dispatcher, so the delayed report
        // is not bound to the caller's lifecycle.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // Report after a random delay of 0 to 14 seconds
            delay(kotlin.random.Random.nextInt(0, 15) * 1000L)
            reportPushEvent(stage, defaultParams)
        }
    }

    /**
     * Missing keys become null fields; for a non-NPS type, for example, npsUrl is null. The extra
     * entry is also left out of the serialized report.
     */
    private fun reportPushEvent(stage: String?, defaultParams: LinkedHashMap<String, String>) {
        // Only stage "0" is sent to the common event. The report carries nps_url,
        // and batch_id is not included.
        if (stage == "0") {
            HosGlobal.commonEvent(
                report = CommonReport(
                    "hiboardPushNotice",
                    "7",
                    MoshiUtils.toJson(PushMessageReceiveMap::class.java,
                        PushMessageReceiveMap(
                            stage = defaultParams["stage"],
                            msgSrc = defaultParams["msg_src"],
                            msgId = defaultParams["msg_id"],
                            npsUrl = defaultParams["nps_url"],
                            type = defaultParams["type"],
                            reportInfo = defaultParams["report_info"],
                            trackId = defaultParams["track_id"]
                        )
                    )
                )
            )
        }
    }

    /**
     * Unlike the success funnel, the parameters are built inside the lambda. When callback is
     * null, nothing is built and nothing is reported, and no common event is sent.
     */
    fun exposurePushFailFunnel(stage: String, pushMessage: PushMessage?, cardSetId: String?, code: String?, type: String? = null, callback: IConditionsCallback?, reason: String? = null) {
        callback?.onPushFunnelCallback("880501133") {
            Logger.d(className, "errCode: $code")
            val defaultParams = LinkedHashMap<String, String>()
            defaultParams["stage"] = stage
            defaultParams["msg_src"] = pushMessage?.messageSource ?: ""
            defaultParams["msg_id"] = cardSetId ?: ""
            defaultParams["batch_id"] = pushMessage?.batchId ?: ""
            defaultParams["error_code"] = code ?: ""
            defaultParams["type"] = if (type != null) if ("NPS".equals(type, true)) "1" else "-1" else "0"
            defaultParams["report_info"] = pushMessage?.reportInfo ?: ""
            if (!reason.isNullOrEmpty()) {
                defaultParams["extra"] = reason
            }
            defaultParams
        }
    }

    /**
     * Fetches on the default dispatcher and then ends in one of three ways: a failure report at
     * stage "2" with code "OBSError", the sorted resource handed on through the callback, or a
     * fallback resource from the permanent-event query.
     */
    fun loadRemoteObsMessage(
        obsId: String?,
        pushMessage: PushMessage?,
        msgId: String?,
        type: String?,
        callback: IConditionsCallback?,
        onFinish: (TemplateContent) -> Unit
    ) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val remoteCardSetObsMessage = pushUseCase.get().remoteCardSetObsMessage(obsId)
            // Built even when the fetch returned null, so failure reports still carry a reason
            // string.
            val extra = CardTrackUtils.buildMessageSetting(remoteCardSetObsMessage?.notifyStyles, remoteCardSetObsMessage?.groupStrategy).toString()
            Logger.d(className, "remoteObsMessage-> obsMessage:%s extra:%s", remoteCardSetObsMessage, extra)
            if (remoteCardSetObsMessage == null) {
                exposurePushFailFunnel("2", pushMessage, msgId, "OBSError", type, callback, reason = extra)
                return@launch
            }
            // Takes the first card whose anchor is "1"; with no such card, anchorId is null and
            // the fallback query below is skipped.
            val anchorId = pushMessage?.cardSetPushMessage?.cardList?.firstOrNull { list -> list.anchor == "1" }?.cardId
            // A resource that prints as "{}" counts as empty, the same as null.
            if (remoteCardSetObsMessage.resource == null || remoteCardSetObsMessage.resource.toString() == "{}") {
                Logger.d(className, "remoteObsMessage-> obsMessage.resource empty")
                val cardSetId = pushMessage?.cardSetPushMessage?.cardSetId
                val uicResource = if (anchorId != null && cardSetId != null)
                    PermanentEventManager.instance.queryPermanents(anchorId, cardSetId)
                else
                    null
                Logger.d(className, "remoteObsMessage-> uicResource:$uicResource")
                if (uicResource == null) {
                    exposurePushFailFunnel("2", pushMessage, msgId, "OBSError", type, callback, reason = extra)
                    return@launch
                } else {
                    remoteCardSetObsMessage.resource = uicResource
                }
            } else {
                // onFinish runs only from inside the sort callback; when callback is null, it is
                // never invoked on this branch.
                callback?.sortCardSetPushMessageResource(remoteCardSetObsMessage.resource, anchorId) { _, sortResource ->
                    remoteCardSetObsMessage.resource = sortResource
                    MainThreadUtils.instance.launchOnMain {
                        onFinish.invoke(remoteCardSetObsMessage)
                    }
                }
                // Returning here keeps the main-thread delivery below from firing a second time.
                return@launch
            }
            // Reached only after the fallback resource was assigned.
            MainThreadUtils.instance.launchOnMain {
                onFinish.invoke(remoteCardSetObsMessage)
            }
        }
    }
}
