/*
 * Handles one incoming mine-page push. handlePushMessage reports receipt and checks hiboard state,
 * then validates the message. A geofence pass-through message goes to the phone card only when the
 * push user id matches the account. Any other message is converted into notification info for the
 * dispatcher. Every outcome reaches resultCallback, with false on each rejection or caught
 * exception. Tracker events follow a fixed order: receipt before the state check, exposure only
 * after it passes, and failure reports only when the message has a source.
 */
package unnamed

import com.google.gson.JsonObject
import com.hihonor.contentcard.cardbase.contract.IPushMessageHandle
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.push.model.HonorBoardMineMessage
import com.hihonor.intelligent.feature.minepage.push.model.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter
import org.json.JSONException

/**
 * 我的页推送消息处理
 */
class MineMessageHandler {

    // 我的页消息分发处理处理器
    private val dispatcher: MinePushMessageManager by lazy {
        // Resolved on first access; only non-geofence messages that yield notification info ever
        // reach it.
        MinePushMessageManager.getInstance()
    }

    // 数据统计
    private val tracker: MineTrackHelper by lazy {
        // Shared by every track helper; trackPushReceived runs first in handlePushMessage, so the
        // tracker is created on the first handled message.
        MineTrackHelper.getInstance()
    }

    /**
     * 检查负一屏状态，不通过时按原因上报
     */
    private fun checkHiboardState(pushMessage: PushMessage, isMyPhone: Boolean): Boolean {
        // The geofence flag is handed to PushMineUtil, which decides the code; only the string "0"
        // counts as passing.
        val resultCode = PushMineUtil.getHiboardResult(isMyPhone)
        Logger.i(TAG, "check hiboard state result : $resultCode")
        // Only the listed codes send a failure report; the sign code is just logged, and any other
        // non-zero code rejects the message with no report beyond the log above.
        when (resultCode) {
            "result_code_error_launcher_close" -> trackClosedHiboard(pushMessage)
            "result_code_error_launcher_version_not_supported" -> trackUnsupportedJump(pushMessage)
            "result_code_error_due_mine_switch_is_close" -> trackMinePageClose(pushMessage)
            "result_code_error_sign_disagree" -> Logger.i(
                TAG,
                "RESULT_CODE_ERROR_SIGN"
            )

            "result_code_error_due_child" -> trackChildMode(pushMessage)
            "result_code_error_due_teen" -> trackTeenageMode(pushMessage)
            "result_code_error_notification_disable" -> trackNotificationDisabled(pushMessage)
        }
        // Example: "result_code_error_due_teen" reports TeenageMode and returns false; "0" matches
        // no branch and returns true.
        return resultCode == "0"
    }

    /**
     * 检测推送消息是否有效
     */
    private fun isPushMessageValid(pushMessage: PushMessage): Boolean {
        Logger.d(TAG, "checkPushMessageValid pushMessage: $pushMessage")
        // Validity is decided entirely by PushMessage.isValid; on false, handlePushMessage reports
        // NotificationMsgInvalid.
        return pushMessage.isValid()
    }

    /**
     * 通过回调返回用户id
     */
    private fun fetchUserId(callback: (String) -> Unit) {
        // The cached account id is used directly when present, so no request is made.
        val cachedUserId =
            AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
        if (StringUtils.isBlank(cachedUserId)) {
            Logger.d(TAG, "cache userId is blank, request again")
            // When the cache is blank the id is requested, and the callback runs from the
            // request's own callback, so its timing follows AccountUtil.
            AccountUtil.requestAccountField(AccountUtil.AccountInfoField.UserID) {
                // A null answer becomes an empty string, so the callback never gets null and a
                // push with a null userId can never match.
                callback(it.orEmpty())
            }
        } else {
            callback(cachedUserId)
        }
    }

    /**
     * 是否为地理围栏场景的透传消息
     */
    private fun isMyPhoneMessage(pushMessage: PushMessage): Boolean {
        // Both conditions must hold; a null message or template makes the result false.
        return pushMessage.message?.messageType == "passThroughPush" &&
            pushMessage.message?.templateContent?.eventType == "geofence"
    }

