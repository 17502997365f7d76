/*
 * Parses a JSON push message, gates it on FastAppPushChecker, and turns it into a PushFastApp that
 * is handed to the caller's callback on a background coroutine. dispatchFastAppMessage is the only
 * public entry. It records a received funnel event, runs handleResultCode, records a dispatched
 * event, then launches work that validates the message and fetches an ObsMessage through the
 * lazily built PushUseCase. The result is built from that content, or, when its app list check
 * fails, from queryResourceByBizCode after a random wait. Each early exit records a tracking event
 * with its own error code, and one PushUseCase and tracker serve every call on an instance.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.toPushFastApp
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random
import unnamed.FastAppTrackHelper.ObsRequestFail
import unnamed.FastAppTrackHelper.PushDispatchInfo

/**
 * 快应用推送消息处理类。
 */
class PushMessageHandler2 {
    /**
     * Logs the message, then delegates to PushMessage.checkValid; the result alone decides whether
     * the coroutine in dispatchFastAppMessage goes on.
     */
    private fun checkPushMessageValid(pushMessage : PushMessage) : Boolean{
        Logger.d("FastAppMessageHandlerImpl","checkPushMessageValid pushMessage: $pushMessage")
        return pushMessage.checkValid()
    }

    /**
     * Same pattern for the fetched ObsMessage, delegating to its check method; false ends
     * processing with the ObsMessageInvalid event.
     */
    private fun checkObsMessageValid(obsMessage : ObsMessage) : Boolean{
        Logger.d("FastAppMessageHandlerImpl","checkObsMessageValid obsMessage: $obsMessage")
        return obsMessage.check()
    }


