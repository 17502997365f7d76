/*
 * Receives bottom booth push messages: parsePushMessage decodes JSON into a PushMessage, handles
 * it, then reports a funnel event with the outcome. handlePushMessage picks the inner bean by
 * message source and reports each stage. It then runs the filter chain and the recommend check,
 * queries resources, and for non-NPS messages that the callback confirms exist shows a
 * notification and registers cancel observers. The callback set by setConditionsCallback is the
 * state shared with parsing, and resourceMap links each shown notification to its message id and
 * type so later cancel events can report them.
 */
package com.hihonor.intelligent.feature.card.presentation.push.recommend

import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.contract.card.permanent.IPermanentChangeObserver
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.AppContextProvider
import hiboard.BasePushHandler
import hiboard.FilterChain
import hiboard.FirstPushFilter
import hiboard.NotifyCardManager
import hiboard.NpsPushFilter
import hiboard.SecondPushFilter
import hiboard.ThirdPushFilter
import java.util.concurrent.ConcurrentHashMap

/**
 * Bottom booth push handler
 */
class BottomBoothHandlerImpl : BasePushHandler() {
    /**
     * Maps "source,serviceId_cardId" to "msgId,type", for example "bottomBoothPush,S1_C9" to
     * "m7,T"; an entry is written after a notification is shown and removed by either cancel
     * listener, which splits the value back into ["m7", "T"].
     */
    private val resourceMap = ConcurrentHashMap<String, String>()
    /**
     * Null until setConditionsCallback runs; parsePushMessage passes it on, so with null no
     * resource query, notification or funnel report happens.
     */
    var callback: IConditionsCallback? = null

    /**
     * Returns true only when the chain yields "filter_success"; any other result string becomes
     * the failure reason passed to reportFailure with stage "0".
     */
    override fun isPushValid(
        pushMessage: PushMessage,
        conditionsCallback: IConditionsCallback?
    ): Boolean {
        // 责任链模式
        val basePushFilter = FilterChain()
        // Fresh filter instances are built on every call, so each message gets its own chain.
        val firstPushFilter = FirstPushFilter()
        val secondPushFilter = SecondPushFilter()
        val thirdPushFilter = ThirdPushFilter()
        val npsPushFilter = NpsPushFilter()
        basePushFilter.setNext(firstPushFilter)
        firstPushFilter.setNext(secondPushFilter)
        secondPushFilter.setNext(thirdPushFilter)
        // The NPS filter is linked after the third one only when the type of b()'s extra info
        // equals "NPS" ignoring case, so "nps" also adds it.
        if ("NPS".equals(pushMessage.b()?.c()?.b(), true)) {
            thirdPushFilter.setNext(npsPushFilter)
        }
        val result = basePushFilter.execute(true, pushMessage, conditionsCallback)
        Logger.i(tag, "bottomBoothHandlerImp checkPrivateValid $result")
        if (result != "filter_success") {
            // Id and type are read from b() here, whatever the message source is.
            val msgId: String? = pushMessage.b()?.d()
            val type: String? = pushMessage.b()?.c()?.b()
            reportFailure("0", null, pushMessage, msgId, result, type, conditionsCallback)
        }
        return result == "filter_success"
    }