    /**
     * context is only forwarded to the phone card's push handle; resultCallback gets false for
     * every rejection.
     */
    fun handlePushMessage(
        context: Long,
        pushMessage: PushMessage,
        resultCallback: (result: Boolean) -> Unit
    ) {
        //数据上报【消息接收】
        trackPushReceived(pushMessage)

        // Computed once because both the state check and the later branch choice use it.
        val isMyPhone = isMyPhoneMessage(pushMessage)
        //负一屏状态检测是否通过
        if (!checkHiboardState(pushMessage, isMyPhone)) {
            Logger.i(TAG, "checkHiboardState error")
            resultCallback.invoke(false)
            return
        }
        //数据上报【消息上报】
        trackMessageExposure(pushMessage)
        // Everything after the state check runs in this try, so a throw from validation, tracking,
        // conversion or dispatch is logged and reported as false.
        try {
            //消息合法性校验
            if (!isPushMessageValid(pushMessage)) {
                Logger.i(TAG, "checkPrivateValid error")
                trackNotificationInvalid(pushMessage)
                resultCallback.invoke(false)
                return
            }
            //模板内容为空时不处理
            if (pushMessage.message?.templateContent == null) {
                resultCallback.invoke(false)
                return
            }
            //数据上报【判断content是否为空】
            trackMessageSetting(pushMessage, false)

            // Geofence pass-through messages skip hasTitleAndContent; their result comes from
            // fetchUserId's callback, whose timing follows AccountUtil when the cached id is
            // blank.
            if (isMyPhone) {
                dispatchWhenUserMatches(context, pushMessage) { result ->
                    resultCallback.invoke(result)
                }
            } else {
                // `!= true` also treats a null template as failing, though that case was rejected
                // above.
                if (pushMessage.message?.templateContent?.hasTitleAndContent() != true) {
                    //数据上报【模板内容为空】
                    trackTemplateContentInvalid(pushMessage)
                    resultCallback.invoke(false)
                    return
                }

                // Conversion may yield null, which is reported as false without a failure event.
                val notificationInfo = pushMessage.toMineNotificationInfo()
                Logger.d(TAG, "pushDispatcherMineMessage-> notificationInfo:%s", notificationInfo)
                if (notificationInfo != null) {
                    // true means only that the info was handed to the dispatcher.
                    dispatcher.receiveMinePush(notificationInfo);
                    resultCallback.invoke(true)
                } else {
                    resultCallback.invoke(false)
                }
            }
        } catch (e: Throwable) {
            // Logged under a literal tag rather than TAG.
            Logger.e("FastAppMessageHandlerImpl_error", e)
            resultCallback.invoke(false)
        }

    }

    /**
     * isMyPhonePushValid
     */
    private fun dispatchWhenUserMatches(
        context: Long, pushMessage: PushMessage, callback: (result: Boolean) -> Unit
    ) {
        // The whole match decision runs inside the fetch callback, and each branch invokes
        // callback once.
        fetchUserId { userId: String ->
            val userIdFromPush = pushMessage.message?.templateContent?.eventBody?.userId
            if (userIdFromPush == userId) {
                Logger.d(TAG, "isMyPhonePushValid --> current userId matched push userId")
                // Takes the first card whose moduleCode is "phone_module"; a missing LiveData
                // value, no such card, or a card of another type all give null.
                val customPhoneCard =
                    MineCardManager.getInstance().cardLiveData.value?.find {
                        it.moduleCode() == "phone_module"
                    } as? MineContentCardInfo

                val pushMessageHandle: IPushMessageHandle? =
                    customPhoneCard?.contentCard?.getPushMessageHandle()
                // Without a handle nothing is delivered, yet callback still reports true because
                // the user id matched.
                if (pushMessageHandle != null) {
                    // 消息序列化为 json 后交给卡片处理，失败时传空串
                    var messageJson = ""
                    try {
                        // The adapter for HonorBoardMineMessage is built anew on every call and
                        // serializes the whole message.
                        val adapter: JsonAdapter<HonorBoardMineMessage> =
                            MoshiUtils.moshiBuild.adapter(object : TypeToken<HonorBoardMineMessage>() {}.type)
                        adapter.toJson(pushMessage.message)?.let { messageJson = it }
                    } catch (e: Exception) {
                        Logger.e("MoshiUtils", "toJson error!$e")
                    }
                    pushMessageHandle.handlePushMessage(context, messageJson)
                }
                callback.invoke(true)
            } else {
                // A user mismatch is reported with the same TemplateContentInvalid event used for
                // missing title or content.
                trackTemplateContentInvalid(pushMessage)
                Logger.d(TAG, "isMyPhonePushValid --> current userId cannot match push userId")
                callback.invoke(false)
            }
        }
    }

    /**
     * 1、消息接收方
     */
    private fun trackPushReceived(pushMessage: PushMessage?) {
        // Step "0" is sent before any check, so every handled message is counted, even ones
        // rejected later.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt = PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        tracker.trackMinePushFunnelEvent("0", trackExt, pushMessage)
    }

