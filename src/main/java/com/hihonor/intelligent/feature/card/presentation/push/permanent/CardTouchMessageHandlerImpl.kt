/*
 * Handles card-service push messages from raw JSON through to a posted notification.
 * pushDispatcherCardMessage parses the JSON into a PushMessage and passes it to handlePushMessage.
 * That method picks a serviceId and contentUrl by message source, runs the privacy and validity
 * filters, asks the stored callback whether the service exists, and if it does, fetches the remote
 * content and posts a notification. It then registers an observer that cancels those notifications
 * when the card is removed. setConditionsCallback must run first, because without a callback the
 * existence check, notification and dispatcher report are all skipped.
 */
package com.hihonor.intelligent.feature.card.presentation.push.permanent

import android.graphics.Bitmap
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback
import com.hihonor.intelligent.feature.card.domain.model.push.GroupStrategy
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.AppContext
import unnamed.BaseNotifyMessageHandle
import unnamed.NotifyEventManager
import unnamed.NotifyIdUtils
import unnamed.PushFilter
import unnamed.PushMessageFilter

/** 常驻推送处理* */
class CardTouchMessageHandlerImpl : BaseNotifyMessageHandle() {

    /**
     * Stays null until setConditionsCallback is called and is kept across messages; while it is
     * null, every `?.` call on it is skipped.
     */
    private var conditionsCallback: IConditionsCallback? = null

    /**
     * Gives the Moshi adapter the PushMessage type that pushDispatcherCardMessage parses into.
     */
    class PushMessageType : TypeToken<PushMessage>()

    /**
     * Any describe result other than FILTER_SUCCESS is reported as failure stage "0", with the
     * result string as the reason, and makes the method return false.
     */
    fun checkPrivateValid(pushMessage: PushMessage, callback: IConditionsCallback?): Boolean {
        val pushMessageFilter = PushMessageFilter()
        pushMessageFilter.parent = PushFilter()
        val checkPrivate = pushMessageFilter.describe(false, pushMessage, callback)
        Logger.i(tag, "cardTouchMessage checkPrivateValid $checkPrivate")
        if (checkPrivate != FILTER_SUCCESS) {
            exposurePushFailFunnel("0", null, pushMessage, null, checkPrivate, null, callback)
        }
        return checkPrivate == FILTER_SUCCESS
    }

    /**
     * Fallback report used when dispatching throws. Each call builds a new map with code "1" and
     * every other field empty.
     */
    private object DefaultReport : () -> LinkedHashMap<String, String> {
        override fun invoke(): LinkedHashMap<String, String> {
            val map = LinkedHashMap<String, String>()
            map["code"] = "1"
            map["service_id"] = ""
            map["msg_src"] = ""
            map["msg_id"] = ""
            map["batch_id"] = ""
            map["report_info"] = ""
            return map
        }
    }