     /**
      * Returns false only when the checker rejects the push or launching throws; true means the
      * work was started, not that callBack ran. callBack runs on a Dispatchers.Default thread, at
      * most once per call, and in the query path up to about three minutes later.
      */
     fun dispatchFastAppMessage(msgId: Long, content: String, callBack: (PushFastApp) -> Unit): Boolean {
        // The parse result may be null; both funnel reports and handleResultCode accept null, and
        // a null message is only rejected inside the coroutine.
        val pushMessage: PushMessage? = MoshiUtils.fromJson(content, PushMessage::class.java)
        // 上报推送消息接受埋点
         reportPushReceived(pushMessage)
        // The checker runs before the content is validated, so a rejected push is tracked with its
        // specific reason even if the message itself is malformed.
        if (!handleResultCode(pushMessage)) {
            Logger.i("FastAppMessageHandlerImpl", "checkHiboardState error")
            return false
        }
         // 上报推送消息被派发
         reportPushDispatched(pushMessage)
        try {
            Logger.d("FastAppMessageHandlerImpl","msgId: $msgId,content: $content")
            // A new scope is built per call and the returned Job is not kept; exceptions thrown
            // inside the coroutine body do not reach the surrounding catch, because launch returns
            // before the body runs.
            CoroutineScope(Dispatchers.Default).launch {

                // A null parse result and an invalid message both end here; the
                // NotificationMsgInvalid event is skipped for null.
                if (pushMessage == null || !checkPushMessageValid(pushMessage)) {
                    Logger.i("FastAppMessageHandlerImpl", "checkPrivateValid error")
                    trackInvalidNotification(pushMessage)
                    return@launch
                }

                //执行Obs服务
                val obsMessage = repository.remoteObsMessage(
                    FastAppDiModule.okHttpClient,
                    pushMessage.getContentUrl()
                )
                // The styles and strategy are copied before the null check so that the later
                // tracking helpers can build their message setting from pushMessage; when
                // obsMessage is null both are assigned null.
                pushMessage.notifyStyles = obsMessage?.notifyStyles
                pushMessage.groupStrategy = obsMessage?.groupStrategy
                Logger.d(
                    "FastAppMessageHandlerImpl",
                    "pushDispatcherFastAppMessage-> pushMessage:%s",
                    pushMessage
                )
                // Each check below returns from the coroutine, so their order decides which single
                // error code is recorded for a message.
                if (obsMessage == null) {
                    trackObsError(pushMessage)
                    return@launch
                }

                val parseError = obsMessage.parseError
                if (parseError) {
                    //埋点： obs 解析错误
                    trackObsParseError(pushMessage)
                    return@launch
                }
                // The source stated in the push and the one in the fetched content must be equal;
                // a mismatch is recorded as MSGTypeError and nothing is delivered.
                if (pushMessage.messageSource != obsMessage.messageSource) {
                    //埋点： 消息来源不一致
                    trackMsgTypeError(pushMessage)
                    return@launch
                }
                Logger.d(
                    "FastAppMessageHandlerImpl",
                    "obsMessage: $obsMessage"
                )
                if (!checkObsMessageValid(obsMessage)) {
                    //埋点： obs信息不符合要求
                    trackObsInvalid(pushMessage)

                    return@launch
                }
                // When the fetched content passes checkFastAppList it is converted and delivered
                // directly; otherwise the query service is used as a fallback.
                if (obsMessage.checkFastAppList()) {
                    val pushFastApp: PushFastApp = obsMessage.toPushFastApp(pushMessage)
                    callBack(pushFastApp)
                } else {
                    //埋点 obs为空
                    trackMsgEmpty(pushMessage)

                    //执行查询服务
                    val delayTime: Long = Random.nextLong(180000)
                    // Random.nextLong(180000) gives a value from 0 to 179999 ms, so the query
                    // starts anywhere from at once to just under three minutes later; for example
                    // 90000 means a 90 second wait.
                    Logger.d("FastAppMessageHandlerImpl", "the delaytime is %s", delayTime)
                    // A child of the outer coroutine, so the outer job finishes only after the
                    // delayed query completes; delay suspends without holding a thread.
                    this@launch.launch {
                        //qs延迟功能
                        delay(delayTime)
                        // The query is issued before the checker is consulted again, so its
                        // request is made even when the second check then rejects the push.
                        val bizCodeJson = queryResourceByBizCode(pushMessage)

                        // The checker is asked a second time because the wait can be long; a
                        // rejection now records its reason code and drops the query result without
                        // calling callBack.
                        if (!handleResultCode(pushMessage)) {
                            Logger.i("FastAppMessageHandlerImpl", "check hiboard push state: error")
                            return@launch
                        }

                        //实现拼装
                        if (bizCodeJson != null) {
                            // Conversion combines the query result with the fetched content and
                            // the push, so obsMessage's fields still feed the result in this path.
                            val map: PushFastApp =
                                bizCodeJson.toPushFastApp(obsMessage, pushMessage)
                            callBack(map)

                            // callBack has already run here; a null or empty resource list is only
                            // recorded as QueryIsEmpty, not treated as a failed delivery.
                            val resources = bizCodeJson.resources
                            //埋点 qs为空
                            if (resources == null || resources.isEmpty()) {
                                trackQueryEmpty(pushMessage)
                            }
                        } else {
                            //埋点 qs失败
                            trackQueryFail(pushMessage)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            //埋点 程序失败
            Logger.e("FastAppMessageHandlerImpl_error", throwable)
            // Only failures while building the scope or launching reach this catch, and they make
            // the caller see false.
            return false
        }
        return true
    }

    /**
     * Created on first access and reused for every message this instance handles; lazy in its
     * default mode initializes once even when several threads reach it.
     */
    private val repositoryLazy = lazy { PushUseCase(PushFastServiceRepositoryImpl()) }

    /**
     * Same lazy pattern for the FastAppTrackHelper instance used by most tracking helpers.
     */
    private val trackerLazy = lazy {
        FastAppTrackHelper.instance
    }

    /**
     * 使用用例
     */
    private val repository: PushUseCase
        get() = repositoryLazy.value

    /**
     * Suspends on the repository call; a null result is treated by the caller as QueryFail.
     */
    private suspend fun queryResourceByBizCode(pushMessage: PushMessage):QueryResourceByBizCodeJson? {
        Logger.d(
            "FastAppMessageHandlerImpl",
            "queryResourceByBizCode pushMessage: $pushMessage"
        )
        return repository.queryResourceByBizCode(pushMessage)

    }

    private val tracker: FastAppTrackHelper
        get() = trackerLazy.value


     /**
      * Stage "0" of the funnel marks reception and is recorded on every call, even when parsing
      * gave null.
      */
     private fun reportPushReceived(pushMessage: PushMessage?){
        tracker.recordPushFunnelForPush("0", pushMessage)
    }

     /**
      * Stage "1" of the funnel marks dispatch and is recorded only after handleResultCode accepted
      * the push.
      */
     private fun reportPushDispatched(pushMessage: PushMessage?){
        tracker.recordPushFunnelForPush("1", pushMessage)
    }




     /**
      * Checker rejections are recorded with stage "0", while processing failures use "1".
      * Nothing is recorded when pushMessage or its messageSource is null.
      */
     private fun trackClosedFastApp(pushMessage: PushMessage?){
        // The outer let only guards a null message; inside, the parameter is used directly and the
        // inner it is the non-null source.
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "ClosedFastApp",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId
                    )
                )
            }

        }
    }
     /**
      * Same shape as trackClosedFastApp, differing only in its errorCode string.
      */
     private fun trackClosedHiboard(pushMessage: PushMessage?){
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "ClosedHiboard",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId

                    )
                )
            }

        }
    }
     /**
      * Another checker rejection with the same guards; records ChildMode.
      */
     private fun trackChildMode(pushMessage: PushMessage?){
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "ChildMode",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId

                    ),
                )
            }

        }
    }
     /**
      * Another checker rejection with the same guards; records IsForeground.
      */
     private fun trackIsForeground(pushMessage: PushMessage?){
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "IsForeground",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId

                    )
                )
            }

        }
    }
     /**
      * Another checker rejection with the same guards; records TeenageMode.
      */
     private fun trackTeenageMode(pushMessage: PushMessage?){
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "TeenageMode",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId

                    )
                )
            }

        }
    }
     /**
      * Mapped from the launcher-version code in handleResultCode; records UnsupportJump with the
      * same null guards.
      */
     private fun trackUnsupportJump(pushMessage: PushMessage?){
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "UnsupportJump",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId

                    )
                )
            }

        }
    }

    /**
     * Asks FastAppPushChecker for a code and maps each known rejection to its tracking helper; for
     * example "result_code_error_is_foreground" records IsForeground at stage "0" and the method
     * returns false.
     */
    private fun handleResultCode(pushMessage: PushMessage?): Boolean {
        val resultCode = FastAppPushChecker.checkFastAppPush()
        // A code not listed here, and "result_code_error_sign_disagree", record nothing, yet still
        // give false, since only "0" passes.
        when (resultCode) {
            "result_code_error_launcher_version_not_supported" -> {
                trackUnsupportJump(pushMessage)
            }

            "result_code_error_switch_off" -> {
                trackClosedFastApp(pushMessage)
            }

            "result_code_error_notification_disable" -> {
                trackNotificationDisabled(pushMessage)
            }
            "result_code_error_launcher_close" -> {
                trackClosedHiboard(pushMessage)
            }

            "result_code_error_due_child" -> {
                trackChildMode(pushMessage)
            }

            "result_code_error_due_teen" -> {
                trackTeenageMode(pushMessage)
            }

            "result_code_error_is_foreground" -> {
                trackIsForeground(pushMessage)
            }

            "result_code_error_sign_disagree" -> {
            }
        }
        return resultCode == "0"
    }

     /**
      * Reached from the notification-disabled code; records DisableNotification, skipping a null
      * message or source like the helpers above.
      */
     private fun trackNotificationDisabled(pushMessage: PushMessage?) {
        pushMessage?.let {
            pushMessage.messageSource?.let {
                tracker.recordPushDispatch(
                    PushDispatchInfo(
                        stage = "0",
                        errorCode = "DisableNotification",
                        serviceId = pushMessage.getServiceId().orEmpty(),
                        messageSource = it,
                        messageInstanceId = pushMessage.getMessageInstanceId(),
                        reportInfo =pushMessage.reportInfo,
                        batchId = pushMessage.batchId
                    ),
                )
            }

        }
    }

   companion object


     /**
      * The elvis return leaves without recording when messageSource is null; at its only call site
      * notifyStyles and groupStrategy were just set from a null obsMessage.
      */
     private fun trackObsError(pushMessage: PushMessage) {
        tracker.recordPushDispatch(
            PushDispatchInfo(
                stage = "1",
                errorCode = "OBSError",
                serviceId = pushMessage.getServiceId().orEmpty(),
                messageSource = pushMessage.messageSource ?: return,
                messageInstanceId = pushMessage.getMessageInstanceId(),
                reportInfo = pushMessage.reportInfo,
                batchId = pushMessage.batchId
            ),
            FastAppTrackerUtils.buildMessageSetting(
                pushMessage.notifyStyles,
                pushMessage.groupStrategy
            ).toString()
        )
    }

     /**
      * Unlike the helpers above, the message source is passed on without a null check and no
      * message setting is attached.
      */
     private fun trackInvalidNotification(pushMessage: PushMessage?) {
        pushMessage?.let {
            FastAppTrackHelper.instance.recordPushDispatch(
                PushDispatchInfo(
                    stage = "1",
                    errorCode = "NotificationMsgInvalid",
                    serviceId = pushMessage.getServiceId().orEmpty(),
                    messageSource = pushMessage.messageSource,
                    messageInstanceId = pushMessage.getMessageInstanceId(),
                    reportInfo = pushMessage.reportInfo,
                    batchId = pushMessage.batchId
                ),
            )
        }
    }

     /**
      * Attaches the setting built from the styles and strategy copied from the fetched content,
      * which was non-null at the only call site.
      */
     private fun trackObsInvalid(pushMessage: PushMessage?) {
        pushMessage?.let {
            FastAppTrackHelper.instance.recordPushDispatch(
                PushDispatchInfo(
                    stage = "1",
                    errorCode = "ObsMessageInvalid",
                    serviceId = pushMessage.getServiceId().orEmpty(),
                    messageSource = pushMessage.messageSource,

                    messageInstanceId = pushMessage.getMessageInstanceId(),
                    reportInfo = pushMessage.reportInfo,
                    batchId = pushMessage.batchId
                ),
                FastAppTrackerUtils.buildMessageSetting(
                    pushMessage.notifyStyles,
                    pushMessage.groupStrategy
                ).toString()
            )
        }
    }

     /**
      * Uses recordObsRequestFail rather than recordPushDispatch, so this event has no stage or
      * message setting; it is recorded before the fallback query starts and does not stop
      * processing.
      */
     private fun trackMsgEmpty(pushMessage: PushMessage) {
        pushMessage.messageSource?.let {
            tracker.recordObsRequestFail(
                ObsRequestFail(
                    errorCode = "MSGIsEmpty",
                    serviceId = pushMessage.getServiceId().orEmpty(),
                    messageSource = it,
                    messageInstanceId = pushMessage.getMessageInstanceId(),
                    reportInfo = pushMessage.reportInfo,
                    batchId = pushMessage.batchId
                )
            )
        }
    }

     /**
      * The only helper that also skips recording when getServiceId returns null, rather than
      * substituting an empty string.
      */
     private fun trackQueryFail(pushMessage: PushMessage) {
        FastAppTrackHelper.instance.recordPushDispatch(
            PushDispatchInfo(
                stage = "1",
                errorCode = "QueryFail",
                serviceId = pushMessage.getServiceId() ?: return,
                messageSource = pushMessage.messageSource ?: return,
                messageInstanceId = pushMessage.getMessageInstanceId(),
                reportInfo = pushMessage.reportInfo,
                batchId = pushMessage.batchId

            ),
            FastAppTrackerUtils.buildMessageSetting(
                pushMessage.notifyStyles,
                pushMessage.groupStrategy
            ).toString()
        )
    }

     /**
      * Recorded after callBack has delivered the result, so it marks an empty query rather than a
      * failed delivery.
      */
     private fun trackQueryEmpty(pushMessage: PushMessage) {
        tracker.recordPushDispatch(
            PushDispatchInfo(
                stage = "1",
                errorCode = "QueryIsEmpty",
                serviceId = pushMessage.getServiceId().orEmpty(),
                messageSource = pushMessage.messageSource ?: return,
                messageInstanceId = pushMessage.getMessageInstanceId(),
                reportInfo = pushMessage.reportInfo,
                batchId = pushMessage.batchId
            ),
            FastAppTrackerUtils.buildMessageSetting(
                pushMessage.notifyStyles,
                pushMessage.groupStrategy
            ).toString()
        )
    }

     /**
      * Records obsParseError when the fetched content reports parseError; skipped when the push
      * has no messageSource.
      */
     private fun trackObsParseError(pushMessage: PushMessage) {
        tracker.recordPushDispatch(
            PushDispatchInfo(
                stage = "1",
                errorCode = "obsParseError",
                serviceId = pushMessage.getServiceId().orEmpty(),
                messageSource = pushMessage.messageSource ?: return,
                messageInstanceId = pushMessage.getMessageInstanceId(),
                reportInfo = pushMessage.reportInfo,
                batchId = pushMessage.batchId
            ),
            FastAppTrackerUtils.buildMessageSetting(
                pushMessage.notifyStyles,
                pushMessage.groupStrategy
            ).toString()
        )
    }

     /**
      * Records MSGTypeError for a source mismatch between push and fetched content, with the
      * setting copied from that content.
      */
     private fun trackMsgTypeError(pushMessage: PushMessage) {
        tracker.recordPushDispatch(
            PushDispatchInfo(
                stage = "1",
                errorCode = "MSGTypeError",
                serviceId = pushMessage.getServiceId().orEmpty(),
                messageSource = pushMessage.messageSource ?: return,
                messageInstanceId = pushMessage.getMessageInstanceId(),
                reportInfo = pushMessage.reportInfo,
                batchId = pushMessage.batchId
            ),
            FastAppTrackerUtils.buildMessageSetting(
                pushMessage.notifyStyles,
                pushMessage.groupStrategy
            ).toString()
        )
    }
}