    /**
     * 2、消息上报
     */
    private fun trackMessageExposure(pushMessage: PushMessage?) {
        // Step "1" is sent only after the state check passes, so the gap between steps "0" and "1"
        // counts state rejections.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        tracker.trackMinePushFunnelEvent("1", trackExt, pushMessage)
    }

    /**
     * 5、判断content是否为空
     */
    @Throws(JSONException::class)
    private fun trackMessageSetting(pushMessage: PushMessage, isEmpty: Boolean) {
        // The only caller passes isEmpty false, so the property is "1" in practice; if getString
        // throws JSONException, the caller's try turns it into a false result.
        val extObj = JsonObject()
        if (isEmpty) {
            extObj.addProperty("templateContent_empty", "0")
        } else {
            extObj.addProperty("templateContent_empty", "1")
        }
        val notifyStyles = pushMessage.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage.message?.templateContent?.groupStrategy
        val trackExt = PushMineUtil.getTrackExt(notifyStyles, groupStrategy)
        extObj.addProperty("message_setting", trackExt.getString("message_setting"))
        tracker.trackMinePushFunnelEvent("5", extObj.toString(), pushMessage)
    }

    /**
     * 6、模板内容无效上报
     */
    private fun trackTemplateContentInvalid(pushMessage: PushMessage) {

        // Unlike the other failure helpers, this one takes a non-null message and uses code "5";
        // like them, it sends nothing when messageSource is null.
        val notifyStyles = pushMessage.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        val pushInfo = pushMessage.messageSource
        if (pushInfo != null) {
            // A missing instance id is sent as an empty string rather than null.
            val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
            val reportInfo = pushMessage.reportInfo
            val batchId = pushMessage.batchId
            val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                "5",
                "TemplateContentInvalid",
                pushInfo,
                messageInstanceId,
                reportInfo,
                batchId
            )
            tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
        }
    }

    /**
     * 负一屏关闭上报
     */
    private fun trackClosedHiboard(pushMessage: PushMessage?) {
        // The track ext is built even for a null message, from null styles and strategy, but the
        // bean is sent only when the message and its source exist.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                // Code "0" is shared by every state-check failure; the reason string tells them
                // apart.
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "0",
                    "ClosedHiboard",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    /**
     * 儿童模式上报
     */
    private fun trackChildMode(pushMessage: PushMessage?) {
        // Triggered by the child-mode state code; its null handling matches trackClosedHiboard.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "0",
                    "ChildMode",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    /**
     * 青少年模式上报
     */
    private fun trackTeenageMode(pushMessage: PushMessage?) {
        // Triggered by the teen-mode state code; its null handling matches trackClosedHiboard.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "0",
                    "TeenageMode",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    /**
     * 版本不支持跳转上报
     */
    private fun trackUnsupportedJump(pushMessage: PushMessage?) {
        // Triggered by the version-not-supported state code; its null handling matches
        // trackClosedHiboard.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "0",
                    "UnsupportJump",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    /**
     * 我的页开关关闭上报
     */
    private fun trackMinePageClose(pushMessage: PushMessage?) {
        // Triggered by the mine-switch-closed state code; its null handling matches
        // trackClosedHiboard.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "0",
                    "MinePageClose",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    /**
     * 通知消息无效上报
     */
    private fun trackNotificationInvalid(pushMessage: PushMessage?) {
        // Called after validation fails, and it uses code "1", unlike the state-check reports.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "1",
                    "NotificationMsgInvalid",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    /**
     * 通知权限关闭上报
     */
    private fun trackNotificationDisabled(pushMessage: PushMessage?) {
        // Triggered by the notification-disable state code, with code "0" like the other state
        // reports.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExt =
            PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        if (pushMessage != null) {
            val pushInfo = pushMessage.messageSource
            if (pushInfo != null) {
                val messageInstanceId = pushMessage.message?.messageInstanceId ?: ""
                val reportInfo = pushMessage.reportInfo
                val batchId = pushMessage.batchId
                val pushDispatchInfoBean = MineTrackHelper.PushDispatchInfoBean(
                    "0",
                    "DisableNotification",
                    pushInfo,
                    messageInstanceId,
                    reportInfo,
                    batchId
                )
                tracker.trackMinePushFailResult(pushDispatchInfoBean, trackExt)
            }
        }
    }

    companion object {
        /**
         * Tag for this class's logs; both catch blocks log under their own literal tags instead.
         */
        private const val TAG = "MineMessageHandlerImpl"
    }

}