    /**
     * Every path returns true, including a filtered or unknown message, so the caller's flag does
     * not show whether a notification was posted.
     */
    fun handlePushMessage(pushMessage: PushMessage, callback: IConditionsCallback?): Boolean {
        Logger.d(CARD_TOUCH_TAG, "handlePushMessage-> pushMessage:%s", pushMessage)
        // A null source becomes "", which matches no branch below, so serviceId and contentUrl
        // stay empty.
        val messageSource = pushMessage.messageSource ?: ""
        var serviceId = ""
        var contentUrl = ""
        // For example, the source "honorboardCardServiceBigPic" reads both values from
        // cardBigPicMessage, and an unknown source leaves both as "".
        when (messageSource) {
            PUSH_STYLE_NOTIFY -> {
                serviceId = pushMessage.cardTouchMessage?.serviceId ?: ""
                contentUrl = pushMessage.cardTouchMessage?.contentUrl ?: ""
            }

            PUSH_STYLE_BIG_PIC -> {
                serviceId = pushMessage.cardBigPicMessage?.serviceId ?: ""
                contentUrl = pushMessage.cardBigPicMessage?.contentUrl ?: ""
            }

            PUSH_STYLE_RIGHT_SMALL_PIC -> {
                serviceId = pushMessage.cardRightPicMessage?.serviceId ?: ""
                contentUrl = pushMessage.cardRightPicMessage?.contentUrl ?: ""
            }
        }
        // Stage "0" is reported before any filter runs, so a message dropped later is still
        // counted here.
        exposurePushFunnel(CODE_ORIGINAL_SUCCESS, null, null, serviceId, null, pushMessage, callback)
        if (!checkPrivateValid(pushMessage, callback)) {
            return true
        }
        // The second filter only runs after the privacy check passes. A false result returns
        // without reaching stage "1".
        val isPushValid = isPushValid(false, serviceId, null, pushMessage, null, callback)
        if (!isPushValid) {
            return true
        }
        exposurePushFunnel(CODE_PRIVATE_SUCCESS, null, null, serviceId, null, pushMessage, callback)
        // Everything after this happens in the lambda. If callback is null, no existence check,
        // notification or observer happens.
        callback?.isExistServiceId(serviceId) { isExists: Boolean, cardId: String ->
            Logger.i(tag, "handlePushMessage serviceId $serviceId is exist $isExists")
            if (isExists) {
                exposurePushFunnel(CODE_EXIST_SUCCESS, null, null, serviceId, null, pushMessage, callback)
                // The lambda receives the title, content, subtitle, bitmap, colour, styles and
                // group strategy for the notification. Its sixth argument is ignored.
                remoteObsMessage(contentUrl, serviceId, pushMessage, null, null, callback) { messageTitle: String, messageContent: String, subTitle: String, bitmap: Bitmap?, titleColor: String?, _: Any?, notifyStyles: List<String>?, groupStrategy: GroupStrategy? ->
                    val appContext = AppContext.globalContext
                    // The notify id is saved under messageSource with the key serviceId_cardId;
                    // for service "abc" and card "12" the key is "abc_12".
                    NotifyEventManager.instance.notifyByServiceId(
                        appContext,
                        pushMessage,
                        NotifyIdUtils.instance.saveNotifyId(messageSource, "${serviceId}_$cardId"),
                        null, callback,
                        infoAction = {
                            this.title = messageTitle
                            this.content = messageContent
                            this.serviceId = serviceId
                            this.cardId = cardId
                            this.action = "-777"
                            this.fromSource = "push_transparent_event"
                            this.messageSource = messageSource
                            this.pushChannel = appContext.getString(com.hihonor.hiboard.R.string.push_channel_notify)
                            this.subTitle = subTitle
                            this.bitmap = bitmap
                            this.titleColor = titleColor
                            this.notifyStyles = notifyStyles
                            this.groupStrategy = groupStrategy
                            this
                        }
                    )
                    // Registered only after the notification is posted, keyed by FROM_PUSH_NOTIFY
                    // and serviceId, so that removing the card can clear its notifications.
                    callback.registerServiceIdObserver(
                        FROM_PUSH_NOTIFY, serviceId,
                        object : IPermanentObserverCallback {
                            // Cancels every notification event tied to serviceId and reports each
                            // with reason "0", then unregisters this observer.
                            override fun removeCard() {
                                val context = AppContext.globalContext
                                NotifyEventManager.instance.cancelResourceIdEvents(
                                    context, serviceId
                                ) { notifyId, messageSourceRemove, resourceId ->
                                    Logger.i(
                                        tag,
                                        "registerServiceIdObserver cancelResourceIdEvent notifyId $notifyId, messageSource = $messageSourceRemove"
                                    )
                                    exposureReasonFunnel("0", serviceId, messageSourceRemove, null, null, callback)
                                }
                                callback.unRegisterServiceIdObserver(FROM_PUSH_NOTIFY, serviceId)
                            }
                        }
                    )
                }
            } else {
                // The service does not exist, so it is reported as failure stage "2" with the
                // reason "ResourceIsFilter" and no notification is posted.
                exposurePushFailFunnel("2", serviceId, pushMessage, null, "ResourceIsFilter", null, callback)
            }
        }
        return true
    }

