/*
 * Takes bottom-booth push messages from raw JSON through checks to a posted notification.
 * parsePushContent parses the JSON into a PushMessage, passes it to handlePushMessage and sends a
 * funnel event with the outcome. handlePushMessage reports receipt, runs the filter chain in
 * checkPrivateValid, then checks conditions and loads the message content. For types other than
 * NPS it then posts a notification and watches for the card being added or the recommend switch
 * turning on, either of which cancels it. The stored conditionsCallback ties these steps together,
 * and setConditionsCallback must run before parsing for content loading and funnel events to
 * happen.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.feature.advertisement.domain.model.PushMessage
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.AbstractPushHandler
import unnamed.AppContextHolder
import recall.CardStateFilter
import recall.FilterChain
import recall.FilterHandler
import recall.NotificationCenter
import recall.NpsFilter
import recall.PermissionFilter
import recall.PrivacyFilter
import java.lang.reflect.Type

class BottomBoothHandlerImpl : AbstractPushHandler() {
    /**
     * Stays null until setConditionsCallback runs; while null, messages are still filtered and
     * reported, but no content is loaded and no funnel events are sent.
     */
    private var conditionsCallback: IConditionsCallback? = null

    /**
     * Builds a fresh chain for each message: card state, then permission, then privacy, with the
     * NPS filter linked last only for NPS messages. doFilter returns "filter_success" or a reason
     * string, and the reason is reported with error code "0".
     */
    override fun checkPrivateValid(pushMessage: PushMessage, conditionsCallback: IConditionsCallback?): Boolean {
        val filterChain = FilterChain()
        val cardStateFilter: FilterHandler = CardStateFilter()
        val permissionFilter: FilterHandler = PermissionFilter()
        val privacyFilter: FilterHandler = PrivacyFilter()
        val npsFilter = NpsFilter()

        filterChain.setNext(cardStateFilter)
        cardStateFilter.setNext(permissionFilter)
        permissionFilter.setNext(privacyFilter)

        val type = pushMessage.bottomBoothPushMessage?.extraInfo?.type
        // Case-insensitive match, so "nps" also adds the NPS filter; a null type or missing
        // extraInfo skips it.
        if ("NPS".equals(type, true)) {
            privacyFilter.setNext(npsFilter)
        }
        // Starts at the FilterChain head, so only the filters linked above take part.
        val requestCode = filterChain.doFilter(pushMessage, conditionsCallback)
        LogUtils.i("${logTag()} bottomBoothHandlerImp checkPrivateValid $requestCode")
        if (requestCode != "filter_success") {
            reportFilterFailed(
                errorCode = "0", serviceId = null, messageSource = pushMessage.messageSource,
                messageId = pushMessage.bottomBoothPushMessage?.messageInstanceId,
                filterReason = requestCode, type = pushMessage.bottomBoothPushMessage?.extraInfo?.type,
                callback = conditionsCallback
            )
        }
        return requestCode == "filter_success"
    }

    /**
     * Returns true on every path, including filter or condition rejection. Reports go in this
     * order: received, process code "1" once conditions pass, then process code "10" after content
     * loads.
     */
    override fun handlePushMessage(pushMessage: PushMessage, conditionsCallback: IConditionsCallback?): Boolean {
        val type = pushMessage.bottomBoothPushMessage?.extraInfo?.type
        // The url is kept only for NPS messages. For example, type "news" with a cardParams url
        // yields null, so receipt is reported without a url.
        var url = pushMessage.bottomBoothPushMessage?.extraInfo?.cardParams?.url?.takeIf { "NPS".equals(type, true) }
        reportReceived(
            errorCode = "0", serviceId = null, messageSource = pushMessage.messageSource,
            messageId = pushMessage.bottomBoothPushMessage?.messageInstanceId,
            type = type, callback = conditionsCallback, url = url
        )

        val privateValid = checkPrivateValid(pushMessage, conditionsCallback)
        if (!privateValid) {
            return true
        }

        // Both values are asserted non-null, so a message lacking either one throws here;
        // parsePushContent catches that and reports code "1".
        val bottomBoothPushMessage = pushMessage.bottomBoothPushMessage!!
        val messageInstanceId = bottomBoothPushMessage.messageInstanceId!!
        // Conditions are checked with a null url, unlike the receipt report above.
        if (!checkConditions(url = null, pushMessage, type, conditionsCallback)) {
            return true
        }
        // Content loading below needs a non-null callback; without one the method ends after this
        // report.
        reportProcess(
            businessCode = "1", serviceId = null, messageSource = pushMessage.messageSource,
            messageId = messageInstanceId, type = type, callback = conditionsCallback
        )

        //通过BizCode请求到资源后再处理下面逻辑
        conditionsCallback?.also { callback ->
            loadMessageContent(
                actionUrl = bottomBoothPushMessage.contentUrl, serviceId = null, eventSource = "bottomBoothPush",
                messageInstanceId = messageInstanceId, type = type, callback = callback,
            ) { messageTitle, messageContent, cardId ->
                LogUtils.d("push_nps: type = $type url = $url")

                reportProcess(businessCode = "10", serviceId = null, messageSource = pushMessage.messageSource,
                    messageId = messageInstanceId, type = type,callback = conditionsCallback)

                // NPS messages only query the resource with their url and log the result; no
                // notification or observers are set up for them here.
                if ("NPS".equals(type, true)) {
                    callback.isExistResourceByMessageInstanceId(messageInstanceId,true,url, cardId){ result, cardId, serviceId, notifyId ->
                            LogUtils.i("${logTag()} push_nps isExistResourceByMessageInstanceId result = $result, " +
                                    "cardId = $cardId,serviceId = $serviceId, notifyId = $notifyId")
                    }
                } else {
                    // For other types, a "QuerySuccess" result (case-insensitive) posts a
                    // notification built from the loaded title and content plus the queried
                    // cardId, serviceId and notifyId. Any other result is reported as a filter
                    // failure with error code "2".
                    callback.isExistResourceByMessageInstanceId(messageInstanceId,false,null, cardId){ result, cardId, serviceId, notifyId ->
                            if ("QuerySuccess".equals(result, true)) {
                                val appContext = AppContextHolder.getContext()
                                NotificationCenter.sendNotify(appContext, pushMessage.messageSource, notifyId, type, conditionsCallback) {
                                    it.title = messageTitle
                                    it.content = messageContent
                                    it.cardId = cardId
                                    it.serviceId = serviceId
                                    it.messageInstanceId = messageInstanceId
                                    it.iconId = "-777"
                                    it.eventName = "bottom_transparent_event"
                                    it.channelName = appContext.getString(R.string.push_channel_notify)
                                    it
                                }
                                //服务是否添加到首屏
                                conditionsCallback.registerServiceIdObserver("FROM_PUSH_BOTTOM_BOOTH_NOTIFY",
                                    serviceId, object : IPermanentChangeObserver {
                                        // Fires when the service's card is added: it cancels the
                                        // notification for that serviceId, reports cancel code "1"
                                        // and unregisters the observer so it runs once.
                                        override fun addServiceIdCard() {
                                            //取消贴边泡泡
                                            NotificationCenter.cancelResourceIdEvent(AppContextHolder.getContext(), "bottomBoothPush", serviceId) { notifyId ->
                                                LogUtils.i("${logTag()} registerServiceIdObserver cancelResourceIdEvent notifyId $notifyId")
                                                reportCancelled(businessCode = "1", serviceId = serviceId,
                                                    messageSource = pushMessage.messageSource,
                                                    messageId = messageInstanceId, type = type, callback = conditionsCallback)
                                            }
                                            // Unregistering happens right after the cancel is
                                            // started, not inside the cancel callback.
                                            conditionsCallback.unRegisterServiceIdObserver("FROM_PUSH_BOTTOM_BOOTH_NOTIFY",serviceId)
                                        }
                                    })
                                    // This is a second cancel route: when the switch reports true,
                                    // the same serviceId's notification is cancelled with cancel
                                    // code "2". The method is then called again with false for
                                    // that serviceId.
                                    conditionsCallback.observerRecommendSwitchState(true, serviceId) {
                                        if (it) {
                                            NotificationCenter.cancelResourceIdEvent(AppContextHolder.getContext(), "bottomBoothPush", serviceId) { notifyId ->
                                                LogUtils.i("${logTag()} observerRecommendSwitchState cancelResourceIdEvent notifyId $notifyId")
                                                reportCancelled(businessCode = "2", serviceId = serviceId,
                                                    messageSource = pushMessage.messageSource,
                                                    messageId = messageInstanceId, type = type, callback = conditionsCallback)
                                            }
                                            conditionsCallback.observerRecommendSwitchState(false, serviceId)
                                        }
                                    }
                            } else {
                                // The query result string itself is reported as the filter reason.
                                reportFilterFailed(errorCode = "2", serviceId = serviceId,
                                    messageSource = pushMessage.messageSource,
                                    messageId = messageInstanceId, filterReason = result, type = type, callback = conditionsCallback)
                                LogUtils.i("${logTag()} no exist resource by BizCode result $result")
                            }
                        }
                }
            }
        }
        return true
    }

    /**
     * This is the entry point for raw JSON. Funnel event "880501153" gets code "0" once a message
     * is parsed and handled, and "1" when the JSON yields null or anything throws.
     */
    fun parsePushContent(content: String) {
        try {
            val type: Type? = object : TypeToken<PushMessage?>() {}.type
            val pushMessage = MoshiUtils.moshiBuild.adapter<PushMessage>(type).fromJson(content)
            var result = false
            pushMessage?.also { message ->
                result = handlePushMessage(message, conditionsCallback)
            }
            // The type field is "1" for NPS extraInfo, "-1" for other extraInfo, and "0" when the
            // message or extraInfo is missing. For example, extraInfo.type "nps" gives "1".
            conditionsCallback?.onPushFunnelCallback("880501153") {
                linkedMapOf(
                    "code" to if (result) "0" else "1",
                    "service_id" to "",
                    "msg_src" to (pushMessage?.messageSource ?: ""),
                    "msg_id" to (pushMessage?.bottomBoothPushMessage?.messageInstanceId ?: ""),
                    "type" to (pushMessage?.bottomBoothPushMessage?.extraInfo?.let { if ("NPS".equals(it.type, true)) "1" else "-1" } ?: "0")
                )
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers errors thrown synchronously inside handlePushMessage;
            // this report leaves the ids empty and has no type key.
            LogUtils.e(e.toString())
            conditionsCallback?.onPushFunnelCallback("880501153") {
                linkedMapOf(
                    "code" to "1",
                    "service_id" to "",
                    "msg_src" to "",
                    "msg_id" to ""
                )
            }
        }
    }

    /**
     * Besides storing the callback for later parsing, this cancels every local notification with
     * source "bottomBoothPush". Each cancelled notification sends funnel event "880501154" with
     * reason "3" and its serviceId.
     */
    fun setConditionsCallback(conditionsCallback: IConditionsCallback) {
        LogUtils.d("PushMessageManager setConditionsCallback")
        this.conditionsCallback = conditionsCallback
        //更新外面回调的时候，同时清空本地全部与之有关的通知
        NotificationCenter.cancelAllLocalMessageSourceEvent(AppContextHolder.getContext(), "bottomBoothPush") { nid, serviceId ->
            LogUtils.i("PushMessageManager setConditionsCallback cancelAllLocalMessageSourceEvent notifyId $nid")
            // Reports through the new callback parameter, which is the same object just stored in
            // the field.
            conditionsCallback.onPushFunnelCallback("880501154") {
                linkedMapOf(
                    "reason" to "3",
                    "service_id" to serviceId,
                    "msg_src" to "bottomBoothPush",
                    "msg_id" to "",
                )
            }
        }
    }

}
