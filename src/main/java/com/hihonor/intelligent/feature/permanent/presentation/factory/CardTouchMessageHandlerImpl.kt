/*
 * Turns a JSON push payload into a PushMessage and, if it passes a privacy filter and a service
 * check and the service's card exists, fetches a title and content and posts a notification.
 * parseAndHandlePushMessage parses the payload and reports a funnel event. handlePushMessage
 * records tracking steps and chains the asynchronous callbacks. The callback stored by
 * setConditionsCallback is used at every step, so it must be set before parsing, or no existence
 * check, notification or funnel report happens. When the card is later removed, a registered
 * observer cancels the notification and unregisters itself.
 */
package com.hihonor.intelligent.feature.permanent.presentation.factory

import com.hihonor.intelligent.contract.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.feature.permanent.domain.model.PushMessage
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.AppContextHolder
import recall.BaseCardTouchHandler
import recall.PrivateValidFilter
import recall.PushFilterChain
import recall.PushNotificationManager
import recall.PushNotifyKeyHelper

class CardTouchMessageHandlerImpl : BaseCardTouchHandler() {
    /**
     * Null until setConditionsCallback is called; every use goes through a safe call, so those
     * steps are skipped while it is null.
     */
    private var conditionsCallback: IConditionsCallback? = null

    fun parseAndHandlePushMessage(content: String) {
        try {
            val moshi = MoshiUtils.moshiBuild
            val pushType = object : TypeToken<PushMessage>() {}.type
            val pushMessage = moshi.adapter<PushMessage>(pushType).fromJson(content)
            // Stays false when the JSON parses to null, so the funnel reports code "1".
            // handlePushMessage returns true on every path, so any parsed message reports "0",
            // even if it was filtered out.
            var isPassed = false
            if (pushMessage != null) {
                isPassed = handlePushMessage(pushMessage, conditionsCallback)
            }

            conditionsCallback?.onPushFunnelCallback("880501153") {
                linkedMapOf(
                    "code" to if (isPassed) "0" else "1",
                    "service_id" to (pushMessage?.cardTouchMessage?.serviceId ?: ""),
                    "msg_src" to (pushMessage?.messageSource ?: "")
                )
            }
        } catch (throws: Throwable) {
            // Catches parse errors and the NullPointerException thrown by the non-null assertions
            // in handlePushMessage. This funnel report sends empty identifiers plus an empty
            // msg_id.
            LogUtils.e(throws.toString())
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

    fun setConditionsCallback(conditionsCallback: IConditionsCallback) {
        this.conditionsCallback = conditionsCallback
    }

    /**
     * 卡片触达消息处理
     */
    override fun handlePushMessage(
        pushMessage: PushMessage,
        conditionsCallback: IConditionsCallback?
    ): Boolean {
        val cardTouchMessage = pushMessage.cardTouchMessage
        // Step "0" is recorded before any check, with a null service id if the card message is
        // missing.
        trackEvent("0", cardTouchMessage?.serviceId, pushMessage.messageSource, null, null, conditionsCallback)
        if (!passesFilters(pushMessage, conditionsCallback)) {
            return true
        }
        // A null card message or service id that gets past the filter throws here and ends in the
        // catch of parseAndHandlePushMessage.
        val touchMessage = pushMessage.cardTouchMessage!!
        val serviceId = touchMessage.serviceId!!
        if (!isServiceValid(serviceId, pushMessage, null, conditionsCallback)) {
            return true
        }
        trackEvent("1", serviceId, pushMessage.messageSource, null, null, conditionsCallback)
        // The existence check answers asynchronously, so the return below does not wait for the
        // notification.
        conditionsCallback?.isExistServiceId(serviceId) { isExist, cardId ->
            LogUtils.i("${tag()} handlePushMessage serviceId $serviceId is exist $isExist")
            if (isExist) {
                trackEvent(
                    "10",
                    serviceId,
                    pushMessage.messageSource,
                    null,
                    null,
                    conditionsCallback
                )
                val url = touchMessage.contentUrl
                requestResource(
                    url,
                    serviceId,
                    "cardTouch",
                    null,
                    null,
                    conditionsCallback
                ) { title, content, _ ->
                    val context = AppContextHolder.getContext()
                    // The key built from "cardTouch" and the service id matches the type and id
                    // passed to cancelResourceIdEvent below, so removing the card cancels this
                    // notification.
                    PushNotificationManager.showNotification(
                        context,
                        pushMessage.messageSource,
                        PushNotifyKeyHelper.buildKey("cardTouch", serviceId),
                        null,
                        conditionsCallback
                    ) {
                        it.setTitle(title)
                        it.setContent(content)
                        it.setServiceId(serviceId)
                        it.setCardId(cardId)
                        it.setNotifyId("-777")
                        it.setChannelId("push_transparent_event")
                        it.setChannelName(context.getString(com.hihonor.hiboard.R.string.push_channel_notify))
                        // The builder lambda must return the configured object for
                        // showNotification to use.
                        it
                    }
                    conditionsCallback?.registerServiceIdObserver("FROM_PUSH_NOTIFY", serviceId, object : IPermanentChangeObserver {
                        override fun removeCard() {
                            PushNotificationManager.cancelResourceIdEvent(AppContextHolder.getContext(), "cardTouch", serviceId) { notifyId ->
                                LogUtils.i("${tag()} registerServiceIdObserver cancelResourceIdEvent notifyId $notifyId")
                                trackCancel(
                                    "0",
                                    serviceId,
                                    pushMessage.messageSource,
                                    null,
                                    null,
                                    conditionsCallback
                                )
                            }

                            // The observer unregisters itself after cancelling, so it reacts only
                            // to the first removal for this registration.
                            conditionsCallback?.unRegisterServiceIdObserver("FROM_PUSH_NOTIFY", serviceId)
                        }
                    })
                }
            }
        }
        return true
    }

    override fun passesFilters(pushMessage: PushMessage, conditionsCallback: IConditionsCallback?): Boolean {
        // A new chain with only the privacy filter is built on each call.
        val filterChain = PushFilterChain()

        filterChain.addFilter(PrivateValidFilter())
        val checkResult = filterChain.doFilter(pushMessage, conditionsCallback)
        LogUtils.i("${tag()} cardTouchMessage checkPrivateValid $checkResult")
        // A filter event is tracked only on rejection, with the chain's result string as the
        // reason.
        if (checkResult != "filter_success") {
            trackFilter("0", null, pushMessage.messageSource, null, checkResult, null, conditionsCallback)
        }
        return checkResult == "filter_success"
    }
}