    /**
     * Entry point for raw push content. It sends one CODE_DISPATCHER_CARD_MESSAGE report per call,
     * either the detailed map or DefaultReport on error.
     */
    fun pushDispatcherCardMessage(content: String) {
        try {
            val type = PushMessageType()
            // A fresh adapter is built on each call from the PushMessageType token.
            val jsonAdapter = MoshiUtils.moshiBuild.adapter<PushMessage>(type.type)
            val pushMessage = jsonAdapter.fromJson(content)
            Logger.d("CardTouchMessageHandlerImpl", "pushDispatcherCardMessage-> pushMessage:%s", pushMessage)
            // Stays false when parsing yields null, which gives the report code "1".
            var flag = false
            if (pushMessage != null) {
                flag = handlePushMessage(pushMessage, conditionsCallback)
            }
            conditionsCallback?.onPushFunnelCallback(CODE_DISPATCHER_CARD_MESSAGE) {
                val map = LinkedHashMap<String, String>()
                // Repeats the source-to-serviceId mapping from handlePushMessage, since that
                // method does not return the id.
                val serviceId = when (pushMessage?.messageSource) {
                    PUSH_STYLE_NOTIFY ->  pushMessage.cardTouchMessage?.serviceId ?: ""
                    PUSH_STYLE_BIG_PIC -> pushMessage.cardBigPicMessage?.serviceId ?: ""
                    PUSH_STYLE_RIGHT_SMALL_PIC -> pushMessage.cardRightPicMessage?.serviceId ?: ""
                    else -> ""
                }
                // Code "0" only means the message parsed and handlePushMessage returned.
                map["code"] = if (flag) "0" else "1"
                map["service_id"] = serviceId
                map["msg_src"] = pushMessage?.messageSource ?: ""
                map["report_info"] = pushMessage?.reportInfo ?: ""
                map
            }
        } catch (e: Throwable) {
            Logger.e(tag, e.toString())
            conditionsCallback?.onPushFunnelCallback(CODE_DISPATCHER_CARD_MESSAGE, DefaultReport)
        }
    }

    /**
     * Besides storing the callback, it cancels leftover local notification events for all three
     * card-touch sources.
     */
    fun setConditionsCallback(conditionsCallback: IConditionsCallback) {
        this.conditionsCallback = conditionsCallback
        val cardTouchPushMessageSources = arrayOf(PUSH_STYLE_NOTIFY, PUSH_STYLE_BIG_PIC, PUSH_STYLE_RIGHT_SMALL_PIC)
        for (messageSource in cardTouchPushMessageSources) {
            NotifyEventManager.instance.cancelLocalMessageSourceEvents(AppContext.globalContext, messageSource
            ) { notifyId, serviceId ->
                Logger.i(tag, "CardTouchMessageHandlerImpl setConditionsCallback cancelAllLocalMessageSourceEvent notifyId $notifyId")
                // Each cancelled event is reported under CODE_AYSCH_POP with reason
                // CODE_ASYNC_REASON, its serviceId, its source and an empty msg_id.
                conditionsCallback.onPushFunnelCallback(CODE_AYSCH_POP){
                    val map = LinkedHashMap<String, String>()
                    map["reason"] = CODE_ASYNC_REASON
                    map["service_id"] = serviceId
                    map["msg_src"] = messageSource
                    map["msg_id"] = ""
                    map
                }
            }
        }
    }

    /**
     * The three PUSH_STYLE values must equal incoming messageSource strings for a message to be
     * routed; the CODE values are the funnel stage and event codes used in reports.
     */
    companion object {
        private const val CARD_TOUCH_TAG = "CardTouchMessageHandlerImpl"
        private const val FILTER_SUCCESS = "filter_success"
        private const val PUSH_STYLE_NOTIFY = "cardTouch"
        private const val PUSH_STYLE_BIG_PIC = "honorboardCardServiceBigPic"
        private const val PUSH_STYLE_RIGHT_SMALL_PIC = "honorboardCardServiceRightSmallPic"
        private const val CODE_ORIGINAL_SUCCESS = "0"
        private const val CODE_PRIVATE_SUCCESS = "1"
        private const val CODE_EXIST_SUCCESS = "10"
        private const val FROM_PUSH_NOTIFY = "FROM_PUSH_NOTIFY"
        private const val CODE_DISPATCHER_CARD_MESSAGE = "880501153"
        private const val CODE_AYSCH_POP = "880501154"
        private const val CODE_ASYNC_REASON = "3"
    }
}