    /**
     * Always returns true, whether the message is filtered out, rejected or shown; the outcome is
     * visible only through the reportPush and reportFailure stages.
     */
    override fun handlePushMessage(
        pushMessage: PushMessage,
        conditionsCallback: IConditionsCallback?
    ): Boolean {
        // The url is taken only for NPS messages and is passed to each stage report and the NPS
        // resource query.
        val url: String? =
            if ("NPS".equals(pushMessage.b()?.c()?.b(), true)) {
                pushMessage.b()?.c()?.a()?.a()
            } else {
                null
            }
        val msgSrc: String? = pushMessage.g()
        val realMsgSrc = msgSrc ?: ""
        // "honorboardBottomOperaBigPic" selects a(), "honorboardBottomOperaRightSmallPic" selects
        // c(), and every other source, including a null one mapped to "", falls back to b().
        val InternalPushBean = when (realMsgSrc) {
            "honorboardBottomOperaBigPic" -> {
                pushMessage.a()
            }

            "honorboardBottomOperaRightSmallPic" -> {
                pushMessage.c()
            }

            else -> {
                pushMessage.b()
            }
        }
        val msgId: String = InternalPushBean?.d() ?: ""
        val title = InternalPushBean?.b() ?: ""
        val type: String? = InternalPushBean?.c()?.b()
        // Stage "0" is reported before filtering, so every message reaching this point is counted,
        // including ones rejected just below.
        reportPush("0", type, url, null, msgId, pushMessage, conditionsCallback)
        //根据旁路能力过滤和push权限
        if (!isPushValid(pushMessage, conditionsCallback)) {
            return true
        }

        // A rejected recommend check returns without a stage "1" report, so stages "0" and "1"
        // together show how many messages passed both checks.
        if (!checkRecommend(true, null, msgId, pushMessage, type, conditionsCallback)) {
            return true
        }
        reportPush("1", type, url, null, msgId, pushMessage, conditionsCallback)

        // Without a callback, handling stops after stage "1"; the resource query and everything
        // after it need a non-null callback.
        conditionsCallback?.let { cb ->
            queryResource(
                title, null, pushMessage, msgId, type, cb
            ) { messageTitle, messageContent, extraText, bitmap, payload, resourceInfo ->
                Logger.d(tag, "push_nps: type = $type url = $url")
                // Stage "10" marks that the resource query returned, before the existence check
                // runs.
                reportPush("10", type, url, null, msgId, pushMessage, cb)
                if ("NPS".equals(type, true)) {
                    // NPS messages ask with flag true and the url; the result is only logged, and
                    // no notification or observer is set up on this path.
                    cb.isExistResourceByMessageInstanceId(
                        realMsgSrc,
                        msgId,
                        true,
                        url,
                        resourceInfo
                    ) { result, cardId, serviceId, notifyId ->
                        Logger.i(
                            tag,
                            "push_nps isExistResourceByMessageInstanceId result = $result, cardId = $cardId,serviceId = $serviceId, notifyId = $notifyId"
                        )
                    }
                } else {
                    cb.isExistResourceByMessageInstanceId(
                        realMsgSrc,
                        msgId,
                        false,
                        null,
                        resourceInfo
                    ) { result, cardId, serviceId, notifyId ->
                        Logger.i(
                            tag,
                            "push isExistResourceByMessageInstanceId result = $result, cardId = $cardId,serviceId = $serviceId, notifyId = $notifyId"
                        )
                        // Only a "QuerySuccess" result, compared ignoring case, leads to a
                        // notification; any other result goes to reportFailure with stage "2".
                        if ("QuerySuccess".equals(result, true)) {
                            val applicationContext = AppContextProvider.context
                            NotifyCardManager.showNotification(
                                applicationContext,
                                pushMessage,
                                notifyId,
                                type,
                                cb
                            ) {
                                it.title = messageTitle
                                it.content = messageContent
                                it.cardId = cardId
                                it.serviceId = serviceId
                                it.msgId = msgId
                                // Fixed notify type and event type mark the notification as coming
                                // from this bottom booth handler.
                                it.notifyType = "-777"
                                it.eventType = "bottom_transparent_event"
                                it.source = realMsgSrc
                                it.channelName = applicationContext.getString(R.string.push_channel_notify)
                                it.extra = extraText
                                it.bitmap = bitmap
                                it.payload = payload
                                it
                            }
                            // When addServiceIdCard fires, a NotifyCardManager observer for this
                            // serviceId is installed and then unRegisterServiceIdObserver is
                            // called for the same tag and serviceId.
                            cb.registerServiceIdObserver(
                                "FROM_PUSH_BOTTOM_BOOTH_NOTIFY", serviceId,
                                object : IPermanentChangeObserver {
                                    override fun addServiceIdCard() {
                                        NotifyCardManager.addServiceIdObserver(
                                            AppContextProvider.context,
                                            serviceId
                                        ) { cancelNotifyId, messageSource, resourceId ->
                                            Logger.i(
                                                tag,
                                                "registerServiceIdObserver cancelResourceIdEvent notifyId $cancelNotifyId, messageSource = $messageSource, resourceId $resourceId"
                                            )
                                            var msgIdAndType: List<String>? = null
                                            try {
                                                // remove takes the entry out, so a second cancel for
                                                // the same key finds nothing and reports an empty
                                                // message id and null type.
                                                msgIdAndType =
                                                    resourceMap.remove("${messageSource},${resourceId}")
                                                        ?.split(",")
                                            } catch (e: Throwable) {
                                                msgIdAndType = null
                                            }
                                            // A resourceId of "S1_C9" gives id "S1"; "S1" or
                                            // "a_b_c" split into other than two parts and give "".
                                            val split = resourceId.split("_")
                                            val id: String = if (split.size == 2) split[0] else ""
                                            // Reason "1" marks a cancel through the serviceId
                                            // observer, while the switch observer path below
                                            // reports "2".
                                            reportResult(
                                                "1",
                                                id,
                                                messageSource,
                                                if (msgIdAndType.isNullOrEmpty()
                                                    || msgIdAndType.size != 2
                                                ) "" else msgIdAndType[0],
                                                if (msgIdAndType.isNullOrEmpty()
                                                    || msgIdAndType.size != 2
                                                ) null else msgIdAndType[1],
                                                cb
                                            )
                                        }
                                        cb.unRegisterServiceIdObserver(
                                            "FROM_PUSH_BOTTOM_BOOTH_NOTIFY",
                                            serviceId
                                        )
                                    }
                                }
                            )
                            // The switch listener is installed only when the reported state is
                            // true; after that the recommend card for this serviceId is turned
                            // off.
                            cb.observerRecommendSwitchState(
                                true,
                                realMsgSrc
                            ) { messageSource, state ->
                                if (state) {
                                    NotifyCardManager.setSwitchObserver(
                                        AppContextProvider.context,
                                        messageSource,
                                        true
                                    ) { cancelNotifyId, resourceId ->
                                        Logger.i(
                                            tag,
                                            "observerRecommendSwitchState cancelResourceIdEvent notifyId $cancelNotifyId, messageSource = $messageSource"
                                        )
                                        var msgIdAndType: List<String>? = null
                                        try {
                                            msgIdAndType = resourceMap.remove("${messageSource},${resourceId}")?.split(",")
                                        } catch (e: Throwable) {
                                            msgIdAndType = null
                                        }
                                        val split = resourceId.split("_")
                                        val id = if (split.size == 2) split[0] else ""
                                        // A stored value that does not split into exactly two
                                        // parts gives an empty message id and leaves the type
                                        // null.
                                        val messageId = if (msgIdAndType.isNullOrEmpty() || msgIdAndType.size != 2) "" else msgIdAndType[0]
                                        var messageType: String? = null
                                        if (!msgIdAndType.isNullOrEmpty() && msgIdAndType.size == 2) {
                                            Logger.d("DEV msgIdAndType[1] ${msgIdAndType[1]}")
                                            messageType = msgIdAndType[1]
                                        }
                                        reportResult(
                                            "2",
                                            id,
                                            messageSource,
                                            messageId,
                                            messageType,
                                            cb
                                        )
                                    }
                                    // 设置完监听器后 先关闭推荐卡
                                    cb.updateRecommendCardState(
                                        false,
                                        serviceId
                                    )
                                }
                            }
                            //保存cardId 为服务级撤回做准备
                            resourceMap["$realMsgSrc,${serviceId}" + "_" + cardId] = "$msgId,$type"
                        } else {
                            // Stage "2" failures carry the serviceId returned by the existence
                            // query, unlike stage "0" ones, which pass null.
                            reportFailure("2", serviceId, pushMessage, msgId, result, type, cb)
                            Logger.i(tag, "no exist resource by BizCode result $result")
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Moshi builds a PushMessage adapter from the TypeToken's type; a null parse result skips
     * handling, leaves success false and reports code "1".
     */
    override fun parsePushMessage(content: String) {
        try {
            val moshiBuffer =
                object : TypeToken<PushMessage>() {}
            val adapter =
                MoshiUtils.moshiBuild.adapter<PushMessage>(moshiBuffer.type)
            val pushMessage: PushMessage? = adapter.fromJson(content)
            var success = false
            if (pushMessage != null) {
                success = handlePushMessage(
                    pushMessage,
                    callback
                )
            }
            // Because handlePushMessage returns true, code "0" here only means that parsing gave a
            // non-null message. This mapping names "bottomBoothPush" and returns null for other
            // sources, while handlePushMessage falls back to b().
            callback?.onPushFunnelCallback("880501153", {
                // only known message sources carry a message id and extra info
                val message = when (pushMessage?.g()) {
                    "bottomBoothPush" -> pushMessage?.b()
                    "honorboardBottomOperaRightSmallPic" -> pushMessage?.c()
                    "honorboardBottomOperaBigPic" -> pushMessage?.a()
                    else -> null
                }
                val messageId = message?.d() ?: ""
                val extraInfo = message?.c()
                linkedMapOf(
                    "code" to if (success) "0" else "1",
                    "service_id" to "",
                    "msg_src" to (pushMessage?.g() ?: ""),
                    "msg_id" to messageId,
                    "type" to if (extraInfo != null) {
                        // Type is "1" for NPS extra info, "-1" for any other extra info and "0"
                        // when the bean or its extra info is missing.
                        if ("NPS".equals(extraInfo.b(), true)) "1" else "-1"
                    } else {
                        "0"
                    },
                    "report_info" to (pushMessage?.h() ?: ""),
                )
            })
        } catch (t: Throwable) {
            // Any throwable from parsing or handling lands here; the funnel report then has code
            // "1", empty fields and no type key.
            Logger.e(tag, t.toString())
            callback?.onPushFunnelCallback("880501153", {
                linkedMapOf(
                    "code" to "1",
                    "service_id" to "",
                    "msg_src" to "",
                    "msg_id" to "",
                    "report_info" to "",
                )
            })
        }
    }

    /**
     * Stores the callback for later parsing and adds one cancel listener for each of the three
     * message sources this handler knows.
     */
    fun setConditionsCallback(conditionsCallback: IConditionsCallback) {
        Logger.d(tag, "PushMessageManager setConditionsCallback")
        callback = conditionsCallback
        listOf(
            "bottomBoothPush",
            "honorboardBottomOperaBigPic",
            "honorboardBottomOperaRightSmallPic"
        ).forEach { messageSrc ->
            NotifyCardManager.addCancelListener(
                AppContextProvider.context,
                messageSrc
            ) { notifyId, serviceId ->
                Logger.i(
                    tag,
                    "PushMessageManager setConditionsCallback cancelAllLocalMessageSourceEvent notifyId $notifyId"
                )
                // Each cancel reports reason "3" with the serviceId from the listener and an empty
                // message id, because resourceMap is not consulted on this path.
                conditionsCallback.onPushFunnelCallback("880501154", {
                    linkedMapOf(
                        "reason" to "3",
                        "service_id" to serviceId,
                        "msg_src" to messageSrc,
                        "msg_id" to ""
                    )
                })
            }
        }
    }
}
